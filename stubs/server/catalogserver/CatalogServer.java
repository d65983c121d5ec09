// Stand-in catalog server: the app's backend, answering its requests from in-memory state seeded from a data file.
package catalogserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CatalogServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final JsonObject setting;
    private final String blockMessage;
    private final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    private final JsonArray customers;
    private final JsonArray notifications;
    private final JsonArray factors;
    private final JsonArray viewerLogs = new JsonArray();
    // "customerId/productId" -> that customer's point for the product
    private final Map<String, Integer> points = new HashMap<>();
    // "notificationId/customerId" -> the status that customer gave it
    private final Map<String, Integer> notificationStatus = new HashMap<>();

    private CatalogServer(int port, String json) throws IOException {
        JsonObject data = JsonParser.parseString(json).getAsJsonObject();
        setting = data.getAsJsonObject("Setting");
        blockMessage = data.get("BlockMessage").getAsString();
        for (JsonElement product : data.getAsJsonArray("Products"))
            products.put(product.getAsJsonObject().get("Id").getAsInt(), product.getAsJsonObject());
        customers = data.getAsJsonArray("Customers");
        notifications = data.getAsJsonArray("Notifications");
        // Past orders, when the data has them.
        factors = data.has("Factors") ? data.getAsJsonArray("Factors") : new JsonArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    /**
     * Serves the data in json (the shape of stubs/catalog.json) on 127.0.0.1:port, with fresh state.
     */
    public static CatalogServer start(int port, String json) throws IOException {
        return new CatalogServer(port, json);
    }

    public static CatalogServer startFromFile(int port, String path) throws IOException {
        return start(port, new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }

    public void stop() {
        server.stop(0);
    }

    /** The view logs stored so far, as the tests read them. */
    public JsonArray viewerLogs() {
        return viewerLogs;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        startFromFile(port, args.length > 1 ? args[1] : "stubs/catalog.json");
        System.out.println("Stand-in catalog server listening on http://127.0.0.1:" + port + "/api");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getRawPath().substring("/api/".length()).split("/");
        for (int i = 0; i < path.length; i++)
            path[i] = URLDecoder.decode(path[i].replace("+", "%2B"), "UTF-8");
        String body = read(exchange.getRequestBody());
        JsonObject answer = route(exchange.getRequestMethod(), path,
                body.isEmpty() ? null : JsonParser.parseString(body).getAsJsonObject());
        byte[] bytes = answer == null ? new byte[0] : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private JsonObject route(String method, String[] p, JsonObject in) {
        boolean get = method.equals("GET"), post = method.equals("POST");
        int n = p.length;
        if (get && n == 1 && p[0].equals("Setting"))
            return setting();
        if (get && n == 1 && p[0].equals("Product"))
            return products();
        if (get && n == 2 && p[0].equals("Product"))
            return product(Integer.parseInt(p[1]));
        if (post && n == 2 && p[0].equals("Customer") && p[1].equals("Login"))
            return login(in.get("Mobile").getAsString(), in.get("Password").getAsString());
        if (post && n == 1 && p[0].equals("Customer"))
            return saveCustomer(in);
        if (post && n == 3 && p[0].equals("Customer") && p[1].equals("ChangePassword"))
            return changePassword(p[2], in.get("Password").getAsString(), in.get("NewPassword").getAsString());
        if (post && n == 1 && p[0].equals("Factor"))
            return saveFactor(in);
        if (get && n == 2 && p[0].equals("Factor"))
            return factors(p[1]);
        if (get && n == 2 && p[0].equals("Notification"))
            return notifications(p[1]);
        if (get && n == 5 && p[0].equals("Notification") && p[1].equals("Status"))
            return setNotificationStatus(p[2], p[3], Integer.parseInt(p[4]));
        if (post && n == 1 && p[0].equals("Like"))
            return like(in);
        if (post && n == 1 && p[0].equals("Comment"))
            return comment(in);
        if (post && n == 1 && p[0].equals("ViewerLog"))
            return saved(viewerLogs, in.deepCopy(), "8");
        return null;
    }

    private boolean blocked() {
        return setting.get("IsBlock").getAsBoolean();
    }

    private JsonObject setting() {
        return blocked() ? answer("10", blockMessage, null, null) : answer("2", "", setting, null);
    }

    private JsonObject products() {
        if (blocked())
            return answer("10", blockMessage, null, null);
        JsonArray list = new JsonArray();
        for (JsonObject product : products.values())
            list.add(product);
        return answer("2", "", null, list);
    }

    private JsonObject product(int id) {
        JsonObject product = products.get(id);
        return product == null ? answer("3", "این محصول حذف شده است", null, null) : answer("2", "", product, null);
    }

    private JsonObject login(String mobile, String password) {
        JsonObject customer = find(customers, "Mobile", mobile);
        if (customer == null || !customer.get("Password").getAsString().equals(password))
            return answer("3", "شماره همراه یا رمز عبور نادرست است", null, null);
        return answer("2", "", withoutPassword(customer), null);
    }

    // Id 0 signs up a new customer; any other Id edits that customer (the password and mobile stay).
    private JsonObject saveCustomer(JsonObject in) {
        if (in.get("Id").getAsInt() == 0) {
            if (find(customers, "Mobile", in.get("Mobile").getAsString()) != null)
                return answer("1", "این شماره همراه قبلا ثبت شده است", null, null);
            return answer("8", "", withoutPassword(saved(customers, in.deepCopy(), "8").getAsJsonObject("Value")), null);
        }
        JsonObject customer = find(customers, "Id", in.get("Id").getAsString());
        if (customer == null)
            return answer("3", "مشتری یافت نشد", null, null);
        for (String member : new String[]{"Name", "Family", "Email", "Address"})
            customer.add(member, in.get(member));
        return answer("9", "", withoutPassword(customer), null);
    }

    private JsonObject changePassword(String id, String password, String newPassword) {
        JsonObject customer = find(customers, "Id", id);
        if (customer == null)
            return answer("3", "مشتری یافت نشد", null, null);
        if (!customer.get("Password").getAsString().equals(password))
            return answer("1", "رمز عبور فعلی نادرست است", null, null);
        customer.addProperty("Password", newPassword);
        return answer("9", "", withoutPassword(customer), null);
    }

    // Refuses deleted products ("16") and too little stock ("17"), each with the ids; else stores the order.
    private JsonObject saveFactor(JsonObject in) {
        StringBuilder deleted = new StringBuilder(), lacking = new StringBuilder();
        float total = 0;
        for (JsonElement element : in.getAsJsonArray("FactorItems")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject product = products.get(item.get("ProductId").getAsInt());
            if (product == null)
                deleted.append(deleted.length() > 0 ? "," : "").append(item.get("ProductId").getAsInt());
            else if (item.get("Count").getAsInt() > product.get("Value").getAsFloat())
                lacking.append(lacking.length() > 0 ? "," : "").append(item.get("ProductId").getAsInt());
            total += item.get("Price").getAsInt() * item.get("Count").getAsInt();
        }
        if (deleted.length() > 0)
            return answer("16", deleted.toString(), null, null);
        if (lacking.length() > 0)
            return answer("17", lacking.toString(), null, null);
        // The totals follow the cart screen: tax and toll are a percentage of the post cost plus the items.
        int postCost = setting.get("PostCost").getAsInt();
        long tollTax = (long) ((setting.get("Taxes").getAsInt() + setting.get("Toll").getAsInt()) / 100f * (postCost + total));
        JsonObject factor = in.deepCopy();
        factor.addProperty("Status", 0);
        factor.addProperty("CreateDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date()));
        factor.addProperty("SendCost", postCost);
        factor.addProperty("TollTaxFinal", tollTax);
        factor.addProperty("PriceFinal", total + postCost + tollTax);
        return saved(factors, factor, "8");
    }

    private JsonObject factors(String customerId) {
        JsonArray list = select(factors, "CustomerId", customerId);
        return list.size() == 0 ? answer("3", "سفارشی یافت نشد", null, null) : answer("2", "", null, list);
    }

    private JsonObject notifications(String customerId) {
        JsonArray list = new JsonArray();
        for (JsonElement notification : notifications) {
            JsonObject seen = forCustomer(notification.getAsJsonObject(), customerId);
            if (seen != null)
                list.add(seen);
        }
        return answer("2", "", null, list);
    }

    private JsonObject setNotificationStatus(String id, String customerId, int status) {
        JsonObject notification = find(notifications, "Id", id);
        if (notification == null || forCustomer(notification, customerId) == null)
            return answer("3", "اعلان یافت نشد", null, null);
        notificationStatus.put(id + "/" + customerId, status);
        return answer("9", "", forCustomer(notification, customerId), null);
    }

    // The notification as that customer sees it (UserId 0 is for everyone), or null when it is not for them.
    private JsonObject forCustomer(JsonObject notification, String customerId) {
        String userId = notification.get("UserId").getAsString();
        if (!userId.equals("0") && !userId.equals(customerId))
            return null;
        JsonObject copy = notification.deepCopy();
        Integer status = notificationStatus.get(notification.get("Id").getAsString() + "/" + customerId);
        copy.addProperty("Status", status == null ? 1 : status);
        return copy;
    }

    // One point per customer and product: a new point replaces the old one in the product's total.
    private JsonObject like(JsonObject in) {
        JsonObject product = products.get(in.get("ProductId").getAsInt());
        if (product == null)
            return answer("3", "این محصول حذف شده است", null, null);
        int point = in.get("Point").getAsInt();
        Integer old = points.put(in.get("CustomerId").getAsString() + "/" + product.get("Id").getAsString(), point);
        int all = product.get("CustomerLikeProducts").getAsInt() + point - (old == null ? 0 : old);
        product.addProperty("CustomerLikeProducts", all);
        JsonObject like = in.deepCopy();
        like.addProperty("AllLikesOfCurrentProduct", all);
        return answer("9", "", like, null);
    }

    private JsonObject comment(JsonObject in) {
        JsonObject product = products.get(in.get("ProductId").getAsInt());
        JsonObject customer = find(customers, "Id", in.get("CustomerId").getAsString());
        if (product == null || customer == null)
            return answer("3", "محصول یا مشتری یافت نشد", null, null);
        int id = 1;
        for (JsonObject each : products.values())
            id = Math.max(id, nextId(comments(each)));
        JsonObject comment = in.deepCopy();
        comment.addProperty("Id", id);
        comment.addProperty("CustomerFullName", customer.get("Name").getAsString() + " " + customer.get("Family").getAsString());
        comments(product).add(comment);
        return answer("8", "", comment, null);
    }

    private static JsonArray comments(JsonObject product) {
        if (!product.has("Comments"))
            product.add("Comments", new JsonArray());
        return product.getAsJsonArray("Comments");
    }

    // Gives item the next Id in list, stores it and answers status with it.
    private static JsonObject saved(JsonArray list, JsonObject item, String status) {
        item.addProperty("Id", nextId(list));
        list.add(item);
        return answer(status, "", item, null);
    }

    private static int nextId(JsonArray list) {
        int id = 0;
        for (JsonElement item : list)
            id = Math.max(id, item.getAsJsonObject().get("Id").getAsInt());
        return id + 1;
    }

    private static JsonArray select(JsonArray list, String member, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement item : list)
            if (item.getAsJsonObject().get(member).getAsString().equals(value))
                found.add(item);
        return found;
    }

    private static JsonObject find(JsonArray list, String member, String value) {
        JsonArray found = select(list, member, value);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    private static JsonObject withoutPassword(JsonObject customer) {
        JsonObject copy = customer.deepCopy();
        copy.remove("Password");
        return copy;
    }

    private static JsonObject answer(String status, String message, JsonObject value, JsonArray valueList) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", status);
        answer.addProperty("Message", message);
        answer.add("Value", value);
        answer.add("ValueList", valueList);
        return answer;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int count; (count = in.read(buffer)) != -1; )
            out.write(buffer, 0, count);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}

package ir.ralrivo.taralcatalog.utilities;

/**
 * Bundled settings and catalog, used until the server has been reached once. The catalog is a
 * tree through ProductGroup (the parent's Id): root 1 (group -1) has the one child 2, and the
 * catalog screen opens on the children of 2 (groups), then sub-groups, then products. Each image
 * URL has a copy in assets/images (last segment, lowercased, '-' removed).
 */
public class OfflineJsons {

    /**
     * Values keep their JSON types: Taxes 6, Toll 3, PostCost 50000 and MaxProductCount 10 are
     * bare numbers, and the Is flags are true or false. UpdateVersion is a quoted string, the form
     * checkUpdateSoftware parses with Integer.parseInt, so it must stay digits only; at "1" it
     * equals VersionOFApplication, which is not larger, so these values name no newer version.
     * IsBlock is false, so the bundled settings do not describe a blocked app. AboutUs holds HTML
     * inside a JSON string.
     */
    public static String appSettingJson = "{"
            + "\"Id\":1,\"Title\":\"کاتالوگ فروشگاه\",\"Company\":\"فروشگاه نمونه\",\"Taxes\":6,\"Toll\":3,"
            + "\"PostCost\":50000,\"PostType\":1,\"MaxProductCount\":10,\"WorkPhone1\":\"02188776655\","
            + "\"WorkPhone2\":\"02188776656\",\"Mobile1\":\"09121234567\",\"FaxNumber\":\"02188776657\","
            + "\"WorkAddress\":\"تهران، خیابان ولیعصر، پلاک ۱۲۳\",\"PostalCode\":\"1415913111\","
            + "\"PostBox\":\"14155-1234\",\"Email\":\"info@example.com\",\"WebSite\":\"http://www.example.com\","
            + "\"AboutUs\":\"<p>فروشگاه نمونه از سال ۱۳۹۰ لوازم خانگی و کالای دیجیتال را با ضمانت اصالت و ارسال به سراسر کشور عرضه می‌کند.</p>\","
            + "\"AboutUsImageLink\":\"http://127.0.0.1:8090/images/about-us.png\",\"ContactUsImageLink\":\"http://127.0.0.1:8090/images/contact-us.png\","
            + "\"UpdateLink\":\"http://www.example.com/app.apk\",\"UpdateVersion\":\"1\",\"IsAboutUs\":true,"
            + "\"IsBlock\":false,\"IsComment\":true,\"IsContactUs\":true,\"IsEmail\":false,\"IsFavorite\":true,"
            + "\"IsLike\":true,\"IsNewerList\":true,\"IsNotification\":true,\"IsOnlinePaymentPay\":false,"
            + "\"IsOrder\":true,\"IsPayment\":true,\"IsPaymentByBankReceiptPay\":true,\"IsPaymentByPostPay\":true,"
            + "\"IsPlayClip\":true,\"IsPlaySound\":true,\"IsPrice\":true,\"IsProductDetails\":true,"
            + "\"IsResume\":false,\"IsShare\":true,\"IsSms\":false,\"IsSurvey\":false,\"EmailSSL\":false" + "}";

    /**
     * Sixteen entries, linked only by ProductGroup: Ids 3 and 4 sit under 2, 5 and 6 under 3, 7
     * and 8 under 4, and the eight products 9 to 16 pair off under 5 to 8, e.g. 13 and 14 under 7.
     * Group entries carry no Price, Description or Comments; only products do. Where Discount is
     * non-zero it is below Price, as 2150000 against 2400000 for Id 9. OrderNo equals Id
     * throughout. Each ImageUrl ends in product-N.png with N the entry's Id, so Id 3's asset copy
     * is product3.png. Only Id 13 has a comment.
     */
    public static String productJson = "["
            + "{\"Id\":1,\"ProductGroup\":-1,\"Title\":\"کاتالوگ\",\"OrderNo\":1,\"LastUpdate\":\"2024-05-01T10:00:00\",\"LastUpdateStamp\":1714557600},"
            + "{\"Id\":2,\"ProductGroup\":1,\"Title\":\"محصولات\",\"OrderNo\":2,\"LastUpdate\":\"2024-05-02T10:00:00\",\"LastUpdateStamp\":1714644000},"
            + "{\"Id\":3,\"ProductGroup\":2,\"Title\":\"لوازم خانگی\",\"AbstractOfDescription\":\"لوازم برقی آشپزخانه و نظافت\",\"ImageUrl\":\"http://127.0.0.1:8090/images/product-3.png\",\"OrderNo\":3,\"LastUpdate\":\"2024-05-03T10:00:00\",\"LastUpdateStamp\":1714730400},"
            + "{\"Id\":4,\"ProductGroup\":2,\"Title\":\"کالای دیجیتال\",\"AbstractOfDescription\":\"گوشی موبایل و لپ‌تاپ\",\"ImageUrl\":\"http://127.0.0.1:8090/images/product-4.png\",\"OrderNo\":4,\"LastUpdate\":\"2024-05-04T10:00:00\",\"LastUpdateStamp\":1714816800},"
            + "{\"Id\":5,\"ProductGroup\":3,\"Title\":\"آشپزخانه\",\"AbstractOfDescription\":\"لوازم برقی آشپزخانه\",\"ImageUrl\":\"http://127.0.0.1:8090/images/product-5.png\",\"OrderNo\":5,\"LastUpdate\":\"2024-05-05T10:00:00\",\"LastUpdateStamp\":1714903200},"
            + "{\"Id\":6,\"ProductGroup\":3,\"Title\":\"نظافت\",\"AbstractOfDescription\":\"لوازم نظافت منزل\",\"ImageUrl\":\"http://127.0.0.1:8090/images/product-6.png\",\"OrderNo\":6,\"LastUpdate\":\"2024-05-06T10:00:00\",\"LastUpdateStamp\":1714989600},"
            + "{\"Id\":7,\"ProductGroup\":4,\"Title\":\"گوشی موبایل\",\"AbstractOfDescription\":\"گوشی‌های هوشمند و ساده\",\"ImageUrl\":\"http://127.0.0.1:8090/images/product-7.png\",\"OrderNo\":7,\"LastUpdate\":\"2024-05-07T10:00:00\",\"LastUpdateStamp\":1715076000},"
            + "{\"Id\":8,\"ProductGroup\":4,\"Title\":\"لپ‌تاپ\",\"AbstractOfDescription\":\"لپ‌تاپ دانشجویی و اداری\",\"ImageUrl\":\"http://127.0.0.1:8090/images/product-8.png\",\"OrderNo\":8,\"LastUpdate\":\"2024-05-08T10:00:00\",\"LastUpdateStamp\":1715162400},"
            + "{\"Id\":9,\"ProductGroup\":5,\"Title\":\"سماور برقی\",\"AbstractOfDescription\":\"سماور برقی استیل چهار لیتری\",\"ImageUrl\":\"http://127.0.0.1:8090/images/product-9.png\",\"Description\":\"<p>سماور برقی استیل چهار لیتری</p>\",\"Price\":2400000,\"Discount\":2150000,\"Value\":5,\"OrderNo\":9,\"LastUpdate\":\"2024-05-09T10:00:00\",\"LastUpdateStamp\":1715248800,\"CustomerLikeProducts\":12,\"Comments\":[]},"
            + "{\"Id\":10,\"ProductGroup\":5,\"Title\":\"چای‌ساز\",\"AbstractOfDescription\":\"چای‌ساز روهمی با کتری شیشه‌ای\",\"ImageUrl\":\"http://127.0.0.1:8090/images/product-10.png\",\"Description\":\"<p>چای‌ساز روهمی با کتری شیشه‌ای</p>\",\"Price\":1850000,\"Discount\":0,\"Value\":12,\"OrderNo\":10,\"LastUpdate\":\"2024-05-10T10:00:00\",\"LastUpdateStamp\":1715335200,\"CustomerLikeProducts\":4,\"Comments\":[]},"
            + "{\"Id\":11,\"ProductGroup\":6,\"Title\":\"جاروبرقی\",\"AbstractOfDescription\":\"جاروبرقی ۲۰۰۰ وات با کیسه پارچه‌ای\",\"ImageUrl\":\"http://127.0.0.1:8090/images/product-11.png\",\"Description\":\"<p>جاروبرقی ۲۰۰۰ وات با کیسه پارچه‌ای</p>\",\"Price\":6500000,\"Discount\":0,\"Value\":3,\"OrderNo\":11,\"LastUpdate\":\"2024-05-11T10:00:00\",\"LastUpdateStamp\":1715421600,\"CustomerLikeProducts\":7,\"Comments\":[]},"
            + "{\"Id\":12,\"ProductGroup\":6,\"Title\":\"اتو بخار\",\"AbstractOfDescription\":\"اتو بخار با کف سرامیکی\",\"ImageUrl\":\"http://127.0.0.1:8090/images/product-12.png\",\"Description\":\"<p>اتو بخار با کف سرامیکی</p>\",\"Price\":1200000,\"Discount\":0,\"Value\":0,\"OrderNo\":12,\"LastUpdate\":\"2024-05-12T10:00:00\",\"LastUpdateStamp\":1715508000,\"CustomerLikeProducts\":2,\"Comments\":[]},"
            + "{\"Id\":13,\"ProductGroup\":7,\"Title\":\"گوشی هوشمند\",\"AbstractOfDescription\":\"گوشی هوشمند ۱۲۸ گیگابایتی دو سیم‌کارت\",\"ImageUrl\":\"http://127.0.0.1:8090/images/product-13.png\",\"Description\":\"<p>گوشی هوشمند ۱۲۸ گیگابایتی دو سیم‌کارت</p>\",\"Price\":12500000,\"Discount\":11900000,\"Value\":8,\"OrderNo\":13,\"LastUpdate\":\"2024-05-13T10:00:00\",\"LastUpdateStamp\":1715594400,\"CustomerLikeProducts\":25,\"Comments\":[{\"Id\":1,\"CustomerId\":1,\"ProductId\":13,\"Comment\":\"کیفیت دوربین عالی است.\",\"CustomerFullName\":\"علی رضایی\"}]},"
            + "{\"Id\":14,\"ProductGroup\":7,\"Title\":\"گوشی ساده\",\"AbstractOfDescription\":\"گوشی ساده با باتری پرظرفیت\",\"ImageUrl\":\"http://127.0.0.1:8090/images/product-14.png\",\"Description\":\"<p>گوشی ساده با باتری پرظرفیت</p>\",\"Price\":950000,\"Discount\":0,\"Value\":20,\"OrderNo\":14,\"LastUpdate\":\"2024-05-14T10:00:00\",\"LastUpdateStamp\":1715680800,\"CustomerLikeProducts\":3,\"Comments\":[]},"
            + "{\"Id\":15,\"ProductGroup\":8,\"Title\":\"لپ‌تاپ دانشجویی\",\"AbstractOfDescription\":\"لپ‌تاپ ۱۵ اینچی سبک برای درس و کار\",\"ImageUrl\":\"http://127.0.0.1:8090/images/product-15.png\",\"Description\":\"<p>لپ‌تاپ ۱۵ اینچی سبک برای درس و کار</p>\",\"Price\":15800000,\"Discount\":0,\"Value\":4,\"OrderNo\":15,\"LastUpdate\":\"2024-05-15T10:00:00\",\"LastUpdateStamp\":1715767200,\"CustomerLikeProducts\":9,\"Comments\":[]},"
            + "{\"Id\":16,\"ProductGroup\":8,\"Title\":\"لپ‌تاپ اداری\",\"AbstractOfDescription\":\"لپ‌تاپ ۱۴ اینچی با باتری طولانی\",\"ImageUrl\":\"http://127.0.0.1:8090/images/product-16.png\",\"Description\":\"<p>لپ‌تاپ ۱۴ اینچی با باتری طولانی</p>\",\"Price\":14200000,\"Discount\":0,\"Value\":6,\"OrderNo\":16,\"LastUpdate\":\"2024-05-16T10:00:00\",\"LastUpdateStamp\":1715853600,\"CustomerLikeProducts\":5,\"Comments\":[]}" + "]";
}

package ir.ralrivo.taralcatalog.utilities;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Envelope of every server answer: {"Status":..,"Message":..,"Value":{..},"ValueList":[..]}.
 * Status is a string code such as "2" (found), "3" (not found), "8"/"9" (saved), "10" (blocked).
 */
public class FeedBack<T> {

    private String Status;
    private String Message;
    private T Value;
    private List<T> ValueList;

    public String getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }

    public T getValue() {
        return Value;
    }

    public List<T> getValueList() {
        return ValueList;
    }

    /**
     * The answer read as an envelope of the given type, or null when it is empty or not JSON
     * (an error page, say).
     */
    public static <T> FeedBack<T> parse(String response, Type type) {
        try {
            return new Gson().fromJson(response, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}

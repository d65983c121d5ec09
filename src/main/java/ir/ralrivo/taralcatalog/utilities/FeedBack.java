package ir.ralrivo.taralcatalog.utilities;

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
}

/*
 * Sends the given JSON text as the request body in place of Volley's form-encoded params, and the
 * answer still reaches the listener as a string.
 */
package ir.ralrivo.taralcatalog.utilities;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

/**
 * A request whose body is the given JSON text and whose answer is read as a string.
 */
public class JsonStringRequest extends StringRequest {

    private final String jsonData;

    public JsonStringRequest(int method, String url, String jsonData, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.jsonData = jsonData;
    }

    @Override
    public String getBodyContentType() {
        // The header and getBody both use getParamsEncoding, which is UTF-8 by default, so the
        // declared charset matches the bytes sent.
        return "application/json; charset=" + getParamsEncoding();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            return jsonData.getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
            // With a null body, Volley sends the request with no body at all.
            return null;
        }
    }
}

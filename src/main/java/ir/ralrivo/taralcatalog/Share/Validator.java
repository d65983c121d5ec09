package ir.ralrivo.taralcatalog.Share;

import java.util.regex.Pattern;

/**
 * Input checks for the customer forms.
 */
public class Validator {

    private static final Pattern EMAIL = Pattern.compile(
            "([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})");

    /**
     * The whole text must be one address, e.g. "ali@example.com".
     */
    public static boolean EmailValidation(CharSequence text) {
        return text != null && EMAIL.matcher(text).matches();
    }
}

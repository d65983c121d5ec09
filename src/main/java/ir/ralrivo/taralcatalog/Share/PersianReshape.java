package ir.ralrivo.taralcatalog.Share;

/**
 * Prepares Persian text for display. Android's text layout joins Arabic-script letters itself,
 * so the text is returned as it is.
 */
public class PersianReshape {

    public static String reshape(String text) {
        return text;
    }
}

/*
 * Appends HTML fragments to a caller's StringBuilder and returns its full text.
 */
package text;

/**
 * Helpers for building the HTML text of a WebView.
 */
public final class HtmlUtils {

    private HtmlUtils() {
    }

    /**
     * Appends both parts to the builder and returns the whole text.
     */
    public static String concat(StringBuilder html, String first, String second) {
        // Changes the builder in place, so repeated calls add to the earlier text.
        return html.append(first).append(second).toString();
    }
}

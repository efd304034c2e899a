/* Part of the stand-in for the browser.* video sniffer library: which extensions and content
 * types are videos, and of which format. */
package browser.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class VideoFormatUtil {

    /** Segment types such as ts are left out: a playlist's pieces are not videos of their own. */
    private static final Set<String> EXTENSIONS = new HashSet<>(Arrays.asList(
            "mp4", "m3u8", "flv", "webm", "mkv", "mov", "avi", "wmv", "3gp", "m4v", "f4v", "mpg", "mpeg", "rmvb"));

    public static boolean containsVideoExtension(String extension) {
        return extension != null && EXTENSIONS.contains(extension.toLowerCase(Locale.US));
    }

    /** The format from the content type, else from the extension; null when it is no video. */
    public static String detectVideoFormat(String extension, String contentType) {
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.US);
        if (type.contains("mpegurl")) {
            return "m3u8";
        }
        if (type.startsWith("video/")) {
            String sub = type.substring(6).split("[;\\s]")[0];
            return sub.equals("x-flv") ? "flv" : sub.equals("quicktime") ? "mov" : sub.equals("x-matroska") ? "mkv"
                    : sub.equals("mp2t") ? "ts" : sub.startsWith("x-") ? sub.substring(2) : sub;
        }
        boolean generic = type.isEmpty() || type.startsWith("application/octet-stream") || type.startsWith("binary/");
        return generic && containsVideoExtension(extension) ? extension.toLowerCase(Locale.US) : null;
    }
}

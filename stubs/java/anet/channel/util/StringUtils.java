/** Stand-in for the network library's StringUtils (not served here): blank checks. */
package anet.channel.util;

public class StringUtils {

    /** True for null, empty or only whitespace. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}

/*
 * Classifies string error codes against two fixed values. The comparisons are null-safe, so a null
 * code matches neither of them and isOtherCode(null) is true.
 */
package unnamed;

public class ErrorCodeUtils {

    public static boolean isCode6109(String code) {
        return "6109".equalsIgnoreCase(code);
    }
    public static boolean isCode6001(String code) {
        return "6001".equalsIgnoreCase(code);
    }
    // 是否是其他错误码
    public static boolean isOtherCode(String code) {
        return !isCode6109(code) && !isCode6001(code);
    }
}

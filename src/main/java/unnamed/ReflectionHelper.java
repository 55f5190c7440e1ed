/*
 * Looks up a class by name and either calls a declared method on the target, matched by name and
 * argument count, or reads a declared field from it. Any failure is caught, logged with the
 * call-site number, and becomes a null result.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection that never throws: null when the class, method or field is missing or fails. The
 * last argument names the call site in the log.
 */
public class ReflectionHelper {

    public static Object invokeMethod(String className, String methodName, Object target, Object[] args, int site) {
        try {
            Class<?> cls = Class.forName(className);
            // Only methods the class declares itself are searched, not inherited ones, and
            // overloads are told apart only by argument count, so the first match in
            // getDeclaredMethods order wins.
            for (Method method : cls.getDeclaredMethods()) {
                int count = args == null ? 0 : args.length;
                if (method.getName().equals(methodName) && method.getParameterTypes().length == count) {
                    method.setAccessible(true);
                    return method.invoke(target, args == null ? new Object[0] : args);
                }
            }
        } catch (Throwable e) {
            LogUtils.log("Reflection", site + " invokeMethod " + className + "." + methodName + " fail: " + e);
        }
        // Also reached without any log line when no method matched, and when the call returned
        // null or was void, so null cannot tell these cases apart.
        return null;
    }

    public static Object getFieldValue(String className, String fieldName, Object target, int site) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            // A null target only works for a static field; for an instance field the get throws
            // and the catch returns null.
            return field.get(target);
        } catch (Throwable e) {
            LogUtils.log("Reflection", site + " getFieldValue " + className + "." + fieldName + " fail: " + e);
        }
        return null;
    }
}

/*
 * Each wrapper holds either a class, for static calls, or an object, for instance calls. call
 * searches the wrapped type and its superclasses for a method whose name and arguments fit. It
 * invokes that method and wraps the result as an object, so calls chain until get.
 */
package unnamed;

import com.ss.union.game.sdk.common.util.reflect.ReflectException;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Chained reflection: forName wraps a class, call invokes a method on the wrapped class (static)
 * or object and wraps the result, get unwraps it. Every failure is a ReflectException.
 */
public class ReflectUtils {
    private final Object object;
    private final Class<?> type;
    /**
     * Tells a class wrapper from an object wrapper whose object happens to be a Class. Invoke
     * results go through the Object constructor, because invoke returns Object.
     */
    private final boolean isClass;

    private ReflectUtils(Class<?> type) {
        this.object = type;
        this.type = type;
        this.isClass = true;
    }

    private ReflectUtils(Object object) {
        this.object = object;
        // A null result keeps Object as its type: get returns null, but call throws.
        this.type = object == null ? Object.class : object.getClass();
        this.isClass = false;
    }

    public static ReflectUtils forName(String name) throws ReflectException {
        try {
            // Loads and initializes the class with the caller's class loader.
            return new ReflectUtils(Class.forName(name));
        } catch (Throwable e) {
            throw new ReflectException(e);
        }
    }

    public ReflectUtils call(String name, Object... args) throws ReflectException {
        if (!isClass && object == null) {
            throw new ReflectException("call " + name + " on null");
        }
        // Walks the superclasses, private methods included, but not interfaces. The first fit
        // wins, in the order getDeclaredMethods lists them, which is unspecified among overloads.
        for (Class<?> t = type; t != null; t = t.getSuperclass()) {
            for (Method method : t.getDeclaredMethods()) {
                if (method.getName().equals(name) && matches(method.getParameterTypes(), args)
                        && (!isClass || Modifier.isStatic(method.getModifiers()))) {
                    try {
                        method.setAccessible(true);
                        // Exceptions thrown by the method itself also become ReflectException. A
                        // void method yields a wrapper of null.
                        return new ReflectUtils(method.invoke(isClass ? null : object, args));
                    } catch (Throwable e) {
                        throw new ReflectException(e);
                    }
                }
            }
        }
        throw new ReflectException("no method " + name + " in " + type.getName());
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    private static boolean matches(Class<?>[] params, Object[] args) {
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            // Primitive parameters are compared through their wrapper, so an Integer argument fits
            // int.
            if (args[i] != null && !wrap(params[i]).isInstance(args[i])) {
                return false;
            }
            // Null fits any reference parameter but no primitive one.
            if (args[i] == null && params[i].isPrimitive()) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == boolean.class) return Boolean.class;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }
}

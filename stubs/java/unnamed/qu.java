/*
 * Stand-in for Fresco's CloseableReference: holds a value (b()) until it is closed; c(ref)
 * closes a reference, and with it a Closeable value, null being allowed.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public class qu<T> implements Closeable {

    private T value;

    private qu(T value) {
        this.value = value;
    }

    public static <T> qu<T> a(T value) {
        return value == null ? null : new qu<>(value);
    }

    public synchronized T b() {
        return value;
    }

    public static void c(qu<?> reference) {
        if (reference != null) {
            reference.close();
        }
    }

    @Override
    public synchronized void close() {
        if (value instanceof Closeable) {
            try {
                ((Closeable) value).close();
            } catch (IOException ignored) {
            }
        }
        value = null;
    }
}

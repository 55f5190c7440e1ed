/*
 * Stand-in for Fresco's CloseableReference: holds a value (get()) until it is closed;
 * closeSafely(ref) closes a reference, and with it a Closeable value, null being allowed.
 */
package com.facebook.common.references;

import java.io.Closeable;
import java.io.IOException;

public class CloseableReference<T> implements Closeable {

    private T value;

    private CloseableReference(T value) {
        this.value = value;
    }

    public static <T> CloseableReference<T> of(T value) {
        return value == null ? null : new CloseableReference<>(value);
    }

    public synchronized T get() {
        return value;
    }

    public static void closeSafely(CloseableReference<?> reference) {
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

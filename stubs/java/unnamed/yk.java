/*
 * Stand-in for Fresco's CloseableImage: a decoded picture with its width (a()) and height (b()).
 */
package unnamed;

import java.io.Closeable;

public abstract class yk implements Closeable {

    public abstract int a();

    public abstract int b();

    @Override
    public void close() {
    }
}

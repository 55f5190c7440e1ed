/*
 * Stand-in for Fresco's CloseableImage: a decoded picture with its width and height.
 */
package com.facebook.imagepipeline.image;

import java.io.Closeable;

public abstract class CloseableImage implements Closeable {

    public abstract int getWidth();

    public abstract int getHeight();

    @Override
    public void close() {
    }
}

/*
 * Stand-in for Fresco's CloseableAnimatedImage: a decoded animated picture. The stand-in
 * pipeline decodes none, so no instance is made.
 */
package com.facebook.imagepipeline.image;

public abstract class CloseableAnimatedImage extends CloseableImage {
}

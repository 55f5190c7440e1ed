/*
 * Stand-in for Fresco's CloseableAnimatedImage: a decoded animated picture. The stand-in
 * pipeline (ry) decodes none, so no instance is made.
 */
package unnamed;

public abstract class yi extends yk {
}

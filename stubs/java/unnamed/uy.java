/*
 * Stand-in for Fresco's AnimationListener: start (a), stop (b), reset (c) and each frame
 * (a with its number) of an animated drawable.
 */
package unnamed;

public interface uy {

    void a(ux drawable);

    void b(ux drawable);

    void c(ux drawable);

    void a(ux drawable, int frameNumber);
}

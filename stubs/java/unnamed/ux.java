/*
 * Stand-in for Fresco's AnimatedDrawable2: an animated picture that plays through its backend
 * (b(), set with a(backend)) and reports to its listener (a(listener)). The stand-in pipeline
 * makes none; the animated drawable factory (yh) that would is absent.
 */
package unnamed;

public abstract class ux extends AdEntity {

    private ug backend;
    protected uy listener;

    public ug b() {
        return backend;
    }

    public void a(ug backend) {
        this.backend = backend;
    }

    public void a(uy listener) {
        this.listener = listener;
    }
}

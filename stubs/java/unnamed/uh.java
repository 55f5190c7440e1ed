/*
 * Stand-in for Fresco's AnimationBackendDelegate: a backend that answers through another one,
 * which subclasses override member by member.
 */
package unnamed;

public class uh implements ug {

    private final ug delegate;

    public uh(ug delegate) {
        this.delegate = delegate;
    }

    @Override
    public int e() {
        return delegate == null ? 0 : delegate.e();
    }
}

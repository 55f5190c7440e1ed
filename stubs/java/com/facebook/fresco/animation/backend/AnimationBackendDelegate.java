/*
 * Stand-in for Fresco's AnimationBackendDelegate: a backend that answers through another one,
 * which subclasses override member by member.
 */
package com.facebook.fresco.animation.backend;

public class AnimationBackendDelegate implements AnimationBackend {

    private final AnimationBackend delegate;

    public AnimationBackendDelegate(AnimationBackend delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getLoopCount() {
        return delegate == null ? 0 : delegate.getLoopCount();
    }
}

/*
 * Stand-in for Fresco's AnimatedDrawable2: an animated picture that plays through its backend
 * (getAnimationBackend(), set with setAnimationBackend) and reports to its listener
 * (setAnimationListener). The stand-in pipeline makes none; the animated drawable factory
 * (DrawableFactory) that would is absent.
 */
package com.facebook.fresco.animation.drawable;

import com.facebook.fresco.animation.backend.AnimationBackend;

import unnamed.AdEntity;

public abstract class AnimatedDrawable2 extends AdEntity {

    private AnimationBackend backend;
    protected AnimationListener listener;

    public AnimationBackend getAnimationBackend() {
        return backend;
    }

    public void setAnimationBackend(AnimationBackend backend) {
        this.backend = backend;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }
}

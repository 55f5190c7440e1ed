/*
 * Stand-in for Fresco's AnimationBackend: the frames of an animation; getLoopCount() is how many
 * times it loops (0 for ever).
 */
package com.facebook.fresco.animation.backend;

public interface AnimationBackend {

    int getLoopCount();
}

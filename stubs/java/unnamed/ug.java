/*
 * Stand-in for Fresco's AnimationBackend: the frames of an animation; e() is how many times it
 * loops (0 for ever).
 */
package unnamed;

public interface ug {

    int e();
}

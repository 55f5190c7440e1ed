package unnamed;

/** Told when VideoAdPlayer's resize of its video area has reached the target height. */
public interface AnimationController {
    void onAnimationEnd();
}

package unnamed;

/**
 * 什么都不干的Callback
 *
 */
public class EmptyCallback implements Listener {
}

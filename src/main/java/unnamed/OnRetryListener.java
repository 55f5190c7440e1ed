package unnamed;

/**
 * The retry listener under the name some screens use: it is {@link RetryListener}.
 */
public interface OnRetryListener extends RetryListener {
}

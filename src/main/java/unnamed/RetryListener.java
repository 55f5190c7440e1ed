package unnamed;

/**
 * Hears a tap on a failure view that asks to load again. It is a click listener on that view, so
 * where a screen hands both kinds to setOnRetryListener (null, a lambda, itself) the retry one is
 * taken.
 */
public interface RetryListener extends android.view.View.OnClickListener {

    void onRetry(android.view.View view);

    @Override
    default void onClick(android.view.View v) {
        onRetry(v);
    }
}

package unnamed;

/** The retry listener under the name some screens implement: a tap on the failure view. */
public interface RetryCallback extends RetryListener {

}

package unnamed;

public interface RetryCallback {

    // ---- generated members

}

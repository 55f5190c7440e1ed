package unnamed;

public interface PageCallback<T> {

    // ---- generated members

}

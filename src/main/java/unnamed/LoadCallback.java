package unnamed;

public interface LoadCallback<T> {

    // ---- generated members

}

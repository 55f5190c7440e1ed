package unnamed;

public interface RequestCallback<T> {

    // ---- generated members

}

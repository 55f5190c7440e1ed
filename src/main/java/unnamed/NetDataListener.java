package unnamed;

public interface NetDataListener<T> {

    // ---- generated members
    void loadComplete(unnamed.ImageRequest arg0);

    void loadFail(unnamed.ImageRequest arg0);
}

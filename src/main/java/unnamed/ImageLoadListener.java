package unnamed;

public interface ImageLoadListener<T> {

    // ---- generated members

}

package unnamed;

public class ImageTarget2<T> {

    // ---- generated members

}

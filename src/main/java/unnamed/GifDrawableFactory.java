package unnamed;

public class GifDrawableFactory {
}

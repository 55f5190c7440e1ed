package unnamed;

public class CacheableBitmapDrawable {
}

package unnamed;

public class ThumbnailClickListener {
}

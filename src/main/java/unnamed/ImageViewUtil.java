package unnamed;

public class ImageViewUtil {
}

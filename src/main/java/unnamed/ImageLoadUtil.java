package unnamed;

public class ImageLoadUtil {
}

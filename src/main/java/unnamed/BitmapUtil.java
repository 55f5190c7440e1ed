package unnamed;

public class BitmapUtil {
}

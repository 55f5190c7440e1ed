package unnamed;

public class FileSizeUtils {
}

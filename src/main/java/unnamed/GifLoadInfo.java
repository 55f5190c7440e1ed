package unnamed;

public class GifLoadInfo {
}

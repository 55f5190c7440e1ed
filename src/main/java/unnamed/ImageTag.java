package unnamed;

public class ImageTag {
}

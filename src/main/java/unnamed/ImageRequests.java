package unnamed;

public class ImageRequests {
}

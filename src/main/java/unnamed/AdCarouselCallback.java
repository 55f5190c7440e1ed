package unnamed;

public class AdCarouselCallback {
}

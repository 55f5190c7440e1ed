package unnamed;

public class SlideAdapter {
}

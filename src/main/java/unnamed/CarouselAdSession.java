package unnamed;

/** The carousel ad session that owns a CarouselAdCache (the ads kept per position). */
public class CarouselAdSession {
}

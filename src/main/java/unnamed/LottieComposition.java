package unnamed;

public class LottieComposition {
}

package unnamed;

public class TextFitLayout {
}

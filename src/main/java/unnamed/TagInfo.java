package unnamed;

public class TagInfo {
}

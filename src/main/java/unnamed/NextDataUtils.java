package unnamed;

public class NextDataUtils {
}

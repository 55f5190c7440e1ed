package unnamed;

public class PrefsUtils {
}

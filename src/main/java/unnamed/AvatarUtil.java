package unnamed;

public class AvatarUtil {
}

package unnamed;

public class PadUtil {

    // ---- generated members

}

package unnamed;

public class RecyclableDrawable {
}

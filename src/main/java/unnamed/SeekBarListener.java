package unnamed;

public class SeekBarListener {
}

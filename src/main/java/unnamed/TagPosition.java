package unnamed;

/**
 * Where an interest tag sits in the tag cloud: its level (which row style it takes) and the
 * offset it slides in from.
 */
public class TagPosition {
    public int level;
    public int offset;

    public TagPosition(int level, int offset) {
        this.level = level;
        this.offset = offset;
    }
}

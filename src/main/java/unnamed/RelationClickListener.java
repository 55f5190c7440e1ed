package unnamed;

public class RelationClickListener {
}

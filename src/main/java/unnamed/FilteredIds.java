package unnamed;

import java.util.HashSet;
import java.util.Set;

/** Document ids of the items the user deleted from a channel list: later loads leave them out. */
public class FilteredIds {
    public static final Set<String> ids = new HashSet<>();
}

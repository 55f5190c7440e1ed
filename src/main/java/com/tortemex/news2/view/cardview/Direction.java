package com.tortemex.news2.view.cardview;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The way a card leaves or comes back to the stack.
 */
public enum Direction {
    Left,
    Right,
    Top,
    Bottom;

    /** A card may be swiped away to any side. */
    public static final List<Direction> FREEDOM = Collections.unmodifiableList(Arrays.asList(Left, Right, Top, Bottom));
}

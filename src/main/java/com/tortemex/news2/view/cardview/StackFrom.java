package com.tortemex.news2.view.cardview;

/**
 * The side the cards under the top card peek out from.
 */
public enum StackFrom {
    None,
    Top,
    Bottom
}

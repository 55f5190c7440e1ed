/*
 * Lists four font sizes, each giving its neighbours, a display label, a position and a size value.
 * getSmaller and getLarger clamp at the ends. Constants are declared largest first, so ordinal()
 * runs opposite to getPosition(): bigger has ordinal 0 but position 3, and ordering by position
 * needs getPosition rather than ordinal.
 */
package com.tortemex.news2.util;

public enum FontSize {

    bigger {
        @Override
        public FontSize getSmaller() {
            return big;
        }

        @Override
        public FontSize getLarger() {
            return bigger;
        }

        @Override
        public String getName() {
            return "特大";
        }

        @Override
        public int getPosition() {
            return 3;
        }

        @Override
        public int size() {
            // Sizes step 16, 20, 24, 26 from small to bigger; the code gives no unit.
            return 26;
        }

        @Override
        public boolean isAvailable() {
            // All four constants return true, so this check filters out no size.
            return true;
        }
    },

    big {
        @Override
        public FontSize getSmaller() {
            return mid;
        }

        @Override
        public FontSize getLarger() {
            return bigger;
        }

        @Override
        public String getName() {
            return "大";
        }

        @Override
        public int getPosition() {
            return 2;
        }

        @Override
        public int size() {
            return 24;
        }

        @Override
        public boolean isAvailable() {
            return true;
        }
    },

    mid {
        @Override
        public FontSize getSmaller() {
            return small;
        }

        @Override
        public FontSize getLarger() {
            return big;
        }

        @Override
        public String getName() {
            return "标准";
        }

        @Override
        public int getPosition() {
            return 1;
        }

        @Override
        public int size() {
            return 20;
        }

        @Override
        public boolean isAvailable() {
            return true;
        }
    },

    small {
        @Override
        public FontSize getSmaller() {
            // Smallest size: getSmaller returns itself, so repeated decreases stop here.
            return small;
        }

        @Override
        public FontSize getLarger() {
            return mid;
        }

        @Override
        public String getName() {
            return "小";
        }

        @Override
        public int getPosition() {
            return 0;
        }

        @Override
        public int size() {
            return 16;
        }

        @Override
        public boolean isAvailable() {
            return true;
        }
    };

    public abstract boolean isAvailable();

    public abstract FontSize getSmaller();

    public abstract FontSize getLarger();

    public abstract String getName();

    /** 0 - min, 3 - max */
    public abstract int getPosition();

    public abstract int size();

}

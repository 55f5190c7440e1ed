/*
 * Immutable value object for an item's title, link, size, description, enabled flag and count,
 * built through Builder.
 */
package unnamed;

public class ItemInfo {

    private final String title;
    private final String link;
    private final int width;
    private final int height;
    private final String description;
    private final int count;

    /**
     * Not final, though no method here changes it after construction.
     */
    private boolean enabled;

    /**
     * Each call returns a new Builder with null strings, zero numbers and enabled false.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Private, so Builder.build is the only way to create an instance.
     */
    private ItemInfo(final String title,
                     final String link,
                     final int width,
                     final int height,
                     final String description,
                     final boolean enabled,
                     final int count) {
        this.title = title;
        this.link = link;
        this.width = width;
        this.height = height;
        this.description = description;
        this.enabled = enabled;
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getDescription() {
        // Maps a null description to "", so callers never receive null here; the other strings may
        // still be null.
        return description == null?"":description;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getCount() {
        return count;
    }

    /**
     * Builder，用来创建出一个ItemInfo
     */
    public static class Builder {

        private String title;
        private String link;
        private int width;
        private int height;
        private String description;
        private int count;

        /**
         * Starts false, so built items are disabled unless setEnabled(true) is called.
         */
        private boolean enabled;

        public Builder setTitle(final String title) {
            this.title = title;
            return this;
        }

        public Builder setLink(final String link) {
            this.link = link;
            return this;
        }

        public Builder setWidth(final int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(final int height) {
            this.height = height;
            return this;
        }

        public Builder setDescription(final String description) {
            this.description = description;
            return this;
        }

        public Builder setEnabled(final boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setCount(final int count) {
            this.count = count;
            return this;
        }

        /**
         * Copies the builder's current values, so one builder can build several items, and later
         * setter calls do not affect items already built.
         */
        public ItemInfo build() {
            return new ItemInfo(title, link, width, height, description, enabled, count);
        }
    }
}

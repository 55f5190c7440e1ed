package unnamed;

/** One tab of a tab strip: its title. */
public class TabMenuInfo {
    private final String title;

    private TabMenuInfo(Builder builder) {
        this.title = builder.title;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {
        private String title;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public TabMenuInfo build() {
            return new TabMenuInfo(this);
        }
    }
}

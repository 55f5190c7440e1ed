/*
 * Built through the nested Builder, whose add methods write straight into one bean and return the
 * builder for chaining; builder() hands back that same bean. The default constructor is public
 * too, giving null names, position 0 and readed false. After building, only markReaded changes
 * state.
 */
package com.tortemex.news2.bean;

/** One day of the 24-hour news date selector: its label, weekday, index and whether it was read. */
public class NewsTagBean {

    private String showingName;
    private String weekName;
    private int position;
    private boolean readed;

    public String getShowingName() {
        return showingName;
    }

    public String getWeekName() {
        return weekName;
    }

    public int getPosition() {
        return position;
    }

    public boolean isReaded() {
        return readed;
    }

    /**
     * Only ever sets true; no method clears the flag.
     */
    public void markReaded() {
        readed = true;
    }

    public static class Builder {
        /**
         * Each Builder holds a single bean, so calling builder() twice returns the same object,
         * and later add calls change a bean already handed out.
         */
        private final NewsTagBean bean = new NewsTagBean();

        public Builder addShowingName(String showingName) {
            bean.showingName = showingName;
            return this;
        }

        public Builder addWeekName(String weekName) {
            bean.weekName = weekName;
            return this;
        }

        public Builder addPostion(int position) {
            bean.position = position;
            return this;
        }

        public Builder addIsReaded(boolean readed) {
            bean.readed = readed;
            return this;
        }

        public NewsTagBean builder() {
            return bean;
        }
    }
}

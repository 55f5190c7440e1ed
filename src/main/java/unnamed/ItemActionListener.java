package unnamed;

/** Told of an action on a list row; the action names what was done (e.g. "relative_video_item_click"). */
public interface ItemActionListener {

    void onItemAction(ActionInfo info);

    /** One row action: its name and the row's position. */
    class ActionInfo {
        public String action;
        public int position;

        public ActionInfo(String action, int position) {
            this.action = action;
            this.position = position;
        }
    }
}

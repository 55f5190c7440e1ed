package unnamed;

import java.util.ArrayList;

/** An ad request of a core SDK page: the ad urls to call, with the page's tag and position. */
public class AdRequest {
    private String tag;
    private String position;
    private ArrayList<String> ids = new ArrayList<>();

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public ArrayList<String> getIds() {
        return ids;
    }

    public void setIds(ArrayList<String> ids) {
        this.ids = ids;
    }
}

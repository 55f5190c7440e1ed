/*
 * Callback that reports the tag string a user selected to its implementer.
 */
package unnamed;

public interface ItemTagCallback {

    /** 标签点击回调 */
    void onTagSelected(String tag);


}

/*
 * Article detail screen that holds one flag, hasTap, through a plain setter and getter, and
 * declares ReasonCallback as the listener type for the reason picked in the dislike dialog.
 */
package com.tortemex.news2.activity;

public class DocDetailActivity extends com.tortemex.news2.activity.AppBaseActivity {

    // ---- generated members
    public static Object handleSelectedText(String arg0, String arg1, boolean arg2) {
        return null;
    }

    /** Whether the page's script reported a tap on the article. */
    private boolean hasTap;

    /**
     * Returns the flag as last set by setHasTap; false until then.
     */
    public boolean hasTap() {
        return hasTap;
    }

    public static Object onTextSelected(String arg0, String arg1, boolean arg2) {
        return null;
    }

    public static Object saveScrollPosition() {
        return null;
    }

    public static void scrollToOffset(int arg0) {
        
    }

    public static Object setAuthorTitleBottomY(Object arg0) {
        return null;
    }

    public static Object setCardAdPositionAndExposure(int arg0, boolean arg1, int arg2) {
        return null;
    }

    public static Object setCenterAdExposure(boolean arg0) {
        return null;
    }

    public static Object setCenterAdHeight(int arg0) {
        return null;
    }

    public static Object setCenterAdPosition(int arg0) {
        return null;
    }

    /**
     * Overwrites the flag; nothing in this class resets it, so it keeps its value until set again.
     */
    public void setHasTap(boolean hasTap) {
        this.hasTap = hasTap;
    }

    public static Object showCommentWriter() {
        return null;
    }

    /** Told the reason the reader picked in the article's dislike dialog. */
    public interface ReasonCallback {
        /**
         * Receives the chosen reason as text.
         */
        void onReasonSelected(String reason);
    }
}

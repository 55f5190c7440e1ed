package unnamed;

public class LikeTouchManager {

    // ---- generated members
    public Object dispatchTouch(android.view.MotionEvent arg0, android.view.View arg1) {
        return null;
    }

    public boolean handleTouch(android.view.MotionEvent arg0, android.view.View arg1) {
        return false;
    }

    public Object handleTouchEvent(android.view.MotionEvent arg0, android.view.View arg1) {
        return null;
    }

    public boolean onTouch(android.view.MotionEvent arg0, android.view.View arg1) {
        return false;
    }

    public void release() {
        
    }

    private com.tortemex.news2.view.commentlike.IfengLikeView callback;

    public void setCallback(com.tortemex.news2.view.commentlike.IfengLikeView arg0) {
        this.callback = arg0;
    }
}

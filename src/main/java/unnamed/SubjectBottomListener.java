package unnamed;

/** What a subject page does with the taps on IfengSubjectBottom's three buttons. */
public interface SubjectBottomListener {

    /** go_top: back to the top of the subject. */
    void onTitleClick();

    /** go_action: the bar's action for its type (1 join the topic, 2 reply, 4 give an opinion). */
    void onActionClick(int type);

    /** go_close. */
    void onCloseClick();
}

package unnamed;

/** What the real-name presenters tell their pages. */
public interface RealNameContract {

    /** The input page: the result of checking a name and id card. */
    interface View {
        void onVerifySuccess(boolean isReward, boolean hasRetention);

        void onVerifyFailed(int errorCode, String errorMessage);
    }

    /** The link page: the result of the quick (linked identity) check. */
    interface RealNameView {
        void onRealNameSuccess(boolean isAccountRealChecked, boolean isBackToGame);

        void onRealNameFail(int code, String msg);
    }
}

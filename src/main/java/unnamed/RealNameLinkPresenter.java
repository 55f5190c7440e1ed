/*
 * Runs the id-card check and hands its outcome to the attached view when that view is a
 * RealNameContract.View; otherwise the result is dropped.
 */
package unnamed;

import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

/**
 * Checks the name and id card a real-name page submits and tells the page the result.
 */
public class RealNameLinkPresenter extends BasePresenter {

    public void verifyRealName(String cardId, String userName) {
        RealNameVerifier.verifyIdCard(cardId, userName, new LGRealNameCallback() {
            @Override
            public void onSuccess() {
                // This path reports success with no reward and no retention.
                if (view instanceof RealNameContract.View) {
                    ((RealNameContract.View) view).onVerifySuccess(false, false);
                }
            }

            @Override
            public void onFail(int code, String message) {
                // The verifier's code and message pass through unchanged.
                if (view instanceof RealNameContract.View) {
                    ((RealNameContract.View) view).onVerifyFailed(code, message);
                }
            }
        });
    }
}

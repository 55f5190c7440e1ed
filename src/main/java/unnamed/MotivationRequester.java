/*
 * Sends the content as the only parameter of the repository's "motivation" call and maps its two
 * Kotlin lambdas onto the callback, with a parsed MotivationBean going to onSuccess and a failure
 * going to onFail.
 */
package unnamed;

import android.app.Activity;

import com.tortemex.news2.reward_task.bean.MotivationBean;
import com.tortemex.news2.reward_task.ten.MotivationCallback;

import java.util.Collections;

import kotlin.Unit;

/** Reports a red packet's rewarded video to the task server, which answers with the gold granted. */
public final class MotivationRequester {
    public static final MotivationRequester INSTANCE = new MotivationRequester();

    private MotivationRequester() {
    }

    public void requestMotivation(Activity activity, String content, final MotivationCallback callback) {
        RewardTaskRepository.call("motivation", Collections.singletonMap("content", content), MotivationBean.class, bean -> {
            callback.onSuccess(bean);
            // Java must return Unit.INSTANCE to satisfy the Kotlin function type.
            return Unit.INSTANCE;
        }, () -> {
            callback.onFail();
            return Unit.INSTANCE;
        });
    }
}

/*
 * One shared instance, reachable only through INSTANCE, passes the request to
 * RewardTaskRepository.call and turns each outcome into a call on the given TenRedPacketsCallback.
 */
package unnamed;

import com.tortemex.news2.reward_task.bean.TenRedPacketsBean;

import kotlin.Unit;

/** Fetches the ten red packets of the day from the task server. */
public final class TenRedPacketsRequester {
    public static final TenRedPacketsRequester INSTANCE = new TenRedPacketsRequester();

    private TenRedPacketsRequester() {
    }

    public void requestRedPacketsList(final TenRedPacketsCallback callback) {
        RewardTaskRepository.call("redpackets", null, TenRedPacketsBean.class, bean -> {
            // The lambda returns Unit.INSTANCE because a Java lambda for a Kotlin Unit-returning
            // function type must return it.
            callback.onSuccess(bean);
            return Unit.INSTANCE;
        }, () -> {
            // The failure lambda takes no argument, so onFail gets no reason for the failure.
            callback.onFail();
            return Unit.INSTANCE;
        });
    }
}

/*
 * Click handler that switches ZhiZhiChannelActivity's state view to loading and then calls the
 * activity's static loadData with true. The instrumentation enter and exit calls bracket that
 * whole body.
 */
package com.tortemex.news2.zhizhi;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ZhiZhiChannelActivity$1 implements View.OnClickListener {
    final ZhiZhiChannelActivity activity;

    ZhiZhiChannelActivity$1(ZhiZhiChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        this.activity.stateView.showLoading();
        ZhiZhiChannelActivity.loadData(this.activity, true);
        NBSActionInstrumentation.onClickEventExit();
    }
}

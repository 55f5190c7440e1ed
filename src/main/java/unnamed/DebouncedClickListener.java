/*
 * Routes each click through a time check, so a click that comes within intervalMillis of the last
 * accepted click goes to onRapidClick instead of onDebouncedClick. Subclasses supply the
 * accepted-click behaviour, and every onClick call is wrapped in the instrumentation enter and
 * exit hooks.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 防抖动的 OnClickListener 封装
 *
 */
@NBSInstrumented
public abstract class DebouncedClickListener implements View.OnClickListener {
    /**
     * 单击的间隔毫秒数
     */
    private long intervalMillis = 0;
    /**
     * 上次点击事件触发的毫秒数
     */
    private long lastClickTime = 0;

    /**
     * 创建一个可以根据自定义时间间隔的 DebouncedClickListener 对象
     *
     * @param intervalMillis 点击间隔毫秒数
     */
    public DebouncedClickListener(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    /**
     * 创建一个默认点击间隔为400毫秒的 DebouncedClickListener 对象
     */
    public DebouncedClickListener() {
        this(400);
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        long now = System.currentTimeMillis();

        // The gap is measured from the last accepted click only, because rapid clicks do not
        // update lastClickTime. With 400 ms, clicks at 1000, 1300 and 1450 give accepted, rapid,
        // accepted. A gap of exactly 400 counts as rapid, and the first click always passes
        // because lastClickTime starts at 0.
        if (now - lastClickTime > intervalMillis) {
            // 单击事件间隔大于预设值
            lastClickTime = now;
            onDebouncedClick(v);
        } else {
            // 快速重复单击
            onRapidClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 处理正常的单击行为
     *
     * @param v 被单击的View
     */
    public abstract void onDebouncedClick(View v);

    /**
     * 处理间隔时间过短的快速单击事件<br/>
     * 默认实现什么也不做
     *
     * @param v 被单击的View
     */
    public void onRapidClick(View v) {
    }

}

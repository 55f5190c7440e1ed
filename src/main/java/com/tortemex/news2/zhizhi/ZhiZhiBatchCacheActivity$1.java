/*
 * Top-bar listener for ZhiZhiBatchCacheActivity: a back click finishes the activity, and right and
 * title clicks do nothing.
 */
package com.tortemex.news2.zhizhi;

import com.tortemex.news2.widget.IfengTop;

class ZhiZhiBatchCacheActivity$1 implements IfengTop.OnTopClickListener {
    final ZhiZhiBatchCacheActivity activity;

    ZhiZhiBatchCacheActivity$1(ZhiZhiBatchCacheActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onBackClick() {
        this.activity.finish();
    }

    @Override
    public void onTitleClick() {
    }
}

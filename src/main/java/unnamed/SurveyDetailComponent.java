/*
 * Defines a detail-page section that binds its content, exposes its root view and height, controls
 * visibility, may supply a video controller, and releases itself.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;

public interface SurveyDetailComponent {

    void bind();

    /**
     * 返回组件的根视图
     */
    View getView2();

    /**
     * 返回组件高度
     */
    int getHeight();

    /**
     * 返回组件控制的视频控制器，没有则返回null
     */
    @Nullable
    DocVideoController getSubComponent();

    /**
     * 设置组件可见性
     */
    void setVisible(boolean visible);

    /**
     * 释放处理
     */
    void release();


}

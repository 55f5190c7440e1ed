package com.tortemex.news2.channel.entity;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import unnamed.VideoListRenderer;

/**
 * 视频列表的项目类型
 *
 */
public abstract class AbsVideoListItem<T> {

    /**
     * The item this row shows and binds; getData() returns it.
     */
    protected T data;
    /**
     * Null when the one-argument constructor is used; getHandler() then returns null.
     */
    protected Handler mUIHandler;

    public AbsVideoListItem(T data) {
        this.data = data;
    }

    public AbsVideoListItem(T data, Handler uiHandler) {
        this.data = data;
        this.mUIHandler = uiHandler;
    }

    public Handler getHandler(){
        return mUIHandler;
    }

    /**
     * 返回当前项目的类型，视频、评论、相关推荐、努力加载中
     *
     * @return
     */
    public abstract int getItemViewType();

    public abstract int getModuleID();

    /**
     * @return
     * @see #getItemViewType()
     */
    public abstract int getResource();

    public abstract boolean isEnabled();

    /**
     * 将数据绑定并显示在界面上
     *
     * @param convertView ：列表项显示对象
     * @param render      :界面生成
     */
    public abstract void renderConvertView(View convertView, VideoListRenderer render);

    /**
     * The form the video detail list draws its rows in; rows that draw through a renderer have no
     * drawing of their own here.
     */
    public void renderConvertView(android.content.Context context, View convertView, int position, String pageType) {
    }

    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

    /**
     * 当前项目对应的数据对象
     *
     * @return
     */
    public T getData() {
        return data;
    }

    /**
     * 不同的项目类型
     *
     */
    public interface ItemType {

        /** 视频列表等项目 */
        public static int TYPE_VIDEO = 0;

        /** 点赞评论项目 */
        public static int TYPE_COMMENT = 1;

        /** 查看更多按钮 */
        public static int TYPE_SHOW_MORE = 2;

        /** 分类标题 */
        public static int TYPE_CLASSIFICATION_TITLE = 3;

        /** 视频介绍信息 */
        public static int TYPE_VIDEO_INFO = 4;

        /** 分类视频信息 */
        public static int TYPE_VIDEO_TYPE_INFO = 5;

        /**
         * Number of item types above (values 0 to 5); raise it whenever a new type is added.
         */
        public static int TYPE_COUNT = 6;
    }

    /**
     * Subclasses report one of these, 100 apart, except ClassificationTitleItem, which returns
     * whatever id its caller passes.
     */
    public interface ModuleID {
        int INFO_MODULE = 100;
        int PASSED_MODULE = 200;
        int RELATIVE_MODULE = 300;
        int COMMENT_MODULE = 400;
        int LOAD_MORE_MODULE = 500;
    }
}

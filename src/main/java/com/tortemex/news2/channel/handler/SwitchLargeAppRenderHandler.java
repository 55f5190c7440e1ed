/*
 * Renders a channel row that promotes an app with a large or double image, a title, source labels
 * and a download button whose state follows a shared download manager. bindViews casts the holder
 * made by createHolder, hides the row when the bean is missing or its double images cannot be
 * bound, then fills the text views, wires the download button, reports exposure and sets up the
 * dislike control. The holder is registered as a download listener and filters every callback by
 * comparing the callback id with the item stored in the button's tag, so bindDownloadButton has to
 * set that tag for progress to reach the button.
 */
package com.tortemex.news2.channel.handler;

import com.tortemex.news2.module_list.data.ItemData;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.util.download.extend.apk.DownloadParam;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.DoubleImgADView;
import com.tortemex.news2.widget.ProgressButton;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import unnamed.AppDownloadManager;
import unnamed.BaseChannelItem;
import unnamed.ChannelItemRenderUtil;
import unnamed.DownloadFileUtils;
import unnamed.DownloadListener3;
import unnamed.DownloadTaskManager;
import unnamed.LayoutUtils;

public class SwitchLargeAppRenderHandler extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View convertView) {
        // Delegating here means every holder this handler makes is a LargeAppDoubleViewHolder,
        // which bindViews relies on when it casts.
        return findHeaderLayout(convertView);
    }

    public LargeAppDoubleViewHolder findHeaderLayout(View convertView) {
        return new LargeAppDoubleViewHolder(convertView);
    }

    @Override
    public void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean newsItem;
        newsItem = data.getData();
        // With a null bean only the close area is hidden; nothing else in the row is reset by this
        // branch.
        if (newsItem == null) {
            ((LargeAppDoubleViewHolder) holder).closeArea.setVisibility(View.GONE);
            return;
        }
        ChannelItemRenderUtil.setHotLabelIcon(((LargeAppDoubleViewHolder) holder).spreadIcon, newsItem.getIcon());
        ((LargeAppDoubleViewHolder) holder).parentLayout.setVisibility(View.VISIBLE);
        ((LargeAppDoubleViewHolder) holder).closeArea.setVisibility(View.VISIBLE);
        // Adapter type 46 selects the double-image form; every other type shows a single
        // thumbnail.
        boolean isDoubleType = newsItem.getAdapterType() == 46;
        if (isDoubleType) {
            boolean canBind = ChannelItemRenderUtil.bindDoubleImages(context, newsItem, ((LargeAppDoubleViewHolder) holder).bigImageAd);
            // When the double images can't be bound, the row and its close area are hidden and the
            // method returns before exposure is reported.
            if (!canBind) {
                ((LargeAppDoubleViewHolder) holder).parentLayout.setVisibility(View.GONE);
                ((LargeAppDoubleViewHolder) holder).closeArea.setVisibility(View.GONE);
                return;
            }
        } else {
            ((LargeAppDoubleViewHolder) holder).bigImageAd.needsClipping();
            ChannelItemRenderUtil.bindThumbnailWithHide(((LargeAppDoubleViewHolder) holder).bigImageAd, newsItem, true);
        }

        ChannelItemRenderUtil.bindTitle(context, newsItem, ((LargeAppDoubleViewHolder) holder).titleText, channel, itemView, statisticPosition);
        ChannelItemRenderUtil.bindTitleText(context, (Object) newsItem, (TextView) ((LargeAppDoubleViewHolder) holder).titleText);

        ChannelItemRenderUtil.bindAppSource(context, newsItem, ((LargeAppDoubleViewHolder) holder).appSource, channel);
        // The holder is passed in so it can be registered as the listener that later moves this
        // button's progress.
        bindDownloadButton((LargeAppDoubleViewHolder) holder, context, ((LargeAppDoubleViewHolder) holder).downloadButton, newsItem);

        bindSource(context, ((LargeAppDoubleViewHolder) holder).sourceText, newsItem, channel);
        LayoutUtils.setSubTextSize(((LargeAppDoubleViewHolder) holder).sourceText);
        // Exposure is reported on every bind that gets this far, after all views are filled.
        ChannelItemRenderUtil.reportAdvertExposure(newsItem, channel);
        LayoutUtils.setTitleTextSize(((LargeAppDoubleViewHolder) holder).titleText);
        ChannelItemRenderUtil.bindDislikeButton(getCallback(channel), itemView, data, context, position, channel);
    }

    private void bindDownloadButton(final LargeAppDoubleViewHolder holder, final Context context, final ProgressButton btn, @NonNull final ChannelItemBean item) {
        // An empty H5text hides the button and returns before any listener is registered or tag
        // set.
        if (TextUtils.isEmpty(item.getH5text())) {
            btn.setVisibility(View.GONE);
            return;
        }
        btn.setVisibility(View.VISIBLE);
        btn.setNormalState(item.getH5text());
        // The link is dereferenced without a null check, so any item with H5text must carry a
        // link.
        final String downloadUrl = item.getLink().getAppdownload();
        // The id is the package name, or the download URL when the package name is empty;
        // isSameApp builds the same key, so the two must stay in step.
        final String downloadId = DownloadFileUtils.defaultIfEmpty(item.getLink().getPackage_name(), downloadUrl);
        // Only an http or https URL ending in ".apk" gets a listener, a tag and a click handler;
        // any other URL leaves the button visible with setClickable(false).
        if ((URLUtil.isHttpUrl(downloadUrl) || URLUtil.isHttpsUrl(downloadUrl)) && downloadUrl.endsWith(".apk")) {
            AppDownloadManager.getInstance().addListener(downloadId, holder);
            DownloadFileUtils.updateButton(btn, item.getH5text(), downloadId);
            // isSameApp reads the item from this tag, which always holds the item bound here.
            if (btn.getTag() != item) {
                btn.setTag(item);
            }
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // The ad click is reported on every tap, before the button state is read.
                    ChannelItemRenderUtil.reportAdClick(item.getAsync_click(), item.getLink());
                    // States 0, 2, 3 and 4 start a download through the manager with a network
                    // alert and the holder as task listener; state 1 shows the resume label and
                    // pauses; any other state only reports the click.
                    int state = btn.getCurrentState();
                    switch (state) {
                        case 0:
                        case 2:
                        case 3:
                        case 4:
                            DownloadParam downloadParam = new DownloadParam(downloadUrl, item.getLink());
                            downloadParam.setId(downloadId);
                            downloadParam.setShowType(item.getAdvShowType());
                            downloadParam.setNeedNetAlert(true);
                            downloadParam.setDownloadTaskListener(holder);
                            AppDownloadManager.getInstance().downloadApp(context, downloadParam);
                            break;

                        case 1:
                            // The button switches to its paused look before the manager is asked
                            // to pause, so the label changes even before any pause callback.
                            btn.setPauseState(context.getString(R.string.resume_download));
                            AppDownloadManager.getInstance().pauseDownload(downloadId);
                            break;
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            btn.setClickable(false);
        }
    }

    /**
     * Data that is not a ChannelItemBean leaves the view untouched; an empty source hides it.
     */
    private void bindSource(Context context, TextView sourceTextView, Object data, Channel channel) {
        if (data instanceof ChannelItemBean) {
            ChannelItemBean bean = (ChannelItemBean) data;
            if (TextUtils.isEmpty(bean.getSource())) {
                sourceTextView.setVisibility(View.GONE);
            } else {
                sourceTextView.setVisibility(View.VISIBLE);
                sourceTextView.setText(bean.getSource());
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.switch_large_app_item_layout;
    }

    /**
     * Holds the row's views and receives download callbacks for every id; each callback goes
     * through isSameApp so events for other apps leave this button alone.
     */
    public class LargeAppDoubleViewHolder extends BaseChannelViewHolder implements DownloadListener3 {

        public AutoSplitTextView titleText;
        public DoubleImgADView bigImageAd;
        public TextView sourceText;
        public ProgressButton downloadButton;
        public TextView spreadIcon;
        public TextView appSource;
        public LinearLayout parentLayout;
        public FrameLayout closeArea;

        public LargeAppDoubleViewHolder(View convertView) {
            super(convertView);
        }

        @Override
        public void initViews(View convertView) {
            titleText = (AutoSplitTextView) convertView.findViewById(R.id.title_text);
            bigImageAd = (DoubleImgADView) convertView.findViewById(R.id.big_img_ad);
            sourceText = (TextView) convertView.findViewById(R.id.source_txt);
            downloadButton = (ProgressButton) convertView.findViewById(R.id.download_icon);
            spreadIcon = (TextView) convertView.findViewById(R.id.spread_icon);
            appSource = (TextView) convertView.findViewById(R.id.app_source);
            parentLayout = (LinearLayout) convertView.findViewById(R.id.switch_parent_layout);
            closeArea = (FrameLayout)convertView.findViewById(R.id.del_click);
        }

        @Override
        public void unbind() {
            super.unbind();
            closeArea.setOnClickListener(null);
            downloadButton.setOnClickListener(null);
            AppDownloadManager.getInstance().addGlobalListener(this);
            bigImageAd.release();
        }

        @Override
        public void onDownloadSpeedUpdate(String id, String name, String savePath, long totalSize, long downloadSize, int percent, long speed) {
            // Speed updates set the given percent directly, whereas progress, start and failure
            // events rebuild the button state through updateButton.
            if (isSameApp(id)) {
                downloadButton.setProgress(percent);
            }
        }

        @Override
        public void onDownloadProgress(String id, String name, String savePath, long totalSize, long downloadSize, int percent) {
            updateButton(id);
        }

        @Override
        public void onDownloadStarted(String id, String name) {
            updateButton(id);
        }

        @Override
        public void onDownloadComplete(String id, String name, String path, String url, long fileSize) {
            // A completed download switches the button to its finish state with the install label,
            // read through the button's own context.
            if (isSameApp(id)) {
                if(downloadButton.getContext() != null) {
                    downloadButton.setFinishState(downloadButton.getContext().getResources().getString(R.string.install_now));
                }
            }
        }

        @Override
        public void onDownloadFailed(String id, String path, String url) {
            updateButton(id);
        }

        private void updateButton(String id) {
            if (isSameApp(id)) {
                DownloadFileUtils.updateButton(downloadButton, null, id);
            }
        }

        @Override
        public void onDownloadPaused(String id, String path, String url, long totalSize, long downloadSize, int percent) {
            if (isSameApp(id)) {
                // The paused progress is read from DownloadTaskManager by id, not taken from the
                // percent passed in.
                downloadButton.setProgress(DownloadTaskManager.getInstance().getTaskProgress(id));
            }
        }

        /**
         * Returns false when there is no button, no tag or no link; the tag is cast to
         * ChannelItemBean, so any other object stored there would throw. Example: package name
         * empty and download URL U gives key U, which must equal the callback id.
         */
        private boolean isSameApp(String id) {
            if (downloadButton != null && downloadButton.getTag() != null) {
                Extension extension = ((ChannelItemBean) downloadButton.getTag()).getLink();
                if (extension == null) {
                    return false;
                }
                return TextUtils.equals(id, DownloadFileUtils.defaultIfEmpty(extension.getPackage_name(), extension.getAppdownload()));
            } else {
                return false;
            }
        }
    }
}

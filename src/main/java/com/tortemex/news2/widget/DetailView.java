/*
 * Binds one article's detail page into a ViewSwitcher: a web view for the body, then rows of
 * related items, tag labels, a source row and an ad slot, all from one inflated layout. The
 * constructors inflate and configure that layout, and setLoadableContent then wraps it (or a
 * caller's view) and adds it as a child. bindDocBody fills the lower sections and starts an ad
 * request whose callback returns through the static showAd and hideAd. Row building shares state:
 * createViewForType points the title, time, source, image and label fields at the newly inflated
 * row, and the bind methods then write through those fields.
 */
package com.tortemex.news2.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.DocBody;
import com.tortemex.news2.bean.Relation;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.plutus.core.model.bean.AdIcon;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.tortemex.news2.util.PhotoModeUtil;
import com.tortemex.news2.util.PhotoModeUtil.PhotoMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ChannelItemClickHelper;
import unnamed.EventReporter;
import unnamed.DateUtils;
import unnamed.DeviceInfoUtils;
import unnamed.UrlChecker;
import unnamed.ChannelUtil;
import unnamed.LabelClickListener;
import unnamed.ThumbnailClickListener;
import unnamed.RelationClickListener;
import unnamed.RecommendClickListener;
import unnamed.SourceClickListener;
import unnamed.AdCarouselCallback;
import unnamed.AdLoadListener;
import unnamed.OnNewsClickListener;
import unnamed.RetryClickListener;
import unnamed.DetailChromeClient;
import unnamed.DetailWebViewClient;
import unnamed.ThumbnailAdapter;
import unnamed.ImageRequest;
import unnamed.Logger;
import unnamed.AppConfig;

/**
 * 
 * 详情布局
 */
public class DetailView extends ViewSwitcher implements AbsListView.OnScrollListener {

	Logger logger = Logger.forClass(DetailView.class);
	private LoadableViewWrapper loadableWrapper;
	/**
	 * Root of the inflated detail layout; every section view below is looked up in it once, in
	 * initViews.
	 */
	private View detailView;
	private GestureDetector gestureDetector;
	/**
	 * Set to null by destroyWebView, after which getWebView returns null.
	 */
	private IfengWebView webView;
	private LinearLayout relationLayout;
	/**
	 * Per-row handle, reassigned by createViewForType on each inflation; a slide row sets it to
	 * null.
	 */
	private ImageView videoImage;
	private TextView relationTitleView;
	/**
	 * The title, time and source fields are per-row handles like videoImage and are only valid
	 * right after createViewForType.
	 */
	private TextView titleView;
	private TextView timeView;
	private TextView sourceView;
	
	/**
	 * Looked up by the ad_image id, but used by showTopicAd for the topic banner.
	 */
	private ImageView topImage;
	private IfengHorizontalScrollView thumbnailScrollView;
	/**
	 * Replaced for every slide row that has thumbnails, so it holds the last slide's adapter.
	 */
	private ThumbnailAdapter thumbnailAdapter;
	private LinearLayout bottomLayout;
	/**
	 * Set only when a "text_label" row is inflated; bindLabels relies on that.
	 */
	private TextView labelView;
	private IfengFlowLayout labelFlowLayout;
	
	private View sourceRow;
	private TextView sourceText;
	
	private View adContainer;
	private ImageView adImage;
	private boolean adShown;
	private TextView adTextView;
	private View adLayout;
	
	/**
	 * When true, onInterceptTouchEvent claims every touch event before any child sees it.
	 */
	private boolean intercept;
	/**
	 * View whose focus is cleared whenever a touch is not intercepted.
	 */
	private View touchView;
	
	private OnNewsClickListener newsClickListener;
	
	public String getFromSource() {
		return fromSource;
	}

	public void setFromSource(String fromSource) {
		this.fromSource = fromSource;
	}

	/**
	 * Default returned by getFromSource until setFromSource is called.
	 */
	private String fromSource = "from_app";

	public DetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(null);
	}

	public DetailView(Context context) {
		super(context);
		initViews(null);
	}

	public DetailView(Context context, View loadableView) {
		super(context);
		initViews(loadableView);
	}

	// 供外部回调类访问监听器
	public static OnNewsClickListener getNewsClickListener(DetailView view) {
		// Null until setOnNewsClickListener has been called on that view.
		return view.newsClickListener;
	}

	/** The carousel's ad for the article's channel (AdCarouselCallback); a material without a size shows none. */
	public static void showAd(DetailView view, AdMaterial material, String width, String height) {
		// Any size string that does not parse as an integer counts as zero, which hides the slot.
		view.bindAdMaterial(material, width, height);
	}

	/** The ad's picture could not be had (AdLoadListener). */
	public static void hideAd(DetailView view) {
		// Hiding the container also hides the icon and image inside it.
		view.adContainer.setVisibility(View.GONE);
	}

	public void setOnNewsClickListener(OnNewsClickListener newsClickListener) {
		this.newsClickListener = newsClickListener;
	}

	public void setGestureDetector(GestureDetector gd) {
		gestureDetector = gd;
	}

	public void initViews(View loadableView) {
		// Inflated with no parent, so it is not shown until setLoadableContent wraps it and adds
		// the wrapper.
		detailView = View.inflate(getContext(), R.layout.detail_view_layout,	null);
		topImage = detailView.findViewById(R.id.ad_image);
		relationTitleView = detailView.findViewById(R.id.relation_title);
		relationLayout = detailView.findViewById(R.id.relation_content_layout);
		labelFlowLayout = detailView.findViewById(R.id.label_flow_layout);
		
		sourceRow = detailView.findViewById(R.id.webview_footer_view);
		sourceText = detailView.findViewById(R.id.source_label);
		
		adContainer = detailView.findViewById(R.id.ad_container);
		adLayout = detailView.findViewById(R.id.ad_img_layout);
		adImage = detailView.findViewById(R.id.ad_img);

		bottomLayout = detailView.findViewById(R.id.relation_label_king_layout);
		
		webView = detailView.findViewById(R.id.webView);
		// Night mode is read once here; toggling AppConfig.nightMode later does not recolor this
		// web view.
		int backgroundColor = getResources().getColor(
				AppConfig.nightMode ? R.color.color_262626
						: R.color.color_ffffff);
		webView.setBackgroundColor(backgroundColor);
		configureWebView(webView);
	}

	/*
	 * 设置正文部分的所有内容（应该包含标题栏）
	 */
	public void setLoadableContent(View loadableContent) {
		// A null argument wraps the inflated detail layout itself. Each call adds one more
		// wrapper, and a ViewSwitcher throws once a third child is added.
		if (null != loadableContent) {
			loadableWrapper = new LoadableViewWrapper(getContext(), loadableContent);
		}else{
			loadableWrapper = new LoadableViewWrapper(getContext(), detailView);
		}
		addView(loadableWrapper);
	}

	/*
	 * 得到正文部分顶部的那个webview
	 */
	public WebView getWebView() {
		return webView;
	}

	/*
	 * 得到关联部分view
	 */
	public View getDetaiView() {
		return detailView;
	}

	/*
	 * 设置是否显示正文
	 */
	public void setRelativeArticleViewVisible(int visible) {
		// Toggles the whole upper block of the detail layout; bindDocBody hides it for a null
		// body.
		detailView.findViewById(R.id.webview_top_layout).setVisibility(visible);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebView(IfengWebView iWebView) {
		// Both clients receive this view so their callbacks can reach back into it.
		DetailChromeClient chromeClient = new DetailChromeClient(this);
		DetailWebViewClient webViewClient = new DetailWebViewClient(this);
		// JavaScript and DOM storage are on, app cache and every zoom control are off, and pages
		// use the single-column layout.
		iWebView.getSettings().setAppCacheEnabled(false);
		iWebView.getSettings().setSupportZoom(false);
		iWebView.getSettings().setJavaScriptEnabled(true);
		iWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		iWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		iWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		iWebView.getSettings().setDomStorageEnabled(true);
		iWebView.getSettings().setSupportMultipleWindows(false);
		iWebView.getSettings().setBlockNetworkLoads(false);
		iWebView.getSettings().setBuiltInZoomControls(false);
		iWebView.setHorizontalScrollBarEnabled(false);
		iWebView.setVerticalScrollBarEnabled(true);
		iWebView.setWebChromeClient(chromeClient);
		iWebView.setWebViewClient(webViewClient);
	}


	/**
	 * 设置点击重试点击事件
	 */
	public void setOnRetryListener(OnClickListener listener) {
		// loadableWrapper must already exist, so setLoadableContent has to run first. A null
		// listener is ignored and leaves any earlier one in place.
		if (null != listener) {
			loadableWrapper.setOnRetryListener(new RetryClickListener(this, loadableWrapper, listener));
		}
	}

	/**
	 * 绑定数据源
	 */
	public void bindDocBody(DocBody body, String relativeUrl, Channel channel) {
		// Rows are appended to relationLayout and labelFlowLayout without removing earlier ones,
		// so binding twice shows both sets.
		if (body != null) {
			boolean hasLabel = false;
			boolean hasRelation = false;
			boolean hasSource = false;
			setRelativeArticleViewVisible(View.VISIBLE);
			
			hasRelation = bindRelations(body);
			
			hasLabel = bindLabels(body.getItags());

			hasSource = bindSource(body.getFeatureChannel());
			
			// This only hides the section title; nothing here makes it visible again.
			if(!hasRelation && !hasLabel && !hasSource) {
				relationTitleView.setVisibility(View.GONE);
			}
			// Runs for every non-null body; a null channel requests ads under an empty channel
			// name.
			loadAdCarousel(channel);
		} else {
			setRelativeArticleViewVisible(View.GONE);
		}
	}

	/**
	 * Returns true if at least one label row was added, and hides the flow layout otherwise.
	 */
	private boolean bindLabels(String[] labels) {
		boolean hasLabel = false;
		if (labels != null && labels.length > 0) {
			labelFlowLayout.setVisibility(View.VISIBLE);
			for (String label : labels) {
				View labelLayout = null;
				// Inflating here also sets labelView, which the check below depends on. A null or
				// empty label is inflated but never added, so ["a", ""] adds one row and returns
				// true.
				labelLayout = createViewForType("text_label");

				if (labelLayout != null && labelView != null && !TextUtils.isEmpty(label)) {
					labelView.setText(label);
					labelView.setOnClickListener(new LabelClickListener(this));
					labelFlowLayout.addView(labelLayout);
					hasLabel = true;
				}
			}
		}
		if(!hasLabel) {
			labelFlowLayout.setVisibility(View.GONE);
		}
		return hasLabel;
	}
	
	/**
	 * Plain relations, slides and videos are merged in that order into one list. Related docs only
	 * set the flag and are bound separately.
	 */
	private boolean bindRelations(DocBody body) {
		boolean hasRelation = false;
		List<Relation> relations = new ArrayList<Relation>();
		if (body.getRelations() != null && !body.getRelations().isEmpty()) {
			relations.addAll(body.getRelations());
			hasRelation = true;
		}
		if (body.getRelationSlides() != null && !body.getRelationSlides().isEmpty()) {
			relations.addAll(body.getRelationSlides());
			hasRelation = true;
		}
		if (body.getRelationVideos() != null && !body.getRelationVideos().isEmpty()) {
			relations.addAll(body.getRelationVideos());
			hasRelation = true;
		}
		if (body.getRelatedDocs() != null && !body.getRelatedDocs().isEmpty()) {
			hasRelation = true;
		}
		// Order matters: with no relations but two related docs, bindRelationList first hides
		// relationLayout, then bindRecommendDocs makes it visible again and appends two rows.
		bindRelationList(relations);
		bindRecommendDocs(body.getRelatedDocs());
		return hasRelation;
	}

	/*
	 * 绑定正文部分底部的包含了所有类型的列表
	 */
	private void bindRelationList(List<Relation> relations) {
		if (relations != null && !relations.isEmpty()) {
			relationLayout.setVisibility(View.VISIBLE);
			for (final Relation relation : relations) {
				// An unknown type gives null and the relation is skipped without a row.
				View relationView = createViewForType(relation.getType());
				if (relationView != null) {
					// Each null check guards a row type whose layout lacks that field, for example
					// a doc row has no thumbnail strip.
					if (!TextUtils.isEmpty(relation.getTitle()) && titleView != null) {
						titleView.setText(relation.getTitle());
					}
					if (sourceView != null) {
						if (!TextUtils.isEmpty(relation.getSource())) {
							sourceView.setVisibility(View.VISIBLE);
							sourceView.setText(relation.getSource());
						} else {
							sourceView.setVisibility(View.GONE);
						}
					}
					if (!TextUtils.isEmpty(relation.getUpdatetime()) && timeView != null) {
						timeView.setText(DateUtils.formatTime(relation.getUpdatetime()));
					}
					if (relation.getThumbnails() != null && relation.getThumbnails().length > 0 && thumbnailScrollView != null) {
						thumbnailScrollView.setGestureDetector(gestureDetector);
						thumbnailAdapter = new ThumbnailAdapter(getContext());
						thumbnailAdapter.setThumbnails(relation.getThumbnails());
						thumbnailAdapter.setOnThumbnailClickListener(new ThumbnailClickListener(this, relation));
						thumbnailScrollView.setAdapter(thumbnailAdapter);
					}
					if (videoImage != null && !TextUtils.isEmpty(relation.getThumbnail())) {
						ChannelItemClickHelper.resetImage(videoImage);
						PhotoMode mode = PhotoModeUtil.getPhotoMode(getContext());
						// Loads the picture in VISIBLE_PATTERN mode or when the thumbnail is a
						// valid URL; otherwise the image is cleared.
						if (mode == PhotoMode.VISIBLE_PATTERN || android.webkit.URLUtil.isValidUrl(relation.getThumbnail())) {
							IfengNewsApp.getImageLoader().load(new ImageRequest(relation.getThumbnail(), videoImage, Bitmap.class, 258, getContext()));
						} else {
							videoImage.setImageDrawable(null);
						}
					}
					// The listener keeps the relation, so each row reports its own item.
					relationView.setOnClickListener(new RelationClickListener(this, relation));
					relationLayout.addView(relationView);
				}
			}
		} else {
			relationLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Unlike bindRelationList, an empty list does nothing here and leaves relationLayout as it
	 * was.
	 */
	private void bindRecommendDocs(List<ChannelItemBean> recommendDocs){
		if(recommendDocs != null && !recommendDocs.isEmpty()){
			relationLayout.setVisibility(View.VISIBLE);
			int length = recommendDocs.size();
			for(int i=0; i<length; i++){
				final ChannelItemBean bean = recommendDocs.get(i);
				View recommendView = createViewForType("recommend_doc");
				if(recommendView != null){
					if(titleView != null){
						titleView.setText(bean.getTitle());
					}
					recommendView.setOnClickListener(new RecommendClickListener(this, bean));
					relationLayout.addView(recommendView);
				}
			}
		}
	}
	
	/**
	 * The click listener is attached only when a source is present; an empty or null source hides
	 * the row.
	 */
	private boolean bindSource(String source) {
		boolean hasSource = false;
		if(!TextUtils.isEmpty(source)) {
			sourceText.setText(source);
			sourceRow.setVisibility(View.VISIBLE);
			sourceText.setVisibility(View.VISIBLE);
			hasSource = true;
			sourceRow.setOnClickListener(new SourceClickListener(this, source));
		} else {
			sourceRow.setVisibility(View.GONE);
		}
		return hasSource;
	}
	
	private void loadAdCarousel(Channel channel) {
		// The position parameter is the channel key, a comma, then whatever joinKeys makes of the
		// channel's key list.
		String channelName = channel != null ? channel.getChannelName() : "";
		String key = ChannelUtil.getChannelKey(channelName);
		String[] keys = ChannelUtil.getChannelKeys(channelName);
		StringBuilder positionStringBuilder = new StringBuilder(key);
		positionStringBuilder.append(",").append(ChannelUtil.joinKeys(keys));
		HashMap<String, String> adParams = new HashMap<String, String>();
		adParams.put("select", "adCarousel");
		adParams.put("position", positionStringBuilder.toString());
		// The callback gets the key so its reply can be matched; the result arrives through
		// showAd.
		EventReporter.request(adParams,new AdCarouselCallback(this, key));
	}

	/**
	 * Does nothing for a null body or an empty topic ad, and never hides topImage itself.
	 */
	public void showTopicAd(DocBody body){
		if(body != null && !TextUtils.isEmpty(body.getTopicDocAd())){
			topImage.setVisibility(View.VISIBLE);
			int screenWidth = DeviceInfoUtils.getScreenWidth(getContext());
			// Height is width / 6.4 truncated, for example a 1080 px screen gives a 1080 x 168
			// banner.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, (int)(screenWidth/6.4F));
			topImage.setLayoutParams(params);
			ChannelItemClickHelper.resetImage(topImage);
			IfengNewsApp.getImageLoader().load(new ImageRequest(body.getTopicDocAd(), topImage, Bitmap.class, 258, getContext()));
		}
	}
	
	private void bindAdMaterial(AdMaterial material, String tw, String th) {
		String url = material.getImageURL();
		
		int sw = 0;
		int sh = 0;
		// If the width parses and the height does not, sw stays set and sh stays 0, so the slot is
		// still hidden below.
		try {
			sw = Integer.valueOf(tw);
			sh = Integer.valueOf(th);
		} catch (Exception e) {
		}
		if(sw <= 0 || sh <= 0 ||TextUtils.isEmpty(url)) {
			adContainer.setVisibility(View.GONE);
		} else {
			adContainer.setVisibility(View.VISIBLE);
			adLayout.setVisibility(View.VISIBLE);
			
			AdIcon icon = material.getIcon();
			if(icon != null) {
				TextView tv = adContainer.findViewById(R.id.ad_icon);
				// A non-empty buyer always wins. Without one, the icon text shows only when
				// showIcon is "1". Neither branch sets the icon back to GONE.
				if(TextUtils.isEmpty(icon.getBuyer())) {
					if("1".equals(icon.getShowIcon())) {
						tv.setVisibility(View.VISIBLE);
						tv.setText(icon.getText());
					}
				} else {
					tv.setVisibility(View.VISIBLE);
					tv.setText(icon.getBuyer());
				}
			}
			
			// The slot spans the screen minus padding on both sides; the height keeps the
			// material's ratio. With 1080 px, 20 px padding and a 640 x 100 material: width 1040,
			// height 1040 * 100 / 640 = 162.
			int width = DeviceInfoUtils.getScreenWidth(getContext()) - getContext().getResources().getDimensionPixelOffset(R.dimen.DETAIL_AD_PADDING) * 2;
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adContainer.getLayoutParams();
			params.width = width;
			params.height = (int) (width * sh * 1.0 / sw);
			adContainer.setLayoutParams(params);
			ChannelItemClickHelper.resetImage(adImage);
			// AdLoadListener receives this view so a failed load can hide the slot through hideAd.
			IfengNewsApp.getImageLoader().loadWithListener(new ImageRequest(url, adImage, Bitmap.class, 258, getContext()), new AdLoadListener(this));
		}
		
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning true sends the whole gesture to this view's own onTouchEvent instead of its
		// children.
		if(intercept) {
			return true;
		} else {
			// Runs on every intercept check that is not claimed, so the stored view loses focus as
			// soon as touches start.
			clearTouchFocus();
			return super.onInterceptTouchEvent(event);
		}
		
	}
	
	/**
	 * Despite its name, this stores the view whose focus is cleared on touch; it sets no listener.
	 */
	public void setOnTouchListener(View touchView) {
		this.touchView = touchView;
	}
	
	private void clearTouchFocus() {
		if(touchView != null && touchView.getVisibility() == View.VISIBLE) {
			touchView.clearFocus();
		}
	}
	
	/**
	 * 摧毁WebView
	 */
	public void destroyWebView(){
		// Needs setLoadableContent to have run. Children are removed before destroy so the web
		// view is detached first; nulling the field makes a second call do nothing.
		if(webView != null && loadableWrapper != null){
			webView.removeAllViews();
			loadableWrapper.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}

	/**
	 * Takes effect on the next intercept check; see onInterceptTouchEvent.
	 */
	public void setIntercept(boolean intercept) {
		this.intercept = intercept;
	}
	
	/**
	 * Each type overwrites only the fields its layout has, and a slide also clears the time,
	 * source and video image fields. The other row fields keep views from earlier rows.
	 */
	private View createViewForType(String type) {
		View view = null;
		if("doc".equals(type)){
			view = View.inflate(getContext(), R.layout.relation_doc_layout, null);
			titleView = view.findViewById(R.id.relation_doc_title);
			timeView = view.findViewById(R.id.doc_time);
			sourceView = view.findViewById(R.id.doc_source);
			
		}else if("slide".equals(type)){
			view = View.inflate(getContext(), R.layout.relation_slide_layout, null);
			titleView = view.findViewById(R.id.relation_slide_title);
			thumbnailScrollView = view.findViewById(R.id.thumbnail_scroll_view);
			timeView = null;
			sourceView = null;
			videoImage = null;
		}else if("doc__video".equals(type)){
			view = View.inflate(getContext(), R.layout.relation_video_layout, null);
			titleView = view.findViewById(R.id.relation_doc_title);
			timeView = view.findViewById(R.id.doc_time);
			sourceView = view.findViewById(R.id.doc_source);
			videoImage = view.findViewById(R.id.video_img);
		}else if("recommend_doc".equals(type)){
			view = View.inflate(getContext(), R.layout.relation_recommend_doc_layout, null);
			titleView = view.findViewById(R.id.relation_doc_title);
		}else if("text_ad".equals(type)){
			view = View.inflate(getContext(), R.layout.detail_ad_text, null);
			adTextView = view.findViewById(R.id.detail_ad_text);
		}
		  else if("text_label".equals(type)) {
			  view = View.inflate(getContext(), R.layout.relation_label_layout, null);
			  labelView = view.findViewById(R.id.relation_doc_label);
		}
		return view;
	}
	
	/**
	 * Both scroll callbacks are empty, so registering this view as a list's scroll listener has no
	 * effect.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

}

/*
 * Shows a header image above a small medal table. On construction it inflates the layout, sizes
 * the table area from the screen width and at once requests medal data. A successful load builds a
 * list of one fixed title row plus at most three entries and hands it to the inner BrandAdapter,
 * whose rows are drawn by BrandViewHolder. The refresh label shows loading, failure or the update
 * time. The refresh icon reruns the same load, and the more icon opens the last loaded URL as a
 * web page. Row height is computed once in initView and read by the adapter each time it creates a
 * row.
 */
package com.tortemex.news2.channel.header;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.OlympicBrandBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.ResponseParsers;
import unnamed.ClickThrottle;
import unnamed.DeviceInfoUtils;
import unnamed.CollectionUtils;
import unnamed.EmptyUtils;
import unnamed.LinkRouter;
import unnamed.BeanRequest;
import unnamed.BeanLoadCallback;

public class OlympicHeaderView extends RelativeLayout {
    private GalleryListRecyclingImageView headerImageView;
    private ViewGroup brandParent;
    private RecyclerView brandRecyclerView;
    private BrandAdapter brandAdapter;
    private RelativeLayout bottomLayout;
    private TextView refreshText;
    private ImageView moreImage;
    /**
     * URL opened by the more icon. It is null until a load returns non-empty content, and it is
     * replaced only when a later load does.
     */
    private String moreUrl;
    /**
     * Stored from each load that has content; the refresh label is built from the response
     * directly, not from this field.
     */
    private String updateTime;
    /**
     * Pixel height shared by each table row and by the bottom refresh bar, set in initView; see
     * the worked example there.
     */
    private int itemHeight;
    private int brandParentHeight;
    /**
     * Latest list given to the adapter; setBrandData stores this same list object rather than a
     * copy.
     */
    private List<OlympicBrandBean.OlympicBrandDataBean> brandList = new ArrayList<>();

    public OlympicHeaderView(Context context) {
        this(context, null);
    }

    public OlympicHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OlympicHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        // The request starts during construction, so loading begins as soon as the view is
        // created, before it is attached or laid out.
        loadBrandData();
    }

    private void initView(Context context) {
        inflate(context, R.layout.olympic_header_view_layout, this);
        headerImageView = findViewById(R.id.olympic_header_iv);

        // 设置奖牌榜区域的宽高信息
        brandParent = findViewById(R.id.brand_parent);
        // 获取RelativeLayout参数
        RelativeLayout.LayoutParams brandParentParams = (RelativeLayout.LayoutParams) brandParent.getLayoutParams();
        int screenWidth = DeviceInfoUtils.getScreenWidth(context);
        // The table area is two thirds of the screen width and four fifths as tall as it is wide;
        // for a 1080 px screen that is 720 px wide and 576 px high.
        int brandParentWidth = (screenWidth * 2) / 3;
        brandParentHeight = brandParentWidth * 4 / 5;
        brandParentParams.width = brandParentWidth;
        brandParentParams.height = brandParentHeight;
        brandParent.setLayoutParams(brandParentParams);

        // recycleView的设置
        brandRecyclerView = findViewById(R.id.brand_recyclerview);
        // The adapter starts empty and reads itemHeight only when it creates rows, which happens
        // after initView has set it below, so creating the adapter first does not matter.
        brandAdapter = new BrandAdapter(context, new ArrayList<>());
        brandRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        brandRecyclerView.setHasFixedSize(true);
        brandRecyclerView.setAnimation(null);
        brandRecyclerView.setAdapter(brandAdapter);


        // 设置底部刷新/更多布局的宽高信息
        bottomLayout = findViewById(R.id.bottom_refresh_and_more);
        //获取设置的ConstraintLayout布局参数
        ConstraintLayout.LayoutParams bottomLayoutParams = (ConstraintLayout.LayoutParams) bottomLayout.getLayoutParams();
        // Subtracts 62 dp from the table height and splits the rest into five equal bands: the
        // title row, up to three entries and this bottom bar. At density 3 with the 576 px height
        // above, (576 - 186) / 5 = 78 px per band.
        itemHeight = (brandParentHeight - DeviceInfoUtils.dpToPx(context, 62.0F)) / 5;
        bottomLayoutParams.height = itemHeight;
        bottomLayoutParams.topMargin = DeviceInfoUtils.dpToPx(context, 8.0F);
        bottomLayoutParams.bottomMargin = DeviceInfoUtils.dpToPx(context, 10.0F);
        bottomLayout.setLayoutParams(bottomLayoutParams);

        refreshText = findViewById(R.id.tv_refresh);

        findViewById(R.id.iv_refresh).setOnClickListener(this::onRefreshClick);

        moreImage = findViewById(R.id.iv_more);
        moreImage.setOnClickListener(view -> {
            onMoreClick(context, view);
        });

    }

    /**
     * Does nothing when ClickThrottle.isThrottled() is true; otherwise it shows the loading label
     * and reruns the same request the constructor made.
     */
    private void onRefreshClick(View view) {
        if (ClickThrottle.isThrottled()) {
            return;
        }
        refreshText.setText("刷新中...");
        loadBrandData();
    }

    /**
     * Opens moreUrl through LinkRouter as a web-type extension, passing it in the bundle under the
     * key URL; before any load with content has finished, the bundle holds null.
     */
    private void onMoreClick(Context context, View view) {
        Extension extension = new Extension();
        extension.setType("web");
        Bundle bundle = new Bundle();
        bundle.putString("URL", moreUrl);
        LinkRouter.openExtensionInChannelWithBundle(context, extension,
                1, null, bundle);
    }

    /**
     * Sets the header image and shows or collapses the medal table; GONE takes the table out of
     * the layout instead of leaving blank space.
     */
    public void showHeaderImage(String url, boolean brandVisible) {
        headerImageView.setImageUrl(url);
        brandParent.setVisibility(brandVisible ? VISIBLE : GONE);
    }

    /**
     * Each call issues a new request for AppConfig.olympicBrandUrl, and the callbacks below update
     * the adapter and the refresh label.
     */
    private void loadBrandData() {
        String url = AppConfig.olympicBrandUrl;
        IfengNewsApp.getBeanLoader().load(new BeanRequest(url,
                new BeanLoadCallback<OlympicBrandBean>() {
                    @Override
                    public void postExecut(BeanRequest<?, ?, OlympicBrandBean> request) {
                        if (request.getResult() == null) {
                            request.setResult(null);
                        }
                    }

                    @Override
                    public void loadComplete(BeanRequest<?, ?, OlympicBrandBean> beanRequest) {
                        OlympicBrandBean.OlympicBrandParentBean brandParentBean = beanRequest.getResult().getData();
                        // When the data is empty nothing changes: the list, the more URL and the
                        // label keep their previous values.
                        if (EmptyUtils.isNotEmpty(brandParentBean)) {
                            List<OlympicBrandBean.OlympicBrandDataBean> brandArrayList = new ArrayList<>();
                            List<OlympicBrandBean.OlympicBrandDataBean> brandContentList = brandParentBean.getContent();
                            // Only a non-empty content list adds rows and updates updateTime and
                            // moreUrl; an empty one still replaces the table with an empty list,
                            // which clears it.
                            if (CollectionUtils.isNotEmpty(brandContentList)) {
                                // Synthetic title row placed at position 0. The adapter styles
                                // position 0 as the header, so this row must stay first.
                                OlympicBrandBean.OlympicBrandDataBean topBrand = new OlympicBrandBean.OlympicBrandDataBean();
                                topBrand.setCountry("国家(地区)");
                                topBrand.setGold("金");
                                topBrand.setSilver("银");
                                topBrand.setCopper("铜");
                                topBrand.setSum("总");
                                brandArrayList.add(topBrand);
                                // 最多展示前三名
                                for (int i = 0; i < 3 && i < brandContentList.size(); i++) {
                                    brandArrayList.add(brandContentList.get(i));
                                }
                                updateTime = brandParentBean.getUpdateTime();
                                moreUrl = brandParentBean.getUrl();
                            }
                            brandList = brandArrayList;
                            brandAdapter.setBrandData(brandList);
                            //更新刷新文字，显示更新时间
                            if (EmptyUtils.isNotEmpty(brandParentBean.getUpdateTime()) && brandParentBean.getUpdateTime().length() > 16) {
                                // Takes characters 11 to 15; for a value shaped yyyy-MM-dd
                                // HH:mm:ss that is the HH:mm part. A value of 16 characters or
                                // fewer leaves the label unchanged, so after a refresh it can
                                // still show the loading text.
                                refreshText.setText("更新于" + brandParentBean.getUpdateTime().substring(11, 16));
                            }
                        }
                    }

                    @Override
                    public void loadFail(BeanRequest<?, ?, OlympicBrandBean> beanRequest) {
                        // On failure only the label changes; the table keeps the rows it showed
                        // before.
                        refreshText.setText("刷新失败");
                    }
                }, OlympicBrandBean.class, ResponseParsers.createOlympicBrandParser(), 257
        ).setCacheable(false));
    }

    /**
     * Non-static inner adapter so that rows can read the outer itemHeight. The RecyclerView
     * overrides below only delegate to createBrandViewHolder and bindBrandViewHolder.
     */
    public class BrandAdapter extends RecyclerView.Adapter {
        private List<OlympicBrandBean.OlympicBrandDataBean> brandData;
        private Context context;

        public BrandAdapter(Context context, ArrayList<OlympicBrandBean.OlympicBrandDataBean> brandData) {
            this.context = context;
            this.brandData = brandData;
            notifyDataSetChanged();
        }

        /**
         * Swaps in the new list and redraws every row; there is no per-item diffing.
         */
        public void setBrandData(List<OlympicBrandBean.OlympicBrandDataBean> brandData) {
            this.brandData = brandData;
            notifyDataSetChanged();
        }

        public @NonNull
        BrandViewHolder createBrandViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false so the parent supplies layout params, whose height
            // is then overwritten with itemHeight.
            View view = LayoutInflater.from(context).inflate(R.layout.olympic_brand_layout, parent, false);
            //这里先把itemView的高度设置为:定高/五
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = itemHeight;
            view.setLayoutParams(params);
            return new BrandViewHolder(view);
        }

        public void bindBrandViewHolder(@NonNull BrandViewHolder holder, int position) {
            // Each bind sets colour and typeface in both branches, because a recycled holder can
            // move between the title position and the entry positions.
            OlympicBrandBean.OlympicBrandDataBean brandBean = brandData.get(position);
            //顶部的标题栏，其他的就是正常显示
            String country = brandBean.getCountry();
            if (position == 0) {
                setTextStyle(holder.countryText, R.color.color_212223, Typeface.DEFAULT, Typeface.NORMAL);
                setTextStyle(holder.goldText, R.color.color_212223, Typeface.DEFAULT, Typeface.NORMAL);
                setTextStyle(holder.silverText, R.color.color_212223, Typeface.DEFAULT, Typeface.NORMAL);
                setTextStyle(holder.copperText, R.color.color_212223, Typeface.DEFAULT, Typeface.NORMAL);
                setTextStyle(holder.sumText, R.color.color_212223, Typeface.DEFAULT, Typeface.NORMAL);
                // 使用 SpannableString 和 AbsoluteSizeSpan 设置字体大小
                SpannableString spannableString = new SpannableString(country);
                // 设置前两个字为 12sp
                spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 设置剩余的字为 11sp
                spannableString.setSpan(new AbsoluteSizeSpan(11, true), 2, country.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.countryText.setText(spannableString);
            } else {
                //只展示前四个字
                setTextStyle(holder.countryText, R.color.black, Typeface.DEFAULT, Typeface.NORMAL);
                // Names longer than four characters are cut to their first four; for example, a
                // six-character name shows only its first four characters.
                if (country.length() > 4) {
                    holder.countryText.setText(brandBean.getCountry().substring(0, 4));
                } else {
                    holder.countryText.setText(brandBean.getCountry());
                }
                setTextStyle(holder.goldText, R.color.black, Typeface.DEFAULT, Typeface.BOLD);
                setTextStyle(holder.silverText, R.color.black, Typeface.DEFAULT, Typeface.BOLD);
                setTextStyle(holder.copperText, R.color.black, Typeface.DEFAULT, Typeface.BOLD);
                setTextStyle(holder.sumText, R.color.black, Typeface.DEFAULT, Typeface.BOLD);
            }
            // Counts are set on every row, so the title row shows its labels 金 银 铜 总 in these same
            // columns.
            holder.goldText.setText(brandBean.getGold());
            holder.silverText.setText(brandBean.getSilver());
            holder.copperText.setText(brandBean.getCopper());
            holder.sumText.setText(brandBean.getSum());
        }

        private void setTextStyle(@NonNull TextView textView, int color, Typeface typeface, int style) {
            textView.setTextColor(context.getResources().getColor(color));
            textView.setTypeface(typeface, style);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return brandData == null ? 0 : brandData.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createBrandViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates BrandViewHolder.
            bindBrandViewHolder((BrandViewHolder) holder, position);
        }
    }

    /**
     * One table row: a country cell and four count cells, each looked up once when the row is
     * inflated.
     */
    class BrandViewHolder extends RecyclerView.ViewHolder {
        private TextView countryText;
        private TextView goldText;
        private TextView silverText;
        private TextView copperText;
        private TextView sumText;

        public BrandViewHolder(@NonNull View itemView) {
            super(itemView);
            this.countryText = itemView.findViewById(R.id.country_txt);
            this.goldText = itemView.findViewById(R.id.gold_txt);
            this.silverText = itemView.findViewById(R.id.silver_txt);
            this.copperText = itemView.findViewById(R.id.copper_txt);
            this.sumText = itemView.findViewById(R.id.country_sum);
        }
    }
}

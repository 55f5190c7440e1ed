/*
 * Binds the user-center function entries, each an AdDataBean, to rows that show an icon, a title
 * and either a count badge or a red dot. The icon is a local drawable, or for remote entries the
 * day or night URL that matches the current theme. The entry name decides which marker shows:
 * "message", "setting" and "feedback" each have their own source, and every other name uses the
 * notice and shown-flag records that the static helpers at the end keep in the "red_dot_record"
 * preferences. Tapping a row notifies the listener and then clears that entry's shown flag.
 */
package com.tortemex.news2.usercenter.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.usercenter.bean.AdDataBean;
import com.tortemex.news2.usercenter.bean.IconBean;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import java.util.List;

import unnamed.AppConfig;
import unnamed.AppSettings;
import unnamed.RedDotStore;
import unnamed.ThemeUtil;

public class MineAdapter extends RecyclerView.Adapter {

    private Context context;
    private MineFunClickListener listener;
    private List<AdDataBean> data;

    public MineAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<AdDataBean> data) {
        this.data = data;
    }

    public void setListener(MineFunClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @NonNull
    public MineFunViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.itme_mine_fun, parent, false);
        return new MineFunViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemView((MineFunViewHolder) holder, position);
    }

    public void bindItemView(@NonNull MineFunViewHolder holder, int position) {
        final AdDataBean bean = data.get(position);
        if (bean == null) {
            return;
        }
        String name = bean.getName();
        String title = bean.getTitle();
        String notice = bean.getNotice();
        int red_dot = bean.getRed_dot();
        holder.titleView.setText(title);
        // getIcon_drawable() is used as a drawable resource id only for local beans; a remote bean
        // without icon_img keeps whatever icon the recycled holder last showed.
        if (bean.isLocal()) {
            Drawable icon = ContextCompat.getDrawable(context, bean.getIcon_drawable());
            holder.icon.setImageDrawable(icon);
        } else {
            IconBean icon_img = bean.getIcon_img();
            if (icon_img != null) {
                String imgUrl = ThemeUtil.isNightMode() ? icon_img.getNight_icon() : icon_img.getDay_icon();
                holder.icon.setImageUrl(imgUrl);
            }
        }

        // Message rows use the numeric badge instead of the dot. Examples: 7 shows "7" on the oval
        // background, 42 shows "42" on the rectangle, and 150 shows "99+" on the rectangle; a
        // count of 0 or less hides the badge.
        if ("message".equals(name)) {
            holder.redDotView.setVisibility(View.GONE);
            int count = bean.getRed_dot();
            if (count > 0) {
                holder.badgeView.setVisibility(View.VISIBLE);
                if (count >= 10) {
                    holder.badgeView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rectangle_stroke));
                } else {
                    holder.badgeView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_oval_stroke));
                }
                if (count > 99) {
                    holder.badgeView.setText("99+");
                } else {
                    holder.badgeView.setText(String.valueOf(count));
                }
            } else {
                holder.badgeView.setVisibility(View.GONE);
            }
            // Runs on every bind of the message row and records whether a count is visible.
            RedDotStore.setMsgShowed(count > 0);
        } else if ("setting".equals(name)) {
            holder.badgeView.setVisibility(View.GONE);
            holder.redDotView.setVisibility(View.GONE);
            // The dot shows only if the stored value splits on ":" into exactly three parts, the
            // middle one equals AppConfig.SETTING_REMIND_KEY and the last is "1". The empty
            // default splits into a single part, so it shows nothing.
            String settingRemind = AppSettings.getString(context, "setting_remind", "");
            String[] reminds = settingRemind.split(":");
            if (reminds.length == 3 && AppConfig.SETTING_REMIND_KEY.equals(reminds[1])) {
                if ("1".equals(reminds[2])) {
                    holder.redDotView.setVisibility(View.VISIBLE);
                }
            }
        } else if ("feedback".equals(name)) {
            holder.badgeView.setVisibility(View.GONE);
            if (RedDotStore.isFeedbackShowed()) {
                holder.redDotView.setVisibility(View.VISIBLE);
            } else {
                holder.redDotView.setVisibility(View.GONE);
            }
        } else {
            holder.badgeView.setVisibility(View.GONE);
            // Once the shown flag is set, the dot stays on every rebind until a tap clears it, and
            // the short-circuit skips saving the notice meanwhile. Otherwise the dot needs a new
            // notice and red_dot 1. Example: stored "A", new "B", red_dot 1 saves "B", shows the
            // dot and sets the flag; after a tap, "B" alone no longer shows it. A new notice is
            // saved even when red_dot is not 1, so that notice can never raise the dot later.
            boolean isShown = isRedDotShown(name);
            if (isShown || (checkRedDotChanged(name, notice, true) && red_dot == 1)) {
                holder.redDotView.setVisibility(View.VISIBLE);
                setRedDotShown(name, true);
            } else {
                holder.redDotView.setVisibility(View.GONE);
            }
        }

        holder.itemView.setOnClickListener(v -> dispatchItemClick(bean, name, holder, v));
    }

    /**
     * The listener runs first. The "_showed" flag is then reset for every name, including message
     * and feedback, so a generic entry needs a new notice before its dot shows again.
     */
    private void dispatchItemClick(AdDataBean bean, String name, MineFunViewHolder holder, View v) {
        if (listener != null) {
            listener.onItemClick(bean);
        }
        if ("setting".equals(name)) {
            holder.redDotView.setVisibility(View.GONE);
            AppSettings.setSettingRemind("0");
        }
        //关掉小红点
        setRedDotShown(name, false);
    }


    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }


    class MineFunViewHolder extends RecyclerView.ViewHolder {

        private GalleryListRecyclingImageView icon;
        private TextView titleView;
        private TextView badgeView;
        private ImageView redDotView;

        public MineFunViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_mine_fun);
            titleView = itemView.findViewById(R.id.txt_mine_fun);
            badgeView = itemView.findViewById(R.id.txt_user_new_msg);
            redDotView = itemView.findViewById(R.id.red_dot);
        }
    }

    public interface MineFunClickListener {
        void onItemClick(AdDataBean bean);
    }

    /**
     * Compares newNotice with the value stored under key, using "default" when nothing is stored,
     * and returns true when they differ. The new value is written only when saveToPrefs is true,
     * with apply(), which writes to disk in the background. Any exception gives false, meaning no
     * change.
     */
    public static boolean checkRedDotChanged(String key, String newNotice, boolean saveToPrefs) {
        SharedPreferences sp;
        try {
            sp = IfengNewsApp.getInstance().getSharedPreferences("red_dot_record", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            String oldNotice = sp.getString(key, "default");
            if (!oldNotice.equals(newNotice)) {
                if (saveToPrefs) {
                    editor.putString(key, newNotice).apply();
                }
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * @return 红点是否显示过
     */
    public static boolean isRedDotShown(String key) {
        return IfengNewsApp.getInstance()
                .getSharedPreferences("red_dot_record", Context.MODE_PRIVATE).getBoolean(key + "_showed", false);
    }

    /**
     * The flag is stored under key + "_showed", so it sits in the same file as the notice for that
     * name without clashing with it. commit() writes to disk before returning, unlike the apply()
     * used above.
     */
    public static void setRedDotShown(String key, boolean isShown) {
        IfengNewsApp.getInstance()
                .getSharedPreferences("red_dot_record", Context.MODE_PRIVATE)
                .edit().putBoolean(key + "_showed", isShown).commit();
    }


}

/*
 * Runs the main screen: a ViewPager of three fragment pages, three tab labels and a cursor image
 * that slides under the selected tab. Tab clicks only change the ViewPager page, and the rest
 * happens in onPageSelected: the cursor moves, the tab selection changes and setActive leaves only
 * the shown fragment active. onStart repeats that activation from the remembered selectedIndex.
 * While the activity is started, a package broadcast receiver updates the install status of
 * download records in gameDetails and then refreshes every fragment.
 */
package com.tortemex.android.games.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.android.games.adapter.TabMainViewPagerAdapter;
import com.tortemex.android.games.bean.DownloadRecord;
import com.tortemex.android.games.bean.GameDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import unnamed.BackwardClickListener;
import unnamed.DownloadManager;
import unnamed.GameConfig;
import unnamed.ReleasablePool;
import unnamed.ResUtil;
import unnamed.StatisticsAgent;
import unnamed.StatisticsConfig;

/**
 * <p>
 * Description:主界面，通过ViewPager承载三个选项卡对应的Fragment
 * </p>
 */
public class TabMainActivity extends FragmentActivity implements
                OnPageChangeListener , OnClickListener
{

    private TextView tabOne, tabTwo, tabThree;
    private ViewPager viewPager;
    private ImageView cursor;
    private int tabWidth;
    private int selectedIndex; // 当前选中的选项卡
    /**
     * The pages in tab order; list indexes are the page positions used by the adapter, onStart and
     * onPageSelected.
     */
    ArrayList<FragmentObject> fragments; // 所拥有的fragment的集合
    private int cursorOffset;
    /**
     * Built with this activity so onReceive can reach gameDetails and fragments; registered in
     * onStart and unregistered in onStop.
     */
    private AppInstallAndUninstallReceiver receiver = new AppInstallAndUninstallReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initStatistics();
        // requestWindowFeature has to run before setContentView, or Android throws; the screen is
        // also fixed to portrait here.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(ResUtil.getLayoutId(this, "games_layout_tab_main"));

        ((ImageButton) findViewById(ResUtil.getId(this, "backward"))).setOnClickListener(
                        new BackwardClickListener(this));

        tabOne = (TextView) this.findViewById(ResUtil.getId(this, "optionsOne"));
        tabTwo = (TextView) this.findViewById(ResUtil.getId(this, "optionsTwo"));
        tabThree = (TextView) this.findViewById(ResUtil.getId(this, "optionsThr"));

        tabOne.setOnClickListener(this);
        tabTwo.setOnClickListener(this);
        tabThree.setOnClickListener(this);
        tabOne.setSelected(true);

        cursor = (ImageView) this.findViewById(ResUtil.getId(this, "cursor"));

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 选项卡宽度
        tabWidth = dm.widthPixels / 3;

        // 根据cursor的图片获取实际图片宽度
        int imgBarWidth = cursor.getDrawable().getIntrinsicWidth();
        // Centers the cursor image inside the first tab: on a 720px screen tabWidth is 240, and a
        // 120px drawable gives (240 - 120) / 2 = 60. The matrix shifts only the image, so later
        // animations can move the view by whole tab widths and the centering is kept.
        cursorOffset = (tabWidth - imgBarWidth) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);
        cursor.setImageMatrix(matrix);

        viewPager = (ViewPager) findViewById(ResUtil.getId(this, "viewPager"));
        // Insertion order sets the page order, which must match the tab indexes 0 to 2 that
        // onClick accepts.
        fragments = new ArrayList<FragmentObject>();
        fragments.add(new PopularizeFragment());
        fragments.add(new CategoryFragment());
        fragments.add(new GiftFragment());
        viewPager.setAdapter(new TabMainViewPagerAdapter(
                        getSupportFragmentManager(), fragments));
        // selectedIndex is still its default 0 here, so the first page shows, matching tabOne
        // being marked selected above.
        viewPager.setCurrentItem(selectedIndex);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // 注册安装与卸载监听器
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        registerReceiver(receiver, filter);
        // 调用选中项对应Fragment的激活方法和非选中项对应的Fragment的反激活方法
        int len = fragments.size();
        for (int i = 0; i < len; i++)
        {
            // Only the fragment at selectedIndex is activated and the others are deactivated, so
            // coming back to the activity restores the state left by the last onPageSelected.
            fragments.get(i).setActive(i == selectedIndex);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        unregisterReceiver(receiver);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The pool is released on every destroy.
        stringPool.release();
        // 销毁安装与卸载监听器
        if (receiver != null)
        {
            // onStop has already unregistered the receiver, and unregisterReceiver throws
            // IllegalArgumentException for a receiver that is not registered, so this exception is
            // caught and ignored.
            try
            {
                unregisterReceiver(receiver);
            }
            catch (Exception e)
            {
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        Object tag = v.getTag();
        // Accepts only a String tag that is exactly one digit from 0 to 2. For example, "1"
        // selects page 1, while null, "3" or "01" are ignored. After this check Integer.valueOf
        // cannot throw.
        if (tag == null || !(tag instanceof String) || !((String) tag).matches("^[0-2]{1}$"))
        {
            return;
        }
        int idx = Integer.valueOf((String) tag);
        // Only changes the page; the cursor, tab selection and fragment activation follow in
        // onPageSelected.
        viewPager.setCurrentItem(idx);
    }

    @Override
    public void onPageScrollStateChanged(int position)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        // 此处实现游标动画
        Animation animation = new TranslateAnimation(selectedIndex * tabWidth,
                        tabWidth * position, 0, 0);
        // The animation starts at selectedIndex * tabWidth, so selectedIndex must keep the old
        // page until the end of this method. For example, going from page 0 to page 2 with
        // tabWidth 240 slides from 0 to 480px. Fill-after keeps the cursor drawn at the end
        // position, because the view itself does not move.
        animation.setFillAfter(true);
        animation.setDuration(100L);
        cursor.startAnimation(animation);
        // 选中不同的选项卡
        switch (position)
        {
            // Exactly one tab is marked selected; a position outside 0 to 2 leaves the tab states
            // unchanged.
            case 0:
                tabOne.setSelected(true);
                tabTwo.setSelected(false);
                tabThree.setSelected(false);
                break;
            case 1:
                tabOne.setSelected(false);
                tabTwo.setSelected(true);
                tabThree.setSelected(false);
                break;
            case 2:
                tabOne.setSelected(false);
                tabTwo.setSelected(false);
                tabThree.setSelected(true);
                break;
        }
        // 调用选中项对应Fragment的激活方法和非选中项对应的Fragment的反激活方法
        int len = fragments.size();
        for (int i = 0; i < len; i++)
        {
            fragments.get(i).setActive(i == position);
        }
        // Set last, because the animation above needed the previous value as its start point.
        selectedIndex = position;
    }

    // 初始化统计系统
    private void initStatistics()
    {
        // Fills in the statistics key, then starts the agent with the application context and
        // binds it to this activity.
        StatisticsConfig.key = GameConfig.statisticsKey;
        StatisticsAgent.setServerUrl("http://stats.example/mstat/index.php?");
        StatisticsAgent.setDebugMode(false);
        StatisticsAgent.init(this.getApplicationContext());
        StatisticsAgent.setReportMode(this.getApplicationContext(), 1);
        StatisticsAgent.bindActivity(this);
    }

    public class AppInstallAndUninstallReceiver extends BroadcastReceiver
    {
        /**
         * The activity whose gameDetails and fragments each broadcast updates.
         */
        final TabMainActivity activity;

        public AppInstallAndUninstallReceiver(TabMainActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // On install or replacement, a record changes only if its "package:" + packageName
            // equals the broadcast data and it is still marked not installed. It is then marked
            // installed and a message with the game name is shown.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)
                            || intent.getAction().equals(
                                            Intent.ACTION_PACKAGE_REPLACED))
            {
                Set<Entry<String, GameDetail>> set = activity.gameDetails
                                .entrySet();
                for (Map.Entry<String, GameDetail> entry : set)
                {
                    DownloadRecord item = entry.getValue().downloadRecord;
                    if (item != null
                                    && item.status == DownloadRecord.STATUS_NOT_INSTALLED
                                    && intent.getDataString().equals(
                                                    "package:" + item.packageName))
                    {
                        item.status = DownloadRecord.STATUS_INSTALLED;
                        StatisticsAgent.showMessage(context, entry.getValue().name + "<安装完成>");
                    }
                }
            }

            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED))
            {
                // On removal, each matching record is set back to not installed whatever its
                // status was, and is also written through DownloadManager.updateRecord.
                DownloadManager manager = new DownloadManager(context);
                Set<Entry<String, GameDetail>> set = activity.gameDetails
                                .entrySet();
                for (Map.Entry<String, GameDetail> entry : set)
                {
                    DownloadRecord item = entry.getValue().downloadRecord;
                    if (item != null
                                    && intent.getDataString().equals(
                                                    "package:" + item.packageName))
                    {
                        item.status = DownloadRecord.STATUS_NOT_INSTALLED;
                        int result = manager.updateRecord(item);
                        if (result == 0)
                        {
                        }
                    }
                }
            }
            // Every broadcast ends with all fragments refreshed, even one that matched no record,
            // so each page can show the current status.
            for (Fragment fragment : activity.fragments)
            {
                ((FragmentObject) fragment).refresh();
            }
        }
    }

    /**
     * 游戏详情集合
     */
    final Map<String, GameDetail> gameDetails = new HashMap<String, GameDetail>();

    /**
     * Released in onDestroy.
     */
    final private ReleasablePool<String> stringPool = new ReleasablePool<String>();
	/**
	 * Returns the map itself, so callers and the receiver read and change the same GameDetail
	 * entries.
	 */
	public Map<String, GameDetail> getGameDetails() {
		return gameDetails;
	}

}

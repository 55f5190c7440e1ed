/*
 * Applies theme values to the top header's views: logo, search box, search icon, channel menu with
 * its edge shadows, add-subscription icon and channel tab strip. Each setter returns early when
 * its view is null, then calls ensureResources. That fills a static `Resources` from the
 * application context unless updateResources already set one. A non-null drawable, or a color
 * string that ColorValidator accepts, is applied; otherwise a bundled resource is used. The
 * setters are independent of each other, and the shared `Resources` is the only state they keep.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.widget.ChannelMenu
import com.tortemex.news2.widget.tablayout.ChannelTabLayout
import com.calrebex.news.R

/**
 * TabTop Theme头部功能控件皮肤
 */
class HeadThemeHelper {

    /**
     * This companion keeps its own Resources field, apart from BottomTabIconHelper's, so updating
     * one helper does not update the other.
     */
    companion object {
        /**
         * Stays null until updateResources or the first ensureResources call. After that each
         * setter reads it with `!!`.
         */
        private var resources: Resources? = null

        fun updateResources(resources: Resources) {
            this.resources = resources
        }

        /**
         * Only loads when the field is null, so an instance passed to updateResources is never
         * overwritten here.
         */
        private fun ensureResources() {
            if (resources == null) {
                resources = IfengNewsApp.getInstance().applicationContext.resources
            }
        }

        /**
         * 设置logo栏theme背景
         * @param [drawable]
         * @param [imageView]
         */
        @SuppressLint("UseCompatLoadingForDrawables")
        fun setLogoImage(drawable: Drawable?, imageView: ImageView?) {
            // A null view means nothing is applied and no Resources are loaded.
            if (imageView == null) {
                return
            }
            ensureResources()
            // A supplied drawable is used as is; only a null one falls back to the bundled logo.
            if (drawable != null) {
                imageView.setImageDrawable(drawable)
            } else {
                imageView.setImageDrawable(resources!!.getDrawable(R.drawable.news_tab_top_logo))
            }
        }

        /**
         * 设置搜索框文字颜色
         * @param [searchTxtColor]
         * @param [textView]
         */
        fun setHeadSearchTextColor(searchTxtColor: String?, textView: TextView?) {
            if (textView == null) {
                return
            }
            ensureResources()
            // An unaccepted or null color string falls back to the bundled text color resource.
            // The raw input is logged either way.
            if (ColorValidator.isValidColor(searchTxtColor)) {
                textView.setTextColor(Color.parseColor(searchTxtColor))
            } else {
                textView.setTextColor(resources!!.getColor(R.color.day_757575_night_84848A))
            }
            AppLogger.verbose("CowManager", "setHeadSearchTxtColor : $searchTxtColor")
        }

        /**
         * 搜索栏背景颜色
         * @param [searchBgColor]
         * @param [relativeLayout]
         */
        @SuppressLint("UseCompatLoadingForDrawables")
        fun setHeadSearchBackground(searchBgColor: String?, relativeLayout: RelativeLayout?) {
            if (relativeLayout == null) {
                return
            }
            ensureResources()
            // A custom color gets a new GradientDrawable filled with it. Its corner radius comes
            // from getDimension, which already returns pixels, so the custom background keeps
            // rounded corners.
            if (ColorValidator.isValidColor(searchBgColor)) {
                val gradientDrawable = GradientDrawable()
                gradientDrawable.setColor(Color.parseColor(searchBgColor))
                gradientDrawable.cornerRadius = resources!!.getDimension(R.dimen.action_item_radius)
                relativeLayout.setBackgroundDrawable(gradientDrawable)
            } else {
                // The fallback is the bundled action-item background rather than a color.
                relativeLayout.setBackgroundDrawable(resources!!.getDrawable(R.drawable.bg_action_item))
            }
            AppLogger.verbose("CowManager", "setHeadSearchBgColor : $searchBgColor")
        }

        /**
         * 搜索图标theme
         * @param [drawable]
         * @param [imageView]
         */
        @SuppressLint("UseCompatLoadingForDrawables")
        fun setSearchIcon(drawable: Drawable?, imageView: ImageView?) {
            if (imageView == null) {
                return
            }
            ensureResources()
            if (drawable != null) {
                imageView.setImageDrawable(drawable)
            } else {
                imageView.setImageDrawable(resources!!.getDrawable(R.drawable.icon_news_search))
            }
        }

        /**
         * 设置tabTop右侧按钮展开项整体背景色
         * @param [bgColor]
         * @param [channelMenu]
         */
        fun setChannelMenuBackground(bgColor: String?, channelMenu: ChannelMenu?) {
            if (channelMenu == null) {
                return
            }
            ensureResources()
            // An accepted string sets a plain background color, and anything else uses the bundled
            // day/night resource.
            if (ColorValidator.isValidColor(bgColor)) {
                channelMenu.setBackgroundColor(Color.parseColor(bgColor))
            } else {
                channelMenu.setBackgroundColor(resources!!.getColor(R.color.day_FFFFFF_night_222226))
            }
            AppLogger.verbose("CowManager", "setHeadChannelMenuBgColor : $bgColor")
        }

        /**
         * tabTop右侧按钮展开项渐变阴影色值
         * @param [shadowColor]
         * @param [leftShadowImg]
         * @param [rightShadowImg]
         */
        fun setChannelMenuShadow(shadowColor: String?, leftShadowImg: ImageView?, rightShadowImg: ImageView?) {
            // Both shadow views are needed; if either is null, neither one changes.
            if (leftShadowImg == null || rightShadowImg == null) {
                return
            }
            ensureResources()

            if (ColorValidator.isValidColor(shadowColor)) {
                // Inserting "00" after "#" builds the same RGB with zero alpha. Example: "#1A2B3C"
                // becomes "#001A2B3C", so each gradient fades from the solid color to fully
                // transparent.
                val gradientColors = intArrayOf(Color.parseColor(shadowColor!!), Color.parseColor(shadowColor.replace("#", "#00")))
                val orientationLeft = GradientDrawable.Orientation.LEFT_RIGHT
                val orientationRight = GradientDrawable.Orientation.RIGHT_LEFT
                // LEFT_RIGHT puts the solid color at the left edge of the left image, and
                // RIGHT_LEFT puts it at the right edge of the right image. Both shadows therefore
                // fade toward the middle.
                val leftGradientDrawable = GradientDrawable(orientationLeft, gradientColors)
                val rightGradientDrawable = GradientDrawable(orientationRight, gradientColors)
                leftShadowImg.setImageDrawable(leftGradientDrawable)
                rightShadowImg.setImageDrawable(rightGradientDrawable)
            } else {
                // The fallback sets drawables by resource id, so the Resources field is not read
                // in this branch.
                leftShadowImg.setImageResource(R.drawable.channelmenu_left_shadow)
                rightShadowImg.setImageResource(R.drawable.channelmenu_right_shadow)
            }
        }

        /**
         * tabTop右侧按钮添加订阅按钮theme
         * @param [drawable]
         * @param [imageView]
         */
        fun setAddSubscriptionIcon(drawable: Drawable?, imageView: ImageView?) {
            if (imageView == null) {
                return
            }
            ensureResources()
            if (drawable != null) {
                imageView.setImageDrawable(drawable)
            } else {
                // Also falls back by resource id, without reading the Resources field.
                imageView.setImageResource(R.drawable.channel_menu_add_subscription)
            }
        }

        /**
         * tabTop tab theme
         * @param [slectColor]
         * @param [nightSlectColor]
         * @param [indicatorColor]
         * @param [channelTabLayout]
         */
        fun setChannelTabColors(slectColor: String?, nightSlectColor: String?,
                                indicatorColor: String?, channelTabLayout: ChannelTabLayout?) {
            if (channelTabLayout == null) {
                return
            }
            ensureResources()

            // All three defaults are read before any check, whether or not the custom strings are
            // valid.
            val head_channel_fontBf = resources!!.getColor(R.color.day_757575_night_84848A)
            val head_channel_font = resources!!.getColor(R.color.day_212223_night_CFCFD1)
            val head_channel_indicatorColor = resources!!.getColor(R.color.day_F54343_night_D33939)

            // Each of the three arguments falls back on its own. Example: if only slectColor is
            // valid, the first color is custom and the other two use their resource defaults. The
            // second argument pairs nightSlectColor with the day_757575_night_84848A default.
            channelTabLayout.setColors(
                    if (ColorValidator.isValidColor(slectColor)) Color.parseColor(slectColor) else head_channel_font,
                    if (ColorValidator.isValidColor(nightSlectColor)) Color.parseColor(nightSlectColor) else head_channel_fontBf,
                    if (ColorValidator.isValidColor(indicatorColor)) Color.parseColor(indicatorColor) else head_channel_indicatorColor)

            // Logs the raw input strings, not the resolved colors, so a rejected value still shows
            // up here.
            AppLogger.verbose("CowManager", "setHeadChannelTab , head_channel_fontAf = " +
                    "$slectColor , head_channel_font = $nightSlectColor , head_channel_indicatorColor = $indicatorColor")
        }

    }
}

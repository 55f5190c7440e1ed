/*
 * Picks the bottom tab bar's icons, tint colors and click-animation URIs from each tab's tag, type
 * and id strings, and keeps white icon variants in a shared cache. All state sits in the companion
 * object, so it is shared across the process: a lazily filled `Resources`, the `nightMode` switch
 * and `drawableCache`. `loadBottomIcons` rebuilds the cache from a tab list, and
 * `getCachedTabIcon` reads it back by the same type keys. When `nightMode` is set it overrides
 * every color and icon choice with white variants. `ThemeUtil.isNightMode()` is a separate flag:
 * it picks the night click animations and stops server-supplied colors from being used.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import com.tortemex.news2.IfengNewsApp
import com.calrebex.news.R

/**
 * TabBottom图标缓存辅助类
 * 目的：管理底部图标的加载、缓存和状态切换。
 */
class BottomTabIconHelper {

    /**
     * Everything lives in the companion object, so callers use it without an instance and every
     * caller shares the same state.
     */
    companion object {

        /**
         * Used only by the verbose log in the unselected branch of getTabColor.
         */
        private val logTag: String = "CowTabMainBottomHelper"

        // 为 true 时底部按钮统一使用白色图标和文字颜色
        @get:JvmName("isNightMode")
        var nightMode = false

        /**
         * Stays null until updateResources is called or ensureResources first runs. A later
         * updateResources call replaces it.
         */
        private var resources: Resources? = null

        // 缓存底部各项的白色图标，键为底部项的 type
        val drawableCache = HashMap<String, Drawable>()

        fun updateResources(resources: Resources) {
            this.resources = resources
        }

        /**
         * Only fills the field when it is null and never replaces an instance that is already set.
         * Later `resources!!` reads depend on this having run first.
         */
        private fun ensureResources() {
            if (resources == null) {
                resources = IfengNewsApp.getInstance().applicationContext.resources
            }
        }

        /**
         * 加载底部白色图标到本地缓存
         * @param [bottomIcons] 底部图标列表
         */
        @SuppressLint("UseCompatLoadingForDrawables")
        fun loadBottomIcons(bottomIcons: List<TabItem>) {
            // Clearing first means a type missing from the new list cannot keep an icon from an
            // earlier load.
            drawableCache.clear()
            ensureResources()
            // Each item is keyed by its type, not its id. A null type throws at `type!!`, and when
            // two items share a type the later one wins.
            for (tabItem in bottomIcons!!) {
                // The tag picks the branch. "channel" and any unknown tag get the default white
                // icon, and "special" switches on the type. Example: tag "special" with type
                // "bottomNavMine" stores tab_white_account under the key "bottomNavMine".
                if (tabItem.tag == "channel") {
                    drawableCache.put(tabItem.type!!, resources!!.getDrawable(R.drawable.tab_white_default))
                } else if (tabItem.tag == "special") {
                    // "square" and "bottomNavCard" share one icon, and special types not listed
                    // here fall back to the default white icon.
                    when (tabItem.type) {
                        "square", "bottomNavCard" -> drawableCache.put(tabItem.type!!, resources!!.getDrawable(R.drawable.tab_white_square))
                        "bottomNavSVideo" -> drawableCache.put(tabItem.type!!, resources!!.getDrawable(R.drawable.tab_white_short_video))
                        "bottomNavMine" -> drawableCache.put(tabItem.type!!, resources!!.getDrawable(R.drawable.tab_white_account))
                        "bottomNavNews" -> drawableCache.put(tabItem.type!!, resources!!.getDrawable(R.drawable.tab_white_news))
                        "bottomNavVideo" -> drawableCache.put(tabItem.type!!, resources!!.getDrawable(R.drawable.tab_white_video))
                        else -> drawableCache.put(tabItem.type!!, resources!!.getDrawable(R.drawable.tab_white_default))
                    }
                } else {
                    drawableCache.put(tabItem.type!!, resources!!.getDrawable(R.drawable.tab_white_default))
                }
            }
        }

        /**
         * 给底部按钮上色
         * @param [type] 底部按钮type
         * @param [bb] 是否为选中状态
         * @param [unselectedColor] 底部按钮未选中状态颜色
         * @param [selectedColor] 底部按钮选中颜色
         * @return 颜色值
         */
        fun getTabColor(type: String?, bb: Boolean, unselectedColor: String?, selectedColor: String?): Int {
            // Order of precedence: nightMode first, then a valid caller color in day theme, then a
            // resource default. Example: selected, nightMode false, selectedColor "#FF8800",
            // ThemeUtil day theme gives Color.parseColor("#FF8800") = 0xFFFF8800.
            ensureResources()
            // In nightMode the type and both supplied color strings are ignored, and only the
            // selected state matters.
            if (nightMode) {
                if (bb) {
                    return resources!!.getColor(R.color.white)
                } else {
                    return resources!!.getColor(R.color.color_B3FFFFFF)
                }
            } else {
                if (bb) {
                    //选中状态
                    if (ColorValidator.isValidColor(selectedColor) && !ThemeUtil.isNightMode()) {
                        return Color.parseColor(selectedColor)
                    } else {
                        // The type is compared, not the id. Only "bottomNavVideo" gets its own
                        // selected color, and a null type gets the general one.
                        if ("bottomNavVideo" == type) {
                            return resources!!.getColor(R.color.day_BD974C_night_B3965D)
                        } else {
                            return resources!!.getColor(R.color.day_F54343_night_D33939)
                        }
                    }
                } else {
                    //未选中的状态
                    if (ColorValidator.isValidColor(unselectedColor) && !ThemeUtil.isNightMode()) {
                        //可以换背景色
                        AppLogger.verbose(logTag, type + "====" + unselectedColor)
                        // Reached only when ColorValidator accepts the string and ThemeUtil
                        // reports day theme. Otherwise the shared unselected resource color is
                        // returned.
                        return Color.parseColor(unselectedColor)
                    } else {
                        return resources!!.getColor(R.color.day_4D4D4D_night_A6A6AD)
                    }
                }
            }
        }

        /**
         * 获取底部按钮的icon
         * @param [type] 底部按钮type
         * @param [id] 底部按钮id
         * @param [isSelected] 是否选中
         * @return [Drawable]
         */
        @SuppressLint("UseCompatLoadingForDrawables")
        fun getTabIcon(type: String, id: String, isSelected: Boolean): Drawable? {
            // In nightMode every tab gets the same white default icon, whether it is selected or
            // not.
            ensureResources()
            if (nightMode) {
                return resources!!.getDrawable(R.drawable.tab_white_default)
            }

            // "channel" and unknown types get fixed selected/unselected pairs. "special" hands the
            // id to getSpecialTabIcon, so for special tabs the id, not the type, picks the icon.
            when (type) {
                "channel" -> if (isSelected) {
                    return resources!!.getDrawable(R.drawable.square_015)
                } else {
                    return resources!!.getDrawable(R.drawable.square_001)
                }
                "special" -> {
                    return getSpecialTabIcon(id, isSelected)
                }
                else -> if (isSelected) {
                    return resources!!.getDrawable(R.drawable.news_015)
                } else {
                    return resources!!.getDrawable(R.drawable.news_001)
                }
            }
        }

        /**
         * 获取特殊按钮的icon
         * @param [id] 底部按钮id
         * @param [isSelected] 是否选中
         * @return [Drawable]
         */
        @SuppressLint("UseCompatLoadingForDrawables")
        fun getSpecialTabIcon(id: String, isSelected: Boolean): Drawable? {
            // Does not call ensureResources, so resources must already be set, as it is when
            // reached through getTabIcon. "bottomNavFind" and "bottomNavOlympiad" return one
            // drawable whatever the selection state.
            when (id) {
                "bottomNavNews" -> if (isSelected) {
                    return resources!!.getDrawable(R.drawable.news_015)
                } else {
                    return resources!!.getDrawable(R.drawable.news_001)
                }

                "bottomNavVideo" -> if (isSelected) {
                    return resources!!.getDrawable(R.drawable.video_015)
                } else {
                    return resources!!.getDrawable(R.drawable.video_001)
                }

                "bottomNavFind" -> {
                    return resources!!.getDrawable(R.drawable.find_tab_menu_unchecked)
                }

                "bottomNavMine" -> if (isSelected) {
                    return resources!!.getDrawable(R.drawable.account_015)
                } else {
                    return resources!!.getDrawable(R.drawable.account_001)
                }

                "bottomNavOlympiad" -> {
                    return resources!!.getDrawable(R.drawable.olympic_tab_icon)
                }

                else -> {
                }
            }

            // Ids not matched above end up here and get the square icon pair.
            if (isSelected) {
                return resources!!.getDrawable(R.drawable.square_015)
            } else {
                return resources!!.getDrawable(R.drawable.square_001)
            }

        }

        /**
         * 获取底部按钮点击动效
         * @param [type] 底部按钮type
         * @param [id] 底部按钮id
         * @return [Uri]
         */
        fun getTabClickAnimUri(type: String, id: String): Uri? {

            // Uses only ThemeUtil.isNightMode() and never the nightMode field. It needs no
            // Resources, because DrawableUtil builds the URI from the resource id.
            when (type) {
                "channel" ->
                    if (ThemeUtil.isNightMode()) {
                        return DrawableUtil.getResourceUri(R.drawable.click_anim_square_tab_night)
                    } else {
                        return DrawableUtil.getResourceUri(R.drawable.click_anim_square_tab)
                    }
                "special" ->
                    //特殊项
                    return getSpecialClickAnimUri(id)
                else ->
                    //普通项
                    if (ThemeUtil.isNightMode()) {
                        return DrawableUtil.getResourceUri(R.drawable.click_anim_news_tab_night)
                    } else {
                        return DrawableUtil.getResourceUri(R.drawable.click_anim_news_tab)
                    }
            }

        }

        /**
         * 获取底部按钮特殊点击动效
         * @param [source] 底部按钮id
         * @return [Uri]
         */
        private fun getSpecialClickAnimUri(source: String?): Uri? {
            // A null or unmatched source falls through to the news animation pair below, the same
            // one "bottomNavNews" gets.
            when (source) {
                "bottomNavNews" -> if (ThemeUtil.isNightMode()) {
                    return DrawableUtil.getResourceUri(R.drawable.click_anim_news_tab_night)
                } else {
                    return DrawableUtil.getResourceUri(R.drawable.click_anim_news_tab)
                }
                "bottomNavVideo" -> //视频项
                    if (ThemeUtil.isNightMode()) {
                        return DrawableUtil.getResourceUri(R.drawable.click_anim_video_tab_night)
                    } else {
                        return DrawableUtil.getResourceUri(R.drawable.click_anim_video_tab)
                    }
                "bottomNavMine" -> //我的项
                    if (ThemeUtil.isNightMode()) {
                        return DrawableUtil.getResourceUri(R.drawable.click_anim_account_tab_night)
                    } else {
                        return DrawableUtil.getResourceUri(R.drawable.click_anim_account_tab)
                    }
                "square" ->
                    if (ThemeUtil.isNightMode()) {
                        return DrawableUtil.getResourceUri(R.drawable.click_anim_square_tab_night)
                    } else {
                        return DrawableUtil.getResourceUri(R.drawable.click_anim_square_tab)
                    }
                else -> {
                }
            }

            if (ThemeUtil.isNightMode()) {
                return DrawableUtil.getResourceUri(R.drawable.click_anim_news_tab_night)
            } else {
                return DrawableUtil.getResourceUri(R.drawable.click_anim_news_tab)
            }

        }

        /**
         * 获取底部按钮的缓存
         * @param [tabId] 底部按钮id
         * @return 缓存的图标，没有时为 null
         */
        fun getCachedTabIcon(tabId: String): Drawable? {
            // Returns null until loadBottomIcons has run, or when no item had this key. Keys are
            // the type strings that loadBottomIcons stored, whatever this parameter is called.
            return drawableCache.get(tabId)
        }

        /**
         * 判断是否是普通底部项（非特殊处理）
         * @param [tabType] 底部按钮type
         * @param [tabId] 底部按钮id
         * @return [Boolean]
         */
        fun isPlainTab(tabType: String, tabId: String): Boolean {
            // Returns false only for a "special" type whose id is "bottomNavFind" or
            // "bottomNavOlympiad", the two ids whose icons in getSpecialTabIcon do not change with
            // selection. Example: ("special", "bottomNavFind") gives false, and ("channel",
            // "bottomNavFind") gives true.
            return  !(tabType == "special" &&
                    !tabId.isNullOrEmpty() &&
                    ("bottomNavFind" == tabId || "bottomNavOlympiad" == tabId)
                    )
        }
    }
}

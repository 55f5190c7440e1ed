/*
 * Resolves image names from config beans to files under <cowDir>/<id>/image and turns them into a
 * shared tab style and a list of bottom navigation items. Each file is either decoded into a
 * drawable or returned as a path, and only when it exists. Results go into companion-object state
 * shared by every instance: updatePersonalTab fills tabStyle, setTabItems rebuilds tabItems, and
 * updateBottomNavData can only refresh items that setTabItems created earlier. loadCowConfig
 * fetches a config in the background and hands it on only when its MD5 differs from the stored
 * one.
 */
package unnamed

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils

import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.bean.BottomNavBean
import com.tortemex.news2.cow_config.bean.CowConfigBean
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import java.io.File

@NBSInstrumented
class CowResourceManager {
    /**
     * Last path segment that getImagePath appends after the resource id.
     */
    private val imageDir = "image"
    private val tagName = "CowManager"

    /**
     * Shared by all instances, so a style or item list built through one instance is seen through
     * every other one.
     */
    companion object CowStateAccessor {
        var cowOpened = false
        var tabStyle: TabStyle? = null
        var tabItems: ArrayList<TabItem> = ArrayList()
    }

    // Reuses the cached image directory while it still belongs to the given resource id.
    private fun getImagePath(id: String): String {
        // The cached path is reused whenever it ends with the id's image folder. Otherwise it is
        // rebuilt and cached, e.g. id "abc" gives <cowDir>/abc/image.
        return (if (!TextUtils.isEmpty(resourceDir) &&
            resourceDir!!.endsWith(File.separator + id + File.separator + imageDir)) resourceDir
        else CowManager.getCowDir() + File.separator + id + File.separator + imageDir)!!.also { resourceDir = it }
    }

    /**
     * Returns null when the name is empty, when no file exists at <image dir>/<name>, or when
     * anything throws while decoding, so callers can pass the result straight to a setter.
     */
    private fun getDrawableFromCow(name: String?, fileDir: String): Drawable? {
        try {
            if (!TextUtils.isEmpty(name)) {
                val imgPath = getImagePath(fileDir) + File.separator + name
                val file = File(imgPath)
                if (file.exists()) {
                    val bitmap = NBSBitmapFactoryInstrumentation.decodeFile(imgPath)
                    return BitmapDrawable(bitmap)
                }
                return null
            }
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Same lookup as getDrawableFromCow, but returns the absolute path string instead of decoding
     * it, so no bitmap is loaded here.
     */
    private fun getDrawableUriFromCow(name: String?, fileDir: String): String? {
        try {
            if (!TextUtils.isEmpty(name)) {
                val imgPath = getImagePath(fileDir) + File.separator + name
                val file = File(imgPath)
                if (file.exists()) {
                    return imgPath
                }
                return null
            }
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Single-slot cache for getImagePath. It is null until the first lookup, and switching between
     * two ids rebuilds the path on every call.
     */
    private var resourceDir: String? = null

    /**
     * 递归删除目录下的所有文件及子目录下所有文件
     */
    fun deleteRecursive(fileOrDirectory: File?) {
        // A null argument is ignored, which lets callers pass a possibly missing directory without
        // checking it first.
        if (fileOrDirectory == null) {
            return
        }
        if (fileOrDirectory.isFile) {
            fileOrDirectory.delete()
            return
        } else if (fileOrDirectory.isDirectory) {
            // listFiles returns null on an I/O error. The method then returns without deleting the
            // directory itself.
            val files = fileOrDirectory.listFiles()
            if (files == null) {
                return
            }
            for (child in files) deleteRecursive(child)
        }
        // Reached for a directory after its children are removed, and also for a path that is
        // neither a file nor a directory, where delete simply fails.
        fileOrDirectory.delete()
    }

    /**
     * Copies every header field of the bean onto a fresh TabStyle, storing it in the shared
     * tabStyle as well as returning it. Image-backed fields go through the cow image folder for
     * cowResourceId, and the rest are copied as plain strings.
     */
    fun updatePersonalTab(
        bean: CowConfigBean,
        cowResourceId: String
    ): TabStyle {
        val result = TabStyle()
        result.setIcon(getDrawableFromCow(bean.head_logo, cowResourceId))
        result.setSelectedIcon(getDrawableFromCow(bean.head_nightLogo, cowResourceId))
        result.setTitle(getDrawableUriFromCow(bean.head_discoverIcon, cowResourceId))
        result.setSubtitle(
            getDrawableUriFromCow(
                bean.head_discoverNightIcon,
                cowResourceId
            )
        )
        result.setNormalTextColor(
            getDrawableUriFromCow(
                bean.head_discoverDynamicUrl,
                cowResourceId
            )
        )
        result.setSelectedTextColor(
            getDrawableUriFromCow(
                bean.head_discoverNightDynamicUrl,
                cowResourceId
            )
        )
        val dynamicNum = IntParser.parseInt(bean.head_discoverDynamicNum)
        result.setBadgeCount(dynamicNum)
        // Visible when the day URL is set, or when only the night URL is set and the count is
        // positive. For example, an empty day URL, a night URL "x" and a count of "3" give true,
        // while a count of "0" gives false.
        result.setVisible(
            !TextUtils.isEmpty(
                bean.head_discoverDynamicUrl
            ) ||
                    (!TextUtils.isEmpty(bean.head_discoverNightDynamicUrl) &&
                            dynamicNum > 0)
        )
        result.setBadgeText(getDrawableUriFromCow(bean.head_bg, cowResourceId))
        result.setBadgeColor(getDrawableUriFromCow(bean.head_nightBg, cowResourceId))
        result.setBackground(getDrawableFromCow(bean.head_search_url, cowResourceId))
        result.setSelectedBackground(
            getDrawableFromCow(
                bean.head_search_nightUrl,
                cowResourceId
            )
        )
        result.setIconUrl(bean.head_search_txtColor)
        result.setSelectedIconUrl(bean.head_search_nightTxtColor)
        result.setLinkUrl(bean.head_search_bgColor)
        result.setTag(bean.head_search_nightBgColor)
        result.setPlaceholder(getDrawableFromCow(bean.head_channel_url, cowResourceId))
        result.setSelectedPlaceholder(
            getDrawableFromCow(
                bean.head_channel_nightUrl,
                cowResourceId
            )
        )
        result.setDetail(bean.head_channel_bgColor)
        result.setRemark(bean.head_channel_nightBgColor)
        result.setDescription(bean.head_channel_font)
        result.setHint(bean.head_channel_nightFont)
        result.setNote(bean.head_channel_fontAf)
        result.setLabel(bean.head_channel_nightFontAf)
        result.setCaption(bean.head_channel_indicatorColor)
        result.setFooter(bean.head_channel_nightIndicatorColor)
        tabStyle = result
        return tabStyle!!
    }

    /**
     * Refreshes tabItems in place rather than rebuilding the list. Nothing happens unless
     * setTabItems has already filled tabItems and the new list is non-empty.
     */
    fun updateBottomNavData(bottomNavBeanList: List<BottomNavBean>?, cowResourceId: String) {
        if (!EmptyUtils.isEmpty(bottomNavBeanList) &&
            !EmptyUtils.isEmpty(tabItems)
        ) {
            AppLogger.verbose(
                tagName,
                ("updateBottomNavData, cowResourceId = " + cowResourceId)
            )
            for (item in tabItems) {
                // The item's tag is matched against navType and its type against navId, mirroring
                // how updateTabItem wrote them. Items with no matching bean keep their old values.
                findBottomNavBean(item.getTag(), item.getType(), bottomNavBeanList)?.let { itemBean ->
                    updateTabItem(
                        itemBean,
                        item,
                        cowResourceId
                    )
                    AppLogger.verbose(
                        tagName,
                        ("updateBottomNavData, update navType = " + item.getTag() +
                                " , navId = " + item.getType())
                    )
                }
            }
        }
    }

    /**
     * Returns null for an empty or null list or an empty navType. A null navId matches a bean
     * whose navId is also null, since TextUtils.equals treats two nulls as equal.
     */
    private fun findBottomNavBean(
        navType: String?,
        navId: String?,
        bottomNavBeanList: List<BottomNavBean>?
    ): BottomNavBean? {
        if (EmptyUtils.isEmpty(bottomNavBeanList) ||
            EmptyUtils.isEmpty(navType) ||
            bottomNavBeanList == null
        ) return null
        // With duplicate navType/navId pairs, the first bean in list order wins.
        for (item in bottomNavBeanList) {
            if (TextUtils.equals(item.navType, navType) && TextUtils.equals(
                    item.navId, navId
                )
            ) {
                return item
            }
        }
        return null
    }

    /**
     * Fills an existing item in place, or a new TabItem when tabItem is null. A null bean yields
     * null, which drops any freshly created item.
     */
    private fun updateTabItem(
        bottomNavBean: BottomNavBean?,
        tabItem: TabItem?,
        cowResourceId: String
    ): TabItem? {
        var tabItem = tabItem
        if (tabItem == null) {
            tabItem = TabItem()
        }
        if (bottomNavBean != null) {
            tabItem.setType(bottomNavBean.navId)
            tabItem.setLink(bottomNavBean.navTitle)
            tabItem.setTag(bottomNavBean.navType)
            tabItem.setSelectedTitle(bottomNavBean.remindType)
            tabItem.setExtra(bottomNavBean.navImg)
            tabItem.setChannelDetail(bottomNavBean.channelDetail)
            tabItem.setSelectedColor(bottomNavBean.nav_font)
            tabItem.setNavId(bottomNavBean.nav_fontClick)
            tabItem.setNormalIcon(getDrawableFromCow(bottomNavBean.navClickIcon, cowResourceId))
            tabItem.setSelectedIcon(
                getDrawableFromCow(
                    bottomNavBean.navClickNightIcon,
                    cowResourceId
                )
            )
            tabItem.setNormalColor(
                getDrawableUriFromCow(
                    bottomNavBean.navClickDynamicIcon,
                    cowResourceId
                )
            )
            tabItem.setNormalBackground(
                getDrawableFromCow(
                    bottomNavBean.navBeforeIcon,
                    cowResourceId
                )
            )
            tabItem.setSelectedBackground(
                getDrawableFromCow(
                    bottomNavBean.navBeforeNightIcon,
                    cowResourceId
                )
            )
            tabItem.setTitle(
                getDrawableUriFromCow(
                    bottomNavBean.navClickNightDynamicIcon,
                    cowResourceId
                )
            )
            return tabItem
        }
        return null
    }

    /**
     * A null or empty list leaves the current tabItems untouched. Otherwise the list is cleared
     * and rebuilt in the order of the beans.
     */
    fun setTabItems(bottomNavBeanList: List<BottomNavBean>?, cowResourceId: String) {
        if (EmptyUtils.isNotEmpty(bottomNavBeanList)) {
            tabItems.clear()
            if (bottomNavBeanList != null) {
                for (item in bottomNavBeanList) {
                    updateTabItem(item, null, cowResourceId)?.let { tabItems.add(it) }
                }
            }
        }
    }

    fun loadCowConfig(cowManager: CowManager?) {
        val listener: BeanLoadListener<CowConfigBean> = object : BeanLoadListener<CowConfigBean> {
            override fun loadComplete(context: BeanLoadTask<*, *, CowConfigBean>) {
                val newCowConfigBean = context.getResult()
                AppLogger.verbose(this@CowResourceManager.tag, "success${newCowConfigBean}")
                // A missing or invalid config stops here, so neither the MD5 check nor the update
                // runs.
                if (newCowConfigBean == null || BottomNavValidator.isInvalidConfig(newCowConfigBean))
                    return
                val gson = Gson()
                val cowConfigJson = NBSGsonInstrumentation.toJson(gson, newCowConfigBean)
                val resultMd5 = ChannelIdGenerator.md5(cowConfigJson)
                // Defaults to "" when no MD5 is stored yet, so the first valid config always
                // differs and gets applied.
                val localCowMd5 = AppSettings.getString3(
                    IfengNewsApp.getInstance(),
                    "cow_config_md5", ""
                )
                AppLogger.verbose(
                    this@CowResourceManager.tag,
                    ("resultMd5 = " + resultMd5 + " , localCowMd5 = " + localCowMd5)
                )
                // Skips the update when hashing produced nothing or the serialized config is
                // unchanged. Only a changed config reaches updateCowConfig, together with its new
                // MD5.
                if (resultMd5 == null || localCowMd5 == resultMd5) return
                cowManager?.updateCowConfig(newCowConfigBean, resultMd5)
            }

            override fun loadFail(context: BeanLoadTask<*, *, CowConfigBean>) {
                AppLogger.verbose(this@CowResourceManager.tag, "fail")
            }

            override fun postExecut(context: BeanLoadTask<*, *, CowConfigBean>) {}
        }
        val param = UrlBuilder.buildUrl(AppConfig.cowConfigUrl)
        // The request URL comes from the configured address. The response is parsed into
        // CowConfigBean and delivered to the listener above.
        val task = BeanLoadTask<String, Any?, CowConfigBean>(
            param,
            listener,
            CowConfigBean::class.java,
            ResponseParsers.createCowConfigParser(),
            257
        )
        IfengNewsApp.getBeanLoader().load(task)
    }

    /**
     * Exposes tagName so the anonymous listener can log under the same tag as this class.
     */
    val tag: String
        get() = this.tagName
}

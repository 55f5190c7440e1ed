/*
 * Composes a community post as an ordered list of title, text and image items held in
 * contentLiveData and rendered by RTListAdapter. Edits come back through the RTEditorCallback,
 * which writes text into the items in place or replaces the list when an image is removed. Picking
 * images inserts image and empty-text pairs after the focused item. Submitting first uploads any
 * local image files, stores the returned URLs on the image items, then posts a form with the
 * title, the JSON content and the optional group and community ids. A horizontal row of group
 * chips, loaded from the server when a community id is present, sets the optional group id.
 */
package com.tortemex.news2.lun_tan

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.util.ArrayMap
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.GsonBuilder
import com.tortemex.news2.Config
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tortemex.news2.bean.TransmissionFileBean
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.lun_tan.bean.CommunityPublishGroupBean
import com.tortemex.news2.lun_tan.richtexteditor.RTEditorUtil
import com.tortemex.news2.lun_tan.richtexteditor.RTItemBean
import com.tortemex.news2.lun_tan.richtexteditor.RTListAdapter
import com.tortemex.news2.util.StatisticUtil
import com.jaltavia.app.BaseFragmentActivity
import com.zhihu.matisse.MimeType
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import unnamed.AppSettings
import unnamed.AppStateUtil
import unnamed.ConfirmDialog
import unnamed.CustomListRequest
import unnamed.HttpClientHolder
import unnamed.ListUtils
import unnamed.LoadCallback
import unnamed.LoadingDialog
import unnamed.PhotoPicker
import unnamed.PickerImageEngine
import unnamed.RTEditorCallback
import unnamed.TipHelper
import unnamed.ToastUtil
import unnamed.UploadCallback
import unnamed.UploadManager
import unnamed.UrlBuilder
import unnamed.UserAccountPrefs
import unnamed.BeanLoadTask
import unnamed.ResponseParsers
import java.io.IOException

class RTEditorActivity : BaseFragmentActivity() {

    /**
     * Read from the intent; when non-null it triggers the group request in onCreate and is sent as
     * the communityId form field.
     */
    private var communityId: String? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: RTListAdapter? = null
    private var toolbarBottomInput: LinearLayout? = null
    private var selectImageButton: ImageView? = null
    private var titleView: TextView? = null
    /**
     * Null until a group chip is tapped, and an empty string after the selected chip is tapped
     * again; any non-null value, empty included, is added as the groupId form field.
     */
    private var selectedGroupId: String? = null
    private var groupScrollView: HorizontalScrollView? = null
    private var showView: View? = null
    private var communityTitle: String? = null
    /**
     * Sent as the ref of the page statistic.
     */
    private var communityStaticId: String? = null
    /**
     * A new dialog is created on each submit and dismissed on every failure path and on a parsed
     * response.
     */
    private var loadingDialog: LoadingDialog? = null

    companion object {
        /**
         * Matches the check in onActivityResult, so picker results arrive there.
         */
        const val REQUEST_CODE_PICK_IMAGE: Int = 23
        const val LOG_TAG = "RTEditorActivityLog"
        /**
         * Matches the check in onRequestPermissionsResult; other request codes go to the
         * superclass.
         */
        const val REQUEST_CODE_STORAGE_PERMISSION: Int = 124
        /**
         * Form field names used by buildPublishBody.
         */
        const val KEY_GROUP_ID = "groupId"
        const val KEY_TITLE = "title"
        const val KEY_CONTENT = "content"
        const val KEY_COMMUNITY_ID = "communityId"
    }

    override fun initIntentData() {
        super.initIntentData()
        // A missing extra leaves the field null, and a null communityId skips group loading in
        // onCreate.
        communityId = getExtra("extra.com.ifeng.news2.community_id") as String?
        communityTitle = getExtra("extra.com.ifeng.news2.community_title") as String?
        communityStaticId = getExtra("extra.com.ifeng.news2.community_staticid") as String?
    }

    /**
     * Holds the editor's items in order. Adding or removing items always assigns a new list, so
     * the observer resubmits it to the adapter and re-evaluates the send button.
     */
    private val contentLiveData = MutableLiveData<List<RTItemBean>>()
    /**
     * Adapter position of the item that has focus, or -1 when none has. A value of -1 makes the
     * image button and a returning picker result do nothing.
     */
    private var currentEditPosition: Int = -1
    private val editListener = object : RTEditorCallback {
        // Stores the text on the existing bean without reassigning the LiveData, so the list is
        // not resubmitted; only the send button icon is refreshed.
        override fun onTextChanged(position: Int, editable: Editable?) {
            val itemBean = adapter?.getItemByPosition(position)
            itemBean?.apply { info = editable.toString() }
            val isValid = hasValidContent()
            updateSendButton(isValid)
        }

        // Removes an image and joins the text items on each side of it. Example: [title, text "A",
        // img, text "B"] with position 2 becomes [title, "A\nB"]. If "B" is empty, "A" is kept
        // unchanged. If the neighbours are not both text items, only the image is removed.
        override fun onImageClose(position: Int, item: RTItemBean?) {
            val list = contentLiveData.value?.toMutableList() ?: return
            val prevIndex = position - 1
            val nextIndex = position + 1

            val prevItem = list.getOrNull(prevIndex)
            val nextItem = list.getOrNull(nextIndex)

            if (prevItem != null && nextItem != null
                    && "text".equals(prevItem.type)
                    && "text".equals(nextItem.type)) {

                // A copy is changed so the bean held by the previous list stays as it was.
                val mergedItem = prevItem.copy()
                if (!TextUtils.isEmpty(nextItem.info)) {
                    mergedItem.info = prevItem.info + "\n" + nextItem.info
                }
                list[prevIndex] = mergedItem
                // nextIndex is removed before position; because it is the higher index, position
                // still points at the image afterwards.
                list.removeAt(nextIndex)
            }

            list.removeAt(position)
            contentLiveData.value = list
        }

        // Images are inserted after the focused item, so the image button is hidden while the
        // title has focus. Losing focus resets the position to -1.
        override fun onFocusChanged(position: Int, info: RTItemBean?, focus: Boolean) {
            if (focus) {
                currentEditPosition = position
                if ("title".equals(info?.type)) {
                    findViewById<ImageView>(R.id.btn_select_img).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.btn_select_img).visibility = View.VISIBLE
                }
            } else {
                currentEditPosition = -1
            }
        }
    }

    private fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        val currentFocus = currentFocus
        // Nothing is done when no view has focus, because there is then no window token to hide
        // the keyboard from.
        if (imm.isActive() && currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0)
        }
    }

    /**
     * Only the icon changes; the send click handler checks validity again itself.
     */
    private fun updateSendButton(activated: Boolean) {
        if (activated) {
            findViewById<ImageView>(R.id.btn_send).setImageDrawable(resources.getDrawable(R.drawable.icon_right_btn))
        } else {
            findViewById<ImageView>(R.id.btn_send).setImageDrawable(resources.getDrawable(R.drawable.icon_right_show_btn_gray))
        }
    }

    /**
     * Needs a non-empty title plus at least one non-empty text item or one image with a URI.
     * Example: [title "Hi", text ""] gives false, and adding an image makes it true. The !!
     * requires initDefaultItems to have set the list first.
     */
    private fun hasValidContent(): Boolean {
        val currentList = contentLiveData.value!!
        if (currentList.size < 2) {
            return false
        }

        var hasTitle = false
        var hasText = false
        var hasImage = false

        for (i in currentList) {
            if ("title".equals(i.type) && !TextUtils.isEmpty(i.info)) {
                hasTitle = true
            }
            if ("text".equals(i.type) && !TextUtils.isEmpty(i.info)) {
                hasText = true
            }
            if ("img".equals(i.type) && i.imgUri != null) {
                hasImage = true
            }
        }

        return hasTitle && (hasText || hasImage)
    }

    /**
     * The editor starts with a title and one empty text item, which is the two-item state that
     * hasValidContent and the tap handler test for.
     */
    private fun initDefaultItems() {
        val title = RTItemBean()
        title.type = "title"
        val text = RTItemBean()
        text.type = "text"
        text.info = ""
        text.hintText = "请输入内容"
        val list = mutableListOf<RTItemBean>(title, text)
        // Setting the value here fires the observer registered in initViews, which renders the
        // first list.
        contentLiveData.value = list
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        recyclerView = findViewById<RecyclerView?>(com.calrebex.news.R.id.rv_rich_text_list)
        groupScrollView = findViewById<HorizontalScrollView?>(com.calrebex.news.R.id.horizon_scroll)
        titleView = findViewById<TextView?>(R.id.tv_title)
        titleView?.text = communityTitle
        showView = findViewById<View?>(R.id.view_show)

        adapter = RTListAdapter(editListener)
        // Registered with this activity as lifecycle owner, so list updates reach the adapter only
        // while the activity is started.
        contentLiveData.observe(this, Observer { t: List<RTItemBean>? ->
            adapter?.submitList(t)
            val isValid = hasValidContent()
            updateSendButton(isValid)
        })

        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = adapter

        toolbarBottomInput = findViewById<LinearLayout?>(R.id.toolbar_bottom_input)
        selectImageButton = findViewById<ImageView?>(com.calrebex.news.R.id.btn_select_img)

        findViewById<ImageView>(com.calrebex.news.R.id.btn_select_img).setOnClickListener(View.OnClickListener { v: View? ->
            if (currentEditPosition < 0) {
                return@OnClickListener
            }

            hideKeyboard()

            // With write permission the picker opens at once; otherwise the picker is opened from
            // onRequestPermissionsResult once permission is granted.
            if (getHelper().hasWritePermission()) {
                openImagePicker()
            } else {
                requestStoragePermission()
            }
        })

        findViewById<ImageView>(com.calrebex.news.R.id.btn_send).setOnClickListener(View.OnClickListener { v: View? ->
            if (hasValidContent()) {
                submitPost()
            }
        })

        // Closing asks for confirmation; finish() runs only from the dialog's confirm callback.
        findViewById<ImageView>(R.id.btn_close).setOnClickListener(View.OnClickListener { v: View? ->
            val dialog = ConfirmDialog(this@RTEditorActivity)
            dialog.setListener(object : ConfirmDialog.Listener {
                override fun confirm() {
                    dialog.dismiss()
                    finish()
                }
            })
            dialog.show()
        })

        val gestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                val value = contentLiveData.getValue()
                // Only when the list holds just the default title and text does a tap on the list
                // move focus to the second child and open the keyboard, so tapping empty space
                // starts typing.
                if (value != null && value.size == 2) {
                    findViewById<RecyclerView>(R.id.rv_rich_text_list).getChildAt(1).requestFocus()
                    val viewByPosition = findViewById<RecyclerView>(R.id.rv_rich_text_list).getChildAt(1)
                    showSoftInput2(viewByPosition)
                }
                return true
            }
        })

        // The detector's return value becomes the touch listener's result, which tells the
        // RecyclerView whether the event was consumed.
        findViewById<RecyclerView>(R.id.rv_rich_text_list).setOnTouchListener(
                View.OnTouchListener { v, event -> gestureDetector.onTouchEvent(event) })
    }

    private fun openImagePicker() {
        // Lets the user pick up to 9 JPEG, PNG or GIF images; the result returns to
        // onActivityResult under REQUEST_CODE_PICK_IMAGE.
        PhotoPicker.from(this)
                .mimeTypes(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                .countable(true)
                .maxSelectable(9)
                .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                .orientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(PickerImageEngine())
                .forResult(REQUEST_CODE_PICK_IMAGE)
    }

    private fun showSoftInput2(view: View) {
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(view, 0)
    }

    /**
     * Each accepted image is followed by an empty text item so typing can continue below it.
     * Example: with currentEditPosition 1 and two accepted images, four items go in at positions 2
     * to 5, and newPosition is 1 + 4 = 5, the last empty text item. URIs without a resolvable path
     * are skipped without a message; images failing the size check show a toast.
     */
    private fun addImages(uris: List<Uri>) {
        val addList: MutableList<RTItemBean> = java.util.ArrayList<RTItemBean>()
        for (uri in uris) {
            val path: String? = RTEditorUtil.getRealPathFromUri(this, uri)
            if (path != null) {
                if (RTEditorUtil.checkImageSize(path)) {
                    addList.add(
                            RTItemBean(type = "img", imgUri = uri, imgRealPath = path)
                    )
                    addList.add(RTItemBean(type = "text", info = "", hintText = ""))
                } else {
                    ToastUtil.show(this, R.string.toast_choose_picture_file)
                }
            }
        }
        val currentList = contentLiveData.value!!
        val newList = currentList.toMutableList()
        // When every image is rejected, addList is empty and the same items are resubmitted as a
        // new list.
        newList.addAll(currentEditPosition + 1, addList)
        val newPosition = currentEditPosition + addList.size
        contentLiveData.value = newList

        // Waits 500 ms for the new rows to be laid out before scrolling, then another 100 ms
        // before focusing the row at newPosition.
        recyclerView?.postDelayed({
            recyclerView?.scrollToPosition(newPosition)
            recyclerView?.postDelayed({
                focusAndShowKeyboard(newPosition)
            }, 100)
        }, 500)
    }

    private fun focusAndShowKeyboard(position: Int) {
        // findViewByPosition returns null for a row that is not laid out; the keyboard is only
        // shown if focus really landed on the view.
        val viewByPosition = recyclerView?.layoutManager?.findViewByPosition(position)
        viewByPosition?.requestFocus()
        if (viewByPosition != null && viewByPosition.isFocused()) {
            showSoftInput2(viewByPosition)
        }
    }

    /**
     * Rebuilds the chip row from scratch; a null list leaves the current chips untouched.
     */
    private fun renderGroupNav(list: List<CommunityPublishGroupBean.DataBean.GroupList>?) {
        if (list == null) {
            return
        }

        findViewById<LinearLayout?>(R.id.ll_nav_type)?.removeAllViews()

        for (i in 0 until list.size) {
            val inflate =
                LayoutInflater.from(this).inflate(
                    R.layout.item_community_nav_rt_view,
                    findViewById<LinearLayout?>(R.id.ll_nav_type), false
                )
            val textView = inflate as TextView
            textView.text = list.get(i).groupName

            val layoutParams = textView.layoutParams as LinearLayout.LayoutParams
            if (i == 0) {
                // 第一条居左，边距15
                layoutParams.leftMargin = AppStateUtil.dpToPx(this, 15f)
            } else {
                // 其余边距40
                layoutParams.leftMargin = AppStateUtil.dpToPx(this, 40f)
            }
            textView.layoutParams = layoutParams

            // Each chip's click handler keeps its own isSelect flag across clicks.
            var isSelect = false
            textView.setOnClickListener(
                    View.OnClickListener { v: View? ->
                        val childCount = findViewById<LinearLayout>(R.id.ll_nav_type).childCount
                        // Every chip is restyled: the others become unselected, and the tapped one
                        // toggles. Example: tap A selects A, tap A again clears the group id, tap
                        // B and then A selects A, because the group id no longer matches A and A's
                        // flag is reset before toggling.
                        for (j in 0 until childCount) {
                            val childAt = findViewById<LinearLayout>(R.id.ll_nav_type).getChildAt(j)
                            val tvNavType = childAt as TextView
                            if (j != i) {
                                styleNavButton(tvNavType, false)
                                continue
                            }

                            if (selectedGroupId != list.get(j).groupId) {
                                isSelect = false
                            }
                            isSelect = !isSelect
                            styleNavButton(tvNavType, isSelect)

                            // 根据选中状态设置groupId
                            selectedGroupId = if (isSelect) list.get(j).groupId ?: "" else ""
                        }
                    })

            findViewById<LinearLayout>(R.id.ll_nav_type).addView(textView)
        }
    }

    /**
     * Selected chips use white text on the selected background; unselected chips use the brown
     * text colour on the unselected background.
     */
    private fun styleNavButton(view: TextView, selected: Boolean) {
        val color = resources.getColor(if (selected) R.color.white else R.color.color_5A361E)
        val drawable = resources.getDrawable(
            if (selected) R.drawable.commubity_publish_nav_type_bg
            else R.drawable.commubity_publish_nav_type_unselect_bg
        )
        view.setTextColor(color)
        view.setBackgroundDrawable(drawable)
    }

    private fun loadCommunityGroups(communityId: String?) {
        // The communityId query parameter is appended only when the id is non-empty.
        val urlStr: String = StringBuilder(Config.COMMUNITY_PUBLISH_GROUP_URL).apply {
            if (!TextUtils.isEmpty(communityId)) {
                append("?")
                append("communityId=")
                append(communityId)
            }
        }.toString()
        val requestUrl: String = UrlBuilder.build(urlStr)
        val request = CustomListRequest<Any?, Any?, CommunityPublishGroupBean>(
                requestUrl,
                object : LoadCallback<CommunityPublishGroupBean> {
                    override fun loadComplete(request: BeanLoadTask<*, *, CommunityPublishGroupBean>?) {
                        val result = request?.getResult()
                        // A result with a non-empty group list shows the chip row; an empty result
                        // and a failed load both hide the row and showView.
                        if (result != null && result.data != null && ListUtils.isNotEmpty(
                                result.data?.groupList
                        )) {
                            groupScrollView?.setVisibility(View.VISIBLE)
                            renderGroupNav(result.data!!.groupList)
                            return
                        }
                        showView?.visibility = View.GONE
                        groupScrollView?.visibility = View.GONE
                    }

                    override fun loadFail(request: BeanLoadTask<*, *, CommunityPublishGroupBean>?) {
                        showView?.visibility = View.GONE
                        groupScrollView?.visibility = View.GONE
                    }

                    override fun postExecut(request: BeanLoadTask<*, *, CommunityPublishGroupBean>?) {
                    }
                },
                CommunityPublishGroupBean::class.java,
                ResponseParsers.createCommunityPublishGroupParser(),
                false,
                257
        )
        // Caching is turned off, so the group list is requested from the server on each load.
        request.setCacheEnabled(false)
        IfengNewsApp.getRequestQueue().add(request)
    }

    private fun requestStoragePermission(): Boolean {
        // Below API 23 this returns true without asking for permission. Otherwise the helper shows
        // the storage rationale and requests both storage permissions, and the answer comes back
        // in onRequestPermissionsResult.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getHelper().checkAndRequest(
                resources.getString(R.string.privacy_storage),
                REQUEST_CODE_STORAGE_PERMISSION, true, 2,
                *arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
        )
    }

    /**
     * Records a view of the post page, with the community static id as its referrer.
     */
    private fun reportPageStatistic() {
        val pageStatisticBean = PageStatisticBean()

        pageStatisticBean.id = StatisticUtil.SpecialPageId.post.toString()
        pageStatisticBean.ref = communityStaticId

        // 开始统计
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start()
    }

    private fun submitPost() {
        val list = contentLiveData.value ?: return
        loadingDialog = LoadingDialog(this)
        loadingDialog?.show()

        // Image items are keyed by their local path, so two items with the same file share a
        // single map entry.
        val map = ArrayMap<String, RTItemBean>()
        for (i in list) {
            if ("img".equals(i.type)) {
                val imgRealPath = i.imgRealPath
                if (imgRealPath != null) {
                    map.put(imgRealPath, i)
                }
            }
        }

        // Login is checked only when there are images to upload; a text-only post goes straight to
        // publish.
        if (map.size > 0) {
            val manager = UserAccountPrefs.getInstance()
            if (!manager.isLoggedIn()) {
                loadingDialog?.dismiss()
                ToastUtil.show(this, R.string.toast_publish_fail_login)
                return
            }

            UploadManager.instance()
                    .upload(map.keys.toTypedArray(), object : UploadCallback {
                override fun onUploadFinished(dataList: List<TransmissionFileBean>?) {
                    if (dataList != null) {
                        for (dataBean in dataList) {
                            // Each uploaded file is matched back by its absolute path, and its
                            // remote URL is written onto the same bean held in list, so publish
                            // sends those URLs.
                            val bean = map.get(dataBean.getFile().absolutePath)
                            if (bean == null) {
                                continue
                            }
                            bean.url = dataBean.getDpurl()
                        }
                    }
                    publish(list)
                }

                override fun onUploadError(errorCode: Int, errorMsg: String?) {
                    loadingDialog?.dismiss()
                    runOnUiThread { ToastUtil.show(this@RTEditorActivity, R.string.toast_publish_fail_title) }
                }
            })
        } else {
            publish(list)
        }
    }

    /**
     * Posts the built form; the loading dialog is dismissed on failure, on a parsed response and
     * on a parse error.
     */
    private fun publish(list: List<RTItemBean>) {
        val formBody = buildPublishBody(list)
        val urlPost: String = UrlBuilder.build(Config.COMMUNITY_PUBLISH_URL)
        HttpClientHolder.instance().post(urlPost, formBody, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                this@RTEditorActivity.runOnUiThread {
                    loadingDialog?.dismiss()
                    ToastUtil.show(this@RTEditorActivity, R.string.toast_publish_fail_title)
                }
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                val responseStr = response.body()?.string()
                if (responseStr != null) {
                    try {
                        loadingDialog?.dismiss()
                        val jsonObject = JSONObject(responseStr)
                        val code: Int = jsonObject.getInt("code")
                        // Code 0 shows a success tip and closes the editor one second later; code
                        // 401 shows the login failure toast; other codes close the dialog without
                        // a message.
                        if (code == 0) {
                            this@RTEditorActivity.runOnUiThread {
                                TipHelper.from(this@RTEditorActivity).show("发布成功")
                                val handler = Handler()
                                val runnable = Runnable { finish() }
                                handler.postDelayed(runnable, 1000)
                            }
                        } else if (code == 401) {
                            this@RTEditorActivity.runOnUiThread {
                                ToastUtil.show(
                                    this@RTEditorActivity,
                                    R.string.toast_publish_fail_login
                                )
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        this@RTEditorActivity.runOnUiThread {
                            loadingDialog?.dismiss()
                            ToastUtil.show(this@RTEditorActivity, R.string.toast_publish_fail_title)
                        }
                    }
                }
            }
        })
    }

    /**
     * Example: [title "T", text "a", img, text ""] gives title=T and content holding the JSON of
     * [text "a", img]. The leading title is sent as its own field, empty text items are dropped,
     * and only fields marked for export are serialised.
     */
    private fun buildPublishBody(items: List<RTItemBean>): RequestBody {
        val builder = FormBody.Builder()

        val list = items.toMutableList()
        if (list.isEmpty()) {
            // An empty list yields an empty form with no title, content or ids.
            return builder.build()
        }
        if ("title".equals(list.firstOrNull()?.type)) {
            val title = list.removeAt(0)
            builder.add(KEY_TITLE, title.info ?: "")
        }

        val realList = list.filter { !("text".equals(it.type) && TextUtils.isEmpty(it.info)) }
        val contentJson = GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                .create().toJson(realList)

        builder.add(KEY_CONTENT, contentJson)
        selectedGroupId?.apply {
            builder.add(KEY_GROUP_ID, this)
        }
        communityId?.apply {
            builder.add(KEY_COMMUNITY_ID, this)
        }
        return builder.build()
    }

    /**
     * A picker result is dropped if focus was lost while picking, because there would be no
     * insertion point.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null && requestCode == REQUEST_CODE_PICK_IMAGE) {
            if (currentEditPosition < 0) {
                return
            }
            val selected = PhotoPicker.obtainResult(data)
            if (selected.isEmpty()) {
                return
            }
            addImages(selected)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initViews must run before initDefaultItems, so the observer is in place when the first
        // list is set.
        setContentView(R.layout.activity_rich_text_editor)
        initViews()
        initDefaultItems()
        reportPageStatistic()
        if (communityId != null) {
            loadCommunityGroups(communityId)
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        // Results are recorded for every request code before the storage request is handled.
        getHelper().recordResults(permissions, grantResults)
        if (requestCode == REQUEST_CODE_STORAGE_PERMISSION) {
            // The picker opens only when every requested permission was granted and write access
            // is present; otherwise the storage explanation is shown as a toast.
            if (getHelper().allGranted(*grantResults) && getHelper().hasWritePermission()) {
                openImagePicker()
            } else {
                ToastUtil.show(this, resources.getString(R.string.permi_storage_des_msg))
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}

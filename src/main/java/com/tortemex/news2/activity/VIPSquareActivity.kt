/*
 * Shows the VIP membership page: it fetches a card list, the full rights catalogue and the user's
 * profile from one request, then builds the screen from that result. loadData hands a BeanLoadTask
 * to the app's bean loader. On success the listener stores cardList and allRights, picks the card
 * at selectedIndex, and fills the card carousel, user header, rights grid and product strip. Card
 * swipes, product taps and buy clicks update the shared fields selectedIndex, selectedCard,
 * selectedProduct and coinBalance. The purchase helper calls back into onSuccess or onFailure, and
 * a return from the login dialog triggers onActivityResult; all three reload the page through
 * loadData.
 */
package com.tortemex.news2.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.LinearLayoutManager

import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tortemex.news2.adapter.VIPSquareProductsAdapter
import com.tortemex.news2.bean.VIPSquareBean
import com.tortemex.news2.bean.statistics.ActionStatistic
import com.tortemex.news2.bean.statistics.PageStatistic
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.util.StatisticUtil
import com.tortemex.news2.widget.GalleryListRecyclingImageView
import com.tortemex.news2.widget.HorizontalVipCardView
import com.tortemex.news2.widget.IfengTop
import com.tortemex.news2.widget.LoadableViewWrapper
import com.tortemex.news2.widget.UserHeadLayout
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.app.BaseFragmentActivity
import com.jaltavia.view.recyclerview.UniversalRecyclerView

import unnamed.AppConfig
import unnamed.BeanLoadListener
import unnamed.BeanLoadTask
import unnamed.ClickThrottle
import unnamed.DensityUtil
import unnamed.DeviceInfoUtils
import unnamed.DialogHelper
import unnamed.EmptyUtils
import unnamed.IntParser
import unnamed.LinkRouter
import unnamed.PurchaseHelper
import unnamed.RetryListener
import unnamed.ResponseParsers
import unnamed.ThemeUtil
import unnamed.ToastUtil
import unnamed.UrlBuilder
import unnamed.UserAccountPrefs
import unnamed.UserCenterAdLoader
import unnamed.ViewUtils

@NBSInstrumented
class VIPSquareActivity : BaseFragmentActivity(), View.OnClickListener, PurchaseHelper.PayCallback,
    RetryListener {

    private val TAG = "VIPSquareActivity"
    /**
     * Card whose state drives the buy button and product strip; only selectCurrentCard assigns it,
     * from cardList[selectedIndex].
     */
    var selectedCard: VIPSquareBean.DataBean.CardListBean? = null
    /**
     * Credit balance string taken from the user info; it stays null until a logged-in response
     * arrives, and checkCoinEnough compares it with product prices.
     */
    var coinBalance: String? = null
    /**
     * Position of the current card in cardList, set by the carousel callbacks; index reads are
     * bounds-checked against it.
     */
    var selectedIndex = 0
    /**
     * Server-reported login state from the last response; onClick also checks the local account
     * prefs before allowing a purchase.
     */
    private var loggedIn = false
    var cardList: List<VIPSquareBean.DataBean.CardListBean>? = null
    var allRights: List<VIPSquareBean.DataBean.AllRightsBean>? = null
    /**
     * Product that a purchase will use; refreshBuyButton clears it and setupProductList or a
     * product tap sets it.
     */
    var selectedProduct: VIPSquareBean.DataBean.CardListBean.ProductListBean? = null
    /**
     * Horizontal manager for the product strip, kept so setupProductList can scroll it to the
     * preselected product.
     */
    private var layoutManager: LinearLayoutManager? = null

    @RequiresApi(17)
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        // Force day mode on this page while the app's night mode is on
        if (ThemeUtil.isNightMode() && delegate.localNightMode != AppCompatDelegate.MODE_NIGHT_NO) {
            delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
        }
        // The layout must be set before initTopBar, loadData and bindClickListeners, because each
        // of them looks up views by id.
        setContentView(R.layout.activity_vip_square)
        initTopBar()
        loadData()
        bindClickListeners()
        reportPageView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initTopBar() {
        // The right-side text starts hidden; updateUserInfo makes it visible only for a logged-in
        // user.
        findViewById<TextView>(R.id.right_txt).text = "购买记录"
        findViewById<TextView>(R.id.right_txt).visibility = View.GONE
        // Fills the agreement line from the vip_private string resource with two text arguments
        // and renders it as HTML; tapping it opens the rule page in onClick.
        findViewById<TextView>(R.id.txt_province).text = Html.fromHtml(
            String.format(
                resources.getString(R.string.vip_private, "购买即视为同意", "会员服务协议")
            )
        )
        findViewById<IfengTop>(R.id.top_bar).setAllContentClickListener(object :
            IfengTop.OnContentClickListener {
            override fun onBackClick() {
                finish()
            }

            // Opens the purchase-history extension in a channel, tagging this page as the referrer
            // for statistics.
            override fun onRightClick() {
                val extension = Extension().apply {
                    type = "vipbuyhistory"
                    pageStatisticBean.ref = StatisticUtil.StatisticPageType.viphome.toString()
                }
                val bundle = Bundle()
                LinkRouter.openExtensionInChannelWithBundle(
                    this@VIPSquareActivity,
                    extension,
                    1,
                    null,
                    bundle
                )
            }

            override fun onTitleClick() {}
        })
    }

    private fun bindClickListeners() {
        // A retry on the load-state view reaches onRetry, which simply calls loadData again.
        findViewById<LoadableViewWrapper>(R.id.load_state_view)?.setOnRetryListener(this)
        findViewById<TextView>(R.id.txt_nick_name)?.setOnClickListener(this)
        findViewById<TextView>(R.id.btn_buy)?.setOnClickListener(this)
        findViewById<TextView>(R.id.txt_province)?.setOnClickListener(this)
        findViewById<UserHeadLayout>(R.id.img_head)?.setOnClickListener(this)
    }

    /**
     * Builds the request URL and a task that parses the response into VIPSquareBean; the
     * listener's callbacks do all of the view work.
     */
    fun loadData() {
        val url = UrlBuilder.buildUrl(AppConfig.VIP_SQUARE_URL)
        val task = BeanLoadTask<String, Any, VIPSquareBean>(
            url,
            object : BeanLoadListener<VIPSquareBean> {
                // Filters the parsed result in place; loadComplete later reads that same bean from
                // task.result.
                override fun postExecut(task: BeanLoadTask<*, *, VIPSquareBean>?) {
                    val vipSquareBean = task?.result
                    removeUnpricedProducts(vipSquareBean)
                }

                override fun loadComplete(task: BeanLoadTask<*, *, VIPSquareBean>?) {
                    // The response can arrive after the user leaves the page, so stop before
                    // touching any views.
                    if (ViewUtils.isActivityDestroyed(this@VIPSquareActivity)) return

                    val bean = task?.result
                    val data = bean?.data
                    // Only a response with code 200 and a data block counts as success; a null
                    // task or bean, any other code or missing data shows the load-state view.
                    if (task != null && bean != null && bean.code == 200 && data != null) {
                        findViewById<LoadableViewWrapper>(R.id.load_state_view)?.onRecycle()
                        cardList = data.card_list
                        allRights = data.all_rights
                        // Order matters: selectCurrentCard must run before refreshBuyButton, which
                        // reads selectedCard. updateUserInfo must also run before it, because it
                        // sets coinBalance, and the product strip's coin check reads that balance.
                        selectCurrentCard()
                        bindHorizontalCards(data.card_list)
                        updateUserInfo(data.login_status, data.userinfo)
                        refreshBuyButton()
                    } else {
                        findViewById<LoadableViewWrapper>(R.id.load_state_view)?.showState()
                    }
                }

                override fun loadFail(task: BeanLoadTask<*, *, VIPSquareBean>?) {
                    findViewById<LoadableViewWrapper>(R.id.load_state_view)?.showState()
                }
            },
            VIPSquareBean::class.java,
            ResponseParsers.createVipSquareParser(),
            false,
            257
        )
        IfengNewsApp.getBeanLoader().load(task)
    }

    /**
     * Drops null products and products with an empty price from every card. For example, a product
     * list [price "6", price "", null] becomes just the first product.
     */
    private fun removeUnpricedProducts(bean: VIPSquareBean?) {
        bean?.data?.card_list?.forEach { card ->
            card.product_list?.let { products ->
                if (EmptyUtils.isNotEmpty(products)) {
                    products.removeAll { product ->
                        product == null || TextUtils.isEmpty(product.price)
                    }
                }
            }
        }
    }

    /**
     * Returns the rights ids of the card at selectedIndex, or null if the list is empty or the
     * index is out of range. With 2 cards and selectedIndex 2 it returns null, so setupRights
     * locks every right.
     */
    private fun getCardRights(): List<String>? {
        val list = cardList
        if (list != null && EmptyUtils.isNotEmpty(list) && list.size > selectedIndex) {
            return list[selectedIndex].card_rights
        }
        return null
    }

    /**
     * Leaves selectedCard unchanged when the index is out of range, so a stale card can remain
     * selected.
     */
    private fun selectCurrentCard() {
        val list = cardList
        if (list != null && EmptyUtils.isNotEmpty(list) && list.size > selectedIndex) {
            selectedCard = list[selectedIndex]
        }
    }

    /**
     * Does nothing until a card is selected. selectedProduct is cleared first so a product from
     * the previous card cannot be bought. If buy_status is "1", the card is already held, so the
     * product strip is hidden and the button offers renewal. It is enabled for status "1" and
     * disabled for status "2"; any other status keeps the previous enabled state.
     */
    private fun refreshBuyButton() {
        val card = selectedCard
        card?.let {
            selectedProduct = null
            val memberInfo = it.member_info
            if (memberInfo != null && !TextUtils.isEmpty(memberInfo.joined_days)) {
                findViewById<TextView>(R.id.txt_vip_date).visibility = View.VISIBLE
                findViewById<TextView>(R.id.txt_vip_date).text = memberInfo.joined_days
            } else {
                findViewById<TextView>(R.id.txt_vip_date).visibility = View.GONE
            }
            // The rights grid is rebuilt on every card change because its lock icons depend on the
            // selected card's rights.
            setupRights(allRights)

            if ("1" == it.buy_status) {
                findViewById<LinearLayout>(R.id.ll_products)?.visibility = View.GONE
                findViewById<TextView>(R.id.btn_buy)?.text = "立即续费"
                if ("1" == it.status) {
                    findViewById<TextView>(R.id.btn_buy).isEnabled = true
                    setBuyButtonStyle(true)
                } else if ("2" == it.status) {
                    findViewById<TextView>(R.id.btn_buy).isEnabled = false
                    setBuyButtonStyle(false)
                }
            } else {
                findViewById<TextView>(R.id.btn_buy).isEnabled = true
                findViewById<LinearLayout>(R.id.ll_products)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.btn_buy)?.text = "立即开通"
                setBuyButtonStyle(true)
                // For a card not yet bought, the product strip is shown and the buy action depends
                // on the product chosen there.
                setupProductList(it.product_list)
            }
        }
    }

    private fun setBuyButtonStyle(enabled: Boolean) {
        val resources = resources
        // Switches between the dark active text colour and the grey text colour, paired with the
        // matching background.
        val colorPrimary = resources.getColor(if (enabled) R.color.color_212223 else R.color.color_9E9E9E)
        val resId = if (enabled) R.drawable.vip_buy_bg else R.drawable.vip_can_not_buy_bg
        findViewById<TextView>(R.id.btn_buy).setTextColor(colorPrimary)
        findViewById<TextView>(R.id.btn_buy).setBackgroundResource(resId)
    }

    /**
     * Shows the product strip for a non-empty list; a null or empty list hides it instead.
     */
    private fun setupProductList(productBeans: MutableList<VIPSquareBean.DataBean.CardListBean.ProductListBean>?) {
        productBeans?.takeIf { EmptyUtils.isNotEmpty(it) }?.let { products ->
            findViewById<LinearLayout>(R.id.ll_products)?.visibility = View.VISIBLE
            // This local index is separate from the card field selectedIndex. The last product
            // flagged selected "1" wins, otherwise the first product is used. For example, flags
            // ["0","1","1"] give 2.
            var selectedIndex = 0
            products.forEachIndexed { index, cardListBean ->
                if ("1" == cardListBean.selected) selectedIndex = index
            }
            if (selectedIndex >= 0 && selectedIndex < products.size) {
                selectedProduct = products[selectedIndex]
                // Updates the low-balance warning for the preselected product's price.
                checkCoinEnough(products[selectedIndex].price)
            }
            layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            findViewById<UniversalRecyclerView>(R.id.recycle_product).layoutManager = layoutManager
            val adapter = VIPSquareProductsAdapter(this).apply {
                selectedPosition = selectedIndex
                listener = object : VIPSquareProductsAdapter.ProductClickListener {
                    override fun onProductClick(
                        position: Int,
                        item: VIPSquareBean.DataBean.CardListBean.ProductListBean
                    ) {
                        // Redraws both the old and the new item so that only one product appears
                        // selected, then rechecks the balance against the tapped price.
                        val lastPosition = selectedPosition
                        selectedPosition = position
                        notifyItemChanged(lastPosition)
                        notifyItemChanged(position)
                        checkCoinEnough(item.price)
                        if (position < products.size) {
                            selectedProduct = products[position]
                        }
                    }

                }
            }
            findViewById<UniversalRecyclerView>(R.id.recycle_product).adapter = adapter

            // Spacer header and footer views are added only once, so repeated card switches do not
            // stack extra padding.
            if (findViewById<UniversalRecyclerView>(R.id.recycle_product).headerViewsCount < 1) {
                findViewById<UniversalRecyclerView>(R.id.recycle_product).addHeaderView(createHeaderView(this))
                findViewById<UniversalRecyclerView>(R.id.recycle_product).addFooterView(createFooterView(this))
            }
            adapter.productList = products
            adapter.notifyDataSetChanged()
            // Scrolls only when the preselected product is the third or later, e.g. index 3 is
            // scrolled to the start of the strip.
            if (selectedIndex >= 2 && selectedIndex < products.size) {
                layoutManager?.scrollToPositionWithOffset(selectedIndex, 0)
            }
        } ?: run {
            findViewById<LinearLayout>(R.id.ll_products)?.visibility = View.GONE
        }
    }

    /**
     * Blank view whose width comes from a dimension resource, used as leading space before the
     * first product.
     */
    private fun createHeaderView(context: Context): View {
        val headerView = LinearLayout(context)
        headerView.layoutParams = LinearLayout.LayoutParams(
            context.resources.getDimensionPixelOffset(R.dimen.vip_product_header_part_width),
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        return headerView
    }

    /**
     * Blank trailing spacer after the last product, sized from its own dimension resource.
     */
    private fun createFooterView(context: Context): View {
        val footerView = LinearLayout(context)
        footerView.layoutParams = LinearLayout.LayoutParams(
            context.resources.getDimensionPixelOffset(R.dimen.vip_product_footer_part_width),
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        return footerView
    }

    /**
     * Subtracts the parsed price from the parsed balance; a result of zero or more hides the
     * warning. For example, balance "100" and price "120" give -20, so the warning shows and the
     * method returns false.
     */
    private fun checkCoinEnough(price: String?): Boolean {
        val subtract = IntParser.parseInt(coinBalance) - IntParser.parseInt(price)
        val enough = subtract >= 0
        findViewById<TextView>(R.id.txt_warn).visibility = if (enough) View.GONE else View.VISIBLE
        return enough
    }

    private fun bindHorizontalCards(list: List<VIPSquareBean.DataBean.CardListBean>?) {
        if (list != null && EmptyUtils.isNotEmpty(list)) {
            findViewById<HorizontalVipCardView>(R.id.horizontal_card_view)?.apply {
                // A tap on a card records a renew action and opens the buy dialog with the current
                // selectedCard. Swiping to a card reselects it and redraws the button, product
                // strip and rights.
                setData(list, object : HorizontalVipCardView.CardListener {
                    override fun onCardClicked(
                        context: Context,
                        position: Int,
                        item: VIPSquareBean.DataBean.CardListBean
                    ) {
                        selectedIndex = position
                        reportBuyAction(true)
                        DialogHelper.createVipBuyDialog(this@VIPSquareActivity, coinBalance, selectedCard)
                    }

                    override fun onCardSelected(position: Int, item: VIPSquareBean.DataBean.CardListBean) {
                        selectedIndex = position
                        selectCurrentCard()
                        refreshBuyButton()
                    }

                })
            }
        }
    }

    private fun updateUserInfo(loginStatus: String?, bean: VIPSquareBean.DataBean.UserinfoBean?) {
        // Only the value "1" counts as logged in; null or any other value shows the login prompt
        // state.
        loggedIn = "1" == loginStatus
        if (loggedIn) {
            bean?.let {
                findViewById<RelativeLayout>(R.id.rl_coin).visibility = View.VISIBLE
                findViewById<UserHeadLayout>(R.id.img_head).setHeadUrls(it.userimg)
                findViewById<TextView>(R.id.txt_nick_name).text = it.nickname
                // A nonzero vip_level shows the badge and narrows the nickname to 258 dp, leaving
                // room beside it; without the badge the nickname can use 280 dp.
                if (it.vip_level != 0) {
                    findViewById<ImageView>(R.id.user_vip_img).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.txt_nick_name).maxWidth =
                        DensityUtil.dpToPx(258f)
                } else {
                    findViewById<ImageView>(R.id.user_vip_img).visibility = View.GONE
                    findViewById<TextView>(R.id.txt_nick_name).maxWidth =
                        DensityUtil.dpToPx(280f)
                }
                // The balance is updated only on this logged-in path, so after a logout the
                // previous coinBalance value stays in the field.
                coinBalance = it.credit_balance
                findViewById<TextView>(R.id.txt_current_coins).text = it.credit_balance
            }
            // Purchase history is offered only to logged-in users.
            findViewById<TextView>(R.id.right_txt).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.rl_coin).visibility = View.GONE
            findViewById<TextView>(R.id.txt_nick_name).text = "立即登录"
            findViewById<UserHeadLayout>(R.id.img_head).showHeadImage()
        }
    }

    /**
     * Builds one grid cell per right in the full catalogue; cells stay unlocked only for rights in
     * the selected card. Each cell is a quarter of the screen width and 75 dp high, e.g. a 1080 px
     * screen gives 270 px cells.
     */
    private fun setupRights(rightsBeans: List<VIPSquareBean.DataBean.AllRightsBean>?) {
        val cardRights = getCardRights()
        val screenWidth = DeviceInfoUtils.getScreenWidth(this) / 4
        val height = DeviceInfoUtils.dpToPx(this, 75f)

        if (rightsBeans != null && EmptyUtils.isNotEmpty(rightsBeans)) {
            findViewById<LinearLayout>(R.id.ll_right_container).visibility = View.VISIBLE
            findViewById<GridLayout>(R.id.grid_layout).visibility = View.VISIBLE
            // Old cells are removed first because this runs again on every card change.
            findViewById<GridLayout>(R.id.grid_layout).removeAllViews()

            for (i in 0 until rightsBeans.size) {
                val view = View.inflate(this, R.layout.item_vip_rights, null)
                val imgLeft = view.findViewById<GalleryListRecyclingImageView>(R.id.img_right)
                val imgLock = view.findViewById<GalleryListRecyclingImageView>(R.id.img_lock)
                val txtLabelName = view.findViewById<TextView>(R.id.txt_label_name)
                val params = GridLayout.LayoutParams()
                params.width = screenWidth
                params.height = height
                view.layoutParams = params
                val cardRightsBean = rightsBeans[i]
                // The lock icon shows when the card has no rights list or its list lacks this
                // rights_id.
                imgLock.visibility = if (cardRights != null && cardRights.contains(cardRightsBean.rights_id)) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                imgLeft.setImageUrl(cardRightsBean.icon)
                txtLabelName.text = cardRightsBean.name
                view.setOnClickListener {
                    openRightLink(cardRightsBean)
                }
                findViewById<GridLayout>(R.id.grid_layout).addView(view)
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_right_container).visibility = View.GONE
        }
    }

    /**
     * Every exit path, including the early returns, must call onClickEventExit to pair with the
     * enter call above.
     */
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v?.id) {
            com.calrebex.news.R.id.txt_nick_name, com.calrebex.news.R.id.img_head -> {
                if (ClickThrottle.isThrottled()) {
                    NBSActionInstrumentation.onClickEventExit()
                    return
                }
                // The login dialog opens if either the server response or the local account prefs
                // say the user is logged out.
                if (!loggedIn || !UserAccountPrefs.getInstance().isLoggedIn) {
                    showLoginDialog()
                }
            }
            com.calrebex.news.R.id.txt_province -> {
                val extension = Extension().apply {
                    type = "vip_rule_instruction"
                    url = "vip_rule_serivew"
                }
                LinkRouter.openExtension(this, extension)
            }
            com.calrebex.news.R.id.btn_buy -> {
                if (ClickThrottle.isThrottled()) {
                    NBSActionInstrumentation.onClickEventExit()
                    return
                }
                if (loggedIn) {
                    if (UserAccountPrefs.getInstance().isLoggedIn) {
                        // Renewal is detected from the button label that refreshBuyButton set, so
                        // changing that text also changes this branch.
                        val isRenew = "立即续费" == findViewById<TextView>(R.id.btn_buy).text.toString()
                        if (!isRenew) {
                            reportBuyAction(isRenew)
                        }
                        // Before a new purchase, a balance short of the selected product's price
                        // shows a toast and stops the click.
                        if (!isRenew && !checkCoinEnough(selectedProduct?.price)) {
                            ToastUtil.create(this).show(0, resources.getString(R.string.vip_square_coin_warn))
                            NBSActionInstrumentation.onClickEventExit()
                            return
                        }
                        if (isRenew) {
                            DialogHelper.createVipBuyDialog(this, coinBalance, selectedCard)
                        } else {
                            // The button is disabled while the purchase runs; onSuccess and
                            // onFailure enable it again.
                            findViewById<TextView>(R.id.btn_buy).isEnabled = false
                            PurchaseHelper(this).purchaseProduct(selectedProduct, this@VIPSquareActivity)
                        }
                    } else {
                        showLoginDialog()
                    }
                } else {
                    showLoginDialog()
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * After a purchase, the page is reloaded so the new membership shows, and the user-centre ad
     * loader is asked to load again.
     */
    override fun onSuccess(warnMsg: String) {
        if (ViewUtils.isActivityDestroyed(this)) return
        findViewById<TextView>(R.id.btn_buy).isEnabled = true
        ToastUtil.create(this).show(0, warnMsg)
        loadData()
        UserCenterAdLoader.getInstance().loadAd()
    }

    /**
     * A failure also reloads the page, which rebuilds the buy button from fresh data, then shows
     * the message.
     */
    override fun onFailure(warnMsg: String) {
        if (ViewUtils.isActivityDestroyed(this)) return
        findViewById<TextView>(R.id.btn_buy).isEnabled = true
        loadData()
        ToastUtil.create(this).show(0, warnMsg)
    }

    /**
     * Rights without a link type or URL are not clickable targets; the bundle turns off
     * right-slide for the opened page.
     */
    private fun openRightLink(bean: VIPSquareBean.DataBean.AllRightsBean) {
        val link = bean.link
        if (link != null && !TextUtils.isEmpty(link.type) && !TextUtils.isEmpty(link.url)) {
            val bundle = Bundle().apply {
                putBoolean("entra_enable_right_slide", false)
            }
            LinkRouter.openExtensionInChannelWithBundle(this, link, 1, null, bundle)
        }
    }

    override fun onRetry(view: View?) {
        loadData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches the value 101 that showLoginDialog passes to startExtension, so a finished login
        // refreshes the page.
        if (requestCode == 101 && resultCode == 101) {
            loadData()
            UserCenterAdLoader.getInstance().loadAd()
        }
    }

    /**
     * Opens the login dialog extension with this page as its statistics referrer.
     */
    private fun showLoginDialog() {
        val extension = Extension().apply {
            type = "login_dialog"
            pageStatisticBean.ref = StatisticUtil.StatisticPageType.viphome.toString()
        }
        LinkRouter.startExtension(this, extension, 1, null, 101, Bundle(), 0, null)
    }

    /**
     * Reports a page view for this page, carrying the ref from the inherited pageBean.
     */
    private fun reportPageView() {
        val pageStatisticBean = PageStatisticBean().apply {
            id = StatisticUtil.StatisticPageType.viphome.toString()
            type = StatisticUtil.StatisticPageType.other.toString()
            ref = pageBean.ref
        }
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start()
    }

    /**
     * Records either the renew action or the open action; onClick reports only the open case,
     * while card taps report the renew case.
     */
    private fun reportBuyAction(renew: Boolean) {
        val type: StatisticUtil.StatisticRecordAction = if (renew) StatisticUtil.StatisticRecordAction.renewnow else StatisticUtil.StatisticRecordAction.opennow
        ActionStatistic.newActionStatistic().addType(type).builder().runStatistics()
    }

    override fun isSwipeDismissEnabled() = true

    /**
     * Passes the key event to the instrumentation before normal handling.
     */
    override fun onKeyDown(keyCode: Int, keyEvent: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, keyEvent)
    }

    /**
     * The lifecycle overrides below wrap the super call with instrumentation begin and end calls
     * in a fixed order around it.
     */
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}

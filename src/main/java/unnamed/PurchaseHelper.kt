/*
 * Runs a VIP product purchase as a POST order request and reports the outcome through PayCallback.
 * purchaseProduct picks the pay type. requestOrder shows a progress dialog and queues a load task.
 * Both listener paths hand off to deliverResultDelayed, which after one second calls the callback,
 * dismisses the dialog and clears the handler's queue. The dialog and handler are per instance,
 * and the no-argument Handler binds to the creating thread's Looper, so the helper must be built
 * on a Looper thread.
 */
package unnamed

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.text.TextUtils
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.bean.VIPProductOrderBean
import com.tortemex.news2.bean.VIPSquareBean

class PurchaseHelper(private val context: Context?) {

    /**
     * Holds at most one dialog, because showProgressDialog dismisses any earlier one before
     * replacing it.
     */
    private var progressDialog: ProgressDialog? = null
    private val failMessage = "支付失败"
    private val successMessage = "支付成功"
    private val progressMessage = "处理中"
    private val handler = Handler()

    fun getHandler(): Handler = handler

    fun purchaseProduct(bean: VIPSquareBean.DataBean.CardListBean.ProductListBean?, callback: PayCallback?) {
        val defaultPayType = AppConfig.defaultPayType
        bean?.let {
            // A product whose is_first_free is "1" uses the first-free pay type; any other value,
            // null included, uses the default. A null bean does nothing.
            val payType = if ("1" == it.is_first_free) AppConfig.firstFreePayType else defaultPayType
            requestOrder(payType, it.product_id, callback)
        }
    }

    private fun requestOrder(payType: String?, productId: String?, callback: PayCallback?) {
        // A missing pay type or product id returns before any dialog appears, and the callback is
        // never called in that case.
        if (TextUtils.isEmpty(payType) || TextUtils.isEmpty(productId)) return
        showProgressDialog()
        val paramsMap = HashMap<String, String>().apply {
            put("product_id", productId!!)
        }
        val task = BeanLoadTask<Any?, Any?, VIPProductOrderBean>(
            UrlBuilder.buildUrl(payType),
            object : BeanLoadListener<VIPProductOrderBean> {
                override fun loadComplete(t: BeanLoadTask<*, *, VIPProductOrderBean>?) {
                    val userBean = t?.getBean()
                    if (userBean != null) {
                        // Only code 200 counts as success. In both branches, the server message is
                        // preferred over the fixed text.
                        if (userBean.code == 200) {
                            deliverResultDelayed(true, userBean.msg ?: successMessage, callback)
                        } else {
                            deliverResultDelayed(false, userBean.msg ?: failMessage, callback)
                        }
                    } else {
                        deliverResultDelayed(false, failMessage, callback)
                    }
                }

                override fun loadFail(t: BeanLoadTask<*, *, VIPProductOrderBean>?) {
                    deliverResultDelayed(false, failMessage, callback)
                }

                override fun postExecut(t: BeanLoadTask<*, *, VIPProductOrderBean>?) {}
            },
            VIPProductOrderBean::class.java,
            ResponseParsers.createVipProductOrderParser(),
            false,
            257
        ).apply {
            setPost(true)
            setParams(paramsMap)
        }
        IfengNewsApp.getBeanLoader().load(task)
    }

    private fun deliverResultDelayed(success: Boolean, message: String, callback: PayCallback?) {
        // Delivers after 1000 ms on the handler's thread, and the dialog stays up until then.
        handler.postDelayed({
            if (success) {
                callback?.onSuccess(message)
            } else {
                callback?.onFailure(message)
            }
            hideProgressDialog()
            // Clears every pending message on this handler, including results of another purchase
            // still queued on the same helper.
            handler?.removeCallbacksAndMessages(null)
        }, 1000)
    }

    fun showProgressDialog() {
        hideProgressDialog()
        progressDialog = context?.let {
            ProgressDialog.show(
                it, "", progressMessage, true, true, CancelDismissListener
            ).apply {
                // show() was passed cancelable true, but this turns it off, so the back key cannot
                // dismiss the dialog while the order is pending.
                setCancelable(false)
            }
        }
    }

    private fun hideProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    private object CancelDismissListener : DialogInterface.OnCancelListener {
        override fun onCancel(dialog: DialogInterface) = dialog.dismiss()
    }

    interface PayCallback {
        fun onSuccess(message: String)
        fun onFailure(message: String)
    }
}

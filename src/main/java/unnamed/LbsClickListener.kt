/*
 * Handles a tap on an ad's location row. It builds an Extension whose url and document id are both
 * the style's maph5 value, and reports an ad click with the async click link, the bean's link, ad
 * id, pid, picture show type and source page. It then opens the Extension through LinkRouter.
 */
package unnamed

import android.content.Context
import android.view.View
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.tortemex.news2.channel.entity.Extension
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
internal class LbsClickListener(
    private val bean: ChannelItemBean,
    private val context: Context,
    private val sourcePage: String?) : View.OnClickListener{
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Inside apply, style and link resolve to the bean's own properties.
        bean.apply {
            val extension = Extension()
            extension.url = style.maph5
            extension.documentId = style.maph5
            ChannelItemRenderUtil.reportAdClick(
                link.maph5_async_click,
                bean.link,
                bean.adId, bean.pid,
                InfoFlowManager.getPicShowType(bean), sourcePage)
            LinkRouter.openWithLinkBean(
                context,
                extension,
                bean
            )
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}

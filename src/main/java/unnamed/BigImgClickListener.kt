/*
 * Handles a tap on a big-image advert row. Between the instrumentation enter and exit calls, it
 * passes the handler's context, channel and position (as a string), the bound item, and the
 * holder's title and root views to ChannelItemRenderUtil.bindClickItem.
 */
package unnamed

import android.view.View
import com.tortemex.news2.channel.entity.ChannelItemBean
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
internal class BigImgClickListener(private val handler: BaseChannelItem<*, *>, private val binder: BigImgAdvBinder,private val item: ChannelItemBean): View.OnClickListener{

    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        ChannelItemRenderUtil.bindClickItem(
            handler.context,
            item,
            binder.getHolder().titleText,
            handler.channel,
            binder.getHolder().itemView,
            handler.position.toString()
        )
        NBSActionInstrumentation.onClickEventExit()
    }
}

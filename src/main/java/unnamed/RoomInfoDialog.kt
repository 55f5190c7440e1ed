/*
 * onCreate builds the list view in code, sizes the window to the given height and offset, and
 * fetches the program list on a background thread. The fetch signs a URL built from the encoded
 * room id, parses the reply with Gson, and posts the result back to the list's thread. Only a
 * reply with code 200 and non-null data replaces the rows. A failed fetch or parse leaves the list
 * as it was, with no message.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.tortemex.news2.R
import com.tortemex.news2.theatre.adapter.TheatreProgramListAdapter
import com.tortemex.news2.theatre.bean.TheatreProgramListBean
import java.net.URLEncoder

/**
 * A theatre room's program list (节目单): the videos of the room's live source, the playing one
 * marked. It covers the screen below the player: height pixels tall, top pixels from the top.
 */
class RoomInfoDialog(context: Context, private val roomId: String?, private val height: Int, private val top: Int) :
    Dialog(context, R.style.shareDialogTheme) {

    private val programs = ArrayList<TheatreProgramListBean.TheatreProgramListItemBean>()
    /**
     * The adapter shares the programs list object, so the rows update by refilling that list and
     * then calling notifyDataSetChanged.
     */
    private val adapter = TheatreProgramListAdapter(programs)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.theatre_program_list)
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        list.setBackgroundColor(Color.parseColor("#1C1C1E"))
        setContentView(list)
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // TOP gravity makes params.y an offset from the top of the screen, so the dialog
            // starts top pixels down.
            it.setGravity(Gravity.TOP)
            val params = it.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = height
            params.y = top
            it.attributes = params
        }
        loadPrograms(list)
    }

    private fun loadPrograms(list: RecyclerView) {
        // A null room id is sent as an empty string. The encoded id fills the format's placeholder
        // before signing.
        val url = SignUtil.sign(String.format(ApiConfig.THEATRE_PROGRAM_LIST, URLEncoder.encode(roomId ?: "", "UTF-8")))
        Thread {
            val bean = try {
                // Any exception from the fetch or the JSON parse becomes a null bean instead of
                // ending the thread.
                Gson().fromJson(HttpClientHolder.getInstance().fetch(url, null), TheatreProgramListBean::class.java)
            } catch (e: Exception) {
                null
            }
            // post runs the update on the list's UI thread, where adapter changes belong.
            list.post {
                // bean.data is read again for addAll; the !! relies on it not changing after this
                // check.
                if (bean?.code == 200 && bean.data != null) {
                    programs.clear()
                    programs.addAll(bean.data!!)
                    adapter.notifyDataSetChanged()
                }
            }
        }.start()
    }
}

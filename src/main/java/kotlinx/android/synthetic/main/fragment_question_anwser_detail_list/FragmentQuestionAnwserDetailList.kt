package kotlinx.android.synthetic.main.fragment_question_anwser_detail_list

import com.calrebex.news.R

/**
 * The views of layout fragment_question_anwser_detail_list, looked up by id (what the Kotlin Android Extensions plugin generated).
 */

val androidx.fragment.app.Fragment.recyclerView: com.jaltavia.view.recyclerview.PullRefreshRecyclerView
    get() = requireView().findViewById<com.jaltavia.view.recyclerview.PullRefreshRecyclerView>(R.id.recyclerView)!!

/*
 * Empty-state screen for an answer detail page: it inflates its layout, gets the view model shared
 * with the host activity, and wires the ask button to request a reset from that activity.
 */
package com.tortemex.news2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.tortemex.news2.R
import com.tortemex.news2.activity.QAnswerDetailActivity
import com.tortemex.news2.module_list.ModuleRecyclerAdapter
import com.tortemex.news2.viewmodel.QAnswerDetailViewModel
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.app.BaseFragment

@NBSInstrumented
class QAnswerDetailEmptyFragment : BaseFragment() {
	private val adapter: ModuleRecyclerAdapter
	private var rootView: View? = null
	private var viewModel: QAnswerDetailViewModel? = null

	init {
		// Created in init with the fragment's lifecycle, so the adapter exists before any view
		// does.
		adapter = ModuleRecyclerAdapter(lifecycle)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		rootView = inflater.inflate(R.layout.fragment_question_anwser_detail_empty, container, false)
		return rootView
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Scoping to the activity shares one view model instance with the activity and its other
		// fragments.
		viewModel = ViewModelProvider(requireActivity()).get(QAnswerDetailViewModel::class.java)
		bindAskButton()
	}

	private fun bindAskButton() {
		requireView().findViewById<TextView>(R.id.ask_btn).setOnClickListener {
			// With any other host activity the click does nothing.
			if (activity is QAnswerDetailActivity) {
				(activity as QAnswerDetailActivity).onResetRequested()
			}
		}
	}
}

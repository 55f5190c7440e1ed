/*
 * Shows the introduction text of an audio album that is passed in as a serialized bean.
 * newInstance stores the bean in the arguments under "audio_album_bean", onCreate reads it back,
 * and onViewCreated copies the intro into the text view once the layout exists. The list loader
 * base class reaches the loadable container through getLoadableView, which looks it up in the
 * inflated layout. Each lifecycle override wraps its super call in session tracing calls, with the
 * start or begin call before it and the end call after it.
 */
package com.tortemex.news2.listen_audio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.tortemex.news2.R
import com.tortemex.news2.listen_audio.data.AudioAlbumBean
import com.tortemex.news2.widget.AutoSplitTextView
import com.tortemex.news2.widget.LoadableViewWrapper
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.loader.ListLoadableFragment

import unnamed.LoadableView

@NBSInstrumented
class AudioAlbumIntroFragment : ListLoadableFragment<AudioAlbumBean>() {

    /**
     * Null when the fragment was created without arguments or with a null bean; every read goes
     * through safe calls, so the view then simply shows no intro.
     */
    private var albumBean: AudioAlbumBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(this.javaClass.name)
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The key must match the one written in newInstance; a missing key yields null rather
            // than an error.
            this.albumBean = it.getSerializable("audio_album_bean") as AudioAlbumBean?
        }
        NBSFragmentSession.fragmentOnCreateEnd(this.javaClass.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.javaClass.name, "com.tortemex.news2.listen_audio.ui.AudioAlbumIntroFragment",container)
        var onCreateView = inflater.inflate(R.layout.audio_album_intro_layout, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(this.javaClass.name,"com.tortemex.news2.listen_audio.ui.AudioAlbumIntroFragment")
        return onCreateView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<LoadableViewWrapper>(R.id.load_album_intro_wrapper).onRecycle()
        (requireView().findViewById<AutoSplitTextView>(R.id.album_intro))?.let {
            // A null at any step of the chain sets the text to null, leaving the view empty.
            it.text = albumBean?.list?.info?.intro
        }
    }

    override fun getLoadableView(): LoadableView {
        // requireView throws if it is called before onCreateView has returned a view or after that
        // view is destroyed, so this only works while the fragment's view exists.
        return requireView().findViewById<LoadableViewWrapper>(R.id.load_album_intro_wrapper)
    }

    companion object AlbumIntroFactory {
        fun newInstance(bean: AudioAlbumBean?): AudioAlbumIntroFragment {
            return AudioAlbumIntroFragment().apply {
                arguments = Bundle().apply {
                    // A null bean is allowed here and is read back as null in onCreate.
                    putSerializable("audio_album_bean", bean)
                }
            }
        }
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.javaClass.name, this.isVisible)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.javaClass.name,"com.tortemex.news2.listen_audio.ui.AudioAlbumIntroFragment")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(this.javaClass.name,"com.tortemex.news2.listen_audio.ui.AudioAlbumIntroFragment")
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.javaClass.name,"com.tortemex.news2.listen_audio.ui.AudioAlbumIntroFragment");
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this.javaClass.name,"com.tortemex.news2.listen_audio.ui.AudioAlbumIntroFragment")
    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }
}

/*
 * Runs a WorkRunnable on the IO dispatcher and hands each value it emits to an observer on the
 * Main dispatcher. doOnWorkThread stores the observer, then launches the work with the shared
 * emitter, which reads the observer field for each result.
 */
package com.tortemex.news2.util.coroutine4j.simple

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.ResultEmitter
import unnamed.ResultObserver
import unnamed.WorkRunnable

/**
 * 简单的协程调度机制
 */
class JobDispatcher<T>(scope: CoroutineScope? = CoroutineScope(Dispatchers.Default)) {

    /**
     * Passing null explicitly still yields a Default-dispatcher scope, so work and delivery
     * coroutines have a scope to launch in.
     */
    private var scope: CoroutineScope? = scope ?: CoroutineScope(Dispatchers.Default)

    private var observer: ResultObserver<T>? = null

    /**
     * 工作线程上的发射器
     */
    private val emitter: ResultEmitter<T> = object : ResultEmitter<T> {
        override fun onResult(value: T) {
            // Results emitted while no observer is set are dropped without launching a coroutine.
            if (observer == null) {
                return
            }
            scope?.run {
                if (isActive) {
                    // 在主线程调度器上把结果交给观察者
                    launch(Dispatchers.Main) {
                        // Checked again because the scope may be cancelled between queuing and
                        // running on Main, in which case the value is discarded.
                        if (isActive) {
                            observer?.onResult(value)
                        }
                    }
                }
            }
        }
    }

    fun doOnWorkThread(runnable: WorkRunnable<T>, observer: ResultObserver<T>?) {
        this.observer = observer
        var launch: Job? = null
        launch = scope?.run {
            this.launch(Dispatchers.IO) {
                if (isActive) {
                    // The job is taken from this coroutine's own context, so it is set even if
                    // the block starts before launch returns.
                    runnable.run(emitter, coroutineContext[Job])
                }
            }
        }
    }
}

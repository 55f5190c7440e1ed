package com.tortemex.news2.util.coroutine4j.simple

import unnamed.ResultEmitter
import unnamed.ResultObserver
import unnamed.WorkRunnable
import unnamed.a84
import unnamed.n84
import unnamed.n94
import unnamed.r64
import unnamed.z74

/**
 * 简单的协程调度机制
 */
class JobDispatcher<T>(scope: z74? = a84.a(n84.a())) {

    private var scope: z74? = scope ?: a84.a(n84.a())

    private var observer: ResultObserver<T>? = null

    /**
     * 工作线程上的发射器
     */
    private val emitter: ResultEmitter<T> = object : ResultEmitter<T> {
        override fun onResult(value: T) {
            // Results emitted while no observer is set are dropped, not queued.
            if (observer == null) {
                return
            }
            scope?.run {
                if (a84.k(this)) {
                    // 在 n84.e() 调度器上把结果交给观察者
                    r64.e(this, n84.e()) {
                        if (a84.k(this)) {
                            observer?.onResult(value)
                        }
                    }
                }
            }
        }
    }

    fun doOnWorkThread(runnable: WorkRunnable<T>, observer: ResultObserver<T>?) {
        // One observer is kept per dispatcher, so a second call replaces it for results of jobs
        // still running.
        this.observer = observer
        var launch: n94? = null
        launch = scope?.run {
            r64.e(this, n84.c()) {
                if (a84.k(this)) {
                    // `launch` is read when the block runs, so it is still null if the block
                    // starts before r64.e returns.
                    runnable.run(emitter, launch)
                }
            }
        }
    }
}

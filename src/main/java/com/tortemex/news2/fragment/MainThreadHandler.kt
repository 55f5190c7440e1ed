/*
 * Creates a new Handler on the main looper each time it is invoked, for posting work to the UI
 * thread.
 */
package com.tortemex.news2.fragment

import android.os.Handler
import android.os.Looper

internal val MainThreadHandler: () -> Handler = { Handler(Looper.getMainLooper()) }

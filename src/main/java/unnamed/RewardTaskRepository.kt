package unnamed

import android.app.Activity
import com.google.gson.Gson
import com.tortemex.news2.reward_task.bean.SignResultBean
import com.tortemex.news2.reward_task.bean.TaskHomeBean
import com.tortemex.news2.reward_task.bean.TaskInfoBean
import com.tortemex.news2.reward_task.bean.TaskRuleBean
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * The reward-task server: the task home (tasks, sign-in, gold), signing in, collecting and
 * completing tasks, the rules, and the motivation report after a reward video. Each call runs on
 * OkHttp's thread and answers on the main thread (the screens show dialogs from the callbacks); a failed call, a non-JSON body or a code other than 200
 * goes to the callback's failure path.
 */
object RewardTaskRepository {

    /** The task server: the news.server setting (this machine by default), path /task/. */
    @JvmField
    val TASK_BASE_URL: String = System.getProperty("news.server", "http://127.0.0.1:8765") + "/task/"

    private val client = OkHttpClient()
    private val gson = Gson()

    /** The logged-in user's token, sent with every task request ("" when logged out). */
    @JvmStatic
    fun userToken(): String {
        return try {
            if (UserAccountPrefs.getInstance().isLoggedIn) UserAccountPrefs.getInstance().getString("token") ?: "" else ""
        } catch (e: Exception) {
            ""
        }
    }

    /** GETs [path] (with the token) or, when [form] is given, POSTs it, and parses the body as [type]; [anyCode]: an answer of any code goes to [ok]. */
    @JvmStatic
    @JvmOverloads
    fun <T> call(path: String, form: Map<String, String?>?, type: Class<T>, ok: (T) -> Unit, fail: () -> Unit, anyCode: Boolean = false) {
        val url = TASK_BASE_URL + path
        val main = android.os.Handler(android.os.Looper.getMainLooper())
        val builder = Request.Builder()
        if (form == null) {
            val sep = if (url.contains("?")) "&" else "?"
            builder.url(url + sep + "token=" + userToken())
        } else {
            val body = FormBody.Builder()
            body.add("token", userToken())
            for ((k, v) in form) {
                body.add(k, v ?: "")
            }
            builder.url(url).post(body.build())
        }
        client.newCall(builder.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { fail() }
            }

            override fun onResponse(call: Call, response: Response) {
                val bean = try {
                    val text = response.body()?.string()
                    if (!response.isSuccessful || text == null) null else gson.fromJson(text, type)
                } catch (e: Exception) {
                    null
                } finally {
                    response.close()
                }
                main.post { if (bean == null || (!anyCode && codeOf(bean) != 200)) fail() else ok(bean) }
            }
        })
    }

    private fun codeOf(bean: Any): Int {
        return try {
            val f = bean.javaClass.getDeclaredField("code")
            f.isAccessible = true
            (f.get(bean) as? Number)?.toInt() ?: 0
        } catch (e: Exception) {
            0
        }
    }

    @JvmStatic
    fun requestTaskHome(callback: TaskHomeCallback) {
        call("home", null, TaskHomeBean::class.java, { callback.onSuccess(it) }, { callback.onFail() })
    }

    @JvmStatic
    fun requestSignTask(activity: Activity?, taskKey: String?, callback: SignRequestCallback) {
        call("sign", mapOf("taskKey" to taskKey), SignResultBean::class.java, { callback.onSuccess(it) }, { callback.onFail() })
    }

    @JvmStatic
    fun requestSignReward(activity: Activity?, taskKey: String?, callback: SignRequestCallback) {
        call("sign/reward", mapOf("taskKey" to taskKey), SignResultBean::class.java, { callback.onSuccess(it) }, { callback.onFail() })
    }

    @JvmStatic
    fun collectTask(activity: Activity?, taskKey: String?, callback: TaskCollectCallback) {
        call("collect", mapOf("taskKey" to taskKey), TaskInfoBean::class.java, { b -> b.data?.let { callback.onSuccess(it) } ?: callback.onFail() }, { callback.onFail() })
    }

    @JvmStatic
    fun requestJob(activity: Activity?, taskKey: String?, callback: JobRewardCallback) {
        call("job", mapOf("taskKey" to taskKey), TaskInfoBean::class.java, { b -> b.data?.let { callback.onSuccess(it) } ?: callback.onFail() }, { callback.onFail() })
    }

    @JvmStatic
    fun requestRuleData(callback: TaskRuleCallback) {
        call("rule", null, TaskRuleBean::class.java, { b -> b.data?.let { callback.onSuccess(it) } ?: callback.onFail() }, { callback.onFail() })
    }

    @JvmStatic
    fun reportMotivation(activity: Activity?, body: String?, callback: RewardReportCallback?) {
        call("motivation", mapOf("content" to body), com.tortemex.news2.reward_task.bean.MotivationBean::class.java,
            { callback?.onMotivationSuccess(it) }, { callback?.onMotivationFailed() })
    }
}

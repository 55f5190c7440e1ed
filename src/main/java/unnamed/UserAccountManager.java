/*
 * Sends user-account POST requests on an AsyncTask and hands the parsed results to a
 * ResultCallback on the main thread. executeRequest records the account type, which selects the
 * preference key of the stored sid cookie, then starts a task whose background step calls doPost.
 * doPost can attach a multipart file upload and the cookie, runs the request through HttpExecutor,
 * reads the body and parses it by the requested response class. onPostExecute maps null,
 * image-upload and account results onto the callback methods. The context and the cookie
 * preferences are static and shared by all instances.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.UserAccountCallbackUnit;
import com.tortemex.news2.bean.UserAccountImageCallback;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

@NBSInstrumented
public class UserAccountManager {

    private static Context appContext;
    private static SharedPreferences cookiePrefs;
    /**
     * Written by executeRequest and read by getSidKey during doPost to choose the cookie key.
     */
    private int userType;

    private UserAccountManager() {
        initPrefs();
    }

    /**
     * Fills each static field only while it is still null, so later instances reuse the first
     * "Cookie" preferences.
     */
    void initPrefs() {
        if (appContext == null) {
            appContext = IfengNewsApp.getInstance();
        }
        if (cookiePrefs == null) {
            cookiePrefs = appContext.getSharedPreferences("Cookie", Context.MODE_PRIVATE);
        }
    }

    /**
     * Builds a new object on every call; only the static context and preferences carry over
     * between instances.
     */
    public static UserAccountManager getInstance() {
        // Throws once the application instance is gone, because initPrefs needs it to open the
        // preferences.
        if (IfengNewsApp.getInstance() == null) {
            throw new NullPointerException("while ifeng-news quit, you cann't use user account manager.");
        }
        return new UserAccountManager();
    }

    /**
     * Request without a body. With isCookie true, the stored sid cookie is sent if one exists.
     */
    public void executeRequest(int type, String url, ResultCallback callback, Class<?> responseType, boolean isCookie) {
        userType = type;
        new UserAccountTask(callback, responseType, null, isCookie).execute(url);
    }

    public void executeRequest(int type, String url, ResultCallback callback, Class<?> responseType) {
        executeRequest(type, url, callback, responseType, false);
    }

    /** Uploads a file (e.g. an avatar) in a multipart body together with the session id. */
    public void executeRequest(int type, String url, ResultCallback callback, Class<?> responseType, String filePath, String sid) {
        userType = type;
        UserAccountTask task = new UserAccountTask(callback, responseType, filePath, false);
        // sid is set before execute so the background step sees it. Upload requests never send the
        // cookie.
        task.sid = sid;
        task.execute(url);
    }

    class UserAccountTask extends AsyncTask<String, Integer, Object> {

        public UserAccountTask(ResultCallback callback, Class<?> responseType, String filePath, boolean isCookie) {
            this.responseType = responseType;
            this.filePath = filePath;
            useCookie = isCookie;
            this.callback = callback;
        }

        String sid;
        Class<?> responseType;
        String filePath;
        boolean useCookie;
        ResultCallback callback;

        /**
         * Runs on the main thread before the background step, so onStart comes before any other
         * callback.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (callback != null) {
                callback.onStart();
            }
        }

        @Override
        protected Object doInBackground(String... params) {
            return doRequest(params);
        }

        /**
         * An IOException while reading the response yields null, which onPostExecute reports as a
         * data error.
         */
        protected Object doRequest(String... params) {
            try {
                return doPost(params[0], responseType, filePath, useCookie, sid);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (callback == null) {
                return;
            }
            // Dispatch by result. null calls onMessage("数据异常"). An image result with an empty err
            // calls onSuccess; otherwise it calls onMessage(err) then onUpdate. An account result
            // with code "1" calls onFailure(message) then onSuccess; any other code calls
            // onMessage then onUpdate. Any other object gets no callback.
            if (result == null) {
                callback.onMessage("数据异常");
            } else if (result instanceof UserAccountImageCallback) {
                String err = ((UserAccountImageCallback) result).getErr();
                if (TextUtils.isEmpty(err)) {
                    callback.onSuccess(result);
                } else {
                    callback.onMessage(err);
                    callback.onUpdate(result);
                }
            } else if (result instanceof UserAccountCallbackUnit) {
                UserAccountCallbackUnit unit = (UserAccountCallbackUnit) result;
                String msg = unit.getMessage();
                if (TextUtils.equals(unit.getCode(), "1")) {
                    callback.onFailure(msg);
                    callback.onSuccess(result);

                } else {
                    callback.onMessage(msg);
                    callback.onUpdate(result);
                }
            }
        }
    }


    private Object doPost(String url, Class<?> responseType, String filePath, boolean useCookie, String sid) throws IOException {
        HttpPost httpPost = new HttpPost(url);

        // A null or empty filePath sends the POST without a body.
        if (!TextUtils.isEmpty(filePath)) {
            MultipartEntity multiPartEntity = buildMultipart(filePath, sid);
            httpPost.setEntity(multiPartEntity);
        }
        String serializeCookie = getSidCookie();
        // The Cookie header is added only when requested and when a sid is stored for the current
        // account type.
        if (useCookie && !TextUtils.isEmpty(serializeCookie)) {
            httpPost.setHeader("Cookie", serializeCookie);
        }
        // identity asks the server for an unencoded body.
        httpPost.setHeader("Accept-Encoding", "identity");
        HttpResponse execute;
        try {
            // Any exception from execution, not only an IOException, ends in null.
            execute = HttpExecutor.execute(httpPost);
        } catch (Exception e) {
            return null;
        }
        InputStream inputStream = null;
        // Only a 200 response body is read. Otherwise the entity is consumed and inputStream stays
        // null.
        if (execute.getStatusLine().getStatusCode() == 200) {
            HttpEntity entity = execute.getEntity();
            inputStream = entity.getContent();
        } else if (execute.getEntity() != null) {
            execute.getEntity().consumeContent();
        }
        String json;
        try {
            json = StreamUtil.readAsString(new InputStreamReader(
                    StreamUtil.wrapInputStream(inputStream)));
        } finally {
            // The stream is closed even if reading throws.
            if (inputStream != null) {
                inputStream.close();
            }
        }
        try {
            // The parser is chosen by exact class. Any other responseType, or a ParseException,
            // returns null.
            if (UserAccountCallbackUnit.class.equals(responseType)) {
                return ResponseParsers.createUserAccountCallbackParser().parse(json);
            } else if (UserAccountImageCallback.class.equals(responseType)) {
                return ResponseParsers.createUserAccountImageParser().parse(json);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    private MultipartEntity buildMultipart(String filePath, String sid) {
        MultipartEntity multipartEntity = new MultipartEntity();
        try {
            StringBody stringBody = new StringBody(sid);
            multipartEntity.addPart("sid", stringBody);

            StringBody s = new StringBody("mobile");
            multipartEntity.addPart("client", s);

            // The text after the last dot becomes the MIME subtype, so "/sdcard/a.jpg" gives
            // "image/jpg". A path with no dot gives index 0, and the whole path becomes the
            // subtype.
            int startIndex = filePath.lastIndexOf(".") + 1;
            String ext = filePath.substring(startIndex);
            FileBody fileBody = new FileBody(new File(filePath),
                    "image/" + ext);
            multipartEntity.addPart("filedata", fileBody);

        } catch (UnsupportedEncodingException e) {
            // On an encoding failure, the entity is returned with whatever parts were added before
            // it.
            e.printStackTrace();
        }
        return multipartEntity;
    }


    private String getSidCookie() {
        return cookiePrefs.getString(getSidKey(), null);
    }

    /**
     * Type 1 gives "mobeil_sidValue", type 2 gives "email_sidValue", and any other type gives
     * "sidValue".
     */
    private String getSidKey() {
        String sidKey = "sidValue";
        switch (userType) {
            case 1:
                sidKey = "mobeil_" + sidKey;
                break;
            case 2:
                sidKey = "email_" + sidKey;
                break;
        }
        return sidKey;
    }
}

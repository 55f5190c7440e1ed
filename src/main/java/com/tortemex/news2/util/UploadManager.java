/*
 * Uploads one local file per task as a multipart form POST: UploadTask adds the page's fields,
 * picks the file's content type from its extension through TYPE, sends the request on a pool
 * thread with the shared client, and gives the callback the answer text, or the parser's value
 * when a parser is given. A non-2xx status or any exception sends onFail the response text or the
 * exception message instead.
 */
package com.tortemex.news2.util;

import android.os.AsyncTask;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import unnamed.HttpClientHolder;
import unnamed.ResponseParser;

/**
 * Uploads of a page's files: a file goes up as one multipart form POST, under its field name and
 * beside the page's form fields; the callback hears the server's answer or the failure.
 */
public class UploadManager {

    /** The content types of the files the app uploads, by file extension. */
    public enum TYPE {
        /**
         * Constant names are matched exactly against the text after the last dot, so they must
         * stay lowercase; "a.JPG" yields "JPG", which matches none.
         */
        jpg("image/jpeg"), jpeg("image/jpeg"), png("image/png"), gif("image/gif"), webp("image/webp"),
        mp4("video/mp4"), mp3("audio/mpeg"), txt("text/plain");

        private final String meteType;

        TYPE(String meteType) {
            this.meteType = meteType;
        }

        public String getMeteType() {
            return meteType;
        }
    }

    public interface UploadCallback {
        void onSuccess(Object result);

        void onSuccess(Object result, Map resultMap);

        void onFail(Object result);

        void onFail(Object result, Map resultMap);
    }

    /** One file upload; the answer (parsed when a parser is given) goes to the callback. */
    public static class UploadTask<T> extends AsyncTask<Void, Void, Object> {
        private final Map<String, String> params;
        private final ResponseParser<T> parser;
        private final UploadCallback callback;
        private final String path;
        private final String url;
        private final String fileKey;
        /**
         * Written in doInBackground and read in onPostExecute; decides whether the callback hears
         * onFail or onSuccess.
         */
        private boolean failed;

        public UploadTask(Map<String, String> params, ResponseParser<T> parser, UploadCallback callback,
                          String path, String url, String fileKey) {
            this.params = params;
            this.parser = parser;
            this.callback = callback;
            this.path = path;
            this.url = url;
            this.fileKey = fileKey;
        }

        public void execute() {
            // THREAD_POOL_EXECUTOR lets several uploads run at once rather than queuing on the
            // serial default.
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        @Override
        protected Object doInBackground(Void... voids) {
            try {
                File file = new File(path);
                String name = file.getName();
                String type;
                try {
                    // A name with no dot gives index -1 + 1 = 0, so the whole name is used; an
                    // empty or unmatched extension throws and falls back to octet-stream.
                    type = TYPE.valueOf(name.substring(name.lastIndexOf('.') + 1)).getMeteType();
                } catch (IllegalArgumentException e) {
                    type = "application/octet-stream";
                }
                MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
                if (params != null) {
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        // Null values are sent as empty fields.
                        body.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
                    }
                }
                // The file part follows the form fields, under fileKey, or under "file" when
                // fileKey is null.
                body.addFormDataPart(fileKey == null ? "file" : fileKey, name, RequestBody.create(MediaType.parse(type), file));
                Request request = new Request.Builder().url(url).post(body.build()).build();
                try (Response response = HttpClientHolder.getInstance().getClient().newCall(request).execute()) {
                    String text = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        failed = true;
                        return text;
                    }
                    return parser != null ? parser.parse(text) : text;
                }
            } catch (Exception e) {
                failed = true;
                // Covers a missing file, network errors and parser failures; the message can be
                // null.
                return e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            // Without a callback the upload still runs, and its result is dropped on the main
            // thread.
            if (callback == null) {
                return;
            }
            if (failed) {
                callback.onFail(result);
            } else {
                callback.onSuccess(result);
            }
        }
    }
}

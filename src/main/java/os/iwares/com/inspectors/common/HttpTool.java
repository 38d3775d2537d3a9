/*
 * Wraps OkHttp for the app's calls. A subclass fills in the two callbacks, then calls get, put or
 * post, which build the request and hand it to send. send adds the User-Agent and caller headers
 * and enqueues the call on a client shared by every instance, so each method returns before the
 * answer arrives. File uploads go through multipart, which adds the text fields first and then one
 * part per file under a single part name.
 */
package os.iwares.com.inspectors.common;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends one request and reports its answer to OnSuccess (2xx) or OnFailure (anything else, with
 * the response body; or the error's text when the server can't be reached). Both run on a network
 * thread, not the UI thread.
 */
public abstract class HttpTool {
    /**
     * One static client, so all instances share its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Part name used by the upload methods that take no fileKey.
     */
    private static final String FILE_KEY = "images";

    protected Context context;

    public HttpTool(Context context) {
        this.context = context;
    }

    protected abstract void OnSuccess(ResultState resultState);

    protected abstract void OnFailure(ResultState resultState);

    public void get(String url, Map<String, String> params, Map<String, String> heads) {
        // HttpUrl.get rejects a malformed URL with IllegalArgumentException before any request
        // exists. addQueryParameter percent-encodes each query value.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        send(new Request.Builder().url(urlBuilder.build()), heads);
    }

    /**
     * Form-encoded PUT with no headers beyond User-Agent. Unlike the other methods, params must
     * not be null here.
     */
    public void put(String url, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        send(new Request.Builder().url(url).put(form.build()), null);
    }

    public void put(String url, List<File> files, Map<String, String> params, Map<String, String> heads) throws IOException {
        send(new Request.Builder().url(url).put(multipart(FILE_KEY, files, params)), heads);
    }

    public void post(String url, String fileKey, List<File> files, Map<String, String> params, Map<String, String> heads) throws IOException {
        send(new Request.Builder().url(url).post(multipart(fileKey, files, params)), heads);
    }

    public void post(String url, List<File> files, Map<String, String> params, Map<String, String> heads) throws IOException {
        post(url, FILE_KEY, files, params, heads);
    }

    private RequestBody multipart(String fileKey, List<File> files, Map<String, String> params) throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                body.addFormDataPart(param.getKey(), param.getValue());
            }
        }
        if (files != null) {
            for (File file : files) {
                // An unreadable file aborts the whole body before anything is sent, so the caller
                // gets FileNotFoundException from put or post rather than OnFailure.
                if (!file.canRead()) {
                    throw new FileNotFoundException(file.getPath());
                }
                // Only a lowercase ".png" ending picks image/png; "a.PNG" and "b.jpg" are both
                // sent as image/jpeg.
                body.addFormDataPart(fileKey, file.getName(),
                        RequestBody.create(MediaType.get(file.getName().endsWith(".png") ? "image/png" : "image/jpeg"), file));
            }
        }
        return body.build();
    }

    private void send(Request.Builder request, Map<String, String> heads) {
        // Set before the caller's headers. header() replaces an earlier value, so a User-Agent
        // entry in heads wins.
        request.header(CommonConfig.USER_AGENT, CommonConfig.USER_AGENT_VALUE);
        if (heads != null) {
            for (Map.Entry<String, String> head : heads.entrySet()) {
                // The body sets its own type; a multipart one also carries its boundary.
                if (!head.getKey().equalsIgnoreCase(CommonConfig.CONTENT_TYPE)) {
                    request.header(head.getKey(), head.getValue());
                }
            }
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf gives the exception's class name and message.
                OnFailure(new ResultState(String.valueOf(e)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as text in both cases; isSuccessful means a code from 200 to
                // 299.
                ResultState resultState = new ResultState(response.body().string());
                if (response.isSuccessful()) {
                    OnSuccess(resultState);
                } else {
                    OnFailure(resultState);
                }
            }
        });
    }

    /**
     * Holds the response text, or the error text after a network failure.
     */
    public static class ResultState {
        private String content;

        public ResultState(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        @Override
        public String toString() {
            return content;
        }
    }
}

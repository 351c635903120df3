/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: sends each request with
 * HttpURLConnection on a background thread (no cache, every request goes out, UTF-8 parameters)
 * and calls the callback on the main thread. An unreachable server or an HTTP status of 300 or
 * more ends in onFailure. Written from the app's callers.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Consts;
import org.apache.http.client.utils.URLEncodedUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        mainHandler.post(callBack::onStart);
        EXECUTOR.execute(() -> {
            try {
                String fullUrl = url;
                if (params != null && !params.getQueryStringParams().isEmpty()) {
                    fullUrl += (url.contains("?") ? "&" : "?")
                            + URLEncodedUtils.format(params.getQueryStringParams(), Consts.UTF_8);
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(new URI(fullUrl).toASCIIString()).openConnection();
                try {
                    connection.setUseCaches(false);
                    // A 301 or 302 answer ends in onFailure here. xUtils 2 follows such redirects
                    // and reports the final answer.
                    connection.setInstanceFollowRedirects(false);
                    if (method == HttpRequest.HttpMethod.POST) {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        String form = params == null ? "" : URLEncodedUtils.format(params.getBodyParams(), Consts.UTF_8);
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(form.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    final int status = connection.getResponseCode();
                    if (status >= 300) {
                        final String reason = status + " " + connection.getResponseMessage();
                        mainHandler.post(() -> callBack.onFailure(new HttpException(reason), reason));
                        return;
                    }
                    final String body;
                    try (InputStream in = connection.getInputStream()) {
                        body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                    mainHandler.post(() -> {
                        // Called once, after the whole body is read, with its length in chars as
                        // both total and current. xUtils 2 reports progress as the bytes arrive.
                        callBack.onLoading(body.length(), body.length(), false);
                        callBack.onSuccess(new ResponseInfo<String>(body));
                    });
                } finally {
                    connection.disconnect();
                }
            } catch (final Exception e) {
                mainHandler.post(() -> callBack.onFailure(new HttpException(e), e.getMessage()));
            }
        });
    }
}

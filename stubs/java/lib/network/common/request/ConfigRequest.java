/*
 * Stand-in for the lib.network HTTP client library (see lib.network.NetworkClient).
 */
package lib.network.common.request;

import android.os.Handler;
import android.os.Looper;

import lib.network.common.RequestPriority;
import lib.network.error.ApiError;
import lib.network.interfaces.JsonResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * A GET request for a JSON object. The request runs on a background thread; the answer (or the
 * error) is handed to the listener on the main thread.
 */
public class ConfigRequest {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final String url;
    private RequestPriority priority = RequestPriority.MEDIUM;

    public ConfigRequest(String url) {
        this.url = url;
    }

    public ConfigRequest setPriority(RequestPriority priority) {
        this.priority = priority;
        return this;
    }

    public ConfigRequest build() {
        return this;
    }

    public void fetchJsonObject(final JsonResponseListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject json = new JSONObject(get());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(json);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(new ApiError(e.toString(), e));
                        }
                    });
                }
            }
        });
    }

    private String get() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new java.io.IOException("HTTP " + code + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}

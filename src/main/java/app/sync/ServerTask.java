package app.sync;

import android.os.AsyncTask;
import android.util.Log;

import com.GalnoTec.JyoMusic.Utility.Constant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import app.core.common.model.AdRequest2;

/**
 * One server call: the form parameters go to url by Constant.requestMethod ("POST" as a form
 * body, "GET" appended to the url), off the main thread. On the main thread the subclass gets the
 * body through onAnswer, or through onFailure when the server could not be reached or did not
 * answer 200. request holds the url and the response code for the listeners.
 */
public abstract class ServerTask extends AsyncTask<Void, Void, String> {

    protected final String url;
    protected final List<NameValuePair> params = new ArrayList<NameValuePair>();
    protected AdRequest2 request;
    /** true: the body is a JSON text sent as a JSON string literal and is unwrapped. */
    private final boolean unwrap;
    private String error;

    protected ServerTask(String url, boolean unwrap) {
        this.url = url;
        this.unwrap = unwrap;
        this.request = new AdRequest2(url, 0);
    }

    protected void add(String name, String value) {
        params.add(new BasicNameValuePair(name, value));
    }

    /** The usual first two parameters of every call. */
    protected void addClient(String packageName, String ipAddress) {
        add("PackageName", packageName);
        add("IPAddress", ipAddress);
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            String body = send(url, params, request);
            return unwrap ? unwrap(body) : body;
        } catch (Exception e) {
            e.printStackTrace();
            error = e.toString();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String body) {
        super.onPostExecute(body);
        try {
            if (error != null) {
                onFailure(error);
            } else {
                onAnswer(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void onAnswer(String body);

    protected abstract void onFailure(String error);

    /**
     * Sends params to url and returns the body, each line followed by "\n" (as
     * MovieFetchTask reads it). Blocks; call it off the main thread.
     */
    static String send(String url, List<NameValuePair> params, AdRequest2 request) throws IOException {
        String query = URLEncodedUtils.format(params, "utf-8");
        boolean post = !"GET".equals(Constant.requestMethod);
        String target = post ? url : url + (url.contains("?") ? "&" : "?") + query;
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        connection.setConnectTimeout(60000);
        connection.setReadTimeout(60000);
        try {
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            if (request != null) {
                request.setResponseCode(code);
            }
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("Response code: " + code + " from " + url);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            reader.close();
            Log.d("ServerTask", url + " -> " + code);
            return sb.toString();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Unwraps a JSON string literal read with a trailing "\n" the way
     * MovieFetchTask does: drops the first character and the last two, then unescapes \" and \\.
     */
    static String unwrap(String text) {
        if (text.length() < 3) {
            return text;
        }
        text = text.substring(1, text.length() - 2);
        text = text.replace("\\\"", "\"");
        return text.replace("\\\\", "\\");
    }
}

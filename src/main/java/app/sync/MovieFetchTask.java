/*
 * Fetches one page of movie data from a server on a background thread and hands the response text
 * to a RecordListener on the main thread. The constructor fixes the request parameters, including
 * package name, IP address, movie type, language, limit and offset. sendRequest sends them by POST
 * or GET, reads the body, strips one wrapping character at each end and unescapes quotes and
 * backslashes. onPostExecute passes that text back along with the callbackId, limit and offset.
 * Errors go to errorLog and the stack trace, and progress steps are only logged.
 */
package app.sync;

import android.os.AsyncTask;
import android.util.Log;

import com.GalnoTec.JyoMusic.Utility.Constant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import ads.callback.RecordListener;

public class MovieFetchTask extends AsyncTask<Void, Integer, String> {

    /**
     * Null until the caller assigns it. onPostExecute calls it inside a try, so a missing handler
     * ends in a printed stack trace instead of a crash.
     */
    public RecordListener resultHandler;
    /**
     * Passed back to the handler unchanged so the caller can tell which page a response belongs
     * to.
     */
    int callbackId, limit, offset;
    /**
     * Gathers every caught error message and is never cleared or handed to the handler.
     */
    StringBuilder errorLog;
    List<NameValuePair> requestParams;
    /**
     * Each task has its own text and stream. doInBackground resets the text to "" before the
     * request.
     */
    String responseText = "";
    InputStream responseStream;

    /**
     * With limit 20 and offset 40, the request carries limit=20 and Offset=40 besides the other
     * four fields.
     */
    public MovieFetchTask(String packageName, String ipAddress, final int limit, final int offset, final int callbackId) {
        super();
        this.resultHandler = null;
        this.callbackId = -1;
        this.limit = 0;
        this.offset = 0;
        this.errorLog = new StringBuilder();
        this.callbackId = callbackId;
        this.limit = limit;
        this.offset = offset;

        this.requestParams = new ArrayList<NameValuePair>();
        this.requestParams.add(new BasicNameValuePair("PackageName", packageName));
        this.requestParams.add(new BasicNameValuePair("IPAddress", ipAddress));
        // The type and language values are read once here, so later changes do not affect a task
        // already built.
        this.requestParams.add(new BasicNameValuePair("MovieType", Constant.GetType()));
        this.requestParams.add(new BasicNameValuePair("Language", Constant.GetLan()));
        this.requestParams.add(new BasicNameValuePair("limit", Integer.toString(limit)));
        this.requestParams.add(new BasicNameValuePair("Offset", Integer.toString(offset)));
    }

    /**
     * method is expected to be "POST" or "GET"; any other value sends nothing, and reading the
     * missing stream fails. Always returns the task's responseText, and failures are
     * appended to errorLog rather than thrown.
     */
    private String sendRequest(String url, String method, final List<NameValuePair> params) {
        try {
            // The POST branch sets no timeouts and reports no progress between 10 and 88.
            if (method.equals("POST")) {
                final HttpClient client = new DefaultHttpClient();
                final HttpPost post = new HttpPost(url);
                post.setEntity(new UrlEncodedFormEntity(params));
                final HttpResponse resp = client.execute(post);
                final HttpEntity entity = resp.getEntity();
                responseStream = entity.getContent();
            } else {
                if (method.equals("GET")) {
                    try {
                        publishProgress(22);

                        final HttpParams httpParams = new BasicHttpParams();
                        // Both the connect and the read timeout are 60000 ms, which is one minute.
                        HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
                        HttpConnectionParams.setSoTimeout(httpParams, 60000);

                        publishProgress(40);

                        final DefaultHttpClient client2 = new DefaultHttpClient(httpParams);


                        // The pairs are URL-encoded in UTF-8 and joined after an ampersand, for
                        // example ...&limit=20&Offset=40.
                        url += "&" + URLEncodedUtils.format(params, "utf-8");
                        final HttpGet get = new HttpGet(url);

                        publishProgress(58);

                        final HttpResponse resp2 = client2.execute(get);
                        final HttpEntity entity2 = resp2.getEntity();

                        publishProgress(65);

                        responseStream = entity2.getContent();
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.errorLog.append("Connection error:");
                        this.errorLog.append(e.toString());
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            this.errorLog.append(e.toString());
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            this.errorLog.append(e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            this.errorLog.append(e.toString());
        }
        // Runs after either branch, so a failed request still reaches the read, which then throws
        // into the catch below.
        try {
            publishProgress(88);
            final BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"));
            final StringBuilder sb = new StringBuilder();

            String line = null;
            while ((line = reader.readLine()) != null) {
                // Each line gets a newline added, so the text always ends with one newline.
                sb.append(line + "\n");
            }

            responseStream.close();

            this.responseText = sb.toString();

            // Drops the first character, the last character and the trailing newline. For example,
            // a one-line body "{\"a\":1}" becomes {"a":1} after the two replacements below.
            this.responseText = this.responseText.substring(1, this.responseText.length() - 2);
            // Escaped quotes are restored before doubled backslashes are collapsed.
            this.responseText = this.responseText.replace("\\\"", "\"");
            this.responseText = this.responseText.replace("\\\\", "\\");
        } catch (Exception e) {
            e.printStackTrace();
            this.errorLog.append(e.toString());
        }

        publishProgress(97);
        return this.responseText;
    }

    @Override
    protected String doInBackground(Void... params) {
        publishProgress(10);
        this.responseText = "";
        // The returned text is ignored.
        this.sendRequest(Constant.GetAllMovie(), Constant.requestMethod, this.requestParams);

        // onPostExecute reads the task's responseText, not this return value.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            // An empty text, as after any failure before the read, means the handler is never
            // called.
            if (this.responseText.length() > 0) {
                this.resultHandler.onRecord(this.responseText, this.callbackId, this.limit, this.offset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... integers) {
        super.onProgressUpdate(integers);
        try {
            // Only the first value is logged, under a fixed tag.
            Log.d("#############", "Process: " + integers[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Builds the nine form fields of one error report on the caller's thread, then posts them to the
 * crash-report address from a new thread so the constructor returns at once. The server's answer
 * or the failure text only reaches the debug log.
 */
package app.sync;

import android.util.Log;

import com.GalnoTec.JyoMusic.Utility.Constant;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends one error report to the server. It sends from the constructor, on a thread of its own,
 * so callers only construct it; a failure is logged.
 */
public class CrashReporter {

    public CrashReporter(String ipAddress, String logType, String appName, String className, String message,
                         String detail, String methodName, String url, String other) {
        // Final so the Runnable below can capture it; the field order here is the order sent.
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("IPAddress", ipAddress));
        params.add(new BasicNameValuePair("LogType", logType));
        params.add(new BasicNameValuePair("AppName", appName));
        params.add(new BasicNameValuePair("ClassName", className));
        params.add(new BasicNameValuePair("Message", message));
        params.add(new BasicNameValuePair("Detail", detail));
        params.add(new BasicNameValuePair("MethodName", methodName));
        params.add(new BasicNameValuePair("Url", url));
        params.add(new BasicNameValuePair("Other", other));
        final String reportUrl = Constant.CrashReport();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // No AdRequest2 is passed, so no response code is kept, and the body is logged
                    // as read, without unwrapping.
                    Log.d("CrashReporter", ServerTask.send(reportUrl, params, null));
                } catch (Exception e) {
                    Log.d("CrashReporter", e.toString());
                }
            }
        }).start();
    }
}

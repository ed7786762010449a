package app.sync;

import android.util.Log;

import com.GalnoTec.JyoMusic.CustomClass.EmailSender;

/**
 * Mails one report (subject and body) through EmailSender. It sends from the constructor, on a
 * thread of its own, since EmailSender blocks; a failure is logged.
 */
public class WebRequestTask {

    public WebRequestTask(final String subject, final String body) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new EmailSender(subject, body);
                } catch (RuntimeException e) {
                    Log.d("WebRequestTask", e.toString());
                }
            }
        }).start();
    }
}

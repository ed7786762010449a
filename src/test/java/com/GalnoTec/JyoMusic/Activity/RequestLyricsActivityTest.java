/*
 * Checks the lyrics request form. Sending without a song name puts an error on that field and
 * keeps the screen open. A filled form finishes the activity, and the mail it sends must reach a
 * local SMTP mailbox that startMailSink makes sure is listening. The message is found by a unique
 * marker in the song name and must carry the expected subject line.
 */
package com.GalnoTec.JyoMusic.Activity;

import static com.GalnoTec.JyoMusic.Activity.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.GalnoTec.JyoMusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RequestLyricsActivityTest {

    @Test
    public void aRequestNeedsASongNameAndThenGoesOutByMail() throws Exception {
        // Started first so the SMTP port accepts connections by the time the activity sends.
        startMailSink();
        RequestLyricsActivity request = Robolectric.buildActivity(RequestLyricsActivity.class).setup().get();
        request.findViewById(R.id.btn_send).performClick();
        EditText song = request.findViewById(R.id.et_song_name);
        assertEquals(request.getString(R.string.fill_song_name), song.getError().toString());
        assertFalse(request.isFinishing());

        // System.nanoTime makes the song name unique, so mailWith can pick this message out of
        // mail left in the folder by earlier runs.
        String marker = "Rail Song " + System.nanoTime();
        ((TextView) request.findViewById(R.id.et_movie_name)).setText("Golden Train");
        song.setText(marker);
        request.findViewById(R.id.btn_send).performClick();
        assertTrue(request.isFinishing());
        // The mail arrives after the activity has finished, so the mailbox is polled until a file
        // holding the marker also holds the subject.
        waitFor(() -> mailWith(marker).contains("Subject: Lyrics request 12 com.GalnoTec.JyoMusic"));
    }

    /** Debian's aiosmtpd on 127.0.0.1:587 keeps the mail in /tmp/jyomusic-mail (as .ci/run starts it). */
    private static void startMailSink() throws Exception {
        // Up to 50 connection attempts 100 ms apart, about 5 s in all. A successful connect means
        // a server already listens and ends the method. Only the first failure launches the Python
        // mailbox server; later failures just give it time to bind.
        for (int i = 0; i < 50; i++) {
            try (Socket socket = new Socket("127.0.0.1", 587)) {
                return;
            } catch (Exception e) {
                if (i == 0) {
                    new ProcessBuilder("python3", "-m", "aiosmtpd", "-n", "-l", "127.0.0.1:587", "-c",
                            "aiosmtpd.handlers.Mailbox", "/tmp/jyomusic-mail").inheritIO().start();
                }
                Thread.sleep(100);
            }
        }
    }

    private static String mailWith(String marker) {
        // The Mailbox handler writes each delivered message as a file under new. listFiles returns
        // null while that folder is missing, which the loop condition allows for.
        File[] files = new File("/tmp/jyomusic-mail/new").listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            try {
                String text = new String(Files.readAllBytes(files[i].toPath()), StandardCharsets.UTF_8);
                if (text.contains(marker)) return text;
            } catch (Exception ignored) {
            }
        }
        // An empty string fails the caller's contains check, so waitFor keeps polling.
        return "";
    }
}

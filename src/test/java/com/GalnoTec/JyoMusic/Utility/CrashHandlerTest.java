/*
 * Drives the app's uncaught-exception handler from end to end. A splash activity is created so
 * that its handler gets installed, and a crash carrying a unique marker is passed straight to that
 * handler. The test then checks the relaunch intent and the process kill, and builds a second
 * splash from that intent. It finally polls an HTTP endpoint and the local SMTP sink's Maildir
 * until both hold the marker, so the mail sink must be listening before the crash is raised.
 */
package com.GalnoTec.JyoMusic.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import com.GalnoTec.JyoMusic.Activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A crash relaunches the splash with the error, and the report reaches the server stand-in
 * (CrashReporter) and the mail sink (WebRequestTask -> EmailSender by SMTP to aiosmtpd on
 * 127.0.0.1:587, which keeps the mail in the Maildir /tmp/jyomusic-mail).
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /**
     * The Maildir's new subfolder, where the sink leaves each received message as one file; mail()
     * reads only this folder.
     */
    private static final File MAILDIR = new File("/tmp/jyomusic-mail/new");

    @Test
    public void aCrashRelaunchesTheSplashAndItsReportReachesTheServerAndTheMailSink() throws Exception {
        // Started first so that the SMTP port is already open when the relaunched splash sends its
        // report.
        startMailSink();
        // nanoTime makes the marker differ on each run, so a report or a mail left behind by an
        // earlier run cannot satisfy the checks below.
        String marker = "crash-" + System.nanoTime();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).create().get();

        // a crash reaches the handler the splash installed
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException(marker));

        // Robolectric records started intents instead of launching them, so the relaunch the
        // handler asked for is read off the activity's shadow.
        Intent relaunch = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(relaunch.getBooleanExtra("is_error", false));
        assertTrue(relaunch.getStringExtra("error").contains("IllegalStateException: " + marker));
        // ShadowProcess records the kill instead of ending the JVM, so the test keeps running
        // after the handler kills its own pid.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // the relaunched splash reports it
        Robolectric.buildActivity(SplashScreenActivity.class, relaunch).create();

        String reports = "";
        String mail = "";
        // Up to 100 rounds of 100 ms, about 10 s, stopping early once the server's report list
        // holds the marker and a mail with the marker has been found; this allows for delivery
        // that finishes after create() returns.
        for (int i = 0; i < 100 && !(reports.contains(marker) && mail.length() > 0); i++) {
            Thread.sleep(100);
            reports = get(Constant.SERVER_URL + "_reports");
            mail = mail(marker);
        }
        // The fetched text is the failure message, so a failed check shows what the server did
        // return.
        assertTrue(reports, reports.contains(marker));
        // The subject is checked on the mail found by marker, which ties it to this crash and not
        // to some other message in the folder.
        assertTrue(mail, mail.contains("Subject: " + Constant.ERROR_REPORT_PREFIX + "12 " + splash.getPackageName()));
    }

    /** Starts Debian's aiosmtpd on 127.0.0.1:587 (as .ci/run does) unless something listens there. */
    static void startMailSink() throws Exception {
        // Up to 50 connect attempts 100 ms apart, about 5 s; a connect that succeeds means
        // something already listens on 587. If every attempt fails, the method still returns
        // quietly, and the test later fails at the mail check.
        for (int i = 0; i < 50; i++) {
            try (Socket socket = new Socket("127.0.0.1", 587)) {
                return;
            } catch (Exception e) {
                // Only the first failed attempt launches the sink, and later attempts just wait
                // for it to bind, so each call starts at most one process.
                if (i == 0) {
                    // Prefers the absolute python3 path when it exists and otherwise falls back to
                    // a PATH lookup; inheritIO sends the sink's output to the test's own console.
                    new ProcessBuilder(new File("/usr/bin/python3").exists() ? "/usr/bin/python3" : "python3",
                            "-m", "aiosmtpd", "-n", "-l", "127.0.0.1:587", "-c", "aiosmtpd.handlers.Mailbox",
                            "/tmp/jyomusic-mail").inheritIO().start();
                }
                Thread.sleep(100);
            }
        }
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // getInputStream throws for an error status, and the polling loop has no catch, so a
        // failing endpoint ends the test with that exception instead of a retry.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The received mail that holds marker, or "". */
    private static String mail(String marker) throws Exception {
        // listFiles gives null while the folder does not exist yet, and the loop's null check
        // turns that into the empty result.
        File[] files = MAILDIR.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            String text = new String(Files.readAllBytes(files[i].toPath()), StandardCharsets.UTF_8);
            // Returns the first file that holds the marker; listFiles promises no order, which is
            // why the match goes by marker.
            if (text.contains(marker)) {
                return text;
            }
        }
        return "";
    }
}

/*
 * Runs the sleep-timer dialog held in MainActivity.timerDialog: each start command binds the
 * dialog's views, restores the saved minutes and button label from ActivityHelper, and wires the
 * arc and buttons. The set button toggles on its own label. When the label is the "set" string, it
 * schedules an RTC_WAKEUP alarm that broadcasts to SleepTimer_Reciever after the chosen minutes,
 * and starts a countdown that shows the time left. Otherwise it cancels both and restores the
 * "set" label. The timer objects are public statics so SongService.onDestroy can cancel the same
 * alarm and countdown.
 */
package player.Services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.GalnoTec.JyoMusic.R;

import app.helper.ActivityHelper;

import java.util.concurrent.TimeUnit;

import player.Activitys.MainActivity;
import player.CustomViews.SeekArc;
import player.Reciever.SleepTimer_Reciever;

/**
 * Started, not bound: onBind returns null and all the work happens in onStartCommand.
 */
public class Sleep_Timer_Service extends Service {


    String logTag = Sleep_Timer_Service.class.getSimpleName();
    public static SeekArc seekArc;
    public static TextView progressText;
    public static TextView clockText;
    public static Button setButton, closeButton;
    public static LinearLayout cancelLayout;
    /**
     * countDownTimer, alarmIntent and alarmManager are assigned only inside the set button's click
     * handler; SongService.onDestroy reads them directly.
     */
    public static CountDownTimer countDownTimer;
    public static PendingIntent alarmIntent;
    public static AlarmManager alarmManager;
    /**
     * Recreated on every start command before any listener that uses it is attached.
     */
    ActivityHelper prefs;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        // Below Android O, destroying the service starts it again, which re-runs onStartCommand
        // and rebinds the dialog views.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // create an Intent to call the service again
            startService(new Intent(this, Sleep_Timer_Service.class));
        }
        Log.e(logTag,"onDestroy:  Sleep Timer");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
            prefs = new ActivityHelper(this);

            // Any failure in this block, such as timerDialog being null or a view id missing from
            // its layout, lands in the catch below.
            try {
                seekArc = MainActivity.timerDialog.findViewById(R.id.seekArc);
                progressText = MainActivity.timerDialog.findViewById(R.id.tv_seekArcProgress);
                setButton = MainActivity.timerDialog.findViewById(R.id.btn_set);
                closeButton = MainActivity.timerDialog.findViewById(R.id.btn_stop_timer);
                clockText = MainActivity.timerDialog.findViewById(R.id.tv_clock);
                cancelLayout = MainActivity.timerDialog.findViewById(R.id.ln_cancel_current_timer);
                // The arc spans 0 to 180 minutes, so the longest timer is three hours.
                seekArc.setMax(180);
                //RESTORING SAVED PROGRESS OF SEEKARC
                seekArc.setProgress(prefs.getSleepTimerMinutes());
                progressText.setText(String.valueOf(prefs.getSleepTimerMinutes())+ " Min");
                seekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
                    @Override
                    public void onStartTrackingTouch(SeekArc seekArc) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekArc seekArc) {
                        // The minutes are saved only when a drag ends, so the arc opens at the
                        // last released value next time.
                        prefs.setSleepTimerMinutes(seekArc.getProgress());

                    }
                    @Override
                    public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                        // Only the label follows the thumb while dragging; nothing is scheduled
                        // until the set button is pressed.
                        progressText.setText(String.valueOf(progress)+" Min");

                    }


                });

                setButton.setText(prefs.getTimerButtonText());
                // The saved label is the only on/off record; a "stop" label means a timer was set
                // earlier, so the cancel row is shown.
                if (setButton.getText().equals(getResources().getString(R.string.t_btn_stop))) {

                    cancelLayout.setVisibility(View.VISIBLE);

                }


                setButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(Sleep_Timer_Service.this, SleepTimer_Reciever.class);
                        // The same request code and target each click yield a matching
                        // PendingIntent, so the cancel branch can remove an alarm set by an
                        // earlier click.
                        alarmIntent = PendingIntent.getBroadcast(Sleep_Timer_Service.this, 5, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);


                        // The button text decides the branch: the "set" label schedules, any other
                        // label cancels.
                        if (setButton.getText().equals(getResources().getString(R.string.t_btn_set))) {

                            cancelLayout.setVisibility(View.VISIBLE);

                            prefs.setTimerButtonText(getResources().getString(R.string.t_btn_stop));
                            setButton.setText(prefs.getTimerButtonText());
                            // Minutes times 60000 gives the delay in ms; 30 minutes gives
                            // 1,800,000 ms. The largest value, 180 × 60000 = 10,800,000, still
                            // fits in an int.
                            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (seekArc.getProgress() * (1000 * 60)), alarmIntent);
                            Toast.makeText(Sleep_Timer_Service.this, "Sleep timer is set for " + seekArc.getProgress() + " Minutes from now", Toast.LENGTH_LONG ).show();

                            // The countdown runs for the same length with one-second ticks; it
                            // only drives the clock text, while the alarm broadcast does the
                            // actual stopping.
                            countDownTimer = new CountDownTimer((seekArc.getProgress() * (1000 * 60)), 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                    Log.e(logTag,"onTick: "+ millisUntilFinished);
                                    // Whole minutes, then the leftover seconds: 125,000 ms gives 2
                                    // min and 125 − 120 = 5 sec, shown as "2 min : 5 sec".
                                    clockText.setText(String.format("%d min : %d sec",
                                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                                }

                                @Override
                                public void onFinish() {
                                   Log.e(logTag,"onFinish:  countDownTime finish");
                                }

                            };
                            countDownTimer.start();

                        } else {

                            try {
                                // The countdown is null when the "stop" label was restored from
                                // prefs in a fresh process; the alarm is cancelled all the same.
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                // Both were rebuilt at the top of this click, so they are non-null
                                // here even when the "stop" label came from prefs.
                                alarmManager.cancel(alarmIntent);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            cancelLayout.setVisibility(View.GONE);
                            prefs.setTimerButtonText(getResources().getString(R.string.t_btn_set));
                            setButton.setText(prefs.getTimerButtonText());


                        }

                        // Both branches close the dialog after the toggle.
                        MainActivity.timerDialog.dismiss();

                    }
                });

                //Dismiss Timer Dialog
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity.timerDialog.dismiss();

                    }
                });

            }catch (Exception e){
                e.printStackTrace();
                // On a setup failure the saved label falls back to "set", so the next dialog does
                // not offer to stop a timer.
                prefs.setTimerButtonText(getResources().getString(R.string.t_btn_set));

            }





        // START_STICKY asks the system to restart the service after it is killed.
        return START_STICKY;
    }

}

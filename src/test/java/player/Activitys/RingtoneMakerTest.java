package player.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.TextView;

import com.GalnoTec.JyoMusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The ringtone maker, as the song menu's ringtone dialog opens it. */
@RunWith(RobolectricTestRunner.class)
public class RingtoneMakerTest {

    @Test
    public void theGivenSongBecomesTheDefaultRingtone() throws Exception {
        MusicLibrary library = MusicLibrary.install();
        File song = library.addSong("Alpha Song", "Bob", "Red", 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingtoneMaker_Activity.class);
        intent.putExtra("path", song.getAbsolutePath());
        RingtoneMaker_Activity activity = Robolectric.buildActivity(RingtoneMaker_Activity.class, intent).setup().get();
        assertEquals("Alpha_Song.mp3", ((TextView) activity.findViewById(R.id.tv_ringtone_name)).getText().toString());

        activity.findViewById(R.id.btn_save_ringtone).performClick();
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
        assertEquals("1", ringtone.getLastPathSegment());
        assertEquals(true, library.rows.get(0).getAsBoolean("is_ringtone"));
        assertTrue(activity.isFinishing());
    }
}

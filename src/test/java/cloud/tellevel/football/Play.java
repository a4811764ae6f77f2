package cloud.tellevel.football;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

/** Drives MainActivity as a player would: taps, and the main looper's clock. */
final class Play {
    /** Aims that never match the keeper's read of the kicks before them. */
    static final int[] AIMS = {R.id.leftButton, R.id.centerButton, R.id.rightButton,
            R.id.centerButton, R.id.rightButton};

    private Play() {}

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static ShadowSoundPool sounds(MainActivity activity) {
        return shadowOf((SoundPool) field(field(activity, "sounds"), "pool"));
    }

    /** Aims, waits for the whistle and strikes on it, then lets the result play out. */
    static void shoot(MainActivity activity, int aim) {
        ShadowSoundPool sounds = sounds(activity);
        sounds.clearPlayed();
        tap(activity, aim);
        waitForWhistle(sounds);
        tap(activity, R.id.strikeButton);
        idle(1000);
    }

    /** Lets the clock run until the whistle sounds. */
    static void waitForWhistle(ShadowSoundPool sounds) {
        while (!sounds.wasResourcePlayed(R.raw.whistle)) {
            idle(10);
        }
    }

    /** Aims and never strikes: the shot times out. */
    static void timeOut(MainActivity activity) {
        tap(activity, R.id.leftButton);
        idle(4000);
    }

    /** Taps the button, then returns the dialog that it opened. */
    static AlertDialog dialog(Activity activity, int button) {
        tap(activity, button);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void pick(AlertDialog dialog, int position) {
        ListView list = dialog.getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle(0);
    }

    static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

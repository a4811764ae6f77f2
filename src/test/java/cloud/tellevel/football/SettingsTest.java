/*
 * Checks the settings and rules dialogs and the spoken, sounded and felt feedback through
 * MainActivity. voiceReady completes the latest TextToSpeech's initialisation with SUCCESS, so the
 * activity's later speech is recorded by the shadow. vibrator returns the shadow of the app's
 * system Vibrator. PATTERN, indexed by ShotResult ordinal like CampaignTest's tables, gives the
 * vibration expected for whichever random result a shot gets.
 */
package cloud.tellevel.football;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cloud.tellevel.football.game.PenaltyGame;
import cloud.tellevel.football.game.ShotResult;
import cloud.tellevel.football.util.GameStore;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowVibrator;

/** Settings, rules and the spoken, sounded and felt feedback, through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /** Vibration patterns by ShotResult: GOAL, SAVED, MISS, POST. */
    private static final long[][] PATTERN = {{0, 45, 55, 45, 55, 110}, {0, 30, 40, 30}, {0, 20, 90, 20}, {0, 20, 90, 20}};

    /**
     * Uses the most recently created TextToSpeech, so it must be called after the launch it is
     * meant to cover.
     */
    private static ShadowTextToSpeech voiceReady() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadowOf(tts);
    }

    private static ShadowVibrator vibrator() {
        return shadowOf(Play.app().getSystemService(Vibrator.class));
    }

    @Test
    public void settingsShowStoredValuesAndEachChangeTakesEffectAndIsKept() {
        MainActivity activity = Play.launch();
        ShadowTextToSpeech voice = voiceReady();
        AlertDialog dialog = Play.dialog(activity, R.id.settingsButton);
        ListView items = dialog.getListView();
        assertEquals(activity.getString(R.string.settings_voice), ((TextView) items.getAdapter().getView(0, null, items)).getText());
        // All three toggles start checked; picking each one unchecks it, and the positive button
        // stores voice, sound and haptics as off.
        for (int i = 0; i < 3; i++) {
            assertTrue(items.isItemChecked(i));
            Play.pick(dialog, i);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameStore store = new GameStore(activity);
        assertFalse(store.isVoiceEnabled() || store.isSoundEnabled() || store.isHapticsEnabled());
        // The status keeps its polite live region with voice off, so screen readers still hear
        // status changes.
        assertEquals(View.ACCESSIBILITY_LIVE_REGION_POLITE,
                activity.findViewById(R.id.statusText).getAccessibilityLiveRegion());

        // With everything off, a timed-out kick adds no speech, plays no tick and gives no
        // vibration.
        int spoken = voice.getSpokenTextList().size();
        Play.timeOut(activity);
        assertEquals(spoken, voice.getSpokenTextList().size());
        assertFalse(Play.sounds(activity).wasResourcePlayed(R.raw.tick));
        assertEquals(0, vibrator().getMilliseconds());

        // A new activity shows all three stored toggles unchecked and keeps the live region.
        activity = Play.launch();
        items = Play.dialog(activity, R.id.settingsButton).getListView();
        assertFalse(items.isItemChecked(0) || items.isItemChecked(1) || items.isItemChecked(2));
        assertEquals(View.ACCESSIBILITY_LIVE_REGION_POLITE,
                activity.findViewById(R.id.statusText).getAccessibilityLiveRegion());
    }

    @Test
    public void rulesShowTheirTextWithClose() {
        MainActivity activity = Play.launch();
        AlertDialog dialog = Play.dialog(activity, R.id.rulesButton);
        assertEquals(activity.getString(R.string.rules_title), ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(activity.getString(R.string.rules_text),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(activity.getString(R.string.rules_close), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(0) runs the dismissal posted by the Close button.
        Play.idle(0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void announcementsAreSpokenAndResultsSoundedAndFelt() {
        MainActivity activity = Play.launch();
        ShadowTextToSpeech voice = voiceReady();
        // Speech starts in the default locale, and the opening status is spoken once the engine
        // reports ready.
        assertEquals(Locale.getDefault(), voice.getCurrentLanguage());
        assertEquals(Play.text(activity, R.id.statusText), voice.getLastSpokenText());

        Play.shoot(activity, R.id.leftButton);
        assertEquals(Play.text(activity, R.id.statusText), voice.getLastSpokenText());
        // The sound and vibration pattern are looked up by the recorded shot's random result.
        ShotResult result = ((PenaltyGame) Play.field(activity, "game")).shots().get(0).result();
        assertTrue(Play.sounds(activity).wasResourcePlayed(CampaignTest.SOUND[result.ordinal()]));
        assertArrayEquals(PATTERN[result.ordinal()], vibrator().getPattern());

        // Once ru-RU is reported as available, a newly launched activity's speech engine is set to
        // that language.
        Locale russian = Locale.forLanguageTag("ru-RU");
        ShadowTextToSpeech.addLanguageAvailability(russian);
        Play.launch();
        assertEquals(russian, voiceReady().getCurrentLanguage());
    }
}

/*
 * Drives TtsSpeaker through Robolectric's TextToSpeech shadow to check what it speaks once the
 * engine reports ready: text given earlier is held, newer text replaces older, and disabling drops
 * it.
 */
package cloud.tellevel.football.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class TtsSpeakerTest {
    private final TtsSpeaker speaker = new TtsSpeaker(RuntimeEnvironment.getApplication());

    /**
     * Fires the init callback with SUCCESS on the last engine created, taken to be the speaker's,
     * then returns all text spoken to it, so held text only appears after this call.
     */
    private List<String> init() {
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts.getSpokenTextList();
    }

    @Test
    public void beforeTheVoiceIsReadyOnlyTheLatestTextIsHeldAndThenSpoken() {
        speaker.speak("first");
        speaker.speak("second");
        assertEquals(List.of("second"), init());
    }

    @Test
    public void turningVoiceOffDropsTheHeldText() {
        speaker.speak("held");
        speaker.setEnabled(false);
        assertTrue(init().isEmpty());
    }
}

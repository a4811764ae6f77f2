/*
 * Speaks game text through the platform TextToSpeech engine, trying Russian first and using the
 * device locale if Russian voice data is missing or not supported. The engine starts up
 * asynchronously. Text sent to speak before startup finishes is held in pending, and the init
 * listener speaks it once startup succeeds, provided speech is still enabled. Every utterance uses
 * QUEUE_FLUSH, so new text cuts off whatever is being spoken, and shutdown stops and releases the
 * engine.
 */
package cloud.tellevel.football.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public final class TtsSpeaker {
    private final TextToSpeech tts;
    private boolean ready;
    private boolean enabled = true;
    private String pending;

    public TtsSpeaker(Context context) {
        // Holder lets the init listener reach the engine it belongs to.
        TextToSpeech[] ref = new TextToSpeech[1];
        ref[0] = new TextToSpeech(context.getApplicationContext(), status -> {
            TextToSpeech engine = ref[0];
            // The null check covers the case where the listener runs before ref[0] has been
            // assigned below.
            if (status == TextToSpeech.SUCCESS && engine != null) {
                int result = engine.setLanguage(Locale.forLanguageTag("ru-RU"));
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    engine.setLanguage(Locale.getDefault());
                }
                // The rate is relative to a normal rate of 1.0, so speech is slightly slower than
                // normal.
                engine.setSpeechRate(0.98f);
                ready = true;
                if (pending != null && enabled) {
                    String text = pending;
                    pending = null;
                    speakNow(text);
                }
            }
        });
        tts = ref[0];
    }

    public void setEnabled(boolean value) {
        enabled = value;
        if (!value) {
            // Clearing pending stops queued text from being spoken when startup finishes after
            // speech was turned off.
            pending = null;
            if (tts != null) {
                tts.stop();
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void speak(String text) {
        if (!enabled || text == null || text.isEmpty()) {
            return;
        }
        if (!ready) {
            // Only the latest text is kept, so a second call before startup finishes replaces the
            // first.
            pending = text;
            return;
        }
        speakNow(text);
    }

    public void stop() {
        if (tts != null) {
            tts.stop();
        }
    }

    public void shutdown() {
        pending = null;
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    private void speakNow(String text) {
        // A null params bundle uses the engine defaults, and "football" is the utterance id passed
        // with each request.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "football");
    }
}

/*
 * Loads a fixed set of raw effect resources into one SoundPool at construction and plays them by
 * resource id. A mute flag pauses or resumes playing streams, and after release every call leaves
 * the pool alone.
 */
package cloud.tellevel.football.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import cloud.tellevel.football.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Short game effects played through a {@link SoundPool}.
 */
public final class SoundEngine {
    private final Context context;
    private final SoundPool pool;
    /**
     * Maps a raw resource id to the id returned by SoundPool.load; only the nine resources loaded
     * in the constructor have entries.
     */
    private final Map<Integer, Integer> soundIds = new HashMap<>();
    private boolean enabled = true;
    private boolean released;

    public SoundEngine(Context context) {
        this.context = context.getApplicationContext();
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        pool = new SoundPool.Builder().setMaxStreams(6).setAudioAttributes(attributes).build();
        load(R.raw.tick);
        load(R.raw.whistle);
        load(R.raw.kick);
        load(R.raw.goal);
        load(R.raw.save);
        load(R.raw.post);
        load(R.raw.miss);
        load(R.raw.win);
        load(R.raw.lose);
    }

    private void load(int resId) {
        soundIds.put(resId, pool.load(context, resId, 1));
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // The flag is still stored after release, but the released pool is not touched.
        if (released) {
            return;
        }
        if (enabled) {
            pool.autoResume();
        } else {
            pool.autoPause();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void play(int resId) {
        play(resId, 1f);
    }

    public void play(int resId, float volume) {
        if (!enabled || released) {
            return;
        }
        Integer soundId = soundIds.get(resId);
        // A resource that was never loaded has no entry, and a zero id is skipped, so such calls
        // play nothing.
        if (soundId != null && soundId != 0) {
            pool.play(soundId, volume, volume, 1, 0, 1f);
        }
    }

    public void release() {
        released = true;
        pool.release();
    }
}

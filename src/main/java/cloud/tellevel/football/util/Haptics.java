/*
 * Turns game events into short vibrations: one pulse for tick and kick, and patterns for goal,
 * save and miss. Both private helpers do nothing when there is no vibrator service, the device has
 * no vibrator, or feedback is turned off. On Android O and later they build a VibrationEffect, and
 * on older versions they call the deprecated Vibrator methods.
 */
package cloud.tellevel.football.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public final class Haptics {
    private final Vibrator vibrator;
    private boolean enabled = true;

    public Haptics(Context context) {
        vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void setEnabled(boolean enabled) {
        // Turning feedback off also cancels any vibration that is still playing.
        this.enabled = enabled;
        if (!enabled && vibrator != null) {
            vibrator.cancel();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void tick() {
        vibrateOneShot(20L);
    }

    public void kick() {
        vibrateOneShot(35L);
    }

    public void goal() {
        // Pattern values alternate off and on times in milliseconds, starting with an off time of
        // 0; here three pulses of 45, 45 and 110 ms are separated by 55 ms gaps, 310 ms in all.
        vibrate(new long[]{0, 45, 55, 45, 55, 110});
    }

    public void save() {
        vibrate(new long[]{0, 30, 40, 30});
    }

    public void miss() {
        vibrate(new long[]{0, 20, 90, 20});
    }

    private void vibrate(long[] pattern) {
        if (vibrator == null || !enabled || !vibrator.hasVibrator()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A repeat index of -1 plays the waveform once.
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1));
        } else {
            //noinspection deprecation
            vibrator.vibrate(pattern, -1);
        }
    }

    private void vibrateOneShot(long durationMs) {
        if (vibrator == null || !enabled || !vibrator.hasVibrator()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(durationMs, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            //noinspection deprecation
            vibrator.vibrate(durationMs);
        }
    }
}

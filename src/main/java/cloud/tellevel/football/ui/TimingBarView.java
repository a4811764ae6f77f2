package cloud.tellevel.football.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cloud.tellevel.football.R;

/**
 * The timing bar: a highlighted zone around the whistle, a centre line at the whistle and a slim
 * marker that sweeps across the track.
 *
 * <p>Times passed to {@link #start} are in the {@link SystemClock#uptimeMillis()} time base.
 */
public final class TimingBarView extends View {

    /** Width of the highlighted zone, centred on the whistle. */
    private static final long ZONE_MS = 260L;
    /**
     * The sweep runs this long past the whistle, so the track ends at whistle + 900 ms.
     */
    private static final long TAIL_MS = 900L;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint zonePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centrePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();

    private long startAt;
    private long whistleAt;
    private long endAt;
    private boolean running;

    public TimingBarView(Context context) {
        this(context, null);
    }

    public TimingBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.surface_2));
        zonePaint.setColor(ContextCompat.getColor(context, R.color.accent_soft));
        markerPaint.setColor(ContextCompat.getColor(context, R.color.text));
        centrePaint.setColor(ContextCompat.getColor(context, R.color.accent));
        centrePaint.setStrokeWidth(dp(2));
    }

    /** Starts the sweep: it crosses the centre line at {@code whistleAtMs}. */
    public void start(long showAtMs, long whistleAtMs) {
        this.startAt = showAtMs;
        this.whistleAt = whistleAtMs;
        // The track spans show time to whistle + tail, so the centre line's position depends on
        // the lead time; show 1000, whistle 3000 gives end 3900 and the line at 2000/2900 ≈ 0.69
        // of the track.
        this.endAt = whistleAtMs + TAIL_MS;
        this.running = true;
        invalidate();
    }

    /** Stops the sweep; the marker is no longer drawn. */
    public void stop() {
        running = false;
        invalidate();
    }

    public void reset() {
        running = false;
        startAt = 0;
        whistleAt = 0;
        endAt = 0;
        invalidate();
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        final int w = getWidth();
        final int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        final float r = h / 2f;
        final float inset = dp(2);
        trackRect.set(inset, inset, w - inset, h - inset);
        canvas.drawRoundRect(trackRect, r - inset, r - inset, trackPaint);
        // After reset all times are 0, so only the empty track is drawn.
        if (endAt <= startAt) {
            return;
        }
        // Zone around the whistle, then the centre line at the whistle.
        final float zoneStart = fraction(whistleAt - ZONE_MS / 2);
        final float zoneEnd = fraction(whistleAt + ZONE_MS / 2);
        final float left = inset + zoneStart * (w - 2 * inset);
        final float right = inset + zoneEnd * (w - 2 * inset);
        canvas.drawRoundRect(new RectF(left, inset, right, h - inset), r - inset, r - inset, zonePaint);
        final float centreX = inset + fraction(whistleAt) * (w - 2 * inset);
        canvas.drawLine(centreX, inset + dp(1), centreX, h - inset - dp(1), centrePaint);
        if (running) {
            // Before show time the marker is pinned at the left; after the end it stays pinned at
            // the right.
            final float markerX = inset + fraction(SystemClock.uptimeMillis()) * (w - 2 * inset);
            canvas.drawCircle(markerX, h / 2f, Math.max(dp(5), (r - inset) * 0.75f), markerPaint);
            // Redraw every frame while the sweep is running.
            postInvalidateOnAnimation();
        }
    }

    private float fraction(long timeAt) {
        // Also keeps the division below from using a zero or negative span.
        if (endAt <= startAt) {
            return 0f;
        }
        return Math.max(0f, Math.min(1f, (float) (timeAt - startAt) / (endAt - startAt)));
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}

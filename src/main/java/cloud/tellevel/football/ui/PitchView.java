package cloud.tellevel.football.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cloud.tellevel.football.R;
import cloud.tellevel.football.game.Direction;
import cloud.tellevel.football.game.Shot;
import cloud.tellevel.football.game.ShotResult;

/**
 * Hand-drawn pitch scene: grass, pitch markings, goal frame, keeper and the ball's flight arc.
 *
 * <p>The whole scene is one portrait view with the goal at the top, so the ball travels "up" from
 * the spot into the goal along a quadratic curve. The ball shrinks as it travels to suggest
 * perspective; the keeper dives toward the keeper's chosen side. All artwork is vector (no
 * bitmaps).
 */
public final class PitchView extends View {

    private final Paint grassPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stripePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint netPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ballPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ballSpotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint keeperPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint keeperAccentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint aimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF goalRect = new RectF();
    private final RectF pitchRect = new RectF();
    private final Path ballPentagon = new Path();

    private Direction aim;
    private Shot shot;
    private float progress;
    private ValueAnimator animator;

    public PitchView(Context context) {
        this(context, null);
    }

    public PitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        grassPaint.setStyle(Paint.Style.FILL);
        stripePaint.setStyle(Paint.Style.FILL);
        stripePaint.setColor(Color.argb(16, 255, 255, 255));

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(2));
        linePaint.setColor(Color.argb(215, 235, 255, 240));

        netPaint.setStyle(Paint.Style.STROKE);
        netPaint.setStrokeWidth(dp(1));
        netPaint.setColor(Color.argb(90, 235, 255, 240));

        ballPaint.setStyle(Paint.Style.FILL);
        ballPaint.setColor(Color.WHITE);
        ballSpotPaint.setStyle(Paint.Style.FILL);
        ballSpotPaint.setColor(Color.rgb(20, 32, 26));

        keeperPaint.setStyle(Paint.Style.FILL);
        keeperPaint.setColor(ContextCompat.getColor(context, R.color.amber));
        keeperAccentPaint.setStyle(Paint.Style.STROKE);
        keeperAccentPaint.setStrokeWidth(dp(3));
        keeperAccentPaint.setStrokeCap(Paint.Cap.ROUND);
        keeperAccentPaint.setColor(ContextCompat.getColor(context, R.color.amber));

        aimPaint.setStyle(Paint.Style.FILL);
        aimPaint.setColor(Color.argb(46, 124, 224, 160));

        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(Color.argb(60, 0, 0, 0));
    }

    /** Quiet aim highlight on the chosen lane, no ball motion. */
    public void showAim(@Nullable Direction direction) {
        cancelAnimation();
        aim = direction;
        shot = null;
        progress = 0f;
        invalidate();
    }

    /** Clean pitch, keeper centre, ball on the spot. */
    public void reset() {
        cancelAnimation();
        aim = null;
        shot = null;
        progress = 0f;
        invalidate();
    }

    /** Plays the shot: ball flies to its end position and the keeper dives to his side. */
    public void animateShot(@NonNull Shot shot) {
        // Cancelling first leaves exactly one animator writing progress.
        cancelAnimation();
        this.shot = shot;
        aim = shot.direction();
        progress = 0f;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(720);
        // Decelerate makes the ball cover most of its path early in the 720 ms.
        animator.setInterpolator(new DecelerateInterpolator(1.6f));
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Jumps straight to the resting state of the current shot. */
    public void snapToEnd() {
        cancelAnimation();
        // Without a shot, progress is left as it was, so a reset or aim-only view stays put.
        if (shot != null) {
            progress = 1f;
        }
        invalidate();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops the update listener from invalidating a detached view.
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        final int w = getWidth();
        final int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        final float corner = dp(20);

        // Grass: vertical gradient plus mowing stripes.
        pitchRect.set(0, 0, w, h);
        // The gradient spans the current height, so it is rebuilt each draw; the shader is cleared
        // right after the fill.
        grassPaint.setShader(new LinearGradient(0, 0, 0, h,
                Color.rgb(20, 74, 44), Color.rgb(8, 38, 24), Shader.TileMode.CLAMP));
        canvas.drawRoundRect(pitchRect, corner, corner, grassPaint);
        grassPaint.setShader(null);
        final float stripeH = h / 6f;
        // Only bands 0, 2 and 4 of six are tinted; for h=600 that is 0–100, 200–300 and 400–500,
        // leaving the rest as plain gradient.
        for (int i = 0; i < 6; i += 2) {
            canvas.drawRect(0, i * stripeH, w, (i + 1) * stripeH, stripePaint);
        }

        // Goal frame and net.
        final float gl = w * 0.17f, gr = w * 0.83f;
        final float gt = h * 0.1f, gb = h * 0.36f;
        // These goal bounds are repeated in drawKeeper and shotTarget; change all three together
        // or the keeper and ball stop lining up with the frame.
        goalRect.set(gl, gt, gr, gb);
        canvas.drawRect(goalRect, linePaint);
        // Nine columns need eight interior lines; the frame edges are already drawn by drawRect.
        for (int i = 1; i < 9; i++) {                       // net verticals
            final float x = gl + goalRect.width() * i / 9f;
            canvas.drawLine(x, gt, x, gb, netPaint);
        }
        for (int i = 1; i < 4; i++) {                       // net horizontals
            final float y = gt + goalRect.height() * i / 4f;
            canvas.drawLine(gl, y, gr, y, netPaint);
        }

        // Markings: penalty area, penalty spot and the arc above it.
        final float boxL = w * 0.10f, boxR = w * 0.90f, boxTop = h * 0.66f;
        canvas.drawLine(boxL, boxTop, boxR, boxTop, linePaint);
        canvas.drawLine(boxL, boxTop, boxL, h, linePaint);
        canvas.drawLine(boxR, boxTop, boxR, h, linePaint);
        final float cx = w / 2f, spot = h * 0.86f;
        canvas.drawCircle(cx, spot, dp(3), linePaint);
        final float arc = w * 0.26f;
        // Canvas angles run clockwise from the +x axis with y down, so a 130° sweep from 205° ends
        // at 335° and is centred on 270°, straight up: the arc sits above the spot, toward the
        // goal.
        canvas.drawArc(new RectF(cx - arc, spot - arc, cx + arc, spot + arc), 205f, 130f, false, linePaint);

        // Subtle aim wash over the highlighted lane (hidden once the ball is on its way).
        if (aim != null && (shot == null || progress < 0.25f)) {
            final float laneW = goalRect.width() / 3f;
            float left;
            if (aim == Direction.LEFT) {
                left = gl;
            } else if (aim == Direction.CENTER) {
                left = gl + laneW;
            } else {
                left = gr - laneW;
            }
            canvas.drawRoundRect(new RectF(left, gt, left + laneW, gb), dp(8), dp(8), aimPaint);
        }

        drawKeeper(canvas, w, h);
        drawBall(canvas, w, h);
    }

    private void drawKeeper(Canvas canvas, int w, int h) {
        final float gl = w * 0.17f, gr = w * 0.83f;
        final float gt = h * 0.1f, gb = h * 0.36f;
        final float goalW = gr - gl;
        final float laneW = goalW / 3f;
        final Direction dive = shot == null ? Direction.CENTER : shot.keeperDirection();

        // Where the keeper ends up, and how committed the dive looks at this progress.
        final float landX;
        if (dive == Direction.LEFT) {
            landX = gl + laneW * 0.5f;
        } else if (dive == Direction.RIGHT) {
            landX = gr - laneW * 0.5f;
        } else {
            landX = w / 2f;
        }
        final float centreX = w / 2f;
        // The keeper holds still until progress 0.35, then commits linearly to full at 1.0; for
        // example progress 0.675 gives dive01 0.5. Progress is the eased value, so the dive
        // follows the decelerated timeline.
        final float dive01 = shot == null ? 0f
                : Math.max(0f, Math.min(1f, (progress - 0.35f) / 0.65f));
        final float cxKeeper = centreX + (landX - centreX) * dive01;
        // Diving keepers drop slightly.
        final float dip = dive == Direction.CENTER ? 0f : h * dive01 * 0.05f;

        // Stylised figure: head, body line, bracing arms, legs.
        final float feetY = gb - dp(2) + dip;
        final float bodyH = gb - gt;
        final float headY = feetY - bodyH * 0.55f;
        // The 4dp floor keeps the head visible on short views.
        final float headR = Math.max(dp(4), bodyH * 0.10f);
        canvas.drawCircle(cxKeeper, headY - headR, headR, keeperPaint);
        canvas.drawLine(cxKeeper, headY, cxKeeper, feetY - headR * 0.6f, keeperAccentPaint);

        final float shoulderY = headY + (feetY - headY) * 0.22f;
        // Arm reach grows from 13% to 19% of the goal width as the dive commits.
        final float reach = goalW * 0.13f + dive01 * goalW * 0.06f;    // arms extend when diving
        canvas.drawLine(cxKeeper, shoulderY, cxKeeper - reach, shoulderY - reach * 0.35f, keeperAccentPaint);
        canvas.drawLine(cxKeeper, shoulderY, cxKeeper + reach, shoulderY - reach * 0.35f, keeperAccentPaint);
        canvas.drawLine(cxKeeper, feetY - headR * 0.6f, cxKeeper - headR * 0.9f, feetY, keeperAccentPaint);
        canvas.drawLine(cxKeeper, feetY - headR * 0.6f, cxKeeper + headR * 0.9f, feetY, keeperAccentPaint);
    }

    private void drawBall(Canvas canvas, int w, int h) {
        final float spotX = w / 2f;
        final float spotY = h * 0.86f;
        final float[] pos = ballPosition(w, h, spotX, spotY);
        final float bx = pos[0];
        final float by = pos[1];
        // Smaller as it recedes into the pitch.
        final float r = w * (0.036f - progress * 0.012f);
        // The shadow is a flattened oval just below the ball, from 0.85r to 1.35r under its
        // centre.
        canvas.drawOval(new RectF(bx - r * 1.25f, by + r * 0.85f, bx + r * 1.25f, by + r * 1.35f), shadowPaint);
        canvas.drawCircle(bx, by, r, ballPaint);
        // Pentagon panel so spin reads at any size.
        ballPentagon.reset();
        for (int i = 0; i < 5; i++) {
            // Starting at -90° puts the first vertex at the top; 72° steps give a regular pentagon
            // at 0.44 of the radius.
            final double a = Math.toRadians(-90 + i * 72);
            final float px = bx + (float) Math.cos(a) * r * 0.44f;
            final float py = by + (float) Math.sin(a) * r * 0.44f;
            if (i == 0) {
                ballPentagon.moveTo(px, py);
            } else {
                ballPentagon.lineTo(px, py);
            }
        }
        ballPentagon.close();
        canvas.drawPath(ballPentagon, ballSpotPaint);
    }

    /** Maps the shot's progress to screen space along a quadratic curve from the spot to the target. */
    private float[] ballPosition(int w, int h, float spotX, float spotY) {
        if (shot == null) {
            return new float[] {spotX, spotY};
        }
        final float[] target = shotTarget(w, h);
        final float t = progress;
        final float inv = 1f - t;
        // Quadratic toward the target with a control point between the spot and the goal.
        final float cx = spotX + (target[0] - spotX) * 0.20f;
        final float cy = h * 0.46f;
        final float x = inv * inv * spotX + 2 * inv * t * cx + t * t * target[0];
        final float y = inv * inv * spotY + 2 * inv * t * cy + t * t * target[1];
        return new float[] {x, y};
    }

    /** Where the ball ends: the aimed lane, wide over the bar for a miss, a post, or the keeper's side when saved. */
    private float[] shotTarget(int w, int h) {
        final float gl = w * 0.17f, gr = w * 0.83f;
        final float gt = h * 0.1f, gb = h * 0.36f;
        final float laneW = (gr - gl) / 3f;
        final Direction dir = shot.direction();
        float laneX;
        if (dir == Direction.LEFT) {
            laneX = gl + laneW * 0.5f;
        } else if (dir == Direction.RIGHT) {
            laneX = gr - laneW * 0.5f;
        } else {
            laneX = w / 2f;
        }
        float endX = laneX;
        // Any other result ends 32% of the goal height above the goal line in the aimed lane.
        float endY = gb - (gb - gt) * 0.32f;
        final ShotResult result = shot.result();
        if (result == ShotResult.MISS) {
            // A miss ends 7% of the height above the crossbar and, for side shots, 11% of the
            // width further out; a centre miss goes straight over.
            endY = gt - h * 0.07f;
            endX += dir == Direction.LEFT ? -w * 0.11f : dir == Direction.RIGHT ? w * 0.11f : 0f;
        } else if (result == ShotResult.POST) {
            // For a post, LEFT and RIGHT end on that post's x; any other direction ends at the
            // goal's middle x.
            endX = dir == Direction.LEFT ? gl : dir == Direction.RIGHT ? gr : w / 2f;
            endY = gt + (gb - gt) * 0.45f;
        } else if (result == ShotResult.SAVED) {
            // Into the keeper's gloves near the body.
            endX = shot.keeperDirection() == Direction.LEFT ? gl + laneW * 0.5f
                    : (shot.keeperDirection() == Direction.RIGHT ? gr - laneW * 0.5f : w / 2f);
            endY = gb - (gb - gt) * 0.42f;
        }
        return new float[] {endX, endY};
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}

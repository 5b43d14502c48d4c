package ui.scroll;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * This class encapsulates scrolling and flinging.
 */
public final class FlingScroller {

    private static final int FLING_MODE = 1;

    private final static float ALPHA = 0.35f;

    private static final float START_TENSION = 0.5f;
    private static final float P1 = 0.175f;
    private static final float P2 = 0.35000002f;

    /**
     * ln(0.78)/ln(0.9), about 2.358; used as an exponent in the fling duration and distance.
     */
    public final static float DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));

    /**
     * Precomputed spline positions of the fling curve
     */
    public static final float[] X_VALUES = new float[101];

    /**
     * Precomputed spline times of the fling curve
     */
    public static final float[] Y_VALUES = new float[101];

    /**
     * Current scrolling mode - 0 for scroll, 1 for fling.
     */
    public int mode;

    public int startX;
    public int startY;
    public int finalX;
    public int finalY;
    public int minX;
    public int maxX;
    public int minY;
    public int maxY;

    /**
     * Current x coordinate
     */
    public int currX;

    /**
     * Current y coordinate
     */
    public int currY;

    public long startTime;

    /**
     * The duration of the scroll in milliseconds
     */
    public int duration;

    public float durationReciprocal;
    public float deltaX;
    public float deltaY;

    public float velocity;

    /**
     * Current velocity of a running fling
     */
    public float currVelocity;

    public int distance;

    /**
     * The coefficient of friction applied to flings/scrolls.
     */
    public final float mFlingFriction = ViewConfiguration.getScrollFriction();

    /**
     * Is the scroller finished scrolling.
     */
    public boolean finished = true;

    /**
     * The interpolator used for plain scrolls.
     */
    public final Interpolator interpolator;

    /**
     * The actual deceleration rate, based on the dpi density.
     */
    public final float deceleration;

    /**
     * If set, a new fling adds the velocity of a running fling in the same direction.
     */
    public final boolean flywheel;

    public final float physicalCoeff;

    static {
        // x_min and y_min are not reset per step: alpha only grows, so each search starts from the
        // previous solution and the range shrinks.
        float x_min = 0.0f;
        float y_min = 0.0f;
        for (int i = 0; i < 100; i++) {
            final float alpha = i / 100f;

            float x_max = 1.0f;
            float x, tx, coef;
            // Bisection on the cubic until it is within 1E-5 of alpha; only the upper bound resets
            // to 1 each step.
            while (true) {
                x = x_min + (x_max - x_min) / 2.0f;
                coef = 3.0f * x * (1.0f - x);
                tx = coef * ((1.0f - x) * P1 + x * P2) + x * x * x;
                if (Math.abs(tx - alpha) < 1E-5) break;
                if (tx > alpha) x_max = x;
                else x_min = x;
            }
            X_VALUES[i] = coef * ((1.0f - x) * START_TENSION + x) + x * x * x;

            float y_max = 1.0f;
            float y, dy, coef2;
            while (true) {
                y = y_min + (y_max - y_min) / 2.0f;
                coef2 = 3.0f * y * (1.0f - y);
                dy = coef2 * ((1.0f - y) * START_TENSION + y) + y * y * y;
                if (Math.abs(dy - alpha) < 1E-5) break;
                if (dy > alpha) y_max = y;
                else y_min = y;
            }
            Y_VALUES[i] = coef2 * ((1.0f - y) * P1 + y * P2) + y * y * y;
        }
        // The loop stops at 99, so the endpoint is pinned to exactly 1.
        Y_VALUES[100] = X_VALUES[100] = 1.0f;
    }

    /**
     * Start scrolling based on a fling gesture.
     */
    public final void fling(
            int startX, int startY, int velocityX, int velocityY,
            final int maxX, final int maxY) {

        // Velocity is only carried over while an earlier scroll or fling is still running.
        if (flywheel && !finished) {
            float oldVel;
            if (mode == FLING_MODE) {
                oldVel = currVelocity;
            } else {
                // Elapsed milliseconds, truncated to whole ms before the float math.
                float elapsed = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
                oldVel = velocity - deceleration * elapsed / 2000.0f;
            }

            float dx = (float)(finalX - this.startX);
            float dy = (float)(finalY - this.startY);

            // If the earlier run had start equal to final, hyp is 0 and ndx/ndy become NaN;
            // signum(NaN) equals nothing, so no velocity is added then.
            float hyp = (float) Math.hypot(dx, dy);

            float ndx = dx / hyp;
            float ndy = dy / hyp;

            float oldVelX = ndx * oldVel;
            float oldVelY = ndy * oldVel;
            // The old velocity is added only when both axes keep their sign; signum(0) is 0, so a
            // zero axis matches only a zero axis.
            if (Math.signum(velocityX) == Math.signum(oldVelX) &&
                    Math.signum(velocityY) == Math.signum(oldVelY)) {
                velocityX += oldVelX;
                velocityY += oldVelY;
            }
        }

        mode = FLING_MODE;
        finished = false;


        // A magnitude, never negative. Duration is 1000 *
        // (velocity*ALPHA/(friction*physicalCoeff))^(1/(DECELERATION_RATE-1)) ms; velocity 0 gives
        // log(0) = -Infinity, so duration 0.
        velocity = (float) Math.hypot(velocityX, velocityY);

        // The interval of the time [0..duration]
        duration = (int) (Math.exp(Math.log(Math.abs(velocity) * ALPHA
                / (mFlingFriction * physicalCoeff)) / (DECELERATION_RATE - 1.0)) * 1000.0);


        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;

        // With zero velocity this avoids 0/0; totalDistance is 0 then, so the final position
        // equals the start.
        final float coeffX = velocity == 0 ? 1.0f : velocityX / velocity;
        // (velocity*ALPHA/(friction*physicalCoeff))^(DECELERATION_RATE/(DECELERATION_RATE-1)).
        final double exp = Math.exp(DECELERATION_RATE / (DECELERATION_RATE - 1.0)
                * Math.log(Math.abs(velocity) * ALPHA / (mFlingFriction * physicalCoeff)));

        final double totalDistance;
        totalDistance = exp * (mFlingFriction * physicalCoeff);

        // Signed distance of the fling
        distance = (int) (Math.signum(velocity) * totalDistance);

        this.minX = 0;
        this.maxX = maxX;
        this.minY = 0;
        this.maxY = maxY;

        // The end point is clamped to [0, maxX] and [0, maxY]; the minimums are always 0.
        this.finalX = startX + (int) Math.round(coeffX * totalDistance);

        this.finalX = Math.min(this.finalX, this.maxX);
        this.finalX = Math.max(finalX, minX);

        final float coeffY = velocity == 0 ? 1.0f : velocityY / velocity;

        this.finalY = (int) Math.round(totalDistance * coeffY) + startY;

        this.finalY = Math.min(finalY, this.maxY);
        this.finalY = Math.max(finalY, minY);

    }

    /**
     * Begin a scroll by the given distance over the given duration.
     */
    public final void startScroll(int dx, int dy, int duration) {
        // Mode 0 marks a plain scroll.
        mode = 0;
        finished = false;
        this.duration = duration;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        // Start is reset to the origin, so final equals dx, dy.
        startX = 0;
        startY = 0;
        finalX = dx + startX;
        finalY = dy + startY;

        deltaX = dx;
        deltaY = dy;

        // Float division: a duration of 0 yields Infinity, not an exception.
        durationReciprocal = 1.0f / this.duration;
    }

    /**
     * Creates a Scroller with the specified scroll interpolator.
     */
    public FlingScroller(Context context, DecelerateInterpolator interpolator, boolean flywheel) {
        // A null interpolator falls back to ViscousInterpolator.
        this.interpolator =
                interpolator == null ? new ViscousInterpolator() : interpolator;

        // Density 2.0 gives 320 pixels per inch.
        float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        // 386.0878 is the gravity of earth in inches per second squared
        deceleration = ppi * 386.0878f * ViewConfiguration.getScrollFriction();

        this.flywheel = flywheel;

        // With density 2.0: 320 * 386.0878 * 0.84 is about 103780.
        physicalCoeff = ppi * 386.0878f * 0.84f;
    }
}

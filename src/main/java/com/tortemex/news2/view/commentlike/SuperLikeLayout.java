/*
 * Draws short like bursts over other content. showSuperLike builds a Burst holding at most six
 * Particles, each a picture from the Provider with a random end offset, and starts a decelerating
 * 0-to-1 animator; each update stores the value as the burst's progress and redraws. onDraw moves
 * every particle from the centre toward its offset by that progress, fades it as progress grows,
 * and draws the burst's count above the centre once the count is above 1. A burst stays in the
 * shared list from showSuperLike until its animator reaches 1, so several bursts can run at once.
 */
package com.tortemex.news2.view.commentlike;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Overlay over the screen's content in which a like button bursts: a few like pictures fly out of
 * the given centre and fade, and from the second like on the running count shows above it. It
 * draws only and never takes touches.
 */
public class SuperLikeLayout extends View {

    /** The pictures a burst is made of. */
    public interface Provider {
        int getCount();

        Drawable getDrawable(int index);
    }

    /**
     * At most this many pictures per burst; there are fewer when the provider returns null for a
     * pick.
     */
    private static final int PARTICLES = 6;
    /**
     * Length of one burst in milliseconds.
     */
    private static final long DURATION = 700;

    private final List<Burst> bursts = new ArrayList<>();
    private final Random random = new Random();
    private final Paint countPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Provider provider;
    /**
     * Starts at 1 and rises only through combos or setLikeCount. Each burst copies the value when
     * it starts, so later changes leave running bursts as they are.
     */
    private int likeCount = 1;

    public SuperLikeLayout(Context context) {
        this(context, null);
    }

    public SuperLikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        countPaint.setColor(Color.rgb(0xF5, 0x4B, 0x4B));
        countPaint.setFakeBoldText(true);
        countPaint.setTextAlign(Paint.Align.CENTER);
        countPaint.setTextSize(22 * getResources().getDisplayMetrics().density);
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * Starts a burst centred on (x, y) in this view's coordinates. Location 0 is a button at the
     * bottom of the screen, so the burst flies upward; any other location spreads all round. A
     * combo adds to the running count.
     */
    public void showSuperLike(int x, int y, int location, boolean isCombo) {
        // The count is raised before the burst is built so the burst shows the new value. A first,
        // non-combo like keeps 1, and onDraw draws no count for 1.
        if (isCombo) {
            likeCount++;
        }
        final Burst burst = new Burst(x, y, likeCount);
        // With no provider, or a provider with no pictures, the loop never runs; the burst is
        // still added and its count is still drawn when above 1.
        int count = provider == null ? 0 : provider.getCount();
        float distance = 90 * getResources().getDisplayMetrics().density;
        for (int i = 0; count > 0 && i < PARTICLES; i++) {
            // Pictures are picked at random and may repeat within one burst.
            Drawable drawable = provider.getDrawable(random.nextInt(count));
            if (drawable == null) {
                continue;
            }
            // For location 0 the angles run from π·13/12 to π·23/12 (195° to 345° for six
            // particles), where sin is negative, so on screen, with y growing downward, every
            // particle flies upward. Otherwise the particles are spaced every 60° with up to 0.4
            // rad of random turn.
            double angle = location == 0
                    ? Math.PI + Math.PI * (i + 0.5) / PARTICLES
                    : 2 * Math.PI * i / PARTICLES + random.nextDouble() * 0.4;
            // Each particle travels 70% to 100% of 90dp; at density 2 that is 126 to 180 px.
            float reach = distance * (0.7f + random.nextFloat() * 0.3f);
            // Mutated so that setting this particle's alpha does not change other drawables
            // sharing the same state.
            burst.particles.add(new Particle(drawable.mutate(), (float) Math.cos(angle) * reach, (float) Math.sin(angle) * reach));
        }
        bursts.add(burst);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        // Runs on each animation frame. At progress 1 the burst is dropped, and the final
        // invalidate redraws without it.
        animator.addUpdateListener(animation -> {
            burst.progress = (float) animation.getAnimatedValue();
            if (burst.progress >= 1f) {
                bursts.remove(burst);
            }
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each picture is drawn as a square 2·half wide, 28dp.
        int half = (int) (14 * getResources().getDisplayMetrics().density);
        for (Burst burst : new ArrayList<>(bursts)) {
            // Fades linearly with progress: at progress 0.5 the alpha is 127.
            int alpha = (int) (255 * (1f - burst.progress));
            for (Particle particle : burst.particles) {
                int cx = (int) (burst.x + particle.dx * burst.progress);
                int cy = (int) (burst.y + particle.dy * burst.progress);
                particle.drawable.setBounds(cx - half, cy - half, cx + half, cy + half);
                particle.drawable.setAlpha(alpha);
                particle.drawable.draw(canvas);
            }
            if (burst.count > 1) {
                countPaint.setAlpha(alpha);
                // The count text rises from half above the centre to 4·half above it as progress
                // goes to 1; at density 2 (half 28) it ends 112 px above.
                canvas.drawText("x" + burst.count, burst.x, burst.y - 3 * half * burst.progress - half, countPaint);
            }
        }
    }

    /**
     * One running burst: its centre, the like count at its start and its particles. Its animator
     * writes progress and onDraw reads it.
     */
    private static final class Burst {
        final float x;
        final float y;
        final int count;
        final List<Particle> particles = new ArrayList<>();
        float progress;

        Burst(float x, float y, int count) {
            this.x = x;
            this.y = y;
            this.count = count;
        }
    }

    /**
     * One picture of a burst; dx and dy are its offset from the burst centre at progress 1.
     */
    private static final class Particle {
        final Drawable drawable;
        final float dx;
        final float dy;

        Particle(Drawable drawable, float dx, float dy) {
            this.drawable = drawable;
            this.dx = dx;
            this.dy = dy;
        }
    }
}

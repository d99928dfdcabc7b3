/*
 * Shakes a view, or fades it in or out; the fades set the final visibility at once and run an
 * AlphaAnimation only for show, so getVisibility() reports the new state as soon as the call
 * returns.
 */
package me.evdanor.android.view.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 视图动画工具；可见性立即改变，动画只是效果
 */
public class ViewAnimationUtils {
    /**
     * Fade length in milliseconds, used by both fade directions.
     */
    private static final long ALPHA_DURATION = 300;

    /**
     * 左右晃动，提示输入有误
     */
    public static void shake(View view) {
        // The cycle interpolator swings the 0-to-10 pixel shift between -10 and 10 five times over
        // the 500 ms, ending back at 0.
        Animation animation = new TranslateAnimation(0, 10, 0, 0);
        animation.setInterpolator(new CycleInterpolator(5));
        animation.setDuration(500);
        view.startAnimation(animation);
    }

    /**
     * 渐显并设为VISIBLE
     */
    public static void visibleViewByAlpha(View view) {
        visibleViewByAlpha(view, false);
    }

    /**
     * @param onlyIfChanged 为true时已经是VISIBLE的视图不再做动画
     */
    public static void visibleViewByAlpha(View view, boolean onlyIfChanged) {
        // The animation is skipped only when the flag is set and the view is already VISIBLE; an
        // INVISIBLE or GONE view always fades in.
        if (onlyIfChanged && view.getVisibility() == View.VISIBLE) {
            return;
        }
        // Visibility is set before the fade starts, since a GONE view is not drawn and the fade
        // would not show.
        view.setVisibility(View.VISIBLE);
        alpha(view, 0, 1);
    }

    /**
     * 渐隐并设为GONE（动画期间仍会绘制）
     * @param onlyIfChanged 为true时已经是GONE的视图不再做动画
     */
    public static void goneViewByAlpha(View view, boolean onlyIfChanged) {
        if (onlyIfChanged && view.getVisibility() == View.GONE) {
            return;
        }
        // The fade starts while the view is still visible, and the visibility changes right after,
        // so during the fade getVisibility() already returns GONE.
        alpha(view, 1, 0);
        view.setVisibility(View.GONE);
    }

    /**
     * Starts a new AlphaAnimation on the view, which replaces any animation the view was running.
     */
    private static void alpha(View view, float from, float to) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(ALPHA_DURATION);
        view.startAnimation(animation);
    }
}

/*
 * Static helpers that animate a View's horizontal or vertical slide, width or uniform scale, and
 * rotation, with no state shared between calls. The translate helpers convert their dp offsets to
 * pixels through DpUtils.dipTopx with the given Context. They and the ScaleAnimation helpers keep
 * the end frame via setFillAfter and start the animation on the view. The ObjectAnimator helpers
 * instead feed an animated float into setScaleX/setScaleY from an update listener. The rotation
 * helpers only build and return an animation for the caller to start.
 */
package com.zy.cpvb.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

    /**
     * Slides the view 70dp left over 250 ms and, through fillAfter, keeps drawing it there. A view
     * animation moves only the drawing, not the layout bounds, so the next translate starts again
     * from the layout position rather than from -70dp.
     */
    public static void translateAnim(View view, Context context) {
        //平移动画
        TranslateAnimation TA1 = new TranslateAnimation(0f, DpUtils.dipTopx(context, -70), 0f, 0f);
        TA1.setDuration(250);
        TA1.setFillAfter(true);
        view.startAnimation(TA1);
        TA1.start();
    }
    /**
     * Same as translateAnim but ends 125dp left.
     */
    public static void translateAnimLong(View view, Context context) {
        //平移动画_1
        TranslateAnimation TA1 = new TranslateAnimation(0f, DpUtils.dipTopx(context, -125), 0f, 0f);
        TA1.setDuration(250);
        TA1.setFillAfter(true);
        view.startAnimation(TA1);
        TA1.start();
    }
    /**
     * Slides from 60dp right of the layout position back to 6dp right in 180 ms;
     * translateAnimRight3 plays the exact reverse, 6dp to 60dp.
     */
    public static void translateAnimLong2(View view, Context context) {
        //平移动画_2
        TranslateAnimation TA1 = new TranslateAnimation(DpUtils.dipTopx(context, 60), DpUtils.dipTopx(context, 6), 0f, 0f);
        TA1.setDuration(180);
        TA1.setFillAfter(true);
        view.startAnimation(TA1);
        TA1.start();
    }

    /**
     * Moves 20dp right in 10 ms, so it reads as a jump rather than a slide.
     */
    public static void translateAnimRight1(View view, Context context) {
        //平移动画
        TranslateAnimation TA1 = new TranslateAnimation(0f, DpUtils.dipTopx(context, 20), 0f, 0f);
        TA1.setDuration(10);
        TA1.setFillAfter(true);
        view.startAnimation(TA1);
        TA1.start();
    }
    public static void translateAnimRight2(View view, Context context) {
        //平移动画
        TranslateAnimation TA2 = new TranslateAnimation(0f, DpUtils.dipTopx(context, 75), 0f, 0f);
        TA2.setDuration(250);
        TA2.setFillAfter(true);
        view.startAnimation(TA2);
        TA2.start();
    }
    public static void translateAnimRight3(View view, Context context) {
        //平移动画
        TranslateAnimation TA3 = new TranslateAnimation(DpUtils.dipTopx(context, 6), DpUtils.dipTopx(context, 60), 0f, 0f);
        TA3.setDuration(180);
        TA3.setFillAfter(true);
        view.startAnimation(TA3);
        TA3.start();
    }

    //横向拉长
    public static void scaleAnimLengthen(View view, Context context) {
        // The four-argument ScaleAnimation pivots at the view's top-left, so the width grows from
        // 85% to 100% with the left edge fixed; scaleAnimShorthen is the slower 250 ms reverse.
        ScaleAnimation SA1 = new ScaleAnimation(0.85f, 1f, 1f, 1f);
        SA1.setDuration(50);
        SA1.setFillAfter(true);
        view.startAnimation(SA1);
        // A measure spec of 0 is UNSPECIFIED mode with size 0, so this measures the view with no
        // width or height limits.
        view.measure(0, 0);
        SA1.start();
    }

    //横向缩短
    public static void scaleAnimShorthen(View view, Context context) {
        ScaleAnimation SA2 = new ScaleAnimation(1f, 0.85f, 1f, 1f);
        SA2.setDuration(250);
        SA2.setFillAfter(true);
        view.startAnimation(SA2);
        SA2.start();
    }

    //缩小
    public static void scaleAnimRun(final View view) {
        //缩小
        ObjectAnimator oa3 = ObjectAnimator.ofFloat(view, "zhy", 1f, 0.85f).setDuration(250);
        oa3.start();
        // Registered after start(), so it receives only the updates delivered after that call.
        oa3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获取当前动画的进度值
                float cVal = (float) animation.getAnimatedValue();
                view.setScaleX(cVal);
                // The pivot is 24 px from the left edge, so the view shrinks toward that point
                // instead of its centre.
                view.setPivotX(24);
            }
        });
    }

    //回弹动画
    public static void scaleAnimRunShortenRevise(final View view) {
        //缩小
        ObjectAnimator oa3 = ObjectAnimator.ofFloat(view, "zhy", 1.15f, 1f).setDuration(1);
        oa3.start();
        oa3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获取当前动画的进度值
                float cVal = (float) animation.getAnimatedValue();
                view.setScaleX(cVal);
                view.setPivotX(24);
            }
        });
    }

    //放大
    public static void scaleAnimRunLengthen(final View view) {
        // Reverse of scaleAnimRun: widens from 85% back to full width over 250 ms around the same
        // 24 px pivot.
        ObjectAnimator oa3 = ObjectAnimator.ofFloat(view, "zhy", 0.85f, 1f).setDuration(250);
        oa3.start();
        oa3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获取当前动画的进度值
                float cVal = (float) animation.getAnimatedValue();
                view.setScaleX(cVal);
                view.setPivotX(24);
            }
        });
    }

    //回弹动画
    public static void scaleAnimRunLengthenRevise(final View view) {
        ObjectAnimator oa3 = ObjectAnimator.ofFloat(view, "zhy", 1f, 1.15f).setDuration(1);
        oa3.start();
        oa3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获取当前动画的进度值
                float cVal = (float) animation.getAnimatedValue();
                view.setScaleX(cVal);
                view.setPivotX(24);
            }
        });
    }

    //======================缩小动画=========================
    public static void scaleAnimSmall(final View view) {
        //缩小
        ObjectAnimator oa3 = ObjectAnimator.ofFloat(view, "zhy", 1.15f, 1f).setDuration(250);
        oa3.start();
        oa3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获取当前动画的进度值
                float cVal = (float) animation.getAnimatedValue();
                view.setScaleX(cVal);
                view.setScaleY(cVal);
                view.setPivotX(24);
                view.setPivotY(24);
            }
        });
    }

    public static void scaleAnimBig(final View view) {
        //放大
        ObjectAnimator oa3 = ObjectAnimator.ofFloat(view, "zhy", 1f, 1.15f).setDuration(200);
        oa3.start();
        oa3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获取当前动画的进度值
                float cVal = (float) animation.getAnimatedValue();
                view.setScaleX(cVal);
                view.setScaleY(cVal);
                view.setPivotX(24);
                view.setPivotY(24);
            }
        });
    }

    // ======================旋转动画=========================
    public static Animation getUpAnim() {
        // Turns the view half a turn counter-clockwise about its centre (0.5 of its own width and
        // height) and holds it there. A new instance is returned on each call, and the caller must
        // start it.
        Animation mUpAnim = new RotateAnimation(0.0f, -180.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mUpAnim.setDuration(250);
        mUpAnim.setFillAfter(true);

        return mUpAnim;
    }

    public static Animation getDownAnim() {
        // Continues from -180 to -360 degrees, so after getUpAnim the view keeps turning the same
        // way and ends visually upright.
        Animation mDdownAnim = new RotateAnimation(-180.0f, -360.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mDdownAnim.setDuration(250);
        mDdownAnim.setFillAfter(true);
        return mDdownAnim;
    }

    //向上平移动画
    public static void translateAnimUp(View view, Context context) {
        // Slides in from 90dp below the layout position up to it over 250 ms; translateAnimDown
        // moves from the layout position 90dp down and holds there.
        TranslateAnimation TA4 = new TranslateAnimation(0f, 0f, DpUtils.dipTopx(context, 90), 0f);
        TA4.setDuration(250);
        TA4.setFillAfter(true);
        view.startAnimation(TA4);
        TA4.start();
    }

    //向下平移动画
    public static void translateAnimDown(View view, Context context) {
        TranslateAnimation TA5 = new TranslateAnimation(0f, 0f, 0f, DpUtils.dipTopx(context, 90));
        TA5.setDuration(250);
        TA5.setFillAfter(true);
        view.startAnimation(TA5);
        TA5.start();
    }
}

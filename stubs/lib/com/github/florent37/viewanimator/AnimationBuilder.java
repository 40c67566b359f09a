// Stand-in for florent37 ViewAnimator (com.github.florent37.viewanimator): collects the property animations for some views.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {

    /** One property animation still to be made: the property and its values, worked out per view at start. */
    private interface Values {
        float[] of(View view);
    }

    private final ViewAnimator mViewAnimator;
    private final View[] mViews;
    private final List<String> mProperties = new ArrayList<>();
    private final List<Values> mValues = new ArrayList<>();

    AnimationBuilder(ViewAnimator viewAnimator, View... views) {
        mViewAnimator = viewAnimator;
        mViews = views;
    }

    private AnimationBuilder property(String name, Values values) {
        mProperties.add(name);
        mValues.add(values);
        return this;
    }

    private AnimationBuilder property(String name, final float... values) {
        return property(name, new Values() {
            @Override
            public float[] of(View view) {
                return values;
            }
        });
    }

    List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<>();
        for (View view : mViews) {
            for (int i = 0; i < mProperties.size(); i++) {
                animators.add(ObjectAnimator.ofFloat(view, mProperties.get(i), mValues.get(i).of(view)));
            }
        }
        return animators;
    }

    public AnimationBuilder translationY(float... y) {
        return property("translationY", y);
    }

    public AnimationBuilder fadeIn() {
        return property("alpha", 0f, 1f);
    }

    public AnimationBuilder fadeOut() {
        return property("alpha", 1f, 0f);
    }

    /** Comes in from the left edge of the parent, fading in. */
    public AnimationBuilder slideRight() {
        return property("translationX", new Values() {
            @Override
            public float[] of(View view) {
                return new float[]{-view.getRight(), 0f};
            }
        }).fadeIn();
    }

    /** Comes in from the right edge of the parent, fading in. */
    public AnimationBuilder slideLeft() {
        return property("translationX", new Values() {
            @Override
            public float[] of(View view) {
                return new float[]{parentSize(view, true) - view.getLeft(), 0f};
            }
        }).fadeIn();
    }

    /** Comes up from the bottom edge of the parent, fading in. */
    public AnimationBuilder slideBottom() {
        return property("translationY", new Values() {
            @Override
            public float[] of(View view) {
                return new float[]{parentSize(view, false) - view.getTop(), 0f};
            }
        }).fadeIn();
    }

    private static float parentSize(View view, boolean width) {
        View parent = view.getParent() instanceof View ? (View) view.getParent() : view;
        return width ? parent.getWidth() : parent.getHeight();
    }

    /** Animation time in milliseconds, shared by every builder of this animation. */
    public AnimationBuilder duration(long duration) {
        mViewAnimator.duration(duration);
        return this;
    }

    public AnimationBuilder onStart(AnimationListener.Start listener) {
        mViewAnimator.onStart(listener);
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop listener) {
        mViewAnimator.onStop(listener);
        return this;
    }

    /** Adds other views that animate together with these. */
    public AnimationBuilder andAnimate(View... views) {
        return mViewAnimator.addAnimationBuilder(views);
    }

    public ViewAnimator start() {
        return mViewAnimator.start();
    }
}

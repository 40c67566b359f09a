// Stand-in for florent37 ViewAnimator (com.github.florent37.viewanimator): runs the animations of its builders together in an AnimatorSet and calls the start and stop listeners.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimator {

    private static final long DEFAULT_DURATION = 3000;

    private final List<AnimationBuilder> mBuilders = new ArrayList<>();
    private long mDuration = DEFAULT_DURATION;
    private AnimationListener.Start mStartListener;
    private AnimationListener.Stop mStopListener;

    public static AnimationBuilder animate(View... views) {
        return new ViewAnimator().addAnimationBuilder(views);
    }

    AnimationBuilder addAnimationBuilder(View... views) {
        AnimationBuilder builder = new AnimationBuilder(this, views);
        mBuilders.add(builder);
        return builder;
    }

    ViewAnimator duration(long duration) {
        mDuration = duration;
        return this;
    }

    ViewAnimator onStart(AnimationListener.Start listener) {
        mStartListener = listener;
        return this;
    }

    ViewAnimator onStop(AnimationListener.Stop listener) {
        mStopListener = listener;
        return this;
    }

    /**
     * Runs at once as one step, since this stub has no setters for a start delay, an interpolator,
     * repeats or chained follow-up animations, all of which the library offers.
     */
    ViewAnimator start() {
        List<Animator> animators = new ArrayList<>();
        for (AnimationBuilder builder : mBuilders) {
            animators.addAll(builder.createAnimators());
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(mDuration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mStartListener != null) {
                    mStartListener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mStopListener != null) {
                    mStopListener.onStop();
                }
            }
        });
        set.start();
        return this;
    }
}

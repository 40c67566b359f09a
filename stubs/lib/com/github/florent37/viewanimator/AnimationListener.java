// Stand-in for florent37 ViewAnimator (com.github.florent37.viewanimator): callbacks at the start and the end of an animation.
package com.github.florent37.viewanimator;

public class AnimationListener {

    public interface Start {
        void onStart();
    }

    public interface Stop {
        void onStop();
    }
}

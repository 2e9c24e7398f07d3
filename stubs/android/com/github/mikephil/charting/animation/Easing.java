// Stand-in for the MPAndroidChart library, which no registry here serves: easing curves for chart animations.
package com.github.mikephil.charting.animation;

public final class Easing {

    public interface EasingFunction {
    }

    public static final EasingFunction EaseInOutQuad = new EasingFunction() {
    };
}

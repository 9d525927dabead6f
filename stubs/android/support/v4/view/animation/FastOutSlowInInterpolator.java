// Stand-in for the support library's FastOutSlowInInterpolator, which the served refresh-header-material 2.0.5 still
// names: the app is on androidx, so this is androidx's interpolator.
package android.support.v4.view.animation;

public class FastOutSlowInInterpolator extends androidx.interpolator.view.animation.FastOutSlowInInterpolator {
}

/*
 * Stand-in for the obfuscated transition manager (d.f.j), handing on to androidx.transition.
 */
package d.f;

import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionManager;

public final class j {
    public static void d(ViewGroup sceneRoot, Transition transition) {
        TransitionManager.beginDelayedTransition(sceneRoot, transition);
    }
}

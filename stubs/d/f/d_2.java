/*
 * Stand-in for the obfuscated transition library's change-text transition (d.f.d_2), handing on to
 * transitionseverywhere's ChangeText; f0 sets its change behaviour (3: fade out, then in).
 */
package d.f;

import com.transitionseverywhere.ChangeText;

public class d_2 extends ChangeText {
    public d_2 f0(int changeBehavior) {
        setChangeBehavior(changeBehavior);
        return this;
    }
}

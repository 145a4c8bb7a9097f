/*
 * Switch whose turnOn and turnOff set the state from code, which fires no click listener.
 */
package wl.smartled.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public final class SwitchView extends Switch {
    public SwitchView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void turnOn() { setChecked(true); }

    public void turnOff() { setChecked(false); }
}

/*
 * Horizontal progress bar fixed to a 0 to 100 range, so setValue takes StreamingService's
 * brightness as it is.
 */
package wl.smartled.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public final class BrightnessView extends ProgressBar {
    public BrightnessView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public void setValue(int value) { setProgress(value); }
}

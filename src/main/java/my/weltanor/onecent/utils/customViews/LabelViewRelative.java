/*
 * A RelativeLayout holding one centred white TextView that fills it. The getters and setters pass
 * text and background colour straight to that label.
 */
package my.weltanor.onecent.utils.customViews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** A box showing a status label on a coloured background. */
public class LabelViewRelative extends RelativeLayout {
    private final TextView label;

    /**
     * The only constructor is the one taking attributes, which is the form layout inflation calls.
     */
    public LabelViewRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public String getLabelText() { return label.getText().toString(); }

    public void setLabelText(String text) { label.setText(text); }

    /**
     * The colour is set on the label, and because the label fills the box the whole box takes it.
     */
    public void setLabelBackgroundColor(int color) { label.setBackgroundColor(color); }
}

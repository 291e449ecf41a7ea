/*
 * A button that styles itself when created. It uses a red background with white text by default,
 * or a gradient background with middleColor text when the first attribute of its MyButton
 * styleable is true in XML. The code-only constructor always gets the red style.
 */
package my.weltanor.onecent.utils.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import my.weltanor.onecent.R;
import my.weltanor.onecent.utils.base.Gen;

public class MyButton extends AppCompatButton {
    public MyButton(Context context) {
        super(context);
        setBackground(false);
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground( false );
        // The flag is read from index 0 of the styleable array, defaults to false when absent, and
        // the TypedArray is recycled before the style is applied.
        TypedArray typedArray=getContext().obtainStyledAttributes(attrs, R.styleable.MyButton);
        boolean isGradient=typedArray.getBoolean(0,false);
        typedArray.recycle();
        setBackground(isGradient);
    }
    /**
     * Overloads View.setBackground(Drawable) by parameter type. Each branch sets both the drawable
     * and a matching text colour, so the two always change together.
     */
    void setBackground(boolean isGradient ){
        if(isGradient) {
            setBackground(Gen.Companion.getDrawable(R.drawable.empty_gradient_radius));
            setTextColor(Gen.Companion.getColorRes(R.color.middleColor));
        }else{
            setBackground(Gen.Companion.getDrawable(R.drawable.red_button));
            setTextColor(Gen.Companion.getColorRes(R.color.white));
        }
    }
}

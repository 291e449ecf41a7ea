/*
 * A text view that loads its typeface from the app's assets, picked by an integer index. The XML
 * constructor reads that index from the first attribute of the MyTextView styleable, defaulting to
 * 0, and also turns off font padding. The code-only constructor always passes index 0.
 */
package my.weltanor.onecent.utils.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import my.weltanor.onecent.R;

public class MyTextView extends AppCompatTextView {
    public MyTextView(Context context) {
        super(context);
        setFont( context,0);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
        int fontIndex=typedArray.getInt(0, 0);
        setFont( context,fontIndex);
        setIncludeFontPadding(false);
        typedArray.recycle();
    }

    /**
     * Indices 2 to 5 pick specific font files, and any other value, including 0 and 1, falls back
     * to OpenSans-SemiBold. For example, 4 loads fonts/lato/Lato-Bold.ttf. createFromAsset runs on
     * every call, so each view builds its own Typeface.
     */
    void setFont(Context context,  Integer f_family){
        String field;
        switch (f_family){
            case 2: field="fonts/OpenSans-Bold.ttf"; break;
            case 3: field="fonts/credit_card_digits.ttf"; break;
            case 4: field="fonts/lato/Lato-Bold.ttf"; break;
            case 5: field="fonts/lato/Lato-Black.ttf"; break;
            default: field="fonts/OpenSans-SemiBold.ttf";
        }
        setTypeface(Typeface.createFromAsset(context.getAssets(), field));
    }
}

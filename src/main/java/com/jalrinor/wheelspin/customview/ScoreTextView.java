/*
 * Text view that shows a BigNumber in shortened form through an Abbreviator supplied after
 * construction.
 */
package com.jalrinor.wheelspin.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.jalrinor.wheelspin.BigNumber;
import com.jalrinor.wheelspin.abbreviation.Abbreviator;

public class ScoreTextView extends AppCompatTextView {

    /**
     * Stays null until setAbbreviator is called.
     */
    private Abbreviator mAbbreviator;

    public ScoreTextView(Context context) {
        super(context);
    }

    public ScoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScoreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAbbreviator(Abbreviator abbreviator) {
        mAbbreviator = abbreviator;
    }

    public void setText(BigNumber bigNumber) {
        // setAbbreviator must be called first, because mAbbreviator is used here without a null
        // check.
        setText(mAbbreviator.abbreviate(bigNumber));
    }
}

// Stand-in for com.pengyeah.card3d.DoubleNumCardView (no registry serves it): the number card with
// two digits (for example 09); pageDownAnim flips to the next number, then calls back with it.
package com.pengyeah.card3d;

import android.content.Context;
import android.util.AttributeSet;

public class DoubleNumCardView extends NumCardView {

    public DoubleNumCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void pageDownAnim(int next, CB cb) {
        flip(next, cb);
    }

    @Override
    protected String numText(int num) {
        return String.format("%02d", num);
    }
}

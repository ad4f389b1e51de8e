// Stand-in for com.pengyeah.card3d.TransNumCardView (no registry serves it): the number card on a
// see-through card.
package com.pengyeah.card3d;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class TransNumCardView extends NumCardView {

    public TransNumCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCardPaint.setColor(Color.parseColor("#40FFFFFF"));
    }
}

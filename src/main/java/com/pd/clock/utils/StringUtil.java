package com.pd.clock.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.pd.clock.router.Router;

public class StringUtil {

    /**
     * A link without underline that opens the web page screen on its url and title. The TextView
     * needs LinkMovementMethod for taps to reach it.
     */
    public static class NoUnderLineSpan extends ClickableSpan {
        private Context mContext;
        private String mUrl;
        private String mTitle;

        public NoUnderLineSpan(Context context, String url, String title) {
            mContext = context;
            mUrl = url;
            mTitle = title;
        }

        @Override
        public void onClick(@NonNull View widget) {
            Router.getInstance().toWebView(mContext, mUrl, mTitle, null);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}

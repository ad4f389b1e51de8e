// Stand-in for com.zenvivel.dtcommon.utils.Utils (no registry serves it), in the shape of a Kotlin
// object: the feedback e-mail intent and the agreement and privacy page addresses.
package com.zenvivel.dtcommon.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class Utils {
    public static final Utils INSTANCE = new Utils();

    private static final String PAGE_HOST = "http://api.service.example/";

    private Utils() {
    }

    public void sendEmail(Context context, String to, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        context.startActivity(intent);
    }

    public String getAgreementUrl(Context context) {
        return PAGE_HOST + "agreement.html";
    }

    public String getPrivacyUrl(Context context) {
        return PAGE_HOST + "privacy.html";
    }
}

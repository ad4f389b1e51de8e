package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the support library's ActivityCompat, which no registry serves. arouter-api starts
 * routed activities through it (a build with Jetifier would point it at AndroidX's).
 */
public class ActivityCompat {
    public static void startActivity(Context context, Intent intent, Bundle options) {
        context.startActivity(intent, options);
    }
}

package android.support.v4.app;

import android.os.Bundle;

/**
 * Stand-in for the support library's Fragment, which no registry serves. arouter-api tests a
 * routed fragment against this type (a build with Jetifier would point it at AndroidX); the app's
 * fragments are AndroidX ones, so nothing is ever an instance of it.
 */
public class Fragment {
    public void setArguments(Bundle args) {
    }
}

// Stand-in for me.weishu.reflection.Reflection (no registry serves it). There are no hidden-API
// limits to lift under this host, so unseal does nothing and reports success (0).
package me.weishu.reflection;

import android.content.Context;

public class Reflection {

    public static int unseal(Context context) {
        return 0;
    }
}

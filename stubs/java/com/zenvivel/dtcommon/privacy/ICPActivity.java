// Stand-in for com.zenvivel.dtcommon.privacy.ICPActivity (no registry serves it): a screen, built
// in code, showing the app's ICP record line from its string resource "icp_record".
package com.zenvivel.dtcommon.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ICPActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(getResources().getIdentifier("icp_record", "string", getPackageName()));
        setContentView(text);
    }
}

/*
 * A modal dialog that shows a message over a transparent window and stays open when the user
 * touches outside it.
 */
package com.dorvalia.helpsleep.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.TextView
import com.pd.clock.splash.R

class LoadingDialog(context: Context, var msg: String): Dialog(context) {
    var callback: DialogCallBack? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_loading)
        setCanceledOnTouchOutside(false)
        // This must come after setContentView; msg is read only here, so later changes to msg do
        // not update the shown text.
        findViewById<TextView>(R.id.msgText)!!.text = msg

    }

    interface DialogCallBack {
        fun onOk()
    }
}

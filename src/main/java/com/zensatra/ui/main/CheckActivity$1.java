/*
 * Handler on the main thread that reacts only to message 0, which builds the reboot result dialog
 * with three buttons. Confirm and close dismiss the dialog, null resultDialog and set the
 * confirmed flag. Retry starts another reboot through command 1008. Any other message code is
 * ignored.
 */
package com.zensatra.ui.main;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.zensatra.R;

class CheckActivity$1 extends Handler {
    final CheckActivity activity;

    CheckActivity$1(CheckActivity checkActivity) {
        this.activity = checkActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.activity.resultDialog = new Dialog(this.activity);
                // A null root means the root's layout parameters from the XML are not applied
                // until setContentView places the view.
                View resultView = LayoutInflater.from(this.activity).inflate(R.layout.dialog_reboot_result, null);
                // FEATURE_NO_TITLE must be requested before setContentView, or the window throws.
                this.activity.resultDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                this.activity.resultDialog.getWindow().setGravity(Gravity.CENTER);
                this.activity.resultDialog.setContentView(resultView);
                ((Button) resultView.findViewById(R.id.btn_result_sure)).setOnClickListener(new CheckActivity$1$1(this));
                ((Button) resultView.findViewById(R.id.btn_result_again)).setOnClickListener(new CheckActivity$1$2(this));
                ((Button) resultView.findViewById(R.id.btn_result_close)).setOnClickListener(new CheckActivity$1$3(this));
                // An outside touch cancels the dialog without running any button listener, so
                // resultDialog stays set in that case.
                this.activity.resultDialog.setCanceledOnTouchOutside(true);
                this.activity.resultDialog.show();
                return;
            default:
                return;
        }
    }
}

/*
 * Opens an edit dialog when a device item is tapped and prefills it with that device's IP. It
 * passes the position, the text field and the dialog to the confirm and cancel handlers.
 */
package com.zensatra.ui.main;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.zensatra.R;

import unnamed.DeviceInfo;
import unnamed.MessageDialog;

class NetworkActivity_new$2 implements AdapterView.OnItemClickListener {
    final NetworkActivity_new activity;

    NetworkActivity_new$2(NetworkActivity_new networkActivity_new) {
        this.activity = networkActivity_new;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        MessageDialog messageDialog = new MessageDialog(this.activity);
        messageDialog.setTitle("请标识设备：");
        View contentView = LayoutInflater.from(this.activity).inflate(R.layout.alert_dialog_text_imi, null);
        messageDialog.setContentView(contentView);
        EditText editText = (EditText) contentView.findViewById(R.id.edittexttext);
        editText.setText(((DeviceInfo) NetworkActivity_new.getDeviceList(this.activity).get(position)).getIp());
        // Setting the selection to the text length puts the cursor after the prefilled value, e.g.
        // at index 8 for an 8-character value.
        editText.setSelection(editText.getText().toString().length());
        // Only the position is captured here; the confirm handler reads the device list again at
        // click time, so it acts on the list as it is then.
        messageDialog.setFirstButton(R.string.ok, new NetworkActivity_new$2$1(this, position, editText, messageDialog));
        messageDialog.setSecondButton(R.string.cancel, new NetworkActivity_new$2$2(this, messageDialog));
        messageDialog.show();
    }
}

/*
 * Forwards a click on the dialog's first button to the caller's DialogInterface listener, if one
 * was given, and then always dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

class FirstButtonListener implements View.OnClickListener
{
    final MessageDialog dialog;
    private final android.content.DialogInterface.OnClickListener listener;

    FirstButtonListener(MessageDialog dialog, android.content.DialogInterface.OnClickListener listener)
    {
        this.dialog = dialog;
        this.listener = listener;

    }

    @Override
    public void onClick(View view)
    {
        // The 'which' value handed to the caller is the button's view id, so a caller must compare
        // against that id rather than the DialogInterface.BUTTON_ constants.
        if (this.listener != null)
            this.listener.onClick(this.dialog, this.dialog.firstButton.getId());
        this.dialog.dismiss();
    }
}

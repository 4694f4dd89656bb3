/*
 * Forwards a click on the dialog's second button to the caller's DialogInterface listener, when
 * there is one, and then always dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

class SecondButtonListener implements View.OnClickListener
{
    final MessageDialog dialog;
    private final android.content.DialogInterface.OnClickListener listener;

    SecondButtonListener(MessageDialog dialog, android.content.DialogInterface.OnClickListener listener)
    {
        this.dialog = dialog;
        this.listener = listener;

    }

    @Override
    public void onClick(View view)
    {
        // The button's view id, not a DialogInterface.BUTTON_ constant, is passed as 'which', so
        // callers must match on that id.
        if (this.listener != null)
            this.listener.onClick(this.dialog, this.dialog.secondButton.getId());
        this.dialog.dismiss();
    }
}

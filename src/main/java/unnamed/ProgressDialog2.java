/*
 * Shows a themed dialog with a circular progress bar and a message. The layout is set before
 * initViews looks up its views, and setMessage only works once that lookup has run in the
 * constructor.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressDialog2 extends Dialog
{
    private TextView messageView;
    private ProgressBar progressBar;

    public ProgressDialog2(Context context)
    {
        super(context, R.style.progressDialogTheme);
        setContentView(R.layout.widget_progress_dialog);
        initViews();
    }

    public void initViews() {
        messageView = (TextView) findViewById(R.id.message);
        progressBar = (ProgressBar) findViewById(R.id.progress_circular);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

}

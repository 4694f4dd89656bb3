/*
 * Builds a message dialog from one fixed frame layout, showing the title bar and button bar only
 * when a setter fills them in. The title and icon setters reveal the title bar. setMessage and
 * setContentView replace whatever sits in the content panel. setFirstButton and setSecondButton
 * reveal the button bar and wrap the caller's listener in FirstButtonListener or
 * SecondButtonListener, so a click also dismisses. show() then picks button backgrounds from which
 * buttons are visible and widens the window to NetAPP.screenWidth before displaying.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensatra.os.NetAPP;

public class MessageDialog extends Dialog implements DialogInterface
{
    /**
     * Kept for inflating content layouts in setContentView and setMessage.
     */
    private Context context;

    private LinearLayout titleBar;
    private TextView titleView;
    private ImageView iconView;
    private LinearLayout contentContainer;
    private LinearLayout buttonBar;
    /**
     * Package-private so the two button listener classes can read the ids of these buttons.
     */
    Button firstButton;
    Button secondButton;


    public MessageDialog(Context context)
    {
        super(context, R.style.dialog_message);
        // The super method is called because this class overrides setContentView to fill only the
        // inner content panel. The frame must be in place before bindViews looks its views up.
        super.setContentView(R.layout.widget_message_dialog);
        this.context = context;
        bindViews();
    }

    // 绑定各个View
    private void bindViews()
    {
        titleBar = (LinearLayout) findViewById(R.id.title_bar);
        buttonBar = (LinearLayout) findViewById(R.id.button_bar);
        titleView = (TextView) findViewById(R.id.alertTitle);
        iconView = (ImageView) findViewById(R.id.icon);
        contentContainer = (LinearLayout) findViewById(R.id.contentPanel);
        firstButton = (Button) findViewById(R.id.button1);
        secondButton = (Button) findViewById(R.id.button2);
    }

    @Override
    public void setTitle(CharSequence title)
    {
        titleView.setText(title);
        titleBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId)
    {
        titleView.setText(titleId);
        titleBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void setContentView(int layoutResId)
    {
        // Clearing first makes each call replace the earlier content rather than stack under it.
        // Inflating with a null root drops the layout_ parameters of the inflated root.
        contentContainer.removeAllViewsInLayout();
        LayoutInflater inflater = LayoutInflater.from(context);
        contentContainer.addView(inflater.inflate(layoutResId, null));
    }

    @Override
    public void setContentView(View view)
    {
        contentContainer.removeAllViewsInLayout();
        contentContainer.addView(view);
    }

    public void setFirstButton(int textId, android.content.DialogInterface.OnClickListener listener)
    {
        // Both the bar and the button are made visible, so a dialog with a single button still
        // shows its bar. A new listener replaces any set by an earlier call.
        buttonBar.setVisibility(View.VISIBLE);
        firstButton.setVisibility(View.VISIBLE);
        firstButton.setText(textId);
        firstButton.setOnClickListener(new FirstButtonListener(this, listener));
    }

    public void setSecondButton(int textId, android.content.DialogInterface.OnClickListener listener)
    {
        buttonBar.setVisibility(View.VISIBLE);
        secondButton.setVisibility(View.VISIBLE);
        secondButton.setText(textId);
        secondButton.setOnClickListener(new SecondButtonListener(this, listener));
    }

    public void setIcon(int id)
    {
        iconView.setImageResource(id);
        titleBar.setVisibility(View.VISIBLE);
    }

    public void setMessage(CharSequence message)
    {
        // The message goes into a TextView inflated from the alert text layout and then through
        // setContentView, so it replaces any custom content set before.
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.widget_alert_dialog_text, null);
        tv.setText(message);
        setContentView(tv);
    }

    @Override
    public void show()
    {

        // Backgrounds follow the visible buttons. With both visible, they get the left and right
        // shapes and the spacer between them is shown. With only one, that button gets the
        // single-button shape. With neither, nothing changes, so the buttons must be set before
        // show().
        if (firstButton.getVisibility() == View.VISIBLE && secondButton.getVisibility() == View.VISIBLE)
        {
            firstButton.setBackgroundResource(R.drawable.dialog_left_button);
            secondButton.setBackgroundResource(R.drawable.dialog_right_button);
            findViewById(R.id.buttonSpacer).setVisibility(View.VISIBLE);
        } else if (firstButton.getVisibility() == View.VISIBLE)
        {
            firstButton.setBackgroundResource(R.drawable.dialog_single_button_normal);
        } else if (secondButton.getVisibility() == View.VISIBLE)
        {
            secondButton.setBackgroundResource(R.drawable.dialog_single_button_normal);
        }

        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();

        // Only the width is overridden; the height and the other attributes keep what the dialog
        // theme gave them.
        lp.width = NetAPP.screenWidth;

        win.setAttributes(lp);

        super.show();
    }
}

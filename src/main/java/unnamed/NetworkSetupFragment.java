/*
 * Shows a dialog with confirm and cancel buttons that starts a device command. If the user is
 * logged in, confirm sends command 5520 with scanCallback when the app supports terminal
 * configuration, and otherwise command 1008 with connectCallback. If not, confirm creates a
 * LoginPrompter with uiHandler and starts auto login, and a later 5501 message on uiHandler sends
 * the same command. The dialog dismisses itself as soon as either path has started.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.zensatra.os.NetAPP;

public class NetworkSetupFragment extends DialogFragment {
  /**
   * Replaced by a new LoginPrompter on each confirm while logged out.
   */
  LoginPrompter loadingDialog = null;
  Handler uiHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {

      // Reaches this handler through the LoginPrompter it was given, and repeats the dispatch of
      // the logged-in confirm path.
      case 5501:
        if (NetAPP.getInstance().supportsTerminalConfig()) {
          CommandDispatcher.getInstance().sendMapCommand(null, 5520, null, scanCallback);
        }
        else {
          CommandDispatcher.getInstance().sendItemCommand(null, 1008, null, connectCallback);
        }
        break;
      }
    }
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A window feature must be requested before content is added, so this is done during view
    // creation.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

    View v = inflater.inflate(R.layout.dialog_check_network, container, false);
    Button okButton = (Button) v.findViewById(R.id.loading_button);
    Button cancelButton = (Button) v.findViewById(R.id.loading_cancel_button);

    okButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (NetAPP.getInstance().isLoggedIn()) {
          if (NetAPP.getInstance().supportsTerminalConfig()) {
            CommandDispatcher.getInstance().sendMapCommand(null, 5520, null, scanCallback);
          }
          else {
            CommandDispatcher.getInstance().sendItemCommand(null, 1008, null, connectCallback);
          }
        }
        else {

          // Drops any earlier prompter before a new one is created.
          if (loadingDialog != null) {
            loadingDialog = null;
          }

          loadingDialog = new LoginPrompter(getActivity(), uiHandler);
          loadingDialog.checkAutoLogin();
        }

        // Runs in both branches; when logged out, the command is sent later through uiHandler, not
        // from here.
        dismiss();
      }
    });

    cancelButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    return v;
  }

  MapCallback scanCallback = new MapCallback() {

    @Override
    public void onResult(int op, CommandResult result) {
    }
  };

  ResultListener connectCallback = new ResultListener() {
    @Override
    public void onResult(int state, DeviceInfo2 response) {

    }
  };
}

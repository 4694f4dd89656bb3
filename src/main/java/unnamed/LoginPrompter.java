package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * The router login started from a list or setting panel: the same login as LoginManager.
 */
public class LoginPrompter extends LoginManager {

	public LoginPrompter(Context context, Handler handler) {
		super(context, handler);
	}
}

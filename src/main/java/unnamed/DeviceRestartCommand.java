/*
 * Wraps a list of ParamPairs as a device-restart command, stored in the Bundle under the key
 * param. WebdAdapter turns that list into a map and sends it as the only call argument.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

public class DeviceRestartCommand extends Command {
	
	protected DeviceRestartCommand(RequestSender client, Bundle args) {
		super(client, CommandType.DeviceRestart, args);
	}
	
	public static DeviceRestartCommand create(RequestSender client, ArrayList<ParamPair> paramArray){
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("param", paramArray);
		return new DeviceRestartCommand(client, bundle);
	}
	public static DeviceRestartCommand create(ArrayList<ParamPair> paramArray) {
		RequestSender client = new WebdAdapter();
		return create(client, paramArray);
	}
	
	public ArrayList<ParamPair> getParams() {
		return args.getParcelableArrayList("param");
	}
}

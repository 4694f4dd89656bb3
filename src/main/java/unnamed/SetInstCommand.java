/*
 * Packs an object name, an instance name and a ParamPair list into the command Bundle under the
 * keys obj, inst and param. The getters read them back by the same keys for the sender.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

public class SetInstCommand extends Command {
	
	protected SetInstCommand(RequestSender client, Bundle args) {
		super(client, CommandType.SetInst, args);
	}
	
	public static SetInstCommand create(RequestSender client, String obj, String inst, ArrayList<ParamPair> paramArray){
		Bundle bundle = new Bundle();
		bundle.putString("obj", obj);
		bundle.putString("inst", inst);
		bundle.putParcelableArrayList("param", paramArray);
		return new SetInstCommand(client, bundle);
	}
	/**
	 * Uses a new WebdAdapter on each call, so the gateway address is read when the command is
	 * built.
	 */
	public static SetInstCommand create(String obj, String inst, ArrayList<ParamPair> paramArray) {
		RequestSender client = new WebdAdapter();
		return create(client, obj, inst, paramArray);
	}
	
	public String getObj() {
		return args.getString("obj");
	}
	
	public String getInst() {
		return args.getString("inst");
	}
	
	public ArrayList<ParamPair> getParams() {
		return args.getParcelableArrayList("param");
	}
}

/*
 * Packs several parameter maps into one command Bundle. The count goes under number as a decimal
 * string, and each map becomes a ParamPair list keyed by its index as a string. WebdAdapter reads
 * the count back and fetches lists 0 through count minus 1.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SetMultInstCommand extends Command {

	protected SetMultInstCommand(RequestSender client, Bundle args) {
		super(client, CommandType.SetMultInst, args);
	}

	public static SetMultInstCommand create(RequestSender client, ArrayList<HashMap<String,String>> multParam) {
		Bundle bundle = new Bundle();
		// Two maps give number "2" and lists under "0" and "1". Pair order within a list follows
		// HashMap iteration, and a null key or value throws NullPointerException at toString.
		bundle.putString("number", String.valueOf(multParam.size()));
		for (int index =0; index<multParam.size(); index++) {
			ArrayList<ParamPair> paramArray = new ArrayList<ParamPair>();
			HashMap<String, String> map = multParam.get(index);
			Set<?> set = map.entrySet();
			for (Iterator<?> it = set.iterator(); it.hasNext();) {
				Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
				Object key = entry.getKey();
				Object value = entry.getValue();
				ParamPair pp =  new ParamPair(key.toString(),value.toString());
				paramArray.add(pp);
			}
			bundle.putParcelableArrayList(String.valueOf(index), paramArray);
		}
		return new SetMultInstCommand(client, bundle);
	}

	public static SetMultInstCommand create(ArrayList<HashMap<String,String>> multParam) {
		RequestSender client = new WebdAdapter();
		return create(client, multParam);
	}

	public String getCount() {
		return args.getString("number");
	}

	public ArrayList<ParamPair> getParams(String index) {
		return args.getParcelableArrayList(index);
	}
}

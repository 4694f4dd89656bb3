/*
 * Sends each Command as an XML-RPC call to a URL built from the gateway IP and turns the reply
 * into a Result. send switches on the command type, casts the command to its matching subtype,
 * flattens its ParamPairs into maps and calls invoke. invoke creates the client lazily and maps
 * transport failures to RequestException. Most replies are maps whose IF_ERRORID decides the
 * result: a nonzero value gives a FailureResult with ExecuteFailure, IF_ERRORSTR as details and
 * the id as code. Login replies are a bare Integer checked the same way.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebdAdapter implements RequestSender {

	/**
	 * Evaluated when the adapter is constructed, so each instance keeps the gateway IP current at
	 * that moment.
	 */
	private String url = "http://" +  ScanManager.getGatewayIp() + "/getpage.lua?pid=1005&&nextpage=rpc.lua";
	/**
	 * Created on the first invoke and reused for later calls on this adapter.
	 */
	private XmlRpcClient xmlRpcClient;

	

	@Override
	public Result send(Command cmd) {
		Result result = null;
		try {
			// Each case's cast assumes the command's class matches its type code; a mismatch
			// throws ClassCastException, which is not caught here.
			switch (cmd.getType()) {
			case GetInst: {
				GetInstRequest getInstRequest = (GetInstRequest) cmd;
				Object object = invoke("getinst", new Object[] {getInstRequest.getObj(), getInstRequest.getInst()});
				// If the reply lacks IF_ERRORID, unboxing null in the comparison below throws
				// NullPointerException.
				Integer integer = (Integer)((HashMap)object).get("IF_ERRORID");
				if (integer != 0) {
					Log.e("WebdAdapter", (String)((HashMap)object).get("IF_ERRORSTR"));
					result = new FailureResult(cmd,new RequestException(ErrorCode.ExecuteFailure,(String)((HashMap)object).get("IF_ERRORSTR"),integer));
				} else {
					result = new InstanceMapResponse(cmd,(HashMap) object);
				}
				break;
			}
			case SetInst: {
				SetInstCommand setCmd = (SetInstCommand) cmd;
				Map<String, String> mapParams = new HashMap<String, String>();

				// For duplicate keys the last value is kept, since later pairs overwrite earlier
				// ones in the map.
				for (ParamPair p:setCmd.getParams()) {
					mapParams.put(p.getKey(), p.getValue());
				}
				Object object = invoke("setinst", new Object[] {setCmd.getObj(), setCmd.getInst(), mapParams});				
				Integer integer = (Integer)((HashMap)object).get("IF_ERRORID");

				if ( integer != 0 ) {
					Log.e("WebdAdapter", (String)((HashMap)object).get("IF_ERRORSTR"));
					result = new FailureResult(cmd,new RequestException(ErrorCode.ExecuteFailure,(String)((HashMap)object).get("IF_ERRORSTR"),integer));
				} else {
					result = new SuccessResult(cmd);
				}
				break;
			}
			case SetMultInst: {
				SetMultInstCommand setCmd = (SetMultInstCommand) cmd;
				List<Map<String,String>> listParams = new ArrayList<Map<String, String>>();

				// The count string is parsed on each iteration; "2" fetches lists "0" and "1" and
				// sends them as one list of maps in index order.
				for (int i=0; i<Integer.valueOf(setCmd.getCount()); i++) {
					List<ParamPair> list = new ArrayList<ParamPair>();
					list=setCmd.getParams(String.valueOf(i));

					Map<String, String> mapParams = new HashMap<String, String>();
					for (int j=0; j<list.size(); j++) {
						mapParams.put(list.get(j).getKey(), list.get(j).getValue());
					}
					listParams.add(mapParams);
				}
				Object object = invoke("setmultobjinst", new Object[]{listParams});
				Integer integer = (Integer)((HashMap)object).get("IF_ERRORID");
				if (integer != 0) {
					Log.e("WebdAdapter", (String)((HashMap)object).get("IF_ERRORSTR"));
					result = new FailureResult(cmd,new RequestException(ErrorCode.ExecuteFailure,(String)((HashMap)object).get("IF_ERRORSTR"),integer));
				} else {
					result = new SuccessResult(cmd);
				}
				break;
			}
			case QueryInst: {
				QueryInstRequest qryCmd = (QueryInstRequest) cmd;

				Map<String, String> mapParams = new HashMap<String, String>();

				for (ParamPair p:qryCmd.getParams()) {
					mapParams.put(p.getKey(), p.getValue());
				}

				Object object = null;
				// With no filter pairs the call has two arguments; otherwise the map is sent as a
				// third.
				if(mapParams.size() == 0)
					object = invoke("querylist", new Object[] {qryCmd.getObj(), qryCmd.getInst()});
				else
					object = invoke("querylist", new Object[] {qryCmd.getObj(), qryCmd.getInst(), mapParams});

				Integer integer = (Integer)((HashMap)object).get("IF_ERRORID");
				if (integer != 0) {
					Log.e("WebdAdapter", (String)((HashMap)object).get("IF_ERRORSTR"));
					result = new FailureResult(cmd,new RequestException(ErrorCode.ExecuteFailure,(String)((HashMap)object).get("IF_ERRORSTR"),integer));
				} else {
					result = new QueryMapResponse(cmd,(HashMap) object);
				}
				break;
			}
			case DelInst: {
				DeleteInstanceOperation delCmd = (DeleteInstanceOperation) cmd;
				Object object = invoke("delinst", new Object[]{delCmd.getObjectName(), delCmd.getInstanceName()});
				Integer integer = (Integer)((HashMap)object).get("IF_ERRORID");
				Log.v("debug", String.valueOf(integer));
				if (integer != 0) {
					Log.e("WebdAdapter", (String)((HashMap)object).get("IF_ERRORSTR"));
					result = new FailureResult(cmd,new RequestException(ErrorCode.ExecuteFailure,(String)((HashMap)object).get("IF_ERRORSTR"),integer));
				} else {
					result = new SuccessResult(cmd);
				}
				break;
			}
			case Login: {
				LoginRequest loginRequest = (LoginRequest)cmd;
				Map<String, String> mapParams = new HashMap<String, String>();
				mapParams.put("Username", loginRequest.getUsername());
				mapParams.put("Password", loginRequest.getPwd());
				Object object = invoke("login", new Object[] {loginRequest.getObj(), mapParams});
				// Here the reply itself is the status: zero means success, and anything else
				// becomes AuthenticationFailure with that value as code.
				if ((Integer) object != 0) {
					result = new FailureResult(cmd, new RequestException(ErrorCode.AuthenticationFailure, "login failed", (Integer) object));
				} else {
					result = new SuccessResult(cmd);
				}
				break;
			}
			case DeviceRestart: {
				DeviceRestartCommand deviceRestartCmd = (DeviceRestartCommand)cmd;
				Map<String, String> mapParams = new HashMap<String, String>();

				for (ParamPair p:deviceRestartCmd.getParams()) {
					mapParams.put(p.getKey(), p.getValue());
				}
				Object object = invoke("dev_action", new Object[] {mapParams});
				Integer integer = (Integer)((HashMap)object).get("IF_ERRORID");
				if ( integer != 0 ) {
					Log.e("WebdAdapter", (String)((HashMap)object).get("IF_ERRORSTR"));
					result = new FailureResult(cmd,new RequestException(ErrorCode.ExecuteFailure,(String)((HashMap)object).get("IF_ERRORSTR"),integer));
				} else {
					result = new SuccessResult(cmd);
				}
				break;
			}
			default:
				// Code 4444 marks a type with no case above.
				result = new FailureResult(cmd,new RequestException(ErrorCode.MethodUnsupported,cmd.getType()+" is not supported.",4444));
			}
		} catch (RequestException e) {
			// Only a RequestException from invoke is turned into a result; other runtime errors
			// propagate to the caller.
			result = new FailureResult(cmd,e);
		}

		return result;
	}

	private void initClient() {
		xmlRpcClient = new XmlRpcClient(this.url);
	}

	private Object invoke(String methodName, Object[] param) throws RequestException {
		if (xmlRpcClient == null) {
			initClient();
		}
		// Built only for the ConnectionError message; each argument's toString is appended after a
		// space.
		String paramStr = "";
		for (Object o : param) {
			paramStr += " " + o.toString();
		}

		try {
			return xmlRpcClient.execute(methodName, param);
		} catch (XmlRpcFault e) {
			// A server fault becomes XmlRpcFault with empty details and code 4444.
			throw new RequestException(ErrorCode.XmlRpcFault, "", 4444);
		} catch (XmlRpcException e) {
			// A RequestException wrapped as the cause is rethrown as is, keeping its own type and
			// code. Anything else becomes a ConnectionError with code 44444, with the argument
			// text cut to 100 characters plus an ellipsis.
			if (e.getCause() instanceof RequestException) {
				throw (RequestException)e.getCause();
			}
			else {
				throw new RequestException(ErrorCode.ConnectionError, "Error making call to " + methodName + " with params [" + (paramStr.length() > 100 ? paramStr.substring(0, 100) + "..." : paramStr) + " ]: " + e.toString(), 44444);
			}

		}
	}
}

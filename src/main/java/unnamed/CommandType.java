package unnamed;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Command types and their corresponding parameter and result sets.
 * 
 * <ul>
 * <li><em>GetInst</em>: Get an instance of an object<br>
 * <strong>Params</strong>: 	<em>obj</em> (type: {@link String}, required)<br>
 * 							<em>inst</em> (type: {@link String}, required)<br>
 * <strong>Returns</strong>: {@link InstanceMapResponse}</li>
 * </ul>
 * 
 * <ul>
 * <li><em>SetInst</em>: Set parameters of an object instance<br>
 * <strong>Params</strong>: 	<em>obj</em> (type: {@link String}, required)<br>
 * 							<em>inst</em> (type: {@link String}, required)<br>
 * 							<em>param</em> (list of {@link ParamPair}, required) properties/values on instances to be set<br>
 * <strong>Returns</strong>: {@link SuccessResult}</li>
 * </ul>
 * 
 * <ul>
 * <li><em>SetMultInst</em>: Sets multiple instances with corresponding parameters and values<br>
 * <strong>Params</strong>: 	<em>number</em> (type: {@link String}, required) count of instances<br>
 * 							one list of {@link ParamPair} per instance index, properties/values to be set<br>
 * <strong>Returns</strong>: {@link SuccessResult}</li>
 * </ul>
 * 
 */
public enum CommandType {
	GetInst(0), SetInst(1), SetMultInst(2), QueryInst(3), DelInst(4), Login(5), DeviceRestart(6);

	private static final Map<Integer, CommandType> byCode = new HashMap<Integer, CommandType>();

	static {
		EnumSet<CommandType> es = EnumSet.allOf(CommandType.class);
		for (CommandType type : es) {
			byCode.put(type.getCode(), type);
		}
	}

	private int code;

	CommandType(int code) {
		this.code = code;
	}

	public int getCode() {
		return this.code;
	}

}

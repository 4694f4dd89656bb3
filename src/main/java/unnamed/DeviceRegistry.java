/*
 * Looks up router command configurations by name in a shared in-memory map. On a miss, it reloads
 * the config file and looks again.
 */
package unnamed;

import android.text.TextUtils;

import com.zensatra.os.NetAPP;

import java.io.Serializable;
import java.util.HashMap;

/** 记录支持的路由器组，可根据每个路由的配置文件进行配置设备具体属性 */
public class DeviceRegistry {
	/** 已加载的设备配置 */
	public static HashMap<String, Serializable> devices = new HashMap<String, Serializable>();
	
	/**
	 * 根据路由名称获取路由对象的详细指令配置信息
	 * 
	 * @param modeName
	 *            路由的对象名称
	 * @return 返回获取到的相应路由器对象的指令描述信息
	 */
	public static RouterConfig2 findDevice(String modeName) {
		RouterConfig2 config = (RouterConfig2) devices.get(modeName);
		// On a miss with a non-null name: outside remote mode and with an empty version, the
		// loader runs with true. If that branch is not taken, or its load returns false, the
		// loader runs with false. A name still absent after that gives null.
		if (modeName != null && config == null) {
			if (!NetAPP.getInstance().isRemoteMode()
					&& TextUtils.isEmpty(RouterConfig
							.getNerVersion())
					&& RouterConfig.loadConfigFile(true)) {
				config = (RouterConfig2) devices.get(modeName);
			} else if (RouterConfig.loadConfigFile(false))
				config = (RouterConfig2) devices.get(modeName);
		}

		return config;

	}
}

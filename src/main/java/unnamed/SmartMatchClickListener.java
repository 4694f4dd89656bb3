/*
 * Yes button of the smart-match prompt. It sets RouterConfig's login-required flag and starts
 * IntelligentService with the manufacturer, login mode, software version and model read from
 * RouterConfig as extras. It then closes the prompt.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.zensatra.intelligentmatch.service.IntelligentService;
import com.zensatra.os.NetAPP;

class SmartMatchClickListener implements View.OnClickListener {

	final RouterResultListener callback;
	SmartMatchClickListener(RouterResultListener callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		RouterConfig.setLoginRequired(true);
		String defaultMethod = RouterConfig.getDefaultInfo();
		String brand = RouterConfig.getManufacturer();
		String version = RouterConfig.getNerVersion();
		String model = RouterConfig.getNetType();
		
		Intent intent = new Intent(NetAPP.getInstance(),IntelligentService.class);
		intent.putExtra("manufacture", brand);
		intent.putExtra("loginMode", defaultMethod);
		intent.putExtra("softVersion", version);
		intent.putExtra("module", model);
		NetAPP.getInstance().startService(intent);	
		callback.manager.smartMatchDialog.dismiss();
	}
	
}

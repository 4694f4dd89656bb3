/*
 * Runs one intelligent template match as a background thread. It loads mapping tables and picks a
 * base template, then refines it through three matchers in turn: net-speed control, real-time rate
 * and WAN setting. Each stage's output file name is the next stage's input. The final file is
 * uploaded as is when already encrypted; otherwise it is converted from jar to xml, encrypted and
 * uploaded. Each failure path shows or logs a message and calls stopIntelligentService, which
 * stops the hosting service and clears the router's login-required flag.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.zensatra.intelligentmatch.entity.TemplateResponseEntity;
import com.zensatra.intelligentmatch.service.IntelligentService;
import com.zensatra.os.NetAPP;

public class IntelligentMatchThread extends MatchThreadBase {
	private String logTag = "IntelligentThread";
	/**
	 * Used only for template selection; the other four constructor arguments are kept by the base
	 * class.
	 */
	private String modelNumber = null;

	public IntelligentMatchThread(String modelNumber, String manufacturer, String deviceModel,
			String loginMode, String softwareVersion) {
		super(manufacturer, deviceModel, loginMode, softwareVersion);
		this.modelNumber = modelNumber;
	}

	@Override
	public void run() {
		// 获取映射表等基本参数
		if (!super.loadMappingTables(manufacturer, deviceModel)) {
			Log.e(logTag, "获取映射表等基本参数失败");
			AppUtil.showShortToast("获取映射表基本参数失败");
			stopIntelligentService();
			return;
		}

		// 挑选出基本模板并执行匹配
		TemplateSelector selector = new TemplateSelector();
		TemplateResponseEntity templateEntity = selector.selectTemplate(
				templateEntities, loginMode, modelNumber, softwareVersion);
		if (templateEntity == null) {
			super.reportStatus(0);
			stopIntelligentService();
			return;
		}

		// For these two manufacturer values the base template is the final result, and the
		// function-template stages are skipped.
		if("DD_WRT".equals(RouterConfig.getManufacturer()) || "ZTE".equals(RouterConfig.getManufacturer())){
			AppUtil.showShortToast("基本模板匹配成功");
			return;
		}

		AppUtil.showShortToast("基本模板匹配成功，验证网速控制模板");
		if ("PHICOMM".equals(RouterConfig.getManufacturer()) || "FIR".equals(RouterConfig.getManufacturer())) {
			CommandDispatcher.getInstance().sendItemCommand(null, 1009, null, null);
			DebugLog.logDebug("斐讯系列退出成功");
		}

		// Status kept for this device's MAC is cleared before the function templates are verified;
		// a null MAC skips the clearing.
		String uniqueNetId = DeviceMacProvider.getDeviceMac();
		if (uniqueNetId != null) {
			CpeUtils.removeStatus(uniqueNetId);
		}

		// 匹配网速控制模板
		NetSpeedTemplateMatcher ntMatcher = new NetSpeedTemplateMatcher();
		// The base template path and the inherited template names are the inputs for the net-speed
		// stage; an empty result ends the run.
		String netSpeedMatchFile = ntMatcher.matchNetSpeedTemplate(softwareVersion,
				loginMode, selector.getTemplatePath(), templateNames, templateEntity);
		if (AppUtils.isEmpty(netSpeedMatchFile)) {
			DebugLog.logDebug("经过网速控制智能匹配后，本地模板名称为null，结束智能匹配");
			stopIntelligentService();
			return;
		}

		//匹配实时速率模板
		AppUtil.showShortToast("网速控制模板匹配成功，验证实时速率模板");
		RtSpeedTemplateMatcher rtMatcher = new RtSpeedTemplateMatcher();
		String temNo = templateEntity.getRtSpeedTemNo();
		// Takes the net-speed result file and the base entity's real-time template number; false
		// marks a combined match, the same as in the WAN stage.
		String rtSpeedFile = rtMatcher.matchRtSpeedTemplate(netSpeedMatchFile, temNo,
				modelNames,false);
		DebugLog.logDebug("实时速率智能匹配文件名" +rtSpeedFile);
		if (AppUtils.isEmpty(rtSpeedFile)) {
			DebugLog.logDebug("经过网速控制和实时速率智能匹配后，本地模板名称为null，结束智能匹配");
			stopIntelligentService();
			return;
		}

		AppUtil.showShortToast("实时速率模板匹配成功，验证WAN口设置模板");
		// 智能匹配wan口设置模版
		WanSettingMatcher wanSettingMatcher = new WanSettingMatcher();
		String wanSettingMatchFile = wanSettingMatcher.matchWanSetting(
				rtSpeedFile, templateEntity.getWanSettingTemNo(),
				versionNames, false);
		if (AppUtils.isEmpty(wanSettingMatchFile)) {
			DebugLog.logDebug("经过网速控制智能匹配后，本地模板名称为null，结束智能匹配");
			stopIntelligentService();
			return;
		}

		// 处理智能匹配的结果
		AppUtil.showShortToast("WAN口设置模板匹配成功,上传文件");
		// An already encrypted result needs no conversion and is uploaded directly from its local
		// path.
		if (TemplateUtils.isEncrypted(wanSettingMatchFile)) {
			String filePath = TemplateUtils
					.buildLocalPath(wanSettingMatchFile);
			super.uploadTemplate(filePath);
			stopIntelligentService();
			return;
		} else {
			// 将结果转码为xml文件并加密
			String encryptFilePath = super.convertJarToXml(wanSettingMatchFile);
			if (AppUtils.isEmpty(encryptFilePath)) {
				Log.e(logTag, "修改jar文件为xml文件失败");
				stopIntelligentService();
				return;
			}
	
			// 加密，上传
			encryptFilePath = super.encryptFile(encryptFilePath);
			if (!AppUtils.isEmpty(encryptFilePath)) {
				AppUtil.showShortToast("智能匹配成功，请重新登录路由器");
				boolean ret = super.uploadTemplate(encryptFilePath);
				if (!ret) {
					Log.e(logTag, "上传加密文件失败");
				}
			} else {
				AppUtil.showShortToast("智能匹配失败");
				Log.e(logTag, "加密文件失败,结束智能匹配");
			}
			stopIntelligentService();
		}

	}

	/**
	 * Called on each failing path and at the end of a full run; it also resets the login-required
	 * flag in RouterConfig.
	 */
	private void stopIntelligentService() {
		NetAPP.getInstance().stopService(new Intent(NetAPP.getInstance(), IntelligentService.class));
		RouterConfig.setLoginRequired(false);
	}
}

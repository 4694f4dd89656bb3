/*
 * Chooses one template from a server-supplied list for the connected router and readies it: each
 * candidate gets its download URL from the server, is downloaded, is decrypted into memory by
 * BaseTemplateLoader.loadTemplateFile and is checked against the router's settings. selectTemplate
 * tries same-model candidates first, then a fixed template for certain manufacturers or net types,
 * otherwise model-filtered rules, and finally the whole list. Every candidate is tried through
 * tryTemplate, whose success stores the file path and URL that getTemplatePath later reads.
 */
package unnamed;

import android.util.Log;

import com.zensatra.intelligentmatch.entity.TemplateResponseEntity;

import java.io.File;
import java.util.List;

/**
 * 类描述：通过Http请求获取通用模板，下载、加载并校验后选出最优模板
 */
public class TemplateSelector extends BaseTemplateLoader {
    /**日志标识*/
    private String logTag="IntelligentCommonTem";
    /**模板保存的路径*/
    private String savedPath = null;
    /**模板的下载地址*/
    private String savedKey = null;
    
	/**
	 * A hook over requestTemplateUrl that tryTemplate calls; a subclass can override it to obtain
	 * the URL another way.
	 */
	protected String getTemplateUrl(TemplateResponseEntity template) {
		return requestTemplateUrl(template);
	}
	
	/**
	 * A hook over saveTemplate; tryTemplate treats false as a download failure and deletes the
	 * template through TemplateDownloader.
	 */
	protected boolean downloadTemplate(TemplateResponseEntity template, String url) {
		return saveTemplate(template, url);
	}
    
    /**
     * Checks the template now in memory against the router version; tryTemplate calls it only
     * after a successful load, and false makes the candidate retryable with code -1.
     */
    protected boolean checkTemplateFields(TemplateResponseEntity template,
    		String routerVersion) {
		return TemplateMatchChecker.checkRouterSettings(template, routerVersion);
	}     

	/**
	 * 返回当前模板的存放路径
	 * @return 模板的存放路径
	 */
	public String getTemplatePath() {
        // savedPath stays null until a tryTemplate call succeeds, so this returns null before
        // that.
        if (AppUtils.isEmpty(savedPath)) {
            return null;
        }
        return AppDirectory.appDir + File.separator + savedPath;
    }
	
    /**
     * 查找并验证最优模板，返回最优的模板
     * @param entities    所有模板列表
     * @param hardVersion 硬件版本
     * @param softVersion 软件版本
     * @param model       路由器型号
     * @return 最优的模板
     */
	public TemplateResponseEntity selectTemplate(List<TemplateResponseEntity> entities, 
		String hardVersion, String softVersion, String model) {
		// 在同一型号中找到最匹配的模板
		TemplateResponseEntity entity = findInSameModel(entities, model, softVersion, hardVersion);
		
		// Reached only when no same-model candidate passed; the branches below are tested in
		// order, and only the first whose manufacturer, model or net type condition holds is
		// tried.
		if (entity ==null) {
			Log.d(logTag,"既定规则之前，打印列表");
			// 通用模板选择调用返回值
			int result = -1;
			// Filled in by whichever fixed-template branch applies; it becomes the answer only
			// when tryTemplate returns 1 for it.
			TemplateResponseEntity item = new TemplateResponseEntity();
			// 按厂商和型号使用既定模板
			if("NETCORE".equals(RouterConfig.getManufacturer())) {
				item.setManufacture("NETCORE");
				item.setTemplateNo("NW03");
				item.setLoginMode("7");	
				result = tryTemplate(item, softVersion);
			} 
			else if("PHICOMM".equals(RouterConfig.getManufacturer()) && model.contains("M")){
				item.setManufacture("PHICOMM");
				item.setTemplateNo("FX01");
				item.setLoginMode("20");			
				result = tryTemplate(item, softVersion);
			} 
			else if("FIR".equals(RouterConfig.getManufacturer()) && model.contains("B")){
				item.setManufacture("FIR");
				item.setTemplateNo("FX03");
				item.setLoginMode("20");			
				result = tryTemplate(item, softVersion);
			} 
			else if("HIWIFI".equals(RouterConfig.getManufacturer())){
				item.setManufacture("HIWIFI");
				item.setTemplateNo("HI01000");
				item.setLoginMode("8");			
				result = tryTemplate(item, softVersion);
			}
			else if("FX".equals(RouterConfig.getManufacturer())){
				item.setManufacture("FX");
				item.setTemplateNo("FX04");
				item.setLoginMode("20");	
				// Only this branch also copies the module and soft version from RouterConfig into
				// the fixed template.
				item.setModule(RouterConfig.getNetType());
				item.setSoftVersion(RouterConfig.getNerVersion());
				result = tryTemplate(item, softVersion);
			} 
			else if("Tenda".equals(RouterConfig.getNetType()) && hardVersion.contains("V6")){
				item.setManufacture("TENDA");
				item.setTemplateNo("TD08");
				item.setLoginMode("20");	
				result = tryTemplate(item, softVersion);
			} 
			else if("DD_WRT".equals(RouterConfig.getManufacturer())){
				item.setManufacture("DD_WRT");
				item.setTemplateNo("DD01000");
				item.setLoginMode("0");	
				result = tryTemplate(item, softVersion);
			} 
			else if("F460".equals(RouterConfig.getNetType()) || "F660".equals(RouterConfig.getNetType()) ){
				item.setManufacture("ZTE");
				item.setTemplateNo("ZX07");
				item.setLoginMode("0");	
				result = tryTemplate(item, softVersion);
			}else{
				// 都没找到则在既定规则中查找最优模板
				logTemplateList(entities);
				// Only the final else reaches the model-filtered rules; a fixed template that
				// fails with 0 or -1 skips this step and falls through to matchByMapping.
				entity = findInDefaultRules(entities, model, softVersion, hardVersion);
			}
			// 成功了调用返回结果
			if(result == 1){
				entity = item;		
			}
			// 没找到
			else if(entity == null){
				// This is the last resort, where every entity is a candidate; a null here is
				// reported and shown as a short toast before null is returned.
				entity = matchByMapping(entities, softVersion, hardVersion);
				if (entity == null) {
					Log.d(logTag,  "基本模板匹配失败，结束智能匹配");
					IntelligentErrorReporter.reportEmptyFailure();
					AppUtil.showShortToast("基本模板匹配失败，结束智能匹配");
				}
			}
		}
		return entity;
	}
	
	/**
	 * 在既定规则中查找最优模板，用路由器型号过滤规则列表
	 * @param entity       模板实体
	 * @param model        型号
	 * @param routerVersion 版本
	 * @param hardVersion  硬件
	 * @return 模板实体
	 */
	private TemplateResponseEntity findInDefaultRules(List<TemplateResponseEntity> entity, String model,
			String routerVersion, String hardVersion){
		Log.d(logTag, "在既定规则中寻找最优");
		// 找出所有适合该型号的模板
		List<TemplateResponseEntity> modelMatches = 
				RouterModelFilter.filterEntities(entity, model);
		// 在最终的匹配列表中匹配
		return matchInList(entity, modelMatches, hardVersion, routerVersion);
	}
	
	/**
	 * 在同一型号中查找最优模板
	 * @param entity       模板实体
	 * @param model        型号
	 * @param routerVersion 路由器版本
	 * @param hardVersion  硬件版本
	 * @return             最终的模板
	 */
	private TemplateResponseEntity findInSameModel(List<TemplateResponseEntity> entity, String model,
			String routerVersion, String hardVersion){
		Log.d(logTag,   "在同一型号中寻找最优");
		// 找出同一型号的模板
		List<TemplateResponseEntity> modelMatches = TemplateUtils.filterByModule(entity, model);
		// 在最终的匹配列表中匹配
		return matchInList(entity, modelMatches, hardVersion, routerVersion);
	}
	
	/**
	 * 通过映射来匹配模板列表
	 * @param entity 实体列表
	 * @param routerVersion 路由器版本
	 * @param hardVersion 硬件版本
	 * @return 最终的模板
	 */
	private TemplateResponseEntity matchByMapping(List<TemplateResponseEntity> entity,
			String routerVersion, String hardVersion){
		Log.d(logTag, "同一型号中 没有找到目标模板，在映射表中进行智能匹配");
		// Passes the full list as both the source list and the candidate list, so any template may
		// be picked.
		return matchInList(entity, entity, hardVersion, routerVersion);
	}
	
	/**
	 * 模板列表匹配
	 * @param entity  模板实体
	 * @param modelMatches 匹配规则列表
	 * @param routerVersion 路由器软件版本
	 * @param hardVersion   硬件设备版本
	 * @return 最终匹配完成的模板
	 */
	private TemplateResponseEntity matchInList(List<TemplateResponseEntity> entity,
			List<TemplateResponseEntity> modelMatches, String hardVersion, String routerVersion ){
		TemplateResponseEntity smartItem = null;
		// Without a candidate list or either version, nothing is tried; for example, an empty
		// hardVersion returns null at once.
		if (modelMatches == null || AppUtils.isEmpty(routerVersion) || AppUtils.isEmpty(hardVersion)) {
			return smartItem;
		}
		// 反复选取最优模板并尝试，直到成功、失败或没有可选模板
		while (true) {
			// 打印表
			logTemplateList(modelMatches);
			// 获得一个最优模板
			smartItem = TemplateUtils.findClosestTemplate(modelMatches, hardVersion);
			// This break leaves the while loop with smartItem null, so the method returns null.
			if (smartItem == null) {
				Log.d(logTag, "没有找到目标模板");
				break;
			}
			Log.d(logTag, "最优模板：" + smartItem.toString());
			// tryTemplate's code decides the outcome: 1 accepts this candidate, 0 abandons the
			// whole search, and -1 drops it and picks again.
			switch (tryTemplate(smartItem, routerVersion)) {
			case 1: // 成功,smartitem找到了
				Log.d(logTag, "验证模板" + smartItem.getSoftVersion() + "所有信息成功，将要进行功能模板匹配");
				return smartItem;
			case 0: // 失败
				return null;
			case -1: // 请重试														
				// Removes entries with the rejected template number through TemplateUtils before
				// the next pick; the break below ends only the switch, so the loop repeats.
				TemplateUtils.removeByTemplateNo(entity, modelMatches, smartItem.getTemplateNo());			
				break;
			}
		}
		return smartItem;
	}
	
	/**
	 * 获取模板地址、下载模板、加载到内存并校验
	 * @param template 模板
	 * @param routerVersion 路由器版本
	 * @return 1成功，-1校验失败可换模板重试，0失败
	 */
	private int tryTemplate(TemplateResponseEntity template, String routerVersion) {
		// Starts at 0, so an empty URL, a failed download or a failed load all return 0; only a
		// failed field check returns -1.
		int result = 0;
		// 请求模板url
		String url = getTemplateUrl(template);
		if (AppUtils.isEmpty(url)) {
			IntelligentErrorReporter.reportTemplateUrlFailure(template.getTemplateNo());
		} 
		
		else if (!downloadTemplate(template, url)) {
			Log.e(logTag, "下载模板" + template.getSoftVersion() + "失败，结束智能匹配");
			// The downloaded template is deleted before the failure is reported, as it is after a
			// failed load or check.
			TemplateDownloader.getInstance().deleteTemplate(template, url);
			IntelligentErrorReporter.reportCommonTemplateFailure(url);
		} 
		
		// 通过模板的路径读取模板到内存
		else {
			// loadTemplateFile prefixes this name with AppDirectory.appDir, so it must be a name
			// relative to that directory.
			String tmpPath = TemplateDownloader.getInstance().buildTemplateFileName(template, url);
			// This clears DeviceRegistry.devices before parsing, and it also fails when
			// RouterConfig's net type or version is empty.
			if (!super.loadTemplateFile(tmpPath)) {
				Log.e(logTag, "读取模板到内存失败， 结束智能匹配");
				TemplateDownloader.getInstance().deleteTemplate(template, url);
				IntelligentErrorReporter.reportTemplateLoadFailure(tmpPath);
			} 
			
			// 按照内存中新获得的模板进行字段校验
			else if (!checkTemplateFields(template, routerVersion)) {
				Log.d(logTag, "验证模板" + template.getSoftVersion() + "所有信息失败");
				TemplateDownloader.getInstance().deleteTemplate(template, url);
				result = -1;
			} 
			else {
				// Recorded only on success; getTemplatePath builds the full path from savedPath,
				// while savedKey keeps the URL.
				this.savedPath = tmpPath;
				this.savedKey = url;
				result = 1;
			}
		}
		return result;
	}
	
	/**
	 * 记录模板列表，若没有列表则不打印
	 * @param templateEntities 模板实体列表
	 */
	private void logTemplateList(List<TemplateResponseEntity> templateEntities){
		if(templateEntities!=null){
			for (int i=0;i<templateEntities.size();i++) {
				Log.d(logTag, "temList=" + templateEntities.get(i).getSoftVersion());
			}
		}
	}
	
	/**
	 * 请求系统模板通过发送url
	 * @param template 模板实体
	 * @return 模板的请求url地址
	 */
	private String requestTemplateUrl(TemplateResponseEntity template) {
		// 获得模板url的返回
		String json = super.fetchTemplateUrl("templateNo", template.getTemplateNo(),
				"http://templates.example/homenet/smart_getBasicTemplate.action");
		// json is null when the template number is empty, because fetchTemplateUrl then sends
		// nothing and only logs an error.
		Log.d(logTag, "template json =" + json);
		String url = TemplateUtils.parseTempUrl(json);
		Log.d(logTag, "模板的Url=" + url);
		return url;
	}
	
	/**
	 * 保存模板通过下载相关实现
	 * @param template 模板的实体
	 * @param url      模板的请求url
	 * @return 是否保存成功
	 */
	private boolean saveTemplate(TemplateResponseEntity template, String url){
		// Downloads url into the path that TemplateDownloader derives from the template and url,
		// and returns its success flag.
		return TemplateDownloader.getInstance().downloadFile(
				TemplateDownloader.getInstance().getTemplatePath(template, url), url);
	}
}

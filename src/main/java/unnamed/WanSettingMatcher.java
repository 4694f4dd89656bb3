/*
 * Final stage of a template match. It finds a WAN-setting function template that fits the live
 * router, merges it into the current local template file and renames that file to carry the
 * matched version. Candidates are tried in order, with the server's own number first. Each
 * candidate is looked up over HTTP, downloaded, loaded and checked against the router's WAN page.
 * The returned name is the file's new name, or null when a step fails.
 */
package unnamed;

import com.zensatra.intelligentmatch.entity.TemplateResponseEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WanSettingMatcher extends BaseTemplateLoader {
	/**
	 * The entity serves only to carry the template number into the URL lookup.
	 */
	protected String getWanSettingUrl(TemplateResponseEntity entity) {
		return fetchTemplateUrl(entity.getWanSettingTemNo());
	}

	protected boolean downloadTemplate(TemplateResponseEntity entity, String url) {
		return TemplateDownloader.getInstance().downloadFile(
				TemplateDownloader.getInstance().getWanConfigPath(url), url);
	}

	/**
	 * @param currenttTemName
	 *            当前模板名称
	 * @param temNo
	 *            服务器返回的模板号
	 * @param templateNames
	 *            待验证的模板号列表
	 * @param isSeparate
	 *            是否单独匹配
	 * @return 匹配后的本地模板文件名，失败时为null
	 */
	public String matchWanSetting(String currenttTemName, String temNo,
			List<String> templateNames, boolean isSeparate) {
		// With no candidates nothing is verified. A combined match only tags the file with version
		// "0" by renaming it, and returns null if the rename fails; a separate match returns the
		// name untouched.
		if (templateNames == null || templateNames.size() < 1) {
			String newFileName = null;
			if (!isSeparate) {
				String filePath = TemplateUtils.buildLocalPath(currenttTemName);
				newFileName = TemplateUtils.appendVersionSuffix(currenttTemName, "0");
				String newFilePath = TemplateUtils.buildLocalPath(newFileName);
				// 重命名文件
				if (!TemplateUtils.renameFile(filePath, newFilePath)) {
					newFileName = null;
				}
				DebugLog.logDebug("没有进行WAN口设置智能匹配，新文件名称：" + newFileName);
			} else {
				newFileName  = currenttTemName;
			}
			return newFileName;
		}

		DebugLog.logDebug("开始WAN口设置智能匹配");
		String result = doMatchWanSetting(currenttTemName, temNo, templateNames,
				isSeparate);
		DebugLog.logDebug("WAN口设置智能匹配文件名1：" + result);
		if (AppUtils.isEmpty(result)) {
			AppUtil.showShortToast("WAN口设置智能匹配出现异常，结束智能匹配");
		}
		return result;
	}

	private String doMatchWanSetting(String newFileTemName, String temNo,
			List<String> templateNames, boolean isSeparate) {
		String saveFileName = null;
		if (AppUtils.isEmpty(newFileTemName) || templateNames == null) {
			return saveFileName;
		}

		String temName = matchFromTemplateList(templateNames, temNo);
		DebugLog.logDebug("智能匹配后的文件名" + temName);
		String filePath = TemplateUtils.buildLocalPath(newFileTemName);
		String newFilePath = null;
		// When no candidate fits, a combined match still renames the file with version "0", while
		// a separate match renames it to itself.
		if (AppUtils.isEmpty(temName)) {
			DebugLog.logDebug("WAN口设置模板匹配失败");
			if (!isSeparate) {
				newFileTemName = TemplateUtils.appendVersionSuffix(newFileTemName,
						"0");
			}
			newFilePath = TemplateUtils.buildLocalPath(newFileTemName);
		} else {
			DebugLog.logDebug("WAN口设置模板匹配成功");
			DebugLog.logDebug("是否进行单独匹配" + isSeparate);
			boolean merged;
			// A separate match merges by full local paths; a combined one merges by template
			// names.
			if (isSeparate) {
				merged = TemplateUtils.mergeBaseAndFunctionTemplates(
						TemplateUtils.buildLocalPath(newFileTemName), TemplateUtils.buildLocalPath(temName));
			} else {
				merged = TemplateUtils.mergeAllTemplates(newFileTemName, temName);
			}
			if (!merged) {
				// 合并失败时仍以空路径执行重命名，结果为null
				newFileTemName = null;
				newFilePath = null;
			} else {
				DebugLog.logDebug("是否合并成功"+merged);
				DebugLog.logDebug("合并模板与WAN口设置模板成功");

				// 拿到模板名称中的数字
				String version = TemplateUtils.extractVersionDigit(temName);
				DebugLog.logDebug("修改合并后模版的名称" + version);

				if (AppUtils.isEmpty(version)) {
					DebugLog.logDebug("WAN口设置模板号获取为空");
					return saveFileName;
				}

				// Separate matches replace the name's trailing digits with the version; combined
				// ones append it as a suffix.
				if (isSeparate) {
					String mergeName = TemplateUtils.setTrailingDigits(newFileTemName,
							version);
					if (AppUtils.isEmpty(mergeName)) {
						return saveFileName;
					}
					newFileTemName = mergeName;
				} else {
					newFileTemName = TemplateUtils.appendVersionSuffix(newFileTemName,
							version);
				}
				newFilePath = TemplateUtils.buildLocalPath(newFileTemName);
			}
		}
		// 重命名文件
		if (!TemplateUtils.renameFile(filePath, newFilePath)) {
			return saveFileName;
		}
		return newFileTemName;
	}

	private String matchFromTemplateList(List<String> templateList, String rtSpeedTemNo) {
		// Moves the server-supplied number to the front of the caller's list, changing that list
		// in place. The size is unchanged, so the loop bound stays correct.
		if (!AppUtils.isEmpty(rtSpeedTemNo) && templateList.contains(rtSpeedTemNo)) {
			templateList.remove(rtSpeedTemNo);
			templateList.add(0, rtSpeedTemNo);
		}
		int size = templateList.size();
		for (int idx = 0; idx < size; idx++) {
			String templateNo = templateList.get(idx);
			String templateUrl;
			if (!AppUtils.isEmpty(templateNo)) {
				DebugLog.logDebug("验证功能模板：" + templateNo);
				TemplateResponseEntity templateEntity = new TemplateResponseEntity();
				templateEntity.setWanSettingTemNo(templateNo);
				templateUrl = getWanSettingUrl(templateEntity);
				// A missing URL, a failed download or a failed load ends the whole search with
				// null rather than moving on to the next candidate.
				if (AppUtils.isEmpty(templateUrl)) {
					DebugLog.logDebug("获取到WAN口设置模板的url地址为null");
					return null;
				}
				DebugLog.logDebug("WAN口设置模板" + templateNo + "url=" + templateUrl);

				boolean result = downloadTemplate(templateEntity,
						templateUrl);

				if (!result) {
					DebugLog.logDebug("下载模板" + templateEntity.getWanSettingTemNo() + "失败");
					IntelligentErrorReporter.reportWanTemplateFailure(templateUrl);
					return null;
				}

				String templateFileName = TemplateDownloader.getInstance()
						.buildWanConfigFileName(templateUrl);
				if (!super.loadTemplateFile(templateFileName)) {
					DebugLog.logDebug("读取WAN口设置模板到内存失败");
					IntelligentErrorReporter.reportWanLoadFailure(templateFileName);
					return null;
				}
				        // The debug flag is on only while the live page is checked, and it is
				        // switched off on both the success and failure paths.
				        AppDirectory.debugEnabled = true;

						boolean isRight = TemplateMatchChecker.matchWanSettingTemplate(templateEntity.getWanSettingTemNo());
						if (isRight) {
							AppDirectory.debugEnabled = false;
						DebugLog.logDebug("isStartSpeedControl="+AppDirectory.debugEnabled);
						return templateFileName;
				}
				
				DebugLog.logDebug("验证模板" + templateEntity.getWanSettingTemNo() + "失败");
				// A downloaded template that fails the check is deleted from the app directory
				// before the next candidate is tried.
				FileUtils.deleteFile(AppDirectory.appDir + File.separator + templateFileName);
				AppDirectory.debugEnabled = false;
			}
		}
		return null;
	}

	/**
	 * Asks the function-template service for a template's download URL, sending its number and the
	 * wanSet path, then parses the URL out of the JSON reply.
	 */
	private String fetchTemplateUrl(String templateId) {
		DebugLog.logDebug("template NO =" + templateId);
		String url = "http://templates.example/homenet/smart_getFunctionTemplate.action";
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tempNo", templateId));

		params.add(new BasicNameValuePair("tempPath", "wanSet"));
		String json = super.postTemplateRequest(params, url);
		DebugLog.logDebug("template json =" + json);
		String templateUrl = TemplateUtils.parseTempUrl(json);
		DebugLog.logDebug("模板的Url=" + templateUrl);
		return templateUrl;
	}
}

/*
 * Picks a real-time speed display template and folds it into a base template file, fetching each
 * template's URL with a POST that carries the number and the path rtSpeed. Candidates are
 * reordered, then each is resolved to a URL, downloaded, loaded and checked until one passes.
 * mergeRtSpeedTemplate then merges the winner and renames the base file to a name carrying the
 * template's version digit. The isNoMergeBase flag chooses between merging the single function
 * template into the base file and merging all templates by name, and it also decides how the new
 * name is formed.
 */
package unnamed;

import com.zensatra.intelligentmatch.entity.TemplateResponseEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RtSpeedTemplateMatcher extends BaseTemplateLoader {

	/**
	 * Only the real-time speed template number of the response is used.
	 */
	protected String resolveRtSpeedTemplateUrl(TemplateResponseEntity response) {
		return fetchRtSpeedTemplateUrl(response.getRtSpeedTemNo());
	}

	/**
	 * The entity is unused; the download goes to a path derived from the URL.
	 */
	protected boolean downloadRtSpeedTemplate(TemplateResponseEntity entity,
			String url) {
		return TemplateDownloader.getInstance().downloadFile(
				TemplateDownloader.getInstance().getNetRateInTimeShowPath(url),
				url);
	}

	/**
	 * 实时网速智能匹配
	 */
	public String matchRtSpeedTemplate(String baseMatchedFileNameStr,
			String finalMatchedFile, List<String> matchedTemplateNumList, boolean isNoMergeBase) {
		// With no candidates and isNoMergeBase set, the base name is returned as is and no file is
		// touched. Without the flag, the base file is renamed with version suffix 0.
		// finalMatchedFile is ignored on this path.
		String matchedTemplateNum = "";
		String finalMatchedFileName = null;

		if ((null == matchedTemplateNumList)
				|| (matchedTemplateNumList.size() < 1)) {
			if (true == isNoMergeBase) {
				finalMatchedFileName = baseMatchedFileNameStr;
				return finalMatchedFileName;
			} else {
				matchedTemplateNum = "0";
				String basePath = TemplateUtils.buildLocalPath(baseMatchedFileNameStr);
				finalMatchedFileName = TemplateUtils.appendVersionSuffix(
						baseMatchedFileNameStr, matchedTemplateNum);

				boolean ret = TemplateUtils.renameFile(basePath,
						TemplateUtils.buildLocalPath(finalMatchedFileName));
				if (!ret) {
					finalMatchedFileName = null;
				}
				DebugLog.logDebug("没有进行实时速率智能匹配，新文件名称："
						+ finalMatchedFileName);
			}
		} else {
			DebugLog.logDebug("开始实时速率智能匹配");
			// An empty result here means failure and triggers a toast.
			finalMatchedFileName = mergeRtSpeedTemplate(baseMatchedFileNameStr,
					finalMatchedFile, matchedTemplateNumList, isNoMergeBase);
			DebugLog.logDebug("实时速率智能匹配文件名1：" + finalMatchedFileName);
			if (AppUtils.isEmpty(finalMatchedFileName)) {
				AppUtil.showShortToast("实时速率智能匹配出现异常，结束智能匹配");
			}

		}
		return finalMatchedFileName;
	}

	private String mergeRtSpeedTemplate(String baseMatchedFileNameStr,
			String finalMatchedFile, List<String> matchedTemplateNumList,
			boolean isNoMergeBase) {
		// A blank base name or a null list returns null before any file work.
		if (AppUtils.isEmpty(baseMatchedFileNameStr) || null == matchedTemplateNumList) {
			return null;
		}
		String matchedTemplateNumStr = "";
		String matchedFile = null;
		String newFileName = null;
		String matchedString = null;

		// finalMatchedFile is passed as the preferred candidate to try first.
		matchedTemplateNumStr = findValidRtSpeedTemplate(matchedTemplateNumList,
				finalMatchedFile);

		// The base file's local path is the rename source on every path below.
		matchedFile = TemplateUtils.buildLocalPath(baseMatchedFileNameStr);

		if (AppUtils.isEmpty(matchedTemplateNumStr)) {
			DebugLog.logDebug("实时速率模板匹配失败");
			// With no match, the base name gets suffix 0 unless isNoMergeBase is set, in which
			// case the file keeps its name.
			if (!isNoMergeBase) {
				baseMatchedFileNameStr = TemplateUtils.appendVersionSuffix(
						baseMatchedFileNameStr, "0");
			}
			newFileName = baseMatchedFileNameStr;
			finalMatchedFile = TemplateUtils.buildLocalPath(newFileName);
		} else {
			DebugLog.logDebug("实时速率模板匹配成功");

			DebugLog.logDebug("是否进行单独匹配"+String.valueOf(isNoMergeBase));
			boolean merged;
			// With isNoMergeBase set, the matched file is merged into the base file by path;
			// otherwise mergeAllTemplates works from the names.
			if (isNoMergeBase) {
				// 合并功能模板
				matchedString = TemplateUtils.buildLocalPath(matchedTemplateNumStr);
				merged = TemplateUtils.mergeBaseAndFunctionTemplates(matchedFile, matchedString);
			} else {
				merged = TemplateUtils.mergeAllTemplates(baseMatchedFileNameStr,
						matchedTemplateNumStr);
			}
			if (merged) {
				DebugLog.logDebug("是否合并成功"+String.valueOf(merged));
				DebugLog.logDebug("合并模板与实时速率模板成功");
				// An empty version digit aborts with null before any rename.
				newFileName = TemplateUtils.extractVersionDigit(matchedTemplateNumStr);
				DebugLog.logDebug("修改合并后模版的名称"+newFileName);
				if (AppUtils.isEmpty(newFileName)) {
					DebugLog.logDebug("实时速率模板号获取为空");
					return null;
				}
				// In the single-merge case the digit replaces the digits in the base name;
				// otherwise it is appended as a suffix.
				if(isNoMergeBase) {
					newFileName = TemplateUtils.replaceVersionDigits(
							baseMatchedFileNameStr, newFileName);
					if(AppUtils.isEmpty(newFileName)){
						return null;
					}
				}else{
					// 拼接实时速率模板文件
					newFileName = TemplateUtils.appendVersionSuffix(
							baseMatchedFileNameStr, newFileName);
				}
				finalMatchedFile = TemplateUtils.buildLocalPath(newFileName);
			} else {
				// After a failed merge the result stays null whatever the rename reports.
				newFileName = null;
				finalMatchedFile = null;
			}
		}
		boolean ret = TemplateUtils.renameFile(matchedFile, finalMatchedFile);
		if (!ret) {
			newFileName = null;
		}
		return newFileName;
	}

	/**
	 * 实时速率模板匹配
	 */
	private String findValidRtSpeedTemplate(
			List<String> matchedTemplateNumList, String matchedRtSpeedNumStr) {
		// The list must be non-null and is reordered in place: first the preferred number moves to
		// the front, then TP6 moves there when the network type contains 2041, so TP6 ends up
		// first. For example, [TP1, TP6, TP3] with preferred TP3 becomes [TP3, TP1, TP6], then
		// [TP6, TP3, TP1].
		String matchedTemplateNumStr;
		String matchedFile;

		if (!AppUtils.isEmpty(matchedRtSpeedNumStr)) {
			if (matchedTemplateNumList.contains(matchedRtSpeedNumStr)) {
				matchedTemplateNumList.remove(matchedRtSpeedNumStr);
				matchedTemplateNumList.add(0, matchedRtSpeedNumStr);
			}
		}
		if (RouterConfig.getNetType().contains("2041")) {
			if (matchedTemplateNumList.contains("TP6")) {
				matchedTemplateNumList.remove("TP6");
				matchedTemplateNumList.add(0, "TP6");
			}
		}

		int size = matchedTemplateNumList.size();
		for (int i = 0; i < size; ++i) {
			matchedTemplateNumStr = matchedTemplateNumList.get(i);
			if (AppUtils.isEmpty(matchedTemplateNumStr)) {
				continue;
			}
			DebugLog.logDebug("验证功能模板：" + matchedTemplateNumStr);
			TemplateResponseEntity responseEntity = new TemplateResponseEntity();
			responseEntity.setRtSpeedTemNo(matchedTemplateNumStr);
			String urlResult = resolveRtSpeedTemplateUrl(responseEntity);
			// A missing URL, a failed download or a failed load ends the whole search with null
			// rather than trying the next candidate.
			if (AppUtils.isEmpty(urlResult)) {
				DebugLog.logDebug("获取到实时速率模板的url地址为null");
				return null;
			}
			DebugLog.logDebug("实时速率模板" + matchedTemplateNumStr + "url=" + urlResult);
			if (downloadRtSpeedTemplate(responseEntity, urlResult)) {
				matchedFile = TemplateDownloader.getInstance()
						.buildNetRateInTimeShowFileName(urlResult);
			} else {
				DebugLog.logDebug("下载模板"
						+ responseEntity.getRtSpeedTemNo() + "失败");
				IntelligentErrorReporter
						.reportRealtimeRateTemplateFailure(urlResult);
				return null;
			}

			if (!super.loadTemplateFile(matchedFile)) {
				DebugLog.logDebug("读取实时速率模板到内存失败");
				IntelligentErrorReporter
						.reportRealtimeRateLoadFailure(matchedFile);
				return null;
			}
			// For TENDA and NETCORE routers, the first loaded template is accepted without running
			// the check.
			if ("TENDA".equals(RouterConfig.getManufacturer())
					|| "NETCORE".equals(RouterConfig.getManufacturer())) {
		        AppDirectory.debugEnabled = false;
			    DebugLog.logDebug("isStartSpeedControl="
				+ AppDirectory.debugEnabled);
			    return matchedFile;
		   }
			AppDirectory.debugEnabled = true;
			// For other routers the flag is raised only during the check. On failure the
			// downloaded file is deleted and the next candidate is tried.
			if (TemplateMatchChecker
					.matchRealtimeRateTemplate(responseEntity.getRtSpeedTemNo())) {
				AppDirectory.debugEnabled = false;
				DebugLog.logDebug("isStartSpeedControl="
						+ AppDirectory.debugEnabled);
				return matchedFile;
			} else {
				DebugLog.logDebug("验证模板"
						+ responseEntity.getRtSpeedTemNo() + "失败");
				FileUtils.deleteFile(AppDirectory.appDir + File.separator
						+ matchedFile);
				AppDirectory.debugEnabled = false;
			}
		}
		return null;
	}

	private String fetchRtSpeedTemplateUrl(String matchedTemplateNumStr) {
		// Posts tempNo and tempPath=rtSpeed to the fixed endpoint and extracts the URL from the
		// JSON reply.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tempNo", matchedTemplateNumStr));
		params.add(new BasicNameValuePair("tempPath", "rtSpeed"));
		String url = "http://templates.example/homenet/smart_getFunctionTemplate.action";
		String templateJson = super.postTemplateRequest(params, url);
		DebugLog.logDebug("template json =" + templateJson);

		String urlResult = TemplateUtils.parseTempUrl(templateJson);
		DebugLog.logDebug("模板的Url=" + urlResult);
		return urlResult;
	}
}

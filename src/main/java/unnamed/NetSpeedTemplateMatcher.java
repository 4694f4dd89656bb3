/*
 * Picks a network-speed-control template for the router and merges it into a base template file.
 * For each candidate number, findValidNetSpeedTemplate asks a server for the template's download
 * URL, downloads it, loads it through the base loader and runs TemplateMatchChecker; the first
 * candidate that passes is returned as a downloaded file name. The public match methods then merge
 * that file into the base template and rename the result, returning the new name or null if a step
 * fails. The shared flag AppDirectory.debugEnabled is switched on only while a candidate is being
 * checked.
 */
package unnamed;

import android.util.Log;

import com.zensatra.intelligentmatch.entity.TemplateResponseEntity;

import java.io.File;
import java.util.List;

public class NetSpeedTemplateMatcher extends BaseTemplateLoader {

	private String logTag = "IntelligentNetSpeedControlTem";

	/**
	 * Only the net-speed template number of the response is used to look up the URL.
	 */
	protected String resolveTemplateUrl(TemplateResponseEntity response) {
		return fetchNetSpeedTemplateUrl(response
				.getNetSpeedControlTemNo());
	}

	/**
	 * The entity is not used. The file is saved at a path derived from the URL, and the return
	 * value reports whether the download succeeded.
	 */
	protected boolean downloadTemplate(TemplateResponseEntity entity,
			String url) {
		return TemplateDownloader.getInstance().downloadFile(
				TemplateDownloader.getInstance().getNetSpeedControlPath(url),
				url);
	}

	/**
	 * Despite its name, this merges the matched template into the base template file and returns
	 * whether the merge succeeded.
	 */
	protected boolean validateTemplate(String baseTemplatePath,
			String matchedTemplatePath) {
		return TemplateUtils.mergeBaseAndFunctionTemplates(baseTemplatePath,
				matchedTemplatePath);
	}

	/**
	 * 网速控制智能匹配
	 */
	public String matchNetSpeedTemplate(String baseMatchedFileNameStr,
			String uselessVersionNum, String finalMatchedFile,
			List<String> matchedTemplateNumList,
			TemplateResponseEntity responseEntity) {
		// With no candidates, the base file is only renamed under a name built with the default
		// NetSpeedControl-TP0-v1.jar part; otherwise matching and merging run. responseEntity must
		// be non-null on both paths. A null result means failure, and on the matching path it also
		// shows a toast.
		String finalMatchedFileName = null;

		if ((null == matchedTemplateNumList)
				|| (matchedTemplateNumList.size() < 1)) {
			finalMatchedFileName = TemplateUtils.buildJarFileName(
					baseMatchedFileNameStr, uselessVersionNum,
					responseEntity.getTemplateNo(),
					"NetSpeedControl-TP0-v1.jar");

			boolean ret = TemplateUtils.renameFile(finalMatchedFile,
					TemplateUtils.buildLocalPath(finalMatchedFileName));
			if (!ret) {
				finalMatchedFileName = null;
			}
			DebugLog.logDebug("没有进行网速控制智能匹配，新文件名称："
					+ finalMatchedFileName);
		} else {
			Log.d(logTag, "开始网速控制模板匹配");
			finalMatchedFileName = mergeNetSpeedTemplate(
					baseMatchedFileNameStr, uselessVersionNum, finalMatchedFile,
					matchedTemplateNumList, responseEntity);

			if (AppUtils.isEmpty(finalMatchedFileName)) {
				AppUtil.showShortToast("网速控制智能匹配出现异常，结束");
			}

		}
		return finalMatchedFileName;
	}

	/**
	 * 网速控制模板匹配，并合并到已有模板
	 */
	public String matchNetSpeedTemplateFile(List<String> matchedTemplateNumList,
			String matchedFileName) {
		// No preferred template is passed, so candidates are tried in list order. On success the
		// file named matchedFileName is merged with the match, then renamed to a name with the
		// template's version digit inserted.
		String matchedTemplateNum = "";
		String finalMatchedFileName = null;
		String headTemp = null;

		matchedTemplateNum = findValidNetSpeedTemplate(
				matchedTemplateNumList, null);

		if (AppUtils.isEmpty(matchedTemplateNum)) {
			Log.d(logTag, "网速控制模板匹配失败,结束网速控制智能匹配");
		} else {
			Log.d(logTag, "网络控制模板" + matchedTemplateNum + "匹配成功");
			headTemp = TemplateUtils.buildLocalPath(matchedTemplateNum);

			String matchedString = headTemp;

			boolean ret = TemplateUtils.mergeBaseAndFunctionTemplates(
					TemplateUtils.buildLocalPath(matchedFileName),
					matchedString);
			if (ret) {
				Log.d(logTag, "合并基本模板与网速控制模板成功");
				finalMatchedFileName = TemplateUtils.insertVersionDigit(
						matchedFileName, matchedTemplateNum);
			} else {
				finalMatchedFileName = null;
			}

			// The && skips the rename when the merge failed, since finalMatchedFileName is then
			// null.
			ret = ret && TemplateUtils.renameFile(
					TemplateUtils.buildLocalPath(matchedFileName),
					TemplateUtils.buildLocalPath(finalMatchedFileName));
			if (!ret) {
				finalMatchedFileName = null;
			}
		}
		return finalMatchedFileName;
	}

	/**
	 * 网速控制模板匹配
	 */
	private String mergeNetSpeedTemplate(String baseMatchedFileNameStr,
			String uselessVersionNum, String finalMatchedFile,
			List<String> matchedTemplateNumList,
			TemplateResponseEntity responseEntity) {
		String newFileName = null;
		String matchedTemplateNumStr = "";
		String matchedFile = null;
		String matchedString = null;

		// The template number from the server response is tried first. The value returned is the
		// downloaded file name, which is then turned into a local path.
		matchedTemplateNumStr = findValidNetSpeedTemplate(
				matchedTemplateNumList,
				responseEntity.getNetSpeedControlTemNo());
		if (AppUtils.isEmpty(matchedTemplateNumStr)) {
			Log.d(logTag, "网速控制模板匹配失败");
			// When nothing matches, the base file is still renamed under the default TP0 name, so
			// this path can still return a name.
			newFileName = TemplateUtils.buildJarFileName(baseMatchedFileNameStr,
					uselessVersionNum, responseEntity.getTemplateNo(),
					"NetSpeedControl-TP0-v1.jar");
			matchedFile = TemplateUtils.buildLocalPath(newFileName);
		} else {
			Log.d(logTag, "网速控制模板" + matchedTemplateNumStr + "匹配成功");
			matchedString = TemplateUtils.buildLocalPath(matchedTemplateNumStr);

			// 拼接模板文件
			if (validateTemplate(finalMatchedFile, matchedString)) {
				Log.d(logTag, "合并基本模板与网速控制模板成功");
				newFileName = TemplateUtils.buildJarFileName(baseMatchedFileNameStr,
						uselessVersionNum, responseEntity.getTemplateNo(),
						matchedTemplateNumStr);
				matchedFile = TemplateUtils.buildLocalPath(newFileName);
			} else {
				// After a failed merge the result is null whatever the following rename reports.
				newFileName = null;
				matchedFile = null;
			}
		}
		boolean ret = TemplateUtils.renameFile(finalMatchedFile, matchedFile);
		if (!ret) {
			newFileName = null;
		}
		return newFileName;
	}

	/**
	 * Moves the preferred number, if present, to the front of the caller's list, which changes
	 * that list. A blank entry is skipped, but a missing URL, a failed download or a failed load
	 * stops the whole search with null. Only a failed check deletes the downloaded file and moves
	 * on, so a list [A, B, C] with preferred C is tried as C, A, B.
	 */
	private String findValidNetSpeedTemplate(
			List<String> matchedTemplateNumList, String matchedNetSpeedTempNo) {
		String matchedTemplateNumStr;
		String matchedFile;

		if (null == matchedTemplateNumList) {
			return null;
		}

		if (!AppUtils.isEmpty(matchedNetSpeedTempNo)) {
			if (matchedTemplateNumList.contains(matchedNetSpeedTempNo)) {
				matchedTemplateNumList.remove(matchedNetSpeedTempNo);
				matchedTemplateNumList.add(0, matchedNetSpeedTempNo);
			}
		}

		int size = matchedTemplateNumList.size();
		for (int i = 0; i < size; ++i) {
			matchedTemplateNumStr = matchedTemplateNumList.get(i);
			if (AppUtils.isEmpty(matchedTemplateNumStr)) {
				continue;
			}
			Log.d(logTag, "验证功能模板：" + matchedTemplateNumStr);

			TemplateResponseEntity responseEntity = new TemplateResponseEntity();
			responseEntity.setNetSpeedControlTemNo(matchedTemplateNumStr);
			String urlResult = resolveTemplateUrl(responseEntity);
			if (AppUtils.isEmpty(urlResult)) {
				Log.e(logTag, "获取到网速控制模板的url地址为null");
				return null;
			}
			Log.d(logTag, "网速控制模板" + matchedTemplateNumStr + "url="
					+ urlResult);
			if (downloadTemplate(responseEntity, urlResult)) {
				matchedFile = TemplateDownloader.getInstance()
						.buildNetSpeedControlFileName(urlResult);
			} else {
				Log.e(logTag, "下载模板"
						+ responseEntity.getNetSpeedControlTemNo() + "失败");
				IntelligentErrorReporter
						.reportSpeedLimitTemplateFailure(urlResult);
				return null;
			}

			if (!super.loadTemplateFile(matchedFile)) {
				Log.e(logTag, "读取网速控制模板到内存失败");
				IntelligentErrorReporter
						.reportSpeedLimitLoadFailure(matchedFile);
				return null;
			}
			// The flag is raised only for the check and is lowered again on both outcomes.
			AppDirectory.debugEnabled = true;
			if (TemplateMatchChecker
					.matchSpeedControlTemplate(responseEntity
							.getNetSpeedControlTemNo())) {
				AppDirectory.debugEnabled = false;
				return matchedFile;
			} else {
				Log.e(logTag, "验证模板"
						+ responseEntity.getNetSpeedControlTemNo() + "失败");
				FileUtils.deleteFile(AppDirectory.appDir + File.separator
						+ matchedFile);
				AppDirectory.debugEnabled = false;
			}
		}
		return null;
	}

	/**
	 * Sends the number under the parameter netSpeedControlTemNo to the fixed endpoint and extracts
	 * the URL from the returned JSON.
	 */
	private String fetchNetSpeedTemplateUrl(String matchedTemplateNumStr) {
		String url = "http://templates.example/homenet/smart_getNetSpeedControlTemplate.action";
		String templateJson = super.fetchTemplateUrl(
				"netSpeedControlTemNo", matchedTemplateNumStr, url);
		Log.d(logTag, "template json =" + templateJson);

		String urlResult = TemplateUtils.parseTempUrl(templateJson);
		Log.d(logTag, "模板的Url=" + urlResult);
		return urlResult;
	}
}

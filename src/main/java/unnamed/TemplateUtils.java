/*
 * Chooses the template that best matches a device version, parses template data from JSON with
 * Jackson, filters lists and collects template numbers, merges downloaded template files, and
 * rewrites hyphen-separated jar names. Matching runs from findClosestTemplate through
 * findCommonPrefixGroup to findDiffPosition. The templates sharing the longest prefix with the
 * target version are grouped, and the one whose character at the first differing position is
 * nearest the target's is picked. Merging resolves bare names under AppDirectory.appDir via
 * buildLocalPath and chooses encrypted or plain merging from the base name. The name helpers
 * expect exactly four '-' parts and otherwise return null.
 */
package unnamed;

import android.util.Log;

import com.zensatra.intelligentmatch.entity.TemplateEntity;
import com.zensatra.intelligentmatch.entity.TemplateResponseEntity;
import com.zensatra.intelligentmatch.entity.TemplateResponseListEntity;
import com.zensatra.intelligentmatch.entity.TemplateResponseUrlEntity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class TemplateUtils {
	private static String logTag = "Utils";

	public static TemplateResponseEntity findClosestTemplate(
			List<TemplateResponseEntity> allTemplates, String targetVer) {
		if (AppUtils.isEmpty(targetVer) || allTemplates == null
				|| allTemplates.size() < 0) {
			return null;
		} else {

			// Starting minimum: two ASCII characters differ by less than 128, so for ASCII
			// versions the first candidate is always taken.
			int minDistance = 128;
			TemplateResponseEntity theOne = null;
			TemplateEntity entity = findCommonPrefixGroup(allTemplates,
					targetVer);

			// No non-empty version was found, so the group was never filled.
			if (entity == null || entity.responses == null) {
				return null;
			}
			// status is the position where the group first differs from targetVer; 0 means they
			// differ already at the first character, which counts as no match.
			int diffIndex = entity.status;
			List<TemplateResponseEntity> list = entity.responses;
			if (diffIndex == 0) {
				return null;
			} else {
				for (int i = 0, size = list.size(); i < size; i++) {

					String ver = list.get(i).getSoftVersion();
					// E.g. target 'V1.3' with group versions 'V1.1' and 'V1.4' at index 3 gives
					// distances 2 and 1, so 'V1.4' wins; on a tie the earlier entry stays because
					// the comparison is strict.
					int distance = Math.abs(targetVer.charAt(diffIndex)
							- ver.charAt(diffIndex));

					if (distance < minDistance) {
						minDistance = distance;
						theOne = list.get(i);
					}
				}

				return theOne;
			}
		}
	}

	/**
	 * 
	 * @param templates所有版本号
	 * @param ver
	 *            当前版本号
	 * @return 匹配的模板
	 */
	public static TemplateEntity findCommonPrefixGroup(
			List<TemplateResponseEntity> templates, String ver) {
		int previousDiffIndex = -1;
		int matchedChar = -1;
		List<TemplateResponseEntity> group = new ArrayList<TemplateResponseEntity>();
		TemplateEntity entity = new TemplateEntity();
		// A larger difference index means a longer shared prefix with ver, so that template starts
		// a new group; an equal index adds to the current group.
		for (int i = 0, size = templates.size(); i < size; i++) {
			String currentVer = templates.get(i).getSoftVersion();
			int[] results = findDiffPosition(currentVer, ver);
			// Templates with an empty version are skipped.
			if (results == null)
				continue;
			int idx = results[0];
			if (idx > previousDiffIndex) {
				matchedChar = results[1];
				group.clear();
				group.add(templates.get(i));
				// group is a single list that is cleared and refilled, so entity.responses always
				// refers to the current group.
				entity.responses = group;
				entity.status = idx;
				previousDiffIndex = idx;
			} else if (idx == previousDiffIndex) {
				// matchedChar is the first member's character at idx; later entries with that same
				// character are not added.
				if (matchedChar != currentVer.charAt(idx)) {
					group.add(templates.get(i));
				}
			}
		}

		return entity;
	}

	/**
	 * Returns {index, currentVer's char code at index}, where index is the first position where
	 * the two differ, stopping at ver's last compared position; e.g. 'V1.2' against 'V1.5' gives 3
	 * and '2', and 'V1.10' against 'V1.1' gives 3 and '1'. Either string empty gives null.
	 */
	private static int[] findDiffPosition(String currentVer, String ver) {
		int length1, length2;
		int[] resutls = new int[2];
		resutls[0] = -1;
		resutls[1] = -1;
		int idx = -1;
		if ((AppUtils.isEmpty(currentVer)) || (AppUtils.isEmpty(ver))) {
			return null;
		} else {
			// For this manufacturer the compared lengths come from the part after the first '_',
			// while characters are still indexed from the start of the whole strings.
			if ("NETCORE".equals(RouterConfig.getManufacturer())) {
				String[] tmp1 = ver.split("_");
				String[] tmp2 = currentVer.split("_");
				length1 = tmp1[1].length();
				length2 = tmp2[1].length();
			} else {
				length1 = ver.length();
				length2 = currentVer.length();
			}
			int size = length2;
			int i = 0;
			while (i < size) {
				if (i < length1 && currentVer.charAt(i) != ver.charAt(i)) {
					idx = i;
					break;
				}
				// ver has no characters left to compare, so its last position is the answer.
				if (i == length1 - 1) {
					idx = i;
					break;
				}
				i++;
			}

			// Reached when currentVer runs out with no difference, so its last index is used.
			if (i == size)
				idx = i - 1;
			resutls[0] = idx;
			resutls[1] = currentVer.charAt(idx);
			return resutls;
		}
	}

	/**
	 * Parses the list wrapper and returns its response list; every exception is caught and
	 * printed, and the result is then whatever templates held, so null when parsing failed or the
	 * list was null.
	 */
	public static List<TemplateResponseEntity> parseTemplateList(String jsonStr) {
		Log.d(logTag, "jsonStr=" + jsonStr);
		ObjectMapper mapper = new ObjectMapper();
		TemplateResponseListEntity allTemplates = null;
		List<TemplateResponseEntity> templates = null;
		try {
			allTemplates = mapper.readValue(jsonStr,
					new TypeReference<TemplateResponseListEntity>() {
					});
			templates = allTemplates.getResponse();
			for (int i = 0, size = templates.size(); i < size; i++) {
				Log.d(logTag,
						"TemplateResponseEntity=" + templates.get(i).toString());
			}
			return templates;
		} catch (JsonParseException e) {

			e.printStackTrace();
		} catch (JsonMappingException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}
		return templates;
	}

	/**
	 * Returns the tempURL field, or null for empty input or any parsing failure.
	 */
	public static String parseTempUrl(String jsonStr) {
		if (AppUtils.isEmpty(jsonStr)) {
			return null;
		}
		ObjectMapper mapper = new ObjectMapper();
		TemplateResponseUrlEntity allTemplates = null;
		try {
			allTemplates = mapper.readValue(jsonStr,
					TemplateResponseUrlEntity.class);
			return allTemplates.getTempURL();
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static List<TemplateResponseEntity> filterByModule(
			List<TemplateResponseEntity> all, String module) {
		// 过滤掉与模块不匹配的模板
		List<TemplateResponseEntity> result = new ArrayList<TemplateResponseEntity>();
		// Returns only templates whose module equals module exactly; the result is null instead of
		// an empty list when module is empty or nothing matches.
		if (!AppUtils.isEmpty(module)) {
			for (TemplateResponseEntity item : all) {
				if (item.getModule().equals(module)) {
					result.add(item);
				}
			}

			return result.size() < 1 ? null : result;
		}

		// 当不代入module数据的时候，return null

		result = null;

		return result;

	}

	/**
	 * 去掉所有 templateNo 字段等于 templateNo 的条目，同时从 library 中移除
	 */
	public static void removeByTemplateNo(
			List<TemplateResponseEntity> library,
			List<TemplateResponseEntity> candidates, String templateNo) {
		// Matches are collected first because removing from candidates during the loop would throw
		// ConcurrentModificationException; removeAll then drops them from both lists by equals.
		List<TemplateResponseEntity> removed = new ArrayList<TemplateResponseEntity>();
		for (TemplateResponseEntity item : candidates) {
			if (item.getTemplateNo().equals(templateNo)) {
				removed.add(item);
			}
		}

		candidates.removeAll(removed);
		library.removeAll(removed);
	}

	public static boolean isVersionCompatible(String version,
			String manufacturerName) {

		if (AppUtils.isEmpty(version) || AppUtils.isEmpty(manufacturerName))
			return false;

		// Both strings are lowercased, so matching ignores case, e.g. 'V2.0_CN' passes the check
		// that wants a leading 'v' and 'cn'.
		manufacturerName = manufacturerName.toLowerCase();
		version = version.toLowerCase();

		// Branches test with contains in this order, so a name that matches an earlier branch
		// never reaches a later one; a manufacturer that matches none is incompatible.
		if (manufacturerName.contains("tplink")) {
			if (version.contains("build") && version.contains("rel"))
				return true;
			else
				return false;

		} else if (manufacturerName.contains("netcore")) {
			if (version.contains("netcore"))
				return true;
			else
				return false;

		} else if (manufacturerName.contains("tenda")) {
			if (version.contains("cn") && version.startsWith("v"))
				return true;
			else
				return false;

		} else if (manufacturerName.contains("phicomm")) {
			if (version.contains("v"))
				return true;
			else
				return false;

		} else if (manufacturerName.contains("fir")) {
			if (version.contains("v"))
				return true;
			else
				return false;

		} else if (manufacturerName.contains("hiwifi")) {
			if (version.contains("hc"))
				return true;
			else
				return false;

		} else if (manufacturerName.contains("fx")) {
			if (version.contains("build"))
				return true;
			else
				return false;

		} else if (manufacturerName.contains("dd_wrt")) {
			if (version.contains("sp") && version.contains("build"))
				return true;
			else
				return false;

		} else if (manufacturerName.contains("zte")) {
			if (version.contains("v"))
				return true;
			else
				return false;

		} else

			return false;

	};

	/**
	 * 获取所有的网速控制模板编号
	 */
	public static List<String> collectNetSpeedControlTemNos(
			List<TemplateResponseEntity> library) {
		// A null library gives null; otherwise the result holds distinct non-empty numbers in
		// first-seen order.
		if (library == null)
			return null;

		List<String> results = new ArrayList<String>();
		for (int i = 0, size = library.size(); i < size; i++) {
			String no = library.get(i).getNetSpeedControlTemNo();

			if (!AppUtils.isEmpty(no) && !(results.contains(no))) {
				// The last character is read only after the emptiness check, so length - 1 is a
				// valid index.
				int idx = no.length();
				char temp = no.charAt(idx - 1);
				// 编号以0结尾的模板跳过
				if (temp == '0')
					continue;
				results.add(no);
			}
		}
		return results;
	}

	/**
	 * 获取所有的手机瞬时网速显示模板编号
	 */
	public static List<String> collectRtSpeedTemNos(
			List<TemplateResponseEntity> library) {
		// Same rules as collectNetSpeedControlTemNos, applied to rtSpeedTemNo.
		if (library == null)
			return null;

		List<String> results = new ArrayList<String>();
		for (int i = 0, size = library.size(); i < size; i++) {
			String no = library.get(i).getRtSpeedTemNo();

			if (!AppUtils.isEmpty(no) && !(results.contains(no))) {
				int idx = no.length();
				char temp = no.charAt(idx - 1);
				// 编号以0结尾的模板跳过
				if (temp == '0')
					continue;
				results.add(no);
			}
		}
		return results;
	}

	/**
	 * 获取所有的WAN口设置模板编号
	 */
	public static List<String> collectWanSettingTemNos(
			List<TemplateResponseEntity> library) {
		// Same rules as collectNetSpeedControlTemNos, applied to wanSettingTemNo.
		if (library == null)
			return null;

		List<String> results = new ArrayList<String>();
		for (int i = 0, size = library.size(); i < size; i++) {
			String no = library.get(i).getWanSettingTemNo();
			if (!AppUtils.isEmpty(no) && !(results.contains(no))) {
				int idx = no.length();
				char temp = no.charAt(idx - 1);
				// 编号以0结尾的模板跳过
				if (temp == '0')
					continue;
				results.add(no);
			}
		}

		return results;
	}

	/**
	 * 将通用模板和功能模板合并
	 */
	public static boolean mergeBaseAndFunctionTemplates(String basicPath,
			String functionPath) {

		if (AppUtils.isEmpty(basicPath) || AppUtils.isEmpty(functionPath))
			return false;

		Log.d(logTag, "通用模板的路径：" + basicPath);
		Log.d(logTag, "功能模板的路径：" + functionPath);

		boolean isMergeOk = true;
		try {
			// 合并通用模板与功能模板
			isMergeOk = XmlMergeUtil.mergeXmlFiles(basicPath, true,
					functionPath);

			if (isMergeOk) {
				Log.d(logTag, "合并基本模板与功能模板成功");
			} else {
				Log.d(logTag, "合并基本模板与功能模板失败");
			}

		} catch (Exception e) {
			// Any exception from the merge counts as failure; functionPath is deleted below in
			// either case.
			Log.e(logTag, "合并模板失败");
			isMergeOk = false;
		}
		// 及时删除下载的模板
		FileUtils.deleteFile(functionPath);
		DebugLog.logDebug("合并模版返回1" + String.valueOf(isMergeOk));
		return isMergeOk;
	}

	public static boolean mergeAllTemplates(String basePath,
			String functionPath) {
		if (AppUtils.isEmpty(basePath) || AppUtils.isEmpty(functionPath))
			return false;
		boolean isMerged = true;
		// Both arguments are bare file names and are resolved under the app directory here.
		String baseLocalPath = buildLocalPath(basePath);
		String functionLocalPath = buildLocalPath(functionPath);
		DebugLog.logDebug("开始进行全部智能匹配模版的合并");
		// Encryption is decided from the base name alone; the function file is assumed to match.
		if (TemplateUtils.isEncrypted(basePath)) {
			DebugLog.logDebug("两个模版都是加密的");
			isMerged = mergeBaseAndFunctionTemplates(baseLocalPath, functionLocalPath);
			DebugLog.logDebug("合并模版返回" + String.valueOf(isMerged));
		} else {
			// Plain templates go through the same merge with the false flag, followed by the same
			// deletion of the function file.
			boolean isMergeOk = true;
			try {
				// 合并通用模板与功能模板
				isMergeOk = XmlMergeUtil.mergeXmlFiles(baseLocalPath, false,
						functionLocalPath);

				if (isMergeOk) {
					Log.d(logTag, "合并基本模板与功能模板成功");
				} else {
					Log.d(logTag, "合并基本模板与功能模板失败");
				}

			} catch (Exception e) {
				Log.e(logTag, "合并模板失败");
				isMergeOk = false;
			}
			isMerged = isMergeOk;
			// 及时删除下载的模板
			FileUtils.deleteFile(functionLocalPath);

		}
		return isMerged;
	}

	public static boolean renameFile(String src, String dest) {
		if (AppUtils.isEmpty(src) || AppUtils.isEmpty(dest))
			return false;

		Log.d(logTag, "修改文件:" + src + "为：" + dest);
		File file = new File(src);
		File newFile = new File(dest);
		// A missing source gives false, and renameTo reports failure by returning false rather
		// than throwing.
		if (file.exists() && file.renameTo(newFile)) {
			Log.d(logTag, "修改文件名成功");
			return true;
		}
		return false;
	}

	// 本地文件存在目录+名字
	public static String buildLocalPath(String fileName) {
		return AppDirectory.appDir + File.separator + fileName;
	}

	public static String stripLocalDirPrefix(String fullName) {
		if (AppUtils.isEmpty(fullName))
			return null;
		// Removes the app directory plus separator, e.g. '<appDir>/a.jar' becomes 'a.jar'.
		return fullName.replaceAll(AppDirectory.appDir + File.separator, "");
	}

	public static String extractVersionDigit(String jarFileName) {

		if (AppUtils.isEmpty(jarFileName)) {
			return null;
		}
		// default jar file name
		int idx = jarFileName.lastIndexOf("-");
		if (jarFileName.length() >= 1 && idx >= 1)
			return jarFileName.substring(idx - 1, idx);
		return null;
	}

	/**
	 * 判断一个命令模板文件是否加密的
	 */
	public static boolean isEncrypted(String jarFileName) {
		boolean isEncrypted = false;
		// Requires four '-' parts; the third part's characters from index 4 on must all be '0',
		// e.g. 'X-Y-V1000000-v1.jar' leaves '0000' and gives true, and 'X-Y-V1000012-v1.jar' gives
		// false. A four-character third part leaves nothing and gives false.
		String[] splits = jarFileName.split("-");

		if (splits != null && splits.length == 4) {
			String temp = splits[2].substring(4);
			if (!AppUtils.isEmpty(temp)) {
				int len = temp.length();
				for (int i = 0; i < len; ++i) {
					char ch = temp.charAt(i);
					if (ch != '0'){
						return isEncrypted;
					}
				}
				isEncrypted = true;
			}
		}
		return isEncrypted;

	}

	public static String insertVersionDigit(String jarFileName,
			String xmlFileName) {
		String newJar = null;
		if (AppUtils.isEmpty(jarFileName) || AppUtils.isEmpty(xmlFileName))
			return null;
		// The digit comes from xmlFileName and is written as the fifth character of the jar name's
		// third part: appended when the part is shorter, otherwise replacing that character.
		String digit = extractVersionDigit(xmlFileName);
		if (AppUtils.isEmpty(digit))
			return null;

		String[] splits = jarFileName.split("-");

		// default jar file name
		if (splits != null && splits.length == 4) {

			String temp = splits[2];
			if (temp.length() < 5) {
				newJar = splits[0] + "-" + splits[1] + "-" + temp + digit
						+ "-" + splits[3];
			} else if (temp.length() == 5) {
				// E.g. jar 'A-B-V1000-v1.jar' with xml 'A-B-V1003-v1.xml' gives 'V100' plus '3',
				// i.e. 'A-B-V1003-v1.jar'.
				temp = temp.substring(0, 4);
				newJar = splits[0] + "-" + splits[1] + "-" + temp + digit
						+ "-" + splits[3];

			} else {
				// Longer parts keep what follows index 4, e.g. 'V100000' with '3' gives 'V100300'.
				temp = temp.substring(0, 4);
				String post = splits[2].substring(5);
				newJar = splits[0] + "-" + splits[1] + "-" + temp + digit + post
						+ "-" + splits[3];
			}

		}
		return newJar;
	}

	public static String setTrailingDigits(String version, String trailing) {

		String newJar = null;
		if (AppUtils.isEmpty(trailing) || AppUtils.isEmpty(version))
			return null;

		String[] splits = version.split("-");
		// default jar file name
		if (splits != null && splits.length == 4) {
			String temp = splits[2];
			// Shorter third parts get '00' before trailing, five-character ones get '0', e.g.
			// 'V1000' with '12' gives 'V1000012', and longer ones are cut to six characters first.
			if (temp.length() < 5) {
				newJar = splits[0] + "-" + splits[1] + "-" + temp + "00"
						+ trailing + "-" + splits[3];
			} else if (temp.length() == 5) {
				newJar = splits[0] + "-" + splits[1] + "-" + temp + "0"
						+ trailing + "-" + splits[3];

			} else {
				temp = temp.substring(0, 6);
				newJar = splits[0] + "-" + splits[1] + "-" + temp + trailing
						+ "-" + splits[3];
			}

		}

		return newJar;

	}

	public static String getVersionDigitCount(String version) {
		if (AppUtils.isEmpty(version))
			return null;
		String[] splits = version.split("-");
		// default jar file name
		if (splits != null && splits.length == 4) {
			String temp = splits[2];
			if (!AppUtils.isEmpty(temp)) {
				// Counts the characters after the first two of the third part, e.g. 'V1000012'
				// gives '6'.
				temp = temp.substring(2);
				return Integer.toString(temp.length());
			}

		}
		return null;

	}

	public static String replaceVersionDigits(String version, String trailing) {
		String newJar = null;
		if (AppUtils.isEmpty(trailing) || AppUtils.isEmpty(version))
			return null;

		String[] splits = version.split("-");
		// default jar file name
		if (splits != null && splits.length == 4) {
			String temp = splits[2];
			// Places trailing at index 5: short parts get '0' then trailing, five-character parts
			// get it appended, and longer parts have index 5 replaced, e.g. 'V1000012' with '7'
			// gives 'V1000712'.
			if (temp.length() < 5) {
				newJar = splits[0] + "-" + splits[1] + "-" + temp + "0"
						+ trailing + "-" + splits[3];
			} else if (temp.length() == 5) {
				newJar = splits[0] + "-" + splits[1] + "-" + temp + trailing
						+ "-" + splits[3];

			} else {
				String prefix = temp.substring(0, 5);
				String post = temp.substring(6);
				newJar = splits[0] + "-" + splits[1] + "-" + prefix + trailing
						+ post + "-" + splits[3];
			}

		}

		return newJar;
	}

	public static String appendVersionSuffix(String version, String suffix) {
		String appended = null;
		String[] splits = version.split("-");

		if (splits != null && splits.length == 4) {
			String temp = splits[2];
			// E.g. 'A-B-V1-v1.jar' with suffix '00' gives 'A-B-V100-v1.jar'; names without four
			// parts give null.
			appended = splits[0] + "-" + splits[1] + "-" + temp + suffix + "-"
					+ splits[3];

		}
		return appended;
	}

	public static String xmlToJarName(String xmlFileName) {
		// The '$' anchor limits the change to a trailing '.xml', so 'a.xml.bak' stays unchanged.
		return new StringBuilder(xmlFileName).toString().replaceAll("\\.xml$",
				".jar");
	}

	public static String buildJarFileName(String firstPart, String deviceId,
			String confidence, String version) {
		if (AppUtils.isEmpty(firstPart) || AppUtils.isEmpty(deviceId)
				|| AppUtils.isEmpty(confidence) || AppUtils.isEmpty(version))
			return null;

		String jarVersion = null;
		String digit = extractVersionDigit(version);// 获取最后一个'-'前的字符
		if (!AppUtils.isEmpty(digit)) {
			// E.g. 'P', 'D', 'C' and version 'x-3-y' give 'P-D-C3-v1.jar'; an empty input or a
			// missing digit gives null.
			jarVersion = firstPart + "-" + deviceId + "-" + confidence + digit
					+ "-" + "v1.jar";
		}
		return jarVersion;
	}
}

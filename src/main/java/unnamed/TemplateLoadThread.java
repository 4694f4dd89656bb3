/*
 * Tries bundled router templates in array order for the current manufacturer until one both loads
 * and matches, then records its name in the shared TemplateLock and notifies threads waiting on
 * it. loadTemplate decrypts an asset into DeviceRegistry. matchTemplate asks the router for its
 * state and checks the state label with a rule chosen from the file name's type code.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.zensatra.os.NetAPP;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 模板加载线程
 */
@SuppressLint("DefaultLocale")
public class TemplateLoadThread extends Thread {
	/**
	 * Static, so it reflects the latest thread: true from construction until run finishes.
	 */
	public static boolean running = false;
	private long threadId = -1;
	/**
	 * File names start with a two-letter type code, and their third character is what
	 * matchTemplate passes to the matcher.
	 */
	private String[] tpTemplates = new String[] { "TP1-v1.jar","TP2-v1.jar"};
	private String[] tdTemplates = new String[] { "TD1-v1.jar","TD2-v1.jar","TD3-v1.jar"};
	private int priority = Thread.NORM_PRIORITY;

	public TemplateLoadThread(){		
		running = true;
	}

	@Override
	public void run() {
		threadId = this.currentThread().getId();
		this.currentThread().setPriority(priority);
		// The whole search runs inside the lock's monitor, so threads synchronized on TemplateLock
		// cannot proceed until templateName is set and the waiters are notified.
		synchronized (TemplateLock.getInstance()) {
			// 依次加载并匹配本地模板，若模板加载并匹配成功则记录模板名称并跳出循环
			if ("TPLINK".equals(RouterConfig.getManufacturer())) {
				for (int i = 0; i < tpTemplates.length; i++) {
					if (loadTemplate(tpTemplates[i])) {
						System.out.println("--nw--模板加载成功！");
						if (matchTemplate(tpTemplates[i])) {
							// Set only on a match, so a run with no match leaves the previous
							// value in place; manufacturers other than these two skip both loops.
							TemplateLock.getInstance().templateName = tpTemplates[i];
							break;
						}
					} else
						System.out.println("--nw--模板加载失败！");
				}
			} 
			else if ("TENDA".equals(RouterConfig.getManufacturer())) {
				System.out.println("--dev--腾达设备网线状态智能匹配");
				for (int i = 0; i < tdTemplates.length; i++) {
					if (loadTemplate(tdTemplates[i])) {
						System.out.println("--dev--智能匹配模板加载成功！");

						if (matchTemplate(tdTemplates[i])) {
							TemplateLock.getInstance().templateName = tdTemplates[i];
							System.out.println("--dev--腾达设备网线状态智能匹配结果："+ TemplateLock.getInstance().templateName);
							break;
						}
					} 
					else
						System.out.println("--nw--模板加载失败！");
				}
			}
			
			// Clears the flag that each matchTemplate call sets to true.
			AppDirectory.debugEnabled = false;

			// 唤醒等待模板匹配结果的线程
			TemplateLock.getInstance().notifyWaiters();
		}
		running = false;
	}

	/**
	 * 该函数的目的是获取到正确的模板文件，解密后加载到内存中。
	 * 若检测到NetType或NerVersion为空，则直接返回加载失败；
	 * 若模板文件获取失败或解密失败，则直接返回加载失败；
	 * 调用DeviceRegistry.devices.clear()；
	 * 将解密后的模板文件加载到内存中，若加载成功则返回true，否则返回false。
	 */
	public boolean loadTemplate(String templateFile) {
		System.out.println("--nw--加载模板到内存");
		boolean result = false;
		if (AppUtils.isEmpty(RouterConfig.getNetType())
				|| AppUtils.isEmpty(RouterConfig.getNerVersion())) {
			return result;
		}
		// 加密模板文件路径
		String filePath = null;

		// The name is used directly as an asset path inside the APK.
		filePath = templateFile;

		// 在apk asset目录下打开加密模板文件
		AssetManager am = NetAPP.getInstance().getAssets();
		if (filePath != null) {
			InputStream encryptedFileContent = null;
			InputStream decryptedFileContext = null;
			try {
				// 打开加密模板文件，获取加密文件内容流
				encryptedFileContent = am.open(filePath);
				decryptedFileContext = new DesStreamCipher()
						.decryptStream(encryptedFileContent);

				// 清空当前设备列表内容
				if (decryptedFileContext != null) {
					// The registry is cleared only once decryption returns a stream, so a failed
					// open or decryption leaves the previous template's devices in place.
					DeviceRegistry.devices.clear();
					XmlConfigLoader xmlLoader = new XmlConfigLoader(decryptedFileContext);
					result = xmlLoader.load();
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Both streams are closed whether loading succeeded or threw; closeQuietly skips
				// nulls and only logs close errors.
				closeQuietly(decryptedFileContext);
				closeQuietly(encryptedFileContent);
			}
		}

		return result;
	}

	private static void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 该函数的目的是判断已加载的模板与当前路由是否匹配。
	 * 调用RouterManager2.getInstance().sendCommand(Integer.toString(1136), null)取得路由器的当前连接状态；
	 */
	public boolean matchTemplate(String templateFile) {
		boolean result = false;
		AppDirectory.debugEnabled = true;
		DeviceInfo2 info =new DeviceInfo2();
		if ("TPLINK".equals(RouterConfig.getManufacturer())) {
			// 获取连接状态
			info= RouterManager2.getInstance().sendCommand(
					Integer.toString(1136), null);
			System.out.println("--nw--返回结果：！"+info.enabled);
			// A disabled reply or an empty label means no match; the label becomes the key that
			// the rule checks.
			if (!info.enabled || TextUtils.isEmpty(info.label)) {
				return result;	
			}
		} else if ("TENDA".equals(RouterConfig.getManufacturer())) {
			info = RouterManager2.getInstance().sendCommand(
					Integer.toString(1139), null);
			System.out.println("--nw--返回结果：！"+info.enabled);
			if (!info.enabled || TextUtils.isEmpty(info.label)) {
				return result;	
			}
		}

		String key = info.label;
		// For example, "TD2-v1.jar" gives tempName '2' and type TD, which runs the Tenda
		// line-status rule through matchSmart.
		char tempName = templateFile.charAt(2);
		TemplateType type = TemplateType.fromCode(templateFile.substring(0,2));
	
		TemplateMatcher matcher = new TemplateMatcher(key, tempName);
		switch (type) {
		case TP:
			System.out.println("nw--进行匹配："+templateFile); 
			result = matcher.matchBasic(new WanConfigRuleTpLink());
			break;
		case TD:
			System.out.println("nw--进行匹配："+templateFile); 
			System.out.println("--dev--腾达进行智能匹配");
			result = matcher.matchSmart(new WanLineStatusRuleTenda());
			break;
		// Types without a rule here, and NO_VALUE for an unknown prefix, never match.
		case NW:
			result = false;
			break;
		case GK:
			result = false;
			
			break;
		case DL:
			result = false;
			break;
		case ZX:
			result = false;
			break;
		default:
			result = false;
		}
		return result;
	}
}

package unnamed;

import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 基础模板加载类，用于将模板文件加载到内存中，并向服务器请求模板地址
 */
public abstract class BaseTemplateLoader {
	/** 模板加载的log标识符 */
	private  String logTag ="IntelligentBasic";
	 
	/**
	 * 通过模板文件的名字加载模板内容
	 * @param templateFile 模板文件名称
	 * @return 模板是否加载成功
	 */
	public boolean loadTemplateFile(String templateFile) {
		boolean result = false;
		Log.d(logTag, "读取模板" + templateFile +"到内存;" 
				+ RouterConfig.getNetType()+";"+ RouterConfig.getNerVersion());
		if (AppUtils.isEmpty(RouterConfig.getNetType())	|| 
			AppUtils.isEmpty(RouterConfig.getNerVersion())) {
			return result;
		}
		// 加密模板文件地址
		String filePath = AppDirectory.appDir + File.separator
				+ templateFile;
		// 打开加密模板文件
		DesStreamCipher cipher=new DesStreamCipher();		
		InputStream decryptedFileContext = cipher.openDecryptedFile(filePath);
		Log.d(logTag, "解密成功");
		// 清空当前设备列表内容
		if (decryptedFileContext != null) {
			DeviceRegistry.devices.clear();
			XmlConfigLoader xmlLoader = new XmlConfigLoader(
					decryptedFileContext);
			result = xmlLoader.load();
		}
		return result;
	}
	
	/**
	 * 获得模板获取的url
	 * @param name       模板名称
	 * @param value      模板值
	 * @param requestUri url的请求地址
	 * @return 获得URL的地址
	 */
	protected String fetchTemplateUrl(String name,String value,String requestUri){
		String json = null;
		if(!AppUtils.isEmpty(name) 
			&& !AppUtils.isEmpty(value)
			&& !AppUtils.isEmpty(requestUri)){
			ArrayList<NameValuePair> templateParam=new ArrayList<NameValuePair>();
			templateParam.add(new BasicNameValuePair(name, value));
			json = HttpUploadClient.getInstance().sendForm(templateParam,requestUri);
		}else{
			Log.e(logTag, "获取模板的url地址失败");
		}
		return json;
	}
	
	/**
	 * 按照url的请求参数发送请求模板请求
	 * @param params     请求参数
	 * @param requestUri 请求地址
	 * @return 返回地址Json代码
	 */
	protected String postTemplateRequest(ArrayList<NameValuePair> params, String requestUri){
		HttpUploadClient client = HttpUploadClient.getInstance();
	    return client.sendForm(params, requestUri);
	}

	/**
	 * Once a match has ended, keeps the router's local template of that name (the match's result, or the
	 * template it started from) and deletes the router's other local templates.
	 * @param templateFile 模板文件名称
	 */
	public void removeLocalTemplate(String templateFile) {
		String router = RouterConfig.getNetType() + "-" + RouterConfig.getNerVersion();
		for (File file : new File(AppDirectory.appDir).listFiles(new NameContainsFilter(router))) {
			if (!file.getName().equals(templateFile)) {
				FileUtils.deleteFile(file.getAbsolutePath());
			}
		}
	}
}

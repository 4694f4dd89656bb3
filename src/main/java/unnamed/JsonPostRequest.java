/*
 * Sends one form-encoded POST and keeps the reply as a JSON object for later lookups. execute
 * posts params with a browser User-Agent and 6-second timeouts; on HTTP 200 it parses the body and
 * returns its ReturnCode. getJsonString and getResponseBody then read what execute stored. On any
 * failure execute returns -1, and responseBody holds a marker or an exception message instead of a
 * reply.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonPostRequest {
	private String url;
	private List<NameValuePair> params;
	private JSONObject json;
	
	private String responseBody;
	
	public JsonPostRequest(String url, ArrayList<NameValuePair> params) {
		super();
		this.url = url;
		this.params = params;
	}

	/**
	 * 执行请求命令
	 * 
	 * @return 请求执行结果的错误码
	 */
	public int execute(){
		int result = -1;
		if (url == null || params == null) {
			responseBody = null;
		}
		HttpPost httpRequest = new HttpPost(url);
		try {
			httpRequest.setHeader("User-Agent",
					"Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.22 (KHTML, like Gecko) Chrome/25.0.1364.160 Safari/537.22");
			httpRequest.setEntity(new UrlEncodedFormEntity(params,
					"UTF-8"));
			DefaultHttpClient httpClient = new DefaultHttpClient();
	
			//SET THE TIMEOUT TIME
	        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
	        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 6000);
			
			httpClient.getParams().setParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE, 1024 * 1024);
	
			HttpResponse httpResp = httpClient.execute(httpRequest);
			// Only a 200 is read; any other status leaves the body as "not ok" and the result as
			// -1.
			if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResp.getEntity();
				responseBody = (httpEntity != null)?EntityUtils.toString(httpEntity):null;
				if(responseBody != null){
					// A body that isn't valid JSON throws here and lands in the Exception branch,
					// so json keeps whatever an earlier call parsed.
					json = new JSONObject(responseBody);
					result = this.getReturnCode();
				}else{
					responseBody = "null";
				}
	
			} else {
				responseBody = "not ok";
			}
		} catch (IOException e) {
			// IOException messages, timeouts included, get the "yftime" suffix, which sets them
			// apart from other failures.
			responseBody = e.getMessage() + "yftime";
		} catch (Exception e) {
			responseBody = e.getMessage();
		} catch (OutOfMemoryError e){
			responseBody = e.getMessage();
		}finally{
			if(httpRequest != null){
				// abort releases the connection whether or not the request succeeded.
				httpRequest.abort();
			}
		}
		return result;
	}
	/**
	 * 获得服务端json包内的错误码
	 * 
	 * @return
	 */
	public int getReturnCode(){
		
		int resultCode = -1;

		try{
			// A missing or non-integer ReturnCode leaves the result at -1.
			resultCode = json.getInt("ReturnCode");
		}catch (org.json.JSONException e) {
		}
		
		return resultCode;
		
	}
	/**
	 * 从json包内取出指定key的字符串
	 * 
	 * @param key
	 * 		接口json包内的定义
	 * @return
	 * 		如果解析到内容就返回，否则NULL
	 */
	public String getJsonString(String key){
		
		String info = null;
		
		try {
			if(json != null){
				// A missing key throws JSONException and is logged, so callers get null both for a
				// missing key and when nothing was parsed.
				info = json.getString(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return info;
	}
	/**
	 * 获取响应内容或错误信息
	 * 
	 * @return
	 * 		响应内容
	 */
	public String getResponseBody(){
		
		return responseBody;
	}
	
}

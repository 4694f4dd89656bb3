package unnamed;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/** HTTP 请求 */
public class HttpPoster {

	private String responseBody;
	private JSONObject json;
	private int connectTimeout = 15 * 400;
	private int readTimeout = 15 * 400;
	private int bufferSize = 1024 * 1024;
	
	// 获得请求之后的返回信息(返回码)
	public int getHttpPosterResult(ArrayList<NameValuePair> nvps, String url) {
		int code = -1;
		HttpPost post = new HttpPost(url);
		try {
			post.setHeader("User-Agent","Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.22 (KHTML, like Gecko) Chrome/25.0.1364.160 Safari/537.22");
			post.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			DefaultHttpClient dch = new DefaultHttpClient();
			dch.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,connectTimeout);
			dch.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,readTimeout);
			dch.getParams().setParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE,bufferSize);
			HttpResponse response = dch.execute(post);
			if (200 == response.getStatusLine().getStatusCode()) {
				HttpEntity entity = response.getEntity();
				responseBody = entity == null ? null : EntityUtils.toString(entity);
				if (responseBody == null) {
					return code;
				}
			}else {
				return code;
			}
			json = new JSONObject(responseBody);
			try {
				code = json.getInt("ReturnCode");
			} catch (JSONException e2) {
				// 没有返回码时保持 -1
			}
		} catch (final Exception e) {
			e.printStackTrace();
		} catch (final OutOfMemoryError oom) {
			oom.printStackTrace();
		} finally {
			if (post != null) {
				post.abort();
			}
		}
		return code;
	}

	// 发送请求并返回应答内容，失败时为 null
	public String post(ArrayList<NameValuePair> nvps, String url) {
		responseBody = null;
		getHttpPosterResult(nvps, url);
		return responseBody;
	}
}

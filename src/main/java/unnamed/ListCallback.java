package unnamed;

/**
 * Invoked on the main looper with the command code and the request's response as it stands at
 * delivery.
 */
public interface ListCallback {
	/**
	 * 
	 * @param code 命令代码
	 * @param response 返回
	 */
	public void onResult(int code, ListResponse response);
	
	
}

/*
 * Process-wide object whose monitor guards template matching and carries the matched file name;
 * notifyWaiters wakes every thread waiting on it.
 */
package unnamed;

/**
 * 模板匹配使用的锁对象，同时保存匹配成功的模板名称
 */
public class TemplateLock {
	private static TemplateLock instance = null;
	public String templateName = null;

	public static TemplateLock getInstance() {
		if (instance == null) {
			instance = new TemplateLock();
		}
		return instance;
	}

	private TemplateLock() {
	}

	public void notifyWaiters() {
		synchronized (this) {
			this.notifyAll();
		}
	}
	
}

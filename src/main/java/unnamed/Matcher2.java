package unnamed;

/**
 * 模板匹配规则
 */
public interface Matcher2 {
	
	// 匹配
    boolean match(String key, char keyChar);
}

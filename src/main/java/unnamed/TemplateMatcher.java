package unnamed;

/**
 * 模板匹配类
 */
public class TemplateMatcher {
    private String key;
    private  char keyChar;

    /**
     * 获取匹配类的实例
     * @param key  key值
     * @param keyChar char值
     */
    public TemplateMatcher(String key, char keyChar){
        this.key = key;
        this.keyChar = keyChar;
    }

    /**
     * 使用给定规则进行匹配
     * @param matcher 匹配
     */
    public boolean matchPrimary(Matcher2 matcher){
        return matcher.match(this.key, this.keyChar);
    }

    /**
     * 路由器模板基本匹配
     * @param matcher 匹配
     */
    public boolean matchBasic(Matcher2 matcher){
        return matcher.match(this.key, this.keyChar);
    }

    /**
     * 路由器模板智能匹配
     * @param matcher 匹配
     */
    public boolean matchSmart(Matcher2 matcher){
        return matcher.match(this.key, this.keyChar);
    }
}

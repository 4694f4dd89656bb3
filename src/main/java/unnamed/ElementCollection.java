package unnamed;

/**
 * Abstract operations for adding, removing and checking elements.
 */
public abstract class ElementCollection {

    /**
     * Every add, remove and check returns an ElementCollection, so calls can be chained. The
     * sessionId overloads carry an extra session value.
     */
    public abstract int size();

    /* ADD */

    public abstract ElementCollection insertAt(int index, Element element);

    public abstract ElementCollection insertAt(int index, Element element, String sessionId);

    public abstract ElementCollection add(Element element);

    public abstract ElementCollection add(Element element, String sessionId);

    public abstract int count();

    /* DELETE */

    public abstract ElementCollection remove(Element element);

    /* CHECK */

    public abstract ElementCollection contains(Element element);

}

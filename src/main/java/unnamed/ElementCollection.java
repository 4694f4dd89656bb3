/*
 * Declares Fragment collection operations for subclasses to implement. The insert and add variants
 * optionally take a session id string, and the add, insert, remove and contains methods return an
 * ElementCollection rather than void.
 */
package unnamed;

import android.support.v4.app.Fragment;

/**
 * Abstract operations for adding, removing and checking elements.
 */
public abstract class ElementCollection {

    public abstract int size();

    /* ADD */

    public abstract ElementCollection insertAt(int index, Fragment element);

    public abstract ElementCollection insertAt(int index, Fragment element, String sessionId);

    public abstract ElementCollection add(Fragment element);

    public abstract ElementCollection add(Fragment element, String sessionId);

    public abstract int count();

    /* DELETE */

    public abstract ElementCollection remove(Fragment element);

    /* CHECK */

    public abstract ElementCollection contains(Fragment element);

}

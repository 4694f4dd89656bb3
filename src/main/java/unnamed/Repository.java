/*
 * Abstract hooks for a state update, session access, a readiness check and fragment lookup by key.
 */
package unnamed;

public abstract class Repository {
	public abstract void updateState (int a, int b);
	
    public abstract ElementCollection getSession();
    
    public abstract boolean isReady();
    
    public abstract android.support.v4.app.Fragment findByKey(String key);

}

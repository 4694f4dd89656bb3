/*
 * A mutable user name and password pair held by a router manager; both fields start as empty
 * strings.
 */
package unnamed;

public class LoginCredentials {
    final RouterManager owner;
    public String user;
    public String password;

    public LoginCredentials(final RouterManager owner) {
        super();
        this.owner = owner;
        user = "";
        password = "";
    }
}

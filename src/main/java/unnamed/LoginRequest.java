/*
 * Builds a Login command holding the object name, username and password in its Bundle under obj,
 * username and pwd; the getters read back those same keys.
 */
package unnamed;

import android.os.Bundle;

public class LoginRequest
  extends Command
{
  protected LoginRequest(RequestSender client, Bundle args)
  {
    super(client, CommandType.Login, args);
  }

  public static LoginRequest create(RequestSender client, String obj, String username, String pwd)
  {
    Bundle args = new Bundle();
    args.putString("obj", obj);
    args.putString("username", username);
    args.putString("pwd", pwd);

    return new LoginRequest(client, args);
  }

  public String getUsername()
  {
    return this.args.getString("username");
  }

  public String getPwd()
  {
    return this.args.getString("pwd");
  }
  
  public String getObj()
  {
    return this.args.getString("obj");
  }
  
}

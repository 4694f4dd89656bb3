/*
 * Builds a GetInst command whose object and instance names travel in the command's Bundle under
 * the keys obj and inst, which the getters read back.
 */
package unnamed;

import android.os.Bundle;

public class GetInstRequest
  extends Command
{
  protected GetInstRequest(RequestSender client, Bundle args)
  {   
    super(client, CommandType.GetInst, args);
  }
  
  public static GetInstRequest create(RequestSender client, String obj, String inst)
  {
    Bundle args = new Bundle();
    args.putString("obj", obj);
    args.putString("inst", inst);

    return new GetInstRequest(client, args);
  }
  
  /**
   * Convenience form that sends through a new WebdAdapter.
   */
  public static GetInstRequest create(String obj, String inst)
  {
    return GetInstRequest.create(new WebdAdapter(), obj, inst);
  }
  
  public String getObj()
  {
    return this.args.getString("obj");
  }
  
  public String getInst()
  {
    return this.args.getString("inst");
  }
}

/*
 * Builds a QueryInst command carrying an object name, an instance name and a list of ParamPair
 * values in its Bundle.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

public class QueryInstRequest extends Command
{
  protected QueryInstRequest(RequestSender client, Bundle args)
  {
    super(client, CommandType.QueryInst, args);
  }

  public static QueryInstRequest create(RequestSender client, String obj, String inst, ArrayList<ParamPair> params)
  {
    Bundle args = new Bundle();
    args.putString("obj", obj);
    args.putString("inst", inst);
    // Stored as a parcelable list under the key param, which getParams reads back.
    args.putParcelableArrayList("param", params);
    
    return new QueryInstRequest(client, args);
  }

  /**
   * Sends through a new WebdAdapter.
   */
  public static QueryInstRequest create(String obj, String inst, ArrayList<ParamPair> params)
  {
    return create(new WebdAdapter(), obj, inst, params);
  }
  
  public String getObj()
  {
    return this.args.getString("obj");
  }
  
  public String getInst()
  {
    return this.args.getString("inst");
  }
  
  public ArrayList<ParamPair> getParams()
  {
    return this.args.getParcelableArrayList("param");
  }
  
}

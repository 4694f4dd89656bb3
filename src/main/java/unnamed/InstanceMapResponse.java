/*
 * Success result that carries the raw HashMap returned for the request it answers.
 */
package unnamed;

import java.util.HashMap;

public class InstanceMapResponse extends SuccessResult
{
  private HashMap map;
  
  public InstanceMapResponse(Command request, HashMap map)
  {
    super(request);
    
    this.map = map;
  }
  
  public HashMap getMap()
  {
    return this.map;
  }
}

/*
 * Success result pairing a request with the raw HashMap it produced.
 */
package unnamed;

import java.util.HashMap;

public class QueryMapResponse extends SuccessResult
{
  private HashMap map;
  
  public QueryMapResponse(Command request,HashMap map)
  {
    super(request);
    this.map=map;
  }
  public HashMap getMap(){
	  return map;
  }
}

/*
 * Holds a name, a target class, an argument Bundle and a callback Fragment, read and written only
 * through static accessors that take the Request as a parameter.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public final class Request
{
  private String name;
  private Class<?> targetClass;
  private Bundle args;
  private Fragment callback;

  public static Fragment getCallback(Request request)
  {
    return request.callback;
  }

  /**
   * Returns the fragment it has just stored.
   */
  public static Fragment setCallback(Request request, Fragment baseFragment)
  {
    request.callback = baseFragment;
    return request.callback;
  }

  public static String getName(Request request)
  {
    return request.name;
  }

  public static Class getTargetClass(Request request)
  {
    return request.targetClass;
  }

  public static Bundle getArgs(Request request)
  {
    return request.args;
  }
}

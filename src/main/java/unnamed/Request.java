package unnamed;

import android.os.Bundle;

public final class Request
{
  private String name;
  private Class<?> targetClass;
  private Bundle args;
  private BaseFragment callback;

  /**
   * Static accessors take the request as an argument. setCallback returns the fragment it just
   * stored.
   */
  public static BaseFragment getCallback(Request request)
  {
    return request.callback;
  }

  public static BaseFragment setCallback(Request request, BaseFragment baseFragment)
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

/*
 * Animation style that ignores its arguments and always returns type 1.
 */
package unnamed;

public class OneStepStyle implements AnimationStyle
{
  @Override
  public int getAnimationType(DotDrawable drawable, int first, int second, int third, int fourth, int fifth)
  {
    return 1;
  }
}

/*
 * Animation style that ignores its arguments and always returns type 3.
 */
package unnamed;

public class ThreeStepStyle implements AnimationStyle
{
  @Override
  public int getAnimationType(DotDrawable drawable, int first, int second, int third, int fourth, int fifth)
  {
    return 3;
  }
}

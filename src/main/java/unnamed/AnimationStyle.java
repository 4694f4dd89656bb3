/*
 * Strategy contract returning an animation type code for a dot drawable.
 */
package unnamed;

public abstract interface AnimationStyle
{
  public abstract int getAnimationType(DotDrawable drawable, int first, int second, int third, int fourth, int fifth);
}

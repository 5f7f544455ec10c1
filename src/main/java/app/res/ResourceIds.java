/*
 * Holds three fixed integer resource ids as public constants.
 */
package app.res;

/** Resource ids. */
public final class ResourceIds {


  public static final int resourceIdFirst = 2130968626;
  public static final int resourceIdSecond = 2130969188;
  public static final int resourceIdThird = 2130969411;

}

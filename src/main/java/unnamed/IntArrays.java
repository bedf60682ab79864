/*
 * Returns a new one-element array holding 1 on each call.
 */
package unnamed;

public final class IntArrays {
  public static int[] singletonArray() {
    return new int[] {1};
  }
}

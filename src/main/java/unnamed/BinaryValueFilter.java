/*
 * Accepts only the numbers 0 and 1; the shared INSTANCE avoids new allocations.
 */
package unnamed;

public final class BinaryValueFilter implements ValueVerifier {
  public static final ValueVerifier INSTANCE = new BinaryValueFilter();
  public BinaryValueFilter() {}

  @Override
  public final boolean accepts(int number) {
    switch (number) {
      case 0:
      case 1:
        return true;
      default:
        return false;
    }
  }
}

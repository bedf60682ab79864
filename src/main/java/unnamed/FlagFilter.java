/*
 * Accepts a number only when Flags.fromNumber maps it to a nonzero value.
 */
package unnamed;

public final class FlagFilter implements ValueVerifier {
  public static final ValueVerifier INSTANCE = new FlagFilter();
  public FlagFilter() {}

  @Override
  public final boolean accepts(int number) {
    return Flags.fromNumber(number) != 0;
  }
}

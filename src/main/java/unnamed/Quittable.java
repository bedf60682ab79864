/*
 * Interface whose implementers supply a single no-argument onDone method.
 */
package unnamed;

public interface Quittable {

  public void onDone();
}

/*
 * Supplies a delegate, an event listener typed to AdT, and a renderer.
 */
package unnamed;

public interface AdSource<AdT> {

    AdSourceDelegate getDelegate();

    AdEventListener<AdT> getAdEventListener();

    AdRenderer getRenderer();

}

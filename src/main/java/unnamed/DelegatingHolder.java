/*
 * Exposes a HolderDelegate through the Holder type, fixed once at construction.
 */
package unnamed;

public final class DelegatingHolder implements Holder {

    public final HolderDelegate delegate;

    public DelegatingHolder(HolderDelegate delegate, HolderArgument dummy) {
        this.delegate = delegate;
    }

}

/*
 * A provider whose delegate can be set once: setDelegate throws IllegalStateException if a
 * delegate is already set, get throws the same until one is set, and after that get forwards to
 * the delegate.
 */
package unnamed;

public final class SingleSetProvider<T> implements LazyInstanceProvider<T> {
    public InstanceProvider<T> delegate;

    public static <T> void setDelegate(InstanceProvider<T> provider, InstanceProvider<T> delegate) {
        // Throws ClassCastException when the provider is not a SingleSetProvider.
        SingleSetProvider<T> singleSetProvider = (SingleSetProvider<T>) provider;
        if (singleSetProvider.delegate != null) {
            throw new IllegalStateException();
        }
        singleSetProvider.delegate = delegate;
    }

    @Override
    public final T get() {
        if (delegate == null) {
            throw new IllegalStateException();
        }
        return delegate.get();
    }
}

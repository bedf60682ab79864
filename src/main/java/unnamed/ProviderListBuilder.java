/*
 * Collects providers of single values and providers of value collections into two lists, and
 * passes both to a new ProviderSet on build. The add methods return this, so calls can be chained.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public final class ProviderListBuilder<T> {
    public final List<jy4<T>> singleProviderList;
    public final List<jy4<Collection<T>>> collectionProviderList;

    /**
     * The two ints set the initial sizes of the single and collection lists through
     * ListFactory.createList.
     */
    public ProviderListBuilder(int i, int i2, ProviderFactory providerFactory) {
        this.singleProviderList = ListFactory.createList(i);
        this.collectionProviderList = ListFactory.createList(i2);
    }

    /**
     * The cast from a provider of a subtype to jy4<T> is unchecked and relies on erased generic
     * types.
     */
    @SuppressWarnings("unchecked")
    public final ProviderListBuilder<T> addProvider(jy4<? extends T> provider) {
        this.singleProviderList.add((jy4<T>) provider);
        return this;
    }

    @SuppressWarnings("unchecked")
    public final ProviderListBuilder<T> addCollectionProvider(jy4<? extends Collection<? extends T>> provider) {
        this.collectionProviderList.add((jy4<Collection<T>>) provider);
        return this;
    }

    /**
     * Passes the two lists and null to the ProviderSet constructor.
     */
    public final ProviderSet<T> build() {
        return new ProviderSet<>(this.singleProviderList, this.collectionProviderList, null);
    }
}

/*
 * Base for providers that yield a map built from per-key value providers, kept as a read-only
 * view.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public abstract class AbstractMapProvider<K, V, V2> implements Provider2<Map<K, V2>> {
  public final Map<K, ValueProvider<V>> entries;

  public AbstractMapProvider(Map<K, ValueProvider<V>> providers) {
    this.entries = Collections.unmodifiableMap(providers);
  }

  public final Map<K, ValueProvider<V>> getValues() {
    return entries;
  }
}

// Stand-ins for the MP4 box parser and extractor types that BoxIterator and DefaultExtractorSource name.
package unnamed;

import java.io.IOException;
import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

interface Box {
}

/** Something that holds boxes. */
interface BoxSource {
    List<Box> getBoxes();
}

interface DataSource {
    long getPosition() throws IOException;

    void setPosition(long position) throws IOException;
}

interface BoxParser {
    Box parseBox(DataSource dataSource, BoxSource parent) throws IOException;
}

/** The box that marks the end of a container. */
final class EofBox implements Box {
    final String type;

    EofBox(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type;
    }
}

final class BoxRegistry {
    static final Set<Class<?>> TYPES = new CopyOnWriteArraySet<>();

    static void register(Class<?> type) {
        TYPES.add(type);
    }
}

/** A list that pulls its items from the iterator as they are asked for. */
final class BoxListView<E> extends AbstractList<E> {
    final List<E> items;
    final Iterator<E> source;

    BoxListView(List<E> items, Iterator<E> source) {
        this.items = items;
        this.source = source;
    }

    @Override
    public E get(int index) {
        while (items.size() <= index && source.hasNext()) {
            items.add(source.next());
        }
        return items.get(index);
    }

    @Override
    public int size() {
        while (source.hasNext()) {
            items.add(source.next());
        }
        return items.size();
    }
}

interface ContainerExtractor {
}

interface ExtractorSource {
    ContainerExtractor[] createExtractors();
}

final class ExtractorDefaults {
    static int flags;
}

final class DefaultExtractor implements ContainerExtractor {
}

final class FlaggedExtractor implements ContainerExtractor {
    final int flags;

    FlaggedExtractor(int flags) {
        this.flags = flags;
    }
}

final class ConfigurableExtractor implements ContainerExtractor {
    final int flags;

    ConfigurableExtractor(int flags, Object first, Object second) {
        this.flags = flags;
    }
}

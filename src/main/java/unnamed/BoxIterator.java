/*
 * Reads boxes lazily, one at a time, from a byte range of a DataSource that parse records. next
 * seeks to the saved start offset, lets the BoxParser read one box and stores the new position.
 * Reads therefore stay in sequence even if other code moves the shared source between calls.
 * hasNext reads ahead by calling next and caches the box in currentBox, which next hands back
 * first. The EOF_BOX sentinel marks exhaustion for both methods.
 */
package unnamed;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class BoxIterator implements Iterator<Box>, Closeable, BoxSource {
    /**
     * Sentinel stored in currentBox once no more boxes can be read; it is compared by identity.
     */
    public static final Box EOF_BOX = new EofBox("eof ");

    static {
        BoxRegistry.register(BoxIterator.class);
    }

    /**
     * Holds a box read ahead by hasNext, null when nothing is cached, or EOF_BOX once iteration is
     * over.
     */
    public Box currentBox = null;

    public final List<Box> boxes = new ArrayList<>();
    public DataSource dataSource;
    public long endOffset;
    public BoxParser boxParser;
    public long startOffset;

    @Override
    public void close() throws IOException {
    }

    @Override
    public final boolean hasNext() {
        // Once exhausted, hasNext stays false without touching the source again.
        if (currentBox == EOF_BOX) {
            return false;
        }
        if (currentBox != null) {
            return true;
        }
        try {
            // The read-ahead turns end of data or a read error, both surfacing as
            // NoSuchElementException, into false.
            currentBox = next();
            return true;
        } catch (NoSuchElementException e) {
            currentBox = EOF_BOX;
            return false;
        }
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append("[");
        for (int i = 0; i < boxes.size(); i++) {
            if (i > 0) {
                sb.append(";");
            }
            sb.append(boxes.get(i).toString());
        }
        sb.append("]");
        return sb.toString();
    }

    public final List<Box> getBoxes() {
        // Before parse, or after exhaustion, the plain list is returned; otherwise a BoxListView
        // over the list and this iterator is returned.
        if (dataSource == null || currentBox == EOF_BOX) {
            return boxes;
        }
        return new BoxListView<>(boxes, this);
    }

    /**
     * Records a range that starts at the current position and spans j bytes, then leaves the
     * source positioned at its end. For example, position 100 and j 40 mean boxes are read from
     * 100 up to 140. No box is read here.
     */
    public final void parse(DataSource dataSource2, long j, BoxParser boxParser2) throws IOException {
        dataSource = dataSource2;
        long position = dataSource2.getPosition();
        startOffset = position;
        dataSource2.setPosition(dataSource2.getPosition() + j);
        endOffset = dataSource2.getPosition();
        boxParser = boxParser2;
    }

    @Override
    public final Box next() {
        Box next;
        Box box = currentBox;
        if (box != null && box != EOF_BOX) {
            currentBox = null;
            return box;
        } else if (dataSource == null || startOffset >= endOffset) {
            currentBox = EOF_BOX;
            throw new NoSuchElementException();
        } else {
            try {
                // Locking on the shared source keeps the seek, the parse and the position read
                // together when several iterators use one DataSource.
                synchronized (dataSource) {
                    dataSource.setPosition(startOffset);
                    next = boxParser.parseBox(dataSource, BoxIterator.this);
                    startOffset = dataSource.getPosition();
                }
                return next;
            } catch (EOFException e2) {
                throw new NoSuchElementException();
            } catch (IOException e3) {
                throw new NoSuchElementException();
            }
        }
    }
}

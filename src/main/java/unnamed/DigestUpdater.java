/*
 * Feeds numBytes from position pos of a sized source into several digests.
 */
package unnamed;

import java.io.IOException;
import java.security.MessageDigest;

public interface DigestUpdater {
  long getSize();
  void update(MessageDigest[] digests, long pos, int numBytes) throws IOException;
}

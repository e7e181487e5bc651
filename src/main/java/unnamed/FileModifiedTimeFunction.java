/*
 * Maps a File to its lastModified milliseconds, which is 0 for a missing or unreadable file, as a
 * ToLongFunction key.
 */
package unnamed;

import java.io.File;
import java.util.function.ToLongFunction;

public final class FileModifiedTimeFunction implements ToLongFunction {
   public FileModifiedTimeFunction() {
   }

   @Override
   public final long applyAsLong(Object file) {
      return ((File)file).lastModified();
   }
}

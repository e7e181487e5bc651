/*
 * Holds one entry intent whose identifiers are format-checked at construction, plus mutable
 * cancel, save and load flags that decide whether a retry is still needed.
 */
package unnamed;

import java.util.UUID;

public final class EntryIntent {
   public final String dateStamp;
   public boolean cancelled;
   public boolean hasPendingSave;
   public boolean hasPendingLoad;
   public final int sequence;
   public final String timestamp;
   public final String sha256Hash;
   public final String retryKey;

   public EntryIntent(String time, String path, String fileName, int retries) {
      // The retry key defaults to a random UUID string, whose 36 lowercase hex and hyphen
      // characters pass the key check.
      this(retries, time, path, fileName, UUID.randomUUID().toString());
   }

   public EntryIntent(int retries, String time, String path, String fileName, String hash) {
      // Requires a 13-digit time, a 64-char lowercase hex path, an 8-digit fileName and retries of
      // at least 1. Note the mapping: path is stored as sha256Hash and fileName as dateStamp.
      if (!time.matches("[0-9]{13}") || !path.matches("[a-f0-9]{64}") || !fileName.matches("[0-9]{8}") || retries < 1) {
         Logger2.fail("Invalid entry intent");
         // not reached: fail() does not return
         throw null;
      } else if (!hash.matches("[0-9a-f-]{36}")) {
         Logger2.fail("Invalid retry key");
         throw null;
      } else {
         this.timestamp = time;
         this.sha256Hash = path;
         this.dateStamp = fileName;
         this.sequence = retries;
         this.retryKey = hash;
      }
   }

   /**
    * True only when not cancelled and at least one pending flag is set.
    */
   public final boolean needsRetry() {
      return !this.cancelled && (this.hasPendingSave || this.hasPendingLoad);
   }
}

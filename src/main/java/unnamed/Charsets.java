/*
 * Resolves standard charsets once, in the static initializer, and keeps UTF-8, UTF-16BE and
 * UTF-16LE in constants.
 */
package unnamed;

import java.nio.charset.Charset;

public abstract class Charsets {
   public static final Charset UTF16BE;
   public static final Charset UTF16LE;
   public static final Charset UTF8;
   public static volatile Charset d;
   public static volatile Charset e;

   static {
      Charset utf8 = Charset.forName("UTF-8");
      UTF8 = utf8;
      // These lookups keep no result; Charset.forName throws if a name is unsupported, and all of
      // these names must exist on every Java platform.
      Charset.forName("UTF-16");
      UTF16BE = Charset.forName("UTF-16BE");
      Charset utf16le = Charset.forName("UTF-16LE");
      UTF16LE = utf16le;
      Charset.forName("US-ASCII");
      Charset.forName("ISO-8859-1");
   }
}

/*
 * Groups a config source, an entry list, an owner and a tag. The constructor stores the caller's
 * objects as given, without copying them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ConfigBundle {

  public static final int DEFAULT_FLAGS;

  public final ConfigSource config;
  public final List entries;
  public final ConfigOwner owner;
  public final String tag;

  static {
    // DEFAULT_FLAGS is a constant 0, assigned in the static block.
    DEFAULT_FLAGS = 0;
    Collections.unmodifiableList(new ArrayList<>());
  }

  public ConfigBundle(
      ConfigSource config,
      List entries,
      ConfigOwner owner,
      String tag) {
    this.config = config;
    this.entries = entries;
    this.owner = owner;
    this.tag = tag;
  }
}

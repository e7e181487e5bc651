/*
 * Lookup contract: provides reports whether a class has a Provider, and get returns it.
 */
package unnamed;

public interface ClassRegistry {
  boolean provides(Class cls);

  Provider get(Class cls);
}

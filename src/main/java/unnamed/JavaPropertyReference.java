/*
 * Property reference whose reflective access only runs checks. computeReflected returns this
 * object, so when compute() also yields this object, checkSupported treats it as having no
 * reflection implementation.
 */
package unnamed;

/** Reference to a Java property; reflective access needs kotlin-reflect and is refused for synthetic properties. */
public final class JavaPropertyReference extends ReflectionBase implements KPropertyAccessor, ReplaceWithExternalAccessors {
  @Override
  public final KCallable computeReflected() {
    return this;
  }

  @Override
  public final Object invoke(Object receiver, Object value) {
    // invoke never reads the property. It returns null once checkSupported has passed, and the
    // check throws otherwise.
    checkSupported();
    return null;
  }

  /**
   * The checks run in a fixed order. A synthetic property fails first, before compute() is called.
   * If compute() gives back this object itself, a KotlinReflectionNotFoundError follows.
   */
  public final void checkSupported() {
    if (synthetic) {
      throw new UnsupportedOperationException("Kotlin reflection is not yet supported for synthetic Java properties. Please follow/upvote https://youtrack.jetbrains.com/issue/KT-55980");
    }
    KCallable callable = compute();
    if (callable == this) {
      throw new KotlinReflectionNotFoundError("Kotlin reflection implementation is not found at runtime. Make sure you have kotlin-reflect.jar in the classpath");
    }
    KPropertyAccessor property = (KPropertyAccessor) callable;
    // When the computed property is itself a JavaPropertyReference, the same checks are repeated
    // on it.
    if (property instanceof JavaPropertyReference) {
      ((JavaPropertyReference) property).checkSupported();
    }
  }

  public JavaPropertyReference(Object container, Class owner, String name, String signature, int flags) {
    super(container, owner, name, signature, flags);
  }
}

package unnamed;

/** Base of components built by the component registry. */
public abstract class FirebaseComponent {
}

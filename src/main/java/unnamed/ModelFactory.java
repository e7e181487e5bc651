package unnamed;

/** Makes the model of a class. */
public interface ModelFactory {
    Model create(Class modelClass, ExtrasBundle extras);
}

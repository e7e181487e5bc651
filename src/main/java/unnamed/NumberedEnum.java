package unnamed;

/** An enum with a fixed wire number. */
public interface NumberedEnum {
    int getNumber();
}

package unnamed;

public interface DataQuery {
    Callback getData();

    Object query(DataTransform block, CallContext eventInfo);
}

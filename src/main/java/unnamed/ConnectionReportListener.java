package unnamed;

/** Receives the outcome of a Play-services connection attempt. */
public interface ConnectionReportListener {
    void onReport(ConnectionStatus status);
}

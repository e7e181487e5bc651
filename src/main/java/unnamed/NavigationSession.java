/*
 * Resolves the host once, in the constructor, into one AddressStep per address, in resolver order.
 * nextStep hands the steps out one at a time, draining deferredSteps before plannedSteps, and
 * throws once both queues are empty. Each AddressStep stores its socket only after a successful
 * connect, and complete wraps that socket.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.util.ArrayDeque;

/**
 * Plans the connection for a call: one step per address of the host, tried in order. Steps
 * deferred by a connect come first.
 */
public final class NavigationSession {
    public final Call call;
    /**
     * Any step placed here is taken before every remaining planned step.
     */
    public final ArrayDeque<NavStep> deferredSteps = new ArrayDeque<>();
    public final ArrayDeque<NavStep> plannedSteps = new ArrayDeque<>();

    /**
     * getAllByName throws UnknownHostException, an IOException, for an unresolvable host.
     */
    public NavigationSession(Call call, String host, int port, int connectTimeout) throws IOException {
        this.call = call;
        for (InetAddress address : InetAddress.getAllByName(host)) {
            plannedSteps.add(new AddressStep(new InetSocketAddress(address, port), connectTimeout));
        }
    }

    public NavStep nextStep() throws IOException {
        NavStep step = deferredSteps.pollFirst();
        if (step == null) {
            step = plannedSteps.pollFirst();
        }
        if (step == null) {
            throw new IOException("exhausted all routes");
        }
        return step;
    }

    public boolean hasMoreSteps(Object failedConnection) {
        return !deferredSteps.isEmpty() || !plannedSteps.isEmpty();
    }

    /** A plain TCP connect to one address. */
    static final class AddressStep implements NavStep {
        private final InetSocketAddress address;
        private final int connectTimeout;
        private Socket socket;

        AddressStep(InetSocketAddress address, int connectTimeout) {
            this.address = address;
            this.connectTimeout = connectTimeout;
        }

        @Override
        public boolean isReady() {
            return socket != null && socket.isConnected();
        }

        @Override
        public NavStepResult connect() {
            // NO_PROXY forces a direct connection.
            Socket candidate = new Socket(Proxy.NO_PROXY);
            try {
                // Waits up to connectTimeout milliseconds, where 0 means no limit.
                candidate.connect(address, connectTimeout);
                socket = candidate;
                return new NavStepResult(null, null);
            } catch (IOException e) {
                // The failed socket is closed and never stored, so isReady stays false and
                // complete throws.
                try {
                    candidate.close();
                } catch (IOException ignored) {
                }
                return new NavStepResult(null, e);
            }
        }

        @Override
        public NavStepResult connectFollowUp() {
            return connect();
        }

        @Override
        public CompletedStep complete() throws IOException {
            if (!isReady()) {
                throw new IOException("not connected: " + address);
            }
            return new CompletedStep(socket);
        }
    }
}

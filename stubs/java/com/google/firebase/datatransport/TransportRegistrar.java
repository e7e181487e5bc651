// Stand-in for com.google.firebase.datatransport.TransportRegistrar (Firebase data transport
// registrar). Its three component factories (R8 names a, b, c) give the telemetry destination a
// component sends to: a the legacy one, b the default one, c the high-priority one.
package com.google.firebase.datatransport;

import java.nio.charset.StandardCharsets;

import unnamed.ComponentLookup;
import unnamed.EventRequest;
import unnamed.Priority;

public final class TransportRegistrar {
    private TransportRegistrar() {
    }

    public static Object a(ComponentLookup lookup) {
        return new EventRequest("cct", Priority.DEFAULT, null);
    }

    public static Object b(ComponentLookup lookup) {
        return new EventRequest("cct", Priority.DEFAULT, "v2".getBytes(StandardCharsets.UTF_8));
    }

    public static Object c(ComponentLookup lookup) {
        return new EventRequest("cct", Priority.HIGHEST, "v2".getBytes(StandardCharsets.UTF_8));
    }
}

// Stand-in for com.google.android.datatransport.cct.CctBackendFactory (Google data transport,
// "cct" backend): makes the backend for one creation context.
package com.google.android.datatransport.cct;

import unnamed.CreationContext;
import unnamed.TransportBackend;
import unnamed.TransportBackendImpl;

public final class CctBackendFactory {
    public TransportBackend create(CreationContext creationContext) {
        return new TransportBackendImpl(creationContext);
    }
}

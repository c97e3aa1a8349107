/*
 * Holds a fixed snapshot of one refresh: Google's verdict, the server's verdict, the merged active
 * flag, the refresh time, the primary payload and all synced payloads. Only the active flag and
 * the refresh time have getters here.
 */
package net.garmelor.billing.model;

import java.util.Collections;
import java.util.List;

/** The result of one entitlement refresh: Google's, the server's and the merged membership, with the synced purchases. */
public class EntitlementState {
    private final boolean playEntitled;
    private final boolean serverEntitled;
    private final boolean active;
    private final long refreshTime;
    private final PurchaseSyncPayload primaryPayload;
    /**
     * The list is stored as given, not copied.
     */
    private final List<PurchaseSyncPayload> payloads;

    public EntitlementState(boolean playEntitled, boolean serverEntitled, boolean active, long refreshTime,
                            PurchaseSyncPayload primaryPayload, List<PurchaseSyncPayload> payloads) {
        this.playEntitled = playEntitled;
        this.serverEntitled = serverEntitled;
        this.active = active;
        this.refreshTime = refreshTime;
        this.primaryPayload = primaryPayload;
        this.payloads = payloads;
    }

    public static EntitlementState empty() {
        // The state before any refresh: nothing is entitled, the refresh time is 0, and the
        // payload list is the immutable empty list.
        return new EntitlementState(false, false, false, 0L, PurchaseSyncPayload.EMPTY, Collections.emptyList());
    }

    public boolean isActive() {
        return active;
    }

    public long getRefreshTime() {
        return refreshTime;
    }
}

/*
 * Holds one receiver registration: the filter it was registered with and the receiver, plus two
 * flags that LocalBroadcastManager sets. toString shows the receiver and filter, and adds a DEAD
 * marker once the record has been unregistered.
 */
package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

public final class ReceiverRecord {
    // Set while a broadcast is being matched, so a record is collected only once.
    public boolean removed;
    /**
     * Set by unregisterReceiver and never cleared here; it only affects toString output in this
     * class.
     */
    public boolean dead;
    public final IntentFilter filter;
    public final BroadcastReceiver receiver;

    public ReceiverRecord(IntentFilter intentFilter, BroadcastReceiver broadcastReceiver) {
        this.filter = intentFilter;
        this.receiver = broadcastReceiver;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder(128);
        stringBuilder.append("Receiver{");
        stringBuilder.append(this.receiver);
        stringBuilder.append(" filter=");
        stringBuilder.append(this.filter);
        if (this.dead) {
            stringBuilder.append(" DEAD");
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}

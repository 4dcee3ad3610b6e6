/*
 * Timer task that expires a slot when it fires. Mode 0 calls AdSlotBase.expireAll on the owner;
 * any other mode only marks that owner expired. run executes on the Timer's own thread.
 */
package app.ads3;

import java.util.TimerTask;

public final class DelayedAdTask extends TimerTask {
    public final int mode;
    public final AdSlotBase owner;

    public DelayedAdTask(AdSlotBase owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int downloads = mode;
        AdSlotBase baseRequest = owner;
        switch (downloads) {
            case 0:
                AdSlotBase.expireAll(baseRequest);
                return;
            default:
                baseRequest.setExpired(true);
                return;
        }
    }
}

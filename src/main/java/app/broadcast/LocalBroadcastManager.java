/*
 * Keeps an in-process registry of broadcast receivers and queues matching broadcasts for the main
 * thread. Each registration becomes one ReceiverRecord, which is stored twice: under its receiver
 * (for unregistration) and under every action its filter lists (for matching). sendBroadcast looks
 * up the records for the intent's exact action, keeps those whose filter matches, and appends a
 * DbStore holding the intent and those records to pendingBroadcasts. It then posts message 1 to a
 * handler bound to the main looper. All three public operations lock receiversByAction, and that
 * lock guards both maps and the pending list.
 */
package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.appcompat.app.e_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Set;

import app.core4.DbStore;

public final class LocalBroadcastManager {
    /**
     * Created lazily by getInstance under lock, so concurrent first calls still share one
     * instance.
     */
    public static LocalBroadcastManager instance;
    public static final Object lock = new Object();
    /**
     * Maps an action string to the records whose filter lists it; a filter with three actions puts
     * its record into three lists.
     */
    public final HashMap actionMap = new HashMap();
    public final Context context;
    public final e_2 handler;
    /**
     * Despite its name, this map is keyed by BroadcastReceiver and holds every record that
     * receiver registered. Its monitor is the lock for all the mutable state here.
     */
    public final HashMap receiversByAction = new HashMap();
    /**
     * DbStore entries built by sendBroadcast are appended here under the same lock.
     */
    public final ArrayList pendingBroadcasts = new ArrayList();

    public LocalBroadcastManager(Context context) {
        this.context = context;
        // Bound to the main looper, so message 1 is handled on the main thread whichever thread
        // sent the broadcast.
        handler = new e_2(this, context.getMainLooper(), 2);
    }

    public static LocalBroadcastManager getInstance(Context context) {
        Object obj = lock;
        synchronized (obj) {
            if (instance == null) {
                // Keeps the application context, so the long-lived singleton never holds on to the
                // caller's own context.
                instance = new LocalBroadcastManager(context.getApplicationContext());
            }
            return instance;
        }
    }

    public final void registerReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        HashMap map = receiversByAction;
        synchronized (map) {
            // Each call creates a new record, so registering one receiver twice gives it two
            // records and two entries per action.
            ReceiverRecord record = new ReceiverRecord(intentFilter, broadcastReceiver);
            Object obj  = receiversByAction.get(broadcastReceiver);
            if (obj == null) {
                obj = new ArrayList(1);
                receiversByAction.put(broadcastReceiver, obj);
            }
            ((ArrayList) obj).add(record);
            String action = null;
            int count = intentFilter.countActions();
            int i = 0;
            // Only listed actions are indexed. A filter with no actions stays in the receiver map
            // but can never be matched, because sendBroadcast looks up by action alone.
            while (i < count) {
                action = intentFilter.getAction(i);
                ArrayList entries = (ArrayList) actionMap.get(action);
                if (entries == null) {
                    entries = new ArrayList(1);
                    actionMap.put(action, entries);
                }
                entries.add(record);
                i = i + 1;
            }
        }
    }

    public final void sendBroadcast(Intent intent) {
        synchronized (receiversByAction) {
            String action = intent.getAction();
            // Resolves the MIME type through the content resolver, so filters that declare data
            // types can be matched.
            String type = intent.resolveTypeIfNeeded(context.getContentResolver());
            Uri data = intent.getData();
            String scheme = intent.getScheme();
            Set categories = intent.getCategories();
            // Intent.FLAG_DEBUG_LOG_RESOLUTION
            boolean debug = (intent.getFlags() & 8) != 0;
            if (debug) {
                intent.toString();
            }

            // Only records registered under exactly this action are considered. An action with no
            // registrations yields null and nothing is queued.
            ArrayList records = (ArrayList)actionMap.get(intent.getAction());
            if (records != null) {
                if (debug) {
                    records.toString();
                }
                ArrayList receivers = null;
                for (int i = 0; i < records.size(); ++i) {
                    ReceiverRecord record = (ReceiverRecord)records.get(i);
                    if (debug) {
                        Objects.toString(record.filter);
                    }
                    // The removed flag stops a record from being collected twice. This happens if
                    // its filter lists the same action twice, so the record appears twice in one
                    // list.
                    if (!record.removed) {
                        // IntentFilter.match returns a negative code on mismatch and a
                        // non-negative match category on success.
                        int match = record.filter.match(action, type, scheme, data, categories, "LocalBroadcastManager");
                        if (match >= 0) {
                            if (debug) {
                                Integer.toHexString(match);
                            }
                            if (receivers == null) {
                                receivers = new ArrayList();
                            }
                            receivers.add(record);
                            record.removed = true;
                        }
                    }
                }
                if (receivers != null) {
                    // Clears the collection marks after the pass, so the same records can match
                    // the next broadcast.
                    for (int i = 0; i < receivers.size(); ++i) {
                        ReceiverRecord record = (ReceiverRecord)receivers.get(i);
                        record.removed = false;
                    }
                    pendingBroadcasts.add(new DbStore(intent, receivers, 2));
                    // Posts only when no message 1 is already queued. Several sends before the
                    // handler runs share one message while their entries build up in
                    // pendingBroadcasts.
                    if (!handler.hasMessages(1)) {
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        }
    }

    public final void unregisterReceiver(BroadcastReceiver broadcastReceiver) {
        HashMap map = receiversByAction;
        synchronized (map) {
            // Removing the receiver first makes a second unregister call for the same receiver
            // return here without doing anything.
            ArrayList records = (ArrayList)this.receiversByAction.remove(broadcastReceiver);
            if (records == null) {
                return;
            }

            for(int i = records.size() - 1; i >= 0; --i) {
                ReceiverRecord record = (ReceiverRecord)records.get(i);
                record.dead = true;

                for(int i2 = 0; i2 < record.filter.countActions(); ++i2) {
                    String action = record.filter.getAction(i2);
                    ArrayList entries = (ArrayList)this.actionMap.get(action);
                    if (entries != null) {
                        for(int i3 = entries.size() - 1; i3 >= 0; --i3) {
                            ReceiverRecord entry = (ReceiverRecord)entries.get(i3);
                            // Compares by identity and removes every record of this receiver from
                            // the action list, including records that came from its other
                            // registrations.
                            if (entry.receiver == broadcastReceiver) {
                                entry.dead = true;
                                entries.remove(i3);
                            }
                        }

                        // Drops action keys with no records left, so the map does not keep growing
                        // with empty lists.
                        if (entries.size() <= 0) {
                            this.actionMap.remove(action);
                        }
                    }
                }
            }
        }
    }
}

// Stand-in for Realm's io.realm.RealmAsyncTask: handle of a transaction running on a background thread.
package io.realm;

import java.util.concurrent.Future;

public class RealmAsyncTask {

    private final Future<?> future;
    private volatile boolean cancelled;

    RealmAsyncTask(Future<?> future) {
        this.future = future;
    }

    /** Stops the transaction if it has not run yet; its callbacks are then never delivered. */
    public void cancel() {
        cancelled = true;
        future.cancel(true);
    }

    public boolean isCancelled() {
        return cancelled;
    }
}

/*
 * Mutable holder of a value, a count and a timestamp, tied to a LockToken that is fixed at
 * construction.
 */
package app.core;

final class ResultHolder {
    public Object value;
    public int count;
    public long timestamp;
    public final LockToken lock;

    ResultHolder() {
        this.lock = LockToken.create();

    }

    ResultHolder(LockToken lock) {
        // A null token is rejected here. The no-argument constructor creates a fresh token
        // instead.
        if (lock == null) {
            throw new NullPointerException();
        } else {
            this.lock = lock;
        }
    }

}

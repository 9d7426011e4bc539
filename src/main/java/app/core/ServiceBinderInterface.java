/*
 * Marker interface for binder-backed service types that adds no members to IInterface.
 */
package app.core;

import android.os.IInterface;

public interface ServiceBinderInterface extends IInterface {
}

/*
 * Holds one app's identifiers, counters and timestamps in plain fields, with appId and
 * measurementHost fixed at construction and every other field reachable through a getter and a
 * setter. The one piece of state shared across all members is the changed flag. String setters
 * compare with ValueUtils.sameString, long and boolean setters with !=, analyticsEnabled with
 * ValueUtils.sameBoolean and the event-name list with ValueUtils.sameList. Three setters fold
 * empty strings to null first and setBundleIndex rejects negatives. advanceBundleIndex and
 * takePendingReferrer change state without taking a new value from the caller.
 */
package app.core;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-app measurement record used only on the worker thread. Every accessor first calls
 * checkOnWorkerThread. A setter raises changed only when the stored value differs, so callers can
 * test isChanged, persist the record, then call clearChanged.
 */
final class AppMeasurementState {
    /**
     * Checked non-empty in the constructor and never reassigned; it is also the id passed through
     * MeasurementLog.safeAppId when advanceBundleIndex wraps.
     */
    private final String appId;
    private String appInstanceId;
    private String appVersion;
    /**
     * Starts false; setters and advanceBundleIndex can only raise it, and clearChanged is the only
     * code that lowers it.
     */
    private boolean changed;
    private String firebaseId;
    private String firebaseInstanceId;
    private String installerPackage;
    /**
     * Supplies both the scheduler whose worker-thread check each accessor calls and the logger
     * used on bundle-index overflow; never replaced after construction.
     */
    private final MeasurementHost measurementHost;
    private String referrerUrl;
    /**
     * Long fields such as this one start at 0 and boolean fields at false, so a getter called
     * before its setter returns those defaults.
     */
    private long totalEvents;
    private String userId;
    /**
     * Starts null until setAnalyticsEnabled stores a value.
     */
    private Boolean analyticsEnabled;
    private String ownerId;
    private String pendingReferrer;
    private long lastUploadTime;
    private long lastSessionTime;
    private long firstOpenTime;
    private boolean firstRunFlag;
    private long sessionId;
    private long lastLaunchTime;
    /**
     * Null until setEventNames stores a copy; the copy belongs to this record, but getEventNames
     * hands that same copy out.
     */
    private List<String> eventNames;
    private long lastActiveTime;
    private long lastEventTime;
    private long installTime;
    private long sessionCount;
    private long sessionStartTime;
    private long sessionEndTime;
    /**
     * setBundleIndex accepts any non-negative long, including one above Integer.MAX_VALUE; such a
     * value is reset to 0 by the next advanceBundleIndex.
     */
    private long bundleIndex;
    private long lastDeepLinkTime;
    private long lastAppExitTime;
    private long ignored;
    private boolean trackingEnabled;
    private boolean ignoredFlag;

    @WorkerThread
    AppMeasurementState(MeasurementHost host, String appId) {
        // checkNotNull and checkNotEmpty throw before any field is assigned, so a null host or an
        // empty or null appId never yields a record.
        Preconditions.checkNotNull(host);
        Preconditions.checkNotEmpty(appId);
        this.measurementHost = host;
        this.appId = appId;
        // Unlike the accessors, the thread check here comes after the arguments are validated and
        // stored.
        host.getScheduler().checkOnWorkerThread();
    }

    /**
     * True once any setter has stored a different value since construction or the last
     * clearChanged. Reading does not reset it.
     */
    @WorkerThread
    public boolean isChanged() {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        return this.changed;
    }

    @WorkerThread
    public void clearChanged() {
        // Lowers the flag whatever edits came before, so it belongs after the record has been
        // persisted; calling it earlier would hide pending edits from the next isChanged.
        this.measurementHost.getScheduler().checkOnWorkerThread();
        this.changed = false;
    }

    @WorkerThread
    public String getAppId() {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        return this.appId;
    }

    @WorkerThread
    public String getUserId() {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        return this.userId;
    }

    @WorkerThread
    public void setUserId(String value) {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        // changed is or-ed in, so storing an equal value later cannot clear a mark left by an
        // earlier setter.
        this.changed |= !ValueUtils.sameString(this.userId, value);
        this.userId = value;
    }

    @WorkerThread
    public String getInstallerPackage() {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        return this.installerPackage;
    }

    @WorkerThread
    public void setInstallerPackage(String value) {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        // Empty strings are stored as null, so setting "" over null leaves changed false and the
        // getter never returns "".
        if (TextUtils.isEmpty(value)) {
            value = null;
        }

        this.changed |= !ValueUtils.sameString(this.installerPackage, value);
        this.installerPackage = value;
    }

    @WorkerThread
    public String getReferrerUrl() {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        return this.referrerUrl;
    }

    @WorkerThread
    public void setReferrerUrl(String value) {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        // Same empty-to-null rule as setInstallerPackage.
        if (TextUtils.isEmpty(value)) {
            value = null;
        }

        this.changed |= !ValueUtils.sameString(this.referrerUrl, value);
        this.referrerUrl = value;
    }

    @WorkerThread
    public String getAppVersion() {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        return this.appVersion;
    }

    @WorkerThread
    public void setAppVersion(String value) {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        // Same empty-to-null rule as setInstallerPackage.
        if (TextUtils.isEmpty(value)) {
            value = null;
        }

        this.changed |= !ValueUtils.sameString(this.appVersion, value);
        this.appVersion = value;
    }

    @WorkerThread
    public String getOwnerId() {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        return this.ownerId;
    }

    @WorkerThread
    public void setOwnerId(String value) {
        // Unlike setInstallerPackage, an empty string is stored as given rather than folded to
        // null.
        this.measurementHost.getScheduler().checkOnWorkerThread();
        this.changed |= !ValueUtils.sameString(this.ownerId, value);
        this.ownerId = value;
    }

    @WorkerThread
    public String getFirebaseId() {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        return this.firebaseId;
    }

    @WorkerThread
    public void setFirebaseId(String value) {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        this.changed |= !ValueUtils.sameString(this.firebaseId, value);
        this.firebaseId = value;
    }

    @WorkerThread
    public long getSessionId() {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        return this.sessionId;
    }

    @WorkerThread
    public void setSessionId(long value) {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        // Example: with sessionId 5, setSessionId(5) leaves changed as it was, while
        // setSessionId(6) raises it.
        this.changed |= this.sessionId != value;
        this.sessionId = value;
    }

    @WorkerThread
    public long getFirstOpenTime() {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        return this.firstOpenTime;
    }

    @WorkerThread
    public void setFirstOpenTime(long value) {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        this.changed |= this.firstOpenTime != value;
        this.firstOpenTime = value;
    }

    @WorkerThread
    public String getAppInstanceId() {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        return this.appInstanceId;
    }

    @WorkerThread
    public void setAppInstanceId(String value) {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        // Stored as given with no empty-to-null folding, as in setUserId, setFirebaseId,
        // setFirebaseInstanceId and setPendingReferrer.
        this.changed |= !ValueUtils.sameString(this.appInstanceId, value);
        this.appInstanceId = value;
    }

    @WorkerThread
    public long getLastSessionTime() {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        return this.lastSessionTime;
    }

    @WorkerThread
    public void setLastSessionTime(long value) {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        this.changed |= this.lastSessionTime != value;
        this.lastSessionTime = value;
    }

    @WorkerThread
    public String getFirebaseInstanceId() {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        return this.firebaseInstanceId;
    }

    @WorkerThread
    public void setFirebaseInstanceId(String value) {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        this.changed |= !ValueUtils.sameString(this.firebaseInstanceId, value);
        this.firebaseInstanceId = value;
    }

    @WorkerThread
    public long getTotalEvents() {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        return this.totalEvents;
    }

    @WorkerThread
    public void setTotalEvents(long value) {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        // Any long is stored, negatives included; only setBundleIndex enforces a lower bound.
        this.changed |= this.totalEvents != value;
        this.totalEvents = value;
    }

    @WorkerThread
    public long getSessionCount() {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        return this.sessionCount;
    }

    @WorkerThread
    public void setSessionCount(long value) {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        this.changed |= this.sessionCount != value;
        this.sessionCount = value;
    }

    @WorkerThread
    public long getLastUploadTime() {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        return this.lastUploadTime;
    }

    @WorkerThread
    public void setLastUploadTime(long value) {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        this.changed |= this.lastUploadTime != value;
        this.lastUploadTime = value;
    }

    @WorkerThread
    public boolean getIgnoredFlag() {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        return this.ignoredFlag;
    }

    @WorkerThread
    public void setIgnoredFlag(boolean value) {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        // Example: with ignoredFlag false, setIgnoredFlag(false) adds nothing to changed; only a
        // flip to true raises it.
        this.changed |= this.ignoredFlag != value;
        this.ignoredFlag = value;
    }

    @WorkerThread
    public void setBundleIndex(long value) {
        // valid is false exactly when value is negative. It is checked before the thread check and
        // before any field changes.
        boolean valid = true;
        if (value < 0L) {
            valid = false;
        }

        // Example: setBundleIndex(-1) throws IllegalArgumentException from checkArgument and
        // leaves the record as it was, while setBundleIndex(0) passes.
        Preconditions.checkArgument(valid);
        this.measurementHost.getScheduler().checkOnWorkerThread();
        this.changed |= this.bundleIndex != value;
        this.bundleIndex = value;
    }

    @WorkerThread
    public long getBundleIndex() {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        return this.bundleIndex;
    }

    @WorkerThread
    public long getLastDeepLinkTime() {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        return this.lastDeepLinkTime;
    }

    @WorkerThread
    public void setLastDeepLinkTime(long value) {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        this.changed |= this.lastDeepLinkTime != value;
        this.lastDeepLinkTime = value;
    }

    @WorkerThread
    public long getLastActiveTimeValue() {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        return this.lastActiveTime;
    }

    @WorkerThread
    public void setLastActiveTime(long value) {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        this.changed |= this.lastActiveTime != value;
        this.lastActiveTime = value;
    }

    @WorkerThread
    public void advanceBundleIndex() {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        // The index wraps to 0 once it would pass Integer.MAX_VALUE, so it stays within int range;
        // Integer.MAX_VALUE advances to 0 and logs a warning.
        long next = this.bundleIndex + 1L;
        if (next > Integer.MAX_VALUE) {
            // The warning carries the id through MeasurementLog.safeAppId rather than the raw
            // appId.
            this.measurementHost.getLogger().warn().log("Bundle index overflow. appId", MeasurementLog.safeAppId(this.appId));
            next = 0L;
        }

        // Marked changed without comparing old and new, unlike the setters.
        this.changed = true;
        // Example: bundleIndex 7 becomes 8; bundleIndex 2147483647 gives next 2147483648, which
        // exceeds Integer.MAX_VALUE and is reset to 0.
        this.bundleIndex = next;
    }

    @WorkerThread
    public long getInstallTime() {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        return this.installTime;
    }

    @WorkerThread
    public void setInstallTime(long value) {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        this.changed |= this.installTime != value;
        this.installTime = value;
    }

    @WorkerThread
    public long getLastEventTime() {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        return this.lastEventTime;
    }

    @WorkerThread
    public void setLastEventTime(long value) {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        this.changed |= this.lastEventTime != value;
        this.lastEventTime = value;
    }

    @WorkerThread
    public long getIgnoredTime() {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        return this.ignored;
    }

    @WorkerThread
    public void setIgnoredTime(long value) {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        this.changed |= this.ignored != value;
        this.ignored = value;
    }

    @WorkerThread
    public long getSessionStartTime() {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        return this.sessionStartTime;
    }

    @WorkerThread
    public void setSessionStartTime(long value) {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        // No order is enforced between sessionStartTime and sessionEndTime; each setter compares
        // and stores only its own field.
        this.changed |= this.sessionStartTime != value;
        this.sessionStartTime = value;
    }

    @WorkerThread
    public long getSessionEndTime() {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        return this.sessionEndTime;
    }

    @WorkerThread
    public void setSessionEndTime(long value) {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        this.changed |= this.sessionEndTime != value;
        this.sessionEndTime = value;
    }

    @WorkerThread
    public long getLastAppExitTime() {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        return this.lastAppExitTime;
    }

    @WorkerThread
    public void setLastAppExitTime(long value) {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        this.changed |= this.lastAppExitTime != value;
        this.lastAppExitTime = value;
    }

    @WorkerThread
    public String getPendingReferrer() {
        // Reads without clearing, unlike takePendingReferrer.
        this.measurementHost.getScheduler().checkOnWorkerThread();
        return this.pendingReferrer;
    }

    @WorkerThread
    public String takePendingReferrer() {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        // Hands back the current value and clears it through setPendingReferrer, so change
        // tracking applies. A second call returns null.
        String value = this.pendingReferrer;
        this.setPendingReferrer(null);
        // The old value was read before the clear, so the caller still receives the referrer that
        // was pending.
        return value;
    }

    @WorkerThread
    public void setPendingReferrer(String value) {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        this.changed |= !ValueUtils.sameString(this.pendingReferrer, value);
        this.pendingReferrer = value;
    }

    @WorkerThread
    public long getLastLaunchTime() {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        return this.lastLaunchTime;
    }

    @WorkerThread
    public void setLastLaunchTime(long value) {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        this.changed |= this.lastLaunchTime != value;
        this.lastLaunchTime = value;
    }

    @WorkerThread
    public boolean getFirstRunFlag() {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        return this.firstRunFlag;
    }

    @WorkerThread
    public void setFirstRunFlag(boolean value) {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        this.changed |= this.firstRunFlag != value;
        this.firstRunFlag = value;
    }

    @WorkerThread
    public boolean isTrackingEnabled() {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        return this.trackingEnabled;
    }

    @WorkerThread
    public void setTrackingEnabled(boolean value) {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        this.changed |= this.trackingEnabled != value;
        this.trackingEnabled = value;
    }

    @WorkerThread
    public Boolean getAnalyticsEnabled() {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        return this.analyticsEnabled;
    }

    @WorkerThread
    public void setAnalyticsEnabled(Boolean value) {
        // Boxed, so null is held as a third state beside true and false.
        this.measurementHost.getScheduler().checkOnWorkerThread();
        // sameBoolean decides equality among null, true and false; the field then takes the
        // argument as given.
        this.changed |= !ValueUtils.sameBoolean(this.analyticsEnabled, value);
        this.analyticsEnabled = value;
    }

    @Nullable
    @WorkerThread
    public List<String> getEventNames() {
        // Returns the stored list itself, not a copy. Editing it alters this record without
        // raising changed.
        this.measurementHost.getScheduler().checkOnWorkerThread();
        return this.eventNames;
    }

    @WorkerThread
    public void setEventNames(@Nullable List<String> value) {
        this.measurementHost.getScheduler().checkOnWorkerThread();
        // Copies only when the lists differ, so later edits to the caller's list do not reach this
        // record. An equal list keeps the existing copy and leaves changed untouched.
        if (!ValueUtils.sameList(this.eventNames, value)) {
            this.changed = true;
            // A null argument stores null rather than an empty list, so getEventNames can return
            // null again after a list was held.
            this.eventNames = value != null ? new ArrayList<>(value) : null;
        }

    }
}

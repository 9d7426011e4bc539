/*
 * Handles a screen transition for a ScreenTracker. It may end the tracked screen, then logs an
 * automatic screen-view event when the new screen differs from the previous one, and finally makes
 * the new screen current. The event params carry the new screen plus the previous screen's name,
 * class and id. Pending engagement time is added only when the tracked screen was just ended under
 * the enabled feature.
 */
package app.core;

import android.os.Bundle;

final class ScreenEventDispatchTask implements Runnable {
   private final ScreenTracker owner;
   private final boolean isForced;
   private final ScreenInfo previousEvent;
   private final ScreenInfo currentEvent;

   ScreenEventDispatchTask(ScreenTracker owner, boolean isForced, ScreenInfo previousEvent, ScreenInfo currentEvent) {
      this.owner = owner;
      this.isForced = isForced;
      this.previousEvent = previousEvent;
      this.currentEvent = currentEvent;
   }

   @Override
   public final void run() {
      // Only set in the feature-enabled branch; the other branch ends the screen without setting
      // it, so no engagement time is attached there.
      boolean endedCurrentScreen = false;
      if (this.owner.config().isFeatureEnabled(this.owner.appInfo().getAppId())) {
         if (this.isForced && this.owner.currentScreen != null) {
            endedCurrentScreen = true;
         }

         if (endedCurrentScreen) {
            ScreenTracker.endScreen(this.owner, this.owner.currentScreen, true);
         }
      } else if (this.isForced && this.owner.currentScreen != null) {
         ScreenTracker.endScreen(this.owner, this.owner.currentScreen, true);
      }

      boolean screenChanged;
      // A null previous event always counts as a change; otherwise the id, class and name must all
      // match to skip the event.
      if (this.previousEvent != null && this.previousEvent.screenId == this.currentEvent.screenId && ObjectUtils.equal(this.previousEvent.screenClass, this.currentEvent.screenClass) && ObjectUtils.equal(this.previousEvent.screenName, this.currentEvent.screenName)) {
         screenChanged = false;
      } else {
         screenChanged = true;
      }

      if (screenChanged) {
         Bundle params = new Bundle();
         ScreenTracker.putScreenParams(this.currentEvent, params, true);
         if (this.previousEvent != null) {
            if (this.previousEvent.screenName != null) {
               params.putString("_pn", this.previousEvent.screenName);
            }

            params.putString("_pc", this.previousEvent.screenClass);
            params.putLong("_pi", this.previousEvent.screenId);
         }

         if (this.owner.config().isFeatureEnabled(this.owner.appInfo().getAppId()) && endedCurrentScreen) {
            long engagementTime = this.owner.engagementState().pendingTime.get();
            if (engagementTime > 0L) {
               this.owner.bundles().putEngagementTime(params, engagementTime);
            }
         }

         this.owner.events().logEvent("auto", "_vs", params);
      }

      // Updated even when no event is logged.
      this.owner.currentScreen = this.currentEvent;
      this.owner.screenState().setCurrentScreen(this.currentEvent);
   }
}

/*
 * Stands in for LocalActivityManager under Robolectric, so each tab id gets one ActivityController
 * that is built and created on its first start and reused after that. The controllers map, the
 * current id and its resumed flag are shared state. startActivity pauses the previous tab before
 * switching current, then resumes only the new one, so this class keeps at most one tab resumed at
 * a time. The child is attached to its parent through a one-shot lifecycle callback that runs
 * before onCreate.
 */
package it.evvobex.piulibripiuliberi.host;

import android.app.Activity;
import android.app.Application;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

/**
 * The host's part: starts each tab's activity with Robolectric's ActivityController, embedded in
 * its parent as Android does (mParent set and the window contained before onCreate), and keeps
 * the shown tab's activity resumed with its parent.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
	@RealObject
	private LocalActivityManager realManager;

	/**
	 * Keyed by tab id. No entry is ever removed here, so a tab's activity and its state survive
	 * switching away from it.
	 */
	private final HashMap<String, ActivityController<? extends Activity>> controllers = new HashMap<>();
	private String current;
	/**
	 * Guards against resuming or pausing the current controller twice when dispatchResume or
	 * dispatchPause is called repeatedly.
	 */
	private boolean currentResumed;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		ActivityController<? extends Activity> controller = controllers.get(id);
		if (controller == null) {
			// The intent must be explicit, because the activity class comes from its component's
			// class name.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			controller = Robolectric.buildActivity(type, intent);
			// This must run before create(), because the hook it installs acts in
			// onActivityPreCreated.
			embed(controller.get());
			controller.create().start().postCreate(null);
			controllers.put(id, controller);
		}
		// Starting the tab that is already shown skips the pause. Switching tabs pauses the old
		// tab while current still names it.
		if (!id.equals(current)) {
			dispatchPause(false);
			current = id;
		}
		dispatchResume();
		return controller.get().getWindow();
	}

	private void embed(Activity child) {
		// Reads, by reflection, the host activity that the real manager was built with.
		Activity parent = ReflectionHelpers.getField(realManager, "mParent");
		Application application = parent.getApplication();
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityPreCreated(Activity activity, Bundle state) {
				// Other activities created in the meantime are ignored. The callback unregisters
				// itself after the first match, so it fires only once.
				if (activity != child) return;
				ReflectionHelpers.setField(Activity.class, child, "mParent", parent);
				child.getWindow().setContainer(parent.getWindow());
				application.unregisterActivityLifecycleCallbacks(this);
			}

			public void onActivityCreated(Activity activity, Bundle state) { }
			public void onActivityStarted(Activity activity) { }
			public void onActivityResumed(Activity activity) { }
			public void onActivityPaused(Activity activity) { }
			public void onActivityStopped(Activity activity) { }
			public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
			public void onActivityDestroyed(Activity activity) { }
		});
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> controller = controllers.get(id);
		return controller == null ? null : controller.get();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return current == null ? null : getActivity(current);
	}

	@Implementation
	protected void dispatchResume() {
		if (current != null && !currentResumed) {
			controllers.get(current).resume();
			currentResumed = true;
		}
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		// The finishing flag is ignored, so a tab is only ever paused and is never stopped or
		// destroyed here.
		if (current != null && currentResumed) {
			controllers.get(current).pause();
			currentResumed = false;
		}
	}
}

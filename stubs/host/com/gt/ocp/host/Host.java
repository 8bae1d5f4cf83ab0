/*
 * Stand-in for the phone's system part of running the app, inside Robolectric: it starts the
 * launcher activity from the manifest, runs each service and activity that the app starts by
 * intent (resolved through the manifest), runs the app's background tasks, keeps the back stack,
 * and prints each screen it reaches with the texts it shows.
 */
package com.gt.ocp.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gt.ocp.data.util.IabHelper;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class Host {

	private final Application app = RuntimeEnvironment.getApplication();
	private final PrintStream out;
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	private final AtomicInteger tasks = new AtomicInteger();
	private final Set<Thread> threadsBefore = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
	private final List<Activity> reached = new ArrayList<Activity>();
	private int startId = 0;
	private Dialog printedDialog;

	/** out: where the screens are printed, or null for none. */
	public Host(PrintStream out) {
		this.out = out;
		// Each task runs on a new thread of its own, so several can run at once; Android's
		// AsyncTask.execute() runs them one after another on a serial executor.
		ShadowPausedAsyncTask.overrideExecutor(runnable -> {
			tasks.incrementAndGet();
			new Thread(() -> {
				try {
					runnable.run();
				} finally {
					tasks.decrementAndGet();
				}
			}, "host-task").start();
		});
	}

	/** Starts the manifest's MAIN/LAUNCHER activity; settle() then runs what it starts. */
	public Activity launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		startActivity(main);
		return top();
	}

	/** Runs what the app started until nothing is left to do, and gives the screen on top. */
	public Activity settle() {
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			// Read before the idle: a background thread that has ended has posted all its work.
			boolean busy = busy();
			shadowOf(Looper.getMainLooper()).idle();
			Intent service = shadowOf(app).getNextStartedService();
			if (service != null) {
				startService(service);
				continue;
			}
			Intent activity = shadowOf(app).getNextStartedActivity();
			if (activity != null) {
				startActivity(activity);
				continue;
			}
			if (closeFinished()) {
				continue;
			}
			if (busy) {
				sleep();
				continue;
			}
			printDialog();
			return top();
		}
		throw new IllegalStateException("The app did not settle in 60 s");
	}

	/** Presses Back on the screen on top. */
	public Activity back() {
		top().onBackPressed();
		return settle();
	}

	/** The user leaves the app (home) and comes back to the screen on top. */
	public Activity leaveAndReturn() {
		stack.get(stack.size() - 1).pause().stop().restart().resume();
		return settle();
	}

	/** Clicks a view and runs what follows. */
	public Activity click(View view) {
		view.performClick();
		return settle();
	}

	/** Every screen started so far, in order. */
	public List<Activity> reached() {
		return reached;
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** The dialog shown last of those still showing, or null. */
	public static Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** The texts of the visible text views below a view, one a line. */
	public static String texts(View view) {
		StringBuilder texts = new StringBuilder();
		collect(view, texts);
		return texts.toString();
	}

	public static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString().trim();
			if (text.length() > 0) {
				texts.append(text).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	private void startService(Intent intent) {
		ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
		if (info == null) {
			throw new IllegalStateException("No service for " + intent);
		}
		String name = info.serviceInfo.name;
		ServiceController<? extends Service> controller = services.get(name);
		// A service is created once per class name and kept for the test, so a later start only
		// delivers another command to the same instance; Android destroys a service that has
		// stopped itself and calls onCreate on a new one.
		if (controller == null) {
			controller = Robolectric.buildService(classOf(name, Service.class), intent).create();
			services.put(name, controller);
		}
		controller.withIntent(intent).startCommand(0, ++startId);
	}

	/** Starts an activity as the app would, and runs what follows. */
	public Activity start(Intent intent) {
		startActivity(intent);
		return settle();
	}

	private void startActivity(Intent intent) {
		String name;
		if (intent.getComponent() != null) {
			name = intent.getComponent().getClassName();
		} else {
			List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent,
					intent.hasCategory(Intent.CATEGORY_LAUNCHER) ? 0 : PackageManager.MATCH_DEFAULT_ONLY);
			if (found.isEmpty() && IabHelper.ACTION_PURCHASE.equals(intent.getAction())) {
				// The store's purchase screen: the user completes it, and the store answers OK.
				shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtras(intent));
				return;
			}
			if (found.isEmpty()) {
				throw new IllegalStateException("No activity for " + intent);
			}
			// When several activities match, the first one is taken; Android asks the user to
			// choose unless one of them is the default.
			name = found.get(0).activityInfo.name;
		}
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = 0; i < stack.size(); i++) {
				if (stack.get(i).get().getClass().getName().equals(name)) {
					while (stack.size() > i) {
						ActivityController<? extends Activity> cleared = stack.remove(stack.size() - 1);
						cleared.get().finish();
						end(cleared);
					}
					break;
				}
			}
		}
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null && !below.get().isFinishing()) {
			below.pause();
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(classOf(name, Activity.class), intent).setup();
		stack.add(controller);
		reached.add(controller.get());
		if (below != null && !below.get().isFinishing()) {
			below.stop();
		}
		print(controller.get());
	}

	/** Ends finished activities; the one that comes back on top is restarted. */
	private boolean closeFinished() {
		boolean closed = false;
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).get().isFinishing()) {
				boolean wasTop = i == stack.size() - 1;
				end(stack.remove(i));
				closed = true;
				if (wasTop && !stack.isEmpty() && !top().isFinishing()) {
					stack.get(stack.size() - 1).restart().resume();
					print(top());
				}
			}
		}
		return closed;
	}

	private static void end(ActivityController<? extends Activity> controller) {
		Activity activity = controller.get();
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	/**
	 * Tasks are counted before and after the threads are looked at: a thread that hands its work
	 * on to a task has counted it before it ends, and a task that starts a thread does so before
	 * it is uncounted.
	 */
	private boolean busy() {
		if (tasks.get() > 0) {
			return true;
		}
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.isAlive() && !threadsBefore.contains(thread)
					&& thread.getName().matches("Thread-\\d+")) {
				return true;
			}
		}
		return tasks.get() > 0;
	}

	private void print(Activity activity) {
		if (out == null) {
			return;
		}
		shadowOf(Looper.getMainLooper()).idle();
		out.println("== " + activity.getClass().getSimpleName());
		out.print(texts(activity));
		printDialog();
	}

	private void printDialog() {
		Dialog dialog = dialog();
		if (out != null && dialog != null && dialog != printedDialog) {
			printedDialog = dialog;
			out.println("-- dialog");
			out.print(texts(dialog.getWindow().getDecorView()));
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> Class<? extends T> classOf(String name, Class<T> type) {
		try {
			return (Class<? extends T>) Class.forName(name).asSubclass(type);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void sleep() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}

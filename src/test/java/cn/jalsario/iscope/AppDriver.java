package cn.jalsario.iscope;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import cn.jalsario.iscope.view.IScopeControlPanel;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Plays Android's part for the tests and the start: starts each screen the app asks for, stops
 * the one before it, runs the main looper, and gives the control panel its surface after layout.
 */
public final class AppDriver {

    private ActivityController<? extends Activity> controller;

    public AppDriver() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    public Activity current() {
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T start(Class<T> screen) {
        return (T) start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class
                    .forName(intent.getComponent().getClassName());
            controller = Robolectric.buildActivity(screen, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        idle(0);
        IScopeControlPanel panel = panel();
        if (panel != null) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(panel).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
            holder.emitSurfaceChanged(PixelFormat.RGBA_8888, panel.getWidth(), panel.getHeight());
        }
        return current();
    }

    /** The intent of the screen the app started last, or null. */
    public Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The class name of the screen the app started last, or null. */
    public String nextScreen() {
        Intent intent = nextIntent();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Follows the app to the screen it started, as Android would; null when it started none. */
    public Activity next() {
        Intent intent = nextIntent();
        return intent == null ? null : follow(intent);
    }

    /** Stops the current screen, as Android would, and starts the one intent names. */
    public Activity follow(Intent intent) {
        IScopeControlPanel panel = panel();
        if (panel != null) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(panel).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceDestroyed(holder);
            }
        }
        controller.pause().stop();
        if (current().isFinishing()) {
            controller.destroy();
        }
        return start(intent);
    }

    /** The control panel of the current screen, or null where it has none. */
    public IScopeControlPanel panel() {
        if (controller == null) {
            return null;
        }
        ViewGroup content = current().findViewById(android.R.id.content);
        View child = content.getChildCount() > 0 ? content.getChildAt(0) : null;
        return child instanceof IScopeControlPanel ? (IScopeControlPanel) child : null;
    }

    /** A finger put down and lifted at x, y on the control panel. */
    public void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    public void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        panel().onTouchEvent(event);
        event.recycle();
    }

    /** Runs the main looper's due work, its clock moved on by millis. */
    public void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until condition holds or millis of real time have passed. */
    public boolean await(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
            idle(20);
        }
        return true;
    }
}

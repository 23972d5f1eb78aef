package cn.jalsario.iscope;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.jalsario.iscope.activity.ConnectingActivity;
import cn.jalsario.iscope.activity.MainActivity;
import cn.jalsario.iscope.activity.R;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric: launches MainActivity and lets the main looper run for
 * -Dseconds (default 20), printing each screen the app goes to. -Dtaps lists what a user taps,
 * each once the screen has it and has been still for a second: a view id (img_yellow_car) or a
 * point x,y on the control panel (730,50 is the start button).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        Deque<String> taps = new ArrayDeque<>(Arrays.asList(System.getProperty("taps", "").trim().split("\\s+")));
        taps.remove("");
        long end = System.currentTimeMillis() + 1000 * Long.getLong("seconds", 20);
        report(app.start(MainActivity.class));
        long still = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            app.idle(100);
            Intent intent = app.nextIntent();
            if (intent != null && intent.getComponent() == null) {
                System.out.println("opens a viewer: " + intent.getData() + " " + intent.getType());
            } else if (intent != null) {
                report(app.follow(intent));
                still = System.currentTimeMillis();
            } else if (!taps.isEmpty() && System.currentTimeMillis() - still > 1000
                    && tap(app, taps.peek())) {
                taps.poll();
                still = System.currentTimeMillis();
            }
        }
        Activity last = app.current();
        if (last instanceof ConnectingActivity
                && ((ImageView) last.findViewById(R.id.imgconnectresult01)).getDrawable() != null) {
            System.out.println("connection failed: the failure images are shown; a tap retries");
        }
        System.out.println("ends on " + last.getClass().getSimpleName());
    }

    private static void report(Activity screen) {
        System.out.println("screen: " + screen.getClass().getSimpleName());
    }

    /** Taps item if the current screen has it. */
    private static boolean tap(AppDriver app, String item) {
        Activity screen = app.current();
        View view = screen.findViewById(screen.getResources().getIdentifier(item, "id", screen.getPackageName()));
        if (item.contains(",") ? app.panel() == null : view == null) {
            return false;
        }
        System.out.println("tap " + item);
        if (view != null) {
            view.performClick();
        } else {
            String[] xy = item.split(",");
            app.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
        }
        return true;
    }
}

package cn.jalsario.iscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.jalsario.iscope.activity.BaseActivity;
import cn.jalsario.iscope.activity.ConnectingActivity;
import cn.jalsario.iscope.activity.ControlActivity;
import cn.jalsario.iscope.activity.HelpActivity;
import cn.jalsario.iscope.activity.MainActivity;
import cn.jalsario.iscope.activity.ModeActivity;
import cn.jalsario.iscope.activity.R;
import cn.jalsario.iscope.util.ModeState;
import cn.jalsario.iscope.util.StreamConfig;
import cn.jalsario.mjpeg.stream.MjpegInputStream;

import com.sun.net.httpserver.HttpServer;

import device.DeviceStandIn;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final AppDriver app = new AppDriver();
    private HttpServer device;

    @After
    public void tearDown() {
        MjpegInputStream.initialize();
        BaseActivity.setConnection(null);
        if (device != null) {
            device.stop(0);
        }
    }

    @Test
    public void startHandsOverToTheConnectingScreen() {
        MainActivity main = app.start(MainActivity.class);
        app.idle(100);
        assertNull(app.nextIntent());
        app.idle(2000);
        assertEquals(ConnectingActivity.class.getName(), app.nextScreen());
        assertTrue(main.isFinishing());
    }

    @Test
    public void connectFailsThreeTimesThenATapRetries() throws Exception {
        ConnectingActivity connecting = app.start(ConnectingActivity.class);
        ImageView result = connecting.findViewById(R.id.imgconnectresult01);
        assertNull(result.getDrawable());
        // a tap while the poller runs starts no second one
        result.performClick();
        assertTrue("failure images after three tries",
                app.await(() -> result.getDrawable() != null, 12000));
        assertNull(app.nextIntent());

        device = DeviceStandIn.startHttp(new InetSocketAddress(StreamConfig.host, DeviceStandIn.HTTP_PORT));
        result.performClick();
        app.idle(0);
        assertNull(result.getDrawable());
        assertTrue(app.await(connecting::isFinishing, 5000));
        assertTrue(app.next() instanceof ModeActivity);
        assertNotNull(BaseActivity.getConnection().readFrame());
    }

    @Test
    public void modeChoiceOpensItsPanel() {
        ModeActivity mode = app.start(ModeActivity.class);
        mode.findViewById(R.id.img_yellow_car).performClick();
        assertTrue(ModeState.selectedMode.endsWith("MY"));
        assertTrue(app.next() instanceof ControlActivity);

        mode = app.start(ModeActivity.class);
        mode.findViewById(R.id.img_red_car).performClick();
        assertFalse(ModeState.selectedMode.endsWith("MY"));
        assertTrue(app.next() instanceof ControlActivity);
    }

    @Test
    public void helpPagesStayWithinThreeAndBackReturns() {
        ModeActivity mode = app.start(ModeActivity.class);
        mode.findViewById(R.id.img_info).performClick();
        HelpActivity help = (HelpActivity) app.next();
        Gallery pages = help.findViewById(R.id.helpGallery);
        help.findViewById(R.id.leftRtn).performClick();
        assertEquals(0, pages.getSelectedItemPosition());
        for (int i = 0; i < 3; i++) {
            help.findViewById(R.id.rightRtn).performClick();
        }
        assertEquals(2, pages.getSelectedItemPosition());
        help.findViewById(R.id.leftRtn).performClick();
        assertEquals(1, pages.getSelectedItemPosition());
        help.findViewById(R.id.backRtn).performClick();
        assertTrue(app.next() instanceof ModeActivity);
    }

    @Test
    public void exitDialogConfirmLeavesAndCancelStays() {
        ModeActivity mode = app.start(ModeActivity.class);
        mode.findViewById(R.id.img_back).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        app.idle(0);
        assertFalse(dialog.isShowing());
        assertFalse(mode.isFinishing());

        mode.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle(0);
        assertFalse(dialog.isShowing());
        assertTrue(mode.isFinishing());
    }
}

/*
 * Shows the connecting screen: a 500 ms timer cycles three four-frame image sets while a
 * ConnectionPoller thread runs. The timer thread only advances frameIndex and posts messages, and
 * ConnectingHandler, on the main thread, reads the package-private views, arrays and index to
 * redraw. A tap on any of the six images starts another poll unless ready or busy is set.
 */
package cn.jalsario.iscope.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.jalsario.iscope.util.StreamConfig;
import cn.jalsario.mjpeg.stream.MjpegInputStream;

import java.util.Timer;
import java.util.TimerTask;

public class ConnectingActivity extends BaseActivity implements View.OnClickListener {

	private Timer timer;
	private TimerTask animTask;
	
	int[] leftImages, rightImages, connectingImages;
	

	ImageView leftView, rightView, connectView;
	ImageView resultView1, resultView2;
	private ImageView wifiView;
	
	int frameIndex = 0;
	/**
	 * Created while the activity is constructed on the main thread, so its messages are handled
	 * there, where views may be touched.
	 */
	Handler handler = new ConnectingHandler(this);

	private Thread connectThread;

	private String resolutionQuery;

	private Context context;

	private String rateQuery;

	String streamUrl;


	boolean busy, ready;


	/**
	 * The null check keeps repeated calls from starting a second timer. The first frame is posted
	 * after 500 ms and then every 500 ms.
	 */
	private void startAnimation() {
		if (timer == null) {
			animTask = new AnimationTask(this);
			timer = new Timer();
			timer.schedule(animTask, 500, 500);
		}
	}

	/**
	 * Clearing timer lets startAnimation schedule again, since a cancelled Timer takes no new
	 * tasks.
	 */
	public final void stopAnimation() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (animTask != null) {
			animTask = null;
		}
	}

	@Override
	public void onClick(View view) {
		// No retry happens while either flag is set. Otherwise message 3 blanks the failure
		// images, the animation restarts if it was stopped, and a new poller thread starts.
		if (ready == true || busy == true) {
		} else {
			//retry connecting
			Message message = new Message();
			message.what = 3;
			handler.sendMessage(message);
			startAnimation();
			connectThread = new Thread(new ConnectionPoller(this));
			connectThread.start();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.connectlayout);
		resolutionQuery = "/videostream.cgi?resolution=";
		rateQuery = "&rate=";
		context = this;
		leftView = findViewById(R.id.imgconleft);
		rightView = findViewById(R.id.imgconright);
		connectView = findViewById(R.id.imgconnect);
		resultView1 = findViewById(R.id.imgconnectresult01);
		resultView2 = findViewById(R.id.imgconnectresult02);

		wifiView = findViewById(R.id.imgwificonnection);

		resultView1.setImageDrawable(null);
		resultView2.setImageDrawable(null);

		leftView.setOnClickListener(this);
		rightView.setOnClickListener(this);
		connectView.setOnClickListener(this);
		resultView1.setOnClickListener(this);
		resultView2.setOnClickListener(this);
		wifiView.setOnClickListener(this);

		leftImages = new int[] { R.drawable.imgleft0, R.drawable.imgleft1,
				R.drawable.imgleft2, R.drawable.imgleft3 };
		rightImages = new int[] { R.drawable.imgright0, R.drawable.imgright1,
				R.drawable.imgright2, R.drawable.imgright3};
		connectingImages = new int[] { R.drawable.imgconnecting0,
				R.drawable.imgconnecting1, R.drawable.imgconnecting2,
				R.drawable.imgconnecting3 };

		busy = false;
		ready = true;

		// With resolution 1 and rate 1 the URL ends in /videostream.cgi?resolution=1&rate=1.
		streamUrl = "http://" + StreamConfig.host
				+ resolutionQuery
				+ StreamConfig.resolution
				+ rateQuery
				+ StreamConfig.rate;
		System.out.println("connectactivity string = "+streamUrl);
		
		MjpegInputStream.initialize();
		startAnimation();
		connectThread = new Thread(new ConnectionPoller(this));
		connectThread.start();
	}
}

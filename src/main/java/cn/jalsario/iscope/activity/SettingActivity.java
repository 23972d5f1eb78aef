/*
 * Edits the device's Wi-Fi name and channel. onCreate fetches the current settings from the
 * device's /wconfig.cgi on a worker thread and fills the fields back on the main thread. The OK
 * button sends the new ssid and channel as query parameters to the same path, then opens the
 * connecting screen. The wifi receiver is registered only between onResume and onPause.
 */
package cn.jalsario.iscope.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import cn.jalsario.iscope.receiver.WifiStateReceiver;
import cn.jalsario.iscope.util.StreamConfig;

import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private EditText ssidInput;
	private Spinner channelSpinner;
	private Spinner framerateSpinner;
	private ImageView okButton;

	private String configPath;
	private String ssidParam;
	private String channelParam;
	private String queryPrefix;
	private String paramSeparator;
	private String lineBreak;
	private String ssid;
	String channel;
	String channelValues[];
	int[] framerateValues;
	int framerates[];
	String channelTag;
	String framerateTag;
	private String okTag;
	private String url;
	private DefaultHttpClient httpClient;
	private WifiStateReceiver wifiReceiver = new WifiStateReceiver();

	/**
	 * Matches ignoring case and falls back to index 0 when no entry matches or s is null, so the
	 * spinner gets a valid position for any non-empty array.
	 */
	private static int indexOfIgnoreCase(String[] values, String s) {
		for (int i = 0; i < values.length; i++)
			if (values[i].equalsIgnoreCase(s))
				return i;

		return 0;
	}

	/**
	 * Returns the response only for status 200. Any other status, or any exception while building
	 * the URI or running the request, gives null. Each call puts a new client in the httpClient
	 * field.
	 */
	private HttpResponse fetch(String urlString) {
		try {
			httpClient = new DefaultHttpClient();
			HttpGet request = new HttpGet(URI.create(urlString));
			HttpResponse httpResponse = httpClient.execute(request);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				return httpResponse;
			}
		} catch (Exception exception) {
	        System.out.println((new StringBuilder())
	        		.append("Setting Activity connect exception=")
	        		.append(exception.getMessage()).toString());
		}
		return null;
	}

	/**
	 * Returns the rest of the first item that starts with the prefix, ignoring case. An item equal
	 * to the prefix alone, like "ssid=", is skipped, and null means nothing matched.
	 */
	private static String valueAfterPrefix(String[] strings, String s) {
		for (int i = 0; i < strings.length; i++) {
			if (strings[i].length() > s.length()
					&& strings[i].substring(0, s.length())
							.equalsIgnoreCase(s)) {
				return strings[i].substring(s.length());
			}
		}
		return null;
	}

	/**
	 * Line breaks are removed from the whole body before splitting, so "ssid=cam\r\n&channel=6"
	 * becomes "ssid=cam&channel=6". Null means the request or the body read failed.
	 */
	private String fetchConfig() {
		String s = null;
		url = "http://" + StreamConfig.host + configPath;
		HttpResponse httpResponse = fetch(url);
		if (httpResponse != null) {
			String configs;
			try {
				configs = (EntityUtils.toString(httpResponse.getEntity()))
						.replaceAll(lineBreak, "");
			} catch (ParseException e) {
				e.printStackTrace();
				configs = null;
			} catch (IOException e) {
				e.printStackTrace();
				configs = null;
			}
			s = configs;
		}
		return s;
	}

	@Override
	public void onClick(View view) {
		// Only the view whose tag matches the OK tag resource acts; other taps are ignored.
		String tag = view.getTag().toString();
		if (tag.equalsIgnoreCase(okTag)) {
			// The SSID is URL encoded, so spaces and reserved characters reach the device intact.
			// Example: "…/wconfig.cgi?ssid=my%20cam&channel=6".
			url = "http://" + StreamConfig.host + configPath + queryPrefix + ssidParam
					+ Uri.encode(ssidInput.getText().toString()) + paramSeparator + channelParam
					+ channel;
			
			System.out.println("connstring["+url+"]");
			// Sent on its own thread, as Android allows no network calls on the main one. The result
			// is ignored; the connecting screen opens even if the request failed.
			String request = url;
			new Thread(() -> fetch(request)).start();
			Intent intent = new Intent(this, ConnectingActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settinglayout);
		// These pieces build both the read URL and the write URL, so they must be set before the
		// worker thread below starts.
		configPath = "/wconfig.cgi";
		ssidParam = "ssid=";
		channelParam = "channel=";
		queryPrefix = "?";
		paramSeparator = "&";
		lineBreak = "\r\n";
		ssidInput = findViewById(R.id.edittext_ssid);
		channelSpinner = findViewById(R.id.spinner_channel);
		framerateSpinner = findViewById(R.id.spinner_framerate);
		okButton = findViewById(R.id.imgokbtn);
		Resources resources = getResources();
		channelValues = resources.getStringArray(R.array.channel_value);
		framerateValues = resources.getIntArray(R.array.framerate_value);
		framerates = resources.getIntArray(R.array.framerate);

		channelTag = resources.getString(R.string.tag_channel);
		framerateTag = resources.getString(R.string.tag_framerate);
		okTag = resources.getString(R.string.tag_okbutton);
		channelSpinner
				.setOnItemSelectedListener(new SettingSpinnerListenerFirst(this));
		
		framerateSpinner
				.setOnItemSelectedListener(new SettingSpinnerListenerSecond(this));

		
		okButton.setOnClickListener(this);
		// The request runs on its own thread, as Android allows no network calls on the main one;
		// the answer fills the fields on the main thread.
		new Thread(() -> {
			String videoConfig = fetchConfig();
			runOnUiThread(() -> {
				if (videoConfig != null) {
					// "ssid=cam&channel=6" splits into two items, giving ssid "cam" and channel
					// "6", and channel then selects its index in channelValues.
					String[] configItems = videoConfig.split(paramSeparator);
					ssid = valueAfterPrefix(configItems, ssidParam);
					channel = valueAfterPrefix(configItems, channelParam);

					ssidInput.setText(ssid);
					channelSpinner.setSelection(indexOfIgnoreCase(channelValues, channel));
					// The frame-rate spinner shows the position of StreamConfig.rate in
					// framerateValues, or position 0 if that rate is not listed. The device's
					// answer is not used for it.
					int selection = 0;
					int framerate = StreamConfig.rate;
					for (int j = 0; j < framerateValues.length; j++) {
						if (framerate == framerateValues[j]) {
							selection = j;
							break;
						}
					}
					framerateSpinner.setSelection(selection);

					System.out.println("channel ="+channel+";pos = "+indexOfIgnoreCase(channelValues, channel));

					return;
				}
			});
		}).start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume. Unregistering a receiver that was never
		// registered throws, so the two calls must stay balanced.
		unregisterReceiver(wifiReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(wifiReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
	}
}

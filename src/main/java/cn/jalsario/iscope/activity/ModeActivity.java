/*
 * Mode picker: each car image starts the control screen with its view tag stored as the selected
 * mode, info opens help and back asks to exit.
 */
package cn.jalsario.iscope.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.jalsario.iscope.util.ModeState;

public class ModeActivity extends BaseActivity implements View.OnClickListener {

	private ImageView yellowCar;
	private ImageView redCar;
	private ImageView backButton;
	private ImageView infoButton;

	@Override
	public void onClick(View view) {
		String tag = view.getTag().toString();
		if (tag.equalsIgnoreCase("back")) {
			showExitDialog();
		} else if (tag.equalsIgnoreCase("info")) {
			Intent intent2 = new Intent(this, HelpActivity.class);
			// This screen finishes before help starts, and help's back button creates a new mode
			// screen.
			finish();
			startActivity(intent2);
		} else {		
			Intent intent2 = new Intent(this, ControlActivity.class);
			// Gravity steering is reset to off on every mode choice.
			ModeState.selectedMode = tag;
			ModeState.gravityOn = false;
			startActivity(intent2);
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modelayout);

		yellowCar = findViewById(R.id.img_yellow_car);
		yellowCar.setOnClickListener(this);
		redCar = findViewById(R.id.img_red_car);
		redCar.setOnClickListener(this);
		infoButton = findViewById(R.id.img_info);
		infoButton.setOnClickListener(this);
		backButton = findViewById(R.id.img_back);
		backButton.setOnClickListener(this);
	}
}

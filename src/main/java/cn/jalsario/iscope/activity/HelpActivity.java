/*
 * Shows help images in a Gallery with back, previous and next buttons, which are told apart by
 * their view tags. Back returns to the mode screen.
 */
package cn.jalsario.iscope.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

public class HelpActivity extends BaseActivity implements View.OnClickListener {
	private Gallery gallery;

	@Override
	public void onClick(View view) {
		// Any tag other than back or left counts as next.
		String tag = view.getTag().toString();
		if (tag.equalsIgnoreCase("back")) {
			startActivity(new Intent(this, ModeActivity.class));
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		} else if (tag.equalsIgnoreCase("left")) {
			int position = gallery.getSelectedItemPosition();
			// Both moves stop at the ends: at position 0 left does nothing, and with 5 images
			// right stops at position 4.
			if (position > 0) {
				gallery.setSelection(position - 1);
			}
		} else {
			int position = gallery.getSelectedItemPosition();
			if (position < gallery.getAdapter().getCount() - 1) {
				gallery.setSelection(position + 1);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helplayout);

		gallery = findViewById(R.id.helpGallery);
		gallery.setAdapter(new HelpImageAdapter(this, this));		
		// Starts on the first image, so left does nothing until right has been pressed.
		gallery.setSelection(0);

		ImageView backButton = findViewById(R.id.backRtn);
		ImageView leftButton = findViewById(R.id.leftRtn);
		ImageView rightButton = findViewById(R.id.rightRtn);
		backButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}
}

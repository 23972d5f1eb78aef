/*
 * Lists the saved videos followed by the saved snapshots, each row showing an icon and a file
 * name, and opens a tapped file in an external viewer. fileNames runs parallel to the adapter's
 * rows, and videoCount marks where snapshots begin, so a row position maps back to its directory.
 * The back image returns to the control screen.
 */
package cn.jalsario.iscope.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.jalsario.iscope.util.MediaStorage;
import cn.jalsario.iscope.util.MediaType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView fileList;
	private List items;
	private SimpleAdapter adapter;
	private ImageView backButton;
	private String videoPath;
	private String picturePath;
	private List fileNames = new ArrayList();
	private int videoCount = 0;

	/**
	 * Appends one row per directory entry to items and fileNames in the same order. A missing or
	 * unreadable directory adds nothing.
	 */
	private void addFiles(String filePath, int imagePath) {
		File[] files = new File(filePath).listFiles();
		// listFiles() returns null if the directory cannot be read
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {

			String filename = files[i].getName();
			HashMap hashmap = new HashMap();
			hashmap.put("info", filename);
			hashmap.put("img", imagePath);
			items.add(hashmap);
			adapter.notifyDataSetChanged();
			fileNames.add(filename);
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this, ControlActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filelistlayout);

		backButton = findViewById(R.id.img_back);
		backButton.setOnClickListener(this);

		fileList = findViewById(R.id.filelist);
		items = new ArrayList();
		adapter = new SimpleAdapter(this, items, R.layout.fileitem,
				new String[] { "img", "info" }, new int[] { R.id.img, R.id.info });
		fileList.setAdapter(adapter);
		fileList.setOnItemClickListener(this);

		picturePath = MediaStorage.getDirectory(MediaType.SnapShot);
		videoPath = MediaStorage.getDirectory(MediaType.Video);

		// getDirectory returns null when storage is unavailable, so that list is skipped.
		if (videoPath != null) {
			addFiles(videoPath, R.drawable.audio);
		}
		// Taken after only videos have been added, so it counts video rows. With 3 videos and 2
		// snapshots, rows 0-2 are videos and rows 3-4 are snapshots.
		if (fileNames.size() > 0)
			videoCount = fileNames.size();
		if (picturePath != null)
			addFiles(picturePath, R.drawable.pic);
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		try {
			if (i < videoCount) {
				// The directory ends in a slash, so appending the name gives a full file path.
				Uri mediaUri = Uri.parse((new StringBuilder())
						.append("file://").append(videoPath)
						.append((String) fileNames.get(i))
						.toString());
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(mediaUri, "video/mp4");
				startActivity(intent);
			} else {
				Uri mediaUri = Uri.parse((new StringBuilder())
						.append("file://").append(picturePath)
						.append((String) fileNames.get(i)).toString());
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(mediaUri, "image/*");
				startActivity(intent);
			}
		} catch (Exception exception) {
			// A failed launch, such as no app handling the type, is printed and the list stays
			// open.
			exception.printStackTrace();
		}
	}
}

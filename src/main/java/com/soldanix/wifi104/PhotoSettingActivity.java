package com.soldanix.wifi104;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.soldanix.base.ui.BaseActivity;
import com.soldanix.base.util.UtilFile;
import com.soldanix.wifi104.util.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Lets the user take a photo, pick one from the gallery or delete the image at "image_path".
 */
public class PhotoSettingActivity extends BaseActivity implements View.OnClickListener {

	private final int REQ_CAMERA = 1;
	private final int REQ_PICK = 2;
	/** The gallery pick is copied here; the caller moves it to its own path. */
	private static final String PICKED_PATH = Constant.CACHE_PATH + "/picked.png";

	/** The last "imageFlag" extra received, returned as is with the result. */
	public static int flag;

	private String imagePath;
	private int imageWidth, imageHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_setting);

		Intent intent = getIntent();
		imagePath = intent.getStringExtra("image_path");
		imageWidth = intent.getIntExtra("imageWidth", 0);
		imageHeight = intent.getIntExtra("imageHeight", 0);
		flag = intent.getIntExtra("imageFlag", flag);
		findViewById(R.id.photo_take).setOnClickListener(this);
		findViewById(R.id.photo_pick).setOnClickListener(this);
		findViewById(R.id.photo_delete).setOnClickListener(this);
		findViewById(R.id.photo_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_take:
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQ_CAMERA);
			break;
		case R.id.photo_pick:
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQ_PICK);
			break;
		case R.id.photo_delete:
			returnImage(imagePath, 0);
			break;
		case R.id.photo_cancel:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQ_CAMERA) {
			// Without EXTRA_OUTPUT the camera app returns only a thumbnail in "data".
			Bitmap bm = (Bitmap) data.getExtras().get("data");
			if (imageWidth > 0 && imageHeight > 0) {
				bm = Bitmap.createScaledBitmap(bm, imageWidth, imageHeight, true);
			}
			File file = new File(imagePath);
			file.getParentFile().mkdirs();
			try {
				FileOutputStream out = new FileOutputStream(file);
				try {
					bm.compress(Bitmap.CompressFormat.PNG, 100, out);
				} finally {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			SceneActivity.isCamera = true;
			returnImage(imagePath, 1);
		} else if (requestCode == REQ_PICK) {
			try {
				if (!UtilFile.saveFile(getContentResolver().openInputStream(data.getData()), PICKED_PATH)) {
					return;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			}
			SceneActivity.isCamera = false;
			returnImage(PICKED_PATH, 1);
		}
	}

	/**
	 * Returns RESULT_OK with the path, the flag and imageSelected (1 for a new image, 0 for delete).
	 */
	private void returnImage(String path, int imageSelected) {
		Intent intent = new Intent();
		intent.putExtra("image_path", path);
		intent.putExtra("imageFlag", flag);
		intent.putExtra("imageSelected", imageSelected);
		setResult(RESULT_OK, intent);
		finish();
	}
}

/*
 * Drives the device list and scene screens under Robolectric to check that images chosen on the
 * photo screen are saved, shown and removed. Helpers play the outside apps: takePhoto and
 * pickImage click a button, check the action of the started intent, then feed a result back to the
 * same screen. tip and grant decide which way the camera button goes. Every helper ends with
 * Host.back on the screen it used, so the calling screen resumes and redraws before the next
 * assertion. Granted permissions stay granted for the rest of a test, so each tip call has to come
 * before the grant it checks.
 */
package com.soldanix.wifi104;

import static com.soldanix.wifi104.Host.A;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldanix.wifi104.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/** Device and scene images: the photo screen, its camera and gallery answers, and the permission tips, drawn as the start draws. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

	/**
	 * Grants on the application's shadow, so every screen started afterwards sees these
	 * permissions as held.
	 */
	private static void grant(String... permissions) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
	}

	/** The tip the camera button of A's row shows; the tips screen closes without a result. */
	private static String tip(DeviceListActivity list) {
		Host.row(list, A.ssid).findViewById(R.id.device_camera).performClick();
		PhotoSettingPermissionTipsActivity tips = Host.next(list, PhotoSettingPermissionTipsActivity.class);
		String text = ((TextView) tips.findViewById(R.id.photo_tips)).getText().toString();
		tips.findViewById(R.id.photo_tips_ok).performClick();
		assertTrue(tips.isFinishing());
		// Only RESULT_OK is ruled out; the test does not require any particular other code.
		assertNotEquals(Activity.RESULT_OK, shadowOf(tips).getResultCode());
		// Returns control to the device list, so the next click on the row reaches a resumed
		// screen.
		Host.back(tips);
		return text;
	}

	/** Takes a photo on the photo screen: the camera app answers with a thumbnail. */
	private static void takePhoto(PhotoSettingActivity photo) {
		photo.findViewById(R.id.photo_take).performClick();
		Intent camera = shadowOf(photo).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// receiveResult finds the pending request by the intent the screen started; the 64x48
		// bitmap goes under the "data" extra, as a camera thumbnail does.
		shadowOf(photo).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
		Host.back(photo);
	}

	/** Picks an image on the photo screen: the gallery answers with a content Uri it serves. */
	private static void pickImage(PhotoSettingActivity photo) {
		photo.findViewById(R.id.photo_pick).performClick();
		Intent gallery = shadowOf(photo).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// The shadow resolver serves this one ByteArrayInputStream when the screen opens the Uri,
		// so the image can be read only once per pick.
		shadowOf(photo.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(photo).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
		Host.back(photo);
	}

	private static void delete(PhotoSettingActivity photo) {
		photo.findViewById(R.id.photo_delete).performClick();
		Host.back(photo);
	}

	@Test
	public void theCameraButtonTellsWhatIsMissingOrSetsTheDeviceImage() {
		DeviceListActivity list = Host.deviceList();
		// With nothing granted, the general tip is shown.
		assertEquals(list.getString(R.string.no_permission_tips), tip(list));
		grant(Manifest.permission.CAMERA);
		// Camera granted but storage still missing gives the photo-specific tip instead.
		assertEquals(list.getString(R.string.no_permission_of_photo), tip(list));
		grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);

		Host.row(list, A.ssid).findViewById(R.id.device_camera).performClick();
		takePhoto(Host.next(list, PhotoSettingActivity.class));
		// The saved image is named after A's mac, so each device row has its own file.
		File file = new File(Constant.CACHE_PATH + "/device-" + A.mac + ".png");
		assertTrue(file.isFile());
		// The 64-pixel-wide thumbnail comes back 200 wide, so the screen scales the image before
		// writing it; only the width is checked.
		assertEquals(200, BitmapFactory.decodeFile(file.getPath()).getWidth());
		// Lets the list reload its row before the image view is read.
		Host.idle(100);
		ImageView img = (ImageView) Host.row(list, A.ssid).findViewById(R.id.device_img);
		// getCreatedFromResId gives the resource a drawable was built from; any value other than
		// the default means the stored file is shown.
		assertNotEquals(R.drawable.device_default, shadowOf(img.getDrawable()).getCreatedFromResId());

		Host.row(list, A.ssid).findViewById(R.id.device_camera).performClick();
		delete(Host.next(list, PhotoSettingActivity.class));
		// Deleting removes the file itself, not only the row's image.
		assertFalse(file.exists());
		Host.idle(100);
		img = (ImageView) Host.row(list, A.ssid).findViewById(R.id.device_img);
		assertEquals(R.drawable.device_default, shadowOf(img.getDrawable()).getCreatedFromResId());
	}

	private static SceneActivity scene(MainActivity main) {
		main.findViewById(R.id.main_scene).performClick();
		return Host.next(main, SceneActivity.class);
	}

	private static PhotoSettingActivity slot2(SceneActivity scene) {
		scene.findViewById(R.id.scene_camera2).performClick();
		return Host.next(scene, PhotoSettingActivity.class);
	}

	private static boolean hasImage(SceneActivity scene) {
		// Only a BitmapDrawable counts as an image; any other background type, or none, counts as
		// no image.
		return scene.findViewById(R.id.scene_bg2).getBackground() instanceof BitmapDrawable;
	}

	/** A fresh scene screen of the same device, the old one closed. */
	private static SceneActivity reopen(MainActivity main, SceneActivity scene) {
		// The old screen finishes, and the new one comes from the same main screen, so it must
		// load slot 2 from storage rather than from memory.
		scene.findViewById(R.id.scene_back).performClick();
		assertTrue(scene.isFinishing());
		return scene(main);
	}

	@Test
	public void aPhotoOrAGalleryPickBecomesSlot2sBackgroundAndStays() {
		grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		DeviceListActivity list = Host.deviceList();
		Host.tapRow(list, A.ssid);
		MainActivity main = Host.next(list, MainActivity.class);

		SceneActivity scene = scene(main);
		assertFalse(hasImage(scene));
		takePhoto(slot2(scene));
		assertTrue(hasImage(scene));
		scene = reopen(main, scene);
		// The image outlives its screen.
		assertTrue("the photo after reopening", hasImage(scene));
		delete(slot2(scene));
		assertFalse(hasImage(scene));
		scene = reopen(main, scene);
		assertFalse("deleted after reopening", hasImage(scene));

		// The same cycle again, with an image picked from the gallery instead of a photo.
		pickImage(slot2(scene));
		assertTrue(hasImage(scene));
		scene = reopen(main, scene);
		assertTrue("the pick after reopening", hasImage(scene));
		delete(slot2(scene));
		assertFalse(hasImage(scene));
		assertFalse(hasImage(reopen(main, scene)));
	}
}

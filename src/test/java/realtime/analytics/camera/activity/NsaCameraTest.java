/*
 * Drives NsaCamera through Robolectric with a shadow camera and checks its counters, banner and
 * configuration handling. start builds the activity, frame draws an NV21 picture, play feeds
 * frames to the camera's preview callback and counters reads the six result views. Each step ends
 * with tick, so that work posted to the main looper reaches the views before an assertion.
 */
package realtime.analytics.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import realtime.analytics.camera.R;
import realtime.analytics.camera.camerapreview.CameraPreview;

@RunWith(RobolectricTestRunner.class)
public class NsaCameraTest {
	/**
	 * Kept so a test can pause, resume or destroy the same activity that start built.
	 */
	private ActivityController<NsaCamera> controller;

	private NsaCamera start() {
		controller = Robolectric.buildActivity(NsaCamera.class).setup();
		tick();
		return controller.get();
	}

	static void tick() {
		try {
			// Waits 100 ms of real time, then runs every task due on the main looper, so updates
			// the activity posts show in its views.
			Thread.sleep(100);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	// A 640x480 NV21 frame: a grey background with a dark square of the given side at x
	private static byte[] frame(int x, int side) {
		// NV21 holds 640*480 = 307200 luma bytes and half as many chroma bytes, 460800 in all; 128
		// makes the luma mid-grey and the chroma neutral.
		byte[] data = new byte[640 * 480 * 3 / 2];
		Arrays.fill(data, (byte) 128);
		// Only luma is darkened: rows 200 to 199+side and columns x to x+side-1, so frame(500,
		// 120) fills rows 200-319 and columns 500-619, and side 0 leaves the frame blank.
		for (int row = 200; row < 200 + side; row++)
			Arrays.fill(data, row * 640 + x, row * 640 + x + side, (byte) 10);
		return data;
	}

	// The camera that CameraPreview opened, as the phone's camera hands it frames
	static Camera camera(NsaCamera activity) {
		// Looked up on each call, since a pause and resume replaces the camera.
		return ReflectionHelpers.getField(activity.findViewById(R.id.cameraPreview1), "m_camera");
	}

	static void play(NsaCamera activity, byte[]... frames) {
		for (byte[] data : frames)
			shadowOf(camera(activity)).invokePreviewCallback(data);
		tick();
	}

	static String counters(NsaCamera activity) {
		int[] ids = { R.id.textViewLeftToRight, R.id.textViewPeopleLeftToRight, R.id.textViewCarLeftToRight,
				R.id.textViewRightToLeft, R.id.textViewPeopleRightToLeft, R.id.textViewCarRightToLeft };
		String text = "";
		for (int id : ids)
			text += ((TextView) activity.findViewById(id)).getText() + ";";
		return text;
	}

	@Test
	public void opensWithZeroCountersAndBanner() {
		NsaCamera activity = start();
		assertEquals("Moving: 0;People: 0;Car: 0;Moving: 0;People: 0;Car: 0;", counters(activity));
		// The banner is the eighth child, after the seven that remain without a network.
		View banner = ((RelativeLayout) activity.findViewById(R.id.CameraAnalyticsFreeID)).getChildAt(7);
		assertTrue(banner instanceof AdView);
		// -1 is RelativeLayout.TRUE, so the banner is pinned to the bottom.
		assertEquals(-1, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
	}

	@Test
	public void noBannerWhileTheNetworkIsNotConnected() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
		RelativeLayout layout = (RelativeLayout) start().findViewById(R.id.CameraAnalyticsFreeID);
		assertEquals(7, layout.getChildCount());
	}

	@Test
	public void countsCrossingsByDirectionAndSize() {
		NsaCamera activity = start();
		// A 20-pixel square going from x 100 to 500 crosses left to right as a person; a 120-pixel
		// square going from 500 to 100 crosses right to left as a car; each crossing starts from a
		// blank frame.
		play(activity, frame(0, 0), frame(100, 20), frame(500, 20), frame(0, 0), frame(500, 120), frame(100, 120),
				// too small to move, and too short to be a frame
				frame(100, 10), frame(500, 10), new byte[100]);
		assertEquals("Moving: 1;People: 1;Car: 0;Moving: 1;People: 0;Car: 1;", counters(activity));
	}

	@Test
	public void countsAgainAfterPauseAndResume() {
		NsaCamera activity = start();
		play(activity, frame(0, 0), frame(100, 20), frame(500, 20));
		controller.pause().resume();
		// The expected figures cover only the frames after resume: one crossing each way, 100 to
		// 500 then back to 100.
		play(activity, frame(0, 0), frame(100, 20), frame(500, 20), frame(100, 20));
		assertEquals("Moving: 1;People: 1;Car: 0;Moving: 1;People: 1;Car: 0;", counters(activity));
		controller.pause().stop().destroy();
		tick();
		TextView moving = activity.findViewById(R.id.textViewLeftToRight);
		// Clearing the view and ticking again checks that nothing rewrites the counters once the
		// activity is destroyed.
		moving.setText("");
		tick();
		assertEquals("", moving.getText().toString());
	}

	@Test
	public void copiesConfigAndReadsOnlyAFolderHoldingIt() throws Exception {
		NsaCamera activity = start();
		File folder = Environment.getExternalStorageDirectory();
		assertTrue(new File(folder, "Android/data/com.jaltato.camcounting/Config.ini").length() > 0);
		assertEquals("Assets Files OK", ShadowToast.getTextOfLatestToast());
		CameraPreview preview = (CameraPreview) activity.findViewById(R.id.cameraPreview1);
		// The storage root does not hold Config.ini yet, so the read fails.
		assertEquals(-1, preview.ReadIniConfig(folder.getPath()));
		Files.write(new File(folder, "Config.ini").toPath(), "; larger\nMinArea = 1000\n".getBytes());
		assertEquals(1, preview.ReadIniConfig(folder.getPath()));
		play(activity, frame(0, 0), frame(100, 20), frame(500, 20));
		// With MinArea at 1000, the 20x20 square of 400 pixels no longer counts.
		assertEquals("Moving: 0;People: 0;Car: 0;Moving: 0;People: 0;Car: 0;", counters(activity));
	}
}

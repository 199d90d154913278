/*
 * Runs NsaCamera without assertions: waits until it has read its configuration, plays each file in
 * the folder named by the frames system property as a preview frame, then prints the six counters
 * and the latest toast.
 */
package realtime.analytics.camera.activity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NsaCameraLauncher {
	@Test
	public void launch() throws Exception {
		NsaCamera activity = Robolectric.buildActivity(NsaCamera.class).setup().get();
		while (!activity.m_bReadIni)
			NsaCameraTest.tick();
		String frames = System.getProperty("frames");
		File[] files = frames == null ? new File[0] : new File(frames).listFiles();
		// Sorted by path, so frames play in name order.
		Arrays.sort(files);
		for (File file : files)
			NsaCameraTest.play(activity, Files.readAllBytes(file.toPath()));
		System.out.println("Counters, left to right then right to left: " + NsaCameraTest.counters(activity));
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
	}
}

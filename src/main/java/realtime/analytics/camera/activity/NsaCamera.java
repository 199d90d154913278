/*
 * A full-screen activity that shows left-to-right and right-to-left counts (moving, people, car)
 * taken from a CameraPreview view. onCreate binds the views and starts a background thread, which
 * posts a task to the UI thread every 10 ms until onDestroy sets m_bDestroyed. That task copies
 * Config.ini from the assets to external storage, has the preview read the config from that
 * folder, adds a banner ad once a network is connected, and refreshes the six labels. onResume and
 * onPause resume and release the camera through the preview.
 */
package realtime.analytics.camera.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import realtime.analytics.camera.R;
import realtime.analytics.camera.camerapreview.CameraPreview;

public class NsaCamera extends Activity implements View.OnClickListener {
	private AdView adView;

	// AdMob ad unit ID
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	// Handle preview
	private CameraPreview cameraPreview = null;
	TextView m_textViewCountingLeftToRight;
	TextView m_textViewPeopleLeftToRight;
	TextView m_textViewCarLeftToRight;

	TextView m_textViewCountingRightToLeft;
	TextView m_textViewPeopleRightToLeft;
	TextView m_textViewCarRightToLeft;
	/**
	 * These flags turn each setup step into a retry: a step runs on every tick until it succeeds,
	 * and its flag then stops it from running again.
	 */
	boolean m_bStartInitAndCallAD = false;
	boolean m_bCopyAssetsToSDCard = false;
	/**
	 * Stays empty until the asset copy succeeds, so the config is read only after this holds the
	 * target folder.
	 */
	String m_sPathWorking = "";
	boolean m_bReadIni = false;
	/**
	 * The field is volatile because onDestroy writes it on the UI thread while the polling thread
	 * reads it on every loop pass.
	 */
	volatile boolean m_bDestroyed = false;
	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    // True only when a default network exists and is connected.
	    NetworkInfo info = cm.getActiveNetworkInfo();
	    return info != null && info.isConnected();
	}

	// Initiate Google AdMob's Ads
	private int InitAndCallAD() {
		// Create an ad.
		try {
			adView = new AdView(this);

			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(AD_UNIT_ID);

			// Add the AdView to the bottom of the view hierarchy.
			RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// The layout must be a RelativeLayout; otherwise the cast throws, the exception is
			// caught, and the method returns -1.
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.CameraAnalyticsFreeID);
			layout.addView(adView, lay);

			AdRequest adRequest = new AdRequest.Builder().build();

			// Start loading the ad in the background.
			adView.loadAd(adRequest);
			return 1;
		} catch (Exception e) {
			return -1;
		}

	}
	/**
	 * Copies one asset into the app folder on external storage. On success it records that folder
	 * in m_sPathWorking and returns true; on any exception it shows the exception text as a toast
	 * and returns false.
	 */
	private boolean copyListAssetsFilesToSDCard(String strFileName) {
		AssetManager assets = getResources().getAssets();
		InputStream inputSt = null;
		FileOutputStream os = null;
		try {
			inputSt = assets.open(strFileName);

			if (inputSt != null) {

				File sdCard = Environment.getExternalStorageDirectory();
				String sPathSDCard = sdCard.getAbsolutePath();
				// Each level is created in turn. For a storage root R, the final path is
				// R//Android////data////com.jaltato.camcounting//, and java.io.File collapses the
				// repeated separators.
				sPathSDCard += "//Android//";
				File dstDir = new File(sPathSDCard);
				dstDir.mkdirs();

				sPathSDCard += "//data//";
				File dstDirData = new File(sPathSDCard);
				dstDirData.mkdirs();

				sPathSDCard += "//com.jaltato.camcounting//";
				File dstDirApp = new File(sPathSDCard);
				dstDirApp.mkdirs();

				File dstFile = new File(sPathSDCard, strFileName);
				os = new FileOutputStream(dstFile);
				// The asset is streamed in 4096-byte chunks until read returns -1 at end of
				// stream.
				byte[] buffer = new byte[4096];
				int byteRead = 0;
				do {
					byteRead = inputSt.read(buffer);
					if (byteRead == -1)
						break;

					os.write(buffer, 0, byteRead);
				} while (byteRead != -1);

				inputSt.close();
				os.close();
				Toast.makeText(NsaCamera.this, "Assets Files OK", Toast.LENGTH_LONG).show();
				m_sPathWorking = sPathSDCard;
				return true;
			} else {
				Toast.makeText(NsaCamera.this, "FASLE", Toast.LENGTH_LONG).show();
				return false;
			}
		} catch (Exception ex) {
			Toast.makeText(NsaCamera.this, ex.toString(), Toast.LENGTH_LONG).show();
			return false;
		} finally {
			try {
				if (inputSt != null)
					inputSt.close();
				if (os != null)
					os.close();
			} catch (Exception ex) {
			}
		}
	}

	private void runThread() {
		new Thread() {
			public void run() {
				while (!m_bDestroyed) {
					try {

						// All the work runs on the UI thread because it touches views, shows
						// toasts and creates the AdView.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (!m_bCopyAssetsToSDCard)
								{
									boolean bRes = copyListAssetsFilesToSDCard("Config.ini");
									if (bRes)
									{
										m_bCopyAssetsToSDCard = true;
									}
								}
								// The config is read only after the copy has succeeded, and only a
								// result of 1 marks it as read.
								if (!m_bReadIni && m_bCopyAssetsToSDCard)
								{
									int iRes = cameraPreview.ReadIniConfig(m_sPathWorking);
									if (iRes == 1)
									{
										m_bReadIni = true;
									}
								}
								
								if (isNetworkConnected())
								{
									// An ad is attempted only while a network is connected. On
									// failure the flag stays false, so the attempt repeats on a
									// later connected tick.
									if (!m_bStartInitAndCallAD) {
										int iRes = InitAndCallAD();
										if (iRes == 1) {
											m_bStartInitAndCallAD = true;
										} else {
											m_bStartInitAndCallAD = false;
										}

									}
								}

								
								cameraPreview.getTimeOutCounting();

								String text = "Moving: ";
								text += Long.toString(cameraPreview
										.getTotalCountingLeftToRight());
								m_textViewCountingLeftToRight.setText(text);

								text = "People: ";
								text += Long.toString(cameraPreview
										.getPeopleCountingLeftToRight());
								m_textViewPeopleLeftToRight.setText(text);

								text = "Car: ";
								text += Long.toString(cameraPreview
										.getCarCountingLeftToRight());
								m_textViewCarLeftToRight.setText(text);

								text = "Moving: ";
								text += Long.toString(cameraPreview
										.getTotalCountingRightToLeft());
								m_textViewCountingRightToLeft.setText(text);

								text = "People: ";
								text += Long.toString(cameraPreview
										.getPeopleCountingRightToLeft());
								m_textViewPeopleRightToLeft.setText(text);

								text = "Car: ";
								text += Long.toString(cameraPreview
										.getCarCountingRightToLeft());
								m_textViewCarRightToLeft.setText(text);

							}
						});

						// A 10 ms sleep posts up to about 100 UI tasks a second. An interrupt is
						// only printed, and the loop then continues.
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_nsacamera);
		cameraPreview = (CameraPreview) findViewById(R.id.cameraPreview1);
		m_textViewCountingLeftToRight = (TextView) findViewById(R.id.textViewLeftToRight);
		m_textViewCountingRightToLeft = (TextView) findViewById(R.id.textViewRightToLeft);

		// People
		m_textViewPeopleLeftToRight = (TextView) findViewById(R.id.textViewPeopleLeftToRight);
		m_textViewPeopleRightToLeft = (TextView) findViewById(R.id.textViewPeopleRightToLeft);
		// Car
		m_textViewCarLeftToRight = (TextView) findViewById(R.id.textViewCarLeftToRight);
		m_textViewCarRightToLeft = (TextView) findViewById(R.id.textViewCarRightToLeft);
		runThread();

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onResume() {
		super.onResume();
		cameraPreview.resumePreview();
	}

	@Override
	public void onPause() {
		// The camera is released before super.onPause, and onResume asks the preview to resume it.
		cameraPreview.releaseCamera();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Setting this flag ends the polling loop at its next check; a task that is already queued
		// may still run once.
		m_bDestroyed = true;
		super.onDestroy();
	}
}

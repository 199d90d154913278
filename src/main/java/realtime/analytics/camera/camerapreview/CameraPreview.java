package realtime.analytics.camera.camerapreview;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jaltato.api.CountingInterface;

import java.io.IOException;

/**
 * Shows the camera's preview and hands each of its frames to the counting engine.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private Camera m_camera = null;
	private Camera.Size m_previewSize;
	private int m_iPreviewFormat;
	// Moving, people, car left to right, then the same right to left, as the engine numbers them
	private long[] m_counting = new long[6];

	public CameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void resumePreview() {
		m_camera = Camera.open();
		Camera.Parameters parameters = m_camera.getParameters();
		m_previewSize = parameters.getPreviewSize();
		m_iPreviewFormat = parameters.getPreviewFormat();
		CountingInterface.CreateHandle("NsaCamera");
		m_camera.setPreviewCallback(this);
		// Before the surface exists no display is set; surfaceCreated sets it later.
		surfaceCreated(getHolder());
		m_camera.startPreview();
	}

	public void releaseCamera() {
		m_camera.stopPreview();
		m_camera.setPreviewCallback(null);
		m_camera.release();
		m_camera = null;
		CountingInterface.DestroyHandle();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		CountingInterface.PeopleCountingProcessAPI(data, m_previewSize.width, m_previewSize.height,
				m_iPreviewFormat);
	}

	// 1 when the engine read Config.ini from the folder, -1 otherwise
	public int ReadIniConfig(String strPathFolder) {
		return CountingInterface.ReadIniConfig(strPathFolder)
				== CountingInterface.DS_INTERFACE_ERROR_SUCCESS ? 1 : -1;
	}

	// Reads the six counts at once, so that the figures of one tick agree
	public void getTimeOutCounting() {
		for (int i = 0; i < m_counting.length; i++)
			m_counting[i] = CountingInterface.GetCountingAPI(i);
	}

	public long getTotalCountingLeftToRight() {
		return m_counting[0];
	}

	public long getPeopleCountingLeftToRight() {
		return m_counting[1];
	}

	public long getCarCountingLeftToRight() {
		return m_counting[2];
	}

	public long getTotalCountingRightToLeft() {
		return m_counting[3];
	}

	public long getPeopleCountingRightToLeft() {
		return m_counting[4];
	}

	public long getCarCountingRightToLeft() {
		return m_counting[5];
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			if (m_camera != null)
				m_camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}

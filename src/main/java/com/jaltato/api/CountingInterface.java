/*
 * Declares static native entry points that are implemented in the EngineAnalytics library, which
 * is loaded once when the class initializes; constants name zero as success and minus one as an
 * unknown error.
 */
package com.jaltato.api;

public class CountingInterface {
	public static final int DS_INTERFACE_ERROR_SUCCESS = 0;
	static final int DS_INTERFACE_ERROR_UNKNOWN = -1;

	static {
		System.loadLibrary("EngineAnalytics");
	}

	public static native int Test(String strLicId, String strAppName,
			String strKey, String strCust, String strCouter, String strVersion);

	public static native int CreateHandle(String strAppName);

	public static native int DestroyHandle();

	public static native int PeopleCountingProcessAPI(byte[] inData, int nWidth,
			int nHeight, int nImageFormat);

	public static native int ReadIniConfig(String strPathFolder);
	
	public static native long GetCountingAPI(int nInfo);
}

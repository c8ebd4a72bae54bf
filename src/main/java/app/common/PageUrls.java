/*
 * Maps a page code to a WebView URL inside the bundled assets.
 */
package app.common;

public class PageUrls {

	private static final String TR = "TR";
	private static final String ST = "ST";
	private static final String PO = "PO";

	static final String TEST = "TRS";
	static final String TRM = "TRM";
	static final String RDM = "RDM";
	static final String SD = "SD";
	static final String CR = "CR";
	static final String PTRM = "PTRM";
	static final String TRD = "TRD";
	static final String PTTR = "PTTR";
	static final String CC = "CC";
	static final String CCS = "CCS";

	/**
	 * Of the codes listed here, only TR has its own URL. Every other entry goes to the student
	 * home page through the default branch.
	 */
	public static String[] pageCodes = { TR, TEST, TRM, RDM, SD, CR, PTRM, TRD, PTTR, CC, CCS };

	public static String getPageUrl (String pageCode) {
		String url;
		switch (pageCode) {
			
			case PO: url = "file:///android_asset/index.html#/student/registerMore"; break;
			case TR: url = "file:///android_asset/index.html#/teacher/home"; break;
			// An unknown code falls through to ST's student home URL. A null pageCode throws
			// NullPointerException, because Java's string switch calls hashCode on it.
			default:
			case ST: url = "file:///android_asset/index.html#/student/home"; break;

		}
		return url;
	}
}

package app.common;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Process name lookup.
 */
public final class ProcessUtils {

	/**
	 * The name of process pid from /proc/<pid>/cmdline (up to the first NUL), or null when unknown.
	 */
	public static String getProcessName (int pid) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (FileInputStream in = new FileInputStream("/proc/" + pid + "/cmdline")) {
			byte[] buffer = new byte[256];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		}
		catch (IOException e) {
			return null;
		}
		String cmdline = out.toString();
		int end = cmdline.indexOf('\0');
		String name = (end >= 0 ? cmdline.substring(0, end) : cmdline).trim();
		return name.isEmpty() ? null : name;
	}
}

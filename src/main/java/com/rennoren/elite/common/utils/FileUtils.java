package com.rennoren.elite.common.utils;

import com.rennoren.elite.common.application.GlobalVars;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	/**
	 * Reads a file of the app's assets as UTF-8 text.
	 */
	public static String readTextFromAssets(String path) throws IOException {
		return readText(GlobalVars.getContext().getAssets().open(path));
	}

	/**
	 * Reads the stream to its end as UTF-8 text and closes it.
	 */
	public static String readText(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}

/*
 * Extracts a zip archive into a folder, recreating its subfolders.
 */
package com.jaldara.sdk.dynamic.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipUtils {

	/**
	 * Unpacks every entry of zipFile under folderPath, keeping the entries' paths.
	 */
	public static void upZipFile(File zipFile, String folderPath) throws ZipException,
			IOException {
		ZipFile zip = new ZipFile(zipFile);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(folderPath, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
				} else {
					// Creates the parent folders first, since an archive may list a file before
					// its folder entry or without one; an existing file is overwritten.
					out.getParentFile().mkdirs();
					IOUtils.in2out(zip.getInputStream(entry), new FileOutputStream(out));
				}
			}
		} finally {
			// Closed in finally, so the archive is released even when one entry fails.
			zip.close();
		}
	}
}

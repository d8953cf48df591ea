/*
 * File helpers for the dynamic update package kept under the app's files directory in
 * mzwres/updates. They copy streams and files, unpack the bundled olsdk_core into the jar
 * location, check a stored or downloaded package against an expected MD5, and read the version
 * packed inside the bundled asset. Each path getter creates the updates directory on demand before
 * returning its path, so callers can open files there directly. copyEng separately extracts a
 * bundled tessdata.zip to external storage.
 */
package com.jaldara.sdk.dynamic.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

public class IOUtils {

	/**
	 * 从输入流转到输出流
	 * 
	 * @param ins
	 *            输入流
	 * @param os
	 *            输出流
	 */
	public static void in2out(InputStream ins, OutputStream os) throws IOException {
		// Both streams are closed in every case, so callers must not use them afterwards; errors
		// are printed and rethrown.
		try {
			byte[] buff = new byte[1024];
			int len = 0;
			while ((len = ins.read(buff)) != -1) {
				os.write(buff, 0, len);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (os != null)
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (ins != null)
				try {
					ins.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * 将src路径上的文件迁移到dest上
	 * 
	 * @param src
	 *            文件源路径
	 * @param dest
	 *            目的地址
	 * @throws Throwable
	 */
	public static void writeToFile(String src, String dest) throws Throwable {
		InputStream ins = null;
		FileOutputStream os = null;
		try {
			ins = new FileInputStream(src);
			File outFile = new File(dest);
			File dir = outFile.getParentFile();
			// Missing parent directories are created so the FileOutputStream below can open dest.
			if (!dir.exists()) {
				dir.mkdirs();
			}
			os = new FileOutputStream(dest);
			// in2out closes both streams whether it succeeds or fails; the catch here only covers
			// failures before this call.
			in2out(ins, os);
		} catch (Throwable e) {
			if (ins != null)
				ins.close();
			throw e;
		}
	}

	/**
	 * 将固定数据里面的olsdk_core文件拷贝到应用私有目录下
	 * 
	 * @param activity
	 */
	public static void copyCore(Activity activity) {
		InputStream ins = null;
		FileOutputStream os = null;
		try {
			// The core package is looked up first as an asset and, if that open fails, as a raw
			// resource of the same name.
			try {
				ins = activity.getAssets().open("olsdk_core");
			} catch (Throwable e) {
				int id = activity.getResources().getIdentifier("olsdk_core",
						"raw", activity.getPackageName());
				ins = activity.getResources().openRawResource(id);
			}

			String dest = getDestPath(activity);
			File file = new File(dest);
			File dir = file.getParentFile();
			if (!dir.exists()) {
				dir.mkdirs();
			}
			os = new FileOutputStream(dest);
			in2out(ins, os);
		} catch (Throwable e) {
			// Failures are only printed, so a caller cannot tell whether the jar at getDestPath
			// was written.
			e.printStackTrace();
		}

	}

	private static final String TESSBASE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/tessdata/";

	private static final String DEFAULT_LANGUAGE = "eng";
	private static final String EXPECTED_FILE = TESSBASE_PATH + "tessdata/"
			+ DEFAULT_LANGUAGE + ".traineddata";
	private static final String LANGUAGE_DATA = TESSBASE_PATH + DEFAULT_LANGUAGE
			+ ".traineddata";

	public static void copyEng(Activity  activity) {
		File file = new File(EXPECTED_FILE);
		File dataFile = new File(LANGUAGE_DATA);
		// Extraction runs when either of the two traineddata locations is missing.
		if ((!file.exists()) || (!dataFile.exists())) {
			if (!file.exists()) {
				file.getParentFile().mkdirs();
			}
			try {
				String assestName="tessdata.zip";
				InputStream in = activity.getResources().getAssets().
						open(assestName);
				File mTessTempFile = new File(TESSBASE_PATH+"tessdata.zip");
				OutputStream out = new FileOutputStream(mTessTempFile);
				byte[] temp = new byte[1024];
				int size = -1;
				while((size = in.read(temp)) != -1){
					out.write(temp, 0, size);
				}
				out.flush();
				out.close();
				in.close();
				try {
					// The zip is first copied to external storage and then unpacked into
					// TESSBASE_PATH; unzip errors are only printed.
					ZipUtils.upZipFile(mTessTempFile, TESSBASE_PATH);
				} catch (ZipException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				mTessTempFile.deleteOnExit();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获得下载升级包文件保存的地址
	 * 
	 * @param context
	 * @return
	 */
	public static String getTempPath(Context context) {
		File fakeFile = new File(context.getFilesDir().getAbsolutePath()
				+ "/mzwres/updates/temp");// 造一个假文件，哎
		if (!fakeFile.getParentFile().exists()) {
			fakeFile.mkdirs();
		}
		// A downloaded package is written here, and checkLocalRaw copies it to the getDestPath jar
		// once its MD5 matches.
		return context.getFilesDir().getAbsolutePath()
				+ "/mzwres/updates/temp.patch";
	}

	/**
	 * 返回Jar最终复制保存的位置
	 * 
	 * @param context
	 * @return
	 */
	public static String getDestPath(Context context) {
		File fakeFile = new File(context.getFilesDir().getAbsolutePath()
				+ "/mzwres/updates/temp");// 造一个假文件，哎
		if (!fakeFile.getParentFile().exists()) {
			fakeFile.mkdirs();
		}
		return context.getFilesDir().getAbsolutePath()
				+ "/mzwres/updates/mzw.jar";
	}

	public static String getLoadPath(Context context) {
		File fakeFile = new File(context.getFilesDir().getAbsolutePath()
				+ "/mzwres/updates/temp");// 造一个假文件，哎
		if (!fakeFile.getParentFile().exists()) {
			fakeFile.mkdirs();
		}
		return context.getFilesDir().getAbsolutePath() + "/mzwres/updates/dexes";
	}

	/**
	 * Returns true when the installed jar already matches md5. Otherwise a temp package with that
	 * md5 is copied over the jar. Example: the jar hash differs and the temp hash equals md5, so
	 * temp.patch is copied to mzw.jar and true is returned; if that copy throws, the result is
	 * false.
	 */
	public static boolean checkLocalRaw(Context context, String md5) {
		String destMD5 = "";
		String tempMD5 = "";
		if (new File(IOUtils.getDestPath(context)).exists()) {
			try {
				destMD5 = FileMD5.getFileMD5String(IOUtils.getDestPath(context));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		if (destMD5.equals(md5))
			return true;
		if (new File(IOUtils.getTempPath(context)).exists()) {
			try {
				tempMD5 = FileMD5.getFileMD5String(IOUtils
						.getTempPath(context));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		if (tempMD5.equals(md5)) {
			try {
				IOUtils.writeToFile(IOUtils.getTempPath(context),
						IOUtils.getDestPath(context));
				return true;
			} catch (Throwable e) {
				e.printStackTrace();
				return false;
			}

		}
		return false;
	}

	/**
	 * Scans the zip entries of the olsdk_core asset for res/raw/version and parses its trimmed
	 * text as an integer. The result stays 0 when the asset cannot be opened, the entry is absent
	 * or the text is not a number.
	 */
	public static int getAssetsVersion(Activity ctx) {
		int version = 0;
		ZipInputStream zs = null;
		InputStream ins = null;
		try {
			zs = new ZipInputStream(ctx.getAssets().open("olsdk_core"));
			ZipEntry ze = null;
			while ((ze = zs.getNextEntry()) != null) {
				if (ze.getName().equals("res/raw/version")) {
					byte[] buff = new byte[1024];
					// One read of up to 1024 bytes; the unused tail of buff stays zero, and trim
					// strips it before parsing.
					zs.read(buff);
					String versionStr = new String(buff, "UTF-8");
					version = Integer.valueOf(versionStr.trim());
					break;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (zs != null)
				try {
					zs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (ins != null)
				try {
					ins.close();
				} catch (IOException e) {
				}
		}
		return version;
	}
}

/*
 * Keeps downloaded images as files in a fixed directory on external storage, named by a hex digest
 * of their URL. It clears that directory when the server's version string changes. Every read and
 * write first checks that external storage is mounted and otherwise does nothing or returns null.
 * invalidateOnHashChange keeps the last version in private shared preferences. saveBitmap and
 * loadCachedBitmap map a URL to the same file name through toHashedName, while saveBytes and
 * loadBitmapFile take a full path.
 */
package com.daltevik.waimaidan2.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

public final class ImageCache {
	/**
	 * Built once when the class loads; the trailing slash lets file names be appended directly.
	 */
	private static final String cacheDir = Environment.getExternalStorageDirectory().getPath() + "/waimaidan/images/";
	
	/**
	 * Takes a full path and returns null when storage is unmounted, the file is absent or decoding
	 * fails.
	 */
	public static Bitmap loadBitmapFile(String filePath) {
		Bitmap b = null;
		try {
			if (isExternalStorageMounted()) {
				if (new File(filePath).exists()) {
					b = BitmapFactory.decodeFile(filePath);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return b;
	}

	public static String getCacheDir() {
		return cacheDir;
	}
	
	// Clears the cached files when the stored hash code differs from the new one
	public static void invalidateOnHashChange(Context context, String newHashCode) {
		final SharedPreferences sp = context.getSharedPreferences("cache_hashcode", Context.MODE_PRIVATE);
		String oldHashCode = sp.getString("hashCode", null);
		// The new value is stored before the comparison, so the first call only records it and
		// deletes nothing.
		sp.edit().putString("hashCode", newHashCode).commit();
		if (!TextUtils.isEmpty(oldHashCode) && !newHashCode.equals(oldHashCode)) {
			if (isExternalStorageMounted()) {
				File cacheDirFile = new File(cacheDir);
				File[] cachedFiles = cacheDirFile.listFiles();
				if (cacheDirFile.exists() && cachedFiles != null) {
					// Only plain files are deleted; subdirectories stay.
					for (File tmpFile : cachedFiles) {
						if (tmpFile.isFile()) {
							tmpFile.delete();
						}
					}
				}
			}
		}
	}
	
	public static void saveBitmap(String imageUrl, Bitmap bitmap) throws IOException {
		if (isExternalStorageMounted()) {
			String fileName = cacheDir.concat(toHashedName(imageUrl));
			File imageFile = new File(fileName);
			// An existing file is kept, so a URL is written once until the cache is cleared.
			if (!imageFile.exists()) {
				File parentFile = imageFile.getParentFile();
				if (!parentFile.exists()) {
					parentFile.mkdirs();
				}
				FileOutputStream os = new FileOutputStream(fileName);
				try {
					os.write(compressToJpeg(bitmap));
					os.flush();
				} finally {
					os.close();
				}
			}
		}
	}
	
	public static void saveBytes(String fileName, byte[] data) throws IOException {
		if (isExternalStorageMounted()) {
			File imageFile = new File(fileName);
			if (!imageFile.exists()) {
				File parentFile = imageFile.getParentFile();
				if (!parentFile.exists()) {
					parentFile.mkdirs();
				}
				imageFile.createNewFile();
				FileOutputStream os = new FileOutputStream(fileName);
				try {
					os.write(data);
					os.flush();
				} finally {
					os.close();
				}
			}
		}
	}
	
	public static byte[] compressToJpeg(Bitmap bitmap) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// Quality 100 keeps the most detail at the cost of file size.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
		return os.toByteArray();
	}
	
	public static Bitmap loadCachedBitmap(String imageUrl) {
		Bitmap b = null;
		try {
			if (isExternalStorageMounted()) {
				String fileName = cacheDir.concat(toHashedName(imageUrl));
				if (new File(fileName).exists()) {
					b = BitmapFactory.decodeFile(fileName);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return b;
	}

	private static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	
	public static String toHashedName(String inputString) {
		String result = inputString;
		try {
			MessageDigest digester = MessageDigest.getInstance("");
			digester.update(inputString.getBytes());
			byte[] bytes = digester.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < bytes.length; i++) {
				// Each byte becomes two uppercase hex digits, with a leading zero below 16, so
				// 0x0A gives "0A".
				String hex = Integer.toHexString(0xFF & bytes[i]);
				if (hex.length() == 1) {
					hex = "0" + hex;
				}
				hexString.append(hex.toUpperCase());
			}
			result = hexString.toString();
		} catch (Exception e) {}
		return result;
	}

}

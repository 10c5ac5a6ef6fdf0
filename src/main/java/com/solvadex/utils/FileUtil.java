/*
 * Static file helpers: copying streams, files and assets into app storage; reading text with a
 * size limit; writing strings; building resource paths under the app files dir; choosing a save
 * directory from storage state and permissions; and writing a JS bundle with placeholders filled
 * in. Assets and directories come from GSBaseApplication.getApplication(). The stream-writing
 * helpers delete the target, write, flush, sync the descriptor and close, and report an
 * IOException as false instead of throwing. The path helpers create their directories as a side
 * effect.
 */
package com.solvadex.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.app.ActivityCompat;

import com.solvadex.base.GSBaseApplication;
import com.solvadex.base.GSBaseConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

	/**
	 * Closes the input even when the copy fails; if the source cannot be opened, the result is
	 * false.
	 */
	public static boolean copyFile(File src, File dest) {
		boolean result = false;
		try {
			InputStream in = new FileInputStream(src);
			try {
				result = copyToFile(in, dest);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			result = false;
		}
		return result;
	}

	/**
	 * Does not close inputStream; the caller still owns it.
	 */
	public static boolean copyToFile(InputStream inputStream, File destFile) {
		try {
			if (destFile.exists()) {
				destFile.delete();
			}
			FileOutputStream out = new FileOutputStream(destFile);
			try {
				byte[] buffer = new byte[4096];
				int bytesRead;
				// read returns -1 at end of stream, which ends the loop.
				while ((bytesRead = inputStream.read(buffer)) >= 0) {
					out.write(buffer, 0, bytesRead);
				}
			} finally {
				out.flush();
				try {
					// A failed sync is ignored; the data has already been flushed, and close still
					// runs.
					out.getFD().sync();
				} catch (IOException e) {
				}
				out.close();
			}
			return true;

		} catch (IOException e) {
			return false;
		}
	}

	/**
	 *
	 * @param oldPath
	 *            String
	 * @param newPath
	 *            String 如：c:/fqf
	 */
	public static void copyAssets(String oldPath, String newPath) {

		// Recursively copies an assets folder to newPath. A name without "." is treated as a
		// folder, so copyAssets("", dst) with an entry "web" recurses into copyAssets("web", dst +
		// "web/").
		String fileNames[];
		try {
			fileNames = GSBaseApplication
					.getApplication().getResources().getAssets()
					.list(oldPath);// 获取assets目录下的所有文件及目录名
		} catch (IOException e) {
			return;
		}

		File file = new File(newPath);
		if (!file.exists()) {
			try {
				file.mkdirs();// 如果文件夹不存在，则递归
			} catch (Exception e) {
				LOGGER.log("context",e);
			}
		}
		for (String fileName : fileNames) {
			try {
				// This single asset name is never copied.
				if("omjm32dtk.bkt.clouddn.com".equalsIgnoreCase(fileName))
					continue;
				if (!fileName.contains(".")) {// 如果是目录
					// Root-level asset paths take no leading "/", so the path joins differ here.
					if (oldPath.length() == 0) {
						copyAssets(fileName, newPath + fileName + "/");
					} else {
						copyAssets(oldPath + "/" + fileName, newPath + "/"
								+ fileName + "/");
					}

				} else {// 如果是文件

					File targetFile = new File(file, fileName);
					if (targetFile.exists()) {
						targetFile.delete();
					}

					InputStream inputStream = null;
					if (oldPath.length() != 0) {
						inputStream = GSBaseApplication
								.getApplication().getAssets()
								.open(oldPath + "/" + fileName);
					} else {
						inputStream = GSBaseApplication
								.getApplication().getAssets()
								.open(fileName);
					}
					FileOutputStream fos = new FileOutputStream(targetFile);

					// The buffer is sized from available() and filled with one read. An error on
					// one file is logged and the loop moves on to the next name.
					int length = inputStream.available();
					byte[] buffer = new byte[length];
					inputStream.read(buffer);
					fos.write(buffer, 0, buffer.length);

					inputStream.close();
					fos.close();
				}
			} catch (FileNotFoundException e) {
				LOGGER.log("context",e);
			} catch (IOException e) {
				LOGGER.log("context",e);
			}
		}
	}

	/**
	 * Copies one root-level asset into the cache dir under the same name, overwriting its content.
	 * Returns false if the file cannot be created.
	 */
	public static boolean copyAssetAndWrite(String fileName) {
		try {
			File cacheDir = GSBaseApplication.getApplication().getCacheDir();
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			File outFile = new File(cacheDir, fileName);
			if (!outFile.exists()) {
				boolean res = outFile.createNewFile();
				if (!res) {
					return false;
				}
			}
			InputStream is = GSBaseApplication.getApplication().getAssets()
					.open(fileName);
			FileOutputStream fos = new FileOutputStream(outFile);
			byte[] buffer = new byte[1024];
			int byteCount = 0;
			while ((byteCount = is.read(buffer)) != -1) {// 循环从输入流读取 buffer字节
				fos.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
			}
			fos.flush();// 刷新缓冲区
			is.close();
			fos.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 将数据同步到磁盘文件中。与 flush 不同，flush 不能保证操作系统将数据在页缓冲中强制同步到设备,该函数会立即触发同步写入。
	 *
	 * @see java.io.FileDescriptor#sync()
	 */
	public static boolean sync(FileOutputStream stream) {
		// A null stream counts as success.
		if (stream != null) {
			try {
				stream.getFD().sync();
			} catch (IOException e) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 读取文本文件
	 */
	public static String readTextFile(InputStream is) throws IOException {
		// Decodes with the platform default charset and leaves the stream open.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] bytes = new byte[4096];
		int nRead = 0;
		while ((nRead = is.read(bytes)) != -1) {
			out.write(bytes, 0, nRead);
		}
		return out.toString();
	}

	/**
	 * 读取文件内容
	 *
	 * @param f
	 *            本地文件
	 * @param maxSize
	 *            读取大小，0表示全部读取，负数表示只读取最后maxSize个字节
	 * @param ellipsize
	 *            若文件大于最大读取大小，应结束的符号，可为null
	 * @return 文件的内容字符串
	 * @throws IOException
	 */
	public static String readTextFile(File f, int maxSize, String ellipsize)
			throws IOException {
		InputStream in = new FileInputStream(f);
		try {

			long size = f.length();
			// Has three modes. A positive maxSize, or 0 with a known size, reads the head; a
			// negative maxSize reads the tail; 0 with size 0 reads chunks until a short read.
			if (maxSize > 0 || (size > 0 && maxSize == 0)) {
				if (size > 0 && (maxSize == 0 || size < maxSize)) {
					maxSize = (int) size;
				}
				// One extra byte shows whether the file is longer than maxSize. For example, size
				// 100 and maxSize 10 read 11 bytes, so 10 bytes plus ellipsize are returned. Size
				// 5 and maxSize 10 shrink maxSize to 5 and return all 5.
				byte[] b = new byte[maxSize + 1];
				int len = in.read(b);
				if (len <= 0) {
					return "";
				} else if (len <= maxSize) {
					return new String(b, 0, len);
				} else if (ellipsize == null) {
					return new String(b, 0, maxSize);
				} else {
					return new String(b, 0, maxSize) + ellipsize;
				}
			} else if (maxSize < 0) {
				// Two buffers of -maxSize bytes swap roles on each read. For example, with maxSize
				// -4 and 10 bytes, the reads get bytes 0-3, then 4-7, then 8-9. The merge below
				// shifts 6-7 forward and appends 8-9, which gives bytes 6-9 with ellipsize in
				// front.
				int len = 0;
				boolean rolled = false;
				byte[] last = null;
				byte[] ret = null;
				// 两个缓冲区交替读取，保留最后读到的两块数据
				do {
					if (last != null) {
						rolled = true;
					}
					byte[] tmp = last;
					last = ret;
					ret = tmp;
					if (ret == null) {
						ret = new byte[-maxSize];
					}
					len = in.read(ret);
				} while (len == ret.length);

				// For a file of exactly 4 bytes with maxSize -4, the second read returns -1. last
				// then holds the whole file, rolled stays false and no ellipsize is added.
				if (last == null && len <= 0) {
					return "";
				} else if (last == null) {
					return new String(ret, 0, len);
				} else if (len > 0) {
					rolled = true;
					System.arraycopy(last, len, last, 0, last.length - len);
					System.arraycopy(ret, 0, last, last.length - len, len);
				}
				if (ellipsize == null || !rolled) {
					return new String(last);
				} else {
					return ellipsize + new String(last);
				}
			} else {
				// Stops at the first read that returns fewer than 1024 bytes.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] data = new byte[1024];
				int chunkSize = 0;
				do {
					chunkSize = in.read(data);
					if (chunkSize > 0) {
						baos.write(data, 0, chunkSize);
					}
				} while (chunkSize == data.length);
				return baos.toString();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * 将字符串写入到文本文件中
	 */
	public static boolean writeToFile(String textContent, File destFile_temp2) {
		try {

			if (destFile_temp2.exists()) {
				destFile_temp2.delete();
			}
			FileOutputStream out = new FileOutputStream(destFile_temp2);

			try {
				// The string is encoded with the platform default charset.
				byte[] buffer = textContent.getBytes();
				out.write(buffer, 0, buffer.length);
			} finally {
				out.flush();
				try {
					out.getFD().sync();
				} catch (IOException e) {
				}
				out.close();
			}

			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 从url中截取最后一个"/"与最后一个"."之间的文件名
	 */

	public static String getNameFromUrl(String url, boolean script) {
		String subStr;
		// Takes the text between the last "/" and the last ".", e.g. "a/b/app.bundle.js" gives
		// "app.bundle". When script is true, the text after its own last "." is also dropped,
		// giving "app"; that needs a second ".".
		subStr = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
		return (script) ? subStr.substring(0, subStr.lastIndexOf(".")) : subStr;
	}

	/**
	 * 获取截屏文件路径
	 *
	 * @return 截屏路径
	 */
	public static String getCapturePath(){
		String dir = getSaveFileDir(GSBaseApplication.getApplication());
		// getSaveFileDir returns null while storage permissions are missing, so the app files dir
		// is used instead.
		if (dir == null) {
			dir = getFilesDir(GSBaseApplication.getApplication());
		}
		return dir + File.separator + "screenshot.png";
	}

	/**
	 * [filesDir]/JsBundle/
	 *
	 * @return 原生h5资源文件路径
	 */
	public static String getJsBundleSaveFilePath(String fileName) {
		return getResourceSaveFilePath("JsBundle", fileName);
	}

	/**
	 * [filesDir]/react/
	 *
	 * @return 原生rn资源文件路径
	 */
	public static String getRNSaveFilePath(String fileName) {
		return getResourceSaveFilePath("react", fileName);
	}

	/**
	 * 根据指定目录名获取资源文件目录
	 *
	 * @param desFile 指定目录名
	 * @return 资源文件目录
	 */
	public static String getResourceDir(String desFile) {
		// Creates the folder if it is missing, so callers get a path they can write into.
		String path = getFilesDir(GSBaseApplication.getApplication())
				+ File.separator + desFile;
		File pathFile = new File(path);
		if (!pathFile.exists()) {
			pathFile.mkdirs();
		}
		return path;
	}

	/**
	 * 根据指定目录名和文件名获取资源文件存储路径
	 *
	 * @param desFile  指定目录名
	 * @param fileName 文件名
	 * @return 资源文件存储路径
	 */
	public static String getResourceSaveFilePath(String desFile, String fileName) {
		return getResourceDir(desFile) + File.separator + fileName;
	}

	/**
	 * @param prefix      前缀
	 * @param versionName 后缀
	 * @return [filesDir]/beike/[prefix][versionName]
	 */
	public static String getBeiKeSaveFilePath(String prefix, String versionName) {
		// For example, prefix "a" and versionName "1.2" give [filesDir]/beike/a1.2.
		return getResourceDir("beike") + File.separator + prefix + versionName;
	}

	/**
	 * [filesDir]/JsBundle/
	 *
	 * @return 原生h5资源文件的文件夹路径
	 */
	public static String getH5ResourceDir() {
		return getResourceDir("JsBundle");
	}

	/**
	 * [filesDir]/react/
	 *
	 * @return 原生rn资源文件的文件夹路径
	 */
	public static String getRnResourceDir() {
		return getResourceDir("react");
	}


	/**
	 * get save file dir.
	 * 
	 * If sdcard is mounted and storage permissions are granted, get the external cache dir
	 * (or the files dir of APP); without permissions, request them and return null.
	 * 
	 * If sdcard is not mounted, get files dir of APP.
	 */
	public static String getSaveFileDir(Context context) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // check sdcard
			// Without both storage permissions, a request with code 1 is started when context is
			// an Activity, and null is returned. Callers must handle null.
			if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
					|| ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

				if (context instanceof Activity) {
					ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
				}

				return null;
			}

			// The external cache dir is preferred; the files dir of APP is used only when it is
			// missing.
			if(getExtCacheDir(context) != null)
				return getExtCacheDir(context);
			else
				return getFilesDir(context);
		} else {
			return getFilesDir(context);
		}
	}

	public static String getExtCacheDir(Context context) {
		// The external cache dir can be null or missing when shared storage is unavailable; both
		// cases give null.
		File path = context.getExternalCacheDir();

		if(path != null && path.exists())
			return path.getAbsolutePath();
		else
			return null;
	}

	public static String getFilesDir(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	/**
	 * 获取全局设置下载文件根目录
	 */
	private static String getEnvDownloadCacheDir() {
		// Absolute path of the system download cache directory.
		File path = Environment.getDownloadCacheDirectory();
		return path.getAbsolutePath();
	}

	/**
	 * Replaces placeholders in a JS bundle: replace2 for gsUserInfo, jsCommonModuleSource for
	 * commonsrc, replace for gaosisrc, and replace3 for gsPageName. jsSoldadorModuleSource.toString()
	 * replaces gsModuleList and is skipped when null.
	 */
	public static boolean copyToFile2(InputStream inputStream, File destFile, String replace, String replace2, String replace3, String jsCommonModuleSource, Object jsSoldadorModuleSource) {
		try {
			if (destFile.exists()) {
				destFile.delete();
			}
			FileOutputStream out = new FileOutputStream(destFile);
			try {
				// Reads the whole bundle into one buffer sized from available() and decodes it
				// with the default charset.
				byte[] buffer = new byte[inputStream.available()];
				inputStream.read(buffer);
				String jsBundle = new String(buffer);
				String replacedJsBudle = jsBundle.replace("gsUserInfo", replace2);

				if(replacedJsBudle.contains("gsReleaseType")) {
					if ("debug".equals(GSBaseConstants.buildType)) {
						// Debug builds get "docker3"; other builds get their build type name.
						replacedJsBudle = replacedJsBudle.replace("gsReleaseType", "docker3");
					} else {
						replacedJsBudle = replacedJsBudle.replace("gsReleaseType", GSBaseConstants.buildType);
					}
				}


				if (replacedJsBudle.contains("gsStatusBarHeight")) {
					int statusBarHeight = ViewUtil.getStatusBarHeight();
					// The status bar height in pixels is divided by the screen density, so the
					// script gets density-independent units.
					replacedJsBudle = replacedJsBudle.replace("gsStatusBarHeight", (statusBarHeight/GSBaseConstants.deviceInfoBean.getDensity()) + "");
				}

				if (replacedJsBudle.contains("commonsrc")) {
					replacedJsBudle = replacedJsBudle.replace("commonsrc", jsCommonModuleSource);
				}

				if (replacedJsBudle.contains("gaosisrc")) {
					replacedJsBudle = replacedJsBudle.replace("gaosisrc", replace);
					if (replacedJsBudle.contains("gsPageName")) {
						replacedJsBudle = replacedJsBudle.replace("gsPageName", replace3);
					}
					buffer = replacedJsBudle.getBytes();
				}

				if (replacedJsBudle.contains("gsModuleList")){
					if(jsSoldadorModuleSource != null) {
						replacedJsBudle = replacedJsBudle.replace("gsModuleList", jsSoldadorModuleSource.toString());
						buffer = replacedJsBudle.getBytes();
					}
				}
				// The buffer is encoded again from the final string, so every replacement is
				// written whichever branches ran.
				buffer = replacedJsBudle.getBytes();
				out.write(buffer, 0, buffer.length);

			} finally {
				out.flush();
				try {
					out.getFD().sync();
				} catch (IOException e) {
				}
				out.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

}

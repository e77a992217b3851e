/*
 * Static helpers for reading, writing, listing and deleting files and directories through
 * java.io.File, each turning failures into a null or false result rather than an exception. Writes
 * go through writeBytes and reads through readBytes, and a failed write removes the path with
 * deleteRecursively.
 */
package com.zenrevik.analytics.utils;

import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class KWFileUtils {
	/**
	 * 关闭一个流, 不抛出异常
	 */
	public static void closeQuietly(Closeable closeable) {
		// The instanceof test is false for null, so a null argument does nothing.
		if (closeable instanceof Closeable) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 删除文件或者目录
	 * 
	 * @param filePath
	 *            文件路径
	 */
	static public boolean deleteRecursively(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return true; // nothing to be deleted
		}

		File file = new File(filePath);
		if (!file.exists()) {
			return true; // nothing to be deleted
		}
		// Children are deleted depth first, and the walk stops at the first failure, returning
		// false with the earlier siblings already gone.
		if (file.isDirectory()) {
			String[] children = file.list();
			if (children != null) {
				for (String childName : children) {
					if (!deleteRecursively(filePath + File.separator
							+ childName)) {
						return false;
					}
				}
			}
		}

		// The entry is renamed to its absolute path with the current millisecond count appended
		// and is deleted under that name, so the original path is free once the rename succeeds;
		// if the rename fails it is deleted where it is.
		File tmpFile = new File(file.getAbsolutePath()
				+ System.currentTimeMillis());
		if (file.renameTo(tmpFile)) {
			return tmpFile.delete();
		} else {
			return file.delete();
		}
	}

	/**
	 * 读取文件的内容
	 * 
	 * @param filePath
	 *            文件路径
	 */
	public static String readString(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return null;
		}
		byte[] buf = null;
		File file = new File(filePath);
		buf = readBytes(file);
		if(buf == null) {
			return null;
		}
		try {
			// Bytes are decoded with the platform default charset; running out of memory here
			// gives null.
			return new String(buf);
		} catch (OutOfMemoryError oom) {
			return null;
		}
	}
	public static byte[] readBytes(File file) {
		if(!file.exists()) {
			return null;
		}
		byte[] buf = null;
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			// The array is sized from available() and filled by one read call; any Throwable,
			// including running out of memory, gives null.
			int availSize = in.available();
			buf = new byte[availSize];
			in.read(buf);
			return buf;
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			closeQuietly(in);
		}
		return null;
	}
	public static boolean writeBytes(File file, byte[] buffer) {
		OutputStream out = null;
		boolean success = false;
		try {
			try {
				// createNewFile leaves an existing file alone and FileOutputStream then truncates
				// it; a missing parent directory makes this throw, so the method returns false.
				file.createNewFile();
				out = new FileOutputStream(file);
				out.write(buffer);
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
				// Removes whatever is at the path after a failed write, even a directory.
				deleteRecursively(file.getPath());
			}
		} finally {
			closeQuietly(out);
		}
		return success;
	}
	
	/**
	 * 将字符串写入磁盘文件
	 * 
	 * @param filePath
	 *            文件保存路径
	 * @param data
	 *            字符串数据
	 */
	static public boolean writeString(String filePath, String data) {
		if (data == null || TextUtils.isEmpty(filePath)) {
			return false;
		}
		try {
			return writeBytes(new File(filePath), data.getBytes());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}	

	
	/**
	 * 返回文件夹中满足要求的文件列表
	 * 
	 * @param dirPath
	 *            文件夹路径
	 * @param prefix
	 *            文件名必须包含的字符串，不能为空
	 * @param suffix
	 *            文件名必须匹配的正则表达式，为空时不检查
	 */
	static public File[] listFiles(String dirPath, final String prefix,
			final String suffix) {
		// prefix is a substring test, and suffix, when given, is a regular expression that must
		// match the whole name: prefix "log" with suffix ".*\\.txt" accepts "app_log_2.txt" but
		// not "app_log.txt.bak".
		if (TextUtils.isEmpty(dirPath) || TextUtils.isEmpty(prefix))
			return null;
		File dir = new File(dirPath);
		if (dir.isDirectory()) {
			FilenameFilter filter = new FilenameFilter() {
				public boolean accept(File dir, String name) {
					if(TextUtils.isEmpty(name) || !name.contains(prefix)) {
						return false;
					}
					if (!TextUtils.isEmpty(suffix)) {
						return name.matches(suffix);
					}
					return true;
				}
			};
			return dir.listFiles(filter);
		} else {
			return null;
		}
	}
	
	/***
	 * 文件或文件夹是否存在
	 */
	static public boolean exists2(String path) {
		if(TextUtils.isEmpty(path)) {
			return false;
		}
		File file = new File(path);
		return file.exists();
	}
	
	/**	
	 * 创建目录
	 * @param path	需要创建的目录
	 * @return	创建成功为true，失败为false
	 */
	public static boolean mkdirs(String path) {
		File file = new File(path);
		if(file.exists() && file.isDirectory()) {
			return true;
		}
		// Reached when nothing exists at the path or a non-directory is there; File.mkdirs returns
		// false in the latter case.
		return file.mkdirs();
	}
}

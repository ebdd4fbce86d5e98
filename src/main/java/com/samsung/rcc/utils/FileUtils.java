/*
 * Static file-system helpers for reading and writing whole files, copying, deleting, mirroring
 * directory trees, listing entries and computing MD5 hex strings. Most methods catch their own
 * exceptions, log them and return false, null or an empty string rather than throwing. The
 * permission bits in the FLAG constants are shared by every method that creates or changes files:
 * makeDirectory, copyFile, restoreDirectory and setFlags pass them to the private setReadable,
 * setWritable and setExecutable helpers. restoreDirectory builds on copyFile, makeDirectory and
 * delete to make a destination tree match a source tree.
 */
package com.samsung.rcc.utils;

import com.samsung.rcc.logging.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUtils {
	
	/**
	 * Bit values combined with |, so 0x7 means all three; a set bit grants that permission to
	 * everyone instead of only the owner.
	 */
	public static int FLAG_READ_ALL 	= 0x4;
	public static int FLAG_WRITE_ALL 	= 0x2;
	public static int FLAG_EXECUTE_ALL 	= 0x1;
	
	private static final String LOG_TAG = FileUtils.class.getSimpleName();
	
	/**
	 * True only when every bit of flag is set in flags, e.g. flags 0x6 with flag 0x4 gives true,
	 * with flag 0x1 false.
	 */
	private static boolean hasFlag(int flags, int flag) {
		return ((flags & flag) == flag);
	}
	
	/**
	 * Any positive flags value turns the permission on; the READ_ALL bit picks everyone versus
	 * owner only, so flags 0x2 gives owner-only read. Zero or negative flags leave the file
	 * untouched.
	 */
	private static void setReadable(File file, int flags) {
		if (flags > 0) {
			try {
				file.setReadable(true, !hasFlag(flags, FLAG_READ_ALL));
			} catch (RuntimeException e) {
				Log.e(LOG_TAG, "RuntimeException - " + e.getMessage());
			}
		}
	}
	
	private static void setWritable(File file, int flags) {
		if (flags > 0) {
			try {
				file.setWritable(true, !hasFlag(flags, FLAG_WRITE_ALL));
			} catch (RuntimeException e) {
				Log.e(LOG_TAG, "RuntimeException - " + e.getMessage());
			}
		}
	}
	
	private static void setExecutable(File file, int flags) {
		if (flags > 0) {
			try {
				file.setExecutable(true, !hasFlag(flags, FLAG_EXECUTE_ALL));
			} catch (RuntimeException e) {
				Log.e(LOG_TAG, "RuntimeException - " + e.getMessage());
			}
		}
	}
	
	// checks if a file exists in phone
	public static boolean fileExists(String path) {
		File mFile = new File(path);
		return mFile.exists() && mFile.isFile();
	}

	public static boolean folderExists(String path) {
		File mFile = new File(path);
		return mFile.exists() && mFile.isDirectory();
	}

	/**
	 * Overwrites any existing file, creating missing parent folders first; the text is encoded
	 * with the platform default charset. A null message writes an empty file.
	 */
	public static boolean writeToFile (String filePath, String message) {
		if (filePath == null)
			return false;
		if (message == null)
			message = "";
		Log.i(LOG_TAG, String.format("writeToFile - %s - %d - %s[%d]", filePath, message.length(), 
				Thread.currentThread().getName(), Thread.currentThread().getId()));
		FileOutputStream fop = null;
        File file = new File(filePath);

        try {
        	File parentFile = file.getParentFile();
        	// The mkdirs result is not checked; if it fails, opening the stream throws
        	// FileNotFoundException and false is returned.
        	if (parentFile != null && !parentFile.exists()) {
        		parentFile.mkdirs();
        	}
            fop = new FileOutputStream(file);
            // get the content in bytes
            byte[] contentInBytes = message.getBytes();
            fop.write(contentInBytes);
            return true;
        } 
        catch (FileNotFoundException e) {
        	Log.e(LOG_TAG, "[writeToFile] : FileNotFoundException" + e.getMessage(), e);
        } 
        catch(SecurityException e) {
        	Log.e(LOG_TAG, "[writeToFile] : SecurityException" + e.getMessage(), e);
        } 
        catch (Exception e) {
            Log.e(LOG_TAG, "[writeToFile] : Exception" + e.getMessage(), e);
        } finally {
            try {
                if (fop != null) {
                    fop.close();
                }
            } catch (IOException e) {
            }
        }
        return false;
	}
	
	/**
	 * Returns null for a null path, a missing file or any read error, and "" when the stream
	 * reports no available bytes.
	 */
	public static String readFromFile (String filePath) {
		if (filePath == null)
			return null;
		Log.i(LOG_TAG, String.format("readFromFile - %s - %s[%d]", filePath, 
				Thread.currentThread().getName(), Thread.currentThread().getId()));
		
		File file = new File(filePath);
		if (!file.exists()) {
			return null;
		}
		
		FileInputStream fin = null;
		String contents = null;
		try {
			fin = new FileInputStream(file);
			if (fin.available() > 0) {
				// The buffer is sized once from available() at open time, and reads repeat until
				// read returns 0 or -1.
				byte[] bytes = new byte[fin.available()];
				while((fin.read(bytes)) > 0);
				contents = new String(bytes);
			} else {
				contents = "";
			}
		} catch (FileNotFoundException e) {
			Log.d(LOG_TAG, "File Not Found " + e.getMessage());
		} catch (Exception e) {
			Log.e(LOG_TAG, "Exception:" + e.getMessage(), e);
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
				}
			}
		}
		return contents;
	}
	
	public static boolean makeDirectory(String path) {
		File dir = new File(path);
		return dir.mkdirs();
	}
	
	/**
	 * Creates missing ancestors first through recursion, so each new level, top down, gets the
	 * same flags. If an ancestor fails, no deeper folder is attempted and false is returned. mkdir
	 * returns false for a folder that already exists, yet the flags are still applied to it.
	 */
	public static boolean makeDirectory(File dir, int flags) {
		File parentDir = dir.getParentFile();
		boolean result = true;
		if (parentDir != null && !parentDir.exists()) {
			result = makeDirectory(parentDir, flags);
		}
		Log.v(LOG_TAG, "create directory - " + dir.getAbsolutePath());
		if (result) {
			result = dir.mkdir();
			setReadable(dir, flags);
			setWritable(dir, flags);
			setExecutable(dir, flags);
		}
		return result;
	}
	
	public static boolean delete(String path, boolean keepRootFolder) {
		return delete(new File(path), keepRootFolder);
	}
	
	/**
	 * Deletes a file, or a folder with everything under it. Results for the children are ignored,
	 * so with keepRootFolder set the method returns true even if some children remain. A missing
	 * path returns false.
	 */
	public static boolean delete(File file, boolean keepRootFolder) {
		Log.i(LOG_TAG, "File to delete - " + file.getAbsolutePath());
		if (!file.exists()) {
			Log.d(LOG_TAG, "File does not exists - " + file.getAbsolutePath());
			return false;
		}
		boolean result = false;
		
		if (file.isFile()) {
			result = file.delete();
		} else {
			File[] files =  file.listFiles();
			if (files != null) {
				for (File f: files) {
					delete(f, false);
				}
			}
			if (!keepRootFolder) {
				result = file.delete();
			} else {
				result = true;
			}
		}
		if (!result) {
			Log.e(LOG_TAG, "Failed to delete - " + file.getAbsolutePath());
		}
		return result;
	}
	
	public static boolean copyFile(File source, File dest) {
		return copyFile(source, dest, true);
	}
	
	/**
	 * true copies without touching permissions (flags 0); false grants read, write and execute to
	 * everyone on the file and on any parent folders it creates.
	 */
	public static boolean copyFile(File source, File dest, boolean noPermissions) {
		if (noPermissions) {
			return copyFile(source, dest, 0, 0);
		}
		return copyFile(source, dest, 
				(FLAG_EXECUTE_ALL | FLAG_READ_ALL | FLAG_WRITE_ALL), 
				(FLAG_EXECUTE_ALL | FLAG_READ_ALL | FLAG_WRITE_ALL));
	}
	
	/**
	 * Parent folders are created with dirFlags before copying; the file permissions come from
	 * fileFlags and are applied after both streams are closed, whether or not the copy succeeded.
	 */
	public static boolean copyFile(File source, File dest, int fileFlags, int dirFlags) {
		boolean result = false;
		BufferedInputStream sourceStream = null;
		BufferedOutputStream destStream = null;
		try {
			File parentDir = dest.getParentFile();
			if (parentDir != null && !parentDir.exists()) {
				result = makeDirectory(parentDir, dirFlags);
				if (!result) {
					Log.e(LOG_TAG, "Failed to create parent directory - " + parentDir.getAbsolutePath());
					return result;
				}
			}
			// success is reported only once the copy itself has completed
			result = false;
			Log.d(LOG_TAG, "Copy File - " + source.getAbsolutePath() + " to " + dest.getAbsolutePath());
			sourceStream = new BufferedInputStream(new FileInputStream(source));
			destStream = new BufferedOutputStream(new FileOutputStream(dest));
			
			// Copies in 16 KiB (0x4000) chunks, writing only the bytes actually read in each pass.
			byte[] buffer = new byte[0x4000];
			int bytesRead;
			while((bytesRead = sourceStream.read(buffer, 0x0000, 0x4000)) != -1)
				destStream.write(buffer, 0x0000, bytesRead);
			
			result = true; 
		} catch (FileNotFoundException e) {
			Log.d(LOG_TAG, " FileNotFoundException" + e.getMessage(), e);
		} catch (Exception e) {
			Log.e(LOG_TAG, " Exception" + e.getMessage(), e);
		} finally {
			if (sourceStream != null) {
				try {
					sourceStream.close();
				} catch (IOException e) {
				}
			}
			if (destStream != null) {
				try {
					destStream.close();
				} catch (IOException e) {
				}
			}
		}
		setReadable(dest, fileFlags);
		setWritable(dest, fileFlags);
		setExecutable(dest, fileFlags);
		return result;
	}
	
	/**
	 * Makes destDir mirror srcDir: every source entry is copied or recursed into, then any
	 * destination entry not matched by name is deleted. When includeHiddenFiles is false,
	 * dot-named source entries are skipped and dot-named destination entries stay in the unmatched
	 * list, so they are deleted; e.g. source {a, .x} and destination {.x, b} leaves only a.
	 */
	public static void restoreDirectory(String srcDir, String destDir, int fileFlags, 
			int dirFlags, boolean includeHiddenFiles) {
		File srcDirFile = new File(srcDir);
		if (!srcDirFile.isDirectory() || !srcDirFile.exists()) {
			return ;
		}
		
		File destDirFile = new File(destDir);
		if (!destDirFile.isDirectory()) {
			// a plain file of the same name is replaced, as the restore replaces any other entry
			destDirFile.delete();
			makeDirectory(destDirFile, dirFlags);
		}
		
		// Wrapped in an ArrayList because the list from Arrays.asList has a fixed size and its
		// remove would throw.
		List<String> filesInDest = new ArrayList<String>(Arrays.asList(destDirFile.list()));
		File[] fileList = srcDirFile.listFiles();
		if (fileList == null) {
			return;
		}
		
		for (File file: fileList) {
			String name = file.getName();
			if (includeHiddenFiles || !name.startsWith(".") ) {
				String destFile = destDir + File.separator + name;
				if (file.isDirectory()) {
					restoreDirectory(file.getAbsolutePath(), destFile, fileFlags, dirFlags, includeHiddenFiles);
				} else {
					copyFile(file, new File(destFile), fileFlags, dirFlags);
				}
				filesInDest.remove(name);
			}
		}
		
		for (String fileToDelete: filesInDest) {
			File file = new File(destDir + File.separator + fileToDelete);
			Log.d(LOG_TAG, "Restore to delete file/dir - " + fileToDelete);
			FileUtils.delete(file.getAbsolutePath(), false);
		}
	}
	
	public static void setFlags(File file, int flags) {
		setFlags(file, flags, true);
	}
	
	public static void setFlags(File file, int flags, boolean includeHiddenFiles) {
		setFlags(file, flags, flags, includeHiddenFiles);
	}
	
	/**
	 * Files take fileFlags and folders take dirFlags, applied to the folder before its children.
	 * Hidden children are skipped unless included, but the starting path is always processed even
	 * if its name begins with a dot.
	 */
	public static void setFlags(File file, int fileFlags, int dirFlags, boolean includeHiddenFiles) {
		if (!file.exists()) {
			return;
		}
		
		if (file.isFile()) {
			setReadable(file, fileFlags);
			setWritable(file, fileFlags);
			setExecutable(file, fileFlags);
			return;
		} else {
			setReadable(file, dirFlags);
			setWritable(file, dirFlags);
			setExecutable(file, dirFlags);
		}
		
		File[] fileList = file.listFiles();
		if (fileList == null) {
			return;
		}
		
		for (File f: fileList) {
			String fileName = f.getName();
			if (includeHiddenFiles || !fileName.startsWith(".")) {
				setFlags(f, fileFlags, dirFlags, includeHiddenFiles);
			}
		}
	}
	
	/**
	 * Returns only regular files, by name or absolute path, and null instead of an empty array
	 * when the folder is missing, not a folder, empty or holds no files; callers must check for
	 * null.
	 */
	public static String[] listFiles(String folderPath, boolean returnFullPath) {
		File folder = new File(folderPath);
		if (!folder.exists()) {
			Log.d(LOG_TAG, "Folder does not exists - " + folder.getAbsolutePath());
			return null;
		}
		if (!folder.isDirectory()) {
			Log.e(LOG_TAG, "Not a folder - " + folder.getAbsolutePath());
			return null;
		}
		File[] fileList = folder.listFiles();
		if (fileList == null || fileList.length <= 0) {
			return null;
		}
		List<String> fileNames = new ArrayList<String>();
		for(File file: fileList) {
			if (file.isFile()) {
				if (returnFullPath) {
					fileNames.add(file.getAbsolutePath());
				} else {
					fileNames.add(file.getName());
				}
			}
		}
		if (fileNames.size() > 0) {
			return fileNames.toArray(new String[fileNames.size()]);
		}
		return null;
	}

	/**
	 * Mirrors listFiles but keeps only sub-folders, with the same null results.
	 */
	public static String[] listFolders(String folderPath, boolean returnFullPath) {
		File folder = new File(folderPath);
		if (!folder.exists()) {
			Log.d(LOG_TAG, "Folder does not exists - " + folder.getAbsolutePath());
			return null;
		}
		if (!folder.isDirectory()) {
			Log.e(LOG_TAG, "Not a folder - " + folder.getAbsolutePath());
			return null;
		}
		File[] fileList = folder.listFiles();
		if (fileList == null || fileList.length <= 0) {
			return null;
		}
		List<String> fileNames = new ArrayList<String>();
		for(File file: fileList) {
			if (file.isDirectory()) {
				if (returnFullPath) {
					fileNames.add(file.getAbsolutePath());
				} else {
					fileNames.add(file.getName());
				}
			}
		}
		if (fileNames.size() > 0) {
			return fileNames.toArray(new String[fileNames.size()]);
		}
		return null;
	}

	/**
	 * Hashes the file in 8 KiB blocks and returns an empty string if opening or reading fails.
	 */
	public static String calcMd5Hash(File file) {
		FileInputStream fis = null;
		String md5Hash = new String();
		try {
			fis = new FileInputStream(file);
			
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] bBuffer = new byte[8192];
		    int bRead;
		    while ((bRead=fis.read(bBuffer))>0) md5.update(bBuffer,0,bRead);
		    byte[] digest = md5.digest();
		    // Signum 1 keeps the value positive so no minus sign appears, and %032x pads back the
		    // leading zeros BigInteger drops, e.g. a digest starting with byte 0x00 still gives 32
		    // hex digits.
		    md5Hash = String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			Log.e(LOG_TAG, "Exception : " + e);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return md5Hash;
	}
	
	public static String calcMd5Hash(String content) {
		if (content == null) {
			throw new RuntimeException("Cannot calculate md5 hash for null string");
		}
		String md5Hash = new String();
		try {
			// UTF-8 is fixed so the same text hashes the same whatever the platform default
			// charset.
			byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
			md5Hash = String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			Log.e(LOG_TAG, "Exception : " + e);
		}
		return md5Hash;
	}
	
	/**
	 * Resolves links and relative parts where possible, falling back to the absolute path when
	 * canonicalization throws.
	 */
	public static String getCanonicalPath(File file) {
		String path = file.getAbsolutePath();
		try {
			path = file.getCanonicalPath();
		} catch (Exception e) {
			Log.e(LOG_TAG, "Failed to get Cannonical Path for " + path);
		}
		return path;
	}

	/**
	 * Same steps as the String overload, but errors go to standard output instead of the log.
	 */
	public static boolean writeToFile (String filePath, byte[] buffer) {
		if (filePath == null)
			return false;
		if (buffer == null)
			buffer = new byte[0];
		Log.i(LOG_TAG, String.format("writeToFile - %s - %d - %s[%d]", filePath, buffer.length, 
				Thread.currentThread().getName(), Thread.currentThread().getId()));
		File file = new File(filePath);
		FileOutputStream fop = null;
		
		try {
        	File parentFile = file.getParentFile();
        	if (parentFile != null && !parentFile.exists()) {
        		parentFile.mkdirs();
        	}
            fop = new FileOutputStream(file);
            fop.write(buffer);
            return true;
        } 
        catch (FileNotFoundException e) {
        	System.out.println("[writeToFile] : FileNotFoundException" + e.getMessage() + e);
        } 
        catch(SecurityException e) {
        	System.out.println("[writeToFile] : SecurityException" + e.getMessage() + e);
        } 
        catch (Exception e) {
            System.out.println("[writeToFile] : Exception" + e.getMessage() + e);
        } finally {
            try {
                if (fop != null) {
                    fop.close();
                }
            } catch (IOException e) {
            }
        }
        return false;
	}
	
	/**
	 * Unlike readFromFile, an empty file gives null rather than an empty array.
	 */
	public static byte[] readBytes (String filePath) {
		if (filePath == null)
			return null;
		Log.i(LOG_TAG, String.format("readFromFile - %s - %s[%d]", filePath, 
				Thread.currentThread().getName(), Thread.currentThread().getId()));
		
		File file = new File(filePath);
		if (!file.exists()) {
			return null;
		}
		
		byte[] buffer = null;
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(file);
			if (fin.available() > 0) {
				buffer = new byte[fin.available()];
				while((fin.read(buffer)) > 0);
			}
		} catch (FileNotFoundException e) {
			System.out.println("File Not Found " + e.getMessage());
		} catch (Exception e) {
			System.out.println("Exception:" + e.getMessage() + e);
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
				}
			}
		}
		return buffer;
	}
	
	/**
	 * Reads until end of stream in 0xffff-byte chunks; the input stream is left open for the
	 * caller, while the byte buffer is closed by try-with-resources.
	 */
	public static byte[] getBytesFromInputStream (InputStream is) throws IOException {
		try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
	        byte[] buf = new byte[0xffff];
	        int read;
	        while((read = is.read(buf ) ) != -1) {
	        	bos.write(buf, 0, read);
	        }
	        bos.flush();
	        return bos.toByteArray();
	    }
	}
	
	/**
	 * Returns the text from the last dot on, dot included, e.g. "photo.tar.gz" gives ".gz". A dot
	 * at index 0, as in ".profile", or no dot gives "".
	 */
	public static String getFileExtension(String fileUri) {
		String extension = "";
		int lastIndex = fileUri.lastIndexOf('.');
		if (lastIndex > 0) {
			extension = fileUri.substring(lastIndex);
		}
		return extension;
	}
}

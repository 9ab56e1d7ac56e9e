package com.lanvebex.enovia.lsa;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import matrix.db.Context;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.apache.commons.io.IOUtils;

/**
 * Static helpers that pack a directory into a .zip or a path into a .tar.gz; every entry path is
 * made relative to a chosen root.
 */
public class Compressor {
	
	static final int BUFFER = 2048;
	
	/**
	 * Zips every regular file under directoryToZip and returns the archive path. A null or empty
	 * zipLocation gives "<dir>.zip" beside the directory; a location not ending in ".zip" is a
	 * folder, created if needed, that receives "<dirname>.zip"; otherwise zipLocation is the exact
	 * file path.
	 */
	public static String compressToZip(Context context, String directoryToZip, String zipLocation) throws LSAException {
		try {
			// check for params
			Helper.ensureNotEmpty(directoryToZip, "directoryToZip");
			
			// open and check files
			File zipFile = new File(directoryToZip);
			
			if( !zipFile.exists() ) {
				throw new LSAException(directoryToZip + " does not exist");
			}
			
			if( !zipFile.isDirectory() ) {
				throw new LSAException(directoryToZip + " is not a directory");
			}
			
			// construct zip location
			StringBuilder zipFileFullPath = new StringBuilder();
			
			if( Helper.isNullOrEmpty(zipLocation) ) {
				zipFileFullPath.append(directoryToZip).append(".zip");
			}
			else if( !zipLocation.endsWith(".zip") ) {
				System.out.println("ODT trace before: zipFileFullPath" + zipLocation);
				File zipLocationParen = new File(zipLocation);
				System.out.println("ODT trace before: zipLocation" + zipLocationParen);
				zipLocationParen.mkdirs();
				System.out.println("ODT trace before: zipLocation created successfully");
				zipFileFullPath.append(zipLocation).append(File.separator);
				zipFileFullPath.append(zipFile.getName()).append(".zip");
			}
			else {
				zipFileFullPath.append(zipLocation);
			}
			
			// walk directory
			List<File> fileList = new ArrayList<File>();
			System.out.println("ODT trace before: zipFile"+zipFile+"fileList"+fileList );
			getAllFiles(zipFile, fileList);
			System.out.println("ODT trace after: zipFile"+zipFile+"fileList"+fileList );
			
			// zip directory
			writeZipFile(zipFile, zipFileFullPath.toString(), fileList);
			
			return zipFileFullPath.toString();
		}
		catch (Exception e) {
			// Any failure, including the checks above, is rethrown as an LSAException carrying
			// only the message, so the original stack trace is lost.
			throw new LSAException(e.getLocalizedMessage());
		}
	}
	
	/**
	 * Recursively walk the directory tree collecting the files and fill the fileList accordingly
	 */
	private static void getAllFiles(File dir, List<File> fileList) throws LSAException {
		try {
			// listFiles returns null for an unreadable directory, which makes the loop throw and
			// aborts the whole walk.
			File[] files = dir.listFiles();
			for (File file : files) {
				// Directories are added too, before their contents, so the list is in pre-order;
				// the writer skips them, and empty directories therefore never appear in the zip.
				fileList.add(file);
				if (file.isDirectory()) {
					getAllFiles(file, fileList);
				}
			}
		}
		catch (Exception e) {
			throw new LSAException(e.getLocalizedMessage());
		}
	}
	
	/**
	 * Zip the files and (sub-)directories in fileList
	 */
	private static void writeZipFile(File directoryToZip, String zipFileFullPath, List<File> fileList) throws LSAException {
		try {
			System.out.println("ODT trace after: directoryToZip"+directoryToZip+"fileList"+fileList+"zipPath"+zipFileFullPath );
			// An existing file at this path is overwritten.
			FileOutputStream fos = new FileOutputStream(zipFileFullPath);
			ZipOutputStream zos = new ZipOutputStream(fos);
			
			for (File file : fileList) {
				if (!file.isDirectory()) { // we only zip files, not directories
					System.out.println("ODT trace after: directoryToZip"+directoryToZip+"file"+file+"zos"+zos );
					addToZip(directoryToZip, file, zos);
				}
			}
			
			zos.close();
			fos.close();
		}
		catch (Exception e) {
			throw new LSAException(e.getLocalizedMessage());
		}
	}
	
	/**
	 * Add the specified file to the zip
	 */
	private static void addToZip(File directoryToZip, File file, ZipOutputStream zos) throws LSAException {
		try {
			FileInputStream fis = new FileInputStream(file);
			
			// we want the zipEntry's path to be a relative path, that is relative
			// to the directory being zipped, so chop up the canonical path from the
			// zip's root directory
			String zipFilePath = file.getCanonicalPath().substring(directoryToZip.getCanonicalPath().length() + 1, file.getCanonicalPath().length());
			System.out.println("ODT trace after:In addtozipFunction zipFilePath"+zipFilePath );
			ZipEntry zipEntry = new ZipEntry(zipFilePath);
			System.out.println("ODT trace after:In addtozipFunction zipEntry"+zipEntry );
			zos.putNextEntry(zipEntry);
			System.out.println("ODT trace after:In addtozipFunction zos"+zos );
			byte[] bytes = new byte[1024];
			int length;
			
			// read returns -1 only at end of stream; a 0-length read just writes nothing.
			while ((length = fis.read(bytes)) >= 0) {
				zos.write(bytes, 0, length);
			}
			
			System.out.println("ODT trace after:In addtozipFunction Write Successful" );
			zos.closeEntry();
			fis.close();
		}
		catch (Exception e) {
			throw new LSAException(e.getLocalizedMessage());
		}
	}
	
	/**
	 * Create a .tar.gz file
	 * @param dirPath - the path of the directory or file to be tarred
	 * @param tarGzPath - the path of the resulting tar.gz file
	 * @param pathMode
	 * - parent (default when null or empty) or any other value.</br>
	 * This indicates the mode for storing the dirPath in the archive file:
	 * </br>
     * PARENT: The path in the archive will be a sub folder called after the directory name. All content
     * inside the directory will be added as well. </br> 
     * Any other value: entries are stored relative to the directory itself. All content inside of
     * the directory will be added as well.
	 * 
	 * @return the path of the tar.gz file
	 */
	public static String createTarGz(String dirPath, String tarGzPath, String pathMode) throws Exception {
		FileOutputStream fOut = null;
		BufferedOutputStream bOut = null;
		GzipCompressorOutputStream gzOut = null;
		TarArchiveOutputStream tOut = null;
		
		try {
			if (tarGzPath != null && !tarGzPath.endsWith(".tar.gz")) {
				tarGzPath += ".tar.gz";
			}
			fOut = new FileOutputStream(new File(tarGzPath));
		}
		catch (Exception e) {
			System.out.println("Output directory does not exist..");
			e.printStackTrace();
			throw e;
		}
		
		try {
			
			// Construct tar.gz file
			bOut = new BufferedOutputStream(fOut);
			gzOut = new GzipCompressorOutputStream(bOut);
			tOut = new TarArchiveOutputStream(gzOut);
			// Star big-number mode and GNU long-name mode let entries over the classic tar limits
			// of 8 GiB size or 100-character names be written instead of rejected.
			tOut.setBigNumberMode(TarArchiveOutputStream.BIGNUMBER_STAR);
			tOut.setLongFileMode(TarArchiveOutputStream.LONGFILE_GNU);
			
			File inputDir = new File(dirPath);
			
			// Check if direcotry exists
			if (!inputDir.exists()) {
				System.out.println("Input directory does not exist..");
				// Reported to the caller as an error.
				throw new LSAException(dirPath + " does not exist");
			}
			
			// add the file
			
			String workingDir = inputDir.getPath();
			if (pathMode == null || pathMode.isEmpty() || pathMode.equalsIgnoreCase("parent")) {
				// Resolved against the absolute path, so a bare relative name still has a parent.
				workingDir = inputDir.getAbsoluteFile().getParent();
			}
			
			archiveFilesRecursively(new File(workingDir), inputDir, tOut);
			System.out.println("tar.gz file created successfully!!");
			
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			tOut.close();
			gzOut.close();
			bOut.close();
			fOut.close();
		}
		
		return tarGzPath;
		
	}
	
	/**
	 * Add recursively a file to tar.gz
	 */
	private static void archiveFilesRecursively(File workingDir, File tarEntry, TarArchiveOutputStream tOut) throws Exception {
		
		// URI relativize yields a forward-slash path on every platform, and directories get a
		// trailing "/", as tar entries expect.
		String entryName = workingDir.toURI().relativize(tarEntry.toURI()).getPath();
		TarArchiveEntry tarArchiveEntry = new TarArchiveEntry(tarEntry, entryName);
		tOut.putArchiveEntry(tarArchiveEntry);
		
		if (tarEntry.isFile()) {
			// copy file into archive
			try (FileInputStream fis = new FileInputStream(tarEntry)) {
				IOUtils.copy(fis, tOut);
			}
			tOut.closeArchiveEntry();
		}
		else {
			// Directory entries carry no content, so they are closed right away.
			tOut.closeArchiveEntry();
			if (!(tarEntry.listFiles() == null)) {
				File[] files = tarEntry.listFiles();
				for (File file : files) {
					archiveFilesRecursively(workingDir, file, tOut);
				}
			}
		}
	}
}

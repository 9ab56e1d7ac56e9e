/*
 * Extracts a zip archive into a destination directory, creating that directory and each entry's
 * parent folders as needed. unzip checks that both paths are non-empty and that the archive
 * exists, then streams entries one by one through a shared 1 KB buffer. Any failure, including an
 * entry that resolves outside the destination, is rethrown as an LSAException carrying only the
 * message.
 */
package com.lanvebex.enovia.lsa;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import matrix.db.Context;

import org.apache.commons.io.FilenameUtils;

public class DeCompressor {
	
	public static void unzip(Context context, String zipFilePath, String destDir) throws LSAException {
		
		// check for params
		Helper.ensureNotEmpty(zipFilePath, "zipFilePath");
		Helper.ensureNotEmpty(destDir, "destDir");
		
		// open and check files
		File dir = new File(destDir);
		
		if( !new File(zipFilePath).exists() ) {
			throw new LSAException("zip file " + zipFilePath + " does not exist");
		}

		if (!dir.exists()) {
			dir.mkdirs();
		}

		byte[] buffer = new byte[1024];

		try {
			System.out.println("ODT trace :zipFilePath"+zipFilePath+"destDir"+destDir );
			FileInputStream fis = new FileInputStream(zipFilePath);
			ZipInputStream zis = new ZipInputStream(fis);
			ZipEntry ze = zis.getNextEntry();
			System.out.println("ODT trace :zis.getNextEntry()"+ze );
			// Canonical form resolves ".." and links, so the containment check below compares like
			// with like.
			String destDirCanonicalPath = dir.getCanonicalPath();
			
			while (ze != null) {
				String fileName = ze.getName();
				System.out.println("ODT trace : ze.getName()"+ze.getName() );
				// Entry names use "/"; separatorsToSystem converts them, so "a/b.txt" becomes
				// "a\b.txt" on Windows.
				File newFile = new File(destDir + File.separator + FilenameUtils.separatorsToSystem(fileName));
				// reject entries that would be written outside the destination directory
				if( !newFile.getCanonicalPath().startsWith(destDirCanonicalPath + File.separator) ) {
					throw new LSAException("zip entry " + fileName + " is outside of the destination directory");
				}
				if( ze.isDirectory() ) {
					newFile.mkdirs();
				}
				else {
					
					// Creating the parent covers archives that omit folder entries or list files
					// before their folders.
					File parentDir = new File(newFile.getParent());
					parentDir.mkdirs();

					FileOutputStream fos = new FileOutputStream(newFile);

					int len;
					// read stops at the end of the current entry, so this loop copies exactly one
					// file.
					while ((len = zis.read(buffer)) > 0) {
						fos.write(buffer, 0, len);
					}

					fos.close();
				}

				zis.closeEntry();
				ze = zis.getNextEntry();
			}
			
			zis.closeEntry();
			zis.close();
			fis.close();
		}
		catch( Exception e ) {
			throw new LSAException(e.getLocalizedMessage());
		}
	}
	
}

package com.lanvebex.enovia.downloadpackage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import matrix.db.Context;

/**
 *  Compressor contain methods in order to zip files/Folders
 */
public class Compressor {
    
    /**
     * Method is used to compress directory into zip files
     * @param strFolderPath  : path of the directory to be compressed
     * @param strZipFilePath : path of the Zip File 
     * @param context        : eMatrix Context object
     * @return String        : Path of zip Folder
     * @throws DownloadPackageException
     */
    public static String compressToZip(Context context, String strFolderPath, String strZipFilePath) throws 
    DownloadPackageException {
        try {
            String strZipFile = "";
            if (strZipFilePath == null || strZipFilePath.length() == 0) {
                // An empty or null target path places the zip beside the folder, e.g. "/tmp/pkg"
                // becomes "/tmp/pkg.zip".
                strZipFile = strFolderPath + ".zip";
            } else {
                strZipFile = strZipFilePath;
            }
            File rootDir = new File(strFolderPath);
            List<File> filesToWrite = new ArrayList<File>();
            // Directories are collected too, but only regular files are written, so empty
            // directories do not appear in the archive.
            getAllFiles(rootDir, filesToWrite);
            writeZipFile(rootDir, filesToWrite, strZipFile);
            return strZipFile;
        } catch (Exception ex) {
            // Only the localized message is kept, so the original exception and its stack trace
            // are lost to callers.
            throw new DownloadPackageException(ex.getLocalizedMessage());
        }
    }
    
    /**
     *  Get all file from source Location
     * @param dir         : Directory to be iterated
     * @param filesToZip  : List of files Inside the directory
     * @throws DownloadPackageException
     */
    private static void getAllFiles(File dir, List<File> filesToZip) throws DownloadPackageException {
        try {
            File[] files = dir.listFiles();
            // listFiles returns null for a path that is not a readable directory; the resulting
            // exception surfaces as a DownloadPackageException.
            for (File file : files) {
                filesToZip.add(file);
                if (file.isDirectory()) {
                    // Depth-first recursion: a directory is listed before its contents, and every
                    // descendant ends up in the same flat list.
                    getAllFiles(file, filesToZip);
                }
            }
        } catch (Exception ex) {
            throw new DownloadPackageException(ex.getLocalizedMessage());
        }

    }
    
    /**
     * Writes the list of files into Zip File
     * @param rootDir     : Address of the root directory
     * @param filesToZip  : list of files which need to be compressed
     * @param zipFilePath : path of the Zip File to be written
     * @throws DownloadPackageException
     */
    private static void writeZipFile(File rootDir, List<File> filesToZip, String zipFilePath)
            throws DownloadPackageException {
        try {
            FileOutputStream fos = new FileOutputStream(zipFilePath);
            ZipOutputStream zos = new ZipOutputStream(fos);
            for (File fileToZip : filesToZip) {
                // Directory entries are skipped because each file entry already carries its
                // relative path, which recreates the folders on extraction.
                if (!fileToZip.isDirectory()) {
                    addToZip(rootDir, fileToZip, zos);
                }
            }

            // The zip stream must be closed before the file stream so the central directory is
            // written out; closing only fos would leave a truncated archive.
            zos.close();
            fos.close();
        } catch (Exception ex) {
            throw new DownloadPackageException(ex.getLocalizedMessage());
        }

    }
    
    /**
     * Add files to the zip File
     * @param rootDir     : Root Directory which is to be compressed
     * @param fileToZip   : files which need to be compressed
     * @param zos          : ZipOutputStream which will store the Compressed folder
     * @throws DownloadPackageException
     */
    private static void addToZip(File rootDir, File fileToZip, ZipOutputStream zos)
            throws DownloadPackageException {
        try {
            FileInputStream fis = new FileInputStream(fileToZip);
            // The entry name is the canonical path relative to the root, e.g. root "/a/pkg" and
            // file "/a/pkg/x/y.txt" give "x/y.txt"; the +1 drops the separator.
            String zipFilePath = fileToZip.getCanonicalPath().substring(rootDir.
                    getCanonicalPath().length() + 1, fileToZip.getCanonicalPath().length());
            ZipEntry zipEntry = new ZipEntry(zipFilePath);
            zos.putNextEntry(zipEntry);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream; a zero-length read writes nothing and the loop
            // continues.
            while ((length = fis.read(buffer)) >= 0) {
                zos.write(buffer, 0, length);
            }
            // Each entry must be closed before the next putNextEntry call.
            zos.closeEntry();
            fis.close();
        } catch (Exception ex) {
            throw new DownloadPackageException(ex.getLocalizedMessage());
        }
    }
}

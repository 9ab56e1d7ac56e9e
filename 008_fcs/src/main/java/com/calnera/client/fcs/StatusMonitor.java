package com.calnera.client.fcs;

/**
 * Callbacks through which the FCS client reports the progress of a transfer: once for the whole
 * transfer, once for each file, and for each block of bytes moved. A RuntimeException thrown from
 * updateStatus aborts the transfer.
 */
public interface StatusMonitor {

	/**
	 * Called once, before any file.
	 */
	public void start(long totalBytes, int totalFiles);

	public void startFile(String filename, long filesize);

	public void endFile();

	/**
	 * sizeInBytes is the size of the block just moved.
	 */
	public void updateStatus(int sizeInBytes);

	public void end();
}

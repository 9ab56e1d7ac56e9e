/*
 * Adapts a plain StatusMonitor to StatusMonitor2 by forwarding the progress callbacks to it and
 * dropping debug, info and warn messages.
 */
package com.calnera.client.fcs;

public class StatusMonitor2Wrapper implements StatusMonitor2 {

	private StatusMonitor _statusMonitor;
	
	public StatusMonitor2Wrapper(StatusMonitor monitor) {
		_statusMonitor = monitor;
	}
	
	@Override
	public void start(long totalBytes, int totalFiles) {
		_statusMonitor.start(totalBytes, totalFiles);
	}

	@Override
	public void startFile(String filename, long filesize) {
		_statusMonitor.startFile(filename, filesize);
	}

	@Override
	public void endFile() {
		_statusMonitor.endFile();
	}

	@Override
	public void updateStatus(int sizeInBytes) {
		_statusMonitor.updateStatus(sizeInBytes);
	}

	@Override
	public void end() {
		_statusMonitor.end();
	}

	/**
	 * Log messages are discarded because the wrapped monitor has no method to receive them.
	 */
	@Override
	public void debug(String msg) {}

	@Override
	public void info(String msg) {}

	@Override
	public void warn(String msg) {}

	
	/**
	 * A monitor that already implements StatusMonitor2 is returned as it is, so its logging
	 * methods stay live; any other monitor is wrapped.
	 */
	static public StatusMonitor2 getStatusMonitor2(StatusMonitor stsMonitor) {
		StatusMonitor2 stsMonitor2 = null;
		if (stsMonitor instanceof StatusMonitor2) {
			stsMonitor2 = (StatusMonitor2)stsMonitor;
		} else {
			stsMonitor2 = new StatusMonitor2Wrapper(stsMonitor);
		}
		return stsMonitor2;
	}
}

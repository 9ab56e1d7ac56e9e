package com.lanvebex.enovia.cloud;

import com.lanvebex.enovia.cloud.TenantUsageMbeanImpl.TenantUsageData;
import com.calnera.jni.KernelDispatchLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class KernelUsageMonitor implements KernelDispatchLogger
{
	/*
	 * Class to hold active users information
	 */
	private static class ActiveUserRecord {
		private final String _user;
		private final Long _time;
		
		public ActiveUserRecord(String user, Long time) {
			_user = user;
			_time = time;
		}

	}

	/*
	 * Sorter to sort active users internal data for various operations
	 */
	private static final Comparator<ActiveUserRecord> ACTIVE_USER_SORTER = new Comparator<ActiveUserRecord>() {

		@Override
		public int compare(ActiveUserRecord first, ActiveUserRecord second) {
			return first._time.compareTo(second._time);
		}
		
	};
	/*
	 * Name used when the connection or user name is empty
	 */
	private static final String GLOBAL_TENANT = "ADMINISTRATION";
	
	/*
	 * Augmented tenant usage data to include active users
	 * Implements the interface exposed and used by MBean.
	 */
	private static class TenantUsageDataExternal implements TenantUsageData {

		private long _duration;
		private List<String> _activeUsers;


		@Override
		public void setTime(long d) {
			_duration = d;
		}

		@Override
		public long getTime() {
			return _duration;
		}

		public void setActiveUsers(List<String> activeUserList) {
			_activeUsers = activeUserList;
		}
		@Override
		public int getActiveUserCount() {
			return _activeUsers.size();
		}

		@Override
		public List<String> getActiveUsers() {
			return _activeUsers;
		}

	}

	/*
	 * Internal tenant usage data to track elapsed time and active users.
	 */
	private static class TenantUsageDataInternal implements TenantUsageData {
		final AtomicLong _elapsedTime = new AtomicLong(0);
		final ConcurrentHashMap<String, Long> _currentUsers = new ConcurrentHashMap<>();
		private final long ACTIVE_WINDOW;

		public TenantUsageDataInternal(int timeOut) {
			// Minutes to milliseconds, computed in int before widening: 30 gives 1,800,000.
			ACTIVE_WINDOW = timeOut * 60 * 1000;
		}

		@Override
		public long getTime() {
			return _elapsedTime.get();
		}

		@Override
		public void setTime(long d) {
			// Input is taken as nanoseconds and stored as milliseconds; 5,000,000 adds 5.
			_elapsedTime.addAndGet(d / 1000000);
		}
		
		public void addActiveUser(String user) {
			if("".equals(user)) {
				user = GLOBAL_TENANT;
			}
			// Latest call wins; the value is the last-seen time in milliseconds.
			_currentUsers.put(user, System.currentTimeMillis());
		}

		public int getActiveUserCount() {
			return getActiveUsers().size();
		}

		public List<String> getActiveUsers() {
			List<ActiveUserRecord> sortedUsers = new ArrayList<>();
			for(String userName: _currentUsers.keySet()) {
				sortedUsers.add(new ActiveUserRecord(userName, _currentUsers.get(userName)));
			}
			
			Collections.sort(sortedUsers, ACTIVE_USER_SORTER );
			
			long timeOutTime = System.currentTimeMillis() - ACTIVE_WINDOW;
			
			// binarySearch returns -(insertion point)-1 when the cutoff is absent and the index of an
			// exact match otherwise; either way insertionIndex-1 is the first record at or after the cutoff.
			int found = Collections.binarySearch(sortedUsers, new ActiveUserRecord("DUMMY",timeOutTime),ACTIVE_USER_SORTER );
			int insertionIndex  = found < 0 ? -found : found + 1;
			
			List<String> currentActive = new ArrayList<>();
			
			//Remove the old values only when we have something else to send back
			if(insertionIndex > 0) {
				for(ActiveUserRecord active : sortedUsers.subList(insertionIndex-1, sortedUsers.size())) {
					currentActive.add(active._user);
				}

				for(ActiveUserRecord time : sortedUsers.subList(0,insertionIndex-1 )) {
					// Removes only if the timestamp is unchanged, so a user refreshed by a
					// concurrent log call is kept.
					_currentUsers.remove(time._user, time._time);
				}
			}
			return currentActive;
		}

	}

	// Map to track the tenant transaction info
	private Map<String, TenantUsageData> usageData = new ConcurrentHashMap<>();

	//Window to capture active users.
	private int _timeOutWindow;

	@Override
	public void log(String connection, String user, String method,
			long time, boolean releaseBOSContext) {
		if ("".equals(connection)) {
			connection = GLOBAL_TENANT;
		}
		
		// If the connection is encountered for the first time, initialize it in the map
		if(!usageData.containsKey(connection)) {
		    // Double-checked creation so two threads seeing a new connection share one entry and
		    // neither overwrites the other's accumulated time.
		    synchronized(usageData) {
			if(!usageData.containsKey(connection)) {
				usageData.put(connection, new TenantUsageDataInternal(_timeOutWindow));
			}
		    }
		}
		TenantUsageDataInternal data = (TenantUsageDataInternal)usageData.get(connection);
		data.setTime(time);
		
		// Context set/reset calls count as activity only when releaseBOSContext is false.
		if(!releaseBOSContext || (!method.equals("reset.bosContext") && !method.equals("set.bosContext") ) ) {
			data.addActiveUser(user);
		}
		
	}

	/**
	 * Each call resets elapsed time, so every caller gets only the time since the previous call.
	 */
	public Map<String, TenantUsageData> getUsageData() {

		Map<String, TenantUsageData> exportedData = new HashMap<>();
		
		for(String connection : usageData.keySet()) {
			TenantUsageDataInternal internalData = (TenantUsageDataInternal)usageData.get(connection);
			
			TenantUsageDataExternal newData = new TenantUsageDataExternal();
			
			long elapsedTime = internalData.getTime();
			newData.setTime(elapsedTime);
			
			// Also drops users outside the active window from the internal map.
			newData.setActiveUsers(internalData.getActiveUsers());
			
			// Subtracting the value read, not setting zero, keeps time added between the read and
			// the reset. The value is in milliseconds already, so it does not go through setTime.
			internalData._elapsedTime.addAndGet(-elapsedTime); //reset the internal data
			
			exportedData.put(connection, newData);
		}
		return exportedData;
	}

	public void init(int timeOut) {
		_timeOutWindow = timeOut;
		
	}

}

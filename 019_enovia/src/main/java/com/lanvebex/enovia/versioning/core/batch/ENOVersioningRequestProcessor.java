/*
 * Checks and updates the status of batches of requests given as generic values, which are cast to
 * CommonVersionRequest, so a value of any other type fails with ClassCastException. checkStatuses
 * throws on the first request in ERROR. checkStatusesFinal does the same, but when none failed it
 * marks every request SUCCEEDED. setStatusStarted marks error-free requests STARTED and drops
 * those with reason 'C' from the map.
 */
package com.lanvebex.enovia.versioning.core.batch;

import com.lanvebex.enovia.versioning.core.requests.CommonVersionRequest;
import com.lanvebex.enovia.versioning.core.requests.Status;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOVersioningRequestProcessor {
	
    private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");
    
    /**
     * Copies the map's values into a list and delegates; a null or empty map does nothing.
     */
    public static <T> void checkStatuses(Map<?, T> mapRequests) throws ENOVersioningException {
    	_log.trace("<--> ENOVersioningRequestProcessor::checkStatuses({})", mapRequests == null ? "null" : mapRequests.size());    	
		if(mapRequests != null && !mapRequests.isEmpty()) {
			List<T> requests = mapRequests.values().stream().collect(Collectors.toList());
			checkStatuses(requests);
		}    	
	}
    
    @SuppressWarnings("unchecked")
	public static <T> void checkStatuses(List<T> requests) throws ENOVersioningException {
    	if(requests == null || requests.isEmpty()) {
    		_log.trace("<--> ENOVersioningRequestProcessor::checkStatuses(null or empty request list)");
        	return;
    	}
    	_log.trace("<--> ENOVersioningRequestProcessor::checkStatuses({})", requests.size());
		// The first ERROR request met in list order supplies the exception's number and message.
		for(CommonVersionRequest request : (List<CommonVersionRequest>) requests) {
			if(Status.ERROR.equals(request.getStatus())) {
				throw new ENOVersioningException(request.getErrorNumber(), request.getErrorMessage());
			}
		}
    }
    
    public static <T> void checkStatusesFinal(Map<?, T> mapRequests) throws ENOVersioningException {
    	_log.trace("<--> ENOVersioningRequestProcessor::checkStatusesFinal({})", mapRequests == null ? "null" : mapRequests.size());
		if(mapRequests != null && !mapRequests.isEmpty()) {
			List<T> requests = mapRequests.values().stream().collect(Collectors.toList());
			checkStatusesFinal(requests);
		}    	
	}
    
    @SuppressWarnings("unchecked")
	public static <T> void checkStatusesFinal(List<T> requests) throws ENOVersioningException {
    	if(requests == null || requests.isEmpty()) {
    		_log.trace("<--> ENOVersioningRequestProcessor::checkStatusesFinal(null or empty request list)");
        	return;
    	}
    	_log.trace("<--> ENOVersioningRequestProcessor::checkStatusesFinal({})", requests.size());
    	// All or nothing: statuses are set to SUCCEEDED only when no request is in ERROR.
    	boolean hasError = false;
    	String errorNumber = null;
    	String errorMsg = null;
		for(CommonVersionRequest request : (List<CommonVersionRequest>) requests) {
			if(Status.ERROR.equals(request.getStatus())) {
				hasError = true;
				errorNumber = request.getErrorNumber();
				errorMsg = request.getErrorMessage();
				break;
			}
		}
		if( hasError ) {
			throw new ENOVersioningException(errorNumber, errorMsg);
		} else {
			for(CommonVersionRequest request : (List<CommonVersionRequest>) requests) {
				request.setStatus(Status.SUCCEEDED);
			}
		}
    }
	
	public static <T> void setStatusStarted(Map<String, T> requests) {
		if(requests == null || requests.isEmpty()) {
			return;
		}
		_log.trace("<--> ENOVersioningRequestProcessor::setStatusStarted({})", requests.size());
		// Keys are collected and removed after the loop, because removing entries while iterating
		// entrySet would throw ConcurrentModificationException.
		List<String> identicalContentClaims = new ArrayList<>();
		for(Map.Entry<String, T> entry : requests.entrySet()) {
			CommonVersionRequest request = (CommonVersionRequest) entry.getValue();
			// A request that already carries an error number keeps its status and stays in the
			// map.
			if(null == request.getErrorNumber()) {
				request.setStatus(Status.STARTED);
				// requests with reason 'C' are removed from the map once started
				if('C' == request.getReason()) {
					identicalContentClaims.add(entry.getKey());
				}
			}
		}
		for(String identicalContentClaim : identicalContentClaims) {
			requests.remove(identicalContentClaim);
		}
	}

}

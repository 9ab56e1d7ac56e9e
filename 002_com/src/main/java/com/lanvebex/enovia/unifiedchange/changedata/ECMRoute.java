package com.lanvebex.enovia.unifiedchange.changedata;

import com.lanvebex.enovia.changecommon.interfaces.IECMRoute;
import com.calnera.apps.common.Route;

import java.util.Date;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ECMRoute implements IECMRoute, Comparable<ECMRoute> {
	
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");	
	public Route _route;
	/**
	 * Visual number shown for the route, as documented in the constructor.
	 */
	public int _counter;	
	public Date _creationDate;
	public boolean _isActive;
	public String _state;
	
	/**
	 * Construct IECMRoute object.
	 * 
	 * @param route - com.calnera.apps.common.Route object.
	 * @param counter - Route visual number.
	 * @param creationDate - Route creation date.
	 * @param isActive - flag to mark whether route is Active.
	 * @param state - Route state.
	 */
	public ECMRoute(Route route, int counter, Date creationDate, boolean isActive, String state) {
		this._route = route;
		this._counter = counter;
		this._creationDate = creationDate;
		this._isActive = isActive;
		this._state = state;		
	}
	
	/**
	 * Compare routes by creation date.
	 */
    @Override
    public int compareTo(ECMRoute route) {
    	if(_creationDate == null) 
    		return -1;
    	
    	if(route._creationDate == null) 
    		return 1;
    	
    	return route._creationDate.compareTo(_creationDate); 
    }
    
    /**
     * Return visual counter.
     * 
     * @return route counter
     */
	public int getCounter() {
    	_log.trace("getCounter call _counter:{}", _counter);
		return _counter;
	}
    
    /**
     * Return route object id.
     * 
     * @return route object id
     */
	public String getRouteIdentifier() {
    	_log.trace("getRouteIdentifier call _route.getObjectId():{}", _route.getObjectId());
		return _route.getObjectId();
	}
	
    /**
     * Return creation date.
     * 
     * @return creation date
     */
	public Date getCreationDate() {
    	_log.trace("getCreationDate call _creationDate:{}", _creationDate);
		return _creationDate;
	}
	
    /**
     * Return active flag.
     * 
     * @return active flag
     */
	public boolean isActiveRoute() {
    	_log.trace("isActiveRoute call _isActive:{}", _isActive);
		return _isActive;
	}
    
    /**
     * Return route state.
     * 
     * @return route state
     */
    public String getState(){
    	_log.trace("getState call _state:{}", _state);
    	return _state;
    }
}

package com.lanvebex.enovia.lsa.ticket.services;

import com.lanvebex.enovia.lsa.componentframework.Service;
import com.lanvebex.enovia.lsa.ticket.TicketException;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * populateHistoryData and trimCustomActionInList take no Context and declare no checked exception,
 * so they can work only on the values passed in, without database access.
 */
public interface HistoryService extends Service {

	/** This method takes a command passed and search for its objects
     *	It generates a map with object details like ID, Revision, Title, Actions and returns the map.
     *
     * @param context
     * @param actionName
     * @param objectId
     * @param expandFlag
     * @return an MapList Object
     * @throws TicketException
     */
    public MapList getHistory(Context context, String actionName, String objectId, String expandFlag) throws TicketException;
    
    /** This method takes a maplist as input and removes the elements from it which are identified
     *  as custom actions.
     * 
     * @param mlReturnList
     * @return the list without the custom actions
     */
    public List trimCustomActionInList(List mlReturnList);
    
    /** This method gets the related types, revision, object names and populate
     *  appropriate data in a constructed map. 
     * 
     * @param sId
     * @param sActionName
     * @param sUserName
     * @param sTimestamp
     * @param sObjectType
     * @param sObjectRevision
     * @param sObjectName
     * @return
     */
    public Map populateHistoryData(String sId, String sActionName, String sUserName, String sTimestamp, String sObjectType, String sObjectRevision, String sObjectName);
    
    /**
     * @param context
     * @param objectId
     * @param recursionLevel
     * @param useExpandMethod
     * @return
     * @throws TicketException
     */
    public List<Map<?, ?>> getAllComplaintRelatedItems(Context context, DomainObject objectId, String recursionLevel, String useExpandMethod) throws TicketException; 
        
	
}

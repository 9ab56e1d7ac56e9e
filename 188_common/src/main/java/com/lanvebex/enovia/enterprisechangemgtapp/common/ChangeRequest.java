/*
 * Wraps a stored change request so callers can work on it by object id. Most instance methods open
 * this object, have the change request factory load the matching change request, and delegate
 * affected item, follower, access or resume work to it. Affected item ids are first turned into
 * physical ids through getInfo and reduced to distinct values before they are passed on. Creation
 * is static, and listing the change requests of an affected item also calls the factory directly
 * without loading this object.
 */
package com.lanvebex.enovia.enterprisechangemgtapp.common;

import com.lanvebex.enovia.changerequest.factory.ChangeRequestFactory;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequest;
import com.lanvebex.enovia.enterprisechangemgt.common.ChangeConstants;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.AttributeItr;
import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Change Request methods common to ECM
 */
public class ChangeRequest extends ChangeCommon {
	
	
    /**
	 * default generic serial version UID 
	 */
	private static final long serialVersionUID = -3104669849199551901L;

	public ChangeRequest(String objectId) throws Exception {
        super(objectId);
    }
	public ChangeRequest(){
	}

	public ChangeRequest(BusinessObject object){
        super(object);
    }

	
	/**
	 * Adds the passed objects as affected items of this Change Request
	 * @throws Exception
	 */
	public void connectAffectedItems(
			Context context,	
			StringList objectIds) throws Exception {

		try {

	        // Physical ids are kept in first-seen order, and repeats, such as two ids that resolve
	        // to the same physical id, are dropped.
	        List<String> physicalids = new ArrayList<String>();
	        StringList objectSelects = new StringList("physicalid");
	        // open must come before the factory retrieval, which loads the change request from
	        // this object.
	        open(context);
	        IChangeRequest changeRequest = ChangeRequestFactory.createChangeRequestFactory().retrieveChangeRequestFromDatabase(context, this);
	        
	        // A single getInfo call reads the physicalid of every passed id.
	        MapList mapList = getInfo(context, objectIds.toStringArray(), objectSelects);
	        String physicalid = "";
	         
	        for(int i=0;i<mapList.size();i++){
	            Map objectMap = (Map)mapList.get(i);
	            physicalid = (String)objectMap.get("physicalid");
	            if (!physicalids.contains(physicalid) )
	            	physicalids.add(physicalid);
	        }

	        // All distinct physical ids are added in one call; any failure is rethrown as a
	        // FrameworkException with the original message.
	        changeRequest.addObjectsAsAffectedItemFromIdentifiers(context, physicalids);
		    
		} catch (Exception e) {
			e.printStackTrace();
			throw new FrameworkException(e.getMessage());
		}
	}
	
	/**
	 * Removes the passed objects from the affected items of this Change Request
	 * @throws Exception
	 */
	public void disconnectAffectedItems(
			Context context,	
			StringList objectIds) throws Exception {

		try {

	        List<String> physicalids = new ArrayList<String>();
	        StringList objectSelects = new StringList("physicalid");
	        open(context);
	        IChangeRequest changeRequest = ChangeRequestFactory.createChangeRequestFactory().retrieveChangeRequestFromDatabase(context, this);
	        
	        MapList mapList = getInfo(context, objectIds.toStringArray(), objectSelects);
	        String physicalid = "";
	         
	        for(int i=0;i<mapList.size();i++){
	            Map objectMap = (Map)mapList.get(i);
	            physicalid = (String)objectMap.get("physicalid");
	            if (!physicalids.contains(physicalid) )
	            	physicalids.add(physicalid);
	        }

	        // Removal mirrors connectAffectedItems: the same distinct physical ids are passed in
	        // one call.
	        changeRequest.removeObjectsFromAffectedItems(context, physicalids);
		    
		} catch (Exception e) {
			e.printStackTrace();
			throw new FrameworkException(e.getMessage());
		}
	}
	
	/**
	 * Get a list of change requests from a given affected item.
	 * @throws Exception
	 */
	
	public MapList getChangeRequestsFromAffectedItemsIds(
			Context context,	
			String affectedItemIds) throws Exception {

		try {
			
            String affectedItemsId;
            MapList returnList = new MapList();
            List<String> physicalids = new ArrayList<String>();
            
            // The id is sent as a one-element list, and the result map is looked up by that same
            // string; when the map has no entry for it, an empty list is returned.
            affectedItemsId = affectedItemIds;
            physicalids.add(affectedItemsId);
            Map changeRequestsByItemId = ChangeRequestFactory.createChangeRequestFactory().getChangeRequestsFromAffectedItemsIds(context, physicalids, true, true);
            
            if (changeRequestsByItemId.containsKey(affectedItemsId)) {
            	List<IChangeRequest> changeRequests = (List<IChangeRequest>) changeRequestsByItemId.get(affectedItemsId);
            	for(IChangeRequest itemERP: changeRequests) {

            		// Each change request becomes a map with id, physicalid, name,
            		// ChangeCoordinator, Title and Organization.
            		Map returnMap = new HashMap();
            		
                	returnMap.put("id", itemERP.getM1Id());
                	returnMap.put("physicalid", itemERP.getPhysicalId());
                	returnMap.put("name", itemERP.getName());
                	returnMap.put("ChangeCoordinator", itemERP.getChangeCoordinator(context));
                	returnMap.put("Title", itemERP.getTitle());
                	returnMap.put("Organization", itemERP.getOrganization());
                	 
                    //retrieve Estimated Completion Date
                    AttributeList attributeList = itemERP.getAttributes(context);
                    AttributeItr attributeItr = new AttributeItr(attributeList);
                    while(attributeItr.next())
                    {
                        Attribute attribute = attributeItr.obj();
                        // DueDate is set from the first attribute whose trimmed name equals the
                        // estimated completion date attribute; without such an attribute the map
                        // has no DueDate key.
                        if(attribute.getName().trim().equals(ChangeConstants.ATTRIBUTE_ESTIMATED_COMPLETION_DATE)) {
                        	returnMap.put("DueDate", attribute.getValue().trim());
                        	break;
                        }
                    }
                    returnList.add(returnMap);
            	}
            }
            return returnList;
		    
		} catch (Exception e) {
			e.printStackTrace();
			throw new FrameworkException(e.getMessage());
		}
	}
	
	
	/**
	 * create a Change Request and return its id
	 * @param Context
	 * @param Type
	 * @param Name
	 * @param Revision
	 * @param Description
	 * @param List of optional AttributeList name=value
	 * @return
	 * @throws Exception
	 */
	public static String createChangeRequest(matrix.db.Context context, 
		     String sType,
	         String sName,
	         String sRevision,
	         String sDescription,
	         AttributeList attributes) throws Exception {

	        // Creation is delegated to the factory, and the returned id is taken from getM1Id of
	        // the new change request.
	        return ChangeRequestFactory.createChangeRequestFactory()
	        		.createChangeRequest(context, sType, sName, sRevision, sDescription, attributes).getM1Id();
	}
	
	/**
	 * Get a list of followers for a change request
	 * @param Context
	 * @throws Exception
	 */
	public List<String> getFollowers(matrix.db.Context context) throws Exception {

        // Same load sequence as the other methods: open, then retrieve through the factory before
        // reading followers.
        open(context);
        IChangeRequest cr = ChangeRequestFactory.createChangeRequestFactory().retrieveChangeRequestFromDatabase(context, this);
        List<String> followers = cr.getFollowers(context);
        return followers;
    }
	
	/**
	 * adds follower to the Change Request
	 * @param context
	 * @throws Exception 
	 */
	public void addFollowers(matrix.db.Context context, List<String> followers) throws Exception {

        open(context);
        IChangeRequest cr = ChangeRequestFactory.createChangeRequestFactory().retrieveChangeRequestFromDatabase(context, this);
        // Followers are added one call at a time in list order, and a failure stops the loop at
        // that follower.
        for (String follower : followers) {
           cr.addFollower(context, follower);
        }

	}
	
	/**
	 * removes follower from the Change Request
	 * @param context
	 * @throws Exception 
	 */
	public void removeFollowers(matrix.db.Context context, List<String> followers) throws Exception {

        open(context);
        IChangeRequest cr = ChangeRequestFactory.createChangeRequestFactory().retrieveChangeRequestFromDatabase(context, this);
        // Followers are removed one call at a time in list order, and a failure stops the loop at
        // that follower.
        for (String follower : followers) {
           cr.removeFollower(context, follower);
        }

	}

	/**
	 * gets the current access for context user
	 * @param context
	 * @return
	 * @throws Exception 
	 */
	public boolean getAccess(matrix.db.Context context, String access) throws Exception {
		boolean ok = false;
	        open(context);
	        IChangeRequest cr = ChangeRequestFactory.createChangeRequestFactory().retrieveChangeRequestFromDatabase(context, this);
	        HashMap accessMap = cr.getAccessMap(context);
	        // Returns false when access is not a key of the access map; otherwise the stored
	        // Boolean is unboxed and returned.
	        if (accessMap.containsKey(access)) ok = (Boolean)accessMap.get(access);
	        return ok;	
	}
	
	/**
	 * API method to obtain a change request from the database and call the "resume"
	 * method to restore the lifecycle.
	 * @param context
	 * @throws Exception 
	 */
	public void resumeChangeRequest(matrix.db.Context context, String strComment) throws Exception {
    	
		this.open(context);
		// Loads the change request the same way as the other methods, then resume carries the
		// comment.
		IChangeRequest changeRequest = ChangeRequestFactory.createChangeRequestFactory().retrieveChangeRequestFromDatabase(context, this);
    	changeRequest.resume(context, strComment);
	}

	
}

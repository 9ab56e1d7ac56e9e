/*
 * Declares the operations on a disposition held as a matrix BusinessObject. It covers attribute
 * getters and people management for assignees and followers, as persons or as groups. It adds and
 * removes resource pointers singly or in batches, each returning an IECMReport. It also looks up
 * impacted-by and resolved-by pointers by key or as a list, and supports delegating an impact,
 * refinement, deletion and an access map. Every method except the plain attribute getters takes a
 * matrix Context and may throw Exception, so callers need an open database session.
 */
package com.lanvebex.enovia.disposition;

import com.lanvebex.enovia.changecommon.interfaces.IECMReport;
import com.lanvebex.enovia.pointer.IXInvestigationResourcePointerBuilder;
import com.lanvebex.enovia.pointer.IXInvestigationResourcePointerKey;
import com.lanvebex.enovia.pointer.impactedby.IXImpactedBy;
import com.lanvebex.enovia.pointer.impactedby.XImpactedByKey;
import com.lanvebex.enovia.pointer.resolvedby.IXResolvedBy;
import com.lanvebex.enovia.pointer.resolvedby.XResolvedByKey;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;

public interface IXDisposition {
	  
	public String getPhysicalId();
	public BusinessObject getBusinessObject();
	
	
	public String getType();
	public String getName();
	public String getRevision();
	public String getOrganization();
	
	public String getProject();
	public String getPolicy();
	public String getCurrent();
	
	 // PEOPLE
	public IXDispositionPeople getPeople(Context context) throws Exception;
	
	
	/**
	 * Each id names the person or group to link; persons and groups have separate methods, so
	 * callers must use the one that matches the id's kind.
	 */
	public void addAssignee(Context context , String id) throws Exception ;
	public void addGroupAsAssignee(Context context , String id) throws Exception ;
	public void removeAssignee(Context context , String id) throws Exception ;
	public void removeGroupAsAssignee(Context context , String id) throws Exception ;
 
	
	/**
	 * Followers use the same pattern as assignees, with separate person and group methods for
	 * adding and for removing.
	 */
	public void addFollower(Context context , String id) throws Exception ;
	public void addGroupAsFollower(Context context , String id) throws Exception ;
	public void removeFollower(Context context , String id) throws Exception ;
	public void removeGroupAsFollower(Context context , String id) throws Exception ;
	
	// RESOURCE POINTERS
		
	// ADD ONE
	public IECMReport addResourcePointer(Context context, IXInvestigationResourcePointerBuilder builder) throws Exception;
	
	// ADD MANY
	public IECMReport addResourcePointer(Context context, Collection<? extends IXInvestigationResourcePointerBuilder> xbuilders) throws Exception;
	
	// REMOVE ONE POINTER
	public IECMReport removeResourcePointer(Context context, IXInvestigationResourcePointerKey key) throws Exception;
	
	// REMOVE MANY POINTER
	public IECMReport removeResourcePointer(Context context, Collection<? extends IXInvestigationResourcePointerKey> keylist) throws Exception;
	
	//ImpactBy
	 // GET
	public IXImpactedBy getImpactedBy(Context context, XImpactedByKey id) throws Exception;
	
	// GET LIST
	public List<? extends IXImpactedBy> getImpactedByList(Context context) throws Exception;
			
	// delegate an impact  
	public  void delegateImpactedBy(Context context, XImpactedByKey key) throws Exception;
	
	// resolved by
	
	public IXResolvedBy getResolvedBy(Context context, XResolvedByKey id) throws Exception;
	
	// GET LIST
	public List<? extends IXResolvedBy> getResolvedByList(Context context) throws Exception;

	/**
	 * Returns an IXDisposition instead of void, so callers should continue with the returned
	 * object.
	 */
	public IXDisposition refine(Context context)throws Exception;
	
	public void deleteDisposition(Context context) throws Exception;
	
	/**
	 * Maps String keys to Boolean flags; which keys appear is left to implementations.
	 */
	public Map<String, Boolean> getAccessMap(Context context) throws Exception;
	
}

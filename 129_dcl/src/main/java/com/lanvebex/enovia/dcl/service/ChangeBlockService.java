/*
 * Declares the change-block operations that a Service implementation must provide. These cover
 * deleting and creating blocks, listing an object's blocks with separate WIP and Transient flags,
 * reordering them and copying them to target tasks. They also cover reading and updating attribute
 * values, querying connected items and relationship info, and moving blocks to latest versions.
 * Every method takes a matrix Context first, and all but one report failures as DCLException.
 */
package com.lanvebex.enovia.dcl.service;

import com.lanvebex.enovia.dcl.DCLException;
import com.lanvebex.enovia.dcl.componentframework.Service;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;

import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public interface ChangeBlockService extends Service {
	
	public void delete( Context context, StringList paramStringList ) throws DCLException;
	
	public Map create(Context context, String type, String name, Map<String,String> data) throws DCLException ;

	public MapList getChangeBlocks(Context context,String ObjectId, boolean WIP, boolean Transient)
				throws DCLException;
	/**
	 * The returned map has wildcard types, so callers must cast keys and values before use.
	 */
	public Map<?,?>  reorder (Context context, StringList changeBlockProposedIds, String autoName, int toPosition) throws DCLException;
	
	public MapList getConnectedItems(Context context, DomainObject domObj, String stRelationshipPattern, String stTypePattern, boolean getTo, boolean getFrom) throws DCLException;

	public void copyChangeBlocks(Context context, StringList changeBlockProposedIds, StringList targetTaskIds) throws DCLException;

	public StringList findAttributeValues(Context context, MapList mlChangeBlockObjects, String attribute) throws DCLException;

	 public void  updateAttributeValues(Context context, String objectID,String Attribute, String value, String type) throws DCLException;
		
	 public Map getAttributeMap(Context context, DomainObject objectId) throws DCLException;
	 
	 public MapList getRelationshipInfo(Context context, String[] objectIds, StringList slSelectStmts) throws DCLException;
	 
	 /**
	  * Unlike the other methods here, this one declares the broad Exception, so callers must
	  * handle any checked exception and not only DCLException.
	  */
	 public Map transferChangeBlocksToLatestVersions(Context context, String sourceDocumentId) throws Exception;
}

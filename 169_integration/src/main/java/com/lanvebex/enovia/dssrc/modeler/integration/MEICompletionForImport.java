/*
 * Turns a list of object ids into those ids plus the physical ids of the qualification objects
 * linked to each one, for use as a CompletionJava procedure. main passes the input ids to
 * getMEIInfo. For each id, getMEIInfo appends the id, queries its qualifications through
 * getQualifications, and appends each returned physicalid. Input order is kept, with each id
 * followed by its qualifications, and duplicates are not removed.
 */
package com.lanvebex.enovia.dssrc.modeler.integration;

import com.lanvebex.i3dx.completion.procedure.CompletionJava;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public final class MEICompletionForImport implements CompletionJava {

	private static final XLogger _log = XLoggerFactory.getXLogger(MEICompletionForImport.class);

	@Override
	public final List<String> main(Context context, List<String> listIDs, List<String> listConnectedRelationshipIDs)
			throws FrameworkException {		
		_log.info(this.getClass() + " main - input IDs " + listIDs);
		return getMEIInfo(context, listIDs);
	}

	/**
	 * Adds to the caller's list and returns that same list, dropping null or empty ids instead of
	 * adding them.
	 */
	private List<String> updateListWithPIDs(List<String> pIdList, String physicalId) {
		if (UIUtil.isNotNullAndNotEmpty(physicalId))
			pIdList.add(physicalId);

		return pIdList;
	}

	private List<String> getMEIInfo(Context context, List<String> inputIdList) throws FrameworkException {
		List<String> returnIDs = new ArrayList<>();
		
		for (String id : inputIdList) {
			updateListWithPIDs(returnIDs, id);
			// A null result means the query failed and was logged, so that id contributes only
			// itself. For example, ids [A, B] where A has qualifications Q1 and Q2 give [A, Q1,
			// Q2, B].
			MapList mlQualificationList = getQualifications(context, id);
			_log.info(this.getClass() + " getMEIInfo - Connected Qualifications " + mlQualificationList);
			
			if (mlQualificationList != null) {
				updateReturnIDs(returnIDs, mlQualificationList);
			}
		}
		_log.info(this.getClass() + " getMEIInfo - return List "  + returnIDs);
		return returnIDs;
	}

	private void updateReturnIDs(List<String> returnIDs, MapList mlQualificationList) {
		for (Iterator iterator = mlQualificationList.iterator(); iterator.hasNext();) {
			Map<String,String> qualInfoMap = (Map<String,String>) iterator.next();

			// The key must match the select built in getQualifications, since each row is keyed by
			// its object selects.
			String physicalId = (String) qualInfoMap.get("physicalid");
			updateListWithPIDs(returnIDs, physicalId);
		}
	}
	
	
	private MapList getQualifications(Context context, String objIdStr) throws FrameworkException {

		try {
			DomainObject productObject = new DomainObject(objIdStr);
			StringList objectSelects = new StringList(1);
			objectSelects.add("physicalid");

			// The two names are joined by a comma so that the type pattern matches either
			// qualification type.
			String strQualiTypes = PropertyUtil.getSchemaProperty(context, "type_SRCGeneralQualification") + ","
					+ PropertyUtil.getSchemaProperty(context, "type_SRCEquivalentQualification");
			String strQualiRel = PropertyUtil.getSchemaProperty(context, "relationship_SRCQualificationTarget");

			// Expands only the "to" direction, reading the physicalid of each related object and
			// no relationship data.
			MapList qualificationList = productObject.getRelatedObjects(context, // context use for connection to
					strQualiRel, // relationship pattern
					strQualiTypes, // object pattern
					objectSelects, // object selects , Mapped
					null, // relationship selects , Non Mapped
					true, // to direction
					false, // from direction
					(short) 0, // recursion level
					null, // object where clause
					null, // relationship where clause
					0); // limit

			return qualificationList;
		}

		catch (Exception ex) {
			// Any failure here, such as a bad id, becomes a null result, so the remaining ids are
			// still processed.
			_log.info(this.getClass() + " getQualifications - Exception occured");
			_log.catching(ex);
			return null;
		}
	}

}

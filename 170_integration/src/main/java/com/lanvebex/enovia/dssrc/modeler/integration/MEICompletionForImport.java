/*
 * Expands a list of MEI ids for a completion step. main hands the ids to getMEIInfo, which adds
 * each id and then the physicalid of every qualification of the general or equivalent
 * qualification types found through the qualification target relationship. The result keeps input
 * order, with each MEI followed by its qualifications. An id reached more than once is repeated. A
 * failed lookup for one MEI is logged and leaves only that MEI's own id in the list.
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

	public final List<String> main(final Context context, final List<String> pIds, final List<String> attrNamesToSync)
			throws FrameworkException {

		_log.info(this.getClass() + " main - input IDs " + pIds);

		return getMEIInfo(context, pIds);
	}

	/**
	 * Appends pId only when it is neither null nor empty, so blank ids from the input or from a
	 * row without physicalid are dropped; returns the same list it was given.
	 */
	private List<String> updateListWithPIDs(List<String> returnList, String pId) {
		if (UIUtil.isNotNullAndNotEmpty(pId))
			returnList.add(pId);
		return returnList;
	}

	private List<String> getMEIInfo(Context context, List<String> meiIds) throws FrameworkException {

		MapList getRelatedQualifications = null;
		List<String> returnList = new ArrayList<>();

		for (String pId : meiIds) {
			// Adding the MEI itself
			updateListWithPIDs(returnList, pId);

			// Fetching Connected Objects
			getRelatedQualifications = getQualifications(context, pId);
			// getQualifications returns null on any failure, and the null check below then skips
			// that MEI's qualifications instead of stopping the loop.
			_log.info(this.getClass() + " getMEIInfo - Connected Qualifications " + getRelatedQualifications);

			// Adding to return list
			if (getRelatedQualifications != null)
				updateReturnIDs(returnList, getRelatedQualifications);
		}
		_log.info(this.getClass() + " getMEIInfo - return List " + returnList);

		return returnList;
	}

	private void updateReturnIDs(List<String> returnList, MapList getRelatedQualifications) {
		for (Iterator iterator = getRelatedQualifications.iterator(); iterator.hasNext();) {
			Map tmpMap = (Map) iterator.next();
			updateListWithPIDs(returnList, (String) tmpMap.get("physicalid"));
		}

	}

	private MapList getQualifications(Context context, String pId) throws FrameworkException {
		try {
			DomainObject meiObj = new DomainObject(pId);

			StringList relSelects = new StringList(1);
			relSelects.add("physicalid");

			// The two type names are joined with a comma so one query matches both qualification
			// types.
			String typeSelect = PropertyUtil.getSchemaProperty(context,
					"type_SRCGeneralQualification");
			typeSelect += "," + PropertyUtil.getSchemaProperty(context,
					"type_SRCEquivalentQualification");
			String relSelect = PropertyUtil.getSchemaProperty(context, "relationship_SRCQualificationTarget");

			// With to true and from false only relationships whose to end is this MEI are
			// followed, so each returned map describes an object at the from end and carries just
			// its physicalid.
			return meiObj.getRelatedObjects(context, // Context
					relSelect, // Relationship
					typeSelect, // Type
					relSelects, // Object selects
					null, // Relationship selects
					true, // To?
					false, // From?
					(short) 0, // Recurse to level
					null, // object where clause
					null, // Relationship where clause
					0);
		} catch (Exception Ex) {
			// Any failure, including one from the DomainObject constructor, is logged and turned
			// into null instead of being thrown.
			_log.info(this.getClass() + " getQualifications - Exception occured");
			_log.catching(Ex);
			return null;
		}

	}

}

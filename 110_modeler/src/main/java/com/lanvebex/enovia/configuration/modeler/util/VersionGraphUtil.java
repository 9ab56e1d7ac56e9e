/*
 * Queries the versioning service for the ascendant or descendant subset of an object's version
 * graph and turns it into a list of physical ids without the starting object. Both methods log
 * through ConfigTrace under one category and wrap any failure in FrameworkException.
 */
package com.lanvebex.enovia.configuration.modeler.util;

import com.lanvebex.enovia.versioning.factory.VersioningFactory;
import com.lanvebex.enovia.versioning.interfaces.IVersioningServices;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.enovia.versioning.util.ENOVersioningVersion;
import com.lanvebex.enovia.versioning.util.GraphSubsetMode;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.util.FrameworkException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import matrix.db.Context;

public class VersionGraphUtil {

	/**
	 * Trace category shared by both methods' TraceIn, Trace and TraceOut calls.
	 */
	public static final String CFGMDLUTIL = "CFGMDLUTIL";

	public VersionGraphUtil() {

	}
	/**
	 * Returns the physical id of the first ascendant (evolution or derivative) of the given object,
	 * an empty string if there is none, or null if no graph was found.
	 */
	public static String getParentPID(Context context, String pid) throws FrameworkException {

		ConfigTrace.TraceIn(CFGMDLUTIL, "getParentPID");

		String parentPID = null;
		try {
			//
			// Get Parent based on the given object
			//
			final IVersioningServices VERSION_SVC = VersioningFactory.getVersioningServices();
			// Only evolution and derivative links are followed when looking for ascendants.
			final List<ENOVersioningSemanticRelationType> ancestorRelClause = new ArrayList<>();
			ancestorRelClause.add(ENOVersioningSemanticRelationType.EVOLUTION);
			ancestorRelClause.add(ENOVersioningSemanticRelationType.DERIVATIVE);

			LinkedList<ENOVersioningVersion> parentIdsResult = VERSION_SVC.getGraphSubset(context, pid, GraphSubsetMode.ASCENDANT, ancestorRelClause);

			if (null != parentIdsResult && parentIdsResult.size() > 0) {
				List<String > pidList = new ArrayList<String>();
				
				for (int j = 0; j < parentIdsResult.size(); j++) {
					final ENOVersioningVersion version = parentIdsResult.get(j);
					final String tempPID = version.getPhysicalId();
					// The subset can include the starting object, so it is filtered out by
					// comparing physical ids.
					if (!pid.equals(tempPID)) {
						pidList.add(tempPID);
					}
				}
				ConfigTrace.Trace(CFGMDLUTIL, "Parent pidList=" + pidList);

				// The first remaining id in the service's order is taken. The result is "" when
				// the subset holds only the object itself, and null when the subset is null or
				// empty, because this line is never reached then.
				parentPID = pidList.size() == 0 ? "" : pidList.get(0);
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.Trace(CFGMDLUTIL, "parentPID=" + parentPID);

		ConfigTrace.TraceOut(CFGMDLUTIL);

		return parentPID;
	}
	
	/**
	 * Returns the physical ids of the descendants of the given object along the given relation types,
	 * excluding the object itself.
	 */
	public static List<String> getChildPIDList(Context context, String pid, List<ENOVersioningSemanticRelationType> relClause) throws FrameworkException {

		ConfigTrace.TraceIn(CFGMDLUTIL, "getChildPIDList");

		List<String > pidList = new ArrayList<String>();

		try {
			final IVersioningServices versionSvc = VersioningFactory.getVersioningServices();
			
			// The relation types to follow come from the caller, unlike getParentPID, which fixes
			// evolution and derivative.
			LinkedList<ENOVersioningVersion> childrenIdsResult = versionSvc.getGraphSubset(context, pid, GraphSubsetMode.DESCENDANT, relClause);
			
			if (null != childrenIdsResult && childrenIdsResult.size() > 0) {
				for (int j = 0; j < childrenIdsResult.size(); j++) {
					final ENOVersioningVersion version = childrenIdsResult.get(j);
					final String tempPID = version.getPhysicalId();
					// As with parents, the starting object is dropped from the returned list.
					if (!pid.equals(tempPID)) {
						pidList.add(tempPID);
					}
				}
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.Trace(CFGMDLUTIL, "Child childPIDList=" + pidList);
		ConfigTrace.TraceOut(CFGMDLUTIL);

		// Returns an empty list, never null, when there are no descendants.
		return pidList;
	}	

}

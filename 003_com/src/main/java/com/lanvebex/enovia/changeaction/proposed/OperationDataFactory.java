/*
 * Turns operation names into operation-data builders, or into finished operation-data objects, for
 * a change action. Change operations are tied to a where business object and owned by a
 * ChangeAction. Activity operations (Modify, ChangeStatus) are owned either by a ProposedChanges
 * entry or by an existing OperationChangeData. The getCorrectOperationDataBuilder overloads return
 * a builder that has not been built yet. The buildDefault methods pick a builder, set the owner,
 * the what arguments and an optional existing proposed id, then call build(). The private helpers
 * assemble the what-argument lists these defaults need.
 */
package com.lanvebex.enovia.changeaction.proposed;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ProposedActivityArgument;
import com.lanvebex.enovia.changeaction.impl.ProposedChanges;
import com.lanvebex.enovia.changeaction.interfaces.IOperationArgument;
import com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation.OperationActivityData;
import com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation.OperationActivityDataWithCheckMask;
import com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation.OperationChangeData;
import com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation.OperationChangeDataWithCheckMask;
import com.lanvebex.enovia.changeaction.proposed.OperationData.ChangeStatusData.OperationChangeStatusData;
import com.lanvebex.enovia.changeaction.proposed.OperationData.ModifyData.OperationModifyData;
import com.lanvebex.enovia.changeaction.proposed.OperationData.OperationNewEvolutionData;
import com.lanvebex.enovia.changeaction.proposed.OperationData.OperationNewMinorVersionData;
import com.lanvebex.enovia.changeaction.proposed.OperationData.OperationNewVersionData;
import com.lanvebex.enovia.changeaction.proposed.OperationData.OperationNoneData;
import com.lanvebex.enovia.changeaction.proposed.OperationData.OperationVersionGraphData;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessObject;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class OperationDataFactory {

	/**
	 * Uses the ChangeAction logger, so trace output from this factory appears under that class's
	 * logger name.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	/**
	 * Return the a Builder for the name operation
	 * Can also trigger an exception if an invalid operation is found
	 * @param objWhere
	 * @param name
	 * @return
	 * @throws Exception 
	 */
	public static OperationChangeData.Init<?> getCorrectOperationDataBuilder(BusinessObject objWhere, String name) throws Exception {
		// A null name makes the string switch throw NullPointerException before any case is tried.
		// Create is a known name that gets its own rejection message, so it is told apart from an
		// unknown entry.
		switch (name) {
        case "None":
        	// Builders returned by this overload receive only the where object; everything else is
        	// left to the caller before build().
        	return new OperationNoneData.Builder(objWhere);
        case "Create":
        	throw new Exception("Operation Create is not supported");
        case "NewVersion":
        	return new OperationNewVersionData.Builder(objWhere);
        case "NewMinorVersion":
        	return new OperationNewMinorVersionData.Builder(objWhere);
        case "NewEvolution":
        	return new OperationNewEvolutionData.Builder(objWhere);
        case "VersionGraph":
        	return new OperationVersionGraphData.Builder(objWhere);
		default:
			throw new Exception("Invalid proposed change entry");
		}
	}
	
	/**
	 * Return the a Builder for the name operation
	 * Can also trigger an exception if an invalid operation is found
	 * @param name
	 * @return
	 * @throws Exception 
	 */
	public static OperationActivityData.Init<?> getCorrectOperationDataBuilder(String name) throws Exception {
		// Only the two activity operations are accepted here. Names such as Release, Restore or
		// Obsolete are not: they exist only as defaults in buildDefaultOperationActivityData,
		// which maps them to ChangeStatus.
		switch (name) {
        case "Modify":
        	return new OperationModifyData.Builder();
        case "ChangeStatus":
        	return new OperationChangeStatusData.Builder();
		default:
			throw new Exception("Invalid proposed change entry");
		}
	}

	/**
	 * Build the default update/insert for an object in the CA
	 * @param ca
	 * @param objWhere
	 * @param objWhereId
	 * @return
	 * @throws Exception
	 */
	public static OperationChangeData buildDefaultOperationChangeData(ChangeAction ca, BusinessObject objWhere, String objWhereId) throws Exception {
		// Passes a null existing proposed id to the four-argument overload.
		return buildDefaultOperationChangeData(ca, objWhere, objWhereId, null);
	}

	/**
	 * Build the default update/insert for an object in the CA
	 * @param ca
	 * @param objWhere
	 * @param objWhereId
	 * @param existingProposedId
	 * @return
	 * @throws Exception
	 */
	public static OperationChangeData buildDefaultOperationChangeData(ChangeAction ca, BusinessObject objWhere, String objWhereId, String existingProposedId) throws Exception {
		_log.trace("buildDefaultOperationData start");
		
		OperationChangeDataWithCheckMask result = null;
		// objWhereId is matched as an operation name, not as an object id, and a null value throws
		// NullPointerException here. The literal names are checked before the semantic relation
		// names, so the first match in this chain decides the builder.
		if (objWhereId.equals("None")) {
			result = new OperationNoneData.Builder(objWhere).ownerCa(ca).existingProposedId(existingProposedId).build();
		} else if (objWhereId.equals("NewVersion")) {
			result = new OperationNewVersionData.Builder(objWhere).ownerCa(ca).existingProposedId(existingProposedId).build();
		} else if (objWhereId.equals("NewMinorVersion")) {
			result = new OperationNewMinorVersionData.Builder(objWhere).ownerCa(ca).existingProposedId(existingProposedId).build();
		} else if (objWhereId.equals("NewEvolution")) {
			result = new OperationNewEvolutionData.Builder(objWhere).ownerCa(ca).existingProposedId(existingProposedId).build();
		} else if (objWhereId.equals(ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(ENOVersioningSemanticRelationType.EVOLUTION))
				|| objWhereId.equals(ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(ENOVersioningSemanticRelationType.STUDY))
				|| objWhereId.equals(ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(ENOVersioningSemanticRelationType.FIX))
				|| objWhereId.equals(ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(ENOVersioningSemanticRelationType.DERIVATIVE))	) {
			// The four semantic relation types EVOLUTION, STUDY, FIX and DERIVATIVE, in their
			// string form, all lead to a VersionGraph operation whose what arguments carry that
			// same string as the relation name.
			result = new OperationVersionGraphData.Builder(objWhere).ownerCa(ca).whatArguments(getVersionGraphWhatArgument(objWhereId)).existingProposedId(existingProposedId).build();
		}  else {
			// Any other value has no default and raises a plain Exception, so no partly built data
			// is returned.
			throw new Exception("Object has no default operation");
		}
		
		_log.trace("buildDefaultOperationData end");
		return result;
	}
	
	/**
	 * Build the default activity for an object in a proposed change
	 * @param proposedChange
	 * @param objWhereId
	 * @return
	 * @throws Exception
	 */
	public static OperationActivityData buildDefaultOperationActivityData(ProposedChanges proposedChange, String objWhereId) throws Exception {
		// Delegates with a null existing proposed id.
		return buildDefaultOperationActivityData(proposedChange, objWhereId, null);
	}
	
	/**
	 * Build the default activity for an object in a proposed change
	 * @param proposedChange
	 * @param objWhereId
	 * @param existingProposedId
	 * @return
	 * @throws Exception
	 */
	public static OperationActivityData buildDefaultOperationActivityData(ProposedChanges proposedChange, String objWhereId, String existingProposedId) throws Exception {
		_log.trace("buildDefaultOperationData start");

		OperationActivityDataWithCheckMask result = null;
		// Release, Restore and Obsolete all build a ChangeStatus operation. They differ only in
		// the target-state text passed as the second what argument; the first is the proposed
		// change's where object.
		if (objWhereId.equals("Modify")) {
			result = new OperationModifyData.Builder().ownerProposedChange(proposedChange).existingProposedId(existingProposedId).build();
		} else if (objWhereId.equals("Release")) {
			result = new OperationChangeStatusData.Builder().ownerProposedChange(proposedChange).whatArguments(getChangeStatusWhatArgument(proposedChange.getWhere(), "Release")).existingProposedId(existingProposedId).build();
		} else if (objWhereId.equals("Restore")) {
			result = new OperationChangeStatusData.Builder().ownerProposedChange(proposedChange).whatArguments(getChangeStatusWhatArgument(proposedChange.getWhere(), "Restore")).existingProposedId(existingProposedId).build();
		} else if (objWhereId.equals("Obsolete")) {
			result = new OperationChangeStatusData.Builder().ownerProposedChange(proposedChange).whatArguments(getChangeStatusWhatArgument(proposedChange.getWhere(), "Obsolete")).existingProposedId(existingProposedId).build();
		} else{
			throw new Exception("Object has no default operation");
		}
		
		_log.trace("buildDefaultOperationData end");
		return result;
	}
	
	/**
	 * Build the default activity for an object in a proposed change
	 * @param operationChangeData
	 * @param objWhereId
	 * @return
	 * @throws Exception
	 */
	public static OperationActivityData buildDefaultOperationActivityData(OperationChangeData operationChangeData, String objWhereId) throws Exception {
		return buildDefaultOperationActivityData(operationChangeData, objWhereId, null);
	}
	
	/**
	 * Build the default activity for an object in a proposed change
	 * @param operationChangeData
	 * @param objWhereId
	 * @param existingProposedId
	 * @return
	 * @throws Exception
	 */
	public static OperationActivityData buildDefaultOperationActivityData(OperationChangeData operationChangeData, String objWhereId, String existingProposedId) throws Exception {
		_log.trace("buildDefaultOperationData start");

		OperationActivityDataWithCheckMask result = null;
		// Same mapping as the ProposedChanges overload. Here the owner is an operation data
		// object, and the object to retransition comes from its getWhereObjectBO().
		if (objWhereId.equals("Modify")) {
			result = new OperationModifyData.Builder().ownerOperationData(operationChangeData).existingProposedId(existingProposedId).build();
		} else if (objWhereId.equals("Release")) {
			result = new OperationChangeStatusData.Builder().ownerOperationData(operationChangeData).whatArguments(getChangeStatusWhatArgument(operationChangeData.getWhereObjectBO(), "Release")).existingProposedId(existingProposedId).build();
		} else if (objWhereId.equals("Restore")) {
			result = new OperationChangeStatusData.Builder().ownerOperationData(operationChangeData).whatArguments(getChangeStatusWhatArgument(operationChangeData.getWhereObjectBO(), "Restore")).existingProposedId(existingProposedId).build();
		} else if (objWhereId.equals("Obsolete")) {
			result = new OperationChangeStatusData.Builder().ownerOperationData(operationChangeData).whatArguments(getChangeStatusWhatArgument(operationChangeData.getWhereObjectBO(), "Obsolete")).existingProposedId(existingProposedId).build();
		} else{
			throw new Exception("Object has no default operation");
		}
		
		_log.trace("buildDefaultOperationData end");
		return result;
	}
	
	/**
	 * Builds a two-entry what-argument list for a status change: position 0 holds the object and
	 * position 1 the target state. The order matters because list positions become the indexes
	 * written into the what attribute tokens and the Sequence attribute of the what paths.
	 */
	private static List<IOperationArgument> getChangeStatusWhatArgument(BusinessObject boToRetransition, String targetState) throws ChangeActionException {
		List<IOperationArgument> whatArguments = new ArrayList<IOperationArgument>();
		
		whatArguments.add(new ProposedActivityArgument(boToRetransition));
		whatArguments.add(new ProposedActivityArgument(targetState));
		
		return whatArguments;
	}
	
	/**
	 * Builds a four-entry list whose positions 0 to 2 hold the literal text "null", not a null
	 * reference, so the relation name always sits at index 3.
	 */
	private static List<IOperationArgument> getVersionGraphWhatArgument(String relName) throws ChangeActionException {
		List<IOperationArgument> whatArguments = new ArrayList<IOperationArgument>();
		
		whatArguments.add(new ProposedActivityArgument("null"));
		whatArguments.add(new ProposedActivityArgument("null"));
		whatArguments.add(new ProposedActivityArgument("null"));
		whatArguments.add(new ProposedActivityArgument(relName));
		
		return whatArguments;
	}
	
}

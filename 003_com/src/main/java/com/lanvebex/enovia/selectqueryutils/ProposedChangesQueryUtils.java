/*
 * Builds query parameter sets from proposed changes and proposed activities: the where object, the
 * source of a version-graph copy, the what and why arguments, and the connected resolutions.
 * Argument lists can mix business objects and relationships, so those methods register each id as
 * an OBJECT or a RELATIONSHIP pid, depending on which form the argument exposes. Most methods
 * return empty params when nothing is found. getWhereSelectParams instead returns null in that
 * case, so its callers have to check for null before using the result.
 */
package com.lanvebex.enovia.selectqueryutils;

import com.lanvebex.enovia.changeaction.interfaces.IBusinessObjectOrRelationshipObject;
import com.lanvebex.enovia.changeaction.interfaces.IOperation;
import com.lanvebex.enovia.changeaction.interfaces.IOperationArgument;
import com.lanvebex.enovia.changeaction.interfaces.IProposedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IProposedChanges;
import com.lanvebex.enovia.changeaction.interfaces.IResolution;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams.QueryType;

import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;

public class ProposedChangesQueryUtils {
	public static QueriesSelectParams getWhereSelectParams(Context context,
			String qkey, IProposedChanges proposedChanges) throws Exception {
		QueriesSelectParams whereQueryParams = new QueriesSelectParams();
		BusinessObject where = proposedChanges.getWhere(context);
		// Returns null here, not the empty whereQueryParams built above.
		if ((where == null) || (where.getObjectId() == null)) {
			return null;
		}
		whereQueryParams.addPid(QueryType.OBJECT, qkey,
				new String[] { where.getObjectId() });
		return whereQueryParams;
	}

	public static QueriesSelectParams getCopyFromIdSelectParams(Context context,
			String qkey, IProposedChanges proposedChanges) throws Exception {
		QueriesSelectParams copyFromIdQueryParams = new QueriesSelectParams();
		IOperation where = proposedChanges.getProposedOperation(context);
		// Only an operation named exactly "VersionGraph" is read for a copy source. Any other
		// operation name gives empty params.
		if (!where.getOperationName().equals("VersionGraph")) {
			return copyFromIdQueryParams;
		}

		String copyFromId = where.getCopyFromId();
		// The literal text "null" counts as an absent id, the same as a real null.
		if ((copyFromId == null) || (copyFromId.equals("null"))) {
			return copyFromIdQueryParams;
		}
		copyFromIdQueryParams.addPid(QueryType.OBJECT, qkey,
				new String[] { copyFromId });
		return copyFromIdQueryParams;
	}

	@SuppressWarnings("unchecked")
	public static QueriesSelectParams getWhatArgumentsSelectParams(
			Context context, String qkey, IProposedActivity proposedActivity)
			throws Exception {
		QueriesSelectParams whatArgumentsQP = new QueriesSelectParams();
		List<IOperationArgument> arguments = proposedActivity
				.getWhatArguments(context);
		if (arguments == null) {
			return whatArgumentsQP;
		}
		// The business-object test runs first, so an argument that answers both forms is added
		// once, as an OBJECT pid. Null arguments, arguments with neither form, and arguments
		// without an id add nothing.
		for (IOperationArgument argument : arguments) {
			if ((argument != null)
					&& (argument.getArgumentAsBusinessObject() != null)
					&& (argument.getId() != null)) {
				whatArgumentsQP.addPid(QueryType.OBJECT, qkey,
						new String[] { argument.getId() });
			} else if ((argument != null)
					&& (argument.getArgumentAsRelationship() != null)
					&& (argument.getId() != null)) {
				whatArgumentsQP.addPid(QueryType.RELATIONSHIP, qkey,
						new String[]{argument.getId()});
			}
		}
		return whatArgumentsQP;
	}

	@SuppressWarnings("unchecked")
	public static QueriesSelectParams getWhyArgumentsSelectParams(
			Context context, String qkey, IProposedActivity proposedActivity)
			throws Exception {
		QueriesSelectParams whyArgumentsQP = new QueriesSelectParams();
		List<IBusinessObjectOrRelationshipObject> arguments = proposedActivity.getWhyArguments(context);
		if (arguments == null) {
			return whyArgumentsQP;
		}
		// Uses the same routing as the what arguments: object form first, then relationship form,
		// each needing a non-null id.
		for (IBusinessObjectOrRelationshipObject argument : arguments) {
			if ((argument != null)
					&& (argument.getArgumentAsBusinessObject() != null)
					&& (argument.getId() != null)) {
				whyArgumentsQP.addPid(QueryType.OBJECT, qkey,
						new String[]{argument.getId()});
			} else if ((argument != null)
					&& (argument.getArgumentAsRelationship() != null)
					&& (argument.getId() != null)) {
				whyArgumentsQP.addPid(QueryType.RELATIONSHIP, qkey,
						new String[]{argument.getId()});
			}
		}
		return whyArgumentsQP;
	}

	public static QueriesSelectParams getResolutionSelectParams(Context context,
			String qkey, IProposedChanges proposedChange) throws Exception {
		QueriesSelectParams proposedChangeReoslutionQP = new QueriesSelectParams();
		@SuppressWarnings({ "unchecked", "rawtypes" })
		List<IResolution> connectedResolution = (List<IResolution>) (List) proposedChange
				.getConnectedResolutions(context);
		// Only the first entry of each resolution's physical id list is used, cast to String,
		// giving one OBJECT pid per resolution.
		for (IResolution resolution : connectedResolution) {
			proposedChangeReoslutionQP.addPid(QueryType.OBJECT, qkey,
					new String[] { (String) resolution.getPhysicalId().get(0) });
		}
		return proposedChangeReoslutionQP;
	}
}

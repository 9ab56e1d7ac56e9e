/*
 * Collects the resources of one affected item together with its two balloon coordinates, validates
 * them, and builds the matching pointer. The kind of the first resource picks the pointer type: a
 * business object leads to AffectedItem3DSpace, while any other non-relationship handler leads to
 * AffectedItemExternalLink. checkIsValid must accept the list before buildPointer runs, because
 * buildPointer reads the first element without checking. getQuerySelectables gives the object
 * selectables that the add processor requests for every builder.
 */
package com.lanvebex.enovia.issue.issuepointer.affecteditem;

import com.lanvebex.enovia.changecommon.pointer.PointerForbiddenType;
import com.lanvebex.enovia.changecommon.utils.Coordinate3D;
import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.issue.issuepointer.IXAffectedItemBuilder;
import com.lanvebex.enovia.issue.issuepointer.IssuePointerType;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerBuilder;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.EnumSet;

import matrix.db.Context;
import matrix.util.StringList;

public class AffectedItemBuilder extends ResourcePointerBuilder<AffectedItem, Issue> implements IXAffectedItemBuilder {

	public AffectedItemBuilder() {
		super(EnumSet.allOf(PointerForbiddenType.class));
	}

	/**
	 * Both positions default to the origin (0,0,0) when their setters are never called, and that
	 * origin is passed on to the built pointer.
	 */
	protected Coordinate3D _balloonPositionTargetReference = new Coordinate3D(0,0,0);
	protected Coordinate3D _balloonPositionRootReference = new Coordinate3D(0,0,0);


	public void setBalloonPositionTargetReference(final Context context, double xPos, double yPos, double zPos) {
		_balloonPositionTargetReference = new Coordinate3D(xPos, yPos, zPos);
	}
	public void setBalloonPositionRootReference(Context context, final double xPos, final double yPos, final double zPos) {
		_balloonPositionRootReference = new Coordinate3D(xPos, yPos, zPos);
	}

	/**
	 * Besides the identity and type selectables, the kindof selectable asks whether each queried
	 * object's type derives from the Issue type name resolved through the context.
	 */
	public static StringList getQuerySelectables(Context context) {
		StringList res = new StringList();

		res.add("exists");
		res.add("physicalid");
		res.add("majorid");
		res.add("logicalid");
		res.add("type");
		res.add("id");
		res.add("type.kindof[" + PLMJUnifiedChangeUtils.getType_Issue(context) + "]");

		return res;
	}
	
	@Override
	public IssuePointerType getPointerType() {
		return IssuePointerType.AFFECTED_ITEM;
	}

	@Override
	protected boolean checkIsValid(Context context, QueriesWithResults queryResults) throws Exception {
		// An empty resource list throws a localized notice instead of returning false.
		if(_resourceList.size() == 0) throw new Exception(EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource", context.getLocale(), "IssueMdl.Notice.AtLeastContainOneResourceAffectedItem"));

		// The first element alone decides the branch; the rest of the list is checked by the
		// chosen class's checkIsValid.
		if(_resourceList.get(0) instanceof RelationshipHandler) throw new Exception("Affected Item cannot start with a relationship");
		
		if(_resourceList.get(0) instanceof BusinessObjectHandler) {
			return AffectedItem3DSpace.checkIsValid(context, _resourceList, queryResults);
		} else {
			return AffectedItemExternalLink.checkIsValid(context, _resourceList, queryResults);
		}
	}


	@Override
	public AffectedItem buildPointer(Context context, Issue issue) {
		// The list is not checked here, so on an empty list get(0) fails; checkIsValid must have
		// passed first.
		if(_resourceList.get(0) instanceof BusinessObjectHandler) {
			return (new AffectedItem3DSpace.InternalBuilder(issue))
					.setResourceHandler(_resourceList)
					.setBallonPositionTargetReference(_balloonPositionTargetReference)
					.setBallonPositionRootReference(_balloonPositionRootReference).build();
		}
		// Only the first handler is used and cast to ResourceHandler. The external-link check
		// allows exactly one resource, so nothing is dropped.
		return (new AffectedItemExternalLink.InternalBuilder(issue))
				.setResourceHandler((ResourceHandler) _resourceList.get(0))
				.setBalloonPositionRootReference(_balloonPositionRootReference).setBalloonPositionTargetReference(_balloonPositionTargetReference).build();
	}
}

/*
 * Represents an affected item that points to an external resource by URI and service, through a
 * link of the issue affected-item link type owned by the issue. The target and root balloon
 * positions are stored as six doubles inside the JSON attribute "CSL Issue 3D Location" on that
 * link. New items are built without a link and get one from connectToIssue. Items read back by
 * loadExistingAffectedItemsFromDatabase get their link and coordinates from the database.
 * disconnectFromIssue deletes the link and clears the reference, so link-based methods need a
 * connected or loaded instance.
 */
package com.lanvebex.enovia.issue.issuepointer.affecteditem;

import com.lanvebex.enovia.changecommon.interfaces.IInputPointer;
import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.changecommon.utils.Coordinate3D;
import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.issue.interfaces.IAffectedItem;
import com.lanvebex.enovia.issue.issuepointer.IssuePointerType;
import com.lanvebex.enovia.issue.issuepointer.XAffectedItemKey;
import com.lanvebex.enovia.issue.query.clause.XIssueAvailability;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.Link;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkParams;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkWithSelect;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.attribute.CSLAttributeDouble;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.attribute.CSLAttributeJSON;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleLinkQueryWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleLinkQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class AffectedItemExternalLink extends AffectedItem {
	protected  final static XLogger _log = XLoggerFactory.getXLogger("Issue");

	private Issue _issue;
	/**
	 * The link is null between construction and connectToIssue, and again after
	 * disconnectFromIssue. getPathId, both position setters and disconnectFromIssue dereference
	 * it.
	 */
	private Link _link;
	private ResourceHandler _resourceHandler;

	/**
	 * The constructor replaces these defaults with the builder's values, which are null if the
	 * matching builder setter was never called. AffectedItemBuilder.buildPointer and the database
	 * loader always set both.
	 */
	private Coordinate3D _balloonPositionTargetReference = new Coordinate3D(0,0,0);
	private Coordinate3D _balloonPositionRootReference = new Coordinate3D(0,0,0);

	private AffectedItemExternalLink(InternalBuilder builder) {
		_issue = builder._issue;
		_link = builder._link;
		_resourceHandler = builder._resourceHandler;
		_balloonPositionRootReference = builder._balloonPositionRootReference;
		_balloonPositionTargetReference = builder._balloonPositionTargetReference;
	}

	/**
	 * The count must be exactly one: zero or two resources both throw the localized notice. The
	 * query results are not consulted, and the method never returns false.
	 */
	public static boolean checkIsValid(Context context, List<ResourceHandler> resourceList, QueriesWithResults qwr) throws Exception {

		if(resourceList.size() != 1) throw new Exception(EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource", context.getLocale(), "IssueMdl.Notice.OnlyOneResourceSupported"));

		return true;
	}

	/**
	 * Copies values without checking them. setLinkId is used only when loading existing items; new
	 * items get their link from connectToIssue.
	 */
	public static class InternalBuilder {
  	private Issue _issue;
		private Link _link;
		private ResourceHandler _resourceHandler;
		private Coordinate3D _balloonPositionTargetReference;
		private Coordinate3D _balloonPositionRootReference;

		public InternalBuilder(Issue issue) {
			_issue = issue;
		}
		public InternalBuilder setLinkId(Link link) {
			_link = link;
			return this;
		}

		public InternalBuilder setResourceHandler(ResourceHandler resourceHandler) {
			_resourceHandler = resourceHandler;
			return this;
		}

		public InternalBuilder setBalloonPositionTargetReference(Coordinate3D balloonPositionTargetReference) {
			_balloonPositionTargetReference = balloonPositionTargetReference;
			return this;
		}

		public InternalBuilder setBalloonPositionRootReference(Coordinate3D balloonPositionRootReference) {
			_balloonPositionRootReference = balloonPositionRootReference;
			return this;
		}

		public AffectedItemExternalLink build() {
			return new AffectedItemExternalLink(this);
		}


	}

	public Coordinate3D getBalloonPositionTargetReference() {
		return _balloonPositionTargetReference;
	}

	/**
	 * Writes the new target together with the current root, so the stored attribute always carries
	 * all six coordinates. For example, a target of (1,2,3) with a root of (0,0,0) writes Axis
	 * values 1,2,3 and From Assembly Origin values 0,0,0. The field is updated only after
	 * modifyAttribute returns, so a failed write keeps the old in-memory value.
	 */
	public void setBalloonPositionTargetReference(Context context, double xPos, double yPos, double zPos) throws Exception {
		_log.trace("setBalloonPositionTargetReference on link {}, xPos: {}, yPos: {}, zPos: {}", _link, xPos, yPos, zPos );
		CSLAttributeJSON issue3DPos = new CSLAttributeJSON();
		issue3DPos.setAttribute("Issue 3D Location.X Axis", new CSLAttributeDouble(xPos));
		issue3DPos.setAttribute("Issue 3D Location.Y Axis", new CSLAttributeDouble(yPos));
		issue3DPos.setAttribute("Issue 3D Location.Z Axis", new CSLAttributeDouble(zPos));

		issue3DPos.setAttribute("Issue 3D Location.X Axis From Assembly Origin", new CSLAttributeDouble(_balloonPositionRootReference.xPos));
		issue3DPos.setAttribute("Issue 3D Location.Y Axis From Assembly Origin", new CSLAttributeDouble(_balloonPositionRootReference.yPos));
		issue3DPos.setAttribute("Issue 3D Location.Z Axis From Assembly Origin", new CSLAttributeDouble(_balloonPositionRootReference.zPos));
		_link.modifyAttribute(context, "CSL Issue 3D Location", issue3DPos);


		_balloonPositionTargetReference = new Coordinate3D(xPos, yPos,  zPos);
	}
	public Coordinate3D getBalloonPositionRootReference() {
		return this._balloonPositionRootReference;
	}

	/**
	 * The mirror of the target setter: the new root is written with the current target, and memory
	 * is updated only after the write succeeds.
	 */
	public void setBalloonPositionRootReference(Context context, double xPos, double yPos, double zPos) throws Exception {
		_log.trace("setBalloonPositionRootReference on link {}, xPos: {}, yPos: {}, zPos: {}", _link, xPos, yPos, zPos );
		CSLAttributeJSON issue3DPos = new CSLAttributeJSON();
		issue3DPos.setAttribute("Issue 3D Location.X Axis From Assembly Origin", new CSLAttributeDouble(xPos));
		issue3DPos.setAttribute("Issue 3D Location.Y Axis From Assembly Origin", new CSLAttributeDouble(yPos));
		issue3DPos.setAttribute("Issue 3D Location.Z Axis From Assembly Origin", new CSLAttributeDouble(zPos));
		
		issue3DPos.setAttribute("Issue 3D Location.X Axis", new CSLAttributeDouble(_balloonPositionTargetReference.xPos));
		issue3DPos.setAttribute("Issue 3D Location.Y Axis", new CSLAttributeDouble(_balloonPositionTargetReference.yPos));
		issue3DPos.setAttribute("Issue 3D Location.Z Axis", new CSLAttributeDouble(_balloonPositionTargetReference.zPos));
		
		
		
		_link.modifyAttribute(context, "CSL Issue 3D Location", issue3DPos);


		_balloonPositionRootReference = new Coordinate3D(xPos, yPos, zPos);        
	}
	/**
	 * Runs two queries. The first reads the ids of the issue's affected-item links from the issue
	 * object. The second fetches those links with their selectables. A null or empty id list skips
	 * the second query and returns an empty map. Each entry uses the same object as key and value.
	 */
	public static Map<XAffectedItemKey, AffectedItemExternalLink> loadExistingAffectedItemsFromDatabase(Context context, Issue issue) throws Exception {
		_log.trace("loadExistingAffectedItemsFromDatabase start");
		
		Map<XAffectedItemKey, AffectedItemExternalLink> res = new HashMap<>();
		final String pid = issue.getPhysicalId();
		final String dbRequest = "links[" 
		                         + PLMJUnifiedChangeUtils.getLink_IssueAffectedItem(context)
		                         + "].link.id"
		                         ;
		
		SingleObjectQuerySelectParams params = new SingleObjectQuerySelectParams();
		params.addPid(pid);
		params.addSelectable(dbRequest);


		BusinessObjectWithSelect bows = params.query(context).getElementWithSelect(pid);
		StringList affectedItemLinkIds = bows.getSelectDataList(dbRequest);

		_log.trace("affectedItemLinkIds : {}", affectedItemLinkIds); 

		if(affectedItemLinkIds != null && affectedItemLinkIds.isEmpty() == false) {
			SingleLinkQuerySelectParams paramsAffectedItemLink = new SingleLinkQuerySelectParams();
			paramsAffectedItemLink.addPid(affectedItemLinkIds);
			paramsAffectedItemLink.addSelectable(getAffectedItemLinkSelectables());

			SingleLinkQueryWithResults qwr = paramsAffectedItemLink.query(context);
			List<LinkWithSelect> listLinks = qwr.getListElementWithSelect();
			for(LinkWithSelect link : listLinks) {
				// Each link is fetched again by id so that its JSON attribute can be read as typed
				// values.
				Link l = Link.retrieveInDB(context, link.getSelectData("id"));


				// Root values come from the From Assembly Origin keys and target values from the
				// plain Axis keys. This is the same split that the setters and connectToIssue
				// write.
				CSLAttributeJSON json = l.getAttributeAs(CSLAttributeJSON.class, "CSL Issue 3D Location");
				final double rootPosx = json.getAttributeAs(CSLAttributeDouble.class, "Issue 3D Location.X Axis From Assembly Origin").getValue();
				final double rootPosy = json.getAttributeAs(CSLAttributeDouble.class, "Issue 3D Location.Y Axis From Assembly Origin").getValue();
				final double rootPosz = json.getAttributeAs(CSLAttributeDouble.class, "Issue 3D Location.Z Axis From Assembly Origin").getValue();

				final double targetPosx = json.getAttributeAs(CSLAttributeDouble.class, "Issue 3D Location.X Axis").getValue();
				final double targetPosy = json.getAttributeAs(CSLAttributeDouble.class, "Issue 3D Location.Y Axis").getValue();
				final double targetPosz = json.getAttributeAs(CSLAttributeDouble.class, "Issue 3D Location.Z Axis").getValue();

				Coordinate3D balloonPositionRootReference = new Coordinate3D(rootPosx, rootPosy, rootPosz);
				Coordinate3D balloonPositionTargetReference = new Coordinate3D(targetPosx, targetPosy, targetPosz);

				AffectedItemExternalLink ai = (new AffectedItemExternalLink.InternalBuilder(issue))
						.setLinkId(l)
						.setResourceHandler((ResourceHandler)new ExternalLinkHandler.Builder().setGlobalInfo(link).build())
						.setBalloonPositionRootReference(balloonPositionRootReference)
						.setBalloonPositionTargetReference(balloonPositionTargetReference)
						.build();

				_log.trace("retrieving : {}", ai);
				res.put(ai, ai);
			}
			_log.trace("loadExistingAffectedItemsFromDatabase end");
		}
		return res;
	}

	/**
	 * The id selectable feeds the later Link lookup, while uri, type and service provide the data
	 * for the external link handler.
	 */
	private static List<String> getAffectedItemLinkSelectables() {
		return Arrays.asList(
				"id",
				"uri",
				"type",
				"service",
				"attribute[CSL Issue 3D Location]"
				);
	}

	public String toString() {
		return "AffectedItem [_link=" + _link + ", _resourceHandler=" + _resourceHandler + "]";
	}

	/**
	 * The availability is always EXIST, since an external URI is not checked for existence here.
	 */
	@Override public IAffectedItem.availability getAvailability() {return IAffectedItem.availability.EXIST;};
	@Override public String getPathId() { return this._link.getLinkId();}
	@Override public List<String> getPhysicalId() { List<String> res = new ArrayList<>(); res.add(_resourceHandler.getURI()); return res;}
	/**
	 * These three getters return null rather than an empty list, so callers must check for null.
	 */
	@Override public List<String> getLogicalId() { return null; }
	@Override public List<String> getMajorId() { return null; }
	@Override public List<String> getType() { List<String> res = new ArrayList<>(); res.add(_resourceHandler.getType()); return res; }
	@Override public List<IInputPointer.PointedElementKindOf> getKindOf() { return null; }
	@Override public List<String> getCompletedPhysicalId(Context context) throws Exception { return new ArrayList<String>(Arrays.asList(_resourceHandler.getURI())); }
	/**
	 * Removal goes through the issue, which handles this item as a one-element list; flushErrors
	 * then surfaces any errors collected during removal.
	 */
	@Override public void delete(Context context) throws Exception {
		_issue.removeAffectedItemPointerInternal(context, Arrays.asList(this)).flushErrors();
	}

	@Override public IssuePointerType getPointerType() {return IssuePointerType.AFFECTED_ITEM;}

	@Override public List<ResourceHandler> getInternalResourceHandler() { return Arrays.asList(_resourceHandler);}
	@Override public List<IResourceHandler> getResourceHandler() {return Arrays.asList(_resourceHandler);}

	@Override
	public void connectToIssue(Context context, BusinessObject bo) throws MatrixException {
			_log.trace("connectToIssue Affected Item start");
			
			final LinkParams params = new LinkParams();
			params.setOwnerId(bo.getObjectId());
			params.setLinkType(PLMJUnifiedChangeUtils.getLink_IssueAffectedItem(context));
			params.setURI(_resourceHandler.getURI());
			params.setService(_resourceHandler.getService());
			CSLAttributeJSON userType = new CSLAttributeJSON();
			userType.setAttribute("Issue 3D Location.X Axis", new CSLAttributeDouble(_balloonPositionTargetReference.xPos));
			userType.setAttribute("Issue 3D Location.Y Axis", new CSLAttributeDouble(_balloonPositionTargetReference.yPos));
			userType.setAttribute("Issue 3D Location.Z Axis", new CSLAttributeDouble(_balloonPositionTargetReference.zPos));

			userType.setAttribute("Issue 3D Location.X Axis From Assembly Origin", new CSLAttributeDouble(_balloonPositionRootReference.xPos));
			userType.setAttribute("Issue 3D Location.Y Axis From Assembly Origin", new CSLAttributeDouble(_balloonPositionRootReference.yPos));
			userType.setAttribute("Issue 3D Location.Z Axis From Assembly Origin", new CSLAttributeDouble(_balloonPositionRootReference.zPos));
			params.addAttribute("CSL Issue 3D Location", userType);
			

			this._link = params.build(context);
			_log.trace("created link : {}", _link);
			_log.trace("connectToIssue Affected Item end");
	}
	@Override
	public void disconnectFromIssue(Context context) throws Exception {
			_log.trace("disconnectFromIssue Affected Item start : {}", _link); 
			_link.deleteInDB(context);
			_link = null;
	}
	/**
	 * The balloon positions are ignored, so two requests with the same URI count as the same
	 * pointer even when their coordinates differ.
	 */
	@Override
	public boolean checkIsSamePointer(List<String> requestedPhysicalIds,
			Coordinate3D balloonPositionRootReference,
			Coordinate3D balloonPositionTargetReference) {

		return checkIsSamePointer(requestedPhysicalIds);
	}
	@Override
	public boolean checkIsSamePointer(List<String> requestedPhysicalIds) {
		// Returns true when the URI is among the requested ids and false otherwise, as the
		// method name suggests.
		if(requestedPhysicalIds.contains(this._resourceHandler.getURI())) return true;
		return false;
	}

	/**
	 * Always EXIST, matching getAvailability.
	 */
	public XIssueAvailability getXAvailability() {
		return XIssueAvailability.EXIST;
	}
	/**
	 * Returns a new one-element list on each call, so a caller may change it without affecting
	 * this item.
	 */
	public List<String> getPointedObjectURI() {
		return new ArrayList<String>(Arrays.asList(_resourceHandler.getURI()));
	}
}

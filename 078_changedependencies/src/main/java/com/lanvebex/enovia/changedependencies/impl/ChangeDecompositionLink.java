package com.lanvebex.enovia.changedependencies.impl;

import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesIndependencyException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesInvalidAttachmentException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesLinkAlreadyExistsException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesLoopException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesNotAuthorableFromToException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesNotAuthorableGraphElementException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesNotLocalFromToException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesNotLocalGraphElementException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesStackingAndDecompositionException;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeConstants;
import com.lanvebex.enovia.unifiedchange.services.ChangeCommonServices;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;
import matrix.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Decomposition link from a change (from) to a sub-change (to), stored with link type
 * "chgdecomposition". Creation runs checkNewChangeDecompositionCreation first, then
 * createChangeDecompositionLinkInDB.
 */
public class ChangeDecompositionLink extends ChangeDependencyLink{
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeDependenciesGraph.class);

	public ChangeDecompositionLink(String linkId,
            String fromId,
            String toId,
            boolean userIntent,
            boolean isConsumed,
            String twinRow,
            Date linkModifiedDate){
		super._linkId=linkId;
		super._fromId=fromId;
		super._toId=toId;
		super._userIntent=userIntent;
		super._isConsumed=isConsumed;
		super._twinRow=twinRow;
		super._linkModifiedDate=linkModifiedDate;
	}

	/**
	 * This constructor leaves all fields unset; createChangeDecompositionLinkInDB fills them.
	 */
	public ChangeDecompositionLink(){
	}

	/*
	 * Used when creating a chg decomposition from a CO (from) to a CA (to).
	 * Every prereq or coreq link on to is moved to from, or merged with an equivalent
	 * link already existing on from (stacking twins are then reattached to that link).
	 * Links between from and to are removed, and independency links between them are deleted.
	 */
	private void moveLinksFromCAToCOLevel(Context context, String from, String to) throws Exception{
		// The rearrangement applies only when to is of CA kind. For any other kind of to, the
		// method returns without touching the database.
		boolean isToCA = false;

		StringList selectables = new StringList();
		String kindDefToCA = "type.kindof[" + ChangeDependenciesUtil.getType_CA(context) + "]";
		selectables.add(kindDefToCA);
		BusinessObjectWithSelect bows = new BusinessObject(to).select(context, selectables, true);
		if(bows!=null){
			if(bows.getSelectData(kindDefToCA)!=null){
				if (bows.getSelectData(kindDefToCA).equalsIgnoreCase("TRUE")){
					_log.trace("to is a CA");
					isToCA=true;
				}
			}
		}
		if(!isToCA) {
			return;
		}

		List<ChangeDependencyLink>	existingLinks=ChangeDependenciesDBUtils.queryAllPreOrCoRequisiteFromOrToObject(context, to);
		// A link is checked as outgoing from to and then as incoming to to. A link that is both is
		// handled twice.
		for (ChangeDependencyLink currentLink : existingLinks) {
			// Link is fromID
			if (currentLink.getLinkFromId().equals(to)) {
				// A coreq or prereq exists between to and from -> destroy it and reset the twin of any stacking linked to this link
				if (currentLink.getLinkToId().equals(from)) {
					// Flat the DB
					ChangeDependenciesDBUtils.removeFlattableRow(context, currentLink.getLinkId());
					// The link between from and to is being removed, so stacking links that used
					// it as their twin are left with no twin (null) instead of pointing to a
					// deleted row.
					for (ChangeDependencyLink stackLink : ChangeDependenciesDBUtils.queryAllStackingHavingThisIdAsTwinRow(context, currentLink.getLinkId())) {
						// Reset twinId on stackLink
						ChangeDependenciesDBUtils.resetTwinIdOnRow(context, stackLink.getLinkId(), null);
					}
				} 
				else {
					// Link type is coreq
					if (currentLink.getLinkType().equals("corequisite")) {
						// A coreq blocks the move when a coreq already exists from from to the
						// target, or when a prereq exists in either direction.
						boolean hasCoReq=false;
						// A coreq already exist between from and linkToId
						if (ChangeDependenciesDBUtils.isCorequisteAlreadyExisting(context, from, currentLink.getLinkToId())) {
							hasCoReq=true;
						}

						boolean hasPreReq=false;
						// A prereq already exist between from and linkToId or linkToId and from
						if ((ChangeDependenciesDBUtils.isPrerequisiteAlreadyExisting(context, from, currentLink.getLinkToId()) || 
								ChangeDependenciesDBUtils.isPrerequisiteAlreadyExisting(context, currentLink.getLinkToId(), from))) {
							hasPreReq=true;
						} 

						// If a co or a prereq already exist : the current link cannot simply be moved
						if (hasCoReq || hasPreReq) {
							// If no coreq exists : throw exception (means a prereq exist)
							if (!hasCoReq) {
								String message = EnoviaResourceBundle.getProperty(context,"emxEnterpriseChangeMgtStringResource",
										context.getLocale(),"UnifiedChangeMgt.Notice.Dependencies.CodependencyCannotBeMovedExistingPrereq");
								throw new Exception(message);
							}
							// Else (a coreq exists) : flat current link on database and update twins on potential stacking link -> update the twin to the coreq link
							else {
								// Flat the DB
								ChangeDependenciesDBUtils.removeFlattableRow(context, currentLink.getLinkId());
								// get(0) relies on isCorequisteAlreadyExisting having returned
								// true just above, so the list is not expected to be empty.
								List<ChangeDependencyLink>	existingCoreqLinks=ChangeDependenciesDBUtils.retrieveCorequisteBetweenIds(context, from, currentLink.getLinkToId());
								for (ChangeDependencyLink stackLink : ChangeDependenciesDBUtils.queryAllStackingHavingThisIdAsTwinRow(context, currentLink.getLinkId())) {
									// Reset twinId on stackLink
									ChangeDependenciesDBUtils.resetTwinIdOnRow(context, stackLink.getLinkId(), existingCoreqLinks.get(0).getLinkId());
								}
							}
						} 
						// No prereq or coreq between from and linkToId
						else {
							// Update from on current link
							ChangeDependenciesDBUtils.resetFromIdOnRow(context, currentLink.getLinkId(), from);
						}
					} 
					// Link type is prereq
					else if (currentLink.getLinkType().equals("prerequisite")) {
						// In this branch, hasCoReq records a prereq in the same direction, from to
						// the target, not a coreq. hasPreReq records the reverse prereq.
						boolean hasCoReq=false;
						// A prereq already exist between from and linkToId
						if (ChangeDependenciesDBUtils.isPrerequisiteAlreadyExisting(context, from, currentLink.getLinkToId())) {
							hasCoReq=true;
						}

						boolean hasPreReq=false;
						// A prereq already exist between linkToId and from
						if (ChangeDependenciesDBUtils.isPrerequisiteAlreadyExisting(context, currentLink.getLinkToId(), from)) {
							hasPreReq=true;
						} 
						boolean hasReverseCoReq=false;
						// A coreq already exist between from and linkToId
						if (ChangeDependenciesDBUtils.isCorequisteAlreadyExisting(context, from, currentLink.getLinkToId())) {
							hasReverseCoReq=true;
						}

						
						// No prereq or coreq between from and linkToId
						if (!hasReverseCoReq && !hasCoReq && !hasPreReq) {
							// Update from on current link
							ChangeDependenciesDBUtils.resetFromIdOnRow(context, currentLink.getLinkId(), from);
						} 
						else {
							// If the same prereq already exists from from : merge with it
							if (hasCoReq) {
								// Update any stacking link linked [flat the DB]
								ChangeDependenciesDBUtils.removeFlattableRow(context, currentLink.getLinkId());
								// The list is non-empty because the same-direction prereq check
								// passed.
								List<ChangeDependencyLink>	existingPrereqLinks=ChangeDependenciesDBUtils.retrievePrerequisteBetweenIds(context, from, currentLink.getLinkToId());
								for (ChangeDependencyLink stackLink : ChangeDependenciesDBUtils.queryAllStackingHavingThisIdAsTwinRow(context, currentLink.getLinkId())) {
									// Reset twinId on stackLink
									ChangeDependenciesDBUtils.resetTwinIdOnRow(context, stackLink.getLinkId(), existingPrereqLinks.get(0).getLinkId());
								}
							}
							// Else (a reverse prereq or a coreq exists)
							else {
								// If no coreq exists : throw exception (means a reverse prereq exist)
								if (!hasReverseCoReq) {
									String message = EnoviaResourceBundle.getProperty(context,	"emxEnterpriseChangeMgtStringResource",
											context.getLocale(),"UnifiedChangeMgt.Notice.Dependencies.DependencyCannotBeMovedExistingCoreq");
									throw new Exception(message);
								}
								// Else (a coreq exists) : flat current link on database and update twins on potential stacking link -> update the twin to the coreq link
								else {
									// Flat the DB
									ChangeDependenciesDBUtils.removeFlattableRow(context, currentLink.getLinkId());
									List<ChangeDependencyLink>	existingCoreqLinks=ChangeDependenciesDBUtils.retrieveCorequisteBetweenIds(context, from, currentLink.getLinkToId());
									for (ChangeDependencyLink stackLink : ChangeDependenciesDBUtils.queryAllStackingHavingThisIdAsTwinRow(context, currentLink.getLinkId())) {
										// Reset twinId on stackLink
										ChangeDependenciesDBUtils.resetTwinIdOnRow(context, stackLink.getLinkId(), existingCoreqLinks.get(0).getLinkId());
									}
								}
							}
						} 
					}
				}
			}

			// Link is ToID
			if (currentLink.getLinkToId().equals(to)) {
				// Link between from and to exists : delete it and reset the twin of any linked stacking
				if (currentLink.getLinkFromId().equals(from)) {
					// Flat the DB
					ChangeDependenciesDBUtils.removeFlattableRow(context, currentLink.getLinkId());
					for (ChangeDependencyLink stackLink : ChangeDependenciesDBUtils.queryAllStackingHavingThisIdAsTwinRow(context, currentLink.getLinkId())) {
						// Reset twinId on stackLink
						ChangeDependenciesDBUtils.resetTwinIdOnRow(context, stackLink.getLinkId(), null);
					}
				}
				// Dependency between linkFromId and to : move it to from
				else {
					// Link type is coreq
					if (currentLink.getLinkType().equals("corequisite")) {
						// The incoming coreq is checked with the same rule as outgoing coreqs: an
						// existing coreq means merge, and a prereq in either direction means stop.
						boolean hasCoReq=false;
						// A coreq already exist between from and linkFromId
						if (ChangeDependenciesDBUtils.isCorequisteAlreadyExisting(context, from, currentLink.getLinkFromId())) {
							hasCoReq=true;
						}

						boolean hasPreReq=false;
						// A prereq already exist between from and linkFromId or linkFromId and from
						if ((ChangeDependenciesDBUtils.isPrerequisiteAlreadyExisting(context, from, currentLink.getLinkFromId()) || 
								ChangeDependenciesDBUtils.isPrerequisiteAlreadyExisting(context, currentLink.getLinkFromId(), from))) {
							hasPreReq=true;
						} 

						// If a co or a prereq already exist : the current link cannot simply be moved
						if (hasCoReq || hasPreReq) {
							// If no coreq exists : throw exception (means a prereq exist)
							if (!hasCoReq) {
								String message = EnoviaResourceBundle.getProperty(context,	"emxEnterpriseChangeMgtStringResource",
										context.getLocale(),	"UnifiedChangeMgt.Notice.Dependencies.CodependencyCannotBeMovedExistingPrereq");
								throw new Exception(message);
							}
							// Else (a coreq exists) : flat current link on database and update twins on potential stacking link -> update the twin to the coreq link
							else {
								// Update any stacking link linked [flat the DB]
								// Flat the DB
								ChangeDependenciesDBUtils.removeFlattableRow(context, currentLink.getLinkId());
								List<ChangeDependencyLink>	existingCoreqLinks=ChangeDependenciesDBUtils.retrieveCorequisteBetweenIds(context, from, currentLink.getLinkFromId());
								for (ChangeDependencyLink stackLink : ChangeDependenciesDBUtils.queryAllStackingHavingThisIdAsTwinRow(context, currentLink.getLinkId())) {
									// Reset twinId on stackLink
									ChangeDependenciesDBUtils.resetTwinIdOnRow(context, stackLink.getLinkId(), existingCoreqLinks.get(0).getLinkId());
								}
							}
						} 
						// No prereq or coreq between from and linkFromId : update to on current link
						else {
							// Update to on current link
							ChangeDependenciesDBUtils.resetToIdOnRow(context, currentLink.getLinkId(), from);
						}
					}

					// Link type is prereq
					else if (currentLink.getLinkType().equals("prerequisite")) {

						// For an incoming prereq, linkFromId to from is the same direction as the
						// moved link, and from to linkFromId is the reverse.
						boolean hasPreReq=false;
						// A prereq already exist between linkFromId and from
						if (ChangeDependenciesDBUtils.isPrerequisiteAlreadyExisting(context, currentLink.getLinkFromId(), from)) {
							hasPreReq=true;
						} 

						boolean hasPrereqAsked=false;
						// A prereq already exist between from and linkFromId
						if (ChangeDependenciesDBUtils.isPrerequisiteAlreadyExisting(context, from, currentLink.getLinkFromId())) {
							hasPrereqAsked=true;
						} 

						boolean hasCoReq=false;
						// A coreq already exist between from and linkFromId
						if (ChangeDependenciesDBUtils.isCorequisteAlreadyExisting(context, from, currentLink.getLinkFromId())) {
							hasCoReq=true;
						}

						// If a co or a prereq or a reversed prereq already exist : the current link cannot simply be moved
						if (hasCoReq || hasPreReq|| hasPrereqAsked) {
							// A same-direction prereq takes precedence: the link is merged into it
							// even when a coreq or reverse prereq also exists.
							if (hasPreReq){
								// Update any stacking link linked [flat the DB]
								// Flat the DB
								ChangeDependenciesDBUtils.removeFlattableRow(context, currentLink.getLinkId());
								List<ChangeDependencyLink>	existingPrereqLinks=ChangeDependenciesDBUtils.retrievePrerequisteBetweenIds(context, currentLink.getLinkFromId(), from);
								for (ChangeDependencyLink stackLink : ChangeDependenciesDBUtils.queryAllStackingHavingThisIdAsTwinRow(context, currentLink.getLinkId())) {
									// Reset twinId on stackLink
									ChangeDependenciesDBUtils.resetTwinIdOnRow(context, stackLink.getLinkId(), existingPrereqLinks.get(0).getLinkId());
								}
							}
							// If no coreq exists -> exception : a reversed prereq exists
							else if (!hasCoReq) {
								String message = EnoviaResourceBundle.getProperty(context,	"emxEnterpriseChangeMgtStringResource",
										context.getLocale(),	"UnifiedChangeMgt.Notice.Dependencies.DependencyCannotBeMovedExistingCoreq");
								throw new Exception(message);
							}
							// Else (a coreq exists) : flat current link on database and update twins on potential stacking link -> update the twin to the coreq link
							else {
								// Update any stacking link linked [flat the DB]
								// Flat the DB
								ChangeDependenciesDBUtils.removeFlattableRow(context, currentLink.getLinkId());
								List<ChangeDependencyLink>	existingCoreqLinks=ChangeDependenciesDBUtils.retrieveCorequisteBetweenIds(context, from, currentLink.getLinkFromId());
								for (ChangeDependencyLink stackLink : ChangeDependenciesDBUtils.queryAllStackingHavingThisIdAsTwinRow(context, currentLink.getLinkId())) {
									// Reset twinId on stackLink
									ChangeDependenciesDBUtils.resetTwinIdOnRow(context, stackLink.getLinkId(), existingCoreqLinks.get(0).getLinkId());
								}
							}
						} 
						// No prereq or coreq between from and linkFromId : update to on current link
						else {
							// Update to on current link
							ChangeDependenciesDBUtils.resetToIdOnRow(context, currentLink.getLinkId(), from);
						}
					}
				}

			}
		}

		//Now delete any independency links between from and to
		List<ChangeDependencyLink> stackingLinks=ChangeDependenciesDBUtils.queryIndependencyLinksFromOrToObjects(context, from, to);
		for (Iterator iterator = stackingLinks.iterator(); iterator.hasNext();) {
			ChangeDependencyLink dependencyLink = (ChangeDependencyLink) iterator.next();
			dependencyLink.deleteLink(context);
		}
	}

	/**
	 * Create the link in the database
	 * 
	 * @param context
	 */
	public void createChangeDecompositionLinkInDB(Context context, String from, String to) throws Exception {
		// Existing links are rearranged before the new row is written. If the move throws, the
		// decomposition row is not created.
		moveLinksFromCAToCOLevel(context, from, to);
		String linkID=UUID.getNewUUIDHEXString();
		// New rows always start as user intent, not consumed, and with no twin row. The fields
		// below mirror those values so this object matches the stored row.
		ChangeDependenciesDBUtils.createDependencyLink(context, linkID, from, to, "chgdecomposition", true, false, null);

		this._linkId=linkID;
		this._fromId=from;
		this._toId=to;
		this._userIntent=true;
		this._isConsumed=false;
		this._twinRow=null;
		// This is the local creation time; it is not read back from the database.
		this._linkModifiedDate=new Date();
	}

	/**
	 * Checks in database all possible scenarii for the from - to links.
	 * No link should be added in database until no Exception is thrown.
	 * @param context
	 * @throws ChangeDependenciesIndependencyException 
	 * @throws ChangeDependenciesLinkAlreadyExistsException 
	 * @throws ChangeDependenciesLoopException 
	 * @throws ChangeDependenciesInvalidAttachmentException 
	 * @throws ChangeDependenciesNotAuthorableFromToException 
	 * @throws ChangeDependenciesNotAuthorableGraphElementException 
	 * @throws ChangeDependenciesNotLocalGraphElementException 
	 * @throws ChangeDependenciesStackingAndDecompositionException 
	 * @throws ChangeDependenciesNotLocalFromToException 
	 */
	public void checkNewChangeDecompositionCreation(Context context, String from, String to) throws Exception {
		// Null or empty ids are rejected before any query.
		if(from == null || from.isEmpty() || to == null || to.isEmpty()){
			throw new Exception("Invalid Input");
		}
		// A change cannot decompose itself.
		if(from.equals(to)){
			throw new ChangeDependenciesInvalidAttachmentException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",context.getLocale(),"UnifiedChangeMgt.Notice.Dependencies.FromAndToEqual"));
		}
		// Only one decomposition is allowed between the same from and to.
		if(ChangeDependenciesDBUtils.isChangeDecompositionAlreadyExisting(context, from, to)) {
			String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.ChgDecomposition.LinkAlreadyExists");
			throw new ChangeDependenciesLinkAlreadyExistsException(message);
		}
		List<String>	fromToIds=new ArrayList<String>();
		fromToIds.add(from);
		fromToIds.add(to);
		// Both ends must exist locally before their kinds or states are read.
		if (!ChangeDependenciesUtil.areBusinessObjectsExisting (context, fromToIds)){
			String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.ChgDecomposition.NotLocalFromTo");
			throw new ChangeDependenciesNotLocalFromToException(message);
		}
		boolean toIsCA = false;
		// Check the kinds of From and To
		StringList selectables = new StringList ();
		String selectPhysicalId = "physicalid";
		String kindDefToCA = "type.kindof[" + ChangeDependenciesUtil.getType_CA(context) + "]";
		String kindDefToCP = "type.kindof[Change Proxy]";
		String kindDefToCO = "type.kindof[" + ChangeDependenciesUtil.getType_CO(context) + "]";
		selectables.add(selectPhysicalId );
		selectables.add(kindDefToCA );
		selectables.add(kindDefToCP);
		selectables.add(kindDefToCO );
		selectables.add(PLMJUnifiedChangeConstants.INTERFACE_CHANGE_ON_HOLD_SELECTABLE);
		// The query is run as super user, so the kind checks below do not depend on the caller's
		// read access. Each result is matched to from or to by its physical id.
		List<BusinessObjectWithSelect> busList = ChangeDependenciesUtil.queryDataAsSuperUser (context, selectables, fromToIds);
		for (Iterator iterator = busList.iterator(); iterator.hasNext();) {
			BusinessObjectWithSelect bows = (BusinessObjectWithSelect) iterator.next();
			String pid = bows.getSelectData(selectPhysicalId);
			_log.trace("pid is : {}", pid);
			String fromIsCA = bows.getSelectData(kindDefToCA);
			_log.trace("kindOfChangeAction is : {}", fromIsCA);
			String fromIsCP = bows.getSelectData(kindDefToCP);
			_log.trace("kindOfChangeProxy is : {}", fromIsCP);
			String toIsCO = bows.getSelectData(kindDefToCO);
			_log.trace("kindOfChangeOrder is : {}", toIsCO);
			String isOnHold = bows.getSelectData(PLMJUnifiedChangeConstants.INTERFACE_CHANGE_ON_HOLD_SELECTABLE);
			_log.trace("isOnHold is : {}", isOnHold);
			// Check if From is from CO kind
			if((pid.equals(from)) && !toIsCO.equalsIgnoreCase("TRUE")){
				String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.ChgDecomposition.InvalidAttachment");
				throw new ChangeDependenciesInvalidAttachmentException(message);
			}
			// Check if From is not on hold
			if((pid.equals(from)) && isOnHold != null && isOnHold.equalsIgnoreCase("TRUE")){
				String message=ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, pid, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.OnHold");
				throw new ChangeDependenciesInvalidAttachmentException(message);
			}
			// Check if To is from CO, CA or Change Proxy kind
			if((pid.equals(to)) && !(toIsCO.equalsIgnoreCase("TRUE") || fromIsCA.equalsIgnoreCase("TRUE") || fromIsCP.equalsIgnoreCase("TRUE"))){
				String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.ChgDecomposition.InvalidAttachment");
				throw new ChangeDependenciesInvalidAttachmentException(message);
			}
			// Check that To has no governing object
			if((pid.equals(to)) && ChangeDependenciesDBUtils.getGoverningObject(context, pid) != null){
				String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.ChgDecomposition.InvalidAttachment");
				throw new ChangeDependenciesInvalidAttachmentException(message);
			}
			// Remember whether To is a CA
			if(pid.equals(to) && fromIsCA.equalsIgnoreCase("TRUE")){
				toIsCA=true;
			}

		}

		// Check if From and To are both authorable
		Map<String,String> fromToExchangeStates = ChangeDependenciesUtil.getExchangeStatusForObjectFromList(context, fromToIds);
		for (Iterator iterator = fromToExchangeStates.entrySet().iterator(); iterator.hasNext();) {
			Entry<String, String> oneResult = (Entry<String, String>) iterator.next();
			_log.trace("Exchange status for {} is {}", oneResult.getKey(), oneResult.getValue());
			// Only LOCAL, INCOMING and DELEGATED exchange states can be authored. Any other value,
			// for either end, rejects the creation.
			if(!(oneResult.getValue().equals("LOCAL") ||oneResult.getValue().equals("INCOMING")||oneResult.getValue().equals("DELEGATED"))){
				String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.ChgDecomposition.NotAuthorableFromTo");
				throw new ChangeDependenciesNotAuthorableFromToException(message);
			}
		}


		// A CA that already has stacking links cannot be decomposed under a CO.
		if(toIsCA){
			List<ChangeDependencyLink>	linksOnFrom=ChangeDependenciesDBUtils.queryAllStackingFromOrToObject(context, to);
			if(linksOnFrom!=null && !linksOnFrom.isEmpty()){
				//Exception : decompose on a change action is not authorized when stacking links exist
				String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.ChgDecomposition.AttachStackingDone");
				throw new ChangeDependenciesStackingAndDecompositionException(message);
			}
		}

		// LINKS LOOP CHECKS
		//Query the tree of the from change
		ChangeDependenciesGraph fromGraph=new ChangeDependenciesGraph(context, from, 0);
		//Query the tree of the to change
		ChangeDependenciesGraph toGraph=new ChangeDependenciesGraph(context, to, 0);

		List<String> fromIds=fromGraph.getAllNodesPhysicalIds();
		List<String> toIds=toGraph.getAllNodesPhysicalIds();
		// This is the union of both trees without duplicates, so that every node that could be
		// affected is checked for existence and authoring.
		List<String> graphObjects=new ArrayList<String>();
		for (String string : fromIds) {
			if(!graphObjects.contains(string)){
				graphObjects.add(string);
			}
		}

		for (String string : toIds) {
			if(!graphObjects.contains(string)){
				graphObjects.add(string);
			}
		}
		if (!ChangeDependenciesUtil.areBusinessObjectsExisting (context, graphObjects)){
			String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.ChgDecomposition.NotLocalGraphElement");
			throw new ChangeDependenciesNotLocalGraphElementException(message);
		}

		Map<String,String> graphObjectsAuthorizedStatus = ChangeDependenciesUtil.getExchangeStatusForObjectFromList(context, graphObjects);
		for (Iterator iterator = graphObjectsAuthorizedStatus.entrySet().iterator(); iterator.hasNext();) {
			Entry<String, String> oneResult = (Entry<String, String>) iterator.next();
			_log.trace("Exchange status for {} is {}", oneResult.getKey(), oneResult.getValue());
			if(!(oneResult.getValue().equals("LOCAL") ||oneResult.getValue().equals("INCOMING")||oneResult.getValue().equals("DELEGATED"))){
				String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.ChgDecomposition.NotAuthorableGraphElement");
				throw new ChangeDependenciesNotAuthorableGraphElementException(message);
			}
		}

		/********************************************** LVL 0 
		 *      from
		 *        ^
		 *        |
		 *        co
		 *        |
		 *        v
		 *        to
		 *********************************************/
		//Levelize the tree
		Map<Integer, List<String>> levelsToFrom = toGraph.getFormattedVersionAndLevelizedFromId(to, false);
		Map<Integer, List<String>> levelsFromTo = fromGraph.getFormattedVersionAndLevelizedFromId(from, false);

		int indexOfFrom=-1;
		for (Entry<Integer, List<String>> entry : levelsToFrom.entrySet()) {
			if(entry.getValue().contains(from)){
				indexOfFrom=entry.getKey().intValue();
			}
		}
		_log.trace("FromIndex is : {}" , indexOfFrom);

		int indexOfTo=-1;
		for (Entry<Integer, List<String>> entry : levelsFromTo.entrySet()) {
			if(entry.getValue().contains(to)){
				indexOfTo=entry.getKey().intValue();
			}
		}
		_log.trace("ToIndex is : {}" , indexOfTo);
		// Exception : Change Decomposition would create a loop
		if(indexOfFrom!=-1 && indexOfFrom > 1){
			String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.ChgDecomposition.CreationLoop");
			throw new ChangeDependenciesLoopException(message);
		}

		// to is embedded in the from tree : exception
		if(indexOfTo!=-1 && indexOfTo > 1){
			// Exception : Change Decomposition would create a loop
			String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.ChgDecomposition.CreationLoop");
			throw new ChangeDependenciesLoopException(message);
		} 

		/********************************************** 
		 *      from
		 *        ^
		 *        |
		 *        s
		 *        |
		 *        v
		 *        to
		 *********************************************/
		//Levelize the tree with independencies
		Map<Integer, List<String>> levelsToFromWithIndependency = toGraph.getFormattedVersionAndLevelizedFromId(to, true);
		Map<Integer, List<String>> levelsFromToWithIndependency = fromGraph.getFormattedVersionAndLevelizedFromId(from, true);

		int indexOfFromtIndependency=-1;
		for (Entry<Integer, List<String>> entry : levelsToFromWithIndependency.entrySet()) {
			if(entry.getValue().contains(from)){
				indexOfFromtIndependency=entry.getKey().intValue();
			}
		}
		_log.trace("FromIndexWithIndependencies is : {}" , indexOfFromtIndependency);

		int indexOfToIndependency=-1;
		for (Entry<Integer, List<String>> entry : levelsFromToWithIndependency.entrySet()) {
			if(entry.getValue().contains(to)){
				indexOfToIndependency=entry.getKey().intValue();
			}
		}
		_log.trace("ToIndexWithIndependencies is : {}" , indexOfToIndependency);



		// Exception : Change Decomposition would create a broken independency if from or any of its governing object is embedded in to tree
		if(indexOfFromtIndependency!=-1 && indexOfFrom==-1){
			String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.ChgDecomposition.IndependencyViolation");
			throw new ChangeDependenciesIndependencyException(message);
		}

		// Exception : Change Decomposition would create a broken independency if any of to or any of its target object is embedded/is embedding in from tree
		if(indexOfToIndependency!=-1 && indexOfTo==-1){
			String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.ChgDecomposition.IndependencyViolation");
			throw new ChangeDependenciesIndependencyException(message);
		}
	}

	@Override
	public void deleteLink(Context context) throws Exception {

		// All checks linked to full license management checked
		ChangeDependenciesUtil.checkForFullLicenseAllowed(context);

		List<String>	fromToIds=new ArrayList<String>();
		fromToIds.add(getLinkFromId());
		fromToIds.add(getLinkToId());
		if (!ChangeDependenciesUtil.areBusinessObjectsExisting (context, fromToIds)){
			String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.ChgDecomposition.NotLocalFromTo");
			throw new ChangeDependenciesNotLocalFromToException(message);
		}

		BusinessObject bo = new BusinessObject(getLinkFromId());
		// Only from's on-hold state blocks deletion; to's state is not checked.
		String isOnHold = bo.select(context, PLMJUnifiedChangeConstants.INTERFACE_CHANGE_ON_HOLD_SELECTABLE);
		_log.trace("isOnHold: {}",isOnHold);
		if(isOnHold != null && isOnHold.equalsIgnoreCase("TRUE")){
			String message=ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					getLinkFromId(),"emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.ChangeOrder.Notice.OnHold");
			throw new ChangeDependenciesInvalidAttachmentException(message);
		}

		String to = getLinkToId();
		// Stacking links on to block detaching it, mirroring the creation rule for CA.
		List<ChangeDependencyLink>	linksOnTo=ChangeDependenciesDBUtils.queryAllStackingFromOrToObject(context, to);
		if(linksOnTo!=null && !linksOnTo.isEmpty()){
			//Exception : removing a decomposition is not authorized when stacking links exist
			String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.ChgDecomposition.DetachStackingDone");
			throw new ChangeDependenciesStackingAndDecompositionException(message);
		}

		// The graph is built from from, at depth argument 0, and both ends are levelized within
		// this single graph.
		ChangeDependenciesGraph graph=new ChangeDependenciesGraph(context, getLinkFromId(), 0);
		List<String> graphObjects=graph.getAllNodesPhysicalIds();
		if (!ChangeDependenciesUtil.areBusinessObjectsExisting (context, graphObjects)){
			String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.ChgDecomposition.NotLocalGraphElement");
			throw new ChangeDependenciesNotLocalGraphElementException(message);
		}
		Map<String,String> graphObjectsAuthorizedStatus = ChangeDependenciesUtil.getExchangeStatusForObjectFromList(context, graphObjects);
		for (Iterator iterator = graphObjectsAuthorizedStatus.entrySet().iterator(); iterator.hasNext();) {
			Entry<String, String> oneResult = (Entry<String, String>) iterator.next();
			_log.trace("Exchange status for {} is {}", oneResult.getKey(), oneResult.getValue());
			if(!(oneResult.getValue().equals("LOCAL") ||oneResult.getValue().equals("INCOMING")||oneResult.getValue().equals("DELEGATED"))){
				String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.ChgDecomposition.NotAuthorableGraphElement");
				throw new ChangeDependenciesNotAuthorableGraphElementException(message);
			}
		}


		

		/********************************************** LVL 0 
		 *      fromGraph
		 *        ^
		 *        |
		 *        co
		 *        |
		 *        v
		 *        toGraph
		 *********************************************/

		graph.removeChangeDecompositonLinkFromNode(getLinkId(), getLinkFromId());
		graph.removeChangeDecompositonLinkFromNode(getLinkId(), getLinkToId());
		//Levelize the tree
		Map<Integer, List<String>> levelsFromId = graph.getFormattedVersionAndLevelizedFromId(getLinkFromId(), false);
		Map<Integer, List<String>> levelsToId = graph.getFormattedVersionAndLevelizedFromId(getLinkToId(), false);

		int indexOfFrom=-1;
		for (Entry<Integer, List<String>> entry : levelsToId.entrySet()) {
			if(entry.getValue().contains(getLinkFromId())){
				indexOfFrom=entry.getKey().intValue();
			}
		}

		int indexOfTo=-1;
		for (Entry<Integer, List<String>> entry : levelsFromId.entrySet()) {
			if(entry.getValue().contains(getLinkToId())){
				indexOfTo=entry.getKey().intValue();
			}
		}

		// Exception : Change Decomposition should not create a loop by removal
		if(indexOfFrom!=-1 && indexOfTo!=-1 && (indexOfTo>0&&indexOfFrom>0)){
			String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.ChgDecomposition.DeletionLoop");
			throw new ChangeDependenciesLoopException(message);
		} 

		// This is the only database write in deleteLink, and it is reached only when every check
		// above passed.
		ChangeDependenciesDBUtils.removeFlattableRow(context, getLinkId());
	}

	@Override
	public String getLinkType() throws Exception {
		// This must stay equal to the type string written in createChangeDecompositionLinkInDB.
		return "chgdecomposition";
	}

}

/*
 * Models one proposed change of a change action: a database object of type "Proposed Activity"
 * that holds a where resource, an operation, a reason container, and maps of proposed activities
 * and resolutions. Instances are built through InternalBuilder, either in bulk by
 * loadExistingProposedChangeFromDatabase from results that were already queried, or refreshed one
 * at a time by loadProposedChange, which does nothing while the cached cestamp is still current.
 * Getters that take a Context reload first, while the *Cache getters return the fields as they
 * stand. Each mutator needs an active transaction, locks the change action and this object, runs a
 * check*Allowed method, writes attributes or calls the JPO, and then refreshes the PROPOSED input
 * stamp and the cached cestamp. Activities and resolutions are added and removed through processor
 * objects that share one batched query.
 */
package com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges;

import com.lanvebex.enovia.change.interfaces.changeaction.IPublicProposedActivity;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicProposedChange;
import com.lanvebex.enovia.changeaction.CAPointer.ChangeActionPointerType;
import com.lanvebex.enovia.changeaction.CAPointer.IXProposedChange;
import com.lanvebex.enovia.changeaction.CAPointer.XProposedChangeKey;
import com.lanvebex.enovia.changeaction.ProposedPointer.IXProposedActivity;
import com.lanvebex.enovia.changeaction.ProposedPointer.IXProposedChangeResourcePointer;
import com.lanvebex.enovia.changeaction.ProposedPointer.IXProposedChangeResourcePointerKey;
import com.lanvebex.enovia.changeaction.ProposedPointer.IXResolution;
import com.lanvebex.enovia.changeaction.ProposedPointer.ProposedChangePointerType;
import com.lanvebex.enovia.changeaction.ProposedPointer.XProposedActivityKey;
import com.lanvebex.enovia.changeaction.ProposedPointer.XProposedStatus;
import com.lanvebex.enovia.changeaction.ProposedPointer.XResolutionKey;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationChangeStatus;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.ProposedPointer.why.IXWhyContainerProposedChange;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.impl.ProposedActivityArgument;
import com.lanvebex.enovia.changeaction.impl.people.CAPeople;
import com.lanvebex.enovia.changeaction.interfaces.IBusinessObjectOrRelationshipObject;
import com.lanvebex.enovia.changeaction.interfaces.IOperation;
import com.lanvebex.enovia.changeaction.interfaces.IOperationArgument;
import com.lanvebex.enovia.changeaction.interfaces.IProposedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IProposedChanges;
import com.lanvebex.enovia.changeaction.interfaces.IResolution;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.Operation;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationChangeStatus;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationCreate;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationFactory;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationModify;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNewEvolution;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNewMinorVersion;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNewVersion;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNone;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationProposedChange;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationVersionGraph;
import com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity.ProposedActivity;
import com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity.ProposedActivityAddProcessor;
import com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity.ProposedActivityBuilder;
import com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity.ProposedActivityRemoveProcessor;
import com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity.WhyContainerProposedActivity;
import com.lanvebex.enovia.changeaction.proposedpointer.resolution.Resolution;
import com.lanvebex.enovia.changeaction.proposedpointer.resolution.Resolution3DSpace;
import com.lanvebex.enovia.changeaction.proposedpointer.resolution.ResolutionAddProcessor;
import com.lanvebex.enovia.changeaction.proposedpointer.resolution.ResolutionBuilder;
import com.lanvebex.enovia.changeaction.proposedpointer.resolution.ResolutionExternalLink;
import com.lanvebex.enovia.changeaction.proposedpointer.resolution.ResolutionRemoveProcessor;
import com.lanvebex.enovia.changeaction.proposedpointer.template.ProposedChangePointerAddProcessor;
import com.lanvebex.enovia.changeaction.proposedpointer.template.ProposedChangePointerRemoveProcessor;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryParams;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionChecks;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.PathElementFactory;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceFactory;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams.QueryType;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.ComposeeParameters;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.JPO;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Each instance is its own key: the maps of proposed changes, activities and resolutions all store
 * (item, item), so lookups by an XProposedChangeKey find the full object. Natural order comes from
 * compareTo on the sequence order, which is read from and written to the TreeOrder attribute.
 */
public 	class	ProposedChange
extends	XProposedChangeKey
implements IProposedChanges,IXProposedChange,IPublicProposedChange,Comparable<ProposedChange> {

	protected static final	XLogger					_log							= XLoggerFactory.getXLogger(ChangeAction.class);

	/**
	 * Stays null until connectToCA creates the database object, unless the builder supplies it.
	 * connectToCA returns early whenever it is set, and disconnectFromCA resets it to null.
	 */
	protected				String					_objectPhysicalId				= null;
	protected				BusinessObject			_object							= null;
	/**
	 * Change stamp of the object as last read or written by this session. loadProposedChange
	 * compares it with the database and skips the reload when they match; a null value always
	 * forces a reload.
	 */
	protected				String					_ceStamp						= null;
	/**
	 * Sort key shared with compareTo and stored as the TreeOrder attribute through Double.toString
	 * when the object is created.
	 */
	protected				double					_sequenceNumber					= 0;
	protected				XProposedStatus			_status							= null;
	protected				ChangeAction			_ownerChangeAction				= null;
	protected				boolean					_automated						= false;
	/**
	 * Resource that the proposed change points at. The constructor takes it from the operation,
	 * and loaders resolve it from a path id, or from an external link id when no path id is
	 * present.
	 */
	protected				ResourceHandler			_where							= null;
	protected				OperationProposedChange	_operation						= null;
	protected				WhyContainerProposedChange	_why							= null;
	/**
	 * Keyed by the resolution itself (see addResolutionCache), merged from 3D-space path
	 * resolutions and external-link resolutions.
	 */
	protected				Map<XResolutionKey, Resolution>
											_resolutionList				= new HashMap<>();
	/**
	 * Keyed by the activity itself. Each loader replaces the whole map, while the add and remove
	 * processors are expected to keep it in step through addProposedActivityCache and
	 * removeProposedActivityCache.
	 */
	protected				Map<XProposedActivityKey, ProposedActivity>
											_activities						= new HashMap<>();


	/**
	 * Collects the constructor values before the instance exists. The why container defaults to a
	 * new empty WhyContainerProposedChange, so _why is not null even when setWhyContainer is never
	 * called; the operation has no default and must be set.
	 */
	public static class InternalBuilder {

		private ChangeAction						_changeAction			= null;
		private String								_objectId				= null;
		private String								_ceStamp				= null;
		private XProposedStatus						_proposedStatus			= null;
		private double								_sequenceOrder			= 0;
		private boolean								_automated				= false;
        private OperationProposedChange				_operation				= null;
        private WhyContainerProposedChange			_whyContainer			= new WhyContainerProposedChange();

		public InternalBuilder(final ChangeAction changeAction) {
			_changeAction	= changeAction;
		}
		/**
		 * Each setter stores one value and returns this, so calls can be chained as in
		 * loadExistingProposedChangeFromDatabase.
		 */
		public InternalBuilder setObjectId (final String objectId) {
			_objectId = objectId;
			return this;
		}
		public InternalBuilder setCeStamp (final String ceStamp) {
			_ceStamp = ceStamp;
			return	this;
		}
		public InternalBuilder setProposedStatus (final XProposedStatus proposedStatus) {
			_proposedStatus = proposedStatus;
			return	this;
		}
		public InternalBuilder setSequenceOrder (final double sequenceOrder) {
			_sequenceOrder = sequenceOrder;
			return	this;
		}
		public InternalBuilder setAutomated (final boolean automated) {
			_automated = automated;
			return	this;
		}
		public InternalBuilder setOperation (final OperationProposedChange operation) {
			_operation = operation;
			return	this;
		}
		public InternalBuilder setWhyContainer (final WhyContainerProposedChange whyContainer) {
			_whyContainer = whyContainer;
			return	this;
		}
		/**
		 * Hands the builder to the constructor, which is where a missing operation fails.
		 */
		public ProposedChange build ()
				throws Exception {
			return	new ProposedChange(this);
		}
	}

	/**
	 * Copies the builder values one for one. _where has no builder field of its own and is always
	 * read from the operation, so a builder without setOperation raises a NullPointerException at
	 * that step.
	 */
	public ProposedChange (final InternalBuilder builder)
			throws Exception {

		_objectPhysicalId	= builder._objectId;
		// The business object handle is created from the physical id here, so every instance built
		// this way carries one before connectToCA runs.
		_object				= new BusinessObject(_objectPhysicalId);
		_ownerChangeAction	= builder._changeAction;
		_ceStamp			= builder._ceStamp;
		_sequenceNumber		= builder._sequenceOrder;
		_status				= builder._proposedStatus;
		_automated			= builder._automated;
		_operation			= builder._operation;
		_where				= _operation.getWhereHandler();
		_why				= builder._whyContainer;
	}

	/**
	 * Builds one ProposedChange for each entry of mapObjectIdPathId, where the key is the proposed
	 * change physical id and the value lists the physical ids of its activities. Every value comes
	 * from the supplied queriesWithResults, so it must already hold the object selectables read
	 * below together with the referenced paths and links; no query is issued for the proposed
	 * change itself. An empty map returns an empty map.
	 */
	public static Map<XProposedChangeKey, ProposedChange>	loadExistingProposedChangeFromDatabase (final Context context, final ChangeAction changeAction, final Map<String, List<String>> mapObjectIdPathId, final QueriesWithResults queriesWithResults)
			throws Exception {

		_log.trace("loadExistingProposedChangeFromDatabase with pathWithSelect start");

		final Map<XProposedChangeKey, ProposedChange>	mapProposedChange													= new HashMap<>();


		for	(final Map.Entry<String, List<String>> entrySet : mapObjectIdPathId.entrySet()) {
			final String								proposedChangeObjectPid				= entrySet.getKey();
			final List<String>							proposedActivityList				= entrySet.getValue();
			final BusinessObjectWithSelect				proposedChangeObjectWithSelect		= queriesWithResults.getBusinessObjectWithSelect(proposedChangeObjectPid);
			// The physical id stored in the instance is read back from the selected data rather
			// than taken from the map key.
			final String								proposedChangeObjectPidCopy			= proposedChangeObjectWithSelect.getSelectData("physicalid");
			_log.trace("physicalid : {}",proposedChangeObjectPidCopy);
			final String								ceStamp			= proposedChangeObjectWithSelect.getSelectData("cestamp");
			_log.trace("ceStamp : {}",ceStamp);
			final String								proposedStatus	= proposedChangeObjectWithSelect.getSelectData("attribute[Proposed Activity Status]");
			_log.trace("proposedStatus : {}",proposedStatus);
			final String								automated		= proposedChangeObjectWithSelect.getSelectData("attribute[Proposed Activity Automation]");
			_log.trace("automated : {}",automated);
			final String								sequenceOrder	= proposedChangeObjectWithSelect.getSelectData("attribute[TreeOrder]");
			_log.trace("sequenceOrder : {}",sequenceOrder);
			final String								operationStr	= proposedChangeObjectWithSelect.getSelectData ("attribute[Proposed Operation]");
			_log.trace("operationStr : {}",operationStr);


			final String								wherePathPidCopy		= proposedChangeObjectWithSelect.getSelectData("paths[" + PLMJUnifiedChangeUtils.getPath_ProposedWhere(context) + "].path.id");
			_log.trace("wherePathPid : {}",wherePathPidCopy);
			final String								whereLinkPidCopy		= proposedChangeObjectWithSelect.getSelectData("links[" + PLMJUnifiedChangeUtils.getLink_ProposedWhere(context) + "].link.id");
			_log.trace("whereLinkPid : {}",whereLinkPidCopy);
			ResourceHandler							whereResource			= null;

			// A non-empty where path id wins. Only when it is null or empty is the where resolved
			// as an external link through whereLinkPidCopy.
			if (wherePathPidCopy != null && wherePathPidCopy.isEmpty() == false) {
				whereResource	= PathElementFactory.buildPathElementHandler(queriesWithResults.getPathWithSelect(wherePathPidCopy));
			}
			else {
				whereResource	= ResourceFactory.getInstance().createExternalLinkHandler(context, queriesWithResults.getLinkWithSelect(whereLinkPidCopy));
			}

			// The operation is parsed from the "Proposed Operation" attribute string together with
			// the where resource just resolved, so the where has to be ready first.
			final OperationProposedChange			op				= OperationFactory.parseProposedChangeOperation (operationStr, whereResource);
			final String								why				= proposedChangeObjectWithSelect.getSelectData("attribute[Reason for Change]");
			_log.trace("why : {}",why);
			final StringList							whyPathPidCopy		= proposedChangeObjectWithSelect.getSelectDataList("paths[" + PLMJUnifiedChangeUtils.getPath_ProposedWhy(context) + "].path.id");
			_log.trace("whyPathPidList : {}",whyPathPidCopy);
			final StringList							whyLinkPidCopy		= proposedChangeObjectWithSelect.getSelectDataList("links[" + PLMJUnifiedChangeUtils.getLink_ProposedWhy(context) + "].link.id");
			_log.trace("whyLinkPidList : {}",whyLinkPidCopy);

			List<ResourceHandler>						whyResources		= PathElementFactory.buildPathElementHandler(queriesWithResults.getSubListPathWithSelect(whyPathPidCopy));
			// External-link why resources are used only when no path resources came back; a change
			// that had both would load only its paths.
			if (whyResources.isEmpty()) {
				whyResources	= new ArrayList<>(ResourceFactory.getInstance().createExternalLinkHandler(context, queriesWithResults.getSubListLinkWithSelect(whyLinkPidCopy)));
			}

			final StringList							resolutionPathPidCopy		= proposedChangeObjectWithSelect.getSelectDataList("paths[" + PLMJUnifiedChangeUtils.getPath_ProposedResolution(context) + "].path.id");
			_log.trace("resolutionPathPidList : {}",resolutionPathPidCopy);
			final StringList							resolutionLinkPidCopy		= proposedChangeObjectWithSelect.getSelectDataList("links[" + PLMJUnifiedChangeUtils.getLink_ProposedResolution(context) + "].link.id");
			_log.trace("resolutionLinkPidList : {}",resolutionLinkPidCopy);


			// Automation is true only for the attribute text "TRUE" in any letter case, so "true"
			// gives true and "FALSE" or an empty string gives false; a null attribute raises a
			// NullPointerException. The TreeOrder text is turned into a double by
			// getDoubleFromKernelString.
			final InternalBuilder						builder			= new InternalBuilder(changeAction)
					.setObjectId(proposedChangeObjectPidCopy)
					.setCeStamp(ceStamp)
					.setProposedStatus(XProposedStatus.translateFromString(proposedStatus))
					.setAutomated(automated.equalsIgnoreCase("TRUE"))
					.setSequenceOrder(ChangeCommonServices.getDoubleFromKernelString(context, sequenceOrder))
					.setOperation(op)
					.setWhyContainer(new WhyContainerProposedChange(why, whyResources));
			final ProposedChange					proposedChange	= builder.build();

			// Activities are loaded after build because their loader needs the finished
			// ProposedChange as owner.
			proposedChange._activities			= ProposedActivity.loadExistingProposedActivityFromDatabase(context, proposedChange, proposedActivityList, queriesWithResults);
			// Resolutions from paths go in first and external-link ones second; when both produce
			// equal keys, the second putAll wins.
			proposedChange._resolutionList.putAll(Resolution3DSpace.loadExistingResolutionFromDatabase(context, proposedChange, queriesWithResults.getSubListPathWithSelect(resolutionPathPidCopy)));
			proposedChange._resolutionList.putAll(ResolutionExternalLink.loadExistingResolutionFromDatabase(context, proposedChange, queriesWithResults.getSubListLinkWithSelect(resolutionLinkPidCopy)));

			mapProposedChange.put(proposedChange, proposedChange);
		}
		_log.trace("loadExistingProposedChangeFromDatabase with pathWithSelect end");

		return	mapProposedChange;
	}




	/**
	 * Refreshes every cached field from the database unless the cached cestamp is still current.
	 * It works in two rounds: it expands to the activity objects to learn their ids, queries this
	 * object and those activities together, then queries every path and link that any of them
	 * references, merges both results, and finally parses this object's own row.
	 */
	public void loadProposedChange   (final Context context)
			throws Exception {

		_log.trace("loadProposedChange start");

		final BusinessObject	theProposedChangeObject			= new BusinessObject(_objectPhysicalId);
		boolean					isUpToDate						= false;
		// With no cached stamp, isUpToDate stays false and the full reload always runs, as it does
		// for an object built without a cestamp.
		if (_ceStamp != null) {
			isUpToDate = ChangeActionChecks.checkIfCEStampIsUpToDate(context, theProposedChangeObject, _ceStamp);
		}

		_log.trace("isUpToDate : {}",isUpToDate);
		if (isUpToDate) {
			return;
		}
		// The expansion and queries below run inside a transaction, so one is started when none is
		// active.
		if (context.isTransactionActive() == false) {
			context.start(false);
		}

  		final StringList		listSelectBusiness		= new StringList();
		listSelectBusiness.add("physicalid");

		// One level of from-side expansion along the proposed-activities relationship, any type,
		// selecting only physicalid with no relationship selects, no where clauses, no limit,
		// duplicates suppressed, and pages of 1024.
		final ExpandParams		expandParams			= ExpandParams.getParams();
		expandParams.setRelPattern(PLMJUnifiedChangeUtils.getRel_ProposedActivities(context));
		expandParams.setTypePattern("*");
		expandParams.setBusSelects(listSelectBusiness);
		expandParams.setRelSelects(new StringList());
		expandParams.setGetTo(false);
		expandParams.setGetFrom(true);
		expandParams.setRecurse((short)1);
		expandParams.setObjWhere("");
		expandParams.setRelWhere("");
		expandParams.setLimit((short)0);
		expandParams.setCheckHidden(false);
		expandParams.setPreventDuplicates(true);
		expandParams.setPageSize((short)1024);
		expandParams.setSubstitute(false);
		expandParams.setDerivedTypes(true);

		final List<String>		proposedActivitiesList	= new ArrayList<>();
		// Try-with-resources closes the iterator even if reading a row fails; the loop only
		// collects the activity physical ids.
		try (ExpansionIterator	expansionIterator		= theProposedChangeObject.getExpansionIterator(context, expandParams)) {
			while (expansionIterator != null && expansionIterator.hasNext()) {
				final RelationshipWithSelect	relationshipWithSelect	= expansionIterator.next();
				final BusinessObjectWithSelect	proposedActivityObject	= relationshipWithSelect.getTarget();
				final String					physicalId				= proposedActivityObject.getSelectData("physicalid");
				_log.trace("physicalid : {} ",physicalId);
				proposedActivitiesList.add(physicalId);
			}
		}

		// One object query covers this proposed change and all its activities with the same
		// selectables, because activities carry the same where, what, why and resolution paths and
		// links as the change itself.
		final QueriesSelectParams	querySelectParams	= new QueriesSelectParams();
		querySelectParams.addAllSelectables(QueryType.OBJECT, Arrays.asList(	"physicalid"
																			,	"id"
																			,	"cestamp"
																			,	"attribute[Proposed Activity Status]"
																			,	"attribute[Proposed Activity Automation]"
																			,	"attribute[TreeOrder]"
																			,	"attribute[Proposed Operation]"
																			,	"attribute[Reason for Change]"
																			,	"paths[" + PLMJUnifiedChangeUtils.getPath_ProposedWhere(context) + "].path.id"
																			,	"links[" + PLMJUnifiedChangeUtils.getLink_ProposedWhere(context) + "].link.id"
                                                                                ,	"paths[" + PLMJUnifiedChangeUtils.getPath_ProposedWhat(context) + "].path.id"
                                                                                ,   "links[" + PLMJUnifiedChangeUtils.getLink_ProposedWhat(context) + "].link.id"
                                                                                ,	"paths[" + PLMJUnifiedChangeUtils.getPath_ProposedWhy(context) + "].path.id"
                                                                                ,	"links[" + PLMJUnifiedChangeUtils.getLink_ProposedWhy(context) + "].link.id"
                                                                                ,	"paths[" + PLMJUnifiedChangeUtils.getPath_ProposedResolution(context) + "].path.id"
                                                                                ,	"links[" + PLMJUnifiedChangeUtils.getLink_ProposedResolution(context) + "].link.id"
                                                                                ));
		querySelectParams.addPid(QueryType.OBJECT, proposedActivitiesList);
		querySelectParams.addPid(QueryType.OBJECT, _objectPhysicalId);
		QueriesWithResults	queriesWithResults	= querySelectParams.build(context);

		// Second round: for every object row, including this change's own, the referenced path and
		// link ids are added so that all resources are fetched in one query.
		final QueriesSelectParams	findSelectParamsDownStream	= new QueriesSelectParams();
		for	(final BusinessObjectWithSelect	proposedActifityWithSelect : (List<BusinessObjectWithSelect>) queriesWithResults.getListBusinessObjectWithSelect()) {
			final String			wherePathPid			= proposedActifityWithSelect.getSelectData("paths[" + PLMJUnifiedChangeUtils.getPath_ProposedWhere(context) + "].path.id");
			_log.trace("wherePathIds : {}",wherePathPid);
			findSelectParamsDownStream.addPid(QueryType.PATH, wherePathPid);

			final String			whereLinkPid			= proposedActifityWithSelect.getSelectData("links[" + PLMJUnifiedChangeUtils.getLink_ProposedWhere(context) + "].link.id");
			_log.trace("whereLinkIds : {}",whereLinkPid);
			findSelectParamsDownStream.addPid(QueryType.LINK, whereLinkPid);

			final StringList		whatPathPid				= proposedActifityWithSelect.getSelectDataList("paths[" + PLMJUnifiedChangeUtils.getPath_ProposedWhat(context) + "].path.id");
			_log.trace("whatPathIds : {}",whatPathPid);
			findSelectParamsDownStream.addPid(QueryType.PATH, whatPathPid);

			final StringList		whatLinkPid				= proposedActifityWithSelect.getSelectDataList("links[" + PLMJUnifiedChangeUtils.getLink_ProposedWhat(context) + "].link.id");
			_log.trace("whatLinkIds : {}",whatLinkPid);
			findSelectParamsDownStream.addPid(QueryType.LINK, whatLinkPid);

			final StringList		whyPathPid				= proposedActifityWithSelect.getSelectDataList("paths[" + PLMJUnifiedChangeUtils.getPath_ProposedWhy(context) + "].path.id");
			_log.trace("whyPathIds : {}",whyPathPid);
			findSelectParamsDownStream.addPid(QueryType.PATH, whyPathPid);

			final StringList		whyLinkPid				= proposedActifityWithSelect.getSelectDataList("links[" + PLMJUnifiedChangeUtils.getLink_ProposedWhy(context) + "].link.id");
			_log.trace("whyLinkIds : {}",whyLinkPid);
			findSelectParamsDownStream.addPid(QueryType.LINK, whyLinkPid);

			final StringList		resolutionPathPid	= proposedActifityWithSelect.getSelectDataList("paths[" + PLMJUnifiedChangeUtils.getPath_ProposedResolution(context) + "].path.id");
			_log.trace("resolutionPathIds : {}",resolutionPathPid);
			findSelectParamsDownStream.addPid(QueryType.PATH, resolutionPathPid);

			final StringList		resolutionLinkPid		= proposedActifityWithSelect.getSelectDataList("links[" + PLMJUnifiedChangeUtils.getLink_ProposedResolution(context) + "].link.id");
			_log.trace("resolutionLinkIds : {}",resolutionLinkPid);
			findSelectParamsDownStream.addPid(QueryType.LINK, resolutionLinkPid);
		}

		// Path rows need the element selectables, the multi-element selectables and the Sequence
		// attribute, and link rows need the external-link selectables, since the handler factories
		// and resolution loaders read them from these results.
		findSelectParamsDownStream.addAllSelectables(QueryType.PATH, PathElementFactory.getPathElementSelectables());
		findSelectParamsDownStream.addAllSelectables(QueryType.PATH, PathElementFactory.getPathMultiElementSelectables());
		findSelectParamsDownStream.addSelectable(QueryType.PATH, "attribute[Sequence]");
		findSelectParamsDownStream.addAllSelectables(QueryType.LINK, ResourceFactory.getExternalLinkSelectables());

		final QueriesWithResults	findQueriesWithResultsDownStream	= findSelectParamsDownStream.build(context);
		// After merging, one QueriesWithResults holds objects, paths and links, which is what the
		// activity and resolution loaders below expect.
		queriesWithResults.merge(findQueriesWithResultsDownStream);


		final BusinessObjectWithSelect	proposedSelect						= queriesWithResults.getBusinessObjectWithSelect(_objectPhysicalId);

		final String					ceStamp								= proposedSelect.getSelectData("cestamp");
		_log.trace("ceStamp : {}",ceStamp);
		final String					proposedStatus						= proposedSelect.getSelectData("attribute[Proposed Activity Status]");
		_log.trace("proposedStatus : {}",proposedStatus);
		final String					automated							= proposedSelect.getSelectData("attribute[Proposed Activity Automation]");
		_log.trace("automated : {}",automated);
		final String					sequenceOrder						= proposedSelect.getSelectData("attribute[TreeOrder]");
		_log.trace("sequenceOrder : {}",sequenceOrder);
		final String					operation							= proposedSelect.getSelectData ("attribute[Proposed Operation]");
		_log.trace("operation : {}",operation);


		final String					wherePathPid						= proposedSelect.getSelectData("paths[" + PLMJUnifiedChangeUtils.getPath_ProposedWhere(context) + "].path.id");
		_log.trace("wherePathPid : {}",wherePathPid);
		final String					whereLinkPid						= proposedSelect.getSelectData("links[" + PLMJUnifiedChangeUtils.getLink_ProposedWhere(context) + "].link.id");
		_log.trace("whereLinkPid : {}",whereLinkPid);

		final String					why									= proposedSelect.getSelectData("attribute[Reason for Change]");
		_log.trace("why : {}",why);
		final StringList				whyPathPid							= proposedSelect.getSelectDataList("paths[" + PLMJUnifiedChangeUtils.getPath_ProposedWhy(context) + "].path.id");
		_log.trace("whyPathPidList : {}",whyPathPid);
		final StringList				whyLinkPid							= proposedSelect.getSelectDataList("links[" + PLMJUnifiedChangeUtils.getLink_ProposedWhy(context) + "].link.id");
		_log.trace("whyLinkPidList : {}",whyLinkPid);

		final StringList				resolutionPathPid					= proposedSelect.getSelectDataList("paths[" + PLMJUnifiedChangeUtils.getPath_ProposedResolution(context) + "].path.id");
		_log.trace("resolutionPathPidList : {}",resolutionPathPid);
		final StringList				resolutionLinkPid					= proposedSelect.getSelectDataList("links[" + PLMJUnifiedChangeUtils.getLink_ProposedResolution(context) + "].link.id");
		_log.trace("resolutionLinkPidList : {}",resolutionLinkPid);

		// Fields are overwritten in an order that matters: _where must be resolved before
		// parseProposedChangeOperation, which receives it.
		_ceStamp			= ceStamp;
		_status				= XProposedStatus.translateFromString(proposedStatus);
		_automated			= automated.equalsIgnoreCase("TRUE");
		_sequenceNumber		= ChangeCommonServices.getDoubleFromKernelString(context, sequenceOrder);
		if (wherePathPid != null && wherePathPid.isEmpty() == false) {
			_where	= PathElementFactory.buildPathElementHandler(queriesWithResults.getPathWithSelect(wherePathPid));
		}
		else {
			_where	= ResourceFactory.getInstance().createExternalLinkHandler(context, queriesWithResults.getLinkWithSelect(whereLinkPid));
		}
		_operation			= OperationFactory.parseProposedChangeOperation (operation, _where);

		// Same path-then-external-link fallback as in loadExistingProposedChangeFromDatabase.
		List<ResourceHandler>	whyResources		= PathElementFactory.buildPathElementHandler(queriesWithResults.getSubListPathWithSelect(whyPathPid));
		if (whyResources.isEmpty()) {
			whyResources	= ResourceFactory.getInstance().createExternalLinkHandler(context, queriesWithResults.getSubListLinkWithSelect(whyLinkPid));
		}
		_why			= new WhyContainerProposedChange(why, whyResources);

		// Replaces the activity map outright, so activities removed in the database drop out of
		// the cache.
		_activities	= ProposedActivity.loadExistingProposedActivityFromDatabase(context, this, proposedActivitiesList, queriesWithResults);

		// Clearing before the two putAll calls makes resolutions removed in the database disappear
		// from the cache instead of lingering.
		_resolutionList.clear();
		_resolutionList.putAll(Resolution3DSpace.loadExistingResolutionFromDatabase(context, this, queriesWithResults.getSubListPathWithSelect(resolutionPathPid)));
		_resolutionList.putAll(ResolutionExternalLink.loadExistingResolutionFromDatabase(context, this, queriesWithResults.getSubListLinkWithSelect(resolutionLinkPid)));
	}

	public ChangeActionPointerType getPointerType(){
		return		ChangeActionPointerType.PROPOSED_CHANGE;
	}

	public ChangeAction getOwnerChangeAction () {
		return _ownerChangeAction;
	}

	@Override
	public String		getPhysicalId		() {
		return	_objectPhysicalId;
	}

	public BusinessObject		getBusinessObject		() {
		return	_object;
	}

	public	double				getSequenceOrder	() {
		return	_sequenceNumber;
	}

	/**
	 * Reads the cached where without reloading.
	 */
	@Override
	public	String				getPointedObjectURI	() {
		return	_where.getURI();
	}

	/**
	 * Reloads before returning, so the result is the database stamp whenever the object changed
	 * since the last load.
	 */
	public	String				getcestamp			(final	Context	aContext)
			throws Exception{
		loadProposedChange(aContext);
		_log.trace("getcestamp : {}",_ceStamp);
		return	_ceStamp;
	}

	public	String				getcestampCache			() {
		return	_ceStamp;
	}

	/**
	 * Takes the context's current CE stamp after this session's own writes, so the cached stamp
	 * follows the object that was just updated.
	 */
	public void updateStamp(Context context) throws MatrixException {
		_ceStamp = context.getCEStamp();
	}

	@Override
	public	ResourceHandler		getWhereResource     (final	Context	aContext)
			throws Exception{
		loadProposedChange(aContext);
		return	_where;
	}

	public	ResourceHandler		getWhereResourceCache     () {
		return	_where;
	}

	/**
	 * True when the operation, the reason container or any activity points outside the database.
	 * It uses cached state only and does not reload.
	 */
	public boolean		isExternalPointer()
	{
		return	_operation.isExternalPointer() || _why.isExternalPointer() || _activities.values().stream()
				.anyMatch(proposedActivity->proposedActivity.isExternalPointer()==true);
	}

	public	XProposedStatus		getProposedStatus			(final	Context	aContext)
			throws Exception{
		loadProposedChange(aContext);
		return	_status;
	}

	public	XProposedStatus		getProposedStatusCache			() {
		return	_status;
	}

	/**
	 * Gatekeeper for setProposedStatus. When the context custom data
	 * "VPLMInteg-DuringCaAutoExecution" equals "TRUE", every check is skipped. Otherwise it
	 * rejects a change action that is on hold, cancelled or past the approved stage, and then
	 * applies rules by stage: before approval an owner, coordinator or contributor may choose
	 * among five statuses, while during approval a reviewer may choose only REJECTED or COMPLETE.
	 * A stale PROPOSED stamp fails last.
	 */
	public void   checkModifyStatusAllowed(final Context context, final XProposedStatus newStatus)
			throws Exception {
		  final	String	CaAutoVar	= context.getCustomData("VPLMInteg-DuringCaAutoExecution");

	    _log.trace("CaAutoVar : {}",CaAutoVar);

	    if (CaAutoVar != null && CaAutoVar.equals("TRUE")) {
	      _log.trace("isAutomation is true");
	    }
		else {
			_ownerChangeAction.loadChangeActionBasics(context);
			final CAPeople	caPeople	= _ownerChangeAction.getCAPeople(context);
			ChangeActionUtil.checkForLiteLicenseAllowed(context);
			if (_ownerChangeAction.isOnHold(context) == true) {
					throw new ChangeActionException(
							ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource"
																					, "UnifiedChangeMgt.Notice.ChangeOnHold"));
			}

			// isBeforeApproved returning false means the change action has already reached
			// approval, so no status change is allowed from then on.
			if (_ownerChangeAction.isCancelled(context) == true || _ownerChangeAction.isBeforeApproved(context) == false) {
				throw new ChangeActionException(
						ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource"
																				, "UnifiedChangeMgt.Notice.ProposedSetStatusMaturity"));
			}
			else if (_ownerChangeAction.isBeforeApproval(context))  {

				// Before approval the user qualifies as owner, coordinator, direct contributor, or
				// member of any internal contributor group; the group loop sets the flag on any
				// match and keeps going.
				boolean		isCoordinator		= false;
				if (true == caPeople.isCoordinator(context.getUser()))
				{
					isCoordinator = true;
				}
				boolean		isOwner				= false;
				if (true == caPeople.isOwner(context.getUser()))
				{
					isOwner	= true;
				}
				boolean isContributor	= false;
				if (true == caPeople.containsContributor(context.getUser()))
				{
					isContributor = true;
				}
				else
				{
					for (final ECMGroupUser	aGroup : caPeople.getInternalContributorGroupList())
					{
						if (aGroup.getAssociatedUsers().contains(context.getUser()))
						{
							isContributor = true;
						}
					}
				}

				if (isOwner == false && isContributor == false && isCoordinator == false) {
					throw new Exception(
							ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource"
																					, "UnifiedChangeMgt.Notice.ProposedSetStatusPeopleBeforeApproval"));
				}

				// Example: NOT_STARTED to STARTED passes at this stage, but REJECTED fails because
				// it is not in this set.
				final Set<XProposedStatus>	allowedStatus	= EnumSet.of(XProposedStatus.NOT_STARTED, XProposedStatus.STARTED, XProposedStatus.COMPLETE, XProposedStatus.IGNORED, XProposedStatus.PARTIAL);
				if (allowedStatus.contains(newStatus) == false) {
					throw new Exception(
							ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource"
																					, "UnifiedChangeMgt.Notice.ProposedSetStatusWrongBeforeApproval"));
				}
			}
			else if (_ownerChangeAction.isBeforeApproved(context)) {

				boolean isReviewer	= false;
				if (true == caPeople.containsReviewer(context.getUser())) {
					isReviewer		= true;
				}

				if (isReviewer == false) {

					// A user who is not a listed reviewer can still pass by being a key of the
					// route reviewers map.
					if (_ownerChangeAction.loadRouteReviewers(context).containsKey(context.getUser()) == false) {
						throw new Exception(
								ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource"
																						, "UnifiedChangeMgt.Notice.ProposedSetStatusPeopleApproval"));
					}
				}

				final Set<XProposedStatus>	allowedStatus	= EnumSet.of(XProposedStatus.REJECTED, XProposedStatus.COMPLETE);
				if (allowedStatus.contains(newStatus) == false) {
					throw new Exception(
							ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource"
																					, "UnifiedChangeMgt.Notice.ProposedSetStatusWrongApproval"));
				}
			}

			// Runs after the role checks, so a stale cache is reported only to a user who is
			// otherwise allowed.
			if (_ownerChangeAction.checkIsUpToDate(context, ChangeAction.Stamps.PROPOSED) == false) {
					throw new ChangeActionException(
							"Proposed Changes were modified and should be reloaded");
			}
		}
	}


			/**
			 * Sets the status on this change and pushes the same status to every activity. Setting
			 * the status it already has returns at once, even outside a transaction. Otherwise it
			 * needs an active transaction, locks the change action and this object before
			 * checkModifyStatusAllowed, writes each activity with its own lock, update and stamp,
			 * and then updates the change action, its PROPOSED input stamp, this object and its
			 * cached stamp in that order.
			 */
			public void         setProposedStatus            (final Context context, final XProposedStatus newStatus)
					throws Exception {

				_log.trace("setProposedStatus start {}",newStatus);

				if (_status == newStatus) {
					return;
				}

				final BusinessObject	theChangeActionObject	= _ownerChangeAction.getBusinessObject();

				final boolean			isTransaction			= context.isTransactionActive();
				if (isTransaction == false) {
			    throw new Exception("Transaction should be active");
				}

				// Locks are taken before the checks, so the checks and the writes that follow both
				// happen under them.
				theChangeActionObject.lockForUpdate(context);
				_object.lockForUpdate(context);
				checkModifyStatusAllowed(context, newStatus);

				setInternalProposedStatus(context, newStatus);

				// Activities are taken from the cache without a reload; each one is locked,
				// written through its own setInternalProposedStatus, updated, and has its stamp
				// refreshed.
				for	(final ProposedActivity	proposedActivity : _activities.values()) {
					final BusinessObject	theProposedActivityObject	= proposedActivity.getBusinessObject();

					theProposedActivityObject.lockForUpdate(context);

					proposedActivity.setInternalProposedStatus(context, newStatus);

					theProposedActivityObject.update(context);

					proposedActivity.updateStamp(context);
				}

				theChangeActionObject.update(context);

				_ownerChangeAction.setInputStamp(context, ChangeAction.Stamps.PROPOSED);

				_object.update(context);

				updateStamp(context);

				_log.trace("setProposedStatus end");
			}

			/**
			 * Writes the status through the JPO program "UnifiedChangeActionECMTriggers", method
			 * "setProposedActivityStatusAs", with the physical id and the status text, and then
			 * caches it. It takes no locks, runs no checks and touches no stamp; callers such as
			 * setProposedStatus do that.
			 */
			public void         setInternalProposedStatus            (final Context context, final XProposedStatus newStatus)
					throws Exception {
				JPO.invoke(context, "UnifiedChangeActionECMTriggers", null, "setProposedActivityStatusAs",
						new String[] { _objectPhysicalId, newStatus.toString() });

				_status = newStatus;
			}


	public	boolean				getAutomationStatus	(final	Context	aContext)
			throws Exception{
		loadProposedChange(aContext);
		_log.trace("getAutomationStatus : {}",_automated);
		return	_automated;
	}

	public	boolean				getAutomationStatusCache	() {
		return	_automated;
	}

		/**
		 * Marks this change as automated, and optionally sets a status, but only while the
		 * "VPLMInteg-DuringCaAutoExecution" custom data is "TRUE"; any other value throws "Not
		 * allowed". Because that flag is set on this path, checkModifyStatusAllowed skips all its
		 * checks here. The status is written for this object only and its activities keep theirs,
		 * unlike setProposedStatus.
		 */
		public void         setAutomationPerformed            (Context context, final XProposedStatus status) throws Exception {
		  final	String	CaAutoVar = context.getCustomData("VPLMInteg-DuringCaAutoExecution");

		  if (CaAutoVar != null && CaAutoVar.equals("TRUE")) {
			  // Fresh BusinessObject handles are built from the physical ids instead of the cached
			  // _object and getBusinessObject.
			  final BusinessObject	theChangeActionObject	= new BusinessObject(_ownerChangeAction.getChangeActionPhysicalId());
			  final BusinessObject	theProposedChangeObject	= new BusinessObject(_objectPhysicalId);

			  theChangeActionObject.lockForUpdate(context);
			  theProposedChangeObject.lockForUpdate(context);

			  JPO.invoke(context, "UnifiedChangeActionECMTriggers", null, "setProposedActivityAutomated",
					  new String[] { _objectPhysicalId});
			  _automated = true;
			  if (status != null) {
				  checkModifyStatusAllowed (context, status);
				  JPO.invoke(context, "UnifiedChangeActionECMTriggers", null, "setProposedActivityStatusAs",
						  new String[] { _objectPhysicalId, status.toString() });
				  _status = status;
			  }
				theChangeActionObject.update(context);
				theProposedChangeObject.update(context);

				_ownerChangeAction.setInputStamp(context, ChangeAction.Stamps.PROPOSED);
			  _ceStamp = context.getCEStamp();
		  }
		  else {
				throw new Exception("Not allowed");
		  }
		}

	@Override
	public	WhyContainerProposedChange		getWhyObject			(final Context aContext)
			throws Exception {
		_log.trace("getWhyObject start");
		loadProposedChange(aContext);

		return	_why;
	}

	public	WhyContainerProposedChange		getInternalWhyObject			() {
		return	_why;
	}

	/**
	 * Gatekeeper for reason changes: the change action must not be on hold and must still be
	 * before approval, the user must be the owner, a coordinator, a contributor or an internal
	 * contributor group member, the PROPOSED stamp must be current, and this change must not be
	 * COMPLETE.
	 */
	public void         checkModifyWhyAllowed(final Context context)
			throws Exception {
		_ownerChangeAction.loadChangeActionBasics(context);
		final CAPeople	caPeople	= _ownerChangeAction.getCAPeople(context);
		ChangeActionUtil.checkForLiteLicenseAllowed(context);
		if (_ownerChangeAction.isOnHold(context) == true) {
				throw new ChangeActionException(
						ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource"
																				, "UnifiedChangeMgt.Notice.ChangeOnHold"));
		}

		if (_ownerChangeAction.isBeforeApproval() == false) {
				throw new ChangeActionException(
						ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource"
																				, "UnifiedChangeMgt.Notice.ChangeActionAddProposedBeforeApproval"));
		}


		final boolean	man_isOwner			= caPeople.isOwner(context.getUser());
		boolean			isContributor		= false;

		  // A coordinator counts as a contributor here, so the later test only needs the owner and
		  // contributor flags.
		  if (true == caPeople.isCoordinator(context.getUser()))
		  {
		    isContributor = true;
		  }
		  else {
			  if (caPeople.containsContributor(context.getUser())) {
				  isContributor = true;
			  }
			  else {
				  for (final ECMGroupUser	aGroup : caPeople.getInternalContributorGroupList()) {
					  if (aGroup.getAssociatedUsers().contains(context.getUser())) {
						  isContributor = true;
					  }
				  }
			  }
		  }
		  if (man_isOwner == false && isContributor == false) {
				throw new ChangeActionException(
						ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource"
																				, "UnifiedChangeMgt.Notice.ChangeActionAddRemoveProposedPeople"));
		  }

			if (_ownerChangeAction.checkIsUpToDate(context, ChangeAction.Stamps.PROPOSED) == false) {
					throw new ChangeActionException(
							"Proposed Changes were modified and should be reloaded");
			}



			if (_status.equals(XProposedStatus.COMPLETE)) {
				throw new Exception(
						ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource"
																				, "UnifiedChangeMgt.Notice.ModifyProposedComplete"));
			}
	}

	/**
	 * The public entry accepts the interface but casts it, so only WhyContainerProposedChange
	 * instances are accepted; any other implementation raises ClassCastException.
	 */
	public void         setWhyObject            (final Context context, final IXWhyContainerProposedChange newWhy)
			throws Exception {
		setInternalWhyObject(context, (WhyContainerProposedChange)newWhy );
	}

	/**
	 * Replaces the reason text and its resources. It needs an active transaction, locks the change
	 * action and this object, reloads so that _status and the stamps are current under the lock,
	 * checks, and then writes the "Reason for Change" attribute, whose name comes from the
	 * "attribute_ReasonforChange" property. The new resources are connected, the container is
	 * cached, and both stamps and objects are updated.
	 */
	public void         setInternalWhyObject            (final Context context, final WhyContainerProposedChange newWhy)
			throws Exception {

		_log.trace("setWhy start");

		final BusinessObject	theChangeActionObject	= _ownerChangeAction.getBusinessObject();
		final BusinessObject	theProposedChangeObject	= getBusinessObject();

		final boolean			isTransaction			= context.isTransactionActive();
		if (isTransaction == false) {
			throw new Exception("Transaction should be active");
		}

		theChangeActionObject.lockForUpdate(context);
		theProposedChangeObject.lockForUpdate(context);

		// Reloading comes after locking and before checkModifyWhyAllowed, so the COMPLETE test
		// reads the status as it stands under the lock.
		loadProposedChange(context);

		checkModifyWhyAllowed(context);

		theProposedChangeObject.setAttributeValue(context, ChangeActionUtil.getProperty(context, "attribute_ReasonforChange"), newWhy.getWhyDescription());


		newWhy.connectToProposed(context, theProposedChangeObject);

		// The cache keeps a new container built from newWhy, not the caller's instance.
		_why	= new WhyContainerProposedChange(newWhy);

		_ownerChangeAction.setInputStamp(context, ChangeAction.Stamps.PROPOSED);

		_ceStamp	= context.getCEStamp();

		theChangeActionObject.update(context);
		theProposedChangeObject.update(context);

		_log.trace("setWhy end");
	}

	@Override
	public	OperationProposedChange			getOperation      (final Context aContext)
			throws Exception{
		loadProposedChange(aContext);
		return	_operation;
	}

	public	OperationProposedChange			getOperationCache      () {
		return	_operation;
	}

	/**
	 * With a NONE operation and at least one activity, the switch returns the operation of the
	 * first activity in sort order. With no activities the NONE case falls through to default and
	 * returns the change's own operation, as every other type does.
	 */
	public	Operation						getOperationDetailed			() {
		switch (_operation.getOperationType()) {
			case NONE :
				if (_activities.isEmpty() == false) {
					return getInternalActivitiesListCache().get(0).getProposedActivityOperationCache();
				}
			default :
					return _operation;
		}
	}

	@Override
	public	XOperationType					getOperationType			() {
		return	_operation.getOperationType();
	}


	/**
	 * Maps the operation type to a request label. For NONE it scans the activities in map order,
	 * not sort order, and returns the first label other than "For Update". If every activity says
	 * "For Update", that label is returned, and "None" is returned when there are no activities.
	 * Types without a branch, such as CREATE, yield an empty string. Example: labels "For Update"
	 * then "For Release" return "For Release".
	 */
	public	String				getRequestedChangeOperation					(final	Context	aContext)
			throws Exception{
		loadProposedChange(aContext);

		final XOperationType operation	= _operation.getOperationType();
		if ( operation == XOperationType.NEW_MINOR_VERSION ) {
			return("For Revise");
		}
		else if ( operation == XOperationType.NEW_VERSION ) {
			return("For Major Revise");
		}
		else if ( operation == XOperationType.NEW_EVOLUTION ) {
			return("For Evolution");
		}
		else if ( operation == XOperationType.NONE ) {
			String	requestedOperation	= "None";
			for	(final ProposedActivity	activity : _activities.values()) {
			  requestedOperation	= activity.getRequestedChangeOperation(aContext);
			  if (requestedOperation.equals("For Update") == false) {
				return(requestedOperation);
			  }
			}
			return(requestedOperation);

		}
		else if ( operation == XOperationType.VERSION_GRAPH ) {
			return("For Version Graph");
		}
		return("");
	}

	/**
	 * Gatekeeper for operation changes. Beyond the shared on-hold, before-approval and people
	 * checks, any operation other than NONE also needs the change action to be before in work. It
	 * then rejects a stale PROPOSED stamp, an automated change, a change that already has
	 * resolutions, and a COMPLETE change.
	 */
	public void           checkModifyOperationAllowed(final Context context, final OperationProposedChange.ExplicitBuilder<?,?> builder)
			throws Exception {
		_log.trace("checkModifyOperationAllowed start");
		_ownerChangeAction.loadChangeActionBasics(context);
		final CAPeople	caPeople	= _ownerChangeAction.getCAPeople(context);
		ChangeActionUtil.checkForLiteLicenseAllowed(context);
		if (_ownerChangeAction.isOnHold(context) == true) {
				throw new ChangeActionException(
						ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource"
																				, "UnifiedChangeMgt.Notice.ChangeOnHold"));
		}

		if (_ownerChangeAction.isBeforeApproval() == false) {
				throw new ChangeActionException(
						ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource"
																				, "UnifiedChangeMgt.Notice.ChangeActionAddProposedBeforeApproval"));
		}

		if (builder.getOperationType() != XOperationType.NONE) {
			if (_ownerChangeAction.isBeforeInWork() == false) {
					throw new ChangeActionException(
							ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource"
																					, "UnifiedChangeMgt.Notice.ChangeActionAddProposedBeforeInWork"));
			}
		}

		final boolean	man_isOwner			= caPeople.isOwner(context.getUser());
		boolean			man_isContributor	= false;

		  if (true == caPeople.isCoordinator(context.getUser()))
		  {
				man_isContributor = true;
		  }
		  else
		  {
			  if(caPeople.containsContributor(context.getUser()))
			  {
				  man_isContributor = true;
			  }
			  else
			  {
				  for (final ECMGroupUser	aGroup : caPeople.getInternalContributorGroupList())
				  {
					  if(aGroup.getAssociatedUsers().contains(context.getUser()))
					  {
						  man_isContributor = true;
					  }
				  }
			  }
			}
		if (man_isOwner == false && man_isContributor == false) {
				throw new ChangeActionException(
						ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource"
																				, "UnifiedChangeMgt.Notice.ChangeActionAddRemoveProposedPeople"));
		}

			if (_ownerChangeAction.checkIsUpToDate(context, ChangeAction.Stamps.PROPOSED) == false) {
					throw new ChangeActionException(
							"Proposed Changes were modified and should be reloaded");
			}

			if (_automated) {
				throw new Exception(
						ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource"
																				, "UnifiedChangeMgt.Notice.ModifyProposedOperationAutomated"));
			}
			if (_resolutionList != null && _resolutionList.isEmpty() == false) {

				throw new Exception(
						ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource"
																				, "UnifiedChangeMgt.Notice.ModifyProposedOperationResolution"));
			}
			if (_status.equals(XProposedStatus.COMPLETE)) {
				throw new Exception(
						ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource"
																				, "UnifiedChangeMgt.Notice.ModifyProposedComplete"));
			}
		_log.trace("checkModifyOperationAllowed end");
	}

	public void         setOperation            (final Context context, final IXOperationProposedChange.Builder builder)
			throws Exception {
		setInternalOperation(context, (OperationProposedChange.ExplicitBuilder<?,?>)builder);
	}

	/**
	 * Replaces the operation. It needs an active transaction and locks both objects. A builder
	 * without a where gets the current one, then the permission checks and the opening checks for
	 * "Delete" on the where object run. Next the builder's check chain, its related query and its
	 * select query are run; after checkIsValid, a versioning operation removes the change-status
	 * activities. Only then is the new operation built, stored in "Proposed Operation", and
	 * followed by updates and stamps.
	 */
	public void         setInternalOperation            (final Context context, final OperationProposedChange.ExplicitBuilder<?,?> builder)
			throws Exception {
		_log.trace("setInternalOperation start : {}",builder);

		final BusinessObject	theChangeActionObject	= _ownerChangeAction.getBusinessObject();
		final BusinessObject	theProposedChangeObject	= getBusinessObject();

		final boolean			isTransaction			= context.isTransactionActive();
		if (isTransaction == false) {
			throw new Exception("Transaction should be active");
		}

		theChangeActionObject.lockForUpdate(context);
		theProposedChangeObject.lockForUpdate(context);

		// Filling a missing where with the current _where keeps the new operation on the same
		// target.
		if (builder.getWhere() == null) {
			builder.addResourceHandler(_where);
		}


		checkModifyOperationAllowed (context, builder);

		// The where URI is used as the BusinessObject id for the opening checks.
		final String		whereId	= _where.getURI();
		_log.trace("whereId : {}",whereId);

		final ChangeActionServices	caServices	= new ChangeActionServices();
		caServices.openingChecks(context, new BusinessObject(whereId), "Delete", _ownerChangeAction.getChangeActionPhysicalId());

		// The builder registers its queries, receives the related-query results and then the
		// select-query results, and only after both does checkIsValid run; build is reached only
		// if that check does not throw.
		builder.buildCheckChain(this);

		final RelatedQueryParams				relatedQueryParams = new RelatedQueryParams();
		builder.populateRelatedQueryParams(context, relatedQueryParams);
		builder.retrieveRelatedQueryResults(context, relatedQueryParams.query(context));

		final QueriesSelectParams				queriesSelectParams = new QueriesSelectParams();
		builder.populateQueryParams(context, queriesSelectParams);
		final QueriesWithResults				queries = queriesSelectParams.build(context);
		builder.retrieveQueryResults(context, queries);

		builder.checkIsValid(context);

		// Any operation other than NONE removes every activity whose operation is CHANGE_STATUS,
		// through the activity remove processor, before the new operation is stored.
		if (builder.getOperationType() != XOperationType.NONE) {
			_log.trace("New Proposed is a Versioning, we need to delete the CS Activities");
			final List<ProposedActivity>	activities	= _activities.values().stream()
															.filter(activity -> activity.getOperationType() == XOperationType.CHANGE_STATUS)
															.collect(Collectors.toList());
			removeInternalProposedActivityPointer(context, activities);
		}

		_operation					= (OperationProposedChange) builder.build();

		// This is the same attribute that OperationFactory.parseProposedChangeOperation reads back
		// in both loaders.
		theProposedChangeObject.setAttributeValue(context, "Proposed Operation", _operation.getOperationDetailStr());

		theChangeActionObject.update(context);
		theProposedChangeObject.update(context);

		_ownerChangeAction.setInputStamp(context, ChangeAction.Stamps.PROPOSED);

			_ceStamp = context.getCEStamp();
			_log.trace("modifyWhat end");
	}


	@Override
	public	ECMReport			addResourcePointer					(final Context context, final IXProposedChangeResourcePointer.Builder builder)
			throws Exception{
		return addResourcePointer(context, Arrays.asList(builder));
	}

	/**
	 * Groups the builders by pointer type and creates one processor for activities and one for
	 * resolutions; other pointer types are passed over by the default branch. Builders are cast to
	 * ProposedActivityBuilder or ResolutionBuilder, so another class raises ClassCastException.
	 * The query parameters of all processors are merged and built once, then each processor
	 * receives the shared results and runs, and their reports are combined into one ECMReport.
	 */
	@Override
	public	ECMReport			addResourcePointer					(final Context context, final Collection<IXProposedChangeResourcePointer.Builder> builder)
			throws Exception{
		_log.trace("addResourcePointer start {}", builder);

		final Map<ProposedChangePointerType, List<IXProposedChangeResourcePointer.Builder>>		mapTypeResource	= builder.stream().collect(Collectors.groupingBy(ex->ex.getPointerType()));

		final List<ProposedChangePointerAddProcessor>			lstPointerAddProcessor	= new ArrayList<>();
		for (Map.Entry<ProposedChangePointerType, List<IXProposedChangeResourcePointer.Builder>> entrySet : mapTypeResource.entrySet()) {
			final ProposedChangePointerType				pointerType		= entrySet.getKey();
			final List<IXProposedChangeResourcePointer.Builder>	builderList		= entrySet.getValue();
			switch (pointerType) {
				case PROPOSED_ACTIVITY:
					final ProposedActivityAddProcessor	pa				= new ProposedActivityAddProcessor(this, builderList.stream().map(ex->(ProposedActivityBuilder)ex).collect(Collectors.toList()));
					lstPointerAddProcessor.add(pa);
					break;

				case RESOLUTION:
					final ResolutionAddProcessor		resolution		= new ResolutionAddProcessor(this, builderList.stream().map(ex->(ResolutionBuilder)ex).collect(Collectors.toList()));
					lstPointerAddProcessor.add(resolution);
					break;

				default :
					break;
			}
		}

		final QueriesSelectParams	queries	= new QueriesSelectParams();
		// Queries are gathered from every processor before any of them runs, so one database round
		// serves them all.
		for (ProposedChangePointerAddProcessor processor : lstPointerAddProcessor) {
			queries.addAll(processor.getQueryParams(context));
		}

		final QueriesWithResults	qresults	= queries.build(context);

		final ECMReport	report	= new ECMReport();
		for (ProposedChangePointerAddProcessor processor : lstPointerAddProcessor) {
			processor.setQueryResults(qresults);
			report.addReport(processor.process(context));
		}
		_log.trace("addResourcePointer end {}", builder);
		return report;
	}

	@Override
	public	ECMReport			removeResourcePointer					(final Context context, final IXProposedChangeResourcePointerKey resource)
			throws Exception{
		return removeResourcePointer(context, Arrays.asList(resource));
	}

	/**
	 * Mirrors addResourcePointer. Keys are resolved against the cached maps without a reload, so a
	 * key the cache does not hold reaches the processor as a null entry.
	 */
	@Override
	public	ECMReport			removeResourcePointer					(final Context context, final Collection<IXProposedChangeResourcePointerKey> resource)
			throws Exception{
		_log.trace("removeResourcePointer start {}", resource);

		final Map<ProposedChangePointerType, List<IXProposedChangeResourcePointerKey>>		mapTypeResource	= resource.stream().collect(Collectors.groupingBy(ex->ex.getPointerType()));

		final List<ProposedChangePointerRemoveProcessor>			lstPointerRemoveProcessor	= new ArrayList<>();
		for (Map.Entry<ProposedChangePointerType, List<IXProposedChangeResourcePointerKey>> entrySet : mapTypeResource.entrySet()) {
			final ProposedChangePointerType								pointerType		= entrySet.getKey();
			final List<IXProposedChangeResourcePointerKey>				resourcesList	= entrySet.getValue();
			switch (pointerType) {
				case PROPOSED_ACTIVITY:
					final ProposedActivityRemoveProcessor			pa					= new ProposedActivityRemoveProcessor(this, resourcesList.stream()
																														.map(ex->(XProposedActivityKey)ex)
																														.map(resourceKey->(ProposedActivity)_activities.get(resourceKey))
																														.collect(Collectors.toList()));
					lstPointerRemoveProcessor.add(pa);
					break;

				case RESOLUTION:
					final ResolutionRemoveProcessor					resolution			= new ResolutionRemoveProcessor(this, resourcesList.stream()
																														.map(ex->(XResolutionKey)ex)
																														.map(resourceKey->(Resolution)_resolutionList.get(resourceKey))
																														.collect(Collectors.toList()));
					lstPointerRemoveProcessor.add(resolution);
					break;

				default :
					break;
			}
		}

		final QueriesSelectParams	queries	= new QueriesSelectParams();
		for (ProposedChangePointerRemoveProcessor processor : lstPointerRemoveProcessor) {
			queries.addAll(processor.getQueryParams(context));
		}


		final QueriesWithResults	qresults	= queries.build(context);

		final ECMReport	report	= new ECMReport();
		for (ProposedChangePointerRemoveProcessor processor : lstPointerRemoveProcessor) {
			processor.setQueryResults(qresults);
			report.addReport(processor.process(context));
		}
		_log.trace("removeResourcePointer end {}", resource);

		return report;
	}



	/**
	 * Reloads and then looks the key up; an absent key returns null.
	 */
	@Override
	public ProposedActivity	getProposedActivity (final Context context, final XProposedActivityKey resourceKey) throws Exception {
		loadProposedChange(context);
	  return	_activities.get(resourceKey);
	}

	public	List<IXProposedActivity>	getProposedActivitiesList		(final Context context) throws Exception {
		return	new ArrayList<>(getInternalActivitiesList(context));
	}

	/**
	 * Reloads, then returns a new list sorted by the activities' natural order, so callers may
	 * change it without touching the cache.
	 */
	public	List<ProposedActivity>		getInternalActivitiesList		(final Context context) throws Exception {
		loadProposedChange(context);
		final List<ProposedActivity>	activities	= new ArrayList<>(_activities.values());
		Collections.sort(activities);
		return	activities;
	}

	public	List<ProposedActivity>		getInternalActivitiesListCache		() {
		final List<ProposedActivity>	activities	= new ArrayList<>(_activities.values());
		Collections.sort(activities);
		return	activities;
	}

	public	ECMReport					addInternalProposedActivityPointer		(final Context context, final ProposedActivityBuilder builderProposedActivity)
			throws Exception {
		return addInternalProposedActivityPointer(context, Arrays.asList(builderProposedActivity));
	}

	/**
	 * Runs one processor straight away, without the shared query step that addResourcePointer
	 * performs.
	 */
	public	ECMReport					addInternalProposedActivityPointer		(final Context context, final Collection<ProposedActivityBuilder>
		builderProposedActivity)
			throws Exception {
		final ProposedActivityAddProcessor	pa	= new ProposedActivityAddProcessor(this, builderProposedActivity);
		return pa.process(context);
	}

	public	ECMReport					removeInternalProposedActivityPointer		(final Context context, final Collection<ProposedActivity> proposedActivity)
			throws Exception {
		final ProposedActivityRemoveProcessor	pa	= new ProposedActivityRemoveProcessor(this, proposedActivity);
		return pa.process(context);
	}


	public	boolean				containsProposedActivity		(final Context context, final XProposedActivityKey resourceKey) throws Exception {
		loadProposedChange(context);
		return	containsProposedActivityCache(resourceKey);
	}

	/**
	 * Returns true only when no equal key was present; an equal existing entry is replaced either
	 * way.
	 */
	public	boolean				addProposedActivityCache		(final ProposedActivity proposedActivity) {
		return _activities.put(proposedActivity, proposedActivity) == null;
	}

	public	boolean				removeProposedActivityCache		(final ProposedActivity proposedActivity) {
		return	_activities.remove(proposedActivity) != null;
	}

	public	boolean				containsProposedActivityCache		(final XProposedActivityKey resourceKey) {
		return	_activities.containsKey(resourceKey);
	}

	/**
	 * Unlike getInternalConnectedResolutions, this does not reload and returns the cached
	 * resolutions.
	 */
	public	List<IXResolution>			getConnectedResolutionsList		(final Context context) throws Exception {
		return	new ArrayList<>(_resolutionList.values());
	}

	public	List<Resolution>			getInternalConnectedResolutions(final Context context) throws Exception {
		_log.trace("getConnectedResolutions with context start");
		loadProposedChange(context);
		_log.trace("getConnectedResolution end");
		return	new ArrayList<>(_resolutionList.values());
	}

	public	List<Resolution>			getConnectedResolutionsCache() {
      _log.trace("getConnectedResolutions without context start");
      return  new ArrayList<>(_resolutionList.values());
	}

	public	ECMReport					addInternalResolutionPointer(final Context context, final ResolutionBuilder builderResolution)
			throws Exception {
		return addInternalResolutionPointer(context, Arrays.asList(builderResolution));
	}

	public	ECMReport					addInternalResolutionPointer(final Context context, final Collection<ResolutionBuilder> builderResolution)
			throws Exception {
		final ResolutionAddProcessor	resolution	= new ResolutionAddProcessor(this, builderResolution);
		return resolution.process(context);
	}

	public	ECMReport					removeInternalResolutionPointer(final Context context, final Collection<Resolution> resolution)
			throws Exception {
		final ResolutionRemoveProcessor	e	= new ResolutionRemoveProcessor(this, resolution);
		return e.process(context);
	}

	/**
	 * Gatekeeper for resolution changes. It has the same on-hold, before-approval, people, stamp
	 * and COMPLETE checks as the other gatekeepers, and additionally requires the operation to be
	 * NONE and no change-status activity to target RELEASE. Unlike checkModifyOperationAllowed, it
	 * calls neither loadChangeActionBasics nor the lite-license check.
	 */
	public void   checkModifyResolutionAllowed(final Context context)
			throws Exception {

		final CAPeople	caPeople	= _ownerChangeAction.getCAPeople(context);

		if (_ownerChangeAction.isOnHold(context) == true) {
				throw new ChangeActionException(
						ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource"
																				, "UnifiedChangeMgt.Notice.ChangeOnHold"));
		}

		if (_ownerChangeAction.isBeforeApproval() == false) {
				throw new ChangeActionException(
						ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource"
																				, "UnifiedChangeMgt.Notice.ChangeActionAddProposedBeforeApproval"));
		}

		boolean man_isOwner = false;
		if (true == caPeople.isOwner(context.getUser())) {
			man_isOwner = true;
		}
		boolean man_isContributor = false;

		if (true == caPeople.isCoordinator(context.getUser())) {
			man_isContributor = true;
		}
		else {
			if (caPeople.containsContributor(context.getUser())) {
				man_isContributor = true;
			}
			else {
				for (final ECMGroupUser	aGroup : caPeople.getInternalContributorGroupList()) {
					if (aGroup.getAssociatedUsers().contains(context.getUser())) {
						man_isContributor = true;
					}
				}
			}
		}
		if (man_isOwner == false && man_isContributor == false) {
				throw new ChangeActionException(
						ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource"
																				, "UnifiedChangeMgt.Notice.ChangeActionAddRemoveProposedPeople"));
		}

			if (_ownerChangeAction.checkIsUpToDate(context, ChangeAction.Stamps.PROPOSED) == false) {
					throw new ChangeActionException(
							"Proposed Changes were modified and should be reloaded");
			}


			if (_status.equals(XProposedStatus.COMPLETE)) {
				throw new Exception(
						ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource"
																				, "UnifiedChangeMgt.Notice.ModifyProposedComplete"));
			}

			if (_operation.getOperationType() != XOperationType.NONE) {
				throw new Exception(
						ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource"
																				, "UnifiedChangeMgt.Notice.ModifyProposedResolutionNotNoneProposed"));
			}

			// A CHANGE_STATUS activity is expected to carry an OperationChangeStatus; a release
			// target blocks any resolution.
			for (final ProposedActivity	activity : _activities.values()) {
				if (activity.getOperationType() == XOperationType.CHANGE_STATUS) {
					final OperationChangeStatus	operation	= (OperationChangeStatus) activity.getProposedActivityOperationCache();

					if (operation.getTargetState() == IXOperationChangeStatus.TargetState.RELEASE) {
						throw new Exception(
								ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource"
																						, "UnifiedChangeMgt.Notice.ChangeActionAddProposedChangeStatusReleaseResolutionDefined"));
					}
				}
			}
	}

	public	void				addResolutionCache(final Resolution aResolution) {

		_resolutionList.put(aResolution, aResolution);
	}

	public	void				removeResolutionCache(final Resolution aResolution) {
		_resolutionList.remove(aResolution);
	}

	/**
	 * True when the resource equals the where, or when any activity reports that it touches it;
	 * the first match ends the scan.
	 */
	public	boolean		impactResource  (final ResourceHandler	aResourceHandler) {
		if (_where.equals(aResourceHandler) == true) {
			return	true;
		}
		for	(final ProposedActivity	proposedActivity : _activities.values()) {
			if (proposedActivity.impactResource (aResourceHandler)) {
				return	true;
			}
		}
		return	false;
	}

	/**
	 * Creates the database object the first time it runs and does nothing once a physical id
	 * exists. It stores TreeOrder, "Proposed Operation" and "Reason for Change", creates the
	 * object under the change action through the "Proposed Activities" relationship, and grants
	 * read and show access from the change action. After the pushed context is popped, it connects
	 * the operation, the reason resources and every activity to the new object.
	 */
	public void connectToCA(final Context aContext) throws Exception {
		_log.trace("connectToCA Proposed Change start");

		if (_objectPhysicalId != null) {
			return;
		}

		final AttributeList	anAttributeList				= new AttributeList();
		final AttributeType	anAttributeType_TreeOrder	= new AttributeType("TreeOrder");
		anAttributeType_TreeOrder.open(aContext);
		anAttributeList.add(new Attribute(anAttributeType_TreeOrder, Double.toString(_sequenceNumber)));
		final AttributeType	anAttributeType		= new AttributeType("Proposed Operation");
		anAttributeType.open(aContext);
		anAttributeList.add(new Attribute(anAttributeType, _operation.getOperationDetailStr()));
		final AttributeType	anAttributeType2	= new AttributeType("Reason for Change");
		anAttributeType2.open(aContext);
		anAttributeList.add(new Attribute(anAttributeType2, _why.getWhyDescription()));

		final ComposeeParameters	params			= new ComposeeParameters();
		// The name is "ProposedChange_" followed by a random long, which may be negative, for
		// example "ProposedChange_-42".
		params.setName("ProposedChange_"+new Random().nextLong());
		params.setType		("Proposed Activity");
		params.setRevision	("-");
		params.setPolicy	("Proposed Activity");
		params.setRelType	("Proposed Activities");
		params.setComposerId(_ownerChangeAction.getChangeActionPhysicalId());
		params.setAttributeList(anAttributeList);

		// pushContext and popContext are paired in try/finally, so the context is restored even
		// when creation or the access command fails.
		try {
			ContextUtil.pushContext(aContext,null,null,null);

			_object = params.create(aContext);
			_objectPhysicalId	= _object.getPhysicalId(aContext);
			_log.trace("changeActionId used for ownership inheritance: {}",_ownerChangeAction.getChangeActionPhysicalId());
			// $1 to $5 are filled from the array in order: this object, the change action, the
			// access name, and the access rights "read" and "show".
			MqlUtil.mqlCommand(aContext, "mod bus $1 add access bus $2 for $3 as $4,$5", false ,new String[] {_objectPhysicalId, _ownerChangeAction.getChangeActionPhysicalId(), "ProposedChangeAccessInheritance", "read", "show"});
		} finally {
			ContextUtil.popContext(aContext);
	    }

	    _operation.connectToProposed(aContext, _object);
	    _why.connectToProposed(aContext, _object);
	    for	(final ProposedActivity	proposedActivity : _activities.values()) {
	    	proposedActivity.connectToProposed (aContext);
	    }

		_log.trace("created proposed change : {}",_objectPhysicalId);

	    _log.trace("connectToCA Proposed Change end");
	}


	/**
	 * Removes the database object and clears both references, so a later connectToCA would create
	 * a new object.
	 */
	public void disconnectFromCA(final Context aContext) throws Exception {
		_log.trace("disconnectFromCA Proposed Change start : {}", _objectPhysicalId);
		_object.remove(aContext);
		_object				= null;
		_objectPhysicalId	= null;
	}






	public	BusinessObject		getWhereObject			(final Context	aContext)
			throws Exception {
		return	getWhere(aContext);
	}

	public	IPublicProposedActivity.ProposedStatus		getProposedChangeStatus	(final Context	aContext)
			throws Exception {
		final XProposedStatus	aStatus	= getProposedStatus(aContext);
		// IGNORED, PARTIAL and any other status without a case here map to UNDEFINED.
		switch (aStatus) {
			case COMPLETE:		return	IPublicProposedActivity.ProposedStatus.COMPLETE;
			case NOT_STARTED:
								return	IPublicProposedActivity.ProposedStatus.NOT_STARTED;
			case REJECTED:		return	IPublicProposedActivity.ProposedStatus.REJECTED;
			case STARTED:		return	IPublicProposedActivity.ProposedStatus.STARTED;

			default:			return	IPublicProposedActivity.ProposedStatus.UNDEFINED;
		}
	}

	public	void				deleteProposedChange	(final Context	aContext)
			throws Exception{
		delete(aContext);
	}

	public	IPublicProposedChange.ProposedChangeOperation						getProposedChangeOperation(final Context	aContext)
			throws Exception {
		final XOperationType				operation = getOperation(aContext).getOperationType();
		// Minor and major new versions both map to NEW_VERSION, an evolution to NEW_BRANCH, and
		// NONE to CURRENT_VERSION; every other type gives UNDEFINED.
		switch (operation) {
			case NEW_MINOR_VERSION :
									return	IPublicProposedChange.ProposedChangeOperation.NEW_VERSION;
			case NEW_VERSION :
									return	IPublicProposedChange.ProposedChangeOperation.NEW_VERSION;
			case NEW_EVOLUTION :
									return	IPublicProposedChange.ProposedChangeOperation.NEW_BRANCH;
			case NONE :
									return	IPublicProposedChange.ProposedChangeOperation.CURRENT_VERSION;

			default:			return	IPublicProposedChange.ProposedChangeOperation.UNDEFINED;
		}
	}

	public	List<IPublicProposedActivity>		getProposedActivities (final Context	aContext)
			throws Exception{
		return	new ArrayList<>(getInternalActivitiesList(aContext));
	}

	public	IPublicProposedActivity				addModifyActivity (final Context	aContext, final String reasonForChange)
			throws Exception{

		// Index -1 is out of range for the lookup in createModifyActivity, so the activity
		// returned is the last one in sort order.
		return	(IPublicProposedActivity) createModifyActivity(aContext, -1, null, reasonForChange, null);
	}

	public	IPublicProposedActivity				addChangeMaturityActivity (final Context	aContext, final IPublicProposedActivity.MaturityTargetState targetState, final String reasonForChange)
			throws Exception{

		// A target state outside these three, null included, ends in the exception below.
		if (targetState == IPublicProposedActivity.MaturityTargetState.RELEASED) {
			return	(IPublicProposedActivity) createChangeStatusReleaseActivity(aContext, -1, reasonForChange, null);
		}
		else if (targetState == IPublicProposedActivity.MaturityTargetState.OBSOLETE) {
			return	(IPublicProposedActivity) createChangeStatusObsoleteActivity(aContext, -1, reasonForChange, null);
		}
		else if (targetState == IPublicProposedActivity.MaturityTargetState.RESTORE) {
			return	(IPublicProposedActivity) createChangeStatusRestoreActivity(aContext, -1, reasonForChange, null);
		}
		throw new Exception("MaturityTargetState not specified");
	}

	public	void				delete		(final Context	context)
			throws Exception {
		// Removal goes through the owner change action's processor, and flushErrors is called on
		// its report.
		_ownerChangeAction.removeInternalProposedChangePointer(context, Arrays.asList(this)).flushErrors();
	}

	@Override
	public int compareTo (final ProposedChange proposedChange) {
		// Ascending by sequence order; equal orders compare as 0.
		return Double.compare (getSequenceOrder(), proposedChange.getSequenceOrder());
	}


	/**
	 * Gives a sequence order for inserting an activity at position order in sort order. An order
	 * that is negative or not less than the activity count gives the current epoch milliseconds,
	 * which do not depend on the UTC zone chosen. Order 0 gives half the first activity's order,
	 * and any other order gives the midpoint of its neighbours. Example with orders 10, 20 and 30:
	 * order 0 gives 5, order 2 gives 25, and order 3 or -1 gives the current time.
	 */
	public	double			computeActivitySequenceOrder		(final int		order) {
		_log.trace("computeActivitySequenceOrder start : {}",order);

		final List<ProposedActivity>	activitiesList	= new ArrayList<>(_activities.values());
		Collections.sort(activitiesList);

		double							sequenceOrder	= -1;

		// With no activities, every order is out of range, so the timestamp branch always applies.
		if (order < 0 || order >= _activities.size()) {
			sequenceOrder	= Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();
		}
		else if (order == 0) {
			sequenceOrder	= activitiesList.get(0).getSequenceOrder()/2.0;
		}
		else {
			sequenceOrder	= (activitiesList.get(order).getSequenceOrder() + activitiesList.get(order - 1).getSequenceOrder())/2.0;
		}
		_log.trace("sequenceOrder : {}",sequenceOrder);

		_log.trace("computeActivitySequenceOrder end : {}",order);
		return	sequenceOrder;
	}

	@Override
	public String toString() {
		return "ProposedChange [_objectPhysicalId=" + _objectPhysicalId + ", _where=" + _where + ", _operation=" + _operation + ", _why=" + _why + ", _resolutionList=" + _resolutionList + ", _activities=" + _activities + "]";
	}


	/**
	 * @deprecated
	 */
	@Override
	@Deprecated
	public	BusinessObject		getWhere			(final	Context	aContext)
			throws Exception{
		// Reloads, then returns a business object only when the where is a BusinessObjectHandler;
		// any other handler, or no where at all, returns null.
		loadProposedChange(aContext);
		if (_where == null) {
			return	null;
		}
		else if (_where instanceof BusinessObjectHandler) {
			return _where.getAsBusinessObjectHandler().getBusinessObject();
		}
		else {
			return null;
		}
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public	String				getStatus			(final	Context	aContext)
			throws Exception{
		loadProposedChange(aContext);
		_log.trace("getStatus : {}",_status);
		return	_status.toString();
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	@Override
	public	IOperation						getProposedOperation      (final Context aContext)
			throws Exception{
		return	getOperation(aContext);
	}


	/**
	 * @deprecated
	 */
	@Deprecated
	public	void				setResolution       (final	Context	aContext, final	BusinessObject	aCAObject)
			throws Exception{
		// Removes every cached resolution without reloading first, then adds one built from
		// aCAObject; flushErrors is called only on the add report.
		removeInternalResolutionPointer(aContext, _resolutionList.values());
		final ResolutionBuilder	builderResolution	= new ResolutionBuilder();
		builderResolution.addBusinessObject(aContext, aCAObject);
		addInternalResolutionPointer(aContext, Arrays.asList(builderResolution)).flushErrors();
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public	void				removeResolution       (final	Context	aContext)
			throws Exception{
		// Passes a new list of the cached values, so the map itself is not handed to the
		// processors.
		removeResourcePointer (aContext, new ArrayList<>(_resolutionList.values()));
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public	BusinessObject			getResolution			(final	Context	aContext)
			throws Exception{
		// Reloads, then takes the first non-external resolution in map iteration order and opens
		// its first resource handler's URI as a BusinessObject; with none present it returns null.
		loadProposedChange(aContext);

		final Resolution		resolution	= _resolutionList.values().stream().filter(ex->ex.isExternalPointer() == false).toList().iterator().hasNext() ? _resolutionList.values().stream().filter(ex->ex.isExternalPointer() == false).toList().iterator().next() : null;
		if (resolution != null) {
			return new BusinessObject(((IResourceHandler) resolution.getResourceHandlerList().get(0)).getURI());
		}
		return	null;
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public	String				getcestamp      () {
		return	_ceStamp;
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public	String				getStatus      () {
		return	_status.getName();
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public	boolean				getAutomationStatus      () {
		return	_automated;
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public void       setProposedActivityAsModify(final Context context, final List<IOperationArgument> theArguments
			) throws Exception {
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public void       setProposedActivityAsChangeStatusRelease(final Context context
			) throws Exception {
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public void       setProposedActivityAsChangeStatusObsolete(final Context context
			) throws Exception {
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public void       SetWhyComment          (final Context context, final String aNewComment) throws Exception {
		// Delegates to the single-argument modifyWhy, which changes the text and keeps the
		// attached resources.
		modifyWhy(context, aNewComment);
	}


	/**
	 * @deprecated
	 */
	@Deprecated
	public String       getWhat          (final Context context) throws Exception {
		return	getOperation(context).getOperationDetailStr();
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	@Override
	public List<IOperationArgument> getWhatArguments          (final Context context) throws Exception {
		loadProposedChange(context);
		return	_operation.getWhatArguments();
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	@Override
	public List<IBusinessObjectOrRelationshipObject> getWhyArguments          (final Context context) throws Exception {
		// Reloads, then converts only business object and relationship handlers into arguments;
		// why resources of any other kind are left out of the list.
		loadProposedChange(context);
		final List<IBusinessObjectOrRelationshipObject>	lstObject	= new ArrayList<>();

		for (final ResourceHandler	aResourceHandler : _why.getWhyResourceArguments()) {
			if (aResourceHandler instanceof BusinessObjectHandler) {
				lstObject.add(new ProposedActivityArgument(aResourceHandler.getAsBusinessObjectHandler().getBusinessObject()));
			}
			else if (aResourceHandler instanceof RelationshipHandler) {
				lstObject.add(new ProposedActivityArgument(aResourceHandler.getAsRelationshipHandler().getRelationship()));
			}
		}
		return	lstObject;
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public IProposedActivity       createModifyActivity          (final Context context, final int index, final List<IOperationArgument> theArguments, final String aComment,final List<IBusinessObjectOrRelationshipObject> thePropArguments
			) throws Exception {
		// Builds a modify operation from the arguments, where a business object is used when
		// present, a relationship otherwise, and arguments with neither are skipped. It builds a
		// reason container from the comment and the optional related objects, and adds one
		// activity with the requested index through the activity add processor, calling
		// flushErrors on the report. It then sorts the cache and returns the activity at that
		// index, so index 2 with five activities returns the third.
		_log.trace("createModifyActivity");
		final OperationModify.ExplicitBuilder				builderModify	= new OperationModify.ExplicitBuilder();

		if (theArguments != null) {
			for (final IOperationArgument argument :theArguments) {

				if (argument.getArgumentAsBusinessObject() != null) {
					builderModify.addBusinessObject(context, argument.getArgumentAsBusinessObject());
					continue;
				}
				if (argument.getArgumentAsRelationship() != null) {
					builderModify.addRelationship(context, argument.getArgumentAsRelationship());
					continue;
				}
			}
		}

		final WhyContainerProposedActivity				whyContainer	= new WhyContainerProposedActivity();
		whyContainer.setWhyDescription(aComment);
		if (thePropArguments != null) {
			for (final IBusinessObjectOrRelationshipObject arguments : thePropArguments) {
				if (arguments.getArgumentAsBusinessObject() != null) {
					whyContainer.addBusinessObject(context, arguments.getArgumentAsBusinessObject());
				}
				else if (arguments.getArgumentAsRelationship() != null) {
					whyContainer.addRelationship(context, arguments.getArgumentAsRelationship());
				}
			}
		}

		final ProposedActivityBuilder				builderCreateModify	= new ProposedActivityBuilder()
																				.setInternalOperation(builderModify)
																				.setInternalWhy(whyContainer)
																				.setInternalOrder(index);

		addInternalProposedActivityPointer(context, Arrays.asList(builderCreateModify)).flushErrors();

		final List<ProposedActivity>				activitiesList		= new ArrayList<>(_activities.values());
		Collections.sort(activitiesList);

		// An index outside the list returns the last activity
		if (index < 0 || index >= activitiesList.size()) {
			return	activitiesList.get(activitiesList.size() - 1);
		}
		return	activitiesList.get(index);
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public IProposedActivity       createChangeStatusReleaseActivity          (final Context context, final int index, final String aComment,final List<IBusinessObjectOrRelationshipObject> thePropArguments
			) throws Exception {
		// Same steps as createModifyActivity, but the activity carries a change-status operation
		// targeting RELEASE and no operation arguments.
		_log.trace("createChangeStatusReleaseActivity");

		final OperationChangeStatus.ExplicitBuilder				builderReleased			= new OperationChangeStatus.ExplicitBuilder()
																									.setInternalTargetState(IXOperationChangeStatus.TargetState.RELEASE);

		final WhyContainerProposedActivity						whyContainer			= new WhyContainerProposedActivity();
		whyContainer.setWhyDescription(aComment);
		if (thePropArguments != null) {
			for (final IBusinessObjectOrRelationshipObject arguments : thePropArguments) {
				if (arguments.getArgumentAsBusinessObject() != null) {
					whyContainer.addBusinessObject(context, arguments.getArgumentAsBusinessObject());
				}
				else if (arguments.getArgumentAsRelationship() != null) {
					whyContainer.addRelationship(context, arguments.getArgumentAsRelationship());
				}
			}
		}

		final ProposedActivityBuilder				builderCreateReleased	= new ProposedActivityBuilder().
																				setInternalOperation(builderReleased)
																				.setInternalWhy(whyContainer)
																				.setInternalOrder(index);

		addInternalProposedActivityPointer(context, Arrays.asList(builderCreateReleased)).flushErrors();

		final List<ProposedActivity>				activitiesList			= new ArrayList<>(_activities.values());
		Collections.sort(activitiesList);

		// An index outside the list returns the last activity
		if (index < 0 || index >= activitiesList.size()) {
			return	activitiesList.get(activitiesList.size() - 1);
		}

		return	activitiesList.get(index);
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public IProposedActivity       createChangeStatusRestoreActivity          (final Context context, final int index, final String aComment,final List<IBusinessObjectOrRelationshipObject> thePropArguments
			) throws Exception {
		// Same steps as createChangeStatusReleaseActivity with the target state RESTORE.
		_log.trace("createChangeStatusReleaseActivity");

		final OperationChangeStatus.ExplicitBuilder				builderReleased			= new OperationChangeStatus.ExplicitBuilder()
																									.setInternalTargetState(IXOperationChangeStatus.TargetState.RESTORE);

		final WhyContainerProposedActivity						whyContainer			= new WhyContainerProposedActivity();
		whyContainer.setWhyDescription(aComment);
		if (thePropArguments != null) {
			for (final IBusinessObjectOrRelationshipObject arguments : thePropArguments) {
				if (arguments.getArgumentAsBusinessObject() != null) {
					whyContainer.addBusinessObject(context, arguments.getArgumentAsBusinessObject());
				}
				else if (arguments.getArgumentAsRelationship() != null) {
					whyContainer.addRelationship(context, arguments.getArgumentAsRelationship());
				}
			}
		}

		final ProposedActivityBuilder				builderCreateReleased	= new ProposedActivityBuilder().
																				setInternalOperation(builderReleased)
																				.setInternalWhy(whyContainer)
																				.setInternalOrder(index);

		addInternalProposedActivityPointer(context, Arrays.asList(builderCreateReleased)).flushErrors();

		final List<ProposedActivity>				activitiesList			= new ArrayList<>(_activities.values());
		Collections.sort(activitiesList);

		// An index outside the list returns the last activity
		if (index < 0 || index >= activitiesList.size()) {
			return	activitiesList.get(activitiesList.size() - 1);
		}

		return	activitiesList.get(index);
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public IProposedActivity       createChangeStatusObsoleteActivity          (final Context context, final int index, final String aComment,final List<IBusinessObjectOrRelationshipObject> thePropArguments
			) throws Exception {
		// Same steps as createChangeStatusReleaseActivity with the target state OBSOLETE.
		_log.trace("createChangeStatusObsoleteActivity");

		final OperationChangeStatus.ExplicitBuilder				builderObsoleted	= new OperationChangeStatus.ExplicitBuilder()
																									.setInternalTargetState(IXOperationChangeStatus.TargetState.OBSOLETE);


		final WhyContainerProposedActivity						whyContainer			= new WhyContainerProposedActivity();
		whyContainer.setWhyDescription(aComment);
		if (thePropArguments != null) {
			for (final IBusinessObjectOrRelationshipObject arguments : thePropArguments) {
				if (arguments.getArgumentAsBusinessObject() != null) {
					whyContainer.addBusinessObject(context, arguments.getArgumentAsBusinessObject());
				}
				else if (arguments.getArgumentAsRelationship() != null) {
					whyContainer.addRelationship(context, arguments.getArgumentAsRelationship());
				}
			}
		}

		final ProposedActivityBuilder				builderCreateObsoleted	= new ProposedActivityBuilder().
																				setInternalOperation(builderObsoleted)
																				.setInternalWhy(whyContainer)
																				.setInternalOrder(index);

		addInternalProposedActivityPointer(context, Arrays.asList(builderCreateObsoleted)).flushErrors();

		final List<ProposedActivity>				activitiesList			= new ArrayList<>(_activities.values());
		Collections.sort(activitiesList);

		// An index outside the list returns the last activity
		if (index < 0 || index >= activitiesList.size()) {
			return	activitiesList.get(activitiesList.size() - 1);
		}

		return	activitiesList.get(index);
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public void      setProposedChangeAsNone              (final Context context) throws Exception {
		_log.trace("setProposedChangeAsNone");

		// Builds the operation for the current where and routes it through setInternalOperation,
		// so the transaction, lock, permission and validity rules all apply; the
		// setProposedChangeAs* methods below do the same for their operation types.
		final OperationNone.ExplicitBuilder		builder		= new OperationNone.ExplicitBuilder(_where);
		setInternalOperation(context, builder);
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public void       setProposedChangeAsNewMinorVersion  (final Context context, final String aTargetRevision) throws Exception {
		_log.trace("setProposedChangeAsNewMinorVersion");

		final OperationNewMinorVersion.ExplicitBuilder		builder		= new OperationNewMinorVersion.ExplicitBuilder(_where)
																					.setInternalTargetRevision(aTargetRevision);

		setInternalOperation(context, builder);
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public void       setProposedChangeAsNewMajorVersion  (final Context context, final String aTargetRevision) throws Exception {
		_log.trace("setProposedChangeAsNewMajorVersion");

		final OperationNewVersion.ExplicitBuilder			builder		= new OperationNewVersion.ExplicitBuilder(_where)
																					.setInternalTargetRevision(aTargetRevision);

		setInternalOperation(context, builder);
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public void       setProposedChangeAsNewEvolution (final Context context, final String anEvolutionName, final String aTargetRevision) throws Exception {
		_log.trace("setProposedChangeAsNewEvolution");

		final OperationNewEvolution.ExplicitBuilder		builder		= new OperationNewEvolution.ExplicitBuilder(_where)
																					.setInternalEvolutionName(anEvolutionName)
																					.setInternalTargetRevision(aTargetRevision);

		setInternalOperation(context, builder);
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public void       setProposedChangeAsCreate           (final Context context, final String aType, final String aName, final String aRevision) throws Exception {
		_log.trace("setProposedChangeAsCreate");

		final OperationCreate.ExplicitBuilder		builder		= new OperationCreate.ExplicitBuilder(_where)
																					.setInternalTargetName(aName)
																					.setInternalTargetRevision(aRevision)
																					.setInternalTargetType(aType);

		setInternalOperation(context, builder);
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public void       setProposedChangeAsVersionGraph    (final Context context, final String aName, final String aRevision, final String aCopyFromId, final ENOVersioningSemanticRelationType aIntent) throws Exception {
		_log.trace("setProposedChangeAsVersionGraph");

		final OperationVersionGraph.ExplicitBuilder	builder		= new OperationVersionGraph.ExplicitBuilder(_where)
																					.setInternalNewName(aName)
																					.setInternalNewRevision(aRevision)
																					.setInternalCopyFromId(aCopyFromId)
																					.setInternalIntent(aIntent);


		setInternalOperation(context, builder);
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public String                      getWhy(final Context context) throws Exception {
		return	getWhyObject(context).getWhyDescription();
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public void                      modifyWhy(final Context context, final String defaultString, final List<IBusinessObjectOrRelationshipObject> relatedEnoviaObjectidList) throws Exception {

		// Replaces both the text and the resources: only the listed objects end up attached, and a
		// null list leaves the container with no resources.
		final WhyContainerProposedChange	whyContainerprop	= new WhyContainerProposedChange();
		whyContainerprop.setWhyDescription(defaultString);
		if (relatedEnoviaObjectidList != null) {
			for (final IBusinessObjectOrRelationshipObject arguments : relatedEnoviaObjectidList) {
				if (arguments.getArgumentAsBusinessObject() != null) {
					whyContainerprop.addBusinessObject(context, arguments.getArgumentAsBusinessObject());
				}
				else if (arguments.getArgumentAsRelationship() != null) {
					whyContainerprop.addRelationship(context, arguments.getArgumentAsRelationship());
				}
			}
		}

		setInternalWhyObject(context, whyContainerprop);
	}

	/**
	 * @deprecated
	 * This method does not overwrite attached resources
	 */
	@Deprecated
	public void                      modifyWhy(final Context context, final String defaultString) throws Exception {

		// Starts from the cached container, so its resources are kept and only the text changes;
		// setInternalWhyObject then reloads and checks before writing.
		final WhyContainerProposedChange	whyContainerprop	= new WhyContainerProposedChange(_why);

		whyContainerprop.setWhyDescription(defaultString);

		setInternalWhyObject(context, whyContainerprop);
	}

	@Deprecated
	@Override
	public	String						getWhy				() {
		return _why.getWhyDescription();
	}

	@Deprecated
	public	List<IBusinessObjectOrRelationshipObject>		getWhyArguments			() {
		// Same conversion as the Context version without a reload; any exception while converting
		// returns null instead of a list.
		try {
			final List<IBusinessObjectOrRelationshipObject>	lstObject	= new ArrayList<>();

			for (final ResourceHandler	aResourceHandler : _why.getWhyResourceArguments()) {
				if (aResourceHandler instanceof BusinessObjectHandler) {
					lstObject.add(new ProposedActivityArgument(aResourceHandler.getAsBusinessObjectHandler().getBusinessObject()));
				}
				else if (aResourceHandler instanceof RelationshipHandler) {
					lstObject.add(new ProposedActivityArgument(aResourceHandler.getAsRelationshipHandler().getRelationship()));
				}
			}
			return	lstObject;
		}
		catch (final Exception e) {
			return	null;
		}
	}

	@Deprecated
	@Override
	public	OperationProposedChange				getProposedOperation	() {
		return	_operation;
	}

	@Deprecated
	@Override
	public	String					getWhat				() throws Exception {
		// Returns the operation type name instead of the detail string that the Context version
		// returns, and logs both.
		final String	whatSign	= _operation.getOperationType().getName();
		_log.trace("old getWhat : {}, operation name is returned {}",_operation.getOperationDetailStr(),whatSign);
		return whatSign;
	}

	@Deprecated
	@Override
	public	List<IOperationArgument>				getWhatArguments		() {
		try {
			return	_operation.getWhatArguments();
		}
		catch (final Exception e) {
			return	null;
		}
	}


	@Deprecated
	@Override
	public	List<IProposedActivity>		getActivites			() {
		// Cached activities in map order, neither reloaded nor sorted.
		return	new ArrayList<>(_activities.values());
	}




	/**
	 * @deprecated
	 */
	@Deprecated
	public	BusinessObject			getWhere				() {
		// Unlike getWhere(Context), it calls getAsBusinessObjectHandler without checking the
		// handler kind.
		if (_where == null) {
			return	null;
		}
		else {
			return _where.getAsBusinessObjectHandler().getBusinessObject();
		}
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public	String			getReasonForChange			(final Context context) throws Exception {
		return	getWhy (context);
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public	String			getDuplicationString			(final Context context) throws Exception {
		return	getProposedOperation (context).getEvolutionName();
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	@Override
	public	List<IProposedActivity>			getActivites			(final Context context) throws Exception {
		return	new ArrayList<>(getInternalActivitiesList(context));
	}





	/**
	 * @deprecated
	 */
	@Deprecated
	public	void							setStatusAs			(final Context context, final String newStatus) throws Exception {
		// The status text is translated with XProposedStatus.translateFromString and then goes
		// through the full setProposedStatus path.
		setProposedStatus(context, XProposedStatus.translateFromString(newStatus));
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public	void							setStatusAs			(final Context context, final IProposedActivity.ProposedActivityStatus newStatus) throws Exception {
		setProposedStatus(context, XProposedStatus.translateFromOldEnum(newStatus));
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public	IProposedActivity createModifyActivity			(final Context context, final int duplicationID, final IBusinessObjectOrRelationshipObject relatedEnoviaObjectId, final Map<String, String> attributes, final String reasonForChange, final List<IBusinessObjectOrRelationshipObject> relatedEnoviaObjectIdList, final IProposedActivity.FlowDown isFlowDown) throws Exception {

		// Wraps the single related object, as a business object or else a relationship, into the
		// argument list, and creates the activity with an empty comment and no related reason
		// objects.
		final List<IOperationArgument>	argumentsList	= new ArrayList<>();

		if (relatedEnoviaObjectId.getArgumentAsBusinessObject() != null) {
			argumentsList.add(new ProposedActivityArgument(relatedEnoviaObjectId.getArgumentAsBusinessObject()));
		}
		else if (relatedEnoviaObjectId.getArgumentAsRelationship() != null){
			argumentsList.add(new ProposedActivityArgument(relatedEnoviaObjectId.getArgumentAsRelationship()));
		}

		/**
		 * isFlowDown is lost at that point
		 */

		return	createModifyActivity(context, duplicationID, argumentsList, "", null);
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public	IProposedActivity createChangeStatusActivity		(final Context context, final int duplicationID, final BusinessObject anObject, final String newState, final String targetPolicy, final List<IBusinessObjectOrRelationshipObject> relatedEnoviaObjectidList, final IProposedActivity.FlowDown isFlowDown)
	throws Exception {
		// The state name is matched case-insensitively against "Release" and "Obsolete"; any other
		// value throws "Unknown Status".
		if ( newState.equalsIgnoreCase("Release") ) {
			return	createChangeStatusReleaseActivity(context, duplicationID, "", null);
		}
		else if ( newState.equalsIgnoreCase("Obsolete")  ) {
				return	createChangeStatusObsoleteActivity(context, duplicationID, "", null);
		}

		throw new Exception("Unknown Status");
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public	void							setProposedChangeAsNewVersion		(final Context context, final String aTargetRevision) throws ChangeActionException, MatrixException, Exception {
		setProposedChangeAsNewMajorVersion(context, aTargetRevision);
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public	void							setAutomationPerformed					(final Context	aContext) throws Exception {

		// A null status means only the automation flag is set, and no status is written.
		setAutomationPerformed(aContext, null);
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	@Override
	public List<IResolution> getConnectedResolutions(final Context context) throws Exception {
		// Reloads, then keeps only the resolutions that are not external pointers.
		return	new ArrayList<>(getInternalConnectedResolutions(context).stream().filter(ex->ex.isExternalPointer() == false).toList());
	}



}

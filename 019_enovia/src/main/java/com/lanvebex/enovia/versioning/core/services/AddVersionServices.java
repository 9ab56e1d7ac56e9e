package com.lanvebex.enovia.versioning.core.services;

import com.lanvebex.enovia.versioning.core.batch.ENOVersioningBatchCloneRevise;
import com.lanvebex.enovia.versioning.core.batch.ENOVersioningBatchRead;
import com.lanvebex.enovia.versioning.core.batch.ENOVersioningRequestProcessor;
import com.lanvebex.enovia.versioning.core.env.Flags;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.handler.DataTag;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.kernel.ContentBO;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningRelationship;
import com.lanvebex.enovia.versioning.core.requests.AddVersionRequest;
import com.lanvebex.enovia.versioning.core.requests.CommonVersionRequest.EventOperation;
import com.lanvebex.enovia.versioning.core.requests.ReplaceObjectRequest;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningChangeServices;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningPathServices;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningVPLMSTMultiDisciplineServices;
import com.lanvebex.enovia.versioning.core.util.Selectable;
import com.lanvebex.enovia.versioning.core.util.Trace;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemMinor;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.interfaces.IRequestAddVersion;
import com.lanvebex.enovia.versioning.interfaces.IRequestReplaceObject;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions.ENOVersioningAuthoringOption;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions.ENOVersioningFormatOption;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.federated_search.utils.StringUtils;
import com.lanvebex.i3dx.lwc.LWCEvent;
import com.lanvebex.i3dx.lwc.LWCServices;
import com.calnera.json.JSONObject;
import com.lanvebex.lifecycle.factory.ENOLifecycleBusinessLogicServicesFactory;
import com.lanvebex.lifecycle.itf.CompletionData;
import com.lanvebex.lifecycle.itf.CompletionObject;
import com.lanvebex.lifecycle.itf.ENOLifecycleBusinessLogicServicesAtCloningItf;
import com.lanvebex.lifecycle.itf.LifecycleExtensionServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipQueryParams;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class AddVersionServices {

	private static final String POST_PROCESS_INPUT = "Input";
	private static final String POST_PROCESS_COMMAND = "Command";
	private static final String POST_PROCESS_RESULT = "result";
	private static final String POST_PROCESS_FAILURE = "failure";

	public static final String OPERATION_NEW_BRANCH = "NewEvolution";
	public static final String OPERATION_DUPLICATE = "None";

	private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

	private ENOVersioningCache _cache = null;

	public AddVersionServices(ENOVersioningCache cache) {
		_cache = cache;
	}

	/**
	 * The central API of Add Versioning
	 *
	 * @param context
	 * @param iOptions
	 * @param iRequests
	 * @param iRepObjRequest
	 * @throws ENOVersioningException
	 */
	public void addVersions(final Context context, final ENOVersioningOptions iOptions,
			Map<String, IRequestAddVersion> iRequests, Map<String, IRequestReplaceObject> iRepObjRequest)
					throws ENOVersioningException {
		final long addVersionsStartTime = Literals.setOperationStart("ADDVERSIONS");

		// Activate the post treatments when the flag requires it
		if (Flags.NLV_CALL_POSTPROCESS)
			iOptions.setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_POST_TREATMENT, true);

		if (_log.isTraceEnabled()) {
			_log.trace("--> ENOVersioningAddVersionServices::addVersions()");
			_log.trace("    * Output options:\n{}", iOptions.toString());
			_log.trace("    * Transaction status: {}", ENOVersioningItemVersionServices.DisplayTransactionState(context));

			// TODO We should use BufferToRead with Requests...
			_log.trace(
					"+ Global options:\n"
							+ "\t * Keep configuration: {} \n"
							+ "\t * Post-treatment activation: {} \n"
							+ "\t * Initialization BL on inputs: {}",
					iOptions.getAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_CONFIGURATION),
					iOptions.getAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_POST_TREATMENT),
					iOptions.getAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_INITIALIZATION_BL));

			_log.trace("INFO:Transaction in addVersions (1): {}",
					ENOVersioningItemVersionServices.DisplayTransactionState(context));
		}

		// Initialization
		// FIXME: Try to get rid of potential null pointers
		Map<String, IRequestAddVersion> addRequestMap = iRequests;

		Map<String, IRequestReplaceObject> repObjRequestMap = iRepObjRequest;

		Set<String> physicalIdsToAnalyze = new HashSet<String>();

		final List<AddVersionRequest> addRequestList = setCopyfrom(addRequestMap);

		if (_log.isTraceEnabled()) {
			for (final AddVersionRequest lAddRequest : addRequestList) {
				_log.trace("{}", lAddRequest.toString());
			}
		}

		// considering the open with physical ids approach, compute Options and relevant
		// information.
		boolean isNative = bulkinit(context, addRequestMap, iOptions, physicalIdsToAnalyze);

		// Check that requests are initialized
		ENOVersioningRequestProcessor.checkStatuses(addRequestList);

		int nbRepObjSelf = 0;
		for (final Entry<String, IRequestReplaceObject> iter : repObjRequestMap.entrySet()) {
			final String copyFromId = iter.getKey();
			final ReplaceObjectRequest lrep = (ReplaceObjectRequest) iter.getValue();
			lrep.reset();
			lrep.validate(context);
			final String sourceId = lrep.getSourceId();

			if (_log.isTraceEnabled())
				_log.trace(" {}: ==> Replace request: {}", nbRepObjSelf++, lrep.toString());

			physicalIdsToAnalyze.add(sourceId);
		}

		ENOVersioningRequestProcessor.checkStatuses(repObjRequestMap);

		if (_log.isTraceEnabled())
			_log.trace("INFO:Transaction in addVersions (2): {}",
					ENOVersioningItemVersionServices.DisplayTransactionState(context));

		// Setting the flag to prevent future intent computation
		_cache.setForbidIntents(context);

		final int nbInitialRequest = addRequestMap.size();
		final long handlerSetupStartTime = Literals.setOperationStart("HANDLERS");
		final ENOVersioningBatchRead readCloneHelper = new ENOVersioningBatchRead(_cache);

		readCloneHelper.loadBOs(context, new StringList(physicalIdsToAnalyze.toArray(new String[0])), Selectable.FACTORY);

		// Objects can be non present whereas it's degraded mode
		for (Entry<String, IRequestAddVersion> iter : iRequests.entrySet()) {
			final AddVersionRequest rq = (AddVersionRequest) iter.getValue();
			String copyFromId = iter.getKey();

			if ('R' == rq.getType())
				continue;

			// TODO improve this setError to be only a warning, need to set mainId to null
			// in context to avoid the creation of the new version

			rq.checkOrSetError(context, _cache.getContentBO(copyFromId));
		}

		ENOVersioningRequestProcessor.checkStatuses(iRequests);

		for (Entry<String, IRequestReplaceObject> iter : repObjRequestMap.entrySet()) {
			String copyFromId = iter.getKey();
			final ReplaceObjectRequest rq = (ReplaceObjectRequest) iter.getValue();

			rq.checkOrSetError(context, _cache.getContentBO(copyFromId));
		}

		ENOVersioningRequestProcessor.checkStatuses(iRequests);

		// Gather all factories needed to process the add versions/replace object
		final Map<String, ENOVersioningItemVersionHandlerFactory> factoryMap = new HashMap<String, ENOVersioningItemVersionHandlerFactory>();
		ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactories(context, _cache, physicalIdsToAnalyze,
				factoryMap);

		if (_log.isDebugEnabled())
			Literals.setOperationEnd("HANDLERS", handlerSetupStartTime, physicalIdsToAnalyze.size());

		if (_log.isTraceEnabled()) {
			_log.trace(" . Number of initial add version requests: {}", nbInitialRequest);
			_log.trace("INFO:Transaction in addVersions (3): {}",
					ENOVersioningItemVersionServices.DisplayTransactionState(context));
		}

		// Call across all handlers for each add request the completion added primary
		// add request
		final ENOVersioningCompletion addRequestCompletion = new ENOVersioningCompletion(_cache);

		// Applicative completion of revise major with multiple parents.
		if (!isNative)
			addRequestCompletion.applicativeAddCompletion(context, addRequestMap, factoryMap);

		if (_log.isTraceEnabled()) {
			_log.trace(" . Quantity of Add Version Requests added during Applicative completion: {}",
					(addRequestMap.size() - nbInitialRequest));
			_log.trace("INFO:Transaction in addVersions (4): {}",
					ENOVersioningItemVersionServices.DisplayTransactionState(context));
		}

		// Call across all attached handlers for REVISE/MINOR REVISE/CLONE requests the
		// associated HostParent completion
		final int nbBeforeSystemCompletion = addRequestMap.size();
		physicalIdsToAnalyze = new HashSet<String>();

		for (Entry<String, IRequestAddVersion> iter : addRequestMap.entrySet()) {
			String copyFromId = iter.getKey();
			final AddVersionRequest rq = (AddVersionRequest) iter.getValue();

			if ('C' == rq.getReason() && ('B' == rq.getType() || 'M' == rq.getType())) {
				physicalIdsToAnalyze.add(copyFromId);
			}
		}

		readCloneHelper.loadBOs(context, new StringList(physicalIdsToAnalyze.toArray(new String[0])), Selectable.FACTORY);

		for (final Iterator<String> ite = physicalIdsToAnalyze.iterator(); ite.hasNext();) {
			String copyFromId = ite.next();
			final AddVersionRequest rq = (AddVersionRequest) iRequests.get(copyFromId);

			if ('B' != rq.getType())
				continue;

			rq.checkOrSetError(context, _cache.getContentBO(copyFromId));

		}

		ENOVersioningRequestProcessor.checkStatuses(iRequests);

		ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactories(context, _cache, physicalIdsToAnalyze,
				factoryMap);

		if (_log.isTraceEnabled())
			_log.trace("INFO:Transaction in addVersions (5): {}",
					ENOVersioningItemVersionServices.DisplayTransactionState(context));

		if (!addRequestMap.isEmpty())
			// Call across all handlers for each add request the completion added secondary
			// add request
			addRequestCompletion.systemAddCompletion(context, addRequestMap, factoryMap, iOptions);

		// Call across all attached handlers for REVISE/MINOR REVISE/CLONE requests the
		// associated Hosted completion
		physicalIdsToAnalyze.clear();

		for (Entry<String, IRequestAddVersion> iter : addRequestMap.entrySet()) {
			String copyFromId = iter.getKey();
			final AddVersionRequest rq = (AddVersionRequest) iter.getValue();

			if ('S' == rq.getReason() && ('B' == rq.getType() || 'M' == rq.getType())) {
				physicalIdsToAnalyze.add(copyFromId);
			}
		}

		readCloneHelper.loadBOs(context, new StringList(physicalIdsToAnalyze.toArray(new String[0])), Selectable.FACTORY);

		for (final Iterator<String> iterator = physicalIdsToAnalyze.iterator(); iterator.hasNext();) {
			String copyFromId = iterator.next();

			final AddVersionRequest rq = (AddVersionRequest) iRequests.get(copyFromId);

			if ('B' != rq.getType())
				continue;

			rq.checkOrSetError(context, _cache.getContentBO(copyFromId));

		}
		ENOVersioningRequestProcessor.checkStatuses(iRequests);

		ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactories(context, _cache, physicalIdsToAnalyze,
				factoryMap);

		if (_log.isTraceEnabled()) {
			_log.trace(" . Quantity of Add Version Requests added during System completion: {}",
					(addRequestMap.size() - nbBeforeSystemCompletion));
			_log.trace("INFO:Transaction in addVersions (6): {}",
					ENOVersioningItemVersionServices.DisplayTransactionState(context));
		}

		if (!repObjRequestMap.isEmpty()) {
			int nbSystemRepObjRequestAdded = addRequestCompletion.systemReplaceCompletion(context, repObjRequestMap,
					factoryMap);
			_log.trace(" . Quantity of Replace request added during System completion: {}", nbSystemRepObjRequestAdded);
		}

		// Get potential handlers from AddRequest for secondary completion for
		// Replace Object
		physicalIdsToAnalyze.clear();

		for (Entry<String, IRequestReplaceObject> lRepRq : repObjRequestMap.entrySet()) {
			String keyId = lRepRq.getKey();
			final ReplaceObjectRequest lRepObjRequest = (ReplaceObjectRequest) lRepRq.getValue();

			if ('S' == lRepObjRequest.getReason() && ('B' == lRepObjRequest.getType() || 'M' == lRepObjRequest.getType())) {
				physicalIdsToAnalyze.add(keyId);
			}
		}

		readCloneHelper.loadBOs(context, new StringList(physicalIdsToAnalyze.toArray(new String[0])), Selectable.FACTORY);

		for (final Iterator<String> iterator = physicalIdsToAnalyze.iterator(); iterator.hasNext();) {
			String lCopyFromId = iterator.next();

			final ReplaceObjectRequest lRepObjRequest = (ReplaceObjectRequest) repObjRequestMap.get(lCopyFromId);

			if ('B' != lRepObjRequest.getType())
				continue;

			lRepObjRequest.checkOrSetError(context, _cache.getContentBO(lCopyFromId));

		}

		ENOVersioningRequestProcessor.checkStatuses(iRequests);

		ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactories(context, _cache, physicalIdsToAnalyze,
				factoryMap);

		if (_log.isTraceEnabled())
			_log.trace("INFO:Transaction in addVersions (7): {}",
					ENOVersioningItemVersionServices.DisplayTransactionState(context));

		// Loop to verify and process the content of input requests
		ENOVersioningBatchCloneRevise iBatchCloneRevise = new ENOVersioningBatchCloneRevise(_cache);

		int requestProcessed = 0;

		final Map<String, List<String>> newEvolutionIdsByPrefix = new HashMap<String, List<String>>();
		final Map<String, List<String>> duplicateIdsByPrefix = new HashMap<String, List<String>>();

		final List<ENOVersioningItemVersionHandlerAuthoring> iRequestHandlers = new ArrayList<ENOVersioningItemVersionHandlerAuthoring>();
		final HashSet<String> branchesUpdated = new HashSet<String>();

		final Map<String, Integer> typeToNumberOfIdToReserve = new HashMap<String, Integer>();

		for (Entry<String, IRequestAddVersion> iter : addRequestMap.entrySet()) {
			final AddVersionRequest rq = (AddVersionRequest) iter.getValue();
			final String copyFromId = rq.getCopyFromId();
			final String leastAncestorId = rq.getMainAddVersionId();
			final ENOVersioningSemanticRelationType mainIntent = rq.getMainAddVersionIntent();
			final char rqType = rq.getType();

			if (_log.isTraceEnabled()) {
				_log.trace(" {}: Copy id: {} / Type: {} ==> Main intent: {} / Ancestor id: {} ",
						requestProcessed++, copyFromId, rqType, mainIntent, leastAncestorId);
			}

			rq.checkPreConditions(context);

			if (!rq.isOKStatus())
				continue;

			if (rqType == 'B' || rqType == 'M') {
				// Object
				final ENOVersioningItemVersionHandlerFactory factory = factoryMap
						.get(leastAncestorId.replaceFirst("bid:", "branch:"));

				if (factory == null) {
					throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.HandlerUndefined",
							new String[] { leastAncestorId });
				}

				final ENOVersioningItemVersionHandlerAuthoring handler = factory.createAuthoringHandler(copyFromId);

				// Set the Revise request for handler
				handler.setVersionRequest(rq);

				handler.addVersionPreProcess(context, iOptions);

				if (!rq.isOKStatus())
					continue;

				// TODO: for SPIN-OFF and DUPLICATE, maybe some checks to verify that configured
				// object is devoid of paths/used as instance/...
				_log.trace(" . With intent: {}", mainIntent);
				handler.getPrimaryVersionForAutonaming(context, true);
				handler.checkEvolutionIntegrity(context, branchesUpdated);
				if (!rq.isOKStatus())
					continue;

				iRequestHandlers.add(handler);
				iBatchCloneRevise.add(copyFromId, handler);

				if (iOptions.getAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_INITIALIZATION_BL)
						|| rq.getReason() != 'R') {
					String mapkey = rq.getDuplicationString();
					if (mapkey == null)
						mapkey = iOptions.getPrefix();

					switch (rq.getInitMode()) {
					case 1:
						if (factory.isIRPC())
							addObjectIdToDuplicate(mapkey, copyFromId, newEvolutionIdsByPrefix);
						else
							addObjectIdToDuplicate(mapkey, copyFromId, duplicateIdsByPrefix);
						break;
					case 2:
						if (rqType == 'B' || rqType == 'M')
							addObjectIdToDuplicate(mapkey, copyFromId, duplicateIdsByPrefix);
						break;
					default:
						break;
					}
				}
				// Count the versions per type to reserve the ids from MajorId

				String type = handler.getVersionType();
				if (typeToNumberOfIdToReserve.containsKey(type) == false) {
					typeToNumberOfIdToReserve.put(type, 0);
				}
				int temporary = typeToNumberOfIdToReserve.get(type);
				typeToNumberOfIdToReserve.put(type, ++temporary);

			}
			rq.toAttributeList(context, _cache.getFormatConvertor(context));

		}

		ENOVersioningRequestProcessor.checkStatuses(addRequestMap);

		if (_log.isTraceEnabled())
			_log.trace("INFO:Transaction in addVersions (8): {}",
					ENOVersioningItemVersionServices.DisplayTransactionState(context));

		if (iBatchCloneRevise.hasMajMinRevise())
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.AddVersionError");

		// Initialize cloned objects with Business Logic
		if (_log.isTraceEnabled())
			_log.trace("+++ Before Clone/Revise  ==> {}",
					ENOVersioningItemVersionServices.DisplayTransactionState(context));

		// invoke OOTB batches
		if (newEvolutionIdsByPrefix.isEmpty() && duplicateIdsByPrefix.isEmpty()) {
			_log.trace(" . No NEW/DUPLICATE thus no initialization BLs needed");
		} else {
			// Here we reserve our objects
			ENOVersioningVPLMSTMultiDisciplineServices iReserveId = new ENOVersioningVPLMSTMultiDisciplineServices();

			iReserveId.reserveIds(context, typeToNumberOfIdToReserve);

			Map<String, AttributeList> clonedObjectAttrList = new HashMap<String, AttributeList>();

			// invoke OOTB batches
			try {
				if (_log.isTraceEnabled())
					_log.trace("INFO:Transaction in addVersions (9a): {}",
							ENOVersioningItemVersionServices.DisplayTransactionState(context));

				ENOLifecycleBusinessLogicServicesAtCloningItf businessLogicServices = ENOLifecycleBusinessLogicServicesFactory
						.getBusinessLogicServices();

				if (!newEvolutionIdsByPrefix.isEmpty()) {
					_log.trace(" . Run Initialization BLs with NewEvolution");

					for (final Entry<String, List<String>> iter : newEvolutionIdsByPrefix.entrySet()) {
						final String mapKey = iter.getKey();
						final List<String> objectIdList = iter.getValue();
						_log.trace(" . For NEW and with prefix <{}>: {} object(s) to managed", mapKey,
								objectIdList.size());
						_log.trace(" . List of IDs : {}", objectIdList.toString());

						// check whether object is Iteration-MIB. Tag the Iteration Proxy-Version URL
						// in lieu of id when invoking BL
						for (int index = 0; index < objectIdList.size(); index++) {
							String id = objectIdList.get(index);
							ContentBO contentBO = _cache.getContentBO(id);
							if (contentBO.tags.contains(DataTag.MIBIteration)) {
								_log.trace("Content URL: : {}", contentBO.getProxyVersion().getGoodContentUrl());
								objectIdList.set(index, contentBO.getProxyVersion().getGoodContentUrl());
							}
						}
						businessLogicServices.initializeClones(context, mapKey, OPERATION_NEW_BRANCH, objectIdList,
								clonedObjectAttrList);
					}

					if (_log.isTraceEnabled())
						_log.trace("INFO:Transaction in addVersions (9b): {}",
								ENOVersioningItemVersionServices.DisplayTransactionState(context));

				}

				// TODO To Get rid of this listerai and group things
				if (!duplicateIdsByPrefix.isEmpty()) {
					_log.trace(" . Run Initialization BLs with None");

					for (final Entry<String, List<String>> iter : duplicateIdsByPrefix.entrySet()) {
						final String mapKey = iter.getKey();
						final List<String> objectIdList = iter.getValue();
						_log.trace(" . For DUP and with prefix <{}>: {} object(s) to be managed", mapKey,
								objectIdList.size());
						_log.trace(" . List of IDs : {}", objectIdList.toString());

						// check whether object is Iteration-MIB. Tag the Iteration Proxy-Version URL
						// in lieu of id when invoking BL
						for (int index = 0; index < objectIdList.size(); index++) {
							String id = objectIdList.get(index);
							ContentBO contentBO = _cache.getContentBO(id);
							if (contentBO.tags.contains(DataTag.MIBIteration)) {
								_log.trace("Content URL: : {}", contentBO.getProxyVersion().getGoodContentUrl());
								objectIdList.set(index, contentBO.getProxyVersion().getGoodContentUrl());
							}
						}
						_log.trace(" . List of IDs after update : {}", objectIdList.toString());
						businessLogicServices.initializeClones(context, mapKey, OPERATION_DUPLICATE, objectIdList,
								clonedObjectAttrList);
					}
					if (_log.isTraceEnabled())
						_log.trace("INFO:Transaction in addVersions (9c): {}",
								ENOVersioningItemVersionServices.DisplayTransactionState(context));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			for (final ENOVersioningItemVersionHandlerAuthoring authoringHandler : iRequestHandlers) {
				final AddVersionRequest rq = authoringHandler.getAddVersionRequest();
				final String initVersionName = rq.getNewVersionLabel();
				String initPLMEntityName = null;

				final String tmpVersionId = authoringHandler.getSourceVersionId();
				final AttributeList attrList = clonedObjectAttrList.get(tmpVersionId);

				if (attrList == null) {
					// No changes done in the Business Logic: keep PLMEntity POV attrs !
					if (_log.isTraceEnabled()) {
						switch (rq.getInitMode()) {
						case 2:
							_log.trace(" For object {}, None initialization BL does not set any attributes",
									tmpVersionId);
							break;
						case 1:
							_log.trace(" For object {}, NewEvolution initialization BL does not set any attributes",
									tmpVersionId);
							break;
						}
					}
				} else {
					int nbAttrs = attrList.size() - 1;
					_log.trace(" . For {} attribute(s) to be set following Initialization BL:", nbAttrs);

					// TODO: Check attribute read-only and hidden ?
					// TODO: What to do with Owner ? And other attributes ?
					// TODO: What if "type clash" versus live schema ?
					// TODO: Do we need an additional SETting ?
					for (; nbAttrs >= 0; nbAttrs--) {
						Attribute iAttribute = (Attribute) attrList.get(nbAttrs);

						// FIXME: workaround of a bug sending a null attribute
						if (iAttribute == null) {
							attrList.remove(nbAttrs);
							continue;
						}

						final String attrName = iAttribute.getName();

						if (_log.isTraceEnabled()) {
							_log.trace("   {}: {}->{} ({})", nbAttrs, attrName, iAttribute.getValue(),
									iAttribute.getAttributeType());
						}

						if (attrName.equals("name")) {
							// Auto-naming is encapsulated
							// Only take into account value set inside Business logic
							initPLMEntityName = iAttribute.getValue();

							// Remove PLMEntity.V_name as value cannot be set directly (managed by pattern).
							attrList.remove(nbAttrs);
						} else {
							if (attrName.equals("PLMEntity.PLM_ExternalID")) {
								// Spec New version label : Priority to Option NewVersionLabel > Business
								// logic> Convention name

								// Get the object name provided by BL
								if (null == initPLMEntityName) {
									initPLMEntityName = iAttribute.getValue();
								}

								// if sets label value to specific one
								if (null != initVersionName && !initVersionName.isEmpty()) {
									iAttribute.setValue(initVersionName);
								}

							} else {
								// Check if the datas set by the BL are set by the caller
								if (rq.isAttributeValueSet(attrName)) {
									// Value set by caller: ignore BL modification
									attrList.remove(nbAttrs);
								} else {
									// TODO : Double-check that ENOPLMFormatConvertor_mxJPO is updating with the
									// same pattern
									final ENOVersioningAttributeRequest attr = rq.getAttributeRequest(context, attrName);

									attr.setAttributeValue(
											new ENOVersioningAttribute(attrName, iAttribute.getType(), iAttribute.getValue()));
									// Set the attribute as coming from BL, so it cannot be overriden
									attr.setForBusinessLogic(true);
								}
							}
						}
					}
					rq.addAttributes(attrList);
				}

				// Force name attribute if needed.
				if (initVersionName == null && initPLMEntityName != null) {
					// FIXME: set the POV name to the attribute provided by the user ??? Not
					// sure.... ==> it may be not the pattern.
					// May have some side effect, but potentially the pattern of second Create can
					// be to generate a "new Name" instead of a Canceled one ?
					// Need to fix this policy between BL and Name !
					rq.setNewVersionLabel(initPLMEntityName);
					_log.trace(
							"  * Case of NEW, DUPLICATE or SPIN-OFF without any other intent(s) ==> name set to {} based Initialization BL",
							initPLMEntityName);
				}
			}
		}

		if (_log.isTraceEnabled())
			_log.trace("INFO:Transaction in addVersions (10): {}",
					ENOVersioningItemVersionServices.DisplayTransactionState(context));

		for (final ENOVersioningItemVersionHandlerAuthoring iaVersionHandler : iRequestHandlers) {
			// Get Prefix for last digits
			iaVersionHandler.computeNewVersionLabel(context, iOptions.getPrefix());
			if (!iaVersionHandler.getAddVersionRequest().isOKStatus())
				continue;
			iaVersionHandler.addVersionPrepareClone(context, iOptions);
		}

		ENOVersioningRequestProcessor.checkStatuses(addRequestMap);

		if (_log.isTraceEnabled())
			_log.trace("INFO:Transaction in addVersions (11): {}",
					ENOVersioningItemVersionServices.DisplayTransactionState(context));

		iBatchCloneRevise.execute(context, iOptions, addRequestMap);

		// invoke new business logic specific to legacy duplication operations

		if (_log.isTraceEnabled())
			_log.trace("[DEBUG] Native Mode ? : {}",
					((AddVersionRequest) addRequestMap.values().iterator().next()).isNative());
		if (Flags.LEGACYBL_ENABLED(context, _cache)
				&& ((AddVersionRequest) addRequestMap.values().iterator().next()).isNative()) {

			for (Entry<String, IRequestAddVersion> iter : addRequestMap.entrySet()) {
				final AddVersionRequest rq = (AddVersionRequest) iter.getValue();
				final String copyFromId = iter.getKey();

				_log.trace("[DEBUG] Physical Id {}", copyFromId);

				Map<String, ENOVersioningSemanticRelationType> versionIntentsMap = rq.getVersionIntents();

				if (null == versionIntentsMap || versionIntentsMap.isEmpty()) {
					continue;
				} else {
					for (final Entry<String, ENOVersioningSemanticRelationType> iter1 : versionIntentsMap.entrySet()) {

						ENOVersioningSemanticRelationType entry2 = iter1.getValue();
						_log.trace("[DEBUG] Intent :: ({})", entry2);
						if (ENOVersioningSemanticRelationType.DUPLICATE == entry2) {
							// invoke new business logic
							ENOVersioningItemVersionHandlerAuthoring.invokeNewVersionCloneBL(context, copyFromId, rq,
									"PLMActionClone", iOptions);
						}
						else {
							ENOVersioningItemVersionHandlerAuthoring.invokeNewVersionCloneBL(context, copyFromId, rq,
									"PLMActionNewVersion", iOptions);
						}
					}
				}
			}

		}
		if (_log.isTraceEnabled())
			_log.trace("INFO:Transaction in addVersions (12): {}",
					ENOVersioningItemVersionServices.DisplayTransactionState(context));

		ENOVersioningRequestProcessor.checkStatuses(addRequestMap);

		iBatchCloneRevise.manageConfigurationInformation(context, addRequestMap,
				iOptions.getAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_CONFIGURATION));

		boolean hasCADObject = false;

		final long addPostProcessStartTime = Literals.setOperationStart("ADD_POST_PROCESS");

		for (final ENOVersioningItemVersionHandlerAuthoring iaVersionHandler : iRequestHandlers) {
			iaVersionHandler.addVersionPostProcess(context, iOptions);
			if (iaVersionHandler.isCADObject())
				hasCADObject = true;
		}

		ENOVersioningRequestProcessor.checkStatuses(addRequestMap);

		if (_log.isDebugEnabled())
			Literals.setOperationEnd("ADD_POST_PROCESS", addPostProcessStartTime, iRequests.size());

		// Trigger the "Under Changes" event for add versions if :
		// - the requests are not native
		// - or if the "Change Id" option is valued in the the context
		if (!isNative || (context.getCustomData("Change Id") != null)) {
			final long logEventsStartTime = Literals.setOperationStart("LOGEVENT");
			LogReviseEvents(context, iRequests);
			if (_log.isDebugEnabled())
				Literals.setOperationEnd("LOGEVENT", logEventsStartTime, iRequests.size());
		}

		ENOVersioningChangeServices changeService = new ENOVersioningChangeServices(_cache);
		changeService.logEdgeCreated(context);

		_log.trace(" . Quantity of Add version requests added during Clone completion: {} / CAD object(s): {}",
				(addRequestMap.size() - nbBeforeSystemCompletion), hasCADObject);

		if (_log.isTraceEnabled())
			_log.trace("INFO:Transaction in addVersions (13): {}",
					ENOVersioningItemVersionServices.DisplayTransactionState(context));

		// Sub-clause based rerouting !
		iBatchCloneRevise.rerouteOperations(context, iOptions, addRequestMap, repObjRequestMap);

		if (1 < iBatchCloneRevise.dataGenStacks.size()) {
			reroutePaths(context, addRequestMap);
		}

		// Set the attributes on the Add Request
		setAttributesOnAddRequestEngine(context, iOptions, addRequestMap);

		if (_log.isTraceEnabled())
			_log.trace("INFO:Transaction in addVersions (14): {}",
					ENOVersioningItemVersionServices.DisplayTransactionState(context));

		// Clean the updated branch ID in cache.
		_cache.clearBranchIdInCache();

		// Final applicative POST process

		final boolean hasPostTreatment = iOptions
				.getAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_POST_TREATMENT);

		if (hasPostTreatment && hasCADObject) {
			this.applicativePostProcess(context, iOptions, addRequestMap);
		}

		final Map<String, IVersioningPostTreatment> postTreatMap = _cache.getPostTreatments();

		if (postTreatMap != null && !postTreatMap.isEmpty()) {
			for (Entry<String, IVersioningPostTreatment> iter : postTreatMap.entrySet()) {
				_log.trace(" ==> Post-treatment: {}", iter.getKey());
				final IVersioningPostTreatment postTreatment = iter.getValue();
				postTreatment.addVersionPostProcess(context, _cache, iOptions, iRequests, iRepObjRequest);
			}
		}

		Map<String, IRequestAddVersion> oAddRequests = addRequestMap;
		Map<String, IRequestReplaceObject> oRepObjRequests = repObjRequestMap;

		if (_log.isDebugEnabled())
			Literals.setOperationEnd("ADDVERSIONS", addVersionsStartTime, oAddRequests.size());

		if (_log.isTraceEnabled()) {
			for (Entry<String, IRequestAddVersion> iter : addRequestMap.entrySet()) {
				final AddVersionRequest rq = (AddVersionRequest) iter.getValue();

				_log.trace("{}", rq.toString());
			}

			_log.trace("<-- ENOVersioningAddVersionServices::addVersions()\n" + "    * Transaction status: {}",
					ENOVersioningItemVersionServices.DisplayTransactionState(context));
		}
	}

	public List<AddVersionRequest> setCopyfrom(final Map<String, ? super AddVersionRequest> iRequests) {
		final AddVersionRequest bestKeyRequest = (AddVersionRequest) iRequests.get(null);
		if (null != bestKeyRequest) {
			final String copyFromId = bestKeyRequest.getCopyFromId();
			if (null != copyFromId && !copyFromId.isEmpty()) {
				iRequests.put(copyFromId, bestKeyRequest);
			}
			iRequests.remove(null);
		}

		final AddVersionRequest betterKeyRequest = (AddVersionRequest) iRequests.get("");
		if (null != betterKeyRequest) {
			final String copyFromId = betterKeyRequest.getCopyFromId();
			if (null != copyFromId && !copyFromId.isEmpty()) {
				iRequests.put(copyFromId, betterKeyRequest);
			}
			iRequests.remove("");
		}

		for (final Entry<String, ? super AddVersionRequest> requestEntry : iRequests.entrySet()) {
			final String keyId = requestEntry.getKey();
			final AddVersionRequest request = (AddVersionRequest) requestEntry.getValue();
			final char requestType = request.getType();
			if (requestType != 'R') {
				request.reset();
				request.setCopyFromId(keyId);
			}
		}

		return new ArrayList<AddVersionRequest>((Collection<AddVersionRequest>) (Collection<?>) iRequests.values());

	}

	/**
	 * Validates the requests, merges their options into the global ones and collects
	 * the ids needing a handler factory.
	 *
	 * @param context
	 * @param iRequests
	 * @param iOptions
	 * @param physicalIdsToAnalyze
	 * @return true if a native request was found
	 */
	private boolean bulkinit(final Context context, final Map<String, ? super AddVersionRequest> iRequests,
			ENOVersioningOptions iOptions, Set<String> physicalIdsToAnalyze) {

		boolean pStudyEnable = Flags.PSTUDY_ENABLED(context);
		int isOpeningBoids = 0;

		// prepare an additional set a relationship requests to set values on missing
		// add version requests on relationship
		Map<String, AddVersionRequest> addRequestOnRel = new HashMap<String, AddVersionRequest>();

		// bulkinit of Revise/checkin
		for (Entry<String, ? super AddVersionRequest> requestEntry : iRequests.entrySet()) {
			final AddVersionRequest request = (AddVersionRequest) requestEntry.getValue();

			final char requestType = request.getType();

			if (requestType == 'R') {
				continue;
			}

			// remember whether any request is native
			isOpeningBoids = ((isOpeningBoids != 0) || (request.isNative())) ? 1 : 0;

			// get attributes from physical ids, as on addrequests set log ids or info
			request.validate(context);

			// Convert PSTUDY if EDU mode
			if (!pStudyEnable)
				request.convertPSTUDY();

			// Computation and display of main add version intent
			request.computeMainIntent(context, iOptions, _cache);
			// Check for undefined attributes
			request.checkAttrNameCode(context, iOptions);

			// reconcile Options if needed for iteration.
			ENOVersioningOptions currentOptions = request.getCurrentOptions();

			if (null != currentOptions) {
				// for configuration, disable if ever disabled once
				if (currentOptions.isAuthoringOptionValueSet(ENOVersioningAuthoringOption.WITH_CONFIGURATION)
						&& !currentOptions.getAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_CONFIGURATION)) {
					iOptions.setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_CONFIGURATION, false);
				}

				// for post-process, current implementation is to enable if ever enabled once
				if (currentOptions.isAuthoringOptionValueSet(ENOVersioningAuthoringOption.WITH_POST_TREATMENT)
						&& currentOptions.getAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_POST_TREATMENT)) {
					iOptions.setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_POST_TREATMENT, true);
				}
			}

			// Add relTypesOutSubclauses in AddVersionRequests to iOptions
			iOptions.addRelTypesOutSubclauses(request.getTypesOutSubclauses());

			// FIXME ? Do we really need to add every composee to exclude in ioptions is
			// done? Or is iOptions.iExcludeComposeeTypes is better?
			iOptions.addComposeeTypesToExclude(request.getComposeeTypesToExclude());
			_log.trace("iOptions.getComposeeTypesToExclude size: {}", iOptions.getComposeeTypesToExclude().size());

			if (null != request.getRelsToDuplicate()) {
				iOptions.setPartialClone();
				for (final String prop : request.getRelsToDuplicate()) {
					if (!iRequests.containsKey(prop) && !addRequestOnRel.containsKey(prop)) {
						addRequestOnRel.put(prop, new AddVersionRequest(prop, null, 'R', 'R', request.getMainAddVersionIntent()));
						Trace.print("new addRequest for rel id : {} created from request id : {}", prop, requestEntry.getKey());
					}
				}
			}

			if (request.isReviseIntoFamily()) {
				String ancestor = request.getMainAddVersionId();

				// Adding leastAncestorId into iBufferId to compute an handler Factory
				_log.trace("adding copyfrom <{}> and ancestor <{}> to list to seek factories for",
						request.getCopyFromId(), ancestor);
				physicalIdsToAnalyze.add(ancestor);
			} else {
				// Adding copyfrom-id into iBufferId to compute an handler Factory
				_log.trace("adding copyfrom <{}> to list to seek factories for", request.getCopyFromId());
			}
			physicalIdsToAnalyze.add(request.getCopyFromId());
		}

		iRequests.putAll(addRequestOnRel);

		// add all id to cache and set attributes
		// batch update on rel id to load Attributes if needed

		try {
			if (!addRequestOnRel.isEmpty()) {

				Set<String> lRelIds = addRequestOnRel.keySet();
				StringList lSl = new StringList();
				lSl.add("physicalid");
				lSl.add("logicalid");
				lSl.add("type");
				ENOVersioningBatchRead readCloneHelper = new ENOVersioningBatchRead(_cache);
				readCloneHelper.loadRels(context, StringList.create(lRelIds), lSl, null);

				for (String keyId : lRelIds) {
					ENOVersioningRelationship relCache = _cache.getRelationshipFromCache(keyId);
					AddVersionRequest request = addRequestOnRel.get(keyId);
					String relType = relCache.getType();

					if (null != relType)
						request.putAttributeValue("type", (short) 1, relType);

					String relLogicalId = relCache.getLogicalId();

					if (null != relLogicalId)
						request.putAttributeValue("logicalid", (short) 1, relLogicalId);
				}
			}
		} catch (ENOVersioningException e) {
			for (AddVersionRequest request : addRequestOnRel.values()) {
				request.setError(context, e);
			}
		}

		isOpeningBoids = (isOpeningBoids != 0 || Flags.ODT_FORCE_OPENINGIDS) ? 1 : 0;

		Trace.print("isNative: {}", isOpeningBoids == 1);
		return (isOpeningBoids == 1); // true/false i.e the mode

	}

	private static void addObjectIdToDuplicate(final String iKey, final String iObjectId,
			final Map<String, List<String>> iObjectIdToBeDuplicatesByKeys) {
		List<String> oIds = null;

		if (iObjectIdToBeDuplicatesByKeys.containsKey(iKey)) {
			oIds = iObjectIdToBeDuplicatesByKeys.get(iKey);
		}

		if (oIds == null) {
			oIds = new ArrayList<String>();
			iObjectIdToBeDuplicatesByKeys.put(iKey, oIds);
		}

		oIds.add(iObjectId);
	}

	/**
	 * Final processing of revision of CAD data
	 *
	 * @param context
	 * @param iOptions
	 * @param iRequests
	 * @throws ENOVersioningException
	 */
	private void applicativePostProcess(final Context context, final ENOVersioningOptions iOptions,
			final Map<String, ? super AddVersionRequest> iRequests) throws ENOVersioningException {
		_log.trace("--> ENOVersioningAddVersionServices::applicativePostProcess()");

		boolean hasRevise = false;
		final CompletionObject iDataRevise = new CompletionObject();
		iDataRevise.setOrigin("Web");
		final Hashtable reviseHT = iDataRevise.getCompletionTable();

		boolean hasDuplicate = false;
		final CompletionObject iDataDuplicate = new CompletionObject();
		iDataDuplicate.setOrigin("Web");
		final Hashtable duplicateHT = iDataDuplicate.getCompletionTable();

		for (Entry<String, ? super AddVersionRequest> requestEntry : iRequests.entrySet()) {
			AddVersionRequest request = (AddVersionRequest) requestEntry.getValue();

			if (request.getType() != 'B') {
				continue;
			}

			// OnInstance Option is having precedence over OnCommand
			final ENOVersioningOptions currentOptions = request.getCurrentOptions();
			if (!ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_POST_TREATMENT,
					null, iOptions, currentOptions)) {
				continue;
			}

			// Add Version Request result
			final String iSourceVersionId = request.getCopyFromId();
			final String iTargetVersionId = request.getNewVersionId();

			_log.trace(" + sourcePID: {} targetPID: {}", iSourceVersionId, iTargetVersionId);

			// Fill in the first table with the source PID
			// Input parameter
			final CompletionData objData1 = new CompletionData();
			objData1.setObjectOrigin(POST_PROCESS_INPUT);

			// Fill in the second table with the target PID
			// Run-Command result parameter
			final CompletionData objData2 = new CompletionData();
			objData2.setObjectOrigin(POST_PROCESS_COMMAND);

			ArrayList<String> objSource = new ArrayList<String>();
			objSource.add(iSourceVersionId);

			objData2.setObjectSource(objSource);

			final ENOVersioningSemanticRelationType mainIntent = request.getMainAddVersionIntent();

			_log.trace("INTENT: {}", mainIntent);
			switch (mainIntent) {
			// for all duplication kinds of intent
			case DUPLICATE:
			case NEW:
			case SPINOFF:
			case FIX:
			case STUDY:
			case DERIVATIVE:
				_log.trace("case of DUPLICATE");
				hasDuplicate = true;
				duplicateHT.put(iSourceVersionId, objData1);
				duplicateHT.put(iTargetVersionId, objData2);
				break;

				// for versioning
			default:
				_log.trace("case of REVISE");
				hasRevise = true;
				reviseHT.put(iSourceVersionId, objData1);
				reviseHT.put(iTargetVersionId, objData2);
				break;
			}
		}

		try {
			// call the post processing with the two previous tables
			LifecycleExtensionServices lfcExt = LifecycleExtensionServices.getInstance();

			if (hasRevise) {
				final String eventName = "Revise";
				final JSONObject resultMap = lfcExt.callPostprocessing(context, eventName, true, iDataRevise);
				final Object result = resultMap.opt(POST_PROCESS_RESULT);

				if (null != result && !POST_PROCESS_FAILURE.equals(result)) {
					_log.trace("postprocess REVISE OK");
				} else {
					_log.trace("ERROR: postprocess on REVISE: " + result);
				}
			}

			if (hasDuplicate) {
				final String eventName = "Duplicate";
				final JSONObject resultMap = lfcExt.callPostprocessing(context, eventName, true, iDataDuplicate);
				final Object result = resultMap.opt(POST_PROCESS_RESULT);

				if (null != result && !POST_PROCESS_FAILURE.equals(result)) {
					_log.trace("postprocess DUPLICATE OK");
				} else {
					_log.trace("ERROR: postprocess on DUPLICATE: " + result);
				}
			}

		} catch (Exception ex) {
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.Completion",
					new String[] { ex.getMessage() });
		}

		_log.trace("<-- ENOVersioningAddVersionServices::applicativePostProcess()");
	}

	/**
	 * Adding Missing data in the simulation API to have Revise data parametered at
	 * the end (names, label)
	 *
	 * @param context
	 * @param options
	 * @param iRequests
	 * @throws ENOVersioningException
	 */
	private void setAttributesOnAddRequestEngine(final Context context, final ENOVersioningOptions options,
			final Map<String, ? super AddVersionRequest> iRequests) throws ENOVersioningException {
		_log.trace("--> ENOVersioningAddVersionServices::setAttributesOnAddRequestEngine({} Requests)", iRequests.size());

		boolean addExtraData = options.getFormatOptionValue(ENOVersioningFormatOption.WITH_ATTRIBUTES);

		final List<String> boIds = new ArrayList<String>();
		final List<String> relIds = new ArrayList<String>();
		final Map<String, AddVersionRequest> requestsMap = new HashMap<String, AddVersionRequest>();

		for (Entry<String, ? super AddVersionRequest> iter : iRequests.entrySet()) {
			final AddVersionRequest iRequest = (AddVersionRequest) iter.getValue();

			if (iRequest.getReason() == 'E') {
				// Only name is the issue and New Object/REL
				final String newVersionId = iRequest.getNewVersionId();

				if (newVersionId == null || newVersionId.isEmpty()) {
					// Invalid case ???
					continue;
				}

				requestsMap.put(newVersionId, iRequest);
				if (iRequest.getType() == 'B') {
					// The object presence is likely present
					final ENOVersioningVersionImpl newVersion = _cache.getVersionFromCache(newVersionId);

					if (newVersion == null || !newVersion.isLoaded()) {
						// anyway it should exist in DB
						boIds.add(newVersionId);
						continue;
					}

					String newType = newVersion.getType();
					String newLogicalId = newVersion.getLogicalId();
					String newMajorId = newVersion.getMajorId();

					iRequest.putAttributeValue("type", (short) 1, newType);
					iRequest.putAttributeValue("logicalid", (short) 6, newLogicalId);
					iRequest.putAttributeValue("majorid", (short) 6, newMajorId);

					if (addExtraData) {
						String newName = newVersion.getLabel();
						String newRevision = newVersion.getCode();
						String newPolicy = newVersion.getMaturity();
						String newId = newVersion.getVersionId();

						iRequest.putAttributeValue("name", (short) 1, newName);
						iRequest.putAttributeValue("revision", (short) 1, newRevision);
						iRequest.putAttributeValue("current", (short) 1, newPolicy);
						iRequest.putAttributeValue("versionid", (short) 6, newId);
					}

				} else {
					// Immediate direct allocation is not possible. That why we need on rel.
					relIds.add(newVersionId);
				}
			}
		}

		int nbObjects = boIds.size();

		if (nbObjects > 0) {
			_log.trace("--> {} objects to analyze", nbObjects);

			StringList selectables = ENOVersioningItemMinor.buildSelectableForVersionloading();
			selectables.add("physicalid");

			QueryIterator iterator = null;
			QueryParams params = QueryParams.getParams().setIds(new StringList(boIds)).setSelectStatements(selectables);

			try {
				iterator = params.exec(context);

				while (iterator.hasNext()) {
					final BusinessObjectWithSelect item = (BusinessObjectWithSelect) iterator.next();

					if (item == null)
						continue;

					final String newVersionId = (String) item.getSelectData("physicalid");

					AddVersionRequest addRequest = requestsMap.get(newVersionId);

					if (null == addRequest)
						continue;

					final String newType = (String) item.getSelectData("type");
					final String newLogicalId = (String) item.getSelectData("logicalid");
					final String newMajorId = (String) item.getSelectData("majorid");

					addRequest.putAttributeValue("type", (short) 1, newType);
					addRequest.putAttributeValue("logicalid", (short) 6, newLogicalId);
					addRequest.putAttributeValue("majorid", (short) 6, newMajorId);

					if (addExtraData) {
						String newName = (String) item.getSelectData("name");
						String newRevision = (String) item.getSelectData("revision");
						String newPolicy = (String) item.getSelectData("current");
						String newId = (String) item.getSelectData("versionid");

						addRequest.putAttributeValue("name", (short) 1, newName);
						addRequest.putAttributeValue("revision", (short) 1, newRevision);
						addRequest.putAttributeValue("current", (short) 1, newPolicy);
						addRequest.putAttributeValue("versionid", (short) 6, newId);
					}
				}
			} catch (MatrixException mex) {
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.QueryVersionAttrs", mex);
			} finally {
				if (iterator != null)
					iterator.close();
			}
		}

		nbObjects = relIds.size();

		if (nbObjects > 0) {
			_log.trace("--> {} Relationships to analyze", nbObjects);

			StringList selectables = new StringList();
			selectables.add("physicalid");
			selectables.add("type");
			selectables.add("logicalid");
			selectables.add("majorid");

			if (addExtraData) {
				selectables.add("to.physicalid");
				selectables.add("from.physicalid");
			}

			RelationshipQueryIterator iterator = null;
			RelationshipQueryParams params = RelationshipQueryParams.getParams().setIds(new StringList(relIds))
					.setSelectStatements(selectables);

			try {
				iterator = params.exec(context);

				for (final Iterator<?> item = iterator.iterator(); item.hasNext();) {
					final RelationshipWithSelect iKRel = (RelationshipWithSelect) item.next();

					final String newId = iKRel.getSelectData("physicalid");

					final AddVersionRequest addRequest = requestsMap.get(newId);

					if (null == addRequest)
						continue;

					final String newType = (String) iKRel.getSelectData("type");
					final String newLogicalId = (String) iKRel.getSelectData("logicalid");
					final String newMajorId = (String) iKRel.getSelectData("majorid");

					addRequest.putAttributeValue("type", (short) 1, newType);
					addRequest.putAttributeValue("logicalid", (short) 6, newLogicalId);
					addRequest.putAttributeValue("majorid", (short) 6, newMajorId);

					if (addExtraData) {
						final String destPId = iKRel.getSelectData("to.physicalid");
						final String sourcePId = iKRel.getSelectData("from.physicalid");

						addRequest.putAttributeValue("to", (short) 1, destPId);
						addRequest.putAttributeValue("from", (short) 1, sourcePId);

						_log.trace(
								" ==> Check relationship {} type {} with FROM on {} and TO on {} / logicalId: {} / majorId {}",
								newId, newType, sourcePId, destPId, newLogicalId, newMajorId);
					} else {
						_log.trace(" ==> Check relationship {} type {} / logicalId: {} / majorId {}", newId, newType,
								newLogicalId, newMajorId);
					}
				}
			} catch (MatrixException mex) {
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.NoAccessToRelationship", mex);
			} finally {
				if (iterator != null)
					iterator.close();
			}
		}

		_log.trace(
				"<-- ENOVersioningAddVersionServices::setAttributesOnAddRequestEngine() --> BOs: {} / RELs: {}",
				boIds.size(), relIds.size());
	}

	/**
	 * Logs into the "Under Changes" LWC event stream the events related to the
	 * created versions:
	 *
	 * - if type B (Business Object): Create event on the new object with the source
	 * object as derivedFrom parameter, and a NewVersion, NewMinorVersion or Clone
	 * event on the source object.
	 *
	 * - if type R (Relationship): Create event on the new relationship with the
	 * source relationship as derivedFrom parameter, and a NewVersion,
	 * NewMinorVersion or Clone event on the source relationship. Owner and
	 * instance are set from the relationship ends when known.
	 *
	 * @param context
	 *            the context
	 * @param inRequests
	 *            the ReviseRequests
	 */
	private void LogReviseEvents(final Context context, final Map<String, IRequestAddVersion> inRequests)
			throws ENOVersioningException {
		_log.trace("--> ENOVersioningAddVersionServices::LogReviseEvents({} requests)", inRequests.size());

		final List<LWCEvent> allEvents = new ArrayList<LWCEvent>();
		String myCESTAMP = null;
		boolean classifiedFound = false;

		try {
			// check whether the transaction is active or not
			if (!context.isTransactionActive()) {
				_log.trace("<-- ENOVersioningAddVersionServices::LogReviseEvents(Transaction Inactive)");
				return;
			}

			myCESTAMP = context.getCEStamp();

			LWCServices.beginUserfact(context, "LogUnderAction", "");

			for (Entry<String, IRequestAddVersion> iter : inRequests.entrySet()) {
				final AddVersionRequest rq = (AddVersionRequest) iter.getValue();
				final String inputPhysicalId = rq.getCopyFromId();
				final String outputPhysicalId = rq.getNewVersionId();
				final EventOperation operation = rq.getExecutedOperation();

				_log.trace("+ Source: {} / Created: {} / Oper: {}", inputPhysicalId, outputPhysicalId,
						operation);

				if (operation == EventOperation.None)
					continue;

				switch (rq.getType()) {
				case 'B': {
					// Business Object Create event
					LWCEvent createEvent = new LWCEvent(outputPhysicalId, false, "Create", "");
					createEvent.setDerivedFromId(inputPhysicalId);
					allEvents.add(createEvent);

					// Business Object Clone event

					String eventName = null;

					switch (operation) {
					case ReviseMinor:
						eventName = "NewMinorVersion";
						break;

					case ReviseMajor:
					case Revise:
						eventName = "NewVersion";
						break;

					case Duplicate:
						eventName = "Clone";
						break;

					default:
						break;
					}

					if (eventName != null) {
						LWCEvent cloneEvent = new LWCEvent(inputPhysicalId, false, eventName, "");
						allEvents.add(cloneEvent);
					}
					break;
				}

				case 'R': {
					// Relationship Create event
					LWCEvent createEvent = new LWCEvent(outputPhysicalId, true, "Create", "");
					createEvent.setDerivedFromId(inputPhysicalId);
					ENOVersioningRelationship iKRel = _cache.getRelationshipFromCache(context, outputPhysicalId, false);
					if (iKRel != null) {
						createEvent.setOwnerId(iKRel.getObjectIdFrom());
						createEvent.setInstanceOf(iKRel.getObjectIdTo());
					}

					allEvents.add(createEvent);

					// Relationship Clone event

					String cloneName = null;

					switch (operation) {

					case ReviseMinor:
						cloneName = "NewMinorVersion";
						break;

					case ReviseMajor:
					case Revise:
						cloneName = "NewVersion";
						break;

					case Duplicate:
						cloneName = "Clone";
						break;

					default:
						break;
					}

					if (cloneName != null) {
						LWCEvent cloneEvent = new LWCEvent(inputPhysicalId, true, cloneName, "");
						iKRel = _cache.getRelationshipFromCache(context, inputPhysicalId, false);
						if (iKRel != null) {
							cloneEvent.setOwnerId(iKRel.getObjectIdFrom());
							cloneEvent.setInstanceOf(iKRel.getObjectIdTo());

							// TODO: move in a dedicated post-process treatment
							if (cloneName == "Clone" && iKRel.getType().equals("Classified Item")) {
								classifiedFound = true;
							}
						}
						allEvents.add(cloneEvent);
					}
					break;
				}
				default:
					break;
				}
			}

			LWCServices.logEventsAdminWithoutCompletion(context, allEvents);

			LWCServices.endUserfact(context);

			if (classifiedFound)
				_cache.addPostTreatment("Classified Item", new ENOVersioningClassificationPostTreatment());

		} catch (MatrixException mex) {
			// Add a specific error code and throw a version exception
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.LogReviseEvent", mex);
		} finally {
			if (_log.isTraceEnabled()) {
				_log.trace(
						"<-- ENOVersioningAddVersionServices::LogReviseEvents(): {} event(s) for CESTAMP=\"{}\"",
						allEvents.size(), myCESTAMP);
				int i = 0;

				for (LWCEvent anEvent : allEvents) {
					_log.trace("{}: {} ", i++, anEvent);
				}
			}
		}
	}

	private void reroutePaths(final Context context, final Map<String, ? super AddVersionRequest> iRequests)
			throws ENOVersioningCheckException {
		Trace.methodIn(this, "reroutePaths", iRequests.size());
		final Map<String, String> idsMap = new HashMap<String, String>();
		final StringList boidList = new StringList();
		final StringList relidList = new StringList();

		for (final Entry<String, ? super AddVersionRequest> requestEntry : iRequests.entrySet()) {
			final String oldId = requestEntry.getKey();
			final AddVersionRequest request = (AddVersionRequest) requestEntry.getValue();
			final String newId = request.getNewVersionId();

			switch (request.getType()) {
			case 'B':
				idsMap.put(oldId, newId);
				boidList.add(newId);
				break;

			case 'R':
				idsMap.put(oldId, newId);
				relidList.add(newId);
				break;
			}
		}

		final Set<String> idSet = new HashSet<String>();
		final StringList selectList = new StringList();
		selectList.add("paths.path.id");

		final ENOVersioningBatchRead readCloneHelper = new ENOVersioningBatchRead(_cache);
		readCloneHelper.loadBOs(context, boidList, selectList);

		for (Iterator<String> itr = boidList.iterator(); itr.hasNext();) {
			final String boId = itr.next();
			final ContentBO contentBO = _cache.getContentBO(boId);
			if (contentBO.isLoaded()) {


				String rawPaths = contentBO.getSelectValue("paths.path.id");
				Trace.print("rawPaths from BO: {}",rawPaths);
				if (!StringUtils.isNullOrEmpty(rawPaths)) {
					idSet.addAll(Arrays.asList(rawPaths.split("\u0007")));
				}
			}
		}

		readCloneHelper.loadRels(context, relidList, selectList, null);

		for (Iterator<String> itr = relidList.iterator(); itr.hasNext();) {
			final String relId = itr.next();
			final ENOVersioningRelationship relationship = _cache.getRelationshipFromCache(relId);
			if (null != relationship) {
				final String rawPaths = relationship.getFromSelectedCacheData("paths.path.id");
				Trace.print("rawPaths from REL:", rawPaths);
				if (null != rawPaths) {
					idSet.addAll(Arrays.asList(rawPaths.split("\u0007")));
				}
			}
		}

		try {
			ENOVersioningPathServices pathService = new ENOVersioningPathServices(_cache);
			pathService.updatePaths(context, idSet, idsMap, true);
		} catch (MatrixException mex) {
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.rerouteAfterCloning", mex);
		}
		Trace.methodOut(this, "reroutePaths");
	}

}

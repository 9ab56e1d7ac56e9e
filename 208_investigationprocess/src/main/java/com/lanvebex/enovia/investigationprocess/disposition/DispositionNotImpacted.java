/*
 * Creates and loads Not Impacted dispositions under a scope analysis. Creation goes through
 * ENONewDispositionImpl: the scope is loaded, a type and options carrying the scope id are built,
 * a UI-initialization proxy supplies the attribute list that the caller's attributes join, and the
 * object is created. It is then re-read through loadExistingDisposition and put into the scope's
 * disposition cache. Loading by id alone first finds and loads the parent scope, then seeds that
 * scope with the one disposition. This type is accepted only under a secondary scope, and Resolved
 * By management is always refused.
 */
package com.lanvebex.enovia.investigationprocess.disposition;

import com.lanvebex.createcontent.ENONewDictionaryServices;
import com.lanvebex.createcontent.ErrorMngt.ENONewAppException;
import com.lanvebex.createcontent.models.ENONewBOProxy;
import com.lanvebex.createcontent.models.ENONewContext;
import com.lanvebex.createcontent.models.ENONewOptions;
import com.lanvebex.createcontent.models.ENONewType;
import com.lanvebex.enovia.disposition.DispositionType;
import com.lanvebex.enovia.investigationprocess.disposition.accesstable.DispositionAccessTable;
import com.lanvebex.enovia.investigationprocess.newservices.ENONewDispositionImpl;
import com.lanvebex.enovia.investigationprocess.pointer.impactedby.ImpactedBy;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysisItem;
import com.lanvebex.enovia.investigationprocess.scope.SecondaryScopeAnalysisItem;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import matrix.db.AttributeList;
import matrix.db.Context;
import matrix.util.MatrixException;

public class DispositionNotImpacted extends DispositionItem {

	public static DispositionNotImpacted createDisposition(Context context, ScopeAnalysis scopeAnalysis, String dispositionTypeName, String enforcedName, String policy,
			AttributeList attr) throws Exception {
		// Delegates with a null ImpactedBy, so object creation receives no impacting pointer.
		return createDisposition(context, scopeAnalysis, null, dispositionTypeName, enforcedName, policy, attr);
	}

	public static DispositionNotImpacted createDisposition(Context context, ScopeAnalysis scopeAnalysis, ImpactedBy impactedBy, String dispositionTypeName,
			String enforcedName, String policy, AttributeList attr) throws Exception {
		try {
			_log.trace("createDisposition start");

			// load all the information from the objet
			scopeAnalysis.loadScopeBatch(context, EnumSet.of(ScopeAnalysis.ScopeLoader.BASIC, ScopeAnalysis.ScopeLoader.PEOPLE, ScopeAnalysis.ScopeLoader.DISPOSITION));

			ENONewDispositionImpl dispositionService = new ENONewDispositionImpl();

			// The type starts with an empty attribute map; a non-empty policy is stored in it
			// under the key "policy", and a null or empty policy leaves the map empty.
			ENONewType type = new ENONewType(dispositionTypeName, null, null, null, null, new HashMap<>());
			Map typeMap = type.getAttributes();
			if (policy != null && !policy.isEmpty()) {
				typeMap.put("policy", policy);
			}
			type.setAttributes(typeMap);

			if (enforcedName != null && !enforcedName.isEmpty()) {
				dispositionService.setEnforcedName(enforcedName);
			}

			ENONewOptions nenOption = new ENONewOptions();
			// The scope's physical id goes into the options as "scopePid"; the same options object
			// reaches both the proxy initialization and createNewObject.
			nenOption.addParamValue("scopePid", scopeAnalysis.getPhysicalId());
			dispositionService.setENONewContext(new ENONewContext(null, context));
			dispositionService.setENONewDictionaryServices(new ENONewDictionaryServices());
			ENONewBOProxy proxy = dispositionService.createProxyForUIinitialization(type, nenOption);

			// Caller attributes are appended to the attribute list taken from the proxy's create
			// parameters; a null attr adds nothing.
			AttributeList nenAttributes = proxy.getCreateParameters().getAttributeList();
			if (attr != null) {
				nenAttributes.addAll(attr);
			}

			// The disposition type parameter is added only after the proxy is built, so proxy
			// initialization runs without it while createNewObject sees it.
			nenOption.getParam().put("dispositionType", DispositionType.NOT_IMPACTED.getDbName());
			IOxIdentifiable createdBO = (IOxIdentifiable) dispositionService.createNewObject(type, proxy, nenOption, scopeAnalysis, impactedBy);

			// The created object is reloaded by physical id rather than wrapped directly, which
			// fills its BASIC and PEOPLE data before it enters the scope's cache.
			DispositionNotImpacted disposition = loadExistingDisposition(context, scopeAnalysis, createdBO.getOxid().getPhysicalid());
			scopeAnalysis.updateDispositionCache(disposition);

			_log.trace("createDispositon end");
			return disposition;

		} catch (ENONewAppException e) {
			// Application errors are rethrown as a plain Exception whose message joins the error
			// messages with commas, so messages A and B become "A,B".
			throw new Exception(String.join(",", e.getErrorMessage()));
		}
	}

	/**
	 * Finds the parent scope from the disposition itself: the query selects the physical id of the
	 * object on the from side of its incoming relationship, and the kind-of result is only logged.
	 * The loaded scope's dispositions are then initialized with a list holding just this one.
	 */
	public static DispositionNotImpacted loadExistingDisposition(Context context, String dispositiontPidToLoad) throws Exception {
		SingleObjectQuerySelectParams selectParams = new SingleObjectQuerySelectParams();
		selectParams.addPid(new String[] { dispositiontPidToLoad });
		selectParams.addSelectable(new String[] { "to.from.physicalid" });
		selectParams.addSelectable(new String[] { "to.from.type.kindof[Scope Analysis]" });
		SingleObjectQueryWithResults disptionQueryWithResult = selectParams.query(context);

		String scopeAnalysisPid = disptionQueryWithResult.getElementSelectData(dispositiontPidToLoad, "to.from.physicalid");
		_log.trace("parent Scope id : {}", scopeAnalysisPid);
		String kindOfScope = disptionQueryWithResult.getElementSelectData(dispositiontPidToLoad, "to.from.type.kindof[Scope Analysis]");
		_log.trace("parent kind of scope : {}", kindOfScope);

		ScopeAnalysis scope = ScopeAnalysisItem.loadExistingScopeAnalysis(context, scopeAnalysisPid);
		DispositionNotImpacted disposition = loadExistingDisposition(context, scope, dispositiontPidToLoad, EnumSet.noneOf(DispositionLoader.class));
		scope.initializeDisposition(Arrays.asList(new Disposition[] { disposition }));

		return disposition;
	}

	public static DispositionNotImpacted loadExistingDisposition(Context context, ScopeAnalysis primaryScope, String dispositionPidToLoad) throws Exception {
		return loadExistingDisposition(context, primaryScope, dispositionPidToLoad, EnumSet.noneOf(DispositionLoader.class));
	}

	/**
	 * Builds the object with the access table loaded for the context, then loads the requested
	 * batches plus BASIC and PEOPLE. These two are added into the passed set itself, so the
	 * caller's set holds them afterwards.
	 */
	public static DispositionNotImpacted loadExistingDisposition(Context context, ScopeAnalysis parentScopeAnalysis, String dispositionPidToLoad,
			EnumSet<DispositionLoader> dispositionBatchToLoad) throws Exception {
		_log.trace("loadExistingDisposition [NOT IMPACTED] end : {} under {}", dispositionPidToLoad, parentScopeAnalysis.getPhysicalId());

		DispositionAccessTable accessTable = DispositionAccessTable.loadAccessTable(context);

		DispositionNotImpacted disposition = new DispositionNotImpacted(parentScopeAnalysis, dispositionPidToLoad, accessTable);

		dispositionBatchToLoad.add(DispositionLoader.BASIC);
		dispositionBatchToLoad.add(DispositionLoader.PEOPLE);

		disposition.loadDispositionBatch(context, dispositionBatchToLoad);
		_log.trace("loadExistingDisposition [NOT IMPACTED] end : {} under {}", dispositionPidToLoad, parentScopeAnalysis.getPhysicalId());

		return disposition;
	}

	public DispositionNotImpacted(ScopeAnalysis scopeAnalysis, String dispositionPid, DispositionAccessTable accessTable) throws MatrixException {
		super(scopeAnalysis, dispositionPid, accessTable, DispositionType.NOT_IMPACTED);
	}

	/**
	 * Copies an existing disposition while forcing its type to NOT_IMPACTED.
	 */
	public DispositionNotImpacted(Disposition d) {
		super(d, DispositionType.NOT_IMPACTED);
	}

	/**
	 * Returns silently when the owning scope is a SecondaryScopeAnalysisItem; under any other
	 * scope it throws an ECMErrorException carrying a notice formatted from the investigation
	 * string resource for this disposition.
	 */
	@Override
	public void checkIsValidDispositionType(Context context) throws Exception {
		// For secondary: ok
		if (_scope instanceof SecondaryScopeAnalysisItem) {
			return;
		} else {
			throw new ECMErrorException(_physicalId,
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _physicalId, "emxInvestigationRequestManagementStringResource",
							"Disposition.Notice.InvalidTypeNotImpacted"));
		}
	}

	/**
	 * Always throws, so no Resolved By handling can run on this disposition type.
	 */
	@Override
	public void checkResolvedByManagement(Context context) throws Exception {
		throw new Exception("Cannot manage Resolved By in No Fix Disposition");
	}

}

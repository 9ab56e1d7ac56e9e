/*
 * Creates and loads dispositions of the DOCUMENT type under a ScopeAnalysis. Creation first loads
 * the scope's basic, people and disposition parts. It then builds the new object through
 * ENONewDispositionImpl, passing the type, optional policy, enforced name and extra attributes.
 * After that it reloads the object by physical id and pushes it into the scope's disposition
 * cache. The loading overloads narrow step by step: from a bare id, which finds and loads the
 * parent scope, down to a scope, an id and a loader set. Every load includes BASIC and PEOPLE.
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

public class DispositionDocument extends DispositionItem {
	
	/**
	 * Convenience form that creates the disposition with no ImpactedBy link.
	 */
	public static DispositionDocument createDisposition(Context context, ScopeAnalysis scope, String dispositionDocumentTypeName, String enforcedName, String policy, AttributeList attributeList) throws Exception {

		return createDisposition(context, scope, null, dispositionDocumentTypeName, enforcedName, policy, attributeList);
	}
	public static DispositionDocument createDisposition(Context context, ScopeAnalysis scope, ImpactedBy impactedBy, String dispositionDocumentTypeName, String enforcedName, String policy, AttributeList attributeList) throws Exception {
		try {

			_log.trace("createDisposition start");
			// Loads the scope's parts before creation so that the scope passed to createNewObject,
			// and later updated with updateDispositionCache, already holds its current
			// dispositions.
			scope.loadScopeBatch(context, EnumSet.of(ScopeAnalysis.ScopeLoader.BASIC, ScopeAnalysis.ScopeLoader.PEOPLE, ScopeAnalysis.ScopeLoader.DISPOSITION ));
		
			ENONewDispositionImpl creator = new ENONewDispositionImpl();
			ENONewType enoNewType = new ENONewType(dispositionDocumentTypeName, null, null, null, null, new HashMap<>());
			Map typeAttrMap = enoNewType.getAttributes();
			
			// A null or empty policy or enforced name is simply left out, so the creator uses its
			// own choices for those values.
			if ( policy != null && !policy.isEmpty() ) {
				typeAttrMap.put("policy", policy);
			}
			enoNewType.setAttributes(typeAttrMap);

			if(enforcedName != null && !enforcedName.isEmpty())
				creator.setEnforcedName(enforcedName);
			
			ENONewOptions options = new ENONewOptions();
			options.addParamValue("scopePid", scope.getPhysicalId());
			
			// The creator needs its context and dictionary services set before
			// createProxyForUIinitialization is called.
			creator.setENONewContext(new ENONewContext(null, context));
			creator.setENONewDictionaryServices(new ENONewDictionaryServices());
			ENONewBOProxy boProxy = creator.createProxyForUIinitialization(enoNewType, options);
			AttributeList uniqueBOAttributes = boProxy.getCreateParameters().getAttributeList();
			// Extra attributes are appended to the attribute list of the proxy's create
			// parameters. A null list adds nothing.
			if (attributeList != null)
				uniqueBOAttributes.addAll(attributeList);
			
			// Set after the proxy is built and before createNewObject, so only the final creation
			// sees the DOCUMENT type name.
			options.getParam().put("dispositionType",DispositionType.DOCUMENT.getDbName());
			IOxIdentifiable newObject = (IOxIdentifiable) creator.createNewObject(enoNewType, boProxy, options, scope, impactedBy);
			// The new object is reloaded by its physical id, which loads BASIC and PEOPLE, and is
			// then added to the scope's cache.
			DispositionDocument disposition = loadExistingDisposition(context,scope,newObject.getOxid().getPhysicalid());
			scope.updateDispositionCache(disposition);
			_log.trace("createDispositon end");
			return disposition;
		}catch (ENONewAppException e) {
			// Converts the creation error into a plain Exception whose message is the error
			// messages joined by commas. For example, messages "a" and "b" become "a,b".
			throw new Exception(String.join(",", e.getErrorMessage()));
		}
	}
	
	/**
	 * Finds the parent through the disposition's to side. It loads that parent as a ScopeAnalysis
	 * and then loads the disposition under it. Afterwards the scope's disposition list is
	 * initialized with this one disposition alone.
	 */
	public static DispositionDocument loadExistingDisposition(Context context, String dispositionPid) throws Exception {
		SingleObjectQuerySelectParams params = new SingleObjectQuerySelectParams();
		params.addPid(dispositionPid);
		params.addSelectable("to.from.physicalid");
		params.addSelectable("to.from.type.kindof[Scope Analysis]");
		SingleObjectQueryWithResults results = params.query(context);
		String scopePid = results.getElementSelectData(dispositionPid, "to.from.physicalid");
		_log.trace("parent Scope id : {}",scopePid);
		String isScope = results.getElementSelectData(dispositionPid, "to.from.type.kindof[Scope Analysis]");
		_log.trace("parent kind of scope : {}",isScope);
		ScopeAnalysis scope = ScopeAnalysis.loadExistingScopeAnalysis(context,scopePid);
		DispositionDocument disposition = loadExistingDisposition(context, scope, dispositionPid, EnumSet.noneOf(Disposition.DispositionLoader.class));
		scope.initializeDisposition(Arrays.<Disposition>asList(disposition));
		
		return disposition;
	}
	
	public static DispositionDocument loadExistingDisposition(Context context, ScopeAnalysis scopeAnalysis, String dispositionPid) throws Exception {
		
		// A fresh empty set is passed, so only the BASIC and PEOPLE parts added below are loaded.
		return loadExistingDisposition(context, scopeAnalysis, dispositionPid, EnumSet.noneOf(Disposition.DispositionLoader.class));
	}
		
	/**
	 * The access table is loaded anew on each call. BASIC and PEOPLE are added to the given set in
	 * place, so a caller's set contains them after the call.
	 */
	public static DispositionDocument loadExistingDisposition(Context context, ScopeAnalysis scopeAnalysis, String dispositionPid, EnumSet<Disposition.DispositionLoader> dispositionBatchToLoad) throws Exception {
		_log.trace("loadExistingDisposition [DOCUMENT] end : {} under {}", dispositionPid, scopeAnalysis.getPhysicalId());
		DispositionAccessTable accessTable = DispositionAccessTable.loadAccessTable(context);
		DispositionDocument disposition = new DispositionDocument(scopeAnalysis,dispositionPid,accessTable);
		dispositionBatchToLoad.add(Disposition.DispositionLoader.BASIC);
		dispositionBatchToLoad.add(Disposition.DispositionLoader.PEOPLE);
		disposition.loadDispositionBatch(context, dispositionBatchToLoad);
		_log.trace("loadExistingDisposition [DOCUMENT] end : {} under {}", dispositionPid, scopeAnalysis.getPhysicalId());

		return disposition;
	}
	
	public DispositionDocument(ScopeAnalysis scopeAnalysis, String dispositionPid, DispositionAccessTable dispositionAccessTable) throws MatrixException {
		super(scopeAnalysis, dispositionPid,dispositionAccessTable,DispositionType.DOCUMENT);
	}
	public DispositionDocument(Disposition disposition) {
		super(disposition,DispositionType.DOCUMENT);
	}
	/**
	 * Document dispositions accept any state here; no type check is made.
	 */
	@Override
	public void checkIsValidDispositionType(Context context) throws Exception {
	}
	
	/**
	 * Delegates the check to the _state field inherited from DispositionItem.
	 */
	@Override
	public void checkResolvedByManagement(Context context) throws Exception {
		_state.checkResolvedByManagement(context);
	}
}

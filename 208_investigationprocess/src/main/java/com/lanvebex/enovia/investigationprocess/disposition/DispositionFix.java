/*
 * Creates and loads dispositions of the FIX kind under a parent ScopeAnalysis. Creation first
 * loads the scope's basic, people and disposition data. It then prepares a type, options and a UI
 * proxy through ENONewDispositionImpl and creates the object. Finally it reloads the object by
 * physical id and records it in the scope's disposition cache. Loading can start from a known
 * scope, or it can first query the object's parent scope and register the disposition with it.
 * Every load requests at least BASIC and PEOPLE data, and Resolved By checks are passed to the
 * disposition's state object.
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

public class DispositionFix extends DispositionItem {
    /**
     * Same as the full overload, except that createNewObject receives null for ImpactedBy.
     */
    public static DispositionFix createDisposition(Context context, ScopeAnalysis parentScope, String strType, String strName, String strPolicy, AttributeList attributeList) throws Exception {
        return createDisposition(context, parentScope, null, strType, strName, strPolicy, attributeList);
    }
    public static DispositionFix createDisposition(Context context, ScopeAnalysis parentScope, ImpactedBy impactedBy, String strType, String strName, String strPolicy, AttributeList attributeList) throws Exception {
        try {
            _log.trace("createDisposition start");
            // The parent scope's BASIC, PEOPLE and DISPOSITION data are loaded before anything is
            // prepared, so a failure here stops creation before an object exists.
            parentScope.loadScopeBatch(context, EnumSet.of(
                    ScopeAnalysis.ScopeLoader.BASIC
                    ,ScopeAnalysis.ScopeLoader.PEOPLE
                    ,ScopeAnalysis.ScopeLoader.DISPOSITION
            ));

            ENONewDispositionImpl newObject = new ENONewDispositionImpl();
            // The type starts with an empty attribute map. Policy is the only entry ever added,
            // and only when strPolicy is non-null and non-empty; otherwise the type carries no
            // policy key.
            ENONewType eNONewType = new ENONewType(strType, null, null, null, null, new HashMap<>());
            Map mapAttr = eNONewType.getAttributes();
            if (strPolicy != null && !strPolicy.isEmpty()) {
                mapAttr.put("policy", strPolicy);
            }
            eNONewType.setAttributes(mapAttr);

            //set the name (if provided) before creating the object
            if (strName != null && !strName.isEmpty()) {
                newObject.setEnforcedName(strName);
            }

            //define the options
            ENONewOptions options = new ENONewOptions();
            // The scope's physical id is the only option present when the proxy is built below.
            options.addParamValue("scopePid", parentScope.getPhysicalId());

            newObject.setENONewContext(new ENONewContext(null, context));
            newObject.setENONewDictionaryServices(new ENONewDictionaryServices());
            // This runs after the context and dictionary services are set on newObject. The
            // proxy's create parameters supply the base attribute list used next.
            ENONewBOProxy proxy = newObject.createProxyForUIinitialization(eNONewType, options);

            AttributeList attributeListFinal = proxy.getCreateParameters().getAttributeList();
            // Caller attributes are appended to the proxy's attribute list, and duplicates are not
            // filtered here. A null list leaves only what the proxy prepared.
            if (attributeList != null) {
                attributeListFinal.addAll(attributeList);
            }

            // Set extra options
            Map optionalsMap = options.getParam();

            // dispositionType is added to the options map after the proxy is built, so only
            // createNewObject sees it. This entry carries the FIX kind into creation.
            optionalsMap.put("dispositionType", DispositionType.FIX.getDbName());

            // create Disposition Fix
            IOxIdentifiable ioDispositionFixCreated = (IOxIdentifiable) newObject.createNewObject(eNONewType, proxy, options, parentScope, impactedBy);
            // The new object is reloaded through the three-argument loader, so the returned
            // instance has BASIC and PEOPLE data. That loader does not register the disposition
            // with the scope, which the next line does.
            DispositionFix dispositionFixCreated = loadExistingDisposition(context, parentScope, ioDispositionFixCreated.getOxid().getPhysicalid());
            parentScope.updateDispositionCache(dispositionFixCreated);

            _log.trace("createDispositon end");
            return dispositionFixCreated;

        } catch (ENONewAppException vAppE) {
            // Creation-framework errors are rewrapped as a plain Exception whose message joins all
            // error messages with commas, so "A" and "B" become "A,B". Other exceptions propagate
            // unchanged.
            throw new Exception(String.join(",", vAppE.getErrorMessage()));
        }
    }

    /**
     * Used when only the disposition's physical id is known. One query reads the physical id of
     * the object at the from end of the disposition's incoming connection, and that id is used as
     * the parent scope.
     */
    public static DispositionFix loadExistingDisposition(Context context, String strPhysicalId) throws Exception {
        SingleObjectQuerySelectParams loadParams = new SingleObjectQuerySelectParams();
        loadParams.addPid(new String[]{strPhysicalId});
        loadParams.addSelectable(new String[]{"to.from.physicalid"});
        loadParams.addSelectable(new String[]{"to.from.type.kindof[Scope Analysis]"});
        SingleObjectQueryWithResults query = loadParams.query(context);
        String parentPhysicalId = query.getElementSelectData(strPhysicalId, "to.from.physicalid");
        _log.trace("parent Scope id : {}", parentPhysicalId);
        String parentKindScope = query.getElementSelectData(strPhysicalId, "to.from.type.kindof[Scope Analysis]");
        _log.trace("parent kind of scope : {}", parentKindScope);

        // The parent scope is loaded fresh, and the disposition is registered with it through
        // initializeDisposition as a one-element list. The other load overloads skip this
        // registration.
        ScopeAnalysis parentInvestigation = ScopeAnalysis.loadExistingScopeAnalysis(context, parentPhysicalId);
        DispositionFix cr = loadExistingDisposition(context, parentInvestigation, strPhysicalId, EnumSet.noneOf(Disposition.DispositionLoader.class));
        parentInvestigation.initializeDisposition(Arrays.asList(new Disposition[]{cr}));
        return cr;
    }
    /**
     * Starting from a new empty set means the result has exactly BASIC and PEOPLE loaded, and no
     * caller-owned set is changed.
     */
    public static DispositionFix loadExistingDisposition(Context context, ScopeAnalysis parentScope, String strPhysicalId) throws Exception {
        return loadExistingDisposition(context, parentScope, strPhysicalId, EnumSet.noneOf(Disposition.DispositionLoader.class));
    }
    /**
     * The loader set is modified in place: BASIC and PEOPLE are always added to it, so a reused
     * set keeps those entries afterwards. The access table is loaded again on every call.
     */
    public static DispositionFix loadExistingDisposition(Context context, ScopeAnalysis parentScope, String strPhysicalId, EnumSet<Disposition.DispositionLoader> loader) throws Exception {
        _log.trace("loadExistingDisposition [FIX] end : {} under {}", strPhysicalId, parentScope.getPhysicalId());
        DispositionAccessTable accessTable = DispositionAccessTable.loadAccessTable(context);
        DispositionFix disposition = new DispositionFix(parentScope, strPhysicalId, accessTable);
        loader.add(Disposition.DispositionLoader.BASIC);
        loader.add(Disposition.DispositionLoader.PEOPLE);
        disposition.loadDispositionBatch(context, loader);
        _log.trace("loadExistingDisposition [FIX] end : {} under {}", strPhysicalId, parentScope.getPhysicalId());
        return disposition;
    }

    /**
     * Both constructors pass DispositionType.FIX to the superclass, so the kind comes from the
     * class and never from a caller argument.
     */
    public DispositionFix(ScopeAnalysis parentScope, String strPhysicalId, DispositionAccessTable accessTable) throws MatrixException {
        super(parentScope, strPhysicalId, accessTable, DispositionType.FIX);
    }

    public DispositionFix(Disposition disposition) {
        super(disposition, DispositionType.FIX);
    }

    @Override
    public void checkIsValidDispositionType(Context context) throws Exception {
        // for fix, there is no special check
    }

    @Override
    public void checkResolvedByManagement(Context context) throws Exception {
        // A FIX disposition allows Resolved By management whenever its current state's check
        // passes. Any exception from the state propagates to the caller.
        _state.checkResolvedByManagement(context);
    }
}

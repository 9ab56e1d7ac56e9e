/*
 * Creates and loads dispositions of the NO_FIX kind under a parent ScopeAnalysis. Creation loads
 * the parent scope, builds the type, options and UI proxy through ENONewDispositionImpl, and
 * creates the object with the NO_FIX kind in its options. It then reloads the result by physical
 * id and puts it in the scope's disposition cache. Loading either uses a given scope or queries
 * the parent scope first and registers the disposition with it. A NO_FIX disposition passes the
 * type check unconditionally but always refuses Resolved By management.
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

public class DispositionNoFix extends DispositionItem {
    /**
     * Delegates with a null ImpactedBy; everything else is passed through unchanged.
     */
    public static DispositionNoFix createDisposition(Context context, ScopeAnalysis parentScope, String strType, String strName, String strPolicy, AttributeList attributeList) throws Exception {
        return createDisposition(context, parentScope, null, strType, strName, strPolicy, attributeList);
    }
    public static DispositionNoFix createDisposition(Context context, ScopeAnalysis parentScope, ImpactedBy impactedBy, String strType, String strName, String strPolicy, AttributeList attributeList) throws Exception {
        try {
            _log.trace("createDisposition start");
            // The scope's BASIC, PEOPLE and DISPOSITION data must be loaded before the new object
            // is prepared. An exception here means nothing has been created yet.
            parentScope.loadScopeBatch(context, EnumSet.of(
                    ScopeAnalysis.ScopeLoader.BASIC
                    ,ScopeAnalysis.ScopeLoader.PEOPLE
                    ,ScopeAnalysis.ScopeLoader.DISPOSITION
            ));

            ENONewDispositionImpl newObject = new ENONewDispositionImpl();
            // Attributes start empty. A policy entry is added only for a non-null, non-empty
            // strPolicy; an empty string is treated the same as null.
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
            // When the proxy is created below, the options hold only the scope's physical id.
            options.addParamValue("scopePid", parentScope.getPhysicalId());

            newObject.setENONewContext(new ENONewContext(null, context));
            newObject.setENONewDictionaryServices(new ENONewDictionaryServices());
            // The proxy is built only after the context and dictionary services are attached to
            // newObject. Its create parameters give the attribute list extended next.
            ENONewBOProxy proxy = newObject.createProxyForUIinitialization(eNONewType, options);

            AttributeList attributeListFinal = proxy.getCreateParameters().getAttributeList();
            // Extra attributes are appended after those the proxy prepared, with no
            // de-duplication. When attributeList is null, only the proxy's attributes are kept.
            if (attributeList != null) {
                attributeListFinal.addAll(attributeList);
            }

            // Set extra options
            Map optionalsMap = options.getParam();

            // The kind is set in the options only after the proxy exists, so only createNewObject
            // sees NO_FIX.
            optionalsMap.put("dispositionType", DispositionType.NO_FIX.getDbName());

            // create Disposition No Fix
            IOxIdentifiable ioDispositionNoFixCreated = (IOxIdentifiable) newObject.createNewObject(eNONewType, proxy, options, parentScope, impactedBy);
            // Reloading through the three-argument overload gives an instance with BASIC and
            // PEOPLE data loaded. Registering it in the scope's cache is left to the next line.
            DispositionNoFix restrictedDispositionNoFixCreated = loadExistingDisposition(context, parentScope, ioDispositionNoFixCreated.getOxid().getPhysicalid());
            parentScope.updateDispositionCache(restrictedDispositionNoFixCreated);

            _log.trace("createDispositon end");
            return restrictedDispositionNoFixCreated;

        } catch (ENONewAppException vAppE) {
            // Only ENONewAppException is caught. Its messages are joined with commas into a plain
            // Exception, so "A" and "B" become "A,B"; any other exception passes through as
            // thrown.
            throw new Exception(String.join(",", vAppE.getErrorMessage()));
        }
    }

    /**
     * The parent scope is found by querying the physical id of the object on the from side of the
     * disposition's incoming connection.
     */
    public static DispositionNoFix loadExistingDisposition(Context context, String strPhysicalId) throws Exception {
        SingleObjectQuerySelectParams loadParams = new SingleObjectQuerySelectParams();
        loadParams.addPid(new String[]{strPhysicalId});
        loadParams.addSelectable(new String[]{"to.from.physicalid"});
        loadParams.addSelectable(new String[]{"to.from.type.kindof[Scope Analysis]"});
        SingleObjectQueryWithResults query = loadParams.query(context);
        String parentPhysicalId = query.getElementSelectData(strPhysicalId, "to.from.physicalid");
        _log.trace("parent Scope id : {}", parentPhysicalId);
        String parentKindScope = query.getElementSelectData(strPhysicalId, "to.from.type.kindof[Scope Analysis]");
        _log.trace("parent kind of scope : {}", parentKindScope);

        // A freshly loaded scope is used here, and the disposition is attached to it with
        // initializeDisposition. The overloads that take a scope do not do this.
        ScopeAnalysis parentInvestigation = ScopeAnalysis.loadExistingScopeAnalysis(context, parentPhysicalId);
        DispositionNoFix cr = loadExistingDisposition(context, parentInvestigation, strPhysicalId, EnumSet.noneOf(Disposition.DispositionLoader.class));
        parentInvestigation.initializeDisposition(Arrays.asList(new Disposition[]{cr}));
        return cr;
    }
    /**
     * A new empty set is passed, so exactly BASIC and PEOPLE are loaded and no set owned by the
     * caller is changed.
     */
    public static DispositionNoFix loadExistingDisposition(Context context, ScopeAnalysis parentScope, String strPhysicalId) throws Exception {
        return loadExistingDisposition(context, parentScope, strPhysicalId, EnumSet.noneOf(Disposition.DispositionLoader.class));
    }
    /**
     * BASIC and PEOPLE are added to the caller's set itself, so that set still contains them after
     * the call. The access table is reloaded on each call.
     */
    public static DispositionNoFix loadExistingDisposition(Context context, ScopeAnalysis parentScope, String strPhysicalId, EnumSet<Disposition.DispositionLoader> loader) throws Exception {
        _log.trace("loadExistingDisposition [NO FIX] end : {} under {}", strPhysicalId, parentScope.getPhysicalId());
        DispositionAccessTable accessTable = DispositionAccessTable.loadAccessTable(context);
        DispositionNoFix disposition = new DispositionNoFix(parentScope, strPhysicalId, accessTable);
        loader.add(Disposition.DispositionLoader.BASIC);
        loader.add(Disposition.DispositionLoader.PEOPLE);
        disposition.loadDispositionBatch(context, loader);
        _log.trace("loadExistingDisposition [NO FIX] end : {} under {}", strPhysicalId, parentScope.getPhysicalId());
        return disposition;
    }

    /**
     * Both constructors fix the type to NO_FIX in the superclass call, so the class alone decides
     * the kind.
     */
    public DispositionNoFix(ScopeAnalysis parentScope, String strPhysicalId, DispositionAccessTable accessTable) throws MatrixException {
        super(parentScope, strPhysicalId, accessTable, DispositionType.NO_FIX);
    }

    public DispositionNoFix(Disposition disposition) {
        super(disposition, DispositionType.NO_FIX);
    }

    @Override
    public void checkIsValidDispositionType(Context context) throws Exception {
        // for no fix, there is no special check
    }

    @Override
    public void checkResolvedByManagement(Context context) throws Exception {
        // Every call throws, whatever the disposition's state.
        throw new Exception("Cannot manage Resolved By in No Fix Disposition");
    }
}

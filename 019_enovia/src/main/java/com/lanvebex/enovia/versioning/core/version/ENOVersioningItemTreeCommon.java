/*
 * Loads and edits a tree of versions for an item whose type resolves to a model or an MPMaster.
 * load reads the item's name and type, keeps it only for those two kinds and caches it.
 * loadItemVersionsWithAncestors expands from the item under a pushed context, creates one version
 * per related object and records each version's Derived and MainDerived parents as ancestor edges.
 * The graph is read once per instance, guarded by _graphStructureLoaded. loadItemVersions and
 * loadSemanticVersionGraph build that graph and then fetch each version's accessibility status.
 * DeleteVersion refuses any version that still has direct successors.
 */
package com.lanvebex.enovia.versioning.core.version;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningType;
import com.lanvebex.enovia.versioning.core.util.Selectable;
import com.lanvebex.enovia.versioning.util.ENOVersioningAncestor;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * @description This class manages Non Linear Versioning for Models and MPMaster (Version Tree)
 */
public class ENOVersioningItemTreeCommon extends ENOVersioningItem {

    protected static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

    // Constants
    private static final String MQL_TO = "to[";
    private static final String MQL_FROM_PHY_ID = "].from.physicalid";

    /**
     * Symbolic schema names; PropertyUtil.getSchemaProperty resolves them to the relationship
     * names used in selects and patterns.
     */
    private static final String MQL_REL_DERIVED = "relationship_Derived";
    private static final String MQL_REL_MAIN_DERIVED = "relationship_MainDerived";

    /**
     * These start null and this class only reads them: schemaType is the type pattern in
     * DeleteVersion, and the other two form the expansion pattern in
     * loadItemVersionsWithAncestors. They must hold symbolic names before those methods run.
     */
    protected String schemaType = null;
    protected String relationshipMain = null;
    protected String relationshipDeriv = null;


    /**
     * @param item Item definition
     * @param handlerMaker ENOVersioningItemVersionHandlerFactory
     */
    public ENOVersioningItemTreeCommon(String item,
                                       ENOVersioningItemVersionHandlerFactory handlerMaker)
    {
        super(item, handlerMaker);
        // Assigned after super(...), so this value holds whatever the superclass constructor set.
        this._isMinorOnly = true;
    }


    /**
     * Build selectable stringList to be used to load this Item
     *
     * @return
     */
    public static StringList buildSelectableForItemloading() {

        // _load reads only "name" and "type" from this list; the other selects are fetched along
        // with them.
        StringList selectQuery = new StringList();
        selectQuery.add("name");
        selectQuery.add("current");
        selectQuery.add("originated" + ".generic");
        selectQuery.add("type");

        _log.trace(" -- ENOVersioningItemTreeCommon::buildSelectableForItemloading() --> {}", selectQuery.size());
        return selectQuery;
    }


    /**
     * Basic loading of Item
     *
     * @param context
     * @return
     * @throws ENOVersioningException
     */
    @Override
    public String load(Context context)
            throws ENOVersioningException {
        _log.trace("--> ENOVersioningItemTreeCommon::load ({})", _itemPID);

        // An item that is already loaded returns its cached _itemPID without a database read.
        if (!_isLoaded) {
            try {
                StringList selectQuery = buildSelectableForItemloading();

                BusinessObjectWithSelect busWithSelect = getItemBO().select(context, selectQuery);
                _load(context, busWithSelect);

            } catch ( MatrixException mexc) {
                // A MatrixException from the select is wrapped with a message key, so callers see
                // only ENOVersioningException.
                throw new ENOVersioningCheckException(context,
                                                      "NonLinearVersioning.Error.ItemNotLoaded",
                                                      mexc);
            }
        }

        _log.trace("<-- ENOVersioningItemTreeCommon::load ({})", _itemPID);
        return _itemPID;
    }


    /**
     * @param context
     * @param busWithSelect
     * @return
     */
    protected String _load(Context context, BusinessObjectWithSelect busWithSelect)
    {
        _log.trace("--> ENOVersioningItemTreeCommon::_load ()");
        // _code is set even when the type is rejected below.
        _code = busWithSelect.getSelectData("name");

        String type = busWithSelect.getSelectData("type");
        ENOVersioningType itemType = ENOVersioningType.getNonLinearVersioningStatusFromType(context, type);

        // Only a model or MPMaster type counts as loaded. Any other type clears _itemPID, so load
        // then returns null instead of an id.
        this._isLoaded = itemType.isModel() || itemType.isMPMaster();

        if (_isLoaded) {
            // Only accepted items enter the shared cache.
            _cache.putItemInCache(this);

        } else {
            this._itemPID = null;
        }

        _log.trace("<-- ENOVersioningItemTreeCommon::_load ({}) ==> Code: {}", _itemPID, this._code);
        return this._itemPID;
    }


    /**
     * Build selectable stringList to be used to load the versions of this Item
     */
    public static StringList buildSelectableForVersionloading() {

        _log.trace("--> ENOVersioningItemTreeCommon::buildSelectableForVersionloading()");

        // Of the four kinds of version data, only the ancestors are requested from Selectable.
        boolean isIdNeeded = false;
        boolean isInstancesNeeded = false;
        boolean isGraphNeeded = false;
        boolean isAncestorsNeeded = true;

        StringList selectQuery = Selectable.buildSelectablesForVersionTypes(isIdNeeded, isInstancesNeeded, isGraphNeeded, isAncestorsNeeded);

        _log.trace("<-- ENOVersioningItemTreeCommon::buildSelectableForVersionloading() --> {}", selectQuery.size());
        return selectQuery;
    }


    /*
     * Load all versions of this item
     */
    @Override
    public void loadItemVersions(Context context, ENOVersioningVersionImpl version)
            throws ENOVersioningException {

        // Building the graph does nothing if it was already built, so calling this again only
        // refreshes the accessibility status.
        loadItemVersionsWithAncestors(context);

        // Get accessibility status for all versions
        List<ENOVersioningVersionImpl> versions = getItemVersions();

        for (ENOVersioningVersionImpl currentVersion : versions) {
            currentVersion.getAccessibilityStatus(context, true);
        }
    }

    @Override
    public void loadItemVersionsWithAncestors(Context context)
            throws ENOVersioningException {

        _log.trace("--> ENOVersioningItemTreeCommon::loadItemVersionsWithAncestors({})", _itemPID);
        // Once the graph has been built, later calls return at once. The flag is set only at the
        // end of a full pass, so a failed or empty expansion is retried on the next call.
        if (_graphStructureLoaded) {
            _log.trace("<-- ENOVersioningItemTreeCommon::loadItemVersionsWithAncestors({already loaded})");
            return;
        }

        // Both parent selects are built from resolved names and are read back with the same
        // strings, so each getSelectData key matches its request.
        String sRelDerived = PropertyUtil.getSchemaProperty(context, MQL_REL_DERIVED);
        String sRelMainDerived = PropertyUtil.getSchemaProperty(context, MQL_REL_MAIN_DERIVED);

        String sDerivedIds = MQL_TO + sRelDerived + MQL_FROM_PHY_ID;
        String sMainDerivedIds = MQL_TO + sRelMainDerived + MQL_FROM_PHY_ID;

        StringList busSelects = new StringList();
        busSelects.add("physicalid");
        busSelects.add("type");
        busSelects.add("revision");
        busSelects.add("attribute[Derivation Level]");
        busSelects.add(sDerivedIds);
        busSelects.add(sMainDerivedIds);

        ExpansionIterator expIter;
        try {
            // If the push fails, nothing has been pushed, so the exception leaves before the try
            // whose finally pops the context.
            ContextUtil.pushContext(context, null, null, null);
            // Assigning expIter here satisfies Java's definite assignment for the finally block
            // that reads it; the catch always throws.
            expIter = null;

        } catch (FrameworkException fexc) {
            throw new ENOVersioningCheckException(context,
                                                  "NonLinearVersioning.Error.PushContext",
                                                  fexc);
        }
        try {
            // The comma-separated pattern takes both relationship kinds in one expansion.
            String sRelationshipPattern = PropertyUtil.getSchemaProperty(context, this.relationshipMain) + ","
                    + PropertyUtil.getSchemaProperty(context, this.relationshipDeriv);

            // Expand along the main and derivation relationships
            ExpandParams expParams = ExpandParams.getParams();
            // Only the from direction is followed, any target type is accepted, and duplicates are
            // suppressed, so each reached version is created once per pass.
            expParams.setRelPattern(sRelationshipPattern).setTypePattern("*") // Get any type
                    .setBusSelects(busSelects).setRelSelects(new StringList()).setGetTo(false).setGetFrom(true)
                    .setRecurse((short) 0).setObjWhere("").setRelWhere("").setLimit((short) 0)
                    .setPreventDuplicates(true).setPageSize((short) 1).setIsList(false);

            expIter = getItemBO().getExpansionIterator(context, expParams);
            // Returning here still runs the finally block, which pops the context, but it skips
            // flagLastVersions and the loaded flag.
            if (null == expIter) {
                // Nothing to expand: the graph is not flagged as loaded
                return;
            }
            while (expIter.hasNext()) {
                // Each element is a relationship, and its target is the version object whose
                // selects were requested.
                RelationshipWithSelect relWithSelect = (RelationshipWithSelect) expIter.next();

                BusinessObjectWithSelect busWithSelect = relWithSelect.getTarget();
                String version = busWithSelect.getSelectData("physicalid");
                String versionType = busWithSelect.getSelectData("type");
                String versionCode = busWithSelect.getSelectData("revision");
                String derivationLevel = busWithSelect.getSelectData("attribute[Derivation Level]");
                String derivedIds = busWithSelect.getSelectData(sDerivedIds);
                String mainDerivedIds = busWithSelect.getSelectData(sMainDerivedIds);

                if (_log.isTraceEnabled()) {
                    _log.trace(" . Version Pid : {}  / Derivation Level: {} ", version, derivationLevel);
                    _log.trace(" . derivedIds: {}", derivedIds);
                    _log.trace(" . mainDerivedIds: {}", mainDerivedIds);
                }

                // Each version is registered on the item before its graph is set, and the same
                // object is then filled in.
                ENOVersioningVersionImpl nlvVersion = _myFactory.createVersion(version);

                addVersionToItem(nlvVersion);

                nlvVersion.setCode(versionCode);
                nlvVersion.setType(versionType);

                // Both edge lists are cleared first, so a version's ancestors reflect only this
                // read.
                nlvVersion.resetPrimaryVersionGraph();
                nlvVersion.resetSecondaryVersionGraph();

                // Create nodes for ancestors
                ENOVersioningAncestor edge;
                // For a Derived parent, the edge's semantic comes from the version's type together
                // with its Derivation Level attribute.
                if (derivedIds != null && !derivedIds.isEmpty()) {
                    ENOVersioningType itemType = ENOVersioningType.getNonLinearVersioningStatusFromType(context, versionType);
                    ENOVersioningSemanticRelationType smenRelType = itemType.getSemantic( derivationLevel);
                    edge = new ENOVersioningAncestor(derivedIds, derivedIds, smenRelType);
                    nlvVersion.addPrimaryVersionGraph(edge);
                }
                // A MainDerived parent always gives an EVOLUTION edge. A version with both kinds
                // of parent gets two primary edges.
                if (mainDerivedIds != null && !mainDerivedIds.isEmpty()) {
                    edge = new ENOVersioningAncestor(mainDerivedIds, mainDerivedIds, ENOVersioningSemanticRelationType.EVOLUTION);
                    nlvVersion.addPrimaryVersionGraph(edge);
                }
            }
        } catch (MatrixException mexc) {
            throw new ENOVersioningCheckException(context,
                                                  "NonLinearVersioning.Error.VersionsNotLoaded",
                                                  mexc);

        } finally {
            // The iterator is closed before the context is popped, on success, early return and
            // failure alike.
            if (null != expIter) {
                expIter.close();
            }
            try {
                ContextUtil.popContext(context);
            } catch (MatrixException mexc) {
                // An exception thrown here replaces any exception already leaving the try block.
                throw new ENOVersioningCheckException(context,
                                                      "NonLinearVersioning.Error.PopContext",
                                                      mexc);
            }
        }

        // Last versions are flagged only after every version of this pass has been added.
        this.flagLastVersions();

        this._graphStructureLoaded = true;

        _log.trace("<-- ENOVersioningItemTreeCommon::loadItemVersionsWithAncestors({} versions)", sizeItemVersions());
    }


    /**
     * Delete specific version among ENOVersioningItem and associated ENOVersioningVersion
     */
    @Override
    public void DeleteVersion(Context context, String iVersionId, boolean isToDeletePhysical)
            throws ENOVersioningException {

        _log.trace("--> ENOVersioningItemTreeCommon::DeleteVersion({},{})", iVersionId, isToDeletePhysical);
        try {
            // Versions derived from the target are found before anything is deleted.
            DomainObject target = DomainObject.newInstance(context, iVersionId);
            // Check if version has dependencies (first level only)
            StringBuilder relPatternSB = new StringBuilder(50);

            // The pattern is "MainDerived,Derived", resolved to schema names, which covers both
            // ways a successor can hang from this version.
            String sRelMain = PropertyUtil.getSchemaProperty(context, "relationship_MainDerived");
            String sRelDerived = PropertyUtil.getSchemaProperty(context, "relationship_Derived");

            relPatternSB.append(sRelMain).append(',');
            relPatternSB.append(sRelDerived);

            StringList itemSelects = new StringList("id");

            // One level in the from direction, restricted to schemaType objects, returns the
            // direct successors of the version.
            MapList derivedList = target.getRelatedObjects(context,
                                                           relPatternSB.toString(), // Relationship to expand
                                                           PropertyUtil.getSchemaProperty(context, schemaType), // Type pattern
                                                           itemSelects, // objects selects
                                                           itemSelects, // relationship selects
                                                           false, // expand to direction
                                                           true, // expand from direction
                                                           (short) 1, // expansion level
                                                           null, // Where clause on the object
                                                           null, 0);


            // Any direct successor blocks the delete, and both the database and the in-memory
            // structures stay unchanged.
            if (derivedList != null && !derivedList.isEmpty()) {
                throw new ENOVersioningCheckException(context,
                                                      "NonLinearVersioning.Error.VersionDelete");
            }

            // Physical OID deletion attempt
            try {
                // The database object is deleted only when isToDeletePhysical is set. Either way,
                // once this block succeeds the version is removed from the item's in-memory
                // structures.
                String[] objectIds = new String[1];
                objectIds[0] = iVersionId;
                // The object is deleted in the database only when isToDeletePhysical is set, before
                // the in-memory structures are updated.
                if (isToDeletePhysical) {
                    DomainObject.deleteObjects(context, objectIds);
                }

            } catch (Exception e) {
                // Any failure of the physical delete is rethrown under the same key, with the
                // original message passed as an argument.
                String contextErrorMsg = "NonLinearVersioning.Error.VersionDelete";
                throw new ENOVersioningCheckException(context,
                                                      contextErrorMsg,
                                                      new String[] {e.getMessage()});
            }

            // Remove from internal structures
            this.removeVersionFromItem(iVersionId);

        } catch (MatrixException mexc) {
            // MatrixExceptions from the successor lookup end up here under the same message key.
            String contextErrorMsg = "NonLinearVersioning.Error.VersionDelete";
            throw new ENOVersioningCheckException(context,
                                                  contextErrorMsg, mexc);
        }

        _log.trace("<-- ENOVersioningItemTreeCommon::DeleteVersion {}", iVersionId);
    }


    @Override
    public List<ENOVersioningVersionImpl>  loadSemanticVersionGraph(Context context, boolean withAccessStatus) throws ENOVersioningException
    {
        _log.trace("--> ENOVersioningItemTreeCommon::loadSemanticVersionGraph({})", withAccessStatus);

        // load item versions and their respective ancestor links + Access Status
        loadItemVersionsWithAncestors(context);
        // The returned list comes from a second getItemVersions call, after the status loop.
        List<ENOVersioningVersionImpl> versions = this.getItemVersions();
        for (ENOVersioningVersionImpl currentVersion : versions) {
            currentVersion.getAccessibilityStatus(context, true );
        }

        _log.trace("<-- ENOVersioningItemTreeCommon::loadSemanticVersionGraph");
        return this.getItemVersions();
    }


    /**
     * Normalises a select result. A StringList is returned as it is, a String or Integer becomes a
     * one-element list (5 gives ["5"]), and anything else, null included, gives an empty list.
     */
    private StringList selectResultToStringList(Object selectResult) {
        StringList result;

        if (selectResult instanceof StringList) {
            result = (StringList) selectResult;

        } else { // Single return value

            result = new StringList();
            if (selectResult instanceof String) {
                result.add((String) selectResult);

            } else if (selectResult instanceof Integer) {
                Integer val = (Integer) selectResult;
                result.add(String.valueOf(val));
            }
        }
        return result;
    }

}

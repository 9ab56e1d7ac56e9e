/*
 * Creates and deletes model versions for a versioning authoring handler, building new versions
 * through a product modeler class that is loaded and called by reflection. addVersionPreProcess
 * checks the requested intent against the source version, records any rejection on the add
 * request, and stores a derivation level in _derivLevel. addVersionPrepareClone then either
 * inserts a node before an existing version (FORE intent, through insertBefore) or calls
 * createProductDerivation. It then copies ownership from the origin version and publishes the new
 * physical id on the request. Failures raised inside reflected calls go through
 * processInvocationException, which maps them to error keys. Deletion records an event, deletes
 * through the item and evicts the version from the cache.
 */
package com.lanvebex.enovia.versioning.core.handler.authoring;

import com.lanvebex.enovia.versioning.core.batch.ENOVersioningBatchCloneRevise;
import com.lanvebex.enovia.versioning.core.batch.ENOVersioningBatchDelete;
import com.lanvebex.enovia.versioning.core.datagen.DataGenStack;
import com.lanvebex.enovia.versioning.core.event.ENOVersioningEvent;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.requests.CommonVersionRequest;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningItemVersionServices;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningType;
import com.lanvebex.enovia.versioning.core.services.ExceptionTranslator;
import com.lanvebex.enovia.versioning.core.services.Literals;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningMQL;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemMinor;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.interfaces.IRequestDeleteVersion;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.calnera.apps.domain.util.FrameworkException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.ConnectParameters;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * ENOVersioningItemVersionHandlerAuthoringModel class inherits from
 * ENOVersioningItemVersionHandlerAuthoring to address Model Versioning
 * 
 */

public class ENOVersioningItemVersionHandlerAuthoringModel extends ENOVersioningItemVersionHandlerAuthoring
{

    /**
     * State used to cache the Derivation Level attributes during methods overloading
     */
    protected String _derivLevel = null;

    /**
     * Loaded by name with Class.forName, so the class must be on the runtime classpath. It needs a
     * public no-argument constructor for addVersionPrepareClone and a String constructor taking an
     * object id for insertBefore.
     */
    public final static String CLASS_NAME_MODEL_VERSION = "com.lanvebex.enovia.productline.modeler.Product";

    /**
     * ENOVersioningItemVersionHandlerAuthoringModel constructor for the Model
     * Version.
     *
     * @param iItemfactory the handler factory, passed to the parent class.
     * @param iType        The version type.
     */
    public ENOVersioningItemVersionHandlerAuthoringModel(ENOVersioningItemVersionHandlerFactory iItemfactory, String iType)
    {
        // The three flags below are assigned after super(), so they replace any values the parent
        // constructor gave them.
        super(iItemfactory, iType);

        _isMinorOnly = true;
        _isDoubleIndex = false;
        _isIRPC = false;
    }

    /**
     * Overloaded method : not implemented, the given version is returned as is.
     *
     * @param context
     * @param iVersionId
     * @return
     * @throws ENOVersioningException
     */
    @Override
    protected String getLastEvolution(Context context, String iVersionId) throws ENOVersioningException
    {
        // The given id is returned unchanged, so a caller asking for the last evolution of a
        // version gets that same version back.
        _log.trace(" --  ENOVersioningItemVersionHandlerAuthoringModel::getLastEvolution({}) Not implemented", iVersionId);

        return iVersionId; // not implemented
    }

    /**
     * Overloaded method : the Primary Version is the source one, unless a main
     * add version is requested.
     *
     * @param context
     * @param iMinorOnly
     * @return
     * @throws ENOVersioningException
     *
     */
    @Override
    public String getPrimaryVersionForAutonaming(Context context, boolean iMinorOnly) throws ENOVersioningException
    {
        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringModel::getPrimaryVersionForAutonaming({})", _SourceVersionId, iMinorOnly);

        // The base version is resolved once and cached: later calls return the stored id even if
        // the request changes, until something resets _BaseVersionId (addVersionPreProcess
        // overwrites it).
        if (null == _BaseVersionId)
        {
            // Default: the source version with intent NONE. This applies when there is no add
            // request or its intent list is empty.
            _BaseVersionId = _SourceVersionId;
            _BaseVersionIntent = ENOVersioningSemanticRelationType.NONE;

            if ((_AddRequest != null)
                    && (!_AddRequest.getVersionIntents().isEmpty()))
            {
                // SET the primary Version to the selected main source
                _BaseVersionId = _AddRequest.getMainAddVersionId();
                // When intents were requested, the main add version and its intent replace the
                // source default.
                _BaseVersionIntent = _AddRequest.getMainAddVersionIntent();
            }
        }

        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringModel::getPrimaryVersionForAutonaming() - {} / {}", _BaseVersionId, _BaseVersionIntent);

        return _BaseVersionId;
    }

    /**
     * Overloaded method : Check and initialize duplicate or revise information.
     * NOT COMPATIBLE WITH MULTIPLE SOURCES VERSIONING
     *
     * @param context
     * @param options
     */
    @Override
    public void addVersionPreProcess(Context context, ENOVersioningOptions options)
    {
        try
        {
            _log.trace("--> ENOVersioningItemVersionHandlerAuthoringModel::addVersionPreProcess({})", _AddRequest);

            // This overwrites unconditionally whatever getPrimaryVersionForAutonaming may have
            // cached, so the request's main version always wins here.
            _BaseVersionId = _AddRequest.getMainAddVersionId(); // SET the primary Version to the selected main source
            _BaseVersionIntent = _AddRequest.getMainAddVersionIntent();

            // Rejections in this method are recorded on the request with setError and the method
            // returns; nothing is thrown to the caller, so callers must inspect the request for
            // errors.
            if ((null == _BaseVersionId) || (_BaseVersionId.isEmpty()))
            {
                _AddRequest.setError(context, "NonLinearVersioning.Error.VersionNull");
                return;
            }

            // Compute base intent Level
            ENOVersioningType nlv = ENOVersioningType.getNonLinearVersioningStatusFromType(context, getVersionType());

            // Each intent has its own precondition. The accepted cases break out of the switch;
            // rejected ones set an error and return before the derivation level is computed.
            switch (_BaseVersionIntent)
            {
                case LAST:
                case EVOLUTION:

                    // LAST and EVOLUTION may only revise the source itself: a base id that differs
                    // from the source id is refused.
                    if (!_SourceVersionId.equals(_BaseVersionId))
                    {
                        // Impossible to Revise into (a) version '{0}'. The only authorized Intent is the overwrite mode (Revise The Same)
                        _AddRequest.setError(context, "NonLinearVersioning.Error.ReviseIntoForbidden", _BaseVersionId);
                        return;
                    }

                    boolean isLastNode = false;

                    long startPrint = Literals.setOperationStart("isLatestRevision");

                    // The MQL dump prints whether the base has an outgoing Main Derived
                    // relationship. Only the exact output "FALSE" marks it as the last node; any
                    // other output, including an empty one, leaves isLastNode false and the
                    // request is rejected.
                    if ("FALSE".equals(ENOVersioningMQL.run(context, "print bus $1 select $2 dump", new String[]
                    { _BaseVersionId, "from[Main Derived]" })))
                        isLastNode = true;

                    // The start mark is always taken, but the elapsed time is only closed and
                    // reported when debug logging is on.
                    if (_log.isDebugEnabled())
                    {
                        Literals.setOperationEnd("isLatestRevision", startPrint);
                    }

                    _log.trace("+ Is Last node: {}", isLastNode);

                    if (!isLastNode)
                    {
                        _AddRequest.setError(context, "NonLinearVersioning.Error.EvolutionFromNotLast");
                        return;
                    }

                    break;

                case DERIVATIVE:

                    // DERIVATIVE has the same rule as the evolution intents: the base must be the
                    // source version.
                    if (!_SourceVersionId.equals(_BaseVersionId))
                    {
                        // Impossible to Revise into (a) version '{0}'. The only authorized Intent is the overwrite mode (Revise The Same)
                        _AddRequest.setError(context, "NonLinearVersioning.Error.ReviseIntoForbidden", _BaseVersionId);
                        return;
                    }

                    // The base's Derivation Level attribute is mapped to a semantic by the status
                    // of this version type. A derivative is refused when that semantic is FIX.
                    ENOVersioningSemanticRelationType semType = nlv.getSemantic((String) new BusinessObject(_BaseVersionId)
                            .select(context, new StringList("attribute[Derivation Level]")).getSelectData("attribute[Derivation Level]"));

                    if (ENOVersioningSemanticRelationType.FIX == semType)
                    {
                        _AddRequest.setError(context, "NonLinearVersioning.Error.DerivativeAfterFix"); // Derivative version of a fix version is forbidden
                        return;
                    }

                    break;

                // STUDY and FIX need no extra check; they go straight to the level computation
                // after the switch.
                case STUDY:
                case FIX:

                    _log.trace("+ case: {}", _BaseVersionIntent);
                    break;

                case FORE:

                    // FORE keeps the base's raw Derivation Level value instead of calling
                    // getLevel. insertBefore later passes this value to insertDerivedNode, so the
                    // inserted node takes its successor's level.
                    _derivLevel = (String)new BusinessObject(_BaseVersionId).select(context, new StringList("attribute[Derivation Level]")).getSelectData("attribute[Derivation Level]");
                    break;

                // INTEGRATE, LAST_SECONDARY, SECONDARY and any other value, NONE included, fall
                // through to the default and are refused as forbidden intents.
                case INTEGRATE:

                case LAST_SECONDARY:
                case SECONDARY:

                default:

                    _log.trace("+ Other cases not handled: {}", _BaseVersionIntent);
                    _AddRequest.setError(context, "NonLinearVersioning.Error.RequestWithForbiddenIntents", _BaseVersionId);
                    return;
            }

            // Compute the new derivation level Level
            if (ENOVersioningSemanticRelationType.FORE != _BaseVersionIntent)
                _derivLevel = nlv.getLevel(context, _BaseVersionIntent, _BaseVersionId);

        }
        catch (ENOVersioningException e)
        {
            // A versioning exception is stored whole on the request, keeping its own code and
            // message.
            _AddRequest.setError(context, e);
        }
        catch (SecurityException e)
        {
            _AddRequest.setError(context, "NonLinearVersioning.Error.InvokeSecurity");
        }
        catch (MatrixException M)
        {
            // MatrixException here comes from the attribute selects on the base business object.
            _AddRequest.setError(context, "NonLinearVersioning.Error.QueryVersionAttrs");
        }
        finally
        {
            // The finally block runs on every exit, including the early returns after setError.
            _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringModel::addVersionPreProcess()");
        }
    }

    /**
     * Create the new Model version through the ProductDerivation API.
     * 
     * @param context
     * @param options
     *            : change request creation policy
     * @see com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring#addVersionPrepareClone(matrix.db.Context,
     *      com.lanvebex.enovia.versioning.util.ENOVersioningOptions)
     * @throws ENOVersioningException
     */
    @Override
    public void addVersionPrepareClone(Context context, ENOVersioningOptions options) throws ENOVersioningException
    {
        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringModel::addVersionPrepareClone");

        // With no request there is nowhere to record an error, so this case throws instead.
        if (_AddRequest == null)
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.AddVersionRequestNull");

        // These five values feed the trace line below; the derivation branch reads the label and
        // code again itself.
        String newVersionLabel = getNewVersionLabel();
        String newVersionCode = getNewVersionCode(context, true);
        ENOVersioningSemanticRelationType primaryIntent = getBaseVersionIntent();
        String sourceId = getSourceVersionId();
        String primaryId = getBaseVersionId();

        // The item is created from the origin version and loaded before any branch. insertBefore
        // uses _Item to connect the inserted node, so this must stay ahead of that call.
        _Item = _myFactory.createItem(context, getOriginVersion()); // WARNING: origin Item version is passed (and not current one)
        _Item.load(context);

        _log.trace("     =<{}> / code=<{}> / Source Id=<{}> / primaryId=<{}>  / primaryIntent=<{}>", newVersionLabel, newVersionCode, sourceId, primaryId,
                ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(primaryIntent));

        String newObjectId = null;

        try
        {
            // Resolving the modeler by name means an absent class surfaces as
            // ClassNotFoundException, which maps to the InvokeClass error key below.
            Class classTarget = Class.forName(CLASS_NAME_MODEL_VERSION);
            Object objTarget = classTarget.getDeclaredConstructor().newInstance();
            Method deriveProductMethod = null;

            // Fails early when the Model class does not provide the expected API
            objTarget.getClass().getMethod("getModelDetails", new Class[]
            { Context.class, StringList.class });

            // FORE skips createProductDerivation entirely; the inserted object's id becomes
            // newObjectId and goes through the same post-processing as a derived version.
            if (ENOVersioningSemanticRelationType.FORE == _BaseVersionIntent)
            {
                newObjectId = insertBefore(context, options, _BaseVersionId);
            }
            else
            {
                // The lookup needs an exact match of all thirteen parameter types. Any difference
                // raises NoSuchMethodException, reported as InvokeMethod.
                deriveProductMethod = objTarget.getClass().getMethod("createProductDerivation", new Class[]
                { Context.class, // 1
                        String.class, // 2
                        String.class, // 3
                        String.class, // 4
                        String.class, // 5
                        String.class, // 6
                        String.class, // 7
                        HashMap.class, // 8
                        String.class, // 9
                        String.class, // 10
                        String.class, // 11
                        String.class, // 12
                        String.class }); // 13

                // Example: intent EVOLUTION or LAST gives "Revision"; DERIVATIVE, STUDY or FIX
                // gives "Derivation".
                String derivationType = "Revision"; // LAST & EVOLUTION called as a revision
                if ((primaryIntent != ENOVersioningSemanticRelationType.EVOLUTION) && (primaryIntent != ENOVersioningSemanticRelationType.LAST))
                {
                    derivationType = "Derivation";
                }

                // _derivLevel is still null if addVersionPreProcess did not run or getLevel
                // returned null. It is then computed from the base version and intent, as in the
                // preprocess.
                if (null == _derivLevel)
                {
                    _derivLevel = ENOVersioningType.getNonLinearVersioningStatusFromType(context, getVersionType()).getLevel(context, _BaseVersionIntent, _BaseVersionId);
                }

                String targetPolicy = getVersionPolicy();
                String targetName = getNewVersionLabel();
                // An empty physical id is passed as argument 7.
                String originPhysicalId = "";

                // Load the source before computing the new revision code
                getOriginVersion().load(context);

                // The revision code is computed only after the origin version has been loaded on
                // the line above.
                String targetRevision = getNewVersionCode(context, true);
                Map overWriteAttrs = new HashMap();

                // Copy the requested attributes to the new version
                {
                    // Each requested attribute is copied by its type name; a later attribute with
                    // the same name replaces the earlier value in the map. A null list leaves the
                    // map empty.
                    AttributeList attrList = _AddRequest.getAttributes();
                    if (attrList != null)
                    {
                        Iterator itr = attrList.iterator();
                        while (itr.hasNext())
                        {
                            Attribute at = (Attribute) itr.next();
                            String attrName = at.getAttributeType().getName();
                            String attrValue = at.getValue();

                                overWriteAttrs.put(attrName, attrValue);
                        } // end while
                    }
                }

                _log.trace(" ==> Request version creation from {} with name {} / revision # {} / semanticType: {} / derivType: {} / derivLevel: {}", _BaseVersionId,
                        targetName, targetRevision, _BaseVersionIntent, derivationType, _derivLevel);

                long startTime = Literals.setOperationStart("DeriveOnly");

                // Revisions keep the same vault as the origin version
                String typePattern = getVersionType();
                String vault = null;

                // Intents listed here keep the origin version's vault. Others, such as DERIVATIVE,
                // STUDY or NONE, get a vault resolved from the version type by retrieveVault.
                if ((ENOVersioningSemanticRelationType.EVOLUTION == primaryIntent) || (ENOVersioningSemanticRelationType.FIX == primaryIntent)
                        || (ENOVersioningSemanticRelationType.INTEGRATE == primaryIntent) || (ENOVersioningSemanticRelationType.LAST == primaryIntent)
                        || (ENOVersioningSemanticRelationType.SECONDARY == primaryIntent) || (ENOVersioningSemanticRelationType.LAST_SECONDARY == primaryIntent)
                        || (ENOVersioningSemanticRelationType.FORE == primaryIntent))
                {
                    vault = getOriginVersion().getVault(); // Same vault for revision
                }
                else
                {
                    vault = ENOVersioningBatchCloneRevise.retrieveVault(context, typePattern);
                }
                _log.trace("==> Vault set to: <{}>", vault);

                {
                    // No relationship attributes are passed, so argument 12 is null.
                    HashMap destAttrs = null;

                    // The modeler returns the created object's id. Any exception thrown inside it
                    // arrives wrapped in InvocationTargetException and is handled by
                    // processInvocationException.
                    newObjectId = (String) deriveProductMethod.invoke(objTarget, context, // 1
                            getVersionType(), // Type                                2
                            targetName, // new Name                            3
                            targetRevision, // new Revision                        4
                            targetPolicy, // Policy                              5
                            context.getUser(), // Owner                               6
                            originPhysicalId, // PhysicalID                          7
                            overWriteAttrs, // Attributes (policy/Attrs/value)     8
                            derivationType, // Relationship Type                   9
                            _BaseVersionId, // 'New From' Physical ID             10
                            _derivLevel, // Level value                        11
                            destAttrs, // Rel Attributes (Attr/value)        12
                            vault); // Vault                              13

                    if (_log.isDebugEnabled())
                    {
                        Literals.setOperationEnd("DeriveOnly", startTime);
                    }
                }

            }

            BusinessObject boCreatedVersion = new BusinessObject(newObjectId);

            // The version-loading selectables plus physicalid are read in one select, so the same
            // result both yields the new id and fills the version object later without another
            // query.
            StringList selectables = ENOVersioningItemMinor.buildSelectableForVersionloading();
            selectables.add("physicalid");

            BusinessObjectWithSelect bows = boCreatedVersion.select(context, selectables);
            String newVersionId = bows.getSelectData("physicalid");

            _log.trace(" New Version Id: {}", newVersionId);

            // Force the ownership copying if needed from original version.
            ENOVersioningOptions optionsReq = getAddVersionRequest().getCurrentOptions();
            // The keep flags combine three sources: the intent's associated behaviour, the options
            // passed in, and the request's current options. computeAuthoringOptionValue decides
            // how they rank.
            ENOVersioningOptions optionsBeh = primaryIntent.getAssociatedBehavior();

            boolean bValidateOwner = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_OWNER, optionsBeh, options,
                    optionsReq);
            boolean bValidateOrg = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_ORGANIZATION, optionsBeh, options,
                    optionsReq);
            boolean bValidateProject = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_COLLAB_SPACE, optionsBeh, options,
                    optionsReq);

            // This block only writes trace messages and changes no state.
            if (_log.isTraceEnabled())
            {
                _log.trace("{}: Clone: {} : intent: {} : owner: {} : Org: {} : Project: {}", "VALIDATE_OWNERSHIP", isNewRequest(), primaryIntent, bValidateOwner, bValidateOrg,
                        bValidateProject);
                if (bValidateOwner)
                {
                    _log.trace("   . Owner preserved");
                }
                else
                {
                    _log.trace("   . Owner set to connected one");
                }

                if (bValidateProject)
                {
                    _log.trace("   . Collaborative Space preserved");
                }
                else
                {
                    _log.trace("   . Collaborative Space set to connected one");
                }

                if (bValidateOrg)
                {
                    _log.trace("   . Organization preserved");
                }
                else
                {
                    _log.trace("   . Organization set to connected one");
                }
            }

            // Ownership is copied only when at least one keep flag is true. The origin version is
            // reloaded first so its owner, organization and project values are current.
            if (bValidateOwner || bValidateOrg || bValidateProject)
            {
                getOriginVersion().load(context);
                String owner = getOriginVersion().getOwner();
                String organization = getOriginVersion().getOrganization();
                String project = getOriginVersion().getProject();

                _log.trace("{}: Owner: {} / Organization: {} / Project: {}", "SOURCE_OWNERSHIP", owner, organization, project);

                // The three flags tell setOwnership which of the origin values to keep; update
                // then writes the change to the database.
                bows.setOwnership(context, bValidateOwner, bValidateOrg, bValidateProject, owner, organization, project);
                bows.update(context);
            }

            // The version object is filled from the select result already held, not from a new
            // query.
            ENOVersioningVersionImpl newVersion = _myFactory.createVersion(newVersionId);

            newVersion.setVersionFromSelect(context, bows);
            newVersion.setVersionContent(bows);

            // The same physical id serves as both version id and content id. The operation is
            // recorded as ReviseMinor for every intent handled here, FORE included.
            _AddRequest.setNewVersionId(newVersionId);
            _AddRequest.setNewVersionContentId(newVersionId);
            _AddRequest.setExecutedOperation(CommonVersionRequest.EventOperation.ReviseMinor);

            _AddRequest.setCreatedBusinessObject(bows);
        }
        catch (ClassNotFoundException e)
        {
            // Each reflection failure is both recorded on the request and rethrown with the same
            // error key, so callers see the error either way.
            _AddRequest.setError(context, "NonLinearVersioning.Error.InvokeClass");
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.InvokeClass", e);
        }
        catch (InstantiationException e)
        {
            _AddRequest.setError(context, "NonLinearVersioning.Error.InvokeInstantiate");
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.InvokeInstantiate", e);
        }
        catch (IllegalAccessException e)
        {
            _AddRequest.setError(context, "NonLinearVersioning.Error.InvokeAccess");
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.InvokeAccess", e);
        }
        catch (SecurityException e)
        {
            _AddRequest.setError(context, "NonLinearVersioning.Error.InvokeSecurity");
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.InvokeSecurity", e);
        }
        catch (NoSuchMethodException e)
        {
            _AddRequest.setError(context, "NonLinearVersioning.Error.InvokeMethod");
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.InvokeMethod", e);
        }
        catch (InvocationTargetException e)
        {
            // processInvocationException throws on every path it has, so execution does not
            // continue to the exit trace after this catch.
            processInvocationException(context, e);
        }
        catch (MatrixException e)
        {
            // MatrixException here comes from selecting or updating the created business object.
            _AddRequest.setError(context, "NonLinearVersioning.Error.QueryVersionAttrs");
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.QueryVersionAttrs", e);
        }

        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringModel::addVersionPrepareClone");
    }

    /**
     * insert Before version
     *
     * @param context            the eMatrix <code>Context</code> object.
     * @param options
     * @param versionId
     * @return
     * @throws ENOVersioningException
     */
    private String insertBefore(Context context, ENOVersioningOptions options, String versionId) throws ENOVersioningException
    {
        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringModel::insertBefore");

        // Inserting before the source version itself is refused; a FORE request must target a
        // different version.
        if (versionId.equals(getSourceVersionId()))
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.AddVersionRequestForeSameSource");

        String objID = null;

        try
        {
            // The parent is looked up through the Derived relationship first, with Main Derived as
            // a second choice. Both paths are selected in one call.
            String fromIdSel = "to[Derived].from.physicalid";
            String derivedFromIdSel = "to[Main Derived].from.physicalid";

            BusinessObject creBo = new BusinessObject(versionId);
            StringList sl = new StringList();
            sl.add(fromIdSel);
            sl.add(derivedFromIdSel);
            
            BusinessObjectWithSelect bosel = creBo.select(context, sl);
            String fromId = (String)bosel.getSelectData(fromIdSel);
            // The second lookup selects the same list again and reads the Main Derived value. If
            // both are empty, that value is passed on unchanged.
            if(null == fromId || fromId.isEmpty()) // Fall back on the "Main Derived" source
            {
                fromId = (String)creBo.select(context, sl).getSelectData(derivedFromIdSel);
            }
            _log.trace("found fromId: {}", fromId);
            
            // Insert the derived node through the governance modeler
            Class classTarget = Class.forName("com.lanvebex.enovia.governance.modeler.DerivationCommon");
            // DerivationCommon is instantiated with its public no-argument constructor.
            Object objTarget = classTarget.getDeclaredConstructor().newInstance();
            Method insertDerivedNode = objTarget.getClass().getMethod("insertDerivedNode", new Class[] { Context.class, String.class, String.class, String.class, String.class } );
            
            _log.trace("derivation level: {}", _derivLevel);
            // The returned map holds attributes that are applied below to the new copy. Because of
            // this, the copy must be created after this call.
            HashMap sourceToNewSourceAttrs = (HashMap)insertDerivedNode.invoke(objTarget, context, fromId, versionId, _derivLevel, getVersionType());
            
            // Create the new copy
            Method cloneDerivation = objTarget.getClass().getDeclaredMethod("cloneDerivation", //
                    Context.class, String.class, String.class, String.class, String.class, // derivType, copyId, versionId, typePattern
                    String.class, String.class, String.class) ; // targetName, targetRevision, newVault
            // cloneDerivation is found through getDeclaredMethod, which also returns non-public
            // methods, so access is opened before invoking it.
            cloneDerivation.setAccessible(true);
            // The copy is made as a "Revision" from the parent. It goes to getVersionVault(),
            // unlike the vault choice made in addVersionPrepareClone.
            objID = (String)cloneDerivation.invoke(objTarget, context, "Revision", fromId, versionId, getVersionType(), getNewVersionLabel(), getNewVersionCode(context, true), getVersionVault());
            _log.trace("inserted object id: {}", objID);
            
            Class productClass = Class.forName(CLASS_NAME_MODEL_VERSION);
            // The String constructor wraps an existing object id, so the same constructor serves
            // for both the inserted object and the existing version.
            Constructor productConstructor = productClass.getDeclaredConstructor(String.class);

            // Update Inserted object attributes
            Object product = productConstructor.newInstance(objID);
            Method setAttributeValues = product.getClass().getMethod("setAttributeValues", new Class[] { Context.class, Map.class });
            // The attributes returned by insertDerivedNode are written onto the inserted object.
            setAttributeValues.invoke(product, context, sourceToNewSourceAttrs);

            // connect the inserted object between the source and the version
            product = productConstructor.newInstance(versionId);
            // Called on the existing version with the new id and the parent id, this places the
            // inserted object between them in the derivation chain.
            product.getClass().getMethod("insertProductDerivation", new Class[] { Context.class, String.class, String.class }).invoke(product, context, objID, fromId); 
            
            // Update Item connexions
            ConnectParameters cp = new ConnectParameters();
            cp.setVisuals(null);
            cp.setRelType("Products");
            cp.setFrom(true);
            cp.setTarget(objID);

            // The item is connected to the inserted object with a Products relationship from the
            // item side. _Item must already be set by addVersionPrepareClone.
            _Item.getItemBO().connect(context, cp);

        }
        catch (ClassNotFoundException e)
        {
            _AddRequest.setError(context, "NonLinearVersioning.Error.InvokeClass");
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.InvokeClass", e);
        }
        catch (InstantiationException e)
        {
            _AddRequest.setError(context, "NonLinearVersioning.Error.InvokeInstantiate");
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.InvokeInstantiate", e);
        }
        catch (IllegalAccessException e)
        {
            _AddRequest.setError(context, "NonLinearVersioning.Error.InvokeAccess");
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.InvokeAccess", e);
        }
        catch (SecurityException e)
        {
            _AddRequest.setError(context, "NonLinearVersioning.Error.InvokeSecurity");
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.InvokeSecurity", e);
        }
        catch (NoSuchMethodException e)
        {
            _AddRequest.setError(context, "NonLinearVersioning.Error.InvokeMethod");
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.InvokeMethod", e);
        }
        catch (InvocationTargetException e)
        {
            processInvocationException(context, e);
        }
        catch (MatrixException e)
        {
            _AddRequest.setError(context, "NonLinearVersioning.Error.QueryVersionAttrs");
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.QueryVersionAttrs", e);
        }

        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringModel::insertBefore");

        // On success this is the id returned by cloneDerivation; every failure path above throws
        // instead.
        return objID;
    }

    /**
     * common process for exception handling
     *
     * @param context       the eMatrix <code>Context</code> object.
     * @param ite
     * @throws ENOVersioningCheckException
     */
    private void processInvocationException(Context context, InvocationTargetException ite) throws ENOVersioningException
    {
        // Nested FrameworkException wrappers are peeled off until a cause of another type, or
        // null, is reached.
        Throwable exc = ite.getCause();
        while (null != exc && exc instanceof FrameworkException)
        {
            exc = exc.getCause();
        }
        boolean bHandled = false;

        // A MatrixException root is translated into a versioning error whose number and message
        // become the error key and its parameter.
        if (null != exc && exc instanceof MatrixException)
        {
            bHandled = true;
            ENOVersioningException mve = ExceptionTranslator.toVersioningException(context, (MatrixException) exc);
            String code = mve.getErrorNumber();
            String param = mve.getMessage();
            _AddRequest.setError(context, code, param);
            throw new ENOVersioningCheckException(context, code, param);
        }
        else if (!bHandled)
        {
            try
            {
                // For other causes, the handler checks whether an object with the intended type,
                // name and revision already exists in the origin vault, a likely reason for the
                // creation to fail.
                String type = getVersionType();
                String name = getNewVersionLabel();
                String vault = getOriginVersion().getVault();
                // The revision is read from the request, not recomputed with getNewVersionCode.
                String rev = _AddRequest.getNewVersionCode();

                _log.trace("Checking for existence of {} {} {} {}", type, name, rev, vault);

                BusinessObject bo = new BusinessObject(type, name, rev, vault);

                if (bo.exists(context))
                {
                    bHandled = true;
                    // The parameter is type, name and revision joined by single spaces, for
                    // example "T N R" for type T, name N and revision R.
                    String param = bo.getTypeName() + " " + bo.getName() + " " + bo.getRevision();
                    _AddRequest.setError(context, "NonLinearVersioning.Error.TNR", param);
                    throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.TNR", ite, param);
                }
            }
            catch (MatrixException mExc)
            {
                // A failure of the existence lookup itself replaces the original cause with an
                // InvalidDatabaseAccess error.
                String param = "Exception when checking for existence";
                _AddRequest.setError(context, "NonLinearVersioning.Error.InvalidDatabaseAccess", param);
                throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.InvalidDatabaseAccess", mExc, param);
            }
        }
        // Reached when the root cause was not a MatrixException and no clashing object exists; the
        // original exception is attached to the generic InvokeTarget error.
        if (!bHandled)
        {
            _AddRequest.setError(context, "NonLinearVersioning.Error.InvokeTarget");
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.InvokeTarget", ite);
        }
    }

    /**
     * Prepare the Authoring Data Generation: change the data template stack to add
     * the new version in the right order.
     *
     * @return
     */
    @Override
    public DataGenStack getDuplicationMode()
    {
        // The ProductDerivation stack is always returned, whatever the intent.
        return DataGenStack.ProductDerivation;
    }

    /**
     * Model versions are not deleted by this mode.
     *
     * @return
     * @throws ENOVersioningException
     */
    @Override
    public DeletionMode getDeletionMode() throws ENOVersioningException
    {
        return DeletionMode.DeleteNone;
    }

    /**
     * Operation to return for the Authoring Add Transaction event.
     *
     * @return
     */
    @Override
    public CommonVersionRequest.EventOperation getEventOperation() throws ENOVersioningException
    {
        // New requests report Duplicate and all others ReviseMinor. addVersionPrepareClone itself
        // always records ReviseMinor on the request.
        return (isNewRequest() ? CommonVersionRequest.EventOperation.Duplicate : CommonVersionRequest.EventOperation.ReviseMinor);
    }

    /**
     * Delete the version.
     *
     * @param context
     * @param versionId
     * @throws ENOVersioningException
     */
    @Override
    public void deleteVersionPreProcess(Context context, String versionId) throws ENOVersioningException
    {
        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringModel::deleteVersionPreProcess");

        // The request state is reset first so data from an earlier operation does not leak into
        // this deletion.
        resetVersionRequest();

        ENOVersioningVersionImpl toUnlink = _myFactory.createVersion(versionId);
        // The version is loaded so its physical, logical and major ids and its type are available
        // for the deletion event.
        toUnlink.load(context);

        // Record the deletion event
        addEvent(ENOVersioningEvent.EventLogOperation.Delete, toUnlink.getPhysicalId(), toUnlink.getLogicalId(), toUnlink.getMajorId(), toUnlink.getType());

        // Delete the object
        _myFactory.createItem(context, toUnlink).DeleteVersion(context, versionId, true);
        // The cache entry is removed only after DeleteVersion returns; if the delete throws, the
        // entry stays.
        _cache.removeVersionFromCache(versionId);

        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringModel::deleteVersionPreProcess");
    }

    /**
     * Update the deletion request for the deleted version.
     *
     * @param context
     * @param validator the services providing the cache
     * @param versionId The deleted version physical ID
     * @param deletes   All versions deleted in the calling transaction
     * @throws ENOVersioningException
     */
    @Override
    public void deleteVersionPostProcess(Context context, ENOVersioningItemVersionServices validator, String versionId, Map<String, IRequestDeleteVersion> deletes)
            throws ENOVersioningException
    {
        _log.trace("<--> ENOVersioningItemVersionHandlerAuthoringModel::deleteVersionPostProcess({})", versionId);

        // The shared cache comes from the validator, and the map of all deletes in the transaction
        // is passed on so the deletion request can be updated for this version.
        ENOVersioningBatchDelete.UpdateDeletionRequest(context, validator.getCache(), 'B', versionId, deletes);
    }

    /**
     * Build the total version intent list according to the status
     *
     * @param context
     * @param version
     * @param semanticListIn
     * @return
     * @throws ENOVersioningException
     */
    @Override
    public List<ENOVersioningSemanticRelationType> getAuthorizedSemanticVersionIntent(Context context, ENOVersioningVersionImpl version, Set<ENOVersioningSemanticRelationType> semanticListIn)
            throws ENOVersioningException
    {
        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringModel::getAuthorizedSemanticVersionIntent()");

        List<ENOVersioningSemanticRelationType> ret = new ArrayList<ENOVersioningSemanticRelationType>();

        // The status is looked up from the version's type; a type without a status is an error
        // rather than an empty result.
        ENOVersioningType mainnlv = ENOVersioningType.getNonLinearVersioningStatusFromType(context, version.getType()); // Main source

        if (mainnlv == null)
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.NLVStatus");
        // A model status returns the empty list, before the version is loaded.
        if (mainnlv.isModel())
        {
            _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringModel::getAuthorizedSemanticVersionIntent(Model {})", ret);
            return ret; // no intent allowed on a model
        }

        version.load(context);
        // Example: a last version whose status semantics are DERIVATIVE and FIX yields EVOLUTION,
        // LAST, DERIVATIVE, FIX, FORE, in that order. A non-last version gets only the status
        // semantics plus FORE.
        if (version.getIsLastVersion())
        {
            ret.add(ENOVersioningSemanticRelationType.EVOLUTION);
            ret.add(ENOVersioningSemanticRelationType.LAST);
            _log.trace("  + Input version is considered as last of the EVOLUTION BRANCH");
        }

        // The list is not deduplicated, so a semantic that getSemantics also returns can appear
        // twice.
        ret.addAll(mainnlv.getSemantics());

        // FORE is appended for every non-model version, last or not.
        ret.add(ENOVersioningSemanticRelationType.FORE);

        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringModel::getAuthorizedSemanticVersionIntent() --> {}", ret);
        return ret;
    }
}

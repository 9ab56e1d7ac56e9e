/*
 * Validates, creates and deletes versions of manufacturing plans for the non-linear versioning
 * framework, creating the new plan through a modeler class loaded by reflection.
 * getPrimaryVersionForAutonaming or addVersionPreProcess fills the shared base version id and
 * intent, and addVersionPreProcess also checks the intent and stores the derivation level in
 * _derivLevel. addVersionPrepareClone reads that state, computing the level itself if it is still
 * null, creates the plan and records the new physical id on _AddRequest. addVersionPostProcess
 * then builds _CreatedVersion from that id and delegates to the common post-processing. Deletion
 * is split the same way: the pre-process step logs the event, deletes and evicts the cache, and
 * the post-process step updates the batch deletion requests.
 */
package com.lanvebex.enovia.versioning.core.handler.authoring;

import com.lanvebex.enovia.versioning.core.batch.ENOVersioningBatchDelete;
import com.lanvebex.enovia.versioning.core.datagen.DataGenStack;
import com.lanvebex.enovia.versioning.core.event.ENOVersioningEvent;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.requests.CommonVersionRequest;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningItemVersionServices;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningType;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemMinor;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.interfaces.IRequestDeleteVersion;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.calnera.apps.domain.util.PropertyUtil;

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
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Handler for manufacturing plans, set up in its constructor as minor-only, without double index
 * and without IRPC.
 */
public class ENOVersioningItemVersionHandlerAuthoringManufacturingPlan extends ENOVersioningItemVersionHandlerAuthoring {

    /**
     * Derivation level passed as the last argument of createManufacturingPlanDerivation; null
     * means not computed yet, and addVersionPrepareClone then computes it from the base intent and
     * base version.
     */
    protected String _derivLevel = null;

    public ENOVersioningItemVersionHandlerAuthoringManufacturingPlan(ENOVersioningItemVersionHandlerFactory factory, String vtype) {
        super(factory, vtype);

        // Assigned after super so these values replace whatever the parent constructor set.
        _isMinorOnly=true;
        _isDoubleIndex=false;
        _isIRPC=false;
    }


    @Override
    protected String getLastEvolution(Context context, String majorId) throws ENOVersioningException {
        _log.trace(" --  ENOVersioningItemVersionHandlerAuthoringManufacturingPlan::getLastEvolution({}) Not implemented", majorId);
        // The major id is returned unchanged, so a major is treated as its own last evolution.
        return majorId;
    }


    @Override
    public String getPrimaryVersionForAutonaming(Context context, boolean isMinorOnly) throws ENOVersioningException {
        // Resolves the base version lazily and caches it in _BaseVersionId and _BaseVersionIntent;
        // isMinorOnly does not change the result.
        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringManufacturingPlan::getPrimaryVersionForAutonaming({})", _SourceVersionId, isMinorOnly);

        // Only the first call computes the base; later calls return the cached id, even if the
        // request has changed since then.
        if (null==_BaseVersionId)
        {
            _BaseVersionId=_SourceVersionId;
            _BaseVersionIntent=ENOVersioningSemanticRelationType.NONE;

            // With no intents in the request, the base stays the source version with intent NONE;
            // otherwise the request's main version and intent replace both.
            if ((null!=_AddRequest)&&(!_AddRequest.getVersionIntents().isEmpty())) {
                _BaseVersionId=_AddRequest.getMainAddVersionId();
                _BaseVersionIntent=_AddRequest.getMainAddVersionIntent();
            }

        }

        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringManufacturingPlan::getPrimaryVersionForAutonaming() - {} / {}", _BaseVersionId, _BaseVersionIntent);
        return _BaseVersionId;
    }


    /**
     * Checks the requested intent against the base version and computes the derivation level.
     */
    @Override
    public void addVersionPreProcess(Context context, ENOVersioningOptions preferedOptions) {
        // Failures are recorded on _AddRequest with an error key and the method returns early; no
        // checked exception leaves this method, so callers must inspect the request status.
        try {
            _log.trace("--> ENOVersioningItemVersionHandlerAuthoringManufacturingPlan::addVersionPreProcess({})", _AddRequest);
            // Versioning type of this handler, used below both to map the stored Derivation Level
            // attribute to a semantic and to compute the new derivation level.
            ENOVersioningType myVersioningType = ENOVersioningType.getNonLinearVersioningStatusFromType(context, getVersionType());


            //Initialize the BaseVersionId and BaseVersionIntent
            _BaseVersionId=_AddRequest.getMainAddVersionId();
            _BaseVersionIntent=_AddRequest.getMainAddVersionIntent();

            /**
             * A version id is required to add a version
             */
            if ((null==_BaseVersionId)||(_BaseVersionId.isEmpty())) {
                // A null or empty main version id stops the request before any database access.
                _AddRequest.setError(context,"NonLinearVersioning.Error.VersionNull");
                return;
            }


            // Dont Change an Intent in a Version

            if (!_SourceVersionId.equals(_BaseVersionId)) {
                // The request may only add a version from the object it was issued on: with source
                // A and main version B, the request fails with B as the error parameter.
                _AddRequest.setError(context,"NonLinearVersioning.Error.ReviseIntoForbidden", _BaseVersionId );
                return;
            }


            // Assigned only in the LAST/EVOLUTION branch, where it gates the request.
            boolean isLastEvolution ;
            switch (_BaseVersionIntent) {

                // A derivative is refused when the base plan's Derivation Level attribute maps to
                // FIX through the versioning type; any other level lets it through.
                case DERIVATIVE: {
                    //Test if ManufacturingMajor is FIX
                    StringList listdl = new StringList();
                    listdl.add("attribute[Derivation Level]");
                    BusinessObject mobDev = new BusinessObject(_BaseVersionId) ;
                    BusinessObjectWithSelect _bos = mobDev.select(context, listdl);
                    String derivLevel = _bos.getSelectData("attribute[Derivation Level]");
                    ENOVersioningSemanticRelationType levelIntent = myVersioningType.getSemantic( derivLevel);
                    if (ENOVersioningSemanticRelationType.FIX==levelIntent) {
                        _AddRequest.setError(context,"NonLinearVersioning.Error.DerivativeAfterFix");
                        return;
                    }
                    break;
                }

                // LAST and EVOLUTION require the base to be the latest revision, checked by
                // constructing the modeler ManufacturingPlan with the base id and calling
                // isLatestRevision(Context) through reflection; reflection failures land in the
                // catch blocks below as Invoke* error keys.
                case LAST:
                case EVOLUTION: {
                    Object [] java_params = {_BaseVersionId};
                    Class<?> mClass = Class.forName ("com.lanvebex.enovia.manufacturingplan.modeler.ManufacturingPlan");
                    Class[] argTypes = new Class[] { String.class };
                    java.lang.reflect.Constructor constr = mClass.getDeclaredConstructor(argTypes);
                    Object mobManufPlan = constr.newInstance(java_params);
                    Class<?> offClass = mobManufPlan.getClass();
                    Method method = offClass.getMethod("isLatestRevision", Context.class);
                    boolean isLastLevel = (Boolean) method.invoke(mobManufPlan, context);
                    if (isLastLevel) {
                        isLastEvolution = true;	            // is Last Revision = true, isLast Evolution = true
                    } else {
                        isLastEvolution = false;
                    }
                    _log.trace("Is Last node: {}", isLastEvolution);

                    if (!isLastEvolution) {
                        _AddRequest.setError(context,"NonLinearVersioning.Error.EvolutionFromNotLast");
                        return;
                    }
                    break;
                }

                // FIX and STUDY are accepted without any further check on the base version.
                case FIX:
                case STUDY: {
                    _log.trace("+ case: {}", _BaseVersionIntent);
                    break;
                }

                // Any intent not listed above, NONE included, makes the request fail.
                default: {
                    _log.trace("+ Other cases not handled: {}", _BaseVersionIntent);
                    _AddRequest.setError(context,"NonLinearVersioning.Error.RequestWithForbiddenIntents", _BaseVersionId );
                    return;
                }
            }

            // Reached only when every check passed; the level is kept for addVersionPrepareClone.
            _derivLevel = myVersioningType.getLevel(context, _BaseVersionIntent, _BaseVersionId);

        }
        catch (ENOVersioningException e) {
            _AddRequest.setError(context, e);
            return ;
        }
        catch (ClassNotFoundException e)
        {
            _AddRequest.setError(context, "NonLinearVersioning.Error.InvokeClass");
            return;
        }
        catch (InstantiationException e) {
            _AddRequest.setError(context, "NonLinearVersioning.Error.InvokeInstantiate");
            return;
        } catch (IllegalAccessException e) {
            _AddRequest.setError(context, "NonLinearVersioning.Error.InvokeAccess");
            return;
        } catch (SecurityException e) {
            _AddRequest.setError(context, "NonLinearVersioning.Error.InvokeSecurity");
            return;
        } catch (NoSuchMethodException e) {
            _AddRequest.setError(context, "NonLinearVersioning.Error.InvokeMethod");
            return;
        } catch (InvocationTargetException e) {
            _AddRequest.setError(context, "NonLinearVersioning.Error.InvokeTarget");
            return;
        }
        catch (MatrixException e) {
            _AddRequest.setError(context, "NonLinearVersioning.Error.QueryVersionAttrs");
            return;
        }
        finally {
            _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringManufacturingPlan::addVersionPreProcess");
        }

    }

    @Override
    public void addVersionPrepareClone(Context context, ENOVersioningOptions preferedOptions) throws ENOVersioningException {
        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringManufacturingPlan::addVersionPrepareClone");
        if (_AddRequest==null)
            throw(new ENOVersioningCheckException(context, "NonLinearVersioning.Error.AddVersionRequestNull"));

        String vNextLabel=getNewVersionLabel();
        String vNextCodeName =getNewVersionCode(context,true);
        String vSourceId=getSourceVersionId();

        ENOVersioningSemanticRelationType vIntent = getBaseVersionIntent();
        String vPrimaryId = getBaseVersionId();


        _log.trace("     =<{}> / code=<{}> / Source Id=<{}> / primaryId=<{}>  / primaryIntent=<{}>",
                vNextLabel, vNextCodeName, vSourceId, vPrimaryId, ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(vIntent));


        // Relation type of the new connection: DERIVATIVE gives Derivation, EVOLUTION or LAST give
        // Revision, and every other intent (FIX, STUDY, NONE) gives Derivation; the initial value
        // is always overwritten.
        String iRelType = "Revision";
        if (vIntent==ENOVersioningSemanticRelationType.DERIVATIVE)
            iRelType = "Derivation";
        else if (vIntent==ENOVersioningSemanticRelationType.EVOLUTION)
            iRelType = "Revision";
        else if (vIntent==ENOVersioningSemanticRelationType.LAST)
            iRelType = "Revision";
        else
            iRelType = "Derivation";

        // Recover Version Type
        ENOVersioningType myType = ENOVersioningType.getNonLinearVersioningStatusFromType(context, getVersionType());
        // Take Derivation Level from Mother Object if not already set...
        if (null==_derivLevel) {
            // Covers the case where addVersionPreProcess was not run or returned before computing
            // the level.
            _derivLevel = myType.getLevel(context, _BaseVersionIntent, _BaseVersionId);
        }

        // Apply authoring option mask on request prefered one.
        ENOVersioningOptions prefs = getAddVersionRequest().getCurrentOptions();
        // Default behaviour of the intent, combined below with the caller's and the request's
        // options to decide which ownership fields are kept.
        ENOVersioningOptions addIntentOptions =  vIntent.getAssociatedBehavior();


        try {
            // The item built from the origin version is stored in _Item and loaded before the plan
            // is created.
            _Item = _myFactory.createItem(context, getOriginVersion());
            _Item.load(context);

            // The associated product comes from the request when given; otherwise it is read from
            // the base plan through the FROM_MP_VERSION_TO_ITEM_PID relationship.
            String associate = _AddRequest.getManufacturingPlanProduct();
            // If associate is null...
            if ( null==associate) {
                StringList sl = new StringList(FROM_MP_VERSION_TO_ITEM_PID);
                String pId = getBaseVersionId();
                ENOVersioningVersionImpl itemVersion = _myFactory.createVersion(pId);
                BusinessObjectWithSelect bosItemVersion = itemVersion.getVersionContent().select(context, sl);
                associate = bosItemVersion.getSelectData(FROM_MP_VERSION_TO_ITEM_PID);
                // Values longer than 32 characters are cut to their first 32; for example a
                // 40-character value keeps characters 0 to 31.
                if ( null!=associate && 32<associate.length()) 
                    associate = associate.substring(0,32);
            }

            _log.trace ("Associated product: {}", associate);

            Class<?> offClass ;
            Object [] offParams;

            // Built with the no-argument constructor, unlike the pre-process, because the instance
            // only serves to invoke the creation method.
            Object [] java_params = {};
            Class<?> mClass2 = Class.forName ("com.lanvebex.enovia.manufacturingplan.modeler.ManufacturingPlan");
            java.lang.reflect.Constructor constr2 = mClass2.getDeclaredConstructor();
            Object tmpManPlanObj = constr2.newInstance(java_params);

            offClass = tmpManPlanObj.getClass();
            // getMethod matches parameter types exactly, so these 13 classes, HashMap included,
            // must equal the declared signature or NoSuchMethodException is thrown.
            Method createDerivation = offClass.getMethod("createManufacturingPlanDerivation",
                    new Class[] {
                            Context.class, // context
                            String.class, 		// type
                            String.class, 		// name
                            String.class, 		// revision
                            String.class, 		// policy
                            String.class,
                            String.class, 		// owner
                            String.class,
                            HashMap.class, 		// attr: Attributes
                            String.class, 		// typeOfNewConnection
                            String.class, 		// Source Id
                            String.class, 		// Product Id
                            String.class 		// level
                    });

            // The new label becomes the plan name and the new code its revision.
            String vCreateLabel = getNewVersionLabel();
            ENOVersioningVersionImpl originVersion = getOriginVersion();
            originVersion.load(context);
            String vCreateCode = getNewVersionCode(context, true);

            // Attributes of the new plan: regular intent plus the requested ones
            HashMap<String, String> attributes = new HashMap<>();
            // Intent defaults to Regular; request attributes are put afterwards, so a request
            // attribute with the same name replaces it.
            attributes.put(PropertyUtil.getSchemaProperty(context, "attribute_ManufacturingIntent"), "Regular");
            String planType = PropertyUtil.getSchemaProperty(context, "type_ManufacturingPlan");
            String planPolicy = PropertyUtil.getSchemaProperty(context, "policy_ManufacturingPlan");
            AttributeList requestAttributes = _AddRequest.getAttributes();
            if (requestAttributes != null) {
                for (Iterator iterator = requestAttributes.iterator(); iterator.hasNext();) {
                    Attribute attribute = (Attribute) iterator.next();
                    attributes.put(attribute.getAttributeType().getName(), attribute.getValue());
                }
            }

            _log.trace(" ==> Request version creation from {} with type {} / name {} / revision # {} / derivType: {}",
                    _BaseVersionId, getVersionType(), vCreateLabel, vCreateCode, iRelType);

            // Positional arguments in the same order as the 13 parameter types above; the base
            // version id is the source and the owner is the connected user.
            offParams = new Object[] {
                    context, 			//context
                    planType, //type
                    vCreateLabel, //name
                    vCreateCode,
                    planPolicy, //policy
                    null,
                    context.getUser(), 		//owner
                    "",
                    attributes,		//attributes
                    iRelType, 		//typeOfNewConnection
                    _BaseVersionId, // Source Id
                    associate, // ! Associated product
                    _derivLevel
            };

            // The returned value is used as an object id; the new plan is then read with the
            // version-loading selectables plus physicalid.
            Object newManufacturingPlanId = createDerivation.invoke(tmpManPlanObj, offParams);
            BusinessObject mBO = new BusinessObject((String)newManufacturingPlanId);
            StringList sl = ENOVersioningItemMinor.buildSelectableForVersionloading();
            sl.add("physicalid");
            BusinessObjectWithSelect bosVersion = mBO.select(context, sl);

            // The physical id from the select, not the id returned by creation, identifies the new
            // version; it is stored as both version and content id.
            String newVersionId = bosVersion.getSelectData("physicalid");
            _log.trace(" New Version Id: {}", newVersionId);

            ENOVersioningVersionImpl newVersion = _myFactory.createVersion(newVersionId);
            newVersion.setVersionFromSelect(context, bosVersion);
            newVersion.setVersionContent(bosVersion);

            _AddRequest.setNewVersionId(newVersionId);
            _AddRequest.setNewVersionContentId(newVersionId);

            // Recorded as ReviseMinor whatever the intent, matching getEventOperation for requests
            // that are not new.
            _AddRequest.setExecutedOperation(CommonVersionRequest.EventOperation.ReviseMinor);
            _AddRequest.setCreatedBusinessObject(bosVersion);


            //Ownership management:
            boolean wantKeepOwner = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_OWNER, addIntentOptions, preferedOptions, prefs);
            boolean wantKeepOrg   = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_ORGANIZATION, addIntentOptions, preferedOptions, prefs);
            boolean wantKeepProj  = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_COLLAB_SPACE, addIntentOptions, preferedOptions, prefs);

            // Ownership decisions are only logged when trace is enabled; they do not depend on
            // logging.
            if (_log.isTraceEnabled()) {
                _log.trace("VALIDATE_OWNERSHIP: Clone: {} / intent: {} / owner: {}-{} / Org: {}-{} / Project: {}-{}",
                        isNewRequest(), vIntent,
                        wantKeepOwner, newVersion.getOwner(),
                        wantKeepOrg, newVersion.getOrganization(),
                        wantKeepProj, newVersion.getProject());

                if (wantKeepOwner)
                    _log.trace("   . Owner preserved");
                else
                    _log.trace("   . Owner set to connected one");
                if (wantKeepProj)
                    _log.trace("   . Collaborative Space preserved");
                else
                    _log.trace("   . Collaborative Space set to connected one");
                if (wantKeepOrg)
                    _log.trace("   . Organization preserved");
                else
                    _log.trace("   . Organization set to connected one");
            }

            // Ownership is copied back from the origin version only when at least one keep flag
            // holds; each flag selects its field, and update persists the change. With no flag
            // set, the ownership given at creation stays.
            if (wantKeepOwner||wantKeepOrg||wantKeepProj) {
                String sourceOwner = originVersion.getOwner();
                String sourceOrg = originVersion.getOrganization();
                String sourceProj = originVersion.getProject();
                _log.trace("SOURCE_OWNERSHIP: Owner: {} / Organization: {} / Project: {}", sourceOwner, sourceOrg, sourceProj);
                bosVersion.setOwnership(context, wantKeepOwner, wantKeepOrg, wantKeepProj, sourceOwner, sourceOrg, sourceProj);
                bosVersion.update(context);
            }

        } catch (ClassNotFoundException e)
        {
            // Each catch records the error key on the request and throws a check exception with
            // the same key and the cause.
            _AddRequest.setError(context, "NonLinearVersioning.Error.InvokeClass");
            throw(new ENOVersioningCheckException(context, "NonLinearVersioning.Error.InvokeClass", e));
        }
        catch (InstantiationException e) {
            _AddRequest.setError(context, "NonLinearVersioning.Error.InvokeInstantiate");
            throw(new ENOVersioningCheckException(context, "NonLinearVersioning.Error.InvokeInstantiate", e));

        } catch (IllegalAccessException e) {
            _AddRequest.setError(context, "NonLinearVersioning.Error.InvokeAccess");
            throw(new ENOVersioningCheckException(context, "NonLinearVersioning.Error.InvokeAccess", e));

        } catch (SecurityException e) {
            _AddRequest.setError(context, "NonLinearVersioning.Error.InvokeSecurity");
            throw(new ENOVersioningCheckException(context, "NonLinearVersioning.Error.InvokeSecurity", e));

        } catch (NoSuchMethodException e) {
            _AddRequest.setError(context, "NonLinearVersioning.Error.InvokeMethod");
            throw(new ENOVersioningCheckException(context, "NonLinearVersioning.Error.InvokeMethod", e));

        } catch (InvocationTargetException e) {
            _AddRequest.setError(context, "NonLinearVersioning.Error.InvokeTarget");
            throw(new ENOVersioningCheckException(context, "NonLinearVersioning.Error.InvokeTarget", e));

        }
        catch (MatrixException e) {
            _AddRequest.setError(context, "NonLinearVersioning.Error.QueryVersionAttrs");
            throw(new ENOVersioningCheckException(context, "NonLinearVersioning.Error.QueryVersionAttrs", e));
        }
        // Reached only when creation and ownership handling succeeded.
        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringManufacturingPlan::addVersionPrepareClone");
    }

    @Override
    public DataGenStack getDuplicationMode() {
        // Duplication uses the manufacturing plan derivation data-generation stack.
        return DataGenStack.ManufPlanDerivation;
    }

    @Override
    public DeletionMode getDeletionMode() throws ENOVersioningException {
        // No deletion mode applies to this handler.
        return DeletionMode.DeleteNone;
    }

    @Override
    public CommonVersionRequest.EventOperation getEventOperation() throws ENOVersioningException {

        // New requests are reported as Duplicate, others as ReviseMinor.
        return (isNewRequest()?CommonVersionRequest.EventOperation.Duplicate:CommonVersionRequest.EventOperation.ReviseMinor);
    }

    @Override
    public void addVersionPostProcess(Context context, ENOVersioningOptions prefs) throws ENOVersioningException {
        // Must follow addVersionPrepareClone: a request already in error returns silently so the
        // earlier error stays, and a request without a new version id throws.
        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringManufacturingPlan::addVersionPostProcess");

        if (_AddRequest==null)
            throw(new ENOVersioningCheckException(context, "NonLinearVersioning.Error.AddVersionRequestNull"));

        // having an error for any internal reason;
        if (!_AddRequest.isOKStatus())
            return;

        if (_AddRequest.isNewVersionUnset()) {
            throw(new ENOVersioningCheckException(context, "NonLinearVersioning.Error.AddVersionPostprocessNoNewVersion"));
        }

        String newVersionId=_AddRequest.getNewVersionId();

        // An existing _CreatedVersion is kept; otherwise it is built from the new id before the
        // common post-processing.
        if (_CreatedVersion==null) {
            _CreatedVersion=_myFactory.createVersion(newVersionId);
        }

        _addVersionPostProcessCommon(context, prefs);

        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringManufacturingPlan::addVersionPostProcess() ==> Id: {} / label: {} / code: {}",
                newVersionId, _AddRequest.getNewVersionLabel(), _AddRequest.getNewVersionCode());
    }



    @Override
    public void deleteVersionPreProcess(Context context, String physicalId) throws ENOVersioningException {
        // Resets the request state, loads the version to capture its ids for the delete event
        // before the object is removed, deletes it through its item, then evicts the id from the
        // cache.
        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringManufacturingPlan::deleteVersionPreProcess");
        resetVersionRequest();

        ENOVersioningVersionImpl myVersion = _myFactory.createVersion(physicalId);
        myVersion.load(context);
        addEvent(ENOVersioningEvent.EventLogOperation.Delete, myVersion.getPhysicalId(), myVersion.getLogicalId(), myVersion.getMajorId(),myVersion.getType());

        _myFactory.createItem(context, myVersion).DeleteVersion(context, physicalId, true);

        _cache.removeVersionFromCache(physicalId);
        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringManufacturingPlan::deleteVersionPreProcess");
    }


    @Override
    public void deleteVersionPostProcess(Context context, ENOVersioningItemVersionServices services, String physicalId, Map<String, IRequestDeleteVersion> requests) throws ENOVersioningException {
        // Delegates to the batch deletion helper with the services cache and the pending requests
        // keyed by string.
        _log.trace("<--> ENOVersioningItemVersionHandlerAuthoringManufacturingPlan::deleteVersionPostProcess({})", physicalId);
        // Update the cached deletion requests for the branch
        ENOVersioningBatchDelete.UpdateDeletionRequest(context, services.getCache(), 'B', physicalId, requests);
    }


    @Override
    public List<ENOVersioningSemanticRelationType> getAuthorizedSemanticVersionIntent(Context context, ENOVersioningVersionImpl myVersion, Set<ENOVersioningSemanticRelationType> requestSemanticTypes ) throws ENOVersioningException {
        // Returns EVOLUTION and LAST first when the version is the last one, followed by every
        // semantic of the versioning type; a version that is not last gets only the type's
        // semantics, and requestSemanticTypes does not filter the list.
        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringManufacturingPlan::getAuthorizedSemanticVersionIntent");
        myVersion.load(context);
        List<ENOVersioningSemanticRelationType> possiblesVRel = new ArrayList<ENOVersioningSemanticRelationType>();
        if (myVersion.getIsLastVersion()==true) {
            possiblesVRel.add(ENOVersioningSemanticRelationType.EVOLUTION);
            possiblesVRel.add(ENOVersioningSemanticRelationType.LAST);
            _log.trace("  + Input version is considered as last of the EVOLUTION BRANCH");
        }

        ENOVersioningType myType = ENOVersioningType.getNonLinearVersioningStatusFromType(context, getVersionType());
        possiblesVRel.addAll(myType.getSemantics());

        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringManufacturingPlan::getAuthorizedSemanticVersionIntent({})", possiblesVRel);
        return possiblesVRel;
    }

    /**
     * Selectable read from the base plan in addVersionPrepareClone to find the associated
     * product's physical id when the request gives none.
     */
    public static final String FROM_MP_VERSION_TO_ITEM_PID = "to[Associated Manufacturing Plans].from.physicalid";
    public static final String CLASS_NAME_MANUF_PLAN = "com.lanvebex.enovia.manufacturingplan.modeler.ManufacturingPlan";
}

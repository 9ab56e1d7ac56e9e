/*
 * Implements minor-only authoring: new versions of an item are numbered along the policy's single
 * minor revision sequence. addVersionPreProcess checks the semantic intents in the add request and
 * registers each one as an ancestor. getPrimaryVersionForAutonaming then picks the base version
 * and intent. For LAST, getLastEvolution resolves the base to the family member with the highest
 * minor order, found by a query run inside a pushed context. computeCodeWithPathGenerator reads
 * the stored base id and intent to derive the new code, so it gives the intended result only after
 * getPrimaryVersionForAutonaming has run.
 */
package com.lanvebex.enovia.versioning.core.handler.authoring;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionGenerator;
import com.lanvebex.enovia.versioning.core.datagen.DataGenStack;
import com.lanvebex.enovia.versioning.core.env.Flags;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCoreException;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraph;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningPolicy;
import com.lanvebex.enovia.versioning.core.requests.CommonVersionRequest;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningItemVersionServices;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningType;
import com.lanvebex.enovia.versioning.core.services.Literals;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningConfigServices;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningQueryBuilder;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Authoring handler whose mode flags are fixed by its constructor; the request state it works on
 * (_AddRequest, _SourceVersionId, _BaseVersionId, _BaseVersionIntent) lives in inherited fields.
 */
public class ENOVersioningItemVersionHandlerAuthoringMinor extends ENOVersioningItemVersionHandlerAuthoring {

    /**
     * Passes the factory and policy name to the parent, then sets the three inherited mode flags;
     * because they are set after super, they replace whatever the parent constructor assigned.
     */
    public ENOVersioningItemVersionHandlerAuthoringMinor(  ENOVersioningItemVersionHandlerFactory pFactory, String pVersioningPolicyName)
    {
        super(pFactory,pVersioningPolicyName);
        _isMinorOnly = true;
        _isDoubleIndex = false;
        _isIRPC = false;
    }

    /*********************************************************************
     *
     * Get the source object then the last object (version)
     * in an EVOLUTION family
     * @param iContext data base context
     * @param iVersionId Bus ID from which we want to revise
     * @return String last revision
     * @throws ENOVersioningException exception
     *
     */
    @Override
    protected String getLastEvolution(  Context iContext,
    		String iVersionId) throws ENOVersioningException {
    	// Loads the given version and uses its version id as the query source. The query fetches
    	// only physicalid, ordered by minororder. The method reads the iterator to the end and
    	// returns the last row's id; with no iterator or no rows it returns iVersionId unchanged.
    	_log.trace(" --> ENOVersioningItemVersionHandlerAuthoringMinor::getLastEvolution({})",iVersionId);
    	
    	String lastEvolution = iVersionId;
    	ENOVersioningVersionImpl version = _myFactory.createVersion(iVersionId);
    	version.load(iContext);
    	String sourceSystemId = version.getVersionId();
    	
    	//--- Sort per minor order
        short sort = 0;
        try
        {
        	// The push happens before the query's try block, so a failed push throws before the
        	// finally and no unmatched popContext is attempted.
        	ContextUtil.pushContext(iContext,null, null, null);
        }
        catch (FrameworkException e)
        {
           throw new ENOVersioningCheckException(iContext,"NonLinearVersioning.Error.PushContext", e);
        }
        //
        // Use a QueryIterator
        // inside push-pop context
        //
        QueryIterator objectic = null;
        try
        {
            final StringList objectSelect = new StringList("physicalid");
            final StringList orderBy      = new StringList("minororder");

            final ENOVersioningQueryBuilder queryBuilder= new ENOVersioningQueryBuilder(sourceSystemId);
            // sort is passed as 0 together with the minororder ordering; the builder keys the
            // query on sourceSystemId, not on iVersionId directly.
            objectic = queryBuilder.getIterator(iContext, objectSelect, sort, orderBy);

            if (objectic!=null) {
                BusinessObjectWithSelect lastObject = null;

                // Every row is consumed and only the latest is kept, so the result is the final
                // row of the minororder-ordered result set.
                while (objectic.hasNext()) {
                    lastObject = (BusinessObjectWithSelect) objectic.next();
                }

                if (lastObject != null) {
                    lastEvolution = lastObject.getSelectData("physicalid");
                    _log.trace("* Found one object with max minor order: {}",lastEvolution);
                }
            }

        } catch (FrameworkException e) {
            throw new ENOVersioningCheckException(iContext,"NonLinearVersioning.Error.PushContext", e);
        } catch (MatrixException e) {
            throw new ENOVersioningCheckException(iContext,"NonLinearVersioning.Error.Query", e);
        } finally {
            try {
                ContextUtil.popContext(iContext);
            } catch (MatrixException e) {
                throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.PopContext", e);
            }

            // release the iterator
            if (objectic!=null) {
                objectic.close();
            }
        }

    	_log.trace("<-- ENOVersioningItemVersionHandlerAuthoringMinor::getLastEvolution() --> {}",lastEvolution);
	    return lastEvolution;
	}
    
    /**********************************************************************
    *
    * @param iContext ctx
    * @param iCheckAuthorization double check authorization for special versioning operation
    *  like LAST for Minor revision sequence (revise)
    * @return Successor or Predecessor version id depending on mode (default value)
    * @throws ENOVersioningException
    */
    @Override
    public String getPrimaryVersionForAutonaming(  Context iContext,
                                                   boolean iCheckAuthorization) throws ENOVersioningException {
        // Defaults the base to the source version with intent NONE and returns it unless the
        // request carries intents. For LAST, the main add ancestor is removed and replaced by the
        // last evolution as an EVOLUTION ancestor. Example: main id X with LAST, whose family's
        // highest-minor-order member is Z, gives base Z with intent EVOLUTION.
        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringMinor::getPrimaryVersionForAutonaming({})", _SourceVersionId, iCheckAuthorization);

        _BaseVersionId     = _SourceVersionId;
        _BaseVersionIntent = ENOVersioningSemanticRelationType.NONE;

        if (_AddRequest!=null && !_AddRequest.getVersionIntents().isEmpty()) {
            _BaseVersionId     = _AddRequest.getMainAddVersionId();
            _BaseVersionIntent = _AddRequest.getMainAddVersionIntent();
            if (_BaseVersionIntent == ENOVersioningSemanticRelationType.LAST) {
                _AddRequest.removeOneAncestorVersion(_BaseVersionId);
                String lastEvolutionId = getLastEvolution(iContext,_BaseVersionId);
                //
                // Check access on the last evolution object to double check user
                //  is authorized to create a new revision from this object
                //
                if (iCheckAuthorization && !lastEvolutionId.equals(_BaseVersionId)) {
                    try {
                        BusinessObject lastEvolutionBo = new BusinessObject(lastEvolutionId);
                        // The fixed mask 17 is passed to checkAccess on the resolved object. A
                        // false result records NoReviseAccess on the request before throwing, so
                        // the error is visible both on the request and to the caller.
                        short comparisonMask = (short) 17;
                        if (lastEvolutionBo.checkAccess(iContext, comparisonMask) ) {
                            _log.trace("INFO: LAST revise ({}) is authorized on Business Object: {}",comparisonMask,lastEvolutionId);
                        } else {
                            _log.trace("ERROR: LAST revise ({}) is not authorized on Business Object: {}",comparisonMask,lastEvolutionId);
                            _AddRequest.setError(iContext, "NonLinearVersioning.Error.NoReviseAccess");
                            throw new ENOVersioningCheckException( iContext,
                                    "NonLinearVersioning.Error.NoReviseAccess");
                        }
                    } catch (MatrixException mxEx) {
                        throw new ENOVersioningCheckException( iContext,
                                "NonLinearVersioning.Error.AddVersionPreprocess", mxEx);
                    }
                }
                _BaseVersionIntent = ENOVersioningSemanticRelationType.EVOLUTION;
                _BaseVersionId = lastEvolutionId;
                _AddRequest.addOneAncestorVersion(_BaseVersionId,_BaseVersionIntent);
                _log.trace("  --> AddVersion request after removing LAST: {}",_AddRequest.toString());
            }
            // Registers the final base and intent; for non-LAST intents this is the main add
            // version with its own requested intent.
            _AddRequest.addOneAncestorVersion(_BaseVersionId, _BaseVersionIntent);
        }

        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringMinor::getPrimaryVersionForAutonaming() - {} / {}",
                _BaseVersionId, _BaseVersionIntent);
        return _BaseVersionId;
    }


    /*********************************************************************
     *
     * @param iContext data base context
     * @param iObjectType business type for which we are looking for auto-naming
     * @param iVersioningPolicy "semantic versioning" policy
     * @param iSemanticVersionPathGenerator "semantic versioning" path generator
     * @return new code or version num based on user entry, request,
     * 			system preference, data base evolution, existing code,
     * 			previous generated code based on described policy above
     * @throws ENOVersioningException plm ex
     *
     */
    @Override
    public String computeCodeWithPathGenerator( final Context         iContext,
                                                final ENOVersioningType                iObjectType,
                                                final ENOVersioningPolicy              iVersioningPolicy,
                                                final ENOVersioningRevisionGenerator   iSemanticVersionPathGenerator)
            throws ENOVersioningException {
        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringMinor::computeCodeWithPathGenerator()");
        // "A" is the result only when there is no request, no policy, or no minor sequence; it
        // still goes through customization below.
        String code = "A";

        if (_AddRequest!=null && iVersioningPolicy != null && iVersioningPolicy.hasMinorSequence() ) {
            // With no base id, numbering restarts at the first value of the minor sequence and is
            // customized before returning.
            if (_BaseVersionId==null) {
                code = iVersioningPolicy.getFirstInMinorSequence();
                _log.trace(" ==> Minor revision name is {} first in sequence as no primary ancestor version found",code);

                code = computeCustomizeVersionCode(iContext,code);
                _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringMinor::computeCodeWithPathGenerator() --> <{}> no base version",code);
                return code;
            } else {
                try {
                    _log.trace(" ==> Base Ancestor Version Id: {} and Semantic Version intent {}",
                            _BaseVersionId, _BaseVersionIntent);

                    ENOVersioningVersionImpl wVersionImpl = _myFactory.createVersion(_BaseVersionId);
                    wVersionImpl.load(iContext);

                    // NEW and DUPLICATE start a new family at the first minor value. EVOLUTION,
                    // LAST and any other intent, including NONE, advance from the loaded base
                    // version's code.
                    switch (_BaseVersionIntent) {
                        case DUPLICATE:
                        case NEW:
                            code = iVersioningPolicy.getFirstInMinorSequence();
                            _log.trace(" ==> Revision number proposed {} first in sequence as for {} it is first version of the family",
                                    ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(_BaseVersionIntent),code);
                            break;
                        case EVOLUTION:
                        case LAST:
                        default:
                            String parentId = wVersionImpl.getCode();
                            // The flag chooses the second argument of getNextMinorRevision. Only
                            // when the flag is off does a null result fall back to the position
                            // after the base's minor order. Example: base minor order 2 with no
                            // next value gives getNthInMinorSequence(3).
                            if (Flags.NLV_ACTIVATE_COMPUTE_CODE_FOR_LINEAR_AS_NEXT) {
                                code = iVersioningPolicy.getNextMinorRevision(parentId, true);
                                _log.trace(" ==> version # of ancestor version: {}",parentId);
                            } else {
                                code = iVersioningPolicy.getNextMinorRevision(parentId, false);
                                if(code == null) {
                                    //fall back to the position in the minor sequence
                                    code = iVersioningPolicy.getNthInMinorSequence(wVersionImpl.getMinorOrder()+1);
                                }
                            }
                            if (_log.isTraceEnabled()) {
                                _log.trace(" ==> Case EVOLUTION or LAST ==> code: {} "
                                                + "/ previous Minor order: {} / previous code: {}",
                                        code, wVersionImpl.getMinorOrder(), wVersionImpl.getCode());
                            }
                            break;
                    }
                    if (_log.isTraceEnabled()) {
                        _log.trace(" ==> Code: {} / Minor revision sequence: {} with delimiter: {} and first revision #: {}",
                                code, iVersioningPolicy.getMinorRevisionSequence(), iVersioningPolicy.getDelimiter(), iVersioningPolicy.getFirstInMinorSequence());
                    }
                    // Customization is applied to the sequence-derived code on every successful
                    // branch.
                    code = computeCustomizeVersionCode(iContext,code);
                } catch (ENOVersioningCoreException pve) {
                    _AddRequest.setError(iContext,pve);
                }
                _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringMinor::computeCodeWithPathGenerator() --> <{}>",code);
                return code;
            }
        }
        code = computeCustomizeVersionCode(iContext,code);
        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringMinor::computeCodeWithPathGenerator() --> <{}> No Policy defined or no request",code);
        return code;
    }
    
    
    /*********************************************************************
     *
     * @param iContext data base context
     * @param iOptions versioning options
     *
     */
    @Override
    public void addVersionPreProcess(Context iContext,ENOVersioningOptions iOptions) {
        try {
            _log.trace("--> ENOVersioningItemVersionHandlerAuthoringMinor::addVersionPreProcess({})", _AddRequest);
            // The start time is always taken, but the end is recorded only when debug logging is
            // on.
            long operationStart = Literals.setOperationStart("PREPROCESS");

            // A null or empty source id ends preprocessing with an error status; the finally block
            // still logs the request status.
            if (_SourceVersionId == null || _SourceVersionId.isEmpty()) {
                _AddRequest.setError(iContext,"NonLinearVersioning.Error.VersionNull");
                return;
            }

            //
            // Check that if SPINOFF and NEW are asked  dispatch
            //  not allowed
            //
            boolean isSpinOffDone        = false;
            boolean isNewDone            = false;

            // Raw map from ancestor version id to semantic intent; keys and values are cast per
            // entry.
            final Map wVersionTypeMap = _AddRequest.getVersionIntents();

            if (null != wVersionTypeMap && !wVersionTypeMap.isEmpty()) {
                int evolutionInputCount=0;
                for(Object o : wVersionTypeMap.entrySet()) {
                    Map.Entry versionType = (Map.Entry) o;
                    ENOVersioningSemanticRelationType wSemanticVersionType = (ENOVersioningSemanticRelationType) versionType.getValue();
                    String wVersionId = (String) versionType.getKey();
                    // Each ancestor is registered before its intent is validated, so entries
                    // handled before an error remain registered on the request.
                    _AddRequest.addOneAncestorVersion(wVersionId,wSemanticVersionType);
                    if (ENOVersioningSemanticRelationType.SPINOFF == wSemanticVersionType ) {
                        isSpinOffDone = true;
                    } else if (ENOVersioningSemanticRelationType.NEW == wSemanticVersionType) {
                        isNewDone = true;
                    }

                    // Only INTEGRATE, SPINOFF, NEW, DUPLICATE, EVOLUTION, IMPORT and LAST are
                    // accepted; any other intent, such as NONE, stops processing with an error
                    // naming that intent.
                    if(!(           wSemanticVersionType == ENOVersioningSemanticRelationType.INTEGRATE ||
                                    wSemanticVersionType == ENOVersioningSemanticRelationType.SPINOFF ||
                                    wSemanticVersionType == ENOVersioningSemanticRelationType.NEW ||
                                    wSemanticVersionType == ENOVersioningSemanticRelationType.DUPLICATE ||
                                    wSemanticVersionType == ENOVersioningSemanticRelationType.EVOLUTION ||
                                    wSemanticVersionType == ENOVersioningSemanticRelationType.IMPORT ||
                                    wSemanticVersionType == ENOVersioningSemanticRelationType.LAST)) {

                        _AddRequest.setError(iContext,"NonLinearVersioning.Error.AddVersionRequestEvolutionOnly",
                                wSemanticVersionType.toString());
                        return;
                    }

                    // EVOLUTION requires the listed version to be the last one, otherwise the
                    // error names it. It then asks the config services about the request's main
                    // add version, and any configured entry rejects the request, naming the first.
                    if (wSemanticVersionType == ENOVersioningSemanticRelationType.EVOLUTION ) {
                        if (!isLastVersion(iContext,wVersionId)) {
                            String wName = ENOVersioningItemVersionServices.getNameFromM1Id(iContext,wVersionId);
                            _AddRequest.setError(iContext,"NonLinearVersioning.Error.ReviseFromNotLast",wName);
                            return;
                        } else {
                            ENOVersioningConfigServices versionConfig = new ENOVersioningConfigServices();
                            Set<String> wSetId = new HashSet<>();
                            wSetId.add(_AddRequest.getMainAddVersionId());
                            //check if base version is configured
                            List listOfVersionsWithConfig = versionConfig.isReferenceConfigured(iContext,wSetId);
                            if (!listOfVersionsWithConfig.isEmpty()) {
                                _AddRequest.setError(iContext, "NonLinearVersioning.Error.ConfiguredRevisionNotAuthorized", (String) listOfVersionsWithConfig.get(0));
                                return;
                            }
                        }
                    }
                    // Every accepted intent except INTEGRATE and SPINOFF counts as a primary
                    // input. Example: EVOLUTION plus INTEGRATE counts 1 and passes; NEW plus
                    // DUPLICATE counts 2 and fails.
                    if(!(wSemanticVersionType == ENOVersioningSemanticRelationType.INTEGRATE ||
                            wSemanticVersionType == ENOVersioningSemanticRelationType.SPINOFF ) )
                    {
                        evolutionInputCount++;
                    }
                }

                if( evolutionInputCount >1){
                    _AddRequest.setError(iContext, "NonLinearVersioning.Error.AddVersionRequestEvolutionOneMax");
                    return;
                }
                // Checked after the count, because SPINOFF is not counted: NEW with SPINOFF passes
                // the count but is rejected here.
                if (isSpinOffDone && isNewDone) {
                    _AddRequest.setError(iContext, "NonLinearVersioning.Error.AddVersionRequestSpinOffNew");
                    return;
                }
            }

            if(_log.isDebugEnabled()){
                Literals.setOperationEnd("PREPROCESS",operationStart);
            }

        }catch(ENOVersioningException o_O){
            _AddRequest.setError(iContext,o_O);
        }finally{
            _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringMinor::addVersionPreProcess({})",_AddRequest.isOKStatus());
        }

    }

    /**
     * A new request is cloned; every other request is revised along the minor sequence.
     */
    @Override
    public DataGenStack getDuplicationMode(){
        if(isNewRequest()){
            return DataGenStack.CloneER;
        }
        return DataGenStack.ReviseMinorER;
    }

    /**
     * Deletion mode is DeleteER for every request.
     */
    @Override
    public DeletionMode getDeletionMode() throws ENOVersioningException {
        return DeletionMode.DeleteER;
    }

    /**
     * Mirrors getDuplicationMode: a new request is reported as Duplicate, anything else as
     * ReviseMinor.
     */
    @Override
    public CommonVersionRequest.EventOperation getEventOperation() throws ENOVersioningException {
        if(isNewRequest()){
            return CommonVersionRequest.EventOperation.Duplicate;
        }
        return CommonVersionRequest.EventOperation.ReviseMinor;
    }

    /**
     * return the authorized list of Semantic versioning operations versions depending on the source version.
     * @param iContext data base context
     * @param iVersionImpl Semantic versioning business object
     * @param iProtection authorized the last for some user
     * @throws ENOVersioningException
     */
    @Override
    public List<ENOVersioningSemanticRelationType> getAuthorizedSemanticVersionIntent(final Context            iContext,
                                                                                       final ENOVersioningVersionImpl iVersionImpl,
                                                                                       final Set<ENOVersioningSemanticRelationType> iProtection)
                                                                                       throws ENOVersioningException {
        // Builds the intents a user may request from this version. NEW and DUPLICATE are always
        // offered, LAST only when the version reports it authorized, and EVOLUTION only when no
        // later evolution exists.
        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringMinor::getAuthorizedSemanticVersionIntent");
        final List<ENOVersioningSemanticRelationType> semanticVersions = new ArrayList<>();

        //NEW and DUPLICATE are allowed in any case
        semanticVersions.add(ENOVersioningSemanticRelationType.NEW);
        semanticVersions.add(ENOVersioningSemanticRelationType.DUPLICATE);

        if(iVersionImpl.isLastAuthorized(iContext))
        {
            //last revision authorized
            semanticVersions.add(ENOVersioningSemanticRelationType.LAST);
        }

        //first check if the current version is the last of its evolution branch
        iVersionImpl.load(iContext);
        // The version is loaded before the graph is built from its physical id, so getPhysicalId
        // returns loaded data.
        final ENOVersioningItemVersionHandlerGraph graph = _myFactory.createGraphHandler();
        graph.makeGraph(iContext, iVersionImpl.getPhysicalId(),true);
        final List lastVersions = graph.getVersionItemList(iContext, false);
        // Filters the graph's version list down to later versions linked by EVOLUTION; an empty
        // set means this version ends its evolution branch.
        final Set lastVersionsEvolution = iVersionImpl.getLastVersions(iContext, lastVersions, ENOVersioningSemanticRelationType.InitSemanticIntentMask(ENOVersioningSemanticRelationType.EVOLUTION));

        if(lastVersionsEvolution.isEmpty())
        {
            //the current version is the last in any branch
            //EVOLUTION is allowed
            semanticVersions.add(ENOVersioningSemanticRelationType.EVOLUTION);
            _log.trace("  + Input version is considered as last of the EVOLUTION BRANCH");
        } else {
            //EVOLUTION is not allowed
            _log.trace("  + Input version is not considered as last of the EVOLUTION BRANCH, we have {} last version",lastVersions.size());
        }

        // Sorting with a null comparator uses the enum's natural declaration order, so the
        // returned order does not depend on the order of the adds above.
        semanticVersions.sort(null);
        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringMinor::getAuthorizedSemanticVersionIntent({})",semanticVersions);
        return semanticVersions;
    }

    /**
     * compute Version path for input version in the semantic versioning tree
     *
     * @param iContext  data base context
     * @param iVersionImpl  to compute version path for
     * @return the new version path
     * @throws ENOVersioningException
     */
    @Override
    public String computeSemanticVersionPath(Context iContext,
                                             final ENOVersioningVersionImpl iVersionImpl) throws ENOVersioningException {
        // Derives the path as minor order plus ".0" and stores it on the version; for example,
        // minor order 3 gives "3.0". A null version returns "" and stores nothing.
        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringMinor::computeSemanticVersionPath");
        String newVersionPath = "";
        if(iVersionImpl !=null)
        {
            iVersionImpl.load(iContext);
            newVersionPath = String.valueOf(iVersionImpl.getMinorOrder())+".0";

            iVersionImpl.setSemanticVersionPath(newVersionPath);
        }
        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringMinor::computeSemanticVersionPath() --> {}",newVersionPath);
        return newVersionPath;
    }

}

/*
 * Handles authoring for items that have no versioning path. Only a NEW or DUPLICATE intent is
 * accepted, revision codes are fixed proposals, and the duplication, deletion and event modes are
 * constant. getPrimaryVersionForAutonaming stores the chosen base version and intent in the
 * inherited fields _BaseVersionId and _BaseVersionIntent. addVersionPreProcess checks the add
 * request held in _AddRequest and records failures on that request with setError instead of
 * throwing. When the legacy flag is on, it can also run precheck business logic. Revision numbers
 * start from "-" and may get a conflict-key prefix, which also depends on the shared _cache.
 */
package com.lanvebex.enovia.versioning.core.handler.authoring;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionGenerator;
import com.lanvebex.enovia.versioning.core.datagen.DataGenStack;
import com.lanvebex.enovia.versioning.core.env.Flags;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningPolicy;
import com.lanvebex.enovia.versioning.core.requests.CommonVersionRequest;
import com.lanvebex.enovia.versioning.core.requests.VersionNumberRequest;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningType;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItem;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionBase;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public class ENOVersioningItemVersionHandlerAuthoringNone extends ENOVersioningItemVersionHandlerAuthoring {

	public ENOVersioningItemVersionHandlerAuthoringNone(final ENOVersioningItemVersionHandlerFactory iFactory, 
												final String iSourceVersionId) {
		super(iFactory, iSourceVersionId);
	}
	
	@Override
	public String getPrimaryVersionForAutonaming(final Context iCtx,
			final boolean iPartialAutonaming) throws ENOVersioningException {    

        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringNone::getPrimaryVersionForAutonaming({})", _SourceVersionId, iPartialAutonaming);
		
		// The base defaults to the source version with intent NONE. It stays that way when there
		// is no add request, or when the request's intent map is empty.
		_BaseVersionId = _SourceVersionId;
		_BaseVersionIntent = ENOVersioningSemanticRelationType.NONE;

		if (_AddRequest != null && !_AddRequest.getVersionIntents().isEmpty()){
            // With intents present, the request's main added version and its intent become the
            // base, replacing the source-version default set just above.
            _BaseVersionId = _AddRequest.getMainAddVersionId();
            _BaseVersionIntent = _AddRequest.getMainAddVersionIntent();
		}

        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringNone::getPrimaryVersionForAutonaming() - {} / {}", _BaseVersionId, _BaseVersionIntent);
        // The result is also kept in _BaseVersionId, so later steps of the same handler see the
        // same base.
        return _BaseVersionId;
	}

    @Override
    public String computeCodeWithPathGenerator(Context iCtx,
                                                   ENOVersioningType iType,
                                                   ENOVersioningPolicy iPolicy,
                                                   ENOVersioningRevisionGenerator iOptionalGenerator) throws ENOVersioningException {
        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringNone::computeCodeWithPathGenerator()");

        // Initialize the revision code ... required for the customized function below ...
        String lProposedRevisionCode = "-"; // Default code

        // A major sequence wins over a minor one. For example, a policy with both sequences
        // proposes getFirstInMajorSequence(). A null policy, or one with neither sequence, keeps
        // "-" as the proposal.
        if (iPolicy != null) {
            // Compute first in sequence code ...
            if (iPolicy.hasMajorSequence()) { // Major sequence case
                lProposedRevisionCode = iPolicy.getFirstInMajorSequence();
            } else if (iPolicy.hasMinorSequence()) { // Minor sequence case
                lProposedRevisionCode = iPolicy.getFirstInMinorSequence();
            }
            
            _log.trace(" ==> Revision number proposed {} first in sequence as no primary ancestor version found", lProposedRevisionCode);
        }


        // Revision code customization !!!
        final String lCustomizedRevisionCode = computeCustomizeVersionCode(iCtx, lProposedRevisionCode);

        // The returned code is whatever computeCustomizeVersionCode makes of the proposal, so the
        // default or sequence value may be replaced there.
        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringNone::computeCodeWithPathGenerator() --> <{}>", lCustomizedRevisionCode);
        return lCustomizedRevisionCode;
    }

	@Override
	public void addVersionPreProcess(final Context iCtx, ENOVersioningOptions iOptions) {
	    _log.trace("--> ENOVersioningItemVersionHandlerAuthoringNone::addVersionPreProcess({})", _AddRequest);

		// This method dereferences _AddRequest without a null check, so the request must be set
		// before the call. A null or empty source id sets an error and returns before any intent
		// is registered or any precheck runs.
		if (_SourceVersionId == null ||_SourceVersionId.isEmpty()) {
			_AddRequest.setError(iCtx, "NonLinearVersioning.Error.VersionNull");
			return;
		}

		// IRPC requests are transformed to linear mode
		if (_isIRPC) 
			_AddRequest.transformToLinearMode();

		// The intents are read after the optional IRPC transformation, so the loop sees the
		// linear-mode map when that applies.
		Map lVersionIntents = _AddRequest.getVersionIntents();
		
		if (!lVersionIntents.isEmpty()) {
			int lVersionCount = 0;

	        for (Object lo : lVersionIntents.entrySet()) {
	            Map.Entry lEntry = (Map.Entry) lo;
	            // Each key is cast to a String version id and each value to a semantic relation
	            // type. The entry is registered as an ancestor before its intent is checked, so
	            // even a rejected entry has already been added when the error is set.
	            ENOVersioningSemanticRelationType lSemanticVersionIntent = (ENOVersioningSemanticRelationType) lEntry.getValue();

				// Register the version intent request ...
				_AddRequest.addOneAncestorVersion((String)lEntry.getKey(), lSemanticVersionIntent);

				// Only New or Duplicate are authorized ...
				if (lSemanticVersionIntent != ENOVersioningSemanticRelationType.NEW &&
					lSemanticVersionIntent != ENOVersioningSemanticRelationType.DUPLICATE) {

					// The first intent other than NEW or DUPLICATE stops processing, with that
					// intent's name added to the error.
					_AddRequest.setError(iCtx, "NonLinearVersioning.Error.AddVersionRequestEvolutionOnly",
												lSemanticVersionIntent.toString());
					return;
				}
				
				// This counts only entries that passed the intent check. For example, one NEW plus
				// one DUPLICATE entry gives 2, which triggers the one-max error below.
				lVersionCount++;
			}

			// No more than one Duplicate or New ...
			if (lVersionCount >  1 ) {
				// Returning here skips the business-logic precheck for requests with more than one
				// evolution intent.
				_AddRequest.setError(iCtx, "NonLinearVersioning.Error.AddVersionRequestEvolutionOneMax");
				return;
			}
		}

        
	    // The precheck runs only when the legacy BL flag is enabled and the request is native.
	    // Each intent in the map triggers one precheck call.
	    if (Flags.LEGACYBL_ENABLED(iCtx, _cache)) {
            if (_AddRequest.isNative()) {
                // Deals with version intent as Duplicate or New ...
                Map lVersionIntent = _AddRequest.getVersionIntents();
                if (null != lVersionIntent && !lVersionIntent.isEmpty()) {
                    for (Object lo : lVersionIntent.entrySet()) {
                        Map.Entry lEntry = (Map.Entry) lo;
                        ENOVersioningSemanticRelationType lSemVIntent = (ENOVersioningSemanticRelationType) lEntry.getValue();

                        _log.trace("[DEBUG] Intent :: ({})", lSemVIntent);
                        if (ENOVersioningSemanticRelationType.DUPLICATE == lSemVIntent ) {
                            // A DUPLICATE intent runs the clone precheck against the source
                            // version.
                            invokeNewVersionCloneBL(iCtx, _SourceVersionId, _AddRequest, "PLMPreCheckClone", iOptions);
                        }
                        else {
                            // Every other intent gets the new-version precheck. After the
                            // validation above, the only other intent left is NEW.
                            invokeNewVersionCloneBL(iCtx, _SourceVersionId, _AddRequest, "PLMPreCheckNewVersion", iOptions);
                        }
                    }
                }
            }
		}

        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringNone::addVersionPreProcess({})", _AddRequest.isOKStatus());
	}
	
	/**
	 * The duplication, deletion and event modes are constant for this handler. They do not depend
	 * on the request or the context.
	 */
	@Override
	public DataGenStack getDuplicationMode() {
		return DataGenStack.CloneER;
	}
	
	@Override
	public DeletionMode getDeletionMode() throws ENOVersioningException {
		return DeletionMode.DeleteER;
	}
	
	@Override
	public CommonVersionRequest.EventOperation getEventOperation() throws ENOVersioningException {
		return CommonVersionRequest.EventOperation.Duplicate;
	}
    
    /**
     * Returns the same NEW/DUPLICATE pair that addVersionPreProcess accepts. Neither the ancestor
     * nor the existing intents change the result.
     */
    @Override
	public List<ENOVersioningSemanticRelationType> getAuthorizedSemanticVersionIntent(final Context iCtx, 
														   final ENOVersioningVersionImpl iAncestorVersion,
														   final Set<ENOVersioningSemanticRelationType> iExistingVersionIntents) throws ENOVersioningException {
	    
	    _log.trace("--> ENOVersioningItemVersionHandlerAuthoringNone::getAuthorizedSemanticVersionIntent");

	    List<ENOVersioningSemanticRelationType> lAuthorizedVersionIntent = new ArrayList<>();
	    lAuthorizedVersionIntent.add(ENOVersioningSemanticRelationType.NEW);
	    lAuthorizedVersionIntent.add(ENOVersioningSemanticRelationType.DUPLICATE);

        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringNone::getAuthorizedSemanticVersionIntent({})", lAuthorizedVersionIntent);
		return lAuthorizedVersionIntent;
	}
	
	@Override
	public String computeSemanticVersionPath(final Context iCtx, 
					 final ENOVersioningVersionImpl iNewVersion) throws ENOVersioningException{
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoringNone::computeSemanticVersionPath");

		// A fixed "0.0" path is stored on the version when one is given and is returned in either
		// case.
		final String lSemanticVersionPath = "0.0"; // No use in this case ...
		if (iNewVersion != null)
			iNewVersion.setSemanticVersionPath(lSemanticVersionPath);
		
		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoringNone::computeSemanticVersionPath() --> {}", lSemanticVersionPath);
		return lSemanticVersionPath;
	}

	@Override
	public String computeVersionNumberFromSemanticVersionPath(
			final Context iCtx,
        VersionNumberRequest request
	) throws ENOVersioningException {
        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringNone::computeVersionNumberFromSemanticVersionPath()");

        // Inputs ...
        String lType = request.getObjectType();
        String lName = request.getName();
        String lPolicy = request.getPolicy();
        String lPath = request.getPath();

		// The revision number always starts as "-". A null or empty name returns plain "-" and
		// writes nothing to the cache.
		String lDefaultProposedRevisionNumber = "-";

        _log.trace(" ... Default version number request ==> type: {}, name: {}, policy: {} & path: {}", lType, lName, lPolicy, lPath);

        if (lName != null && !lName.isEmpty()) {
            // The cache is checked first, and the uniqueness service is queried only on a cache
            // miss or when there is no cache. For example, type T and name N already cached with
            // "-" gives the conflict key plus "$-".
            if (_cache != null && _cache.isTNRInCache(lType, lName, lDefaultProposedRevisionNumber ) ) { // CACHE mech. ...
                lDefaultProposedRevisionNumber = ENOVersioningItem.buildConflictKey() + "$" + lDefaultProposedRevisionNumber;
            }
            else { // Check included into TNR service ...
                if (ENOVersioningVersionBase.isUniqueTypeNameRevision(iCtx, lType, lName, lDefaultProposedRevisionNumber)) {   
                    lDefaultProposedRevisionNumber = ENOVersioningItem.buildConflictKey() + "$" + lDefaultProposedRevisionNumber;
                }
            }
            
            if (_cache != null) {   // CACHE mech. if any ... 
                // Stores the final value under the type and name, with or without the conflict-key
                // prefix.
                _cache.putTNRInCache(lType, lName, lDefaultProposedRevisionNumber); 
            }
        }
		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoringNone::computeVersionNumberFromSemanticVersionPath() --> {}", lDefaultProposedRevisionNumber);
		return lDefaultProposedRevisionNumber;
	}
	
}

/*
 * Handles authoring for documents that are not versionable. Duplication uses the document clone
 * stack, the event is always a duplicate, and only NEW and DUPLICATE intents are offered. The
 * semantic path is always 0.0. The version number is the fixed value - , given a conflict-key
 * prefix when the type and name are already in the cache with it or the database check on them
 * returns true; the cache, when present, records each number computed for a named item.
 */
package com.lanvebex.enovia.versioning.core.handler.authoring;

import com.lanvebex.enovia.versioning.core.datagen.DataGenStack;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.requests.CommonVersionRequest;
import com.lanvebex.enovia.versioning.core.requests.VersionNumberRequest;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItem;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionBase;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

/**
 * Specific handler management for Document declared as not versionable
 * <br>
 */
public class ENOVersioningItemVersionHandlerAuthoringDocumentNone extends ENOVersioningItemVersionHandlerAuthoringDocument {

    public ENOVersioningItemVersionHandlerAuthoringDocumentNone(ENOVersioningItemVersionHandlerFactory factory,String activeVersionType) {
        super(factory,activeVersionType);
    }

    @Override
    public DataGenStack getDuplicationMode()  {
        return DataGenStack.CloneDocument;
    }


    /**
     * The operation is reported as a duplicate whatever intent was asked for.
     */
    @Override
    public CommonVersionRequest.EventOperation getEventOperation() throws ENOVersioningException {
        return CommonVersionRequest.EventOperation.Duplicate;
    }


    //================= Versioning rules =====================================================================
    /**
     * Return the list of authorized Version Intent for a Type Name Revision
     * @param context
     * @return List of Intents
     * @throws ENOVersioningException
     */
    @Override
    public List<ENOVersioningSemanticRelationType> getAuthorizedSemanticVersionIntent(matrix.db.Context context, ENOVersioningVersionImpl connectedItem,  Set<ENOVersioningSemanticRelationType> currentSemanticVersionIntents) throws ENOVersioningException {
        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringDocumentNone::getAuthorizedSemanticVersionIntent");

        // The result is the same for any item: connectedItem and currentSemanticVersionIntents are
        // not read, and the list is always NEW then DUPLICATE.
        List<ENOVersioningSemanticRelationType> result = new ArrayList<>();


        // --- NEW --
        result.add(ENOVersioningSemanticRelationType.NEW);

        // --- Duplicate --
        result.add(ENOVersioningSemanticRelationType.DUPLICATE);

        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringDocumentNone::getAuthorizedSemanticVersionIntent({})",result);
        return result;
    }


    @Override
    public String computeSemanticVersionPath(matrix.db.Context context, ENOVersioningVersionImpl description) throws ENOVersioningException {
        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringDocumentNone::computeSemanticVersionPath");

        // A null description only skips storing the path; 0.0 is still returned.
        String result = "0.0";
        // Set the value if occurrence is not null
        if (description != null) {
            description.setSemanticVersionPath(result);
        }

        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringDocumentNone::computeSemanticVersionPath() --> {}",result);
        return result;
    }


    @Override
	public String computeVersionNumberFromSemanticVersionPath(matrix.db.Context context, VersionNumberRequest request) throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoringDocumentNone::computeVersionNumberFromSemanticVersionPath()");

		String type = request.getObjectType();
		String name = request.getName();
		// This variable holds the policy, not a revision, and is only traced.
		String revision = request.getPolicy();
		String semanticPath = request.getPath();
		// Starts from the fixed number - ; the type, name and - triple is what the cache and
		// database are checked against.
		String revisionNumber = "-";
		
		_log.trace(" ... Default version number request ==> type: {}, name: {}, policy: {} & path: {}",type,name,revision,semanticPath);
		
		// With a null or empty name the plain - is returned and the cache is untouched. For name X
		// already cached with - , the result is the conflict key, then $, then - , and the
		// database check is skipped; on a cache miss the database check decides.
		if (name != null && !name.isEmpty()) {
			if ( _cache != null && _cache.isTNRInCache(type, name, revisionNumber) ) {
				revisionNumber = ENOVersioningItem.buildConflictKey() + "$" + revisionNumber;
			} else {
				if ( ENOVersioningVersionBase.isUniqueTypeNameRevision(context, type,name,revisionNumber) ) {
					revisionNumber = ENOVersioningItem.buildConflictKey() + "$" + revisionNumber;
				}
			}
			// The value cached under this type and name is the final number, prefixed or not.
			if (_cache != null)
				_cache.putTNRInCache(type, name, revisionNumber);
		}

		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoringDocumentNone::computeVersionNumberFromSemanticVersionPath() --> {}",revisionNumber);

		return revisionNumber;
	}

}

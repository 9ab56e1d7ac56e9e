/*
 * After versions are added, deletes the Standard Classification links that a duplicate operation
 * copied. It keeps the requests of type 'R' whose executed operation was Duplicate and whose
 * cached relationship has type Classified Item. Those relationships are fetched in one query
 * together with their source's physicalid and ClassificationUsage attribute. Each link whose
 * source usage is Standard Classification is deleted, and its entry is dropped from
 * newVers2Request so later steps no longer see it. Other classified items are only traced.
 */
package com.lanvebex.enovia.versioning.core.services;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningRelationship;
import com.lanvebex.enovia.versioning.core.requests.AddVersionRequest;
import com.lanvebex.enovia.versioning.core.requests.CommonVersionRequest;
import com.lanvebex.enovia.versioning.interfaces.IRequestAddVersion;
import com.lanvebex.enovia.versioning.interfaces.IRequestReplaceObject;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;

import java.util.Iterator;
import java.util.Map;

import matrix.db.Context;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipQueryParams;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOVersioningClassificationPostTreatment implements IVersioningPostTreatment {

    // Logger
    private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

    @Override
    public void addVersionPostProcess(final Context context, final ENOVersioningCache cache, final ENOVersioningOptions options, 
            final Map<String, IRequestAddVersion> newVers2Request, final Map<String, IRequestReplaceObject> pid2Replace)
            throws ENOVersioningException
    {
        _log.trace("--> ENOVersioningClassificationPostTreatment::addVersionPostProcess({} requests)", newVers2Request.size());
        StringList classifiedItemIds = new StringList();
        StringList selectStmtList = new StringList();
        // These three selects must match the keys read back with getSelectData below; a name
        // changed in only one place yields null there.
        selectStmtList.add("physicalid");
        selectStmtList.add("from.physicalid");
        selectStmtList.add("from.attribute[ClassificationUsage]");
        String pidNewVersion = null;
        for(Map.Entry<String, IRequestAddVersion> entry : newVers2Request.entrySet()) {
            // Every value is cast to AddVersionRequest, so any other IRequestAddVersion
            // implementation fails with ClassCastException.
            AddVersionRequest addVersionReq = (AddVersionRequest)entry.getValue();
            pidNewVersion = addVersionReq.getNewVersionId();
            // only relationships created by a duplicate operation
            if ((addVersionReq.getType() == 'R') && (addVersionReq.getExecutedOperation() == CommonVersionRequest.EventOperation.Duplicate)) {
                //We check if this is a 'Classified item' link.
                final ENOVersioningRelationship relationship = cache.getRelationshipFromCache(pidNewVersion);
                // A relationship missing from the cache is skipped, as is any relationship of
                // another type.
                if (relationship != null && relationship.getType().equals("Classified Item")) {
                    _log.trace("+ 'Classified Item' due to a duplicate: {} ", pidNewVersion);
                    classifiedItemIds.add(pidNewVersion);
                }
            }
        }
        int countRemove = 0;
        if (!classifiedItemIds.isEmpty()) {
            RelationshipQueryIterator itRel = null;
            // Queries only the collected ids. The casts let the chained setters return to
            // RelationshipQueryParams.
            RelationshipQueryParams params = (RelationshipQueryParams) ((RelationshipQueryParams) RelationshipQueryParams.getParams().setIds(classifiedItemIds)).setSelectStatements(selectStmtList);
            try {
                itRel = params.exec(context);
                RelationshipWithSelect value = null;
                String pidLink, pidClass, typeClass;
                for(Iterator<?> itLinks = itRel.iterator();itLinks.hasNext();) {
                    value = (RelationshipWithSelect) itLinks.next();
                    pidLink = (String)value.getSelectData("physicalid");
                    pidClass = (String)value.getSelectData("from.physicalid");
                    typeClass = (String)value.getSelectData("from.attribute[ClassificationUsage]");
                    // A null usage, or any value other than Standard Classification, keeps the
                    // link.
                    if ((typeClass != null) && typeClass.equals("Standard Classification")) {
                        _log.trace("{}: Standard classification relationship {} to be removed (type: '{}' & pid: {})", countRemove, pidLink, typeClass, pidClass);
                        value.remove(context);
                        // Removes the request entry whose key equals the deleted link's
                        // physicalid. If no entry has that key, the map is unchanged.
                        newVers2Request.remove(pidLink);
                        countRemove++;
                    }
                    else {
                        _log.trace("+ {}: class type: '{}' & pid: {}", pidLink, typeClass, pidClass);
                    }
                }
            }
            catch(MatrixException e) {
                // Any query or removal error ends the loop and is rethrown as a check exception.
                // This method does not restore links already removed earlier in the loop.
                throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.NoAccessToRelationship", e); //$NON-NLS-1$

            }
            finally {
                // The iterator is closed on success and on failure alike; it stays null if exec
                // itself failed.
                if (itRel != null) {
                    itRel.close();
                }
            }
        }
        // The second logged value is whether no candidate link was found, not the number of
        // candidates.
        _log.trace("<-- ENOVersioningClassificationPostTreatment::addVersionPostProcess() --> {} removed on {})", countRemove, classifiedItemIds.isEmpty());
    }
}

/*
 * Builds no version graph: makeGraph only validates the id, loads the version through the factory,
 * queries its accessibility status, records its label as the item code and asks the factory for
 * the matching item. The fields _inVersion, _itemCode and _item are inherited, so makeGraph has to
 * run before other handler code reads them. getImmediateVersions ignores _item and hands the
 * request to the inherited item-less lookup.
 */
package com.lanvebex.enovia.versioning.core.handler.graph;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.requests.GraphVersionRequest;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.Map;

import matrix.db.Context;

public class ENOVersioningItemVersionHandlerGraphNone extends ENOVersioningItemVersionHandlerGraph {

    public ENOVersioningItemVersionHandlerGraphNone(final ENOVersioningItemVersionHandlerFactory myFactory) {
        super(myFactory);
    }

    @Override
    public void makeGraph(
            final Context context,
            final String inVersionId,
            final boolean iAmLast)
            throws ENOVersioningException {

        _log.trace("--> ENOVersioningItemVersionHandlerGraphNone::makeGraph({},{})", inVersionId, iAmLast);

        // A null or empty id is rejected before any factory call, with the error key below.
        if (null == inVersionId || inVersionId.isEmpty()) {
            throw new ENOVersioningCheckException(
                    context,
                    "NonLinearVersioning.Error.VersionNull");

        }
        _inVersion = _myFactory.createVersion(inVersionId);
        _inVersion.load(context);
        _inVersion.getAccessibilityStatus(context);

        // The version's label doubles as the item code here.
        _itemCode = _inVersion.getLabel();

        _item = _myFactory.createItem(
                context,
                _inVersion);

        _log.trace("<-- ENOVersioningItemVersionHandlerGraphNone::makeGraph({})", inVersionId);

    }

    @Override
    public Map<String, ENOVersioningVersionImpl> getImmediateVersions(final Context context,
            final GraphVersionRequest request)
            throws ENOVersioningException {

        _log.trace("--> ENOVersioningItemVersionHandlerGraphNone::getImmediateVersions()");
        // The request is passed through unchanged, and no loaded item is consulted.
        final Map<String, ENOVersioningVersionImpl> res = getImmediateVersionsWithoutItem(context, request);
        _log.trace("<-- ENOVersioningItemVersionHandlerGraphNone::getImmediateVersions() ==> {}", res);
        return res;
    }

}

/*
 * Adapts a CSL Link to ECMConnection by forwarding each call to the wrapped link, and also exposes
 * the link's owner id and URI. The link is fixed at construction, and deleteInDB deletes that same
 * link through the given Context.
 */
package com.lanvebex.enovia.unifiedchange.kernelutils.ecmconnection;

import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.Link;

import matrix.db.Context;
import matrix.util.MatrixException;

public class ECMConnectionLink implements ECMConnection {
    private final Link _link;

    public ECMConnectionLink(Link link) {
        _link = link;
    }

    @Override
    public String getId() {
        return _link.getLinkId();
    }

    public String getOwnerId() {
        return _link.getOwnerId();
    }

    public String getURI() {
        return _link.getURI();
    }

    @Override
    public String getService() {
        return _link.getService();
    }
    
    @Override
    public void deleteInDB(Context context) throws MatrixException {
        _link.deleteInDB(context);
    }

    @Override
    public String toString() {
        return "ECMConnectionLink [_link=" + _link + "]";
    }
    
}

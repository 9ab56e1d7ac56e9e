/* Stand-in for the desktop query utility's search filter: a filter of a catlet's search, whose model runs the query
 * that the filter builds from the stored criteria (the model's search answers the objects found, as XNodes). */
package com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.controller;

import java.util.Vector;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.model.interfaces.ISearchModel;
import com.lanvebex.vpm.Search.view.SearchFilterAdapter;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.QueryStorage;

public abstract class SearchFilter extends SearchFilterAdapter {

    /** The model that runs the filter's queries. */
    protected ISearchModel model;

    private ICATlet masterCATlet;

    public void setMasterCATlet(ICATlet catlet) {
        masterCATlet = catlet;
    }

    public ICATlet getMasterCATlet() {
        return masterCATlet;
    }

    /** Builds the filter's view, once its master catlet is known. */
    public void init() {
    }

    /** The query of the stored criteria. */
    protected abstract XNode getQuery(QueryStorage queryStorage);

    /** Runs the query through the model: the objects found, or null where the search failed (the user is told why). */
    protected XNode[] runQuery(XNode query) {
        try {
            return model.search(query);
        } catch (Exception e) {
            CommonSupport.sendNonAckMessage(1, e.getMessage());
            return null;
        }
    }

    @Override
    public Vector doExecuteQuery(QueryStorage queryStorage) {
        Vector found = new Vector();
        XNode[] nodes = runQuery(getQuery(queryStorage));
        if (nodes != null) {
            for (XNode node : nodes) {
                found.addElement(node);
            }
        }
        return found;
    }
}

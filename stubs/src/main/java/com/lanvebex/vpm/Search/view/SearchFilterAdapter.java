/* Stand-in for the search view's filter adapter: the base of a filter of the search panel, with its advanced
 * search view; each step of a search does nothing unless the filter says. */
package com.lanvebex.vpm.Search.view;

import java.util.Vector;

import javax.swing.JComponent;

import com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.view.interfaces.IAdvSearchView;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.util.QueryStorage;

public class SearchFilterAdapter {

    /** The filter's advanced search view. */
    public IAdvSearchView view;

    /** The filter's component in the search panel: its view's panel (none without a view). */
    public JComponent getRep() {
        return view == null ? null : view.getAdvSearchPanel();
    }

    public void doCleanup() {
    }

    public void doClearFilter() {
        if (view != null) {
            view.clearFilter();
        }
    }

    /** Runs the search of the stored query; the objects found. */
    public Vector doExecuteQuery(QueryStorage queryStorage) {
        return new Vector();
    }

    /** The number of objects the search of the stored query finds. */
    public int doGetNumberItems(QueryStorage queryStorage) {
        return doExecuteQuery(queryStorage).size();
    }

    public void setCurrentObject(String type) {
    }

    public void setCompoundObject(CompoundQueryObject compoundObject) {
    }
}

/* Stand-in for the client platform's search result catlet (the list of objects a search found). The stand-in
 * searches nothing, so it lists no object and none is selected. */
package com.lanvebex.vpm.Search.catlet;

import java.util.Vector;

import com.lanvebex.catweb.base.catlet.JCATlet;

public class SearchResultCATlet extends JCATlet {

    public SearchResultCATlet(String clientID, String serverHost) {
    }

    /** The result objects selected (XNodes): none. */
    public Vector getSelection() {
        return new Vector();
    }

    /** The result object the user works on (XNodes): none. */
    public Vector getCurSelection() {
        return new Vector();
    }
}

/* Stand-in for the client platform's search controller: the stand-in client has no server to search, so
 * the type list and the selection stay empty and its panel (itself) is blank. */
package com.lanvebex.vpm.Search.util;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionListener;

public class SearchController extends JPanel {

    private final Vector selection = new Vector();
    private String[] listOfTypes = new String[0];

    public SearchController(String clientID, String serverHost) {
    }

    public void addSelectionListener(ListSelectionListener listener) {
    }

    public String[] getListOfTypes() {
        return listOfTypes;
    }

    public void setListOfTypes(String[] types) {
        listOfTypes = types;
    }

    public Component getGUI() {
        return this;
    }

    public Vector getSelection() {
        return selection;
    }

    private String currentObjectType;

    public void setCurrentObjectType(String type) {
        currentObjectType = type;
    }

    public void setCurrentObjectType(String type, String environment) {
        currentObjectType = type;
    }

    /** The object type searched. */
    public String getCurrentObjectType() {
        return currentObjectType;
    }

    /** The simple search mode. */
    public static final int SIMPLE = 0;

    /** Enables or disables a search mode: the stand-in has no search to run in any mode. */
    public void setEnabledSearchMode(int mode, boolean enabled) {
    }

    private com.lanvebex.vpm.base.catlet.EnovJCATlet masterCATlet;

    /** The catlet the search is for. */
    public void setMasterCATlet(com.lanvebex.vpm.base.catlet.EnovJCATlet catlet) {
        masterCATlet = catlet;
    }

    /** Whether the search was set up from an XML definition. */
    public boolean xmlPresent = false;

    private String[] listOfMods;

    /** The modelers the search is limited to (null: all). */
    public void setListOfMods(String[] modelers) {
        listOfMods = modelers;
    }

    private int selectionMode = javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;

    /** How many results may be selected (a ListSelectionModel mode). */
    public void setSelectionMode(int mode) {
        selectionMode = mode;
    }

    private com.lanvebex.vpm.util.QueryStorage filter;

    /** The query the search panel starts from. */
    public void setFilter(com.lanvebex.vpm.util.QueryStorage filter) {
        this.filter = filter;
    }
}

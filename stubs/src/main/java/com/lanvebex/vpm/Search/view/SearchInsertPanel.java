/* Stand-in for the client platform's search panel of an insert dialog: its search controller (the stand-in's has
 * no server to search). */
package com.lanvebex.vpm.Search.view;

import javax.swing.JPanel;

import com.lanvebex.vpm.Search.util.SearchController;

public class SearchInsertPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final SearchController controller;

    public SearchInsertPanel(String clientID, String serverHost) {
        controller = new SearchController(clientID, serverHost);
        add(controller.getGUI());
    }

    public SearchController getSearchController() {
        return controller;
    }
}

/* Stand-in for the client platform's insert panel: two tabs, one to create a new object (a dialog panel in create
 * mode) and one to pick an existing one (a dialog panel in search mode). Subclasses put their own panels in
 * through setCreatePanel/setExistPanel, which the constructor calls. The stand-in has no server: it keeps the
 * types that may be inserted and shows the tabs. */
package com.lanvebex.vpm.Search.view;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import com.lanvebex.vpm.command.UEDialogPanel;

public class InsertDefaultPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    protected String _markerServer;
    protected String _clientID;
    protected String _serverHost;
    protected UEDialogPanel _createUEPanel;
    protected UEDialogSearchPanel _existUEPanel;
    protected JTabbedPane _panels = new JTabbedPane();

    private final Hashtable insertTypes = new Hashtable();

    public InsertDefaultPanel(String markerServer, String clientID, String serverHost) {
        _markerServer = markerServer;
        _clientID = clientID;
        _serverHost = serverHost;
        setCreatePanel();
        setExistPanel();
        setLayout(new BorderLayout());
        _panels.addTab("New", _createUEPanel);
        _panels.addTab("Existing", _existUEPanel);
        add(_panels, BorderLayout.CENTER);
    }

    public void setCreatePanel() {
        _createUEPanel = new UEDialogPanel(_markerServer, _serverHost);
    }

    public void setExistPanel() {
        _existUEPanel = new UEDialogSearchPanel("", "", "");
    }

    /** The types an object of that type may be inserted as. */
    public void addInsertType(String type, Vector types) {
        insertTypes.put(type, types);
    }

    /** Shows the panel on its first tab. */
    public void start() {
        if (_panels.getTabCount() > 0) {
            _panels.setSelectedIndex(0);
        }
    }
}

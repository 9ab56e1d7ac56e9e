/* Stand-in for the client platform's object dialog panel in search mode (finds existing objects of a type on the
 * VPM server and lists them for picking). The stand-in has no server: no search dialog opens, so the result list
 * holds no object unless one is put in it; CLEAR empties it and REMOVE takes the selected results out. */
package com.lanvebex.vpm.Search.view;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.lanvebex.vpm.command.UEDialogPanel;

public class UEDialogSearchPanel extends UEDialogPanel implements ListSelectionListener {

    private static final long serialVersionUID = 1L;

    /** The list of the objects found. */
    public static class ResultList extends JList {
        private static final long serialVersionUID = 1L;

        private final DefaultListModel results = new DefaultListModel();

        public ResultList() {
            setModel(results);
        }

        public void addResult(Object result) {
            results.addElement(result);
        }

        /** The selected results, in list order. */
        public Vector getSelection() {
            return new Vector(getSelectedValuesList());
        }

        public void clearAllResults() {
            results.removeAllElements();
        }

        void removeSelectedResults() {
            for (Object result : getSelectedValuesList()) {
                results.removeElement(result);
            }
        }
    }

    /** The dialog the search criteria are given in. */
    public static class SearchDialog {
        public JButton OKButton = new JButton("OK");
    }

    protected ResultList _resultList = new ResultList();
    protected JButton _btnCLEAR = new JButton("Clear");
    protected JButton _btnREMOVE = new JButton("Remove");
    /** The search dialog, while one is open: none opens without a server. */
    protected SearchDialog searchDialog;
    protected JPanel myCenterJPanel = new JPanel(new BorderLayout());

    private boolean envPanelOnSearchDialogVisible = true;

    public UEDialogSearchPanel(String title, String key, String helpId) {
        initSearchPanel(title, key);
    }

    /** Lays the result list and its buttons out. */
    protected void initSearchPanel(String title, String key) {
        setLayout(new BorderLayout());
        _resultList.addListSelectionListener(this);
        _btnCLEAR.addActionListener(this);
        _btnREMOVE.addActionListener(this);
        add(myCenterJPanel, BorderLayout.NORTH);
        add(new JScrollPane(_resultList), BorderLayout.CENTER);
        JPanel buttons = new JPanel();
        for (JButton button : new JButton[] {btnOK, btnADD, _btnCLEAR, _btnREMOVE, btnRESET, btnCANCEL}) {
            button.addActionListener(this);
            buttons.add(button);
        }
        add(buttons, BorderLayout.SOUTH);
    }

    public void setEnvPanelOnSearchDialogVisible(boolean visible) {
        envPanelOnSearchDialogVisible = visible;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == _btnCLEAR) {
            _resultList.clearAllResults();
        } else if (event.getSource() == _btnREMOVE) {
            _resultList.removeSelectedResults();
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
    }
}

/*
 * Wraps a SearchController's search GUI in a dialog with an optional caller-supplied panel on top
 * and OK/Cancel buttons below. The six-argument constructor builds the controller (DefineMidPanel)
 * and the button row (DefineBottomPanel) before laying them out. The eight-argument constructor
 * chains to it and then preselects a default object type and environment in the controller. OK
 * starts disabled, and valueChanged, registered as the controller's selection listener, enables it
 * only while something is selected. The buttons and controller are public so the owner can attach
 * its own action listeners and read the selection.
 */
package com.lanvebex.enovia.command;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Search.util.SearchController;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Creates a search dialog box for searching for objects.
 */

public class SearchDialog extends JDialog implements ListSelectionListener {

    /**
     * Null until DefineMidPanel runs; both constructors rely on it being set there before they
     * call getGUI or setCurrentObjectType.
     */
    public SearchController srchCtrl = null;

    private String myClientID;
    private String myServerHost;
    private String[] listOfTypes;
    private Frame frame;

    private JPanel midPanel; // 现在没用过
    private JPanel bottomPanel;
    private JPanel topPanel;
    private JPanel backgroundPanel;

    public CATJOvalButton OKButton;
    public CATJOvalButton CancelButton;

    private Trace InfraTrace = Trace.getInstance("EDKInfraTrace");
    private String defaultObj, defaultEnv;

    /*
       * This method will cause the SearchDialog to automatically consider this
       * object for subsequent searches.
       */
    public SearchDialog(Frame frame, String prompt, String clientID,
                        String serverHost, String[] listOfTypes, JPanel topPanel,
                        String defaultObj, String defaultEnv) {

        this(frame, prompt, clientID, serverHost, listOfTypes, topPanel);
        this.defaultObj = defaultObj;
        this.defaultEnv = defaultEnv;
        InfraTrace.println("SearchDialog:  Default Obj/env = " +
                                        this.defaultObj + this.defaultEnv);

        // The environment is applied only together with a non-empty object; an environment given
        // without an object is ignored. This runs after the chained constructor, so srchCtrl
        // already exists.
        if (this.defaultObj != null && !this.defaultObj.equals("")) {
            InfraTrace.println("SearchDialog:  Setting default object to " +
                                            this.defaultObj);
            if (this.defaultEnv != null && !this.defaultEnv.equals("")) {
                InfraTrace.println("SearchDialog:  Setting default environment to " +
                                                this.defaultEnv);
                srchCtrl.setCurrentObjectType(this.defaultObj, this.defaultEnv);
            } else
                srchCtrl.setCurrentObjectType(this.defaultObj);
        }
    }

    public SearchDialog(Frame frame, String prompt, String clientID,
                        String serverHost, String[] listOfTypes, JPanel topPanel) {

        // Created modal; callers can change this with setModal before showing it.
        super(frame, prompt, true);
        InfraTrace.println("********** SearchDialog:constructor **********", 5);

        myClientID = clientID;
        myServerHost = serverHost;
        this.frame = frame;
        this.listOfTypes = listOfTypes;
        // The type list goes to standard output only when tracing is active and the list has fewer
        // than 20 entries.
        if(InfraTrace.getActive() && this.listOfTypes != null && (this.listOfTypes.length<20) ) {
          System.out.println("The list of Types for the Search Dialog is (only printed if less than 20)");
          for (int i = 0; i < this.listOfTypes.length; i++){
            System.out.println("listOfTypes[" + i + "]:   "+this.listOfTypes[i]);
          }
        }

        this.topPanel = topPanel;


        getContentPane().setLayout(new GridLayout(1, 1));
        backgroundPanel = new JPanel();
        backgroundPanel.setLayout(new BorderLayout());
        getContentPane().add(backgroundPanel);

        // Must run before the layout below, because srchCtrl and bottomPanel are null until these
        // two calls create them.
        DefineMidPanel();
        DefineBottomPanel();     

        if (this.topPanel != null) {
            InfraTrace.println("SearchDialog:  a top panel was provided by the implementing application");
            backgroundPanel.add("North", this.topPanel);
        }
        backgroundPanel.add("South", bottomPanel);
        backgroundPanel.add("Center", srchCtrl.getGUI());
        this.validate();
    }

    public void DefineBottomPanel() {
      InfraTrace.println("********** SearchDialog.DefineBottomPanel()**********", 5);

      bottomPanel = new JPanel();
      GridBagLayout gridbag = new GridBagLayout();
      GridBagConstraints gbc = new GridBagConstraints();
      bottomPanel.setLayout(gridbag);
      bottomPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;

      //make OK button
      OKButton = new CATJOvalButton(
                      BaseLanguage.getWidgetsString("Button_OK"));
      OKButton.setOpaque(false);
      // Stays disabled until valueChanged sees a non-empty selection.
      OKButton.setEnabled(false);
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.insets = new Insets(5, 5, 5, 5);
      gridbag.setConstraints(OKButton, gbc);
      bottomPanel.add(OKButton);
      // Makes Enter press OK, which only acts once the button is enabled.
      getRootPane().setDefaultButton(OKButton);

      //make CANCEL button
      CancelButton = new CATJOvalButton(
                      BaseLanguage.getWidgetsString("Button_Cancel"));
      gbc.gridx = 1;
      gbc.gridy = 0;
      gridbag.setConstraints(CancelButton, gbc);
      bottomPanel.add(CancelButton);
    }

    public void DefineMidPanel() {
        InfraTrace.println("********** SearchDialog: CCMDefineMidPanel() **********", 5);

        srchCtrl = new SearchController(myClientID, myServerHost);
        srchCtrl.addSelectionListener(this);
        String[] types = null;
        // A null or empty list means no restriction: the controller's own full type list is
        // fetched and set back on it.
        if (listOfTypes != null && listOfTypes.length != 0) {
            InfraTrace.println(
                "SearchDialog.DefineMidPanel():  List of objects to search is limited");
            types = listOfTypes;
        } else {
            InfraTrace.println(
                "SearchDialog.DefineMidPanel():  List of objects to search on is not restricted");
            types = srchCtrl.getListOfTypes();
        }
        srchCtrl.setListOfTypes(types);
   }

   public void dispose() {
      InfraTrace.println("********** SearchDialog:dispose() **********", 5);
      // Clears the content pane, including the controller's GUI and any top panel, before the
      // window is released.
      getContentPane().removeAll();
      super.dispose();
   }

    public void valueChanged(ListSelectionEvent e) {
        // Re-evaluated on every selection change, so clearing the last selected item disables OK
        // again.
        if (srchCtrl.getSelection().size() == 0) {
            OKButton.setEnabled(false);
        } else {
            OKButton.setEnabled(true);
        }
    }

}

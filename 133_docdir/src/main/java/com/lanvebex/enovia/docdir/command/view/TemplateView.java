/*
 * Lets a user browse document templates grouped into named tabs, with one read-only table per tab,
 * and lets a template administrator add and delete tabs and delete templates. The constructor
 * builds the panel, fills a table model per tab from the TemplateModel, sets button states from
 * the controller's administrator flag, and then builds and shows a modal OK/Cancel dialog holding
 * the panel. Two hashtables keyed by tab name hold each tab's scroll pane and its
 * templateTableModel, and the static selectedModel and templateRowSelected record the current
 * table selection that getSelectedTemplate reads. CustomListener turns button clicks into dialogs
 * that call the controller before changing the view, and TabbedPaneMouseListener resets the
 * selection when a tab header is released.
 */
package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.catweb.base.awt.CATJTextField;
import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJTable;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.command.template.Tab;
import com.lanvebex.enovia.docdir.command.template.TemplateController;
import com.lanvebex.enovia.docdir.command.template.TemplateIcon;
import com.lanvebex.enovia.docdir.command.template.TemplateModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.base.awt.WarningMessage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * The panel is itself the content of templateDialog and is also registered as the MouseListener of
 * every template table; table selection is handled by a separate ListSelectionListener added in
 * getTemplateTable.
 */
public class TemplateView extends JPanel implements ViewInterface, MouseListener {

    /**
     * Replaced by a new dialog on every createTemplateDialog call; the selection listener and
     * TabbedPaneMouseListener read it to move focus between its OK and Cancel buttons.
     */
    private OKCancelCommandDialog templateDialog = null;
    protected static int lastIndexSelected = 0;

    /**
     * Source of the tabs and their template icons; loadTemplateTable reads it once per build, and
     * CustomListener reads it again through getTemplateModel to look up Tab objects by name.
     */
    public TemplateModel templateModel;

    /**
     * Static, yet assigned through this in the constructor, so the controller of the most recently
     * built view is the one every instance and listener uses; it supplies the administrator flag
     * and the default tab name tabName.
     */
    protected static TemplateController templateController;
		/**
		 * setGridBagConstraints writes into this layout, so buildGUIComponents must create and
		 * install it before any constraint is set.
		 */
		private GridBagLayout gridBagLayout = null;
	private JTabbedPane mainTabbedPane = null;
	private JTabbedPane templateTabbedPane = null;
	private CATJOvalButton createButton = null;
	private CATJOvalButton addATabButton = null;
	private CATJOvalButton deleteATabButton = null;
	private CATJOvalButton addATemplateButton = null;
	private CATJOvalButton deleteATemplateButton = null;
	private JTextField templateDescriptionTextField = null;
	private JTextField templateNameTextField = null;
	private JTextField NewDocDescriptionTextField = null;
	private JTextField NewDocumentNameEntryField = null;
	private JLabel newDocumentDescriptionLabel = null;
	private JLabel newDocumentLabel = null;
	private JLabel templateDescriptionLabel = null;
	private JLabel templateNameLabel = null;
    /**
     * Tab name to the JScrollPane shown for that tab; a name present here blocks adding another
     * tab with the same name in addATemplateTab and AddATab.
     */
    private Hashtable tabHashTable = null;
    /**
     * Tab name to the templateTableModel behind that tab's table; kept in step with tabHashTable,
     * and both are replaced by buildGUIComponents.
     */
    private Hashtable tab_ModelHashTable = null;
    /**
     * Static model of the tab or table last selected: set when the tabbed pane is created, by the
     * table selection listener, by a tab-header release and by deleteATab; cleared by Cancel. Null
     * means no selection context, and getSelectedTemplate then returns null.
     */
    private static templateTableModel selectedModel = null;
    /**
     * Row index of the selected table row, or -1 for none; set from the selection model's minimum
     * index and reset only by Cancel.
     */
    private static int templateRowSelected = -1;
    public final int[] masterColumnWidths =  {120, 120, 120};
    /**
     * Three columns, taken from the array length; templateTableModel adds this many columns and
     * getTemplateTable sets a minimum width on each.
     */
    public final int maxColumns = masterColumnWidths.length;
    public static boolean areTabsFound = false;

    public String NoTabsString = EnoviaLanguage.DocumentDirectorRB.getString("noTabEnterTabTag")
    						+ ":";
    public String AddTabString = EnoviaLanguage.DocumentDirectorRB.getString("enterTabNameTag")
    						+ ":";

    /**
     * The order matters: buildGUIComponents creates the tabbed pane, buttons and empty maps that
     * loadTemplateTable and disableAdminButtons use, and createTemplateDialog comes last because
     * it adds the finished panel to the dialog and shows it.
     */
    public TemplateView(TemplateController control,TemplateModel templateModel) {
        this.templateModel = templateModel;
        // Writes the static field, so any earlier TemplateView now shares this controller.
        this.templateController = control;
        buildGUIComponents();
        loadTemplateTable();
        disableAdminButtons();
        createTemplateDialog();
    }

    /**
     * Walks up the parent chain from this panel and returns the first ancestor that is a JCATlet,
     * or null when the chain ends at a component with no parent before one is found.
     */
    public JCATlet getCATlet() {

        Component obj = null;
        Component temp = this;
        while (((temp = (Component) temp.getParent()) != null) && (obj == null))
            if (temp instanceof JCATlet) {
                return (JCATlet) temp;
            }
        return null;
    }

    /**
     * Each call builds a fresh dialog owned by the main frame, adds this panel, wires the OK and
     * Cancel listeners, and shows it modal; pack later sizes the window to its preferred size,
     * replacing the 725 by 925 given to setSize.
     */
    private void createTemplateDialog() {
        templateDialog =
          new OKCancelCommandDialog(
            CommonSupport.getMainFrame(),
            EnoviaLanguage.DocumentDirectorRB.getString("templTag"));

        templateDialog.add(this);
        templateDialog.setSize(725, 925);
        templateDialog.setModal(true);
        templateDialog.centerDialog();
       
        templateDialog.OKButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (templateRowSelected > -1 && selectedModel != null) {
                    TemplateIcon templateIcon =
                      selectedModel.getTemplateIcon(templateRowSelected);
                }
            }
        });

        // Cancel clears both static selection fields, so getSelectedTemplate returns null after a
        // cancelled dialog while OK leaves the selection in place for the caller.
        templateDialog.cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                templateRowSelected = -1;
                selectedModel = null;
            }
        });

        templateDialog.pack();
        templateDialog.show();
        ((CATletDialog) templateDialog).linkToComponent(getCATlet());
        
            // Focus starts on Cancel; the selection listener moves it to OK once a row is selected
            // and back to Cancel when the selection empties.
            templateDialog.cancelButton.requestFocus();

    }

    /**
     * Overrides Component.show of the panel, so calling show on this view re-packs and shows the
     * existing dialog instead of only making the panel visible; unlike refresh, nothing is
     * rebuilt.
     */
    public void show() {
        templateDialog.pack();
        templateDialog.show();

    }


    /**
     * Repeats the constructor's four steps: the component fields are nulled and rebuilt, the two
     * maps are replaced, the tables are reloaded, and a new dialog is created and shown.
     */
    public void refresh(){
        buildGUIComponents();
        loadTemplateTable();
        disableAdminButtons();
        createTemplateDialog();
    }

    public TemplateModel getTemplateModel(){
        return templateModel;
    }

    /**
     * Returns the current dialog, which is null only before createTemplateDialog has run.
     */
    public OKCancelCommandDialog getDialog(){
        if (templateDialog != null)
            return templateDialog;
        else
            return null;
    }
    
    /**
     * Needs both a selected row and a model; the row index is used as the key into that model's
     * icon map, which matches the row position, e.g. selecting the third row gives key 2. Returns
     * null when either part is missing.
     */
    public TemplateIcon getSelectedTemplate(){
        
        if ( templateRowSelected > -1 && selectedModel != null)
        {    
           
            TemplateIcon templateIcon =         selectedModel.getTemplateIcon(templateRowSelected);
           
            DocDirUtil.trace.println("Your selected " + templateIcon.getDocumentName());
            return  templateIcon;
            
         }
         else{
            return null; 
         }
                
    }

    /**
     * Property changes only produce a trace line; no state of the view is updated.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        DocDirUtil.trace.println(" TemplateView event happened...");
    }
   public Component getGUI(){
        return this;
    }

    /**
     * Lays out a grid whose tabbed pane spans columns 0 to 6 and rows 0 to 4, with labels in
     * column 1 and text fields in column 2 of rows 5 and 6, tab buttons in column 3 and template
     * buttons in column 4. Anchor 10 is GridBagConstraints.CENTER, fill 1 is BOTH and fill 2 is
     * HORIZONTAL; weighty 0.9 lets the tabbed pane take extra height and weightx 0.9 lets the two
     * text fields take extra width.
     */
    public void buildGUIComponents() {

      gridBagLayout = new GridBagLayout();
      setLayout(gridBagLayout);
      // New maps on every build, so entries from a previous build cannot block tab names during
      // the reload that follows.
      tabHashTable = new Hashtable();
      tab_ModelHashTable = new Hashtable();
      // A model for the controller's default tab; it is used only when getTemplateTabbedPane
      // creates the pane in this call.
      templateTableModel templateModel = new templateTableModel(this);
        try {

            // The lazy getters below create a component only when their field is null, so clearing
            // the fields forces new components on a rebuild.
            mainTabbedPane = null;
            templateTabbedPane = null;
            addATabButton = null;
            deleteATabButton = null;
            addATemplateButton = null;
            deleteATemplateButton = null;
            templateNameLabel = null;
            templateNameTextField = null;
            templateDescriptionLabel = null;
            templateDescriptionTextField = null;

            // Creating the tabbed pane also inserts the default tab and registers it in both maps,
            // before loadTemplateTable adds the other tabs.
            templateTabbedPane = getTemplateTabbedPane(templateModel);
            addATabButton = getAddATabButton();
            deleteATabButton = getDeleteATabButton();
            addATemplateButton = getAddATemplateButton();
            deleteATemplateButton = getDeleteATemplateButton();
            templateNameLabel = getTemplateNameLabel();
            templateNameTextField = getTemplateName();
            templateDescriptionLabel = getTemplateDescriptionLabel();
            templateDescriptionTextField = getTemplateDescription();
            setGridBagConstraints(templateTabbedPane, 0, 0, 0, 0.9, 7, 5, new Insets(10, 10, 10, 10), 10, 1);
            setGridBagConstraints(addATabButton, 3, 5, 0, 0.0, 1, 1, new Insets(5, 5, 5, 5), 10, 1);
            setGridBagConstraints(deleteATabButton, 3, 6, 0, 0.0, 1, 1, new Insets(5, 5, 5, 5), 10, 1);
            setGridBagConstraints(addATemplateButton, 4, 5, 0, 0.0, 1, 1, new Insets(5, 5, 5, 5), 10, 1);
            setGridBagConstraints(deleteATemplateButton, 4, 6, 0, 0.0, 1, 1, new Insets(5, 5, 5, 5), 10, 1);
            setGridBagConstraints(templateNameLabel, 1, 5, 0, 0.0, 1, 1, new Insets(2, 2, 2, 2), 10, 2);
            setGridBagConstraints(templateNameTextField, 2, 5, 0.9, 0.0, 1, 1, new Insets(2, 2, 2, 2), 10, 2);
            setGridBagConstraints(templateDescriptionLabel, 1, 6, 0, 0.0, 1, 1, new Insets(2, 2, 2, 2), 10, 2);
            setGridBagConstraints(templateDescriptionTextField, 2, 6, 0.9, 0.0, 1, 1, new Insets(2, 2, 2, 2), 10, 2);
            // Keeps the computed preferred width but fixes the preferred height at 300.
            templateTabbedPane.setPreferredSize(new Dimension(templateTabbedPane.getPreferredSize().width, 300));
            add(templateTabbedPane);
            add(templateNameLabel);
            add(templateNameTextField);
            add(templateDescriptionLabel);
            add(templateDescriptionTextField);
            add(addATabButton);
            add(deleteATabButton);
            add(addATemplateButton);
            add(deleteATemplateButton);
        } catch (Throwable exception) {
            handleException(exception);
        }

    }

	/**
	 * Stores the constraints in the layout keyed by component, so the later plain add calls, which
	 * pass no constraints, lay the components out with these values.
	 */
	private void setGridBagConstraints(
		Component component,
		int gridx,
		int gridy,
		double weightx,
		double weighty,
		int gridwidth,
		int gridheight,
		Insets insets,
		int anchor,
		int fill) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = gridx;
			gridBagConstraints.gridy = gridy;
			gridBagConstraints.weightx = weightx;
			gridBagConstraints.weighty = weighty;
			gridBagConstraints.gridwidth = gridwidth;
			gridBagConstraints.gridheight = gridheight;
			gridBagConstraints.insets = insets;
			gridBagConstraints.anchor = anchor;
			gridBagConstraints.fill = fill;
			gridBagLayout.setConstraints(component, gridBagConstraints);
	}

    /**
     * Administrators get Add Tab enabled; Delete Tab stays disabled for everyone until a row or
     * tab is selected. The add-template button is hidden and disabled for all users, and
     * delete-template is enabled only later by the selection listener for administrators.
     */
    private void disableAdminButtons() {
      

        if (templateController.getIsUserTemplateAdministrator()) {
          
          addATabButton.setEnabled(true);
          deleteATabButton.setEnabled(false);

        } else {
          addATabButton.setEnabled(false);
          deleteATabButton.setEnabled(false);
        }
        
        addATemplateButton.setEnabled(false);
        addATemplateButton.setVisible(false);
        deleteATemplateButton.setEnabled(false);
      
    }

    /**
     * Gives the new tab an empty table model; the icons held by the tab are not copied into rows
     * here.
     */
    public void insertTab(Tab tab) {

      templateTableModel tableModel =     new templateTableModel(this);
      addATemplateTab(tab.getTabname(),  tableModel);
      
        templateTabbedPane.repaint();

    }

    /**
     * A name already in tabHashTable is ignored. getTemplateTabbedPane returns the existing pane
     * after the first build, so tableModel is used only for the new scroll pane; addTab appends
     * the tab at the end, after the default tab that was inserted at index 0.
     */
    public void addATemplateTab(String tab, templateTableModel tableModel) {

      if(!tabHashTable.containsKey(tab)) {
        JScrollPane scrollPane = getTemplateScrollPane(tableModel);
        // The scroll pane takes the tabbed pane's current preferred size, so every added tab
        // matches the pane that holds it.
        scrollPane.setPreferredSize( new Dimension(getTemplateTabbedPane(tableModel).getPreferredSize().width,  
        getTemplateTabbedPane(tableModel).getPreferredSize().height) );
        JTabbedPane tabPane = getTemplateTabbedPane(tableModel);
        tabPane.addTab(tab, scrollPane);
        // The model's tab name equals its map key, which is how a selected table is mapped back to
        // its tab by the listeners and CustomListener.
        tableModel.setTabName( tab);
        tabHashTable.put(tab, scrollPane);
        tab_ModelHashTable.put(tab, tableModel);
      }
        
        
    }

    /**
     * The icon is stored under key rowCount, the position of the new row; e.g. with 3 rows the key
     * is 3 and the new row sits at position 3.
     */
    public void addATemplateToATab(String tab, TemplateIcon templateIcon) {
      // Null for an unknown tab name, in which case nothing is added.
      templateTableModel tableModel = (templateTableModel) tab_ModelHashTable.get(tab);
      
        if (tableModel != null){
          int rowCount = tableModel.getRowCount();
          tableModel.setTemplateIcon(rowCount, templateIcon);
          // Keeps the model's tab name equal to the key it was found under.
          tableModel.setTabName( tab); 
              
        }
       
    }

    /**
     * Removes only the name from both maps; the tab component itself is removed by the caller,
     * CustomListener.DeleteATab(Tab), before this runs.
     */
    public void deleteATab(Tab tab) {
      
      if(tabHashTable.containsKey(tab.getTabname()))
        tabHashTable.remove(tab.getTabname());
        
      if(tab_ModelHashTable.containsKey(tab.getTabname()))
        tab_ModelHashTable.remove(tab.getTabname());
        
      // Relies on at least one tab remaining, since index 0 must exist; the default tab cannot be
      // deleted through the buttons because its Delete Tab button is kept disabled.
      templateTabbedPane.setSelectedIndex(0);
      // Points the selection context at the default tab's model, or at null if that name is not in
      // the map.
      selectedModel = (templateTableModel)tab_ModelHashTable.get(templateController.tabName);
      
      // Disabled until the user selects a tab or row again, since the tab it referred to is gone.
      deleteATabButton.setEnabled(false);
      
      templateTabbedPane.repaint();
     }

    /**
     * Delegates to the tab's table model, which removes the matching row and re-keys later rows;
     * an unknown tab name does nothing.
     */
    public void deleteATemplate(Tab tab, TemplateIcon templateIcon) {
      templateTableModel tableModel = (templateTableModel) tab_ModelHashTable.get(tab.getTabname());
      
      if (tableModel != null){
        tableModel.deleteTemplateIcon(templateIcon);
        templateTabbedPane.repaint();
      }

    }

    /**
     * For each Tab from the model, builds a table model with one row per icon, passing keys 0, 1,
     * 2 in order so each key equals its row, then adds it as a tab. A name already present, such
     * as the default tab inserted by getTemplateTabbedPane, is skipped by addATemplateTab and its
     * freshly built model is discarded; e.g. tabs Default and Drawings leave only Drawings
     * appended.
     */
    private void loadTemplateTable() {

        int length = 0;
        int templateCount = 0;

        Vector templateVector = null;

        TemplateIcon[] treeNodes = null;

        templateVector = null;

        if (templateModel.getTabCount() > 0) {
            
            Vector tabVector = templateModel.getTabNameVector();
            
            for (int i = 0; i < tabVector.size(); i++) {
                
                Tab tab = (Tab)tabVector.elementAt(i);
                String tabName = tab.getTabname();
                templateVector = tab.getTemplateIcons();
                
                // A tab with a null icon vector becomes an empty tab.
                if (templateVector != null)
                  length = templateVector.size();
                else 
                  length = 0;
                  
                templateTableModel tableModel = new templateTableModel(this);
                
                for( int j=0; j<length;j++){
                  tableModel.setTemplateIcon(j, (TemplateIcon)templateVector.elementAt(j));
                  tableModel.setTabName( tabName);
                }
                
                addATemplateTab( tabName, tableModel);

            }

        }

    }

    /**
     * Looks up the tab's scroll pane by name and returns the CATJTable found in its viewport, or
     * null when none is found.
     */
    private CATJTable getCATJTableByTabName(String tabName) {
      
      JScrollPane scrollPane = (JScrollPane)tabHashTable.get(tabName);
      
      Component rootpanel = null;
      CATJTable templateTable = null;
      
      Component[] scrollPaneComps = scrollPane.getComponents();
      Component[] rowHeaderComps = null;
      Component[] viewportComps = null;
      Component[] columHeaderComps = null;
      Component[] CATJTableComps = null;
      
      int i =0;
      
      // the table sits inside the first viewport of the scroll pane
      if (scrollPane != null){
        scrollPaneComps = scrollPane.getComponents();
        for ( i = 0 ; i < scrollPaneComps.length; i++){
          if (scrollPaneComps[i] instanceof JViewport){
            viewportComps =((JViewport)scrollPaneComps[i]).getComponents(); 
            if (viewportComps != null){
              for (int j = 0; j< viewportComps.length; j++){
              
                if (viewportComps[j] instanceof CATJTable){
                  templateTable = (CATJTable)viewportComps[j];
                  break;
                }
              }
            }
            // Stops after the first viewport even if it holds no CATJTable, so the column header
            // viewport that setColumnHeaderView adds later is not searched.
            break;
          }
        }
      }
        
        
        return templateTable;


    }
    /**
     * Null when the name has no model, as for a tab deleted through deleteATab.
     */
    private templateTableModel getTableModel(String tabName) {
      
      if (tab_ModelHashTable.containsKey(tabName))
        return (templateTableModel)tab_ModelHashTable.get(tabName);
      else
        return null;
        
    }

    private JTabbedPane getMainTabbedPane() {
        if (mainTabbedPane == null) {
            try {
                mainTabbedPane = new JTabbedPane();
                mainTabbedPane.setName("mainTabbedPane");
                mainTabbedPane.addMouseListener( new TabbedPaneMouseListener(this));
                mainTabbedPane.setPreferredSize(new Dimension(600, 400));
                JScrollPane newDocScrollPane = new JScrollPane();
                newDocScrollPane.setName("mainScrollPane");
                newDocScrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
                newDocScrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
                newDocScrollPane.setPreferredSize(new Dimension(600, 400));
                mainTabbedPane.insertTab(EnoviaLanguage.DocumentDirectorRB.getString("templTag"),null,newDocScrollPane,null, 0);
                JScrollPane templateScrollPane = new JScrollPane();
                templateScrollPane.setName("mainScrollPane");
                templateScrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
                templateScrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
                templateScrollPane.setPreferredSize(new Dimension(600, 400));
                mainTabbedPane.insertTab(EnoviaLanguage.DocumentDirectorRB.getString("TemplateCommandShortHelp"),null,templateScrollPane,null, 0);

						} catch (Throwable exception) {
								handleException(exception);
						}
        }
        return mainTabbedPane;
    }

    /**
     * Returns the pane without creating it, so it is null before the first buildGUIComponents;
     * DeleteATab and TabbedPaneMouseListener use this form.
     */
    private JTabbedPane getTemplateTabbedPane() {
        if (templateTabbedPane != null) {
            return templateTabbedPane;
        }
        return null;
    }

    /**
     * Creates the pane only on the first call and inserts the controller's default tab; later
     * calls return the existing pane and ignore tableModel. If the default Tab is missing, the
     * controller is asked to create it, but selectedTab is not looked up again, so no tab is
     * inserted in this call.
     */
    private JTabbedPane getTemplateTabbedPane(templateTableModel tableModel) {
        Tab selectedTab = null;
        Vector templateVector = null;
        int length = 0;
        String tabName = templateController.tabName;
        if (templateTabbedPane == null) {
            try {
                templateTabbedPane = new JTabbedPane();
                templateTabbedPane.setName("JTabbedPane1");
                templateTabbedPane.addMouseListener( new TabbedPaneMouseListener(this));
                templateTabbedPane.setPreferredSize(new Dimension(585, 365));

                selectedTab = templateModel.getTab(tabName);

                // The model of the default tab becomes the initial selection context, even when
                // the tab itself is not inserted.
                selectedModel = tableModel;
  
                if (selectedTab == null)
          			 templateController.createTab( tabName);
                
                if (selectedTab != null) {

                    templateVector = selectedTab.getTemplateIcons();
                    
                    length = templateVector.size();
                     
                    // Keys 0 to length minus 1 are passed in order, so each key equals its row
                    // position.
                    for (int i = 0; i < length; i++){
                      tableModel.setTemplateIcon(i, (TemplateIcon)templateVector.elementAt(i));
                      tableModel.setTabName( tabName);
                    }
                    
                    JScrollPane scrollPane = getTemplateScrollPane(tableModel);
                    tabHashTable.put(selectedTab.getTabname(), scrollPane);
                    tab_ModelHashTable.put(selectedTab.getTabname(), tableModel);
									  // Index 0 puts the default tab first; tabs added later by
									  // addATemplateTab are appended after it.
									  templateTabbedPane.insertTab(selectedTab.getTabname(),null,scrollPane,null, 0);
                    
                }

						} catch (Throwable exception) {
								handleException(exception);
						}
        }
        return templateTabbedPane;
    }

    private JPanel getTemplatePanel(templateTableModel tableModel) {
        JPanel templatePanel = null;
            try {
                templatePanel = new JPanel();
                templatePanel.setName(templateController.tabName);
                JScrollPane newDocScrollPane = getTemplateScrollPane(tableModel);
                templatePanel.add(newDocScrollPane,newDocScrollPane.getName());
						} catch (Throwable exception) {
								handleException(exception);
						}
        return templatePanel;
    }

    /**
     * Each call builds a new scroll pane and a new table on the given model, with both scrollbars
     * always shown and a preferred size of 585 by 365.
     */
    private JScrollPane getTemplateScrollPane(templateTableModel tableModel) {
        JScrollPane templateScrollPane = null;
            try {
                templateScrollPane = new JScrollPane();
                templateScrollPane.setName("templateScrollPane");
                templateScrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
                templateScrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
                templateScrollPane.setPreferredSize(new Dimension(585, 365));
                templateScrollPane.setViewportView(getTemplateTable(templateScrollPane, tableModel));
						} catch (Throwable exception) {
								handleException(exception);
						}
        return templateScrollPane;
    }

    /**
     * Builds a read-only, single-row-selection table on the model; with auto-resize off, columns
     * keep their widths and the horizontal scrollbar is used instead of squeezing them.
     */
    private CATJTable getTemplateTable(JScrollPane templateScrollPane, templateTableModel tableModel) {
        CATJTable templateTable =  new CATJTable(tableModel); 
        
            try {
                templateTable.setName("TemplateTable");
                // The table header is placed into the scroll pane's column header, so it stays
                // visible while rows scroll.
                templateScrollPane.setColumnHeaderView(templateTable.getTableHeader());
                templateScrollPane.getViewport().setBackingStoreEnabled(true);
                templateTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                templateTable.setCellSelectionEnabled(false);
                templateTable.setRowSelectionAllowed(true);
                TableColumnModel columnModel = templateTable.getColumnModel();
                Vector v = new Vector();
                v = null;
                int scrollPaneWidth = templateScrollPane.getPreferredSize().width ;
                // Divides the scroll pane width evenly among the columns: 585 / 3 gives a minimum
                // width of 195 for each column.
                int defaultColumnWidth = scrollPaneWidth / masterColumnWidths.length;

                for(int i=0; i<maxColumns; i++){
                    
                   columnModel.getColumn(i).setMinWidth(defaultColumnWidth); 
                    
                }
                
                // The view's own mouse handlers only write trace lines; selection is handled by
                // the listener added below.
                templateTable.addMouseListener( this);
                templateTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

                templateTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
  		          public void valueChanged(ListSelectionEvent e) {

  		            ListSelectionModel lsm = (ListSelectionModel)e.getSource();
  		            
  				  // An empty selection happens when a row is deselected or the table is cleared
  				  // from TabbedPaneMouseListener; focus returns to Cancel and administrators get
  				  // both tab buttons enabled and both template buttons disabled.
  				  if (lsm.isSelectionEmpty()) {
                    templateDialog.cancelButton.requestFocus();
                    
                    if (templateController.getIsUserTemplateAdministrator()){
                      addATabButton.setEnabled(true);
                      deleteATabButton.setEnabled(true);
                      addATemplateButton.setEnabled(false);
                      deleteATemplateButton.setEnabled(false);
                    }

  				  } else {
  					  int minRow = lsm.getMinSelectionIndex();
                  	// Only the first selected row counts, which with single selection is the only
                  	// row.
                  	templateRowSelected = minRow;
                  	// The model comes from the table that fired, so selectedModel follows
                  	// whichever tab's table the user clicked.
                  	selectedModel = (templateTableModel)templateTable.getModel();
                  	
  					  // Columns 0 and 1 hold the document name and description, as filled by
  					  // setTemplateIcon; they are copied into the read-only fields below the tabs.
  					  settemplateNameTextField( (String) templateTable.getModel().getValueAt(minRow, 0));
                  	settemplateDescriptionTextField( (String) templateTable.getModel().getValueAt(minRow, 1));
                  	templateDialog.OKButton.requestFocus();
                    
                    if (templateController.getIsUserTemplateAdministrator()){
                      String tabName = selectedModel.getTabName();
                      
                      addATabButton.setEnabled(true);
                      deleteATabButton.setEnabled(true);
                      addATemplateButton.setEnabled(false);
                      
                      // The controller's default tab cannot be deleted, so Delete Tab is switched
                      // off again when the selected table belongs to it.
                      if( tabName != null && tabName.equals(templateController.tabName))
                        deleteATabButton.setEnabled(false);
                      
                      deleteATemplateButton.setEnabled(true);
                    }


  					}
  		          }
                });
                
                return templateTable;
            } catch (Throwable exception) {
                handleException(exception);
            }
        return templateTable;
    }

    private CATJOvalButton getCreateButton() {
        if (createButton == null) {
            try {
                createButton = new CATJOvalButton();
                createButton.setName("Create");
                createButton.setText(EnoviaLanguage.DocumentDirectorRB.getString("createTag"));
                createButton.setActionCommand("CreateDocumentFromTemplate");

                CustomListener listener = new CustomListener(this);
                createButton.addActionListener(listener);

            } catch (Throwable exception) {
                handleException(exception);
            }
        }

        return createButton;
    }

    private CATJOvalButton getAddATabButton() {
        if (addATabButton == null) {
            try {
                addATabButton = new CATJOvalButton();
                addATabButton.setName("AddATabButton");
                addATabButton.setText(EnoviaLanguage.DocumentDirectorRB.getString("addTabTag"));
                addATabButton.setBounds(514, 40, 108, 25);
                // CustomListener dispatches on this exact action command string, so a change here
                // must be matched there; each button gets its own CustomListener instance, so
                // their dialog fields are not shared.
                addATabButton.setActionCommand("AddATab");
                addATabButton.setHorizontalAlignment(SwingConstants.LEFT);

                CustomListener listener = new CustomListener(this);
                addATabButton.addActionListener(listener);

            } catch (Throwable exception) {
                handleException(exception);
            }
        }

        return addATabButton;
    }

    private CATJOvalButton getDeleteATabButton() {
        if (deleteATabButton == null) {
            try {
                deleteATabButton = new CATJOvalButton();
                deleteATabButton.setName("DeleteATabButton");
                deleteATabButton.setText(EnoviaLanguage.DocumentDirectorRB.getString("delTabTag"));
                deleteATabButton.setBounds(514, 40, 108, 25);
                // Matched by the DeleteATab branch of CustomListener.actionPerformed.
                deleteATabButton.setActionCommand("DeleteATab");
                deleteATabButton.setHorizontalAlignment(SwingConstants.LEFT);

                CustomListener listener = new CustomListener(this);
                deleteATabButton.addActionListener(listener);

            } catch (Throwable exception) {
                handleException(exception);
            }
        }

        return deleteATabButton;
    }

    private CATJOvalButton getAddATemplateButton() {
        if (addATemplateButton == null) {
            try {
                addATemplateButton = new CATJOvalButton();
                addATemplateButton.setName("AddATemplateButton");
                addATemplateButton.setText(EnoviaLanguage.DocumentDirectorRB.getString("addTemplTag"));
                addATemplateButton.setBounds(514, 40, 108, 25);
                // Matched by the AddATemplate branch of CustomListener.actionPerformed.
                addATemplateButton.setActionCommand("AddATemplate");
                addATemplateButton.setHorizontalAlignment(SwingConstants.LEFT);

                CustomListener listener = new CustomListener(this);
                addATemplateButton.addActionListener(listener);

            } catch (Throwable exception) {
                handleException(exception);
            }
        }

        return addATemplateButton;
    }

    private CATJOvalButton getDeleteATemplateButton() {
        if (deleteATemplateButton == null) {
            try {
                deleteATemplateButton = new CATJOvalButton();
                deleteATemplateButton.setName("DeleteATemplateButton");
                deleteATemplateButton.setText(EnoviaLanguage.DocumentDirectorRB.getString("delTempTag"));
                deleteATemplateButton.setBounds(514, 40, 108, 25);
                // Matched by the DeleteATemplate branch of CustomListener.actionPerformed.
                deleteATemplateButton.setActionCommand("DeleteATemplate");
                deleteATemplateButton.setHorizontalAlignment(SwingConstants.LEFT);

                CustomListener listener = new CustomListener(this);
                deleteATemplateButton.addActionListener(listener);

            } catch (Throwable exception) {
                handleException(exception);
            }
        }

        return deleteATemplateButton;
    }

    /**
     * Read-only; filled from column 1 of the selected row and cleared to an empty string when a
     * tab header is released.
     */
    private JTextField getTemplateDescription() {
        if (templateDescriptionTextField == null) {
            try {
                templateDescriptionTextField = new JTextField();
                templateDescriptionTextField.setName("JTextField1");
                templateDescriptionTextField.setEditable(false);
            } catch (Throwable exception) {
                handleException(exception);
            }
        }
        return templateDescriptionTextField;
    }

    /**
     * Read-only; filled from column 0 of the selected row and cleared when a tab header is
     * released.
     */
    private JTextField getTemplateName() {
        if (templateNameTextField == null) {
            try {
                templateNameTextField = new JTextField();
                templateNameTextField.setName("templateName");
                templateNameTextField.setEditable(false);
            } catch (Throwable exception) {
            }
        }
        return templateNameTextField;
    }

    private JTextField getNewDocDescription() {
        if (NewDocDescriptionTextField == null) {
            try {
                NewDocDescriptionTextField = new JTextField();
                NewDocDescriptionTextField.setName("NewDocDescription");
            } catch (Throwable exception) {
                handleException(exception);
            }
        }
        return NewDocDescriptionTextField;
    }

    private JTextField getNewDocName() {
        if (NewDocumentNameEntryField == null) {
            try {
                NewDocumentNameEntryField = new JTextField();
                NewDocumentNameEntryField.setName("JTextField4");
            } catch (Throwable exception) {
                handleException(exception);
            }
        }
        return NewDocumentNameEntryField;
    }

    private JLabel getNewDocumentDescriptionLabel() {
        if (newDocumentDescriptionLabel == null) {
            try {
                newDocumentDescriptionLabel = new JLabel();
                newDocumentDescriptionLabel.setName("NewDocumentDescriptionLabel");
                newDocumentDescriptionLabel.setText(EnoviaLanguage.DocumentDirectorRB.getString("DocDescLabel"));
            } catch (Throwable exception) {
                handleException(exception);
            }
        }
        return newDocumentDescriptionLabel;
    }

    private JLabel getNewDocumentLabel() {
        if (newDocumentLabel == null) {
            try {
                newDocumentLabel = new JLabel();
                newDocumentLabel.setName("NewDocumentLabel");
                newDocumentLabel.setText(EnoviaLanguage.DocumentDirectorRB.getString("newDocNameTag")
                + ":");
            } catch (Throwable exception) {
                handleException(exception);
            }
        }
        return newDocumentLabel;
    }

    private JLabel getTemplateDescriptionLabel() {
        if (templateDescriptionLabel == null) {
            try {
                templateDescriptionLabel = new JLabel();
                templateDescriptionLabel.setName("TemplateDescription");
                templateDescriptionLabel.setText(EnoviaLanguage.DocumentDirectorRB.getString("DocDescLabel"));
            } catch (Throwable exception) {
                handleException(exception);
            }
        }
        return templateDescriptionLabel;
    }

    private JLabel getTemplateNameLabel() {
        if (templateNameLabel == null) {
            try {
                templateNameLabel = new JLabel();
                templateNameLabel.setName("TemplateNameLabel");
                templateNameLabel.setText(EnoviaLanguage.DocumentDirectorRB.getString("templNameTag")
                + ":");
            } catch (Throwable exception) {
                handleException(exception);
            }
        }
        return templateNameLabel;
    }


    private String gettemplateNameTextField() {
        return templateNameTextField.getText();
    }

    private String gettemplateDescriptionTextField() {
        return templateDescriptionTextField.getText();
    }

    private String getNewDocDescriptionTextField() {
        return NewDocDescriptionTextField.getText();
    }

    private String getNewDocumentNameEntryField() {
        return NewDocumentNameEntryField.getText();
    }

    /**
     * Requires buildGUIComponents to have created the field; the selection listener and
     * TabbedPaneMouseListener call it.
     */
    private void settemplateNameTextField(String str) {
        templateNameTextField.setText(str);
    }

    private void settemplateDescriptionTextField(String str) {
        templateDescriptionTextField.setText(str);
    }

    private void setNewDocDescriptionTextField(String str) {
        NewDocDescriptionTextField.setText(str);
    }

    private void setNewDocumentNameEntryField(String str) {
        NewDocumentNameEntryField.setText(str);
    }
    private void handleException(Throwable exception) {
						
    }

    /**
     * Every mouse handler of the view only writes a trace line; no selection or button state
     * changes here.
     */
    public void mouseClicked(MouseEvent e) {
        DocDirUtil.trace.println("mouseClicked");
    }

    /**
     * mouseDragged and mouseMoved are not MouseListener methods, and the view is registered on the
     * tables only through addMouseListener.
     */
    public void mouseDragged(MouseEvent e) {
        DocDirUtil.trace.println("mouseDragged");
    }

    public void mouseEntered(MouseEvent e) {
        DocDirUtil.trace.println("mouseEntered");
    }

    public void mouseExited(MouseEvent e) {
        DocDirUtil.trace.println("mouseExited");
    }

    public void mouseMoved(MouseEvent e) {
        DocDirUtil.trace.println("mouseMoved");
    }

    public void mousePressed(MouseEvent e) {
        DocDirUtil.trace.println("mousePressed");
    }

    public void mouseReleased(MouseEvent e) {
        DocDirUtil.trace.println("mouseReleased");
    }


   /**
    * Action listener for the command buttons, and for AddATab also the document listener of the
    * new-tab name field. The dialog field holds whichever dialog this instance opened last and is
    * read by the anonymous OK and Cancel listeners it creates.
    */
   class CustomListener implements ActionListener, DocumentListener {

        /**
         * The view given at construction; the shown code always passes the enclosing TemplateView,
         * and members of the enclosing view are also reached directly.
         */
        private TemplateView templateView = null;
        private com.lanvebex.vpm.base.awt.OKCancelCommandDialog dialog;
        private CATJTextField newTabTextField;
        private String selectedTabName = null;

        public CustomListener(TemplateView templateView) {
            this.templateView = templateView;

        }

        /**
        * The user has clicked one of the command buttons.
        * Opens the dialog matching the button's action command.
        */
        public void actionPerformed(ActionEvent event) {

            int mResponse = 0;
            String message = "";

            try {
                // Only oval buttons are handled; the four comparisons are independent, but each
                // button has one action command, so at most one dialog opens per click.
                if (event.getSource() instanceof CATJOvalButton) {

                    CATJOvalButton button = (CATJOvalButton) event.getSource();


                    if (button.getActionCommand().equals("AddATab")) {
                      AddATabDialog();
                    }

                    if (button.getActionCommand().equals("DeleteATab")) {
                       DeleteATabDialog();
                    }
                    if (button.getActionCommand().equals("AddATemplate")) {
                       AddATemplateDialog();
                    }
                    if (button.getActionCommand().equals("DeleteATemplate")) {
                        DeleteATemplateDialog();
                    }

                }
            } catch (Exception e) {

            }
        }

        /**
         * OK starts disabled and is enabled by insertUpdate once the trimmed name is non-empty. OK
         * passes the trimmed text to AddATab, which disposes the dialog only after a tab was
         * inserted; when the name already exists a warning is shown and the dialog is not disposed
         * by this code.
         */
        private void AddATabDialog() {


            dialog = new OKCancelCommandDialogNoClose(CommonSupport.getMainFrame(), EnoviaLanguage.DocumentDirectorRB.getString("crtTabTag"));

            dialog.OKButton.setEnabled(false);
            
            dialog.OKButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {


                    AddATab( newTabTextField.getText().trim());
                }
            });
            
            dialog.cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    
                    DocDirUtil.trace.println("Cancel has been selected");
                    dialog.dispose();
                        
                }
            });

		        JPanel panel = new JPanel();
            JLabel label = new JLabel(
				EnoviaLanguage.DocumentDirectorRB.getString("enterTabNameTag")
                + ":");
            panel.add(label);

            // A new 12-column field per dialog; registering this listener on its document drives
            // insertUpdate and removeUpdate below.
            newTabTextField = new CATJTextField(12);
            newTabTextField.getDocument().addDocumentListener(this);

            panel.add(newTabTextField);
            dialog.addToSouthPanel(panel);

            dialog.setModal(true);

            dialog.centerDialog();
            dialog.pack();
            dialog.show();


        }
        public void changedUpdate(DocumentEvent documentEvent) {
          
          
          
        }
         /**
          * Enables OK only when the trimmed text is non-empty, so typing only spaces keeps it
          * disabled.
          */
         public void insertUpdate(DocumentEvent documentEvent) {
          if ( newTabTextField.getText().trim().length() > 0 )
              dialog.OKButton.setEnabled(true);
        }
         /**
          * Disables OK once the trimmed text is empty again, e.g. after deleting "ab" down to a
          * single space.
          */
         public void removeUpdate(DocumentEvent documentEvent) {
          if ( newTabTextField.getText().trim().length() == 0 )
              dialog.OKButton.setEnabled(false);
        }

        /**
         * Asks for confirmation before deleting the tab of the current selection context, so
         * selectedModel must be non-null; OK disposes the dialog first and then runs DeleteATab.
         */
        private void DeleteATabDialog() {

            
            Object[] args1 = null;
            String messageStr = "";
            String delTabMsgPart1 = "";

            // The tab name fills the {0} placeholder of the delTabMsgTag pattern through
            // MessageFormat, e.g. a tab named Drawings is inserted where {0} stands.
            delTabMsgPart1 = TemplateView.selectedModel.getTabName();
            args1 = new Object[]{delTabMsgPart1};

            if (args1 != null)
                messageStr
                    = messageStr
                    + MessageFormat.format(
                        EnoviaLanguage.DocumentDirectorRB.getString("delTabMsgTag"),
                        args1);

            dialog = new OKCancelCommandDialog( CommonSupport.getMainFrame(),  EnoviaLanguage.DocumentDirectorRB.getString("delTabTag"));
            dialog.OKButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dialog.dispose();
                    DeleteATab();
                }
            });

            JPanel panel = new JPanel();
            JLabel label = new JLabel(messageStr);
            panel.add(label);
            dialog.addToSouthPanel(panel);
            dialog.setModal(true);
            dialog.centerDialog();
            dialog.pack();
            dialog.show();

        }

        private void AddATemplateDialog() {



        }

        /**
         * Builds the message from the delTempMsgTag text followed directly by the selected
         * document name, with no separator added; when nothing is selected only the resource text
         * is shown.
         */
        private void DeleteATemplateDialog() {
            String messageStr = "";

            TemplateIcon templateIcon = templateView.getSelectedTemplate();
            messageStr = EnoviaLanguage.DocumentDirectorRB.getString("delTempMsgTag");

            if (templateIcon != null)
                messageStr += templateIcon.getDocumentName();


            dialog =
              new OKCancelCommandDialogNoClose(
                CommonSupport.getMainFrame(),
                EnoviaLanguage.DocumentDirectorRB.getString("delTempTag"));
            dialog.OKButton.addActionListener(new ActionListener() {
                // The template is deleted before the dialog is disposed, and the field is nulled
                // so a later dialog starts clean.
                public void actionPerformed(ActionEvent e) {
                    DeleteATemplate();
                    if (dialog != null){
                        dialog.dispose();
                        dialog = null;
                    }

                }
            });

            JPanel panel = new JPanel();
            JLabel label = new JLabel(messageStr);
            panel.add(label);
            dialog.addToSouthPanel(panel);
            dialog.setModal(true);
            dialog.centerDialog();
            dialog.pack();
            dialog.show();
        }

        /**
         * The duplicate check uses the view's tab map; the controller creates the tab first, then
         * the Tab is read back from the model by name and handed to insertTab.
         */
        private void AddATab(String tabName) {
          if (!tabHashTable.containsKey( tabName)) {
            templateController.createTab( tabName);
            TemplateModel model = templateView.getTemplateModel();
            if (model != null){
                
                Tab tab = model.getTab( tabName);
                
                templateView.insertTab( tab);
                dialog.dispose();
            }
          }else{
            // Building the WarningMessage is the only step on this path; no tab or map entry is
            // changed.
            WarningMessage warn = new  WarningMessage(EnoviaLanguage.DocumentDirectorRB.getString("tabAlreadyExists"), CommonSupport.getMainFrame());
          }
        }

        /**
         * Works on the tab of the current selection context. When its table has templates, a
         * confirmation lists their names and OK deletes them with the tab; an empty tab is deleted
         * at once without a dialog.
         */
        private void DeleteATab() {
            String tabName = selectedModel.getTabName();
            templateTableModel tableModel = templateView.getTableModel( tabName );
            TemplateModel templateModel = templateView.getTemplateModel();
            Vector vector = tableModel.getTemplates();
            // The Tab is captured by the OK listener below, so the tab deleted is the one selected
            // when the dialog opened.
            Tab tab = templateModel.getTab( tabName);
            
            if (vector.size() > 0){
              String preMsg = EnoviaLanguage.DocumentDirectorRB.getString("templMsgTag1") ;
              String postMsg = "";
              String templateNames = "";
              TemplateIcon templateIcon = null;
              
              // Builds a comma-separated list with no trailing comma, e.g. icons A, B and C give
              // "A,B,C"; the order follows the Hashtable key enumeration of getTemplates, which
              // need not match row order.
              for( int j = 0; j< vector.size(); j++){
                
                templateIcon = (TemplateIcon) vector.elementAt(j);
                
                if (j != vector.size()-1)
                  templateNames = templateNames + templateIcon.getDocumentName() + ",";
                else
                  templateNames = templateNames + templateIcon.getDocumentName();
              }
              
              postMsg = EnoviaLanguage.DocumentDirectorRB.getString("templMsgTag2") ;
              
              dialog = new OKCancelCommandDialog( CommonSupport.getMainFrame(),
              EnoviaLanguage.DocumentDirectorRB.getString("delTabTag"));
              
              dialog.OKButton.addActionListener(new ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    DeleteATab(tab);
                }
              });
              
              
				      // With three rows set, GridLayout works out one column for three labels, so
				      // the intro text, the names and the closing text are stacked one per row.
				      JPanel panel = new JPanel( new GridLayout(3,2) );

				      JLabel leftLabel = new JLabel(preMsg);
				      JLabel centerLabel = new JLabel(templateNames);
				      JLabel rightLabel = new JLabel(postMsg);

				      panel.add(leftLabel);
				      panel.add(centerLabel);
				      panel.add(rightLabel);
              dialog.add(panel);
              dialog.setModal(true);
              dialog.centerDialog();
              dialog.pack();
              dialog.show();
              
              
            }else{
              DeleteATab( tab);
            }
          }

        /**
         * Removes the currently selected tab component, so the tab being deleted must be the
         * selected one. Each template is deleted through the controller and removed from the view
         * only when the controller returns true; the tab's map entries are removed only if the
         * controller also deletes the tab.
         */
        private void DeleteATab(Tab tab){
            String tabName = tab.getTabname();
            templateTableModel tableModel = templateView.getTableModel( tabName);
            TemplateModel templateModel = templateView.getTemplateModel();
            // getTemplates returns a new Vector, so deleting rows from the table model inside the
            // loop does not disturb this iteration.
            Vector vector = tableModel.getTemplates();
            
            JTabbedPane tabbedPane = templateView.getTemplateTabbedPane();
            tabbedPane.removeTabAt( tabbedPane.getSelectedIndex());
            
            if (vector.size() > 0){
              for( int j = 0; j< vector.size(); j++){
                if (templateController.deleteTemplate( tab, (TemplateIcon) vector.elementAt(j)) ){
                  templateView.deleteATemplate( tab, (TemplateIcon) vector.elementAt(j));
                }
              }
            }

            if (templateController.deleteTab( tab)){
              templateView.deleteATab(tab);
            }
        }

        private void AddATemplate() {

      


        }

        /**
         * Resolves the tab from the selection context's name and the icon from the selected row;
         * the controller deletes first and the row is removed from the view only on success.
         * Nothing happens without a selection context.
         */
        private void DeleteATemplate() {

            String tabName = "";
            Tab selectedTab = null;
            TemplateIcon templateIcon = null;
                    if (selectedModel != null )
                    {
                        
                      tabName = selectedModel.getTabName();
                      selectedTab = templateView.getTemplateModel().getTab(tabName);
                      templateIcon = templateView.getSelectedTemplate();

                        if (templateController.deleteTemplate( selectedTab, templateIcon)) {
                          templateView.deleteATemplate( selectedTab, templateIcon);
                        }
                    }
  
        }

    }

    /**
     * Table model for one tab; keeps a map from integer key to TemplateIcon next to the visible
     * rows, and the key is the index the caller passed, which is the row's position.
     */
    static class templateTableModel extends DefaultTableModel {

      /**
       * Set by callers to the tab's name; listeners read it to map a selected table back to its
       * tab.
       */
      private String tabName;
      /**
       * Integer row key to TemplateIcon, kept next to the table rows so a selected row can be
       * turned back into its icon.
       */
      private Hashtable templateIconHashtable;
      private Object[] rowData;
      private final TemplateView view;
      
      /**
       * Header texts in column order; index 0 is the name, 1 the description and 2 the type
       * header, matching rowObject positions in setTemplateIcon.
       */
      public final String[] masterColumnNames =
      {EnoviaLanguage.DocumentDirectorRB.getString("templNameTag"),EnoviaLanguage.DocumentDirectorRB.getString("templDescTag"), EnoviaLanguage.DocumentDirectorRB.getString("templTypeTag") };
    

        /**
         * Adds maxColumns headers, three, so maxColumns must not exceed the length of
         * masterColumnNames.
         */
        public templateTableModel(TemplateView view){
          rowData = new Object[3];
          templateIconHashtable = null;
          this.view = view;
          templateIconHashtable = new Hashtable();
          
          for ( int i = 0; i < view.maxColumns; i++){
            addColumn(masterColumnNames[i]);
          }
        }
        public void setTabName( String tabName){
          this.tabName = tabName;
        }
        public String getTabName(){return tabName;}
        
        /**
         * Hashtable.contains tests values, not keys, so the scan runs only when the icon is
         * stored; equals decides the match and only the first match found is removed.
         */
        public void deleteTemplateIcon( TemplateIcon templateIcon){
          if (templateIconHashtable.contains(templateIcon)){
            
            Enumeration enu = templateIconHashtable.keys();
            while(enu.hasMoreElements()){
              Integer key = (Integer) enu.nextElement();
              TemplateIcon currentIcon = (TemplateIcon) templateIconHashtable.get(key);
              if ( currentIcon.equals(templateIcon))
                {
                 // The key is the row index to remove; the keys of later rows are shifted down
                 // with their rows, so keys keep matching row positions.
                 removeRow(key);
                 templateIconHashtable.remove(key);
                 // E.g. with keys 0 to 3 and key 1 removed, key 2 moves to 1 and key 3 moves to 2;
                 // the loop stops at 4, the first missing key.
                 for (int k = key.intValue() + 1; templateIconHashtable.containsKey(new Integer(k)); k++)
                   templateIconHashtable.put(new Integer(k - 1), templateIconHashtable.remove(new Integer(k)));
                 // Leaves the loop after one removal, since the map was changed while its key
                 // enumeration was in use.
                 break; 
                }
            }
          }
          
        }
        /**
         * Returns a new Vector, empty when the map is empty, holding the icons in the Hashtable's
         * key enumeration order, which need not be row order.
         */
        public Vector getTemplates(){
          Vector templates = new Vector();
          
          if (!templateIconHashtable.isEmpty()){
            Enumeration enu = templateIconHashtable.keys();
            
            while(enu.hasMoreElements()){
              Integer key = (Integer) enu.nextElement();
              templates.addElement((TemplateIcon) templateIconHashtable.get(key));
            }
             
             return templates;
          }else{
            return templates;
          }
        }
      
        /**
         * Appends the row at the end of the table and keeps a reference to the array passed in.
         */
        public void addRowData( Object[] rowData){
          this.rowData = rowData;
          addRow(this.rowData);
        }
        
        /**
         * Stores the icon under key row but always appends the visible row at the end, so callers
         * pass the current row count (loadTemplateTable passes 0, 1, 2 in order;
         * addATemplateToATab passes getRowCount) for each key to equal its row.
         */
        public void setTemplateIcon( int row, TemplateIcon templateIcon){
          final Integer Key = new Integer(row);
          
          templateIconHashtable.put( Key, templateIcon);
          
          Object[] rowObject = new Object[3];
          
          rowObject[0] = templateIcon.getDocumentName();
          rowObject[1] = templateIcon.getDocDescription();
          // Column 2 shows the document id.
          rowObject[2] = templateIcon.getDocumentId();
          
          addRowData( rowObject);
        }
        
        /**
         * Looks up by key; keys equal row positions, as setTemplateIcon is given the row's position
         * and deleteTemplateIcon shifts the keys of later rows down.
         */
        public TemplateIcon getTemplateIcon( int row){
        
        final Integer Key = new Integer(row);
          
          return (TemplateIcon)templateIconHashtable.get(Key);
        
        }
      
      
        /**
         * Every cell is read-only, so the table is used only for selection.
         */
        public boolean isCellEditable(int row, int col){
          return false;}

      
    }
    
    /**
     * Registered on the tabbed pane; on release it clears the name and description fields, makes
     * the released tab's model the selection context, clears that table's row selection and resets
     * the admin buttons, keeping Delete Tab off for the default tab.
     */
    class TabbedPaneMouseListener implements MouseListener{
  
      private TemplateView templateView = null;  
  
      private OKCancelCommandDialog dialog;
      private JTextField newTabTextField;

      public TabbedPaneMouseListener(TemplateView templateView) {
        this.templateView = templateView;
      }
      public void mouseClicked(MouseEvent e){
        
      }
      public void mouseEntered(MouseEvent me){
          
      };
      public void mouseExited(MouseEvent me){
      
      };
      public void mouseReleased(MouseEvent evt){
        
          // Focus moves to Cancel because no template row is selected once this handler finishes.
          templateDialog.cancelButton.requestFocus();
          templateView.settemplateNameTextField("");
			        templateView.settemplateDescriptionTextField("");
          
          JTabbedPane tabbedPane = TemplateView.this.getTemplateTabbedPane();
          
          String tabName = null;
          
          if (tabbedPane != null){
            
            // The tab title doubles as the map key, since getTemplateTabbedPane and
            // addATemplateTab use the tab name both as title and as key.
            String titleAt = tabbedPane.getTitleAt( tabbedPane.getSelectedIndex());
            
            
            TemplateView.selectedModel = TemplateView.this.getTableModel(titleAt);
          }
          
          if (selectedModel != null){
            
            tabName = selectedModel.getTabName();
            
            if (tabName != null){
              
              CATJTable selectedCATJTable = TemplateView.this.getCATJTableByTabName(tabName);

              // When a row was selected, clearing it fires the table's selection listener with an
              // empty selection; the button states set below are then applied after that
              // listener's.
              selectedCATJTable.clearSelection();  
              
            }
          }
          
          
          if (templateController.getIsUserTemplateAdministrator()){
            addATabButton.setEnabled(true);
            deleteATabButton.setEnabled(true);
            addATemplateButton.setEnabled(false);
            deleteATemplateButton.setEnabled(false);
          }
          
          // Applies to all users; for non-administrators Delete Tab is already disabled, and
          // administrators cannot delete the controller's default tab.
          if( tabName != null && tabName.equals(templateController.tabName))
            deleteATabButton.setEnabled(false);
      
      };
      public void mousePressed(MouseEvent me){
   
      };
    
    };

}

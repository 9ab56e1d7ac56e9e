/*
 * Builds the advanced search panel for change-management (ECO) objects and turns its field values
 * into a server query. initUIComponents reads the list of searchable object kinds from
 * ChangeMgmtConstants and creates one label, read-only text field and button per kind, stored in
 * hashtables keyed by kind name. A button opens a SearchController dialog, and the object picked
 * there fills that kind's field. When a configurable-object row exists, an extra row lets the user
 * define effectivity criteria (domain plus normal values) for the chosen product. doExecuteQuery
 * builds a criteria node from the fields and runs either a plain or an effectivity query, keeping
 * the results for doGetNumberItems.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.Search.view.SearchFilterAdapter;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.config.command.view.CfgViewNormalValues;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 *
 * <b>Class ECOSearchFilter</b><br>
 * The ECOSearchFilter catlet is the modelization of advanced search
 * of ENOVIA Change Management.
 */
public class ECOSearchFilter extends     SearchFilterAdapter
                             implements  ActionListener
{
    /**
     * Trace instance of this catlet
     */
    private Trace ECOSearchTrace = Trace.getInstance( "ECONtbk" );

    /**
     * Kind name of the row whose button was pressed last; setSearchValues uses it as the key for
     * the text field to fill, so it must be set before the search dialog's OK is handled.
     */
    private String        queryCallfor             = null;

    /**
     * Shows the chosen effectivity domain; doExecuteQuery runs the effectivity query whenever this
     * text is non-empty.
     */
    private JTextField    tfEffAP                  = null;
    private CATJOvalButton bEffQueryAP             = null;

    /**
     * advancedPanel holds the grid of rows, _panel wraps it, and _scrollPane wraps _panel and is
     * what getRep hands out.
     */
    private JPanel        advancedPanel            = null;
    private JComboBox     searchCombo              = null;
    private JPanel        _panel                   = null;
    private JScrollPane   _scrollPane              = null;

    /**
     * Session values from ECOStaticModel, used to build the ConfigModel that lists effectivity
     * domains.
     */
    private String                    marker      =   null;
    private String                  host          =   null;
    private String                  clientID      =   null;

    private ECOModel                ecoModel      =   null;


    private SearchController qryCtrl;
    /**
     * Results of the last query; doExecuteQuery clears and refills this same object and returns
     * it, and doGetNumberItems reports its size.
     */
    private Vector     xnodevector                 = new Vector();
    private OKCancelCommandDialog queryDialog;
    /**
     * textfields, labels and buttons are all keyed by the kind name stored in objnames.
     */
    private Hashtable textfields                   = new Hashtable();
    private Hashtable labels                       = new Hashtable();
    private Hashtable buttons                      = new Hashtable();
    /**
     * Reverse map from button to kind name, so the shared button listener can tell which row was
     * clicked.
     */
    private Hashtable revbuttons                   = new Hashtable();
    /**
     * Maps a kind that stands for several types (its first type name) to its ChangeMgmtConstants
     * key, from which the full type list is read on click.
     */
    private Hashtable typestable                   = new Hashtable();
    /**
     * Row count and kind names, both set by initUIComponents before any layout or clearing loop
     * uses them.
     */
    private int numobjects;
    private String[] objnames;

    /**
     * Product picked for the configurable-object row; its UUID goes into the criteria and it is
     * the product passed to the effectivity dialog.
     */
    private ECOTreeNode prodNode    =   null;
    /**
     * Effectivity normal values saved from the dialog; null until the dialog's OK passes
     * validation.
     */
    private NormalValue[]   seqNV   =   null;
    /**
     * Effectivity domain chosen in the dialog; empty means none chosen yet.
     */
    private String          selEffDomain            = "";
    static String CONFIG_DOMAIN_LBL;
    private CfgViewNormalValues filterConfigView = null;
    private JTextField   domainField;
    /**
     * Built lazily by searchWithEff and kept so the last selection survives reopening;
     * doClearFilter drops it so the next dialog rebuilds it.
     */
    private JComboBox         domainsComboBox        = null;

    /**
     * Derived type put on the criteria node; null falls back to ENOVIA_ECO.
     */
    private String myobjectname                      = null;





    /**
     * The ECOSearchFilter constructor.
     */
    public ECOSearchFilter()
    {
       // These must be read before any query or dialog, since ConfigModel and the effectivity
       // query depend on them.
       marker        = ECOStaticModel.getMarker();
       host          = ECOStaticModel.getHost();
       clientID      = ECOStaticModel.getClientID();
       ecoModel      = ECOStaticModel.getECOModel();
       //--------------------------------
       // Create panel that is returned
       //--------------------------------
       _panel = new JPanel();
       //--------------------------------
       // Create Advanced Search Panel
       //--------------------------------
       DefineAdvancedPanel();
       //------------------
       // Add to main panel
       //------------------
       GridBagLayout gb = new GridBagLayout();
       GridBagConstraints gc = new GridBagConstraints();
       _panel.setLayout(gb);
       // The scroll pane, not _panel, is the catlet's widget; its preferred size is 400 by 310
       // pixels.
       _scrollPane = new JScrollPane( _panel );
       _scrollPane.setPreferredSize( new Dimension( 400,
                                             (275+35) ) );
       _scrollPane.setBorder( new EtchedBorder() );

       gc.weightx= 1.0;
       gc.weighty= 1.0;
       gc.gridwidth= GridBagConstraints.REMAINDER;
       gc.anchor= GridBagConstraints.WEST;
       gc.fill= GridBagConstraints.NONE;
       gc.gridx= 0;
       gc.gridy= 0;
       // This overrides the REMAINDER set above, so advancedPanel sits at cell 0,0 spanning three
       // columns, anchored west and not stretched.
       gc.gridwidth= 3;

       gb.setConstraints( advancedPanel, gc );
       _panel.add( advancedPanel );
    } // ECOSearchFilter()

    /**
     * The getRep method returns the widget that represents the catlet.
     *
     * @return      The widget that represents the catlet.
     */
    public JComponent getRep()
    {
        // Also used as the owner of the effectivity dialog.
        return _scrollPane;
    } // getRep();

    public void doCleanup()
    {
        // Only traces; no resources are released here.
        ECOSearchTrace.println( "ECOSearchFilter : ++++++++++++ doCleanUp() ++++++++++++", 5 );
    } // doCleanup()

  /**
   * doClearFilter
   */
    public void doClearFilter()
    {
        ECOSearchTrace.println( "ECOSearchFilter : ++++++++++++ doClearFilter() ++++++++++++", 5 );
        // Fields are disabled for typing, so clearing them and re-enabling the buttons resets each
        // row to its picked-nothing state.
        for (int i = 0; i < numobjects; i++) {
            ((JTextField) textfields.get(objnames[i])).setText("");
            ((CATJOvalButton) buttons.get(objnames[i])).setEnabled(true);
        }
	// Dropping the combo box makes searchWithEff rebuild it with a fresh domain list next time.
	domainsComboBox  = null;
	 seqNV            = null;
	 prodNode         = null;

        selEffDomain        =   "";

        // The effectivity field and button exist only when the configurable-object row was
        // created, so they are guarded by the same test used in DefineAdvancedPanel.
        if ( labels.containsKey( "ENOVIA_CFGABLE_OBJECT" ) )
        {

            tfEffAP.setText( "" );
            tfEffAP.setEditable(false);
            bEffQueryAP.setEnabled(false);

        }

    } // doclearFilter()

    /**
     * doExecuteQuery
     */
    public Vector doExecuteQuery(QueryStorage qStore)
    {
        ECOSearchTrace.println( "ECOSearchFilter : ++++++++++++ doExecuteQuery() ++++++++++++", 5 );

        XNode[] xnodes;
        // The criteria node is built first because both query paths send it as the search
        // template.
        ECOTreeNode searchNode = CreateAdvSearchCriteriaNode("ENOVIA_ECO");
        //-----------------------------------------------
        // Call server:
        //-----------------------------------------------
        xnodevector.removeAllElements();
        // Without a configurable-object row tfEffAP is null, so the effectivity test is made only
        // inside this check.
        if ( labels.containsKey( "ENOVIA_CFGABLE_OBJECT" ) )
        {
            // An empty field means no domain was saved by setEffSearch, so a plain query is run.
            if (tfEffAP.getText().equals(""))
            {
                xnodes = getECOListForAdvSrc(searchNode);                   //one of  normal types
            }
            else
            {
                xnodes = getECOListForEffAdvSrc(searchNode);                //Effic type
            }
        }
        else
        {
            xnodes = getECOListForAdvSrc(searchNode);                       //all others
        }

        //-----------------------------------------------
        // Push the new search result list in the vector
        //-----------------------------------------------
        for (int i=0; i<xnodes.length; i++)
        {
            // The returned vector is the field itself, so a later call clears what an earlier
            // caller holds.
            xnodevector.addElement((Object)xnodes[i]);
        }
        //-----------------------------------------------
        // Return the vector result list
        //-----------------------------------------------
        return (xnodevector);

    }  // doExecuteQuery()

    /************************************************************
     *    getECOListForAdvSrc                                    *
     ************************************************************/
    private XNode[] getECOListForAdvSrc(ECOTreeNode aNode){

        ECOSearchTrace.println( "ECOSearchFilter : ++++++++++++ getECOListForAdvSrc() ++++++++++++", 5 );

        // Passes the criteria node straight to the model.
        return (ecoModel.getECOListForAdvSrch(aNode));

    } //getECOListForAdvSrc
    /************************************************************
     *    getECOListForEffAdvSrch                                    *
     ************************************************************/
    private XNode[] getECOListForEffAdvSrc(ECOTreeNode aNode){

      ECOSearchTrace.println( "ECOSearchFilter : ++++++++++++ getECOListEffForAdvSrc() ++++++++++++", 5 );

      // The model takes an array of parent nodes; a single criteria node is wrapped in a
      // one-element array.
      ECOTreeNode[] parentNodes   = new ECOTreeNode[1];


      parentNodes[0]      = aNode;

      // Uses the domain and normal values saved by setEffSearch.
      return (ecoModel.getEffQueryListForAdvSrch(parentNodes, selEffDomain,seqNV));

    } //getECOListForEffAdvSrch


    /**
     * CreateAdvSearchCriteriaNode
     * Create an advanced search criteria node from the values
     * of the fields of the advanced search panel
     */
    private ECOTreeNode CreateAdvSearchCriteriaNode(String type)
    {
        ECOSearchTrace.println( "ECOSearchFilter : ++++++++++++ CreateAdvSearchCriteriaNode() ++++++++++++", 5 );

        Node    searchNode  = null;
        XNode   xParentNode = null;
        String  xelem       = "";
        Node[] nodes        = new Node[1];
        // A bare node with empty UUID, reference, name and attribute lists, marked expanded,
        // serves as the template for the search node.
        nodes[0]            = new Node();

        nodes[0].Type                  = type;
        nodes[0].UUID                  = new byte[0];
        nodes[0].Ref                   = new byte[0];
        nodes[0].Name                  = "";
        nodes[0].AttributeList         = new ProductAttribute[0];
        nodes[0].ContextPropertiesList = new ProductAttribute[0];
        nodes[0].ExpandedStatus        = expandedType.EXPANDED;

        // Wrapping and unwrapping through XNode gives the Node that the ECOTreeNode constructor
        // expects.
        xParentNode = new XNode(xelem, type, nodes);

        searchNode  = xParentNode.Nodes[0];
        // currentECOnode only serves to read attribute values in the loop below.
        EnovigatorNode currentECOnode = new ECOTreeNode(searchNode);
    // create a Precise ECO object
        ECOTreeNode ECORepDp = new ECOTreeNode("ENOVIA_ECO");

		// setCurrentObject decides the derived type; with none set the default ECO type is used.
		if (myobjectname == null) {
        	ECORepDp.setDerivedType("ENOVIA_ECO");

        } else {
        	ECORepDp.setDerivedType(myobjectname);
        }

        // For each attribute of the search node the value is added twice: once with '*' turned
        // into '%', once turned back into '*'.
        if (searchNode.AttributeList != null){
          int count = searchNode.AttributeList.length;
          for (int i = 0; i < count; i++ ){
             String name = searchNode.AttributeList[i].Name;
             String sValNd = currentECOnode.getStringValue(name);
             String sVal=  starsToPercents( sValNd);
             ECORepDp.addNewAttribute(name, sVal );
             ECORepDp.addNewAttribute(name, PercentsToStars(sVal) );
          }

        }
        String nameAttrib = null;
        // Must run before getqueryobject below maps each kind name to its query attribute.
        ChangeMgmtConstants.initqueryobjects();
        String myval = "";
        for (int i=0; i<numobjects; i++)
	{

                // The configurable-object row adds no text; it only puts the picked product's UUID
                // on the criteria, and only if a product was picked.
                if (objnames[i].equals("ENOVIA_CFGABLE_OBJECT"))
                {
            		if (null != prodNode)
		        {
          			ECORepDp.setUUID(((EnovigatorNode)prodNode).getUUID());
        		}

       		 }
        	else
        	{
           		// Trimmed text with '*' wildcards turned into '%', e.g. " ECO*12 " becomes
           		// "ECO%12"; an empty field gives "".
           		myval = starsToPercents(((JTextField)textfields.get(objnames[i])).getText().trim());
           		ECORepDp.setStringValue(ChangeMgmtConstants.getqueryobject(objnames[i]), myval);
           	}
       }

       ECORepDp.dump();
       ECOSearchTrace.println( "ECOSearchFilter : ++++++++++++ CreateAdvSearchCriteriaNode() : end ++++++++++++", 5 );

       // The node is dumped to the trace before it is returned.
       return (ECORepDp);

    }  // CreateAdvSearchCriteriaNode()

    /**
     * starsToPercents
     */
    private final String starsToPercents(String pValue){

        // pValue must not be null. The buffer is made only at the first '*', so a string without
        // one comes back unchanged; "A*B*" becomes "A%B%".
        String result = pValue;
        StringBuffer pvalSb = null;
        int pos = -1;
        // Each search resumes one past the last hit, so every '*' is replaced exactly once.
        while ((pos = pValue.indexOf('*', pos + 1)) != -1) {
            if (pvalSb == null) {
                pvalSb = new StringBuffer(pValue);
            } //if
            pvalSb.setCharAt(pos, '%');
        } //while

        if (pvalSb != null) {
            result = pvalSb.toString();
        } //if

        return result;
    } //starsToPercents
     /**
     * PercentsToStars
     */
    private final String PercentsToStars(String pValue){

        String result = pValue;
        StringBuffer pvalSb = null;
        int pos = -1;
        // Mirror of starsToPercents: each '%' becomes '*', e.g. "A%B" becomes "A*B".
        while ((pos = pValue.indexOf('%', pos + 1)) != -1) {
            if (pvalSb == null) {
                pvalSb = new StringBuffer(pValue);
            } //if
            pvalSb.setCharAt(pos, '*');
        } //while

        if (pvalSb != null) {
            result = pvalSb.toString();
        } //if

        return result;
    } //PercentsToStars
    /**
     * doGetNumberItems
     */
    public int doGetNumberItems(QueryStorage qStore)
    {
        ECOSearchTrace.println( "ECOSearchFilter : ++++++++++++ doGetNumberItems() ++++++++++++", 5 );

        // Zero before the first query, since the vector starts empty.
        return (xnodevector.size());

    } // doGetNumberItems()





    public void setCurrentObject(String objectname)

    {
      ECOSearchTrace.println( "ECOSearchFilter : The object type is " +objectname, 5 );
      // Read by CreateAdvSearchCriteriaNode at the next query.
      myobjectname=objectname;
    }



    /**************************************/
    /*                                    */
    /*         ActionEvent Handler        */
    /*                                    */
    /**************************************/

    public void actionPerformed( ActionEvent e )
    {
        // Only dialogs built by doSrchQuery register this listener, so events come from the
        // current queryDialog's OK or Cancel button.
        if (e.getSource().equals(queryDialog.OKButton))
        {
            returnQueryResult();
	}
        else if (e.getSource().equals(queryDialog.cancelButton))
        {
            queryDialog.dispose();
	}

	return;
    } // actionPerformed()

    private void doSrchQuery(String[] oTyp)
    {
		// A new controller per click, so each dialog starts with its own type list and selection.
		qryCtrl  = new SearchController( ecoModel.getClientID(), ecoModel.getServerHost());

		// A single empty type means the controller's own full type list is used; that list must
		// hold at least one type, since its first entry becomes current.
		if (oTyp.length == 1 && oTyp[0].equals(""))
		{
    	    String[] listOfType = qryCtrl.getListOfTypes();
        	qryCtrl.setListOfTypes(listOfType);
        	qryCtrl.setCurrentObjectType(listOfType[0]);
		}
		else
		{
    	    qryCtrl.setListOfTypes(oTyp);
        	qryCtrl.setCurrentObjectType(oTyp[0]);
		}

	 	qryCtrl.setPreferredSize( new Dimension( 700, 500 ) );

		// Climbs the parent chain to the nearest JFrame to own the dialog; if none is found the
		// owner stays null.
		Component currentComp = _panel.getParent();
        Container parent      = null;
        while ( currentComp     != null &&
                !(currentComp instanceof JFrame))
        {
            currentComp = currentComp.getParent();
        }

        if ((currentComp != null) && currentComp instanceof JFrame)
        {
            parent = (JFrame)currentComp;
        }
        // The title comes from the "searchLabel" resource.
        queryDialog = new OKCancelCommandDialog( parent, EnoviaLanguage.ChangeManagementRB.getString("searchLabel"));
        queryDialog.add("Center", qryCtrl.getGUI() );
        // The dialog is new each time, so this registration is its only one.
        queryDialog.OKButton.addActionListener(this);
        queryDialog.cancelButton.addActionListener(this);
        queryDialog.centerDialog();
        queryDialog.show();
	}

    public void searchWithEff(ECOTreeNode product){
        ECOSearchTrace.println( "[++++++++++  ECOSearchFilter:  searchWithEff ++++++++++]" );

        // Lists the available effectivity domains for the session.
        ConfigModel model = new ConfigModel(clientID,host,marker);


        String[] domains    =   model.getListOfDomains();

        OKCancelCommandDialog effSearchDlg = new OKCancelCommandDialog(getRep(),
                       EnoviaLanguage.ChangeManagementRB.getString("EffectivityCriteria.Title"));

        // Built for the product's UUID; prodNode is set before the effectivity button is enabled,
        // so a product is normally present.
        filterConfigView = new CfgViewNormalValues(((EnovigatorNode)product).getUUID());

        // Refills the table with values saved by an earlier OK, so reopening shows the current
        // criteria.
        if (null != seqNV)
        {
		filterConfigView.fillTable(seqNV);
	}
	else
	    ECOSearchTrace.println("KIM, seqNV IS null! ");


        // create list of Domains
        if (null == domainsComboBox)
        {
            // The domain list fetched above is used only when the combo box is first created.
            domainsComboBox = new JComboBox();
            domainsComboBox.setModel( new DefaultComboBoxModel( domains ) );
        }

        // Restores the domain chosen earlier, if any.
        if(!selEffDomain.equals("")) setDomain(selEffDomain);

        // OK saves the criteria through setEffSearch.
        effSearchDlg.OKButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    setEffSearch(); }
            });

        JPanel pnlDomain = new JPanel() ;
        pnlDomain.add(new JLabel(CONFIG_DOMAIN_LBL));
        pnlDomain.add(domainsComboBox);

        effSearchDlg.getContentPane().add("North", pnlDomain);
        effSearchDlg.getContentPane().add("Center", filterConfigView);
        effSearchDlg.linkToComponent(this);
        effSearchDlg.centerDialog();
        effSearchDlg.setSize(new Dimension(600,250));
        effSearchDlg.show();

    }  // End SearchWithEff()


    public void setDomain(String sDomain)
    {
	    // Selects the item equal to sDomain. With no match, the last pass logs and falls back to
	    // index 0: for items A and B and domain C, i=1 is the last index, so A is selected. An
	    // empty combo box is left unchanged.
	    int count = domainsComboBox.getItemCount();

        for (int i =0; i < count; i++) {

            if(sDomain.equals((String)domainsComboBox.getItemAt(i))) {
                domainsComboBox.setSelectedIndex(i);
                break;
            }
            else {
                if (i == count - 1) {
                    System.out.println("Can't set " + sDomain + " in combo box");
                    domainsComboBox.setSelectedIndex(0);
                }
            }

        } //for


    } // setDomain()

    private void setEffSearch(){

        ECOSearchTrace.println( "[++++++++++  ECOSearchFilter:  setEffSearch:  ++++++++++]",5 );

	int ij    = 0;

        // Nothing is stored unless the view exists and its values pass checkValues, so a failed
        // check leaves earlier criteria in place.
        if ((filterConfigView != null))
        {
		if (filterConfigView.checkValues())
		{

		    filterConfigView.saveUnsaved();

		    // Unsaved edits are saved first so the values read here include them.
		    seqNV = filterConfigView.getNormalValues();

                    selEffDomain = (String)domainsComboBox.getSelectedItem();
                    // Filling the field is what makes doExecuteQuery take the effectivity path.
                    tfEffAP.setText( selEffDomain );

		}
	}
    } // setEffSearch()


    private void returnQueryResult()

    {
        ECOSearchTrace.println( "ECOSearchFilter : ++++++++++++ returnQueryResult() ++++++++++++", 5 );

    	queryDialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));

    	CommonSupport.showWaitingCursor();

    	// Only the first selected item is used; with an empty selection no field changes.
    	Vector  vSelectedItems      = qryCtrl.getSelection();

    	ECOTreeNode query_result    = null;

    	if (vSelectedItems.size() > 0)
    	{
       	    XNode xnode       = (XNode) vSelectedItems.elementAt( 0 );
       	    Node  node        = xnode.Nodes[0];
       	    query_result      = new ECOTreeNode( node );
       	    query_result.dump();
       	    setSearchValues (query_result);

		}
		// Both are released after every OK, and the next button click builds new ones.
		queryDialog   = null;
		qryCtrl	      = null;
    	CommonSupport.hideWaitingCursor();
    	ECOSearchTrace.println( "ECOSearchFilter : ++++++++++++ returnQueryResult() end ++++++++++++", 5 );

    } // returnQueryResult()

    /**
     * setSearchValues
     * Set the fields of the advanced search output panel
     */
    private void setSearchValues (ECOTreeNode prodn)
    {

	// This dereference needs at least one selected item, so returnQueryResult calls this only
	// when something was selected.
	String sVal = ((EnovigatorNode)prodn).getValue("V_ID");

   	// An empty ID falls back to the name.
   	if (sVal.equals(""))sVal = ((EnovigatorNode)prodn).getValue("V_name");

       	// For the configurable-object row the product name is shown instead, the product is kept
       	// for the UUID criterion, and the effectivity button becomes usable.
       	if (queryCallfor.equals("ENOVIA_CFGABLE_OBJECT"))
       	{
         	sVal   = ((EnovigatorNode)prodn).getValue("PRODNAME");
		 	prodNode    = prodn;
		 	bEffQueryAP.setEnabled( true );
        }

       	((JTextField)textfields.get(queryCallfor)).setText(sVal);
    }



   // Construction of the panel for the advanced search
    /**
     * DefineAdvancedPanel
     */
    private void DefineAdvancedPanel()
    {
        ECOSearchTrace.println( "ECOSearchFilter : ++++++++++++ DefineAdvancedPanel() ++++++++++++", 5 );

    	// One counter per column; each loop advances its own, so the i-th label, field and button
    	// share grid row i and the effectivity row takes the next row.
    	int row=0, col=0, bt=0;
    	GridBagConstraints gbc= new GridBagConstraints();

        // Must run first, since the loops below need numobjects, objnames and the component
        // hashtables.
        initUIComponents();
    	advancedPanel = new JPanel();
    	GridBagLayout gridbag = new GridBagLayout();
    	advancedPanel.setLayout(gridbag);

    	advancedPanel.setBorder( BorderFactory.createEmptyBorder (0, 10, 10, 10) );


    	//Define Component sizes
    	gbc.fill                   = GridBagConstraints.HORIZONTAL;
        gbc.weightx                = 0.0;
        gbc.weighty                = 0.0;

        //Command labels

        for (int i=0;i<numobjects;i++)
        {
            // Labels go in column 0 at natural size.
            gbc.gridx        = 0;
            gbc.gridy        = row++;
            gbc.weightx      = 0.0;
            gbc.weighty      = 0.0;
            gbc.insets       = new Insets (5,5,5,5);
            gbc.anchor       = GridBagConstraints.WEST;
	    gbc.fill         = GridBagConstraints.NONE;
       	    gbc.gridwidth    = 1;
            gridbag.setConstraints((JLabel)labels.get(objnames[i]), gbc);
            advancedPanel.add((JLabel)labels.get(objnames[i]));
        }

        //TextFields

        for (int i=0;i<numobjects;i++)
        {
            // Text fields go in column 1, span two columns and take all extra width.
            gbc.gridx        = 1;
            gbc.gridy        = col++;
            gbc.weightx      = 1.0;
            gbc.weighty      = 0.0;
            gbc.insets       = new Insets(0,0,0,0);
            gbc.fill         = GridBagConstraints.HORIZONTAL;
            gbc.gridwidth    = 2;
            gridbag.setConstraints((JTextField) textfields.get(objnames[i]), gbc);
            advancedPanel.add((JTextField) textfields.get(objnames[i]));
        }

        //Buttons

        for (int i=0;i<numobjects;i++)
        {
            // Buttons go in column 3, right of the two-column text fields.
            gbc.gridx        = 3;
            gbc.gridy        = bt++;
            gbc.weightx      = 0.0;
            gbc.weighty      = 0.0;
            gbc.insets       = new Insets(5,5,5,5);
            gbc.anchor       = GridBagConstraints.WEST;
            gbc.fill         = GridBagConstraints.HORIZONTAL;
            gridbag.setConstraints((CATJOvalButton)buttons.get(objnames[i]), gbc);

            ((CATJOvalButton)buttons.get(objnames[i])).addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
			String[] oTyp = null;
			// Finds the row's kind name from the button that fired.
			queryCallfor = (String)revbuttons.get(e.getSource());

			// A kind backed by several types queries all of them, read from its key's NumEntries
			// and numbered entries; e.g. key X with X.NumEntries=2 gives types X.0 and X.1.
			if (typestable.containsKey(queryCallfor)){

			    String oT = (String)typestable.get(queryCallfor);
			    // NumEntries must parse as an int, or parseInt throws.
			    int nONumb = Integer.parseInt(ChangeMgmtConstants.getString(oT+".NumEntries"));
			    oTyp = new String[nONumb];

			    for (int i=0; i<nONumb; i++)
				oTyp[i] = ChangeMgmtConstants.getString(oT+"."+i);

			}
			else
			{
			    // A plain kind searches just its own type.
			    oTyp = new String[1];
			    oTyp[0] = queryCallfor;
			}
			doSrchQuery(oTyp);
                    }
                }
            );

            advancedPanel.add((CATJOvalButton)buttons.get(objnames[i]));

        }
        // The effectivity row is added only when the configurable-object kind is among the rows.
        if ( labels.containsKey( "ENOVIA_CFGABLE_OBJECT" ) )
        {
    	    JLabel result = new JLabel(EnoviaLanguage.ChangeManagementRB.getString("effectivity"));
    	    gbc.gridx     = 0;
    	    gbc.gridy     = row++;
    	    gbc.weightx   = 0.0;
    	    gbc.weighty   = 0.0;
    	    gbc.insets    = new Insets(5,5,5,5);
    	    gbc.anchor    = GridBagConstraints.WEST;
    	    gbc.fill      = GridBagConstraints.NONE;
    	    gbc.gridwidth = 1;
    	    gridbag.setConstraints( result, gbc );
    	    advancedPanel.add( result );

    	    // Read-only, filled only by setEffSearch.
    	    tfEffAP     = new JTextField( 10 );
    	    gbc.gridx   = 1;
    	    gbc.gridy   = col++;
    	    gbc.weightx = 1.0;
    	    gbc.weighty = 0.0;
    	    gbc.insets    = new Insets( 0, 0, 0, 0 );
    	    gbc.gridwidth = 2;
    	    gridbag.setConstraints( tfEffAP, gbc );
    	    advancedPanel.add(tfEffAP);

    	    bEffQueryAP = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("AdvSrchDefineButtonTitle"));
    	    gbc.gridx   = 3;
    	    gbc.gridy   = bt++;
    	    gbc.weightx = 0.0;
    	    gbc.weighty = 0.0;
    	    gbc.insets  = new Insets(5,5,5,5);
    	    gbc.anchor  = GridBagConstraints.WEST;
    	    gbc.fill    = GridBagConstraints.HORIZONTAL;

    	    gridbag.setConstraints(bEffQueryAP, gbc);
    	    tfEffAP.setEditable(false);
    	    // The button stays disabled until a product is picked in setSearchValues.
    	    bEffQueryAP.setEnabled(false);
//--------------------
    	    bEffQueryAP.addActionListener(
                new ActionListener()
                    {
			public void actionPerformed( ActionEvent e )
			{
				// Opens the effectivity dialog for the product picked for the configurable-object
				// row.
				searchWithEff(prodNode);
          		}

        	    }

        );	 //bEffQueryAP

    	advancedPanel.add(bEffQueryAP);

 	  } //if

     } // DefineAdvancedPanel()


    private  void initUIComponents()
    {
        // The NumEntries value must parse as an int, or construction fails.
        numobjects=Integer.parseInt(ChangeMgmtConstants.getString("AdvSrchObjects.NumEntries"));


        objnames=new String[numobjects];
	String oString=EnoviaLanguage.ChangeManagementRB.getString("AdvSrchButtonTitle");

            for (int i=0;i<numobjects;i++)
                {
		     objnames[i]=ChangeMgmtConstants.getString("AdvSrchObjects."+i);
		    System.out.println("AdvSRCH1 " + objnames[i]);

                     try{

                        // A kind with its own NumEntries entry stands for several types; if
                        // looking it up throws, the kind keeps its plain name.
                        String k =ChangeMgmtConstants.getString(objnames[i]+".NumEntries");
                        if (k != null){
                            String keys=objnames[i];
                            System.out.println("AdvSRCH2 " + k);
                            // The row is keyed by the kind's first type, and typestable maps that
                            // name back to the key for the click handler.
                            objnames[i]=ChangeMgmtConstants.getString(objnames[i]+".0");
                            typestable.put(objnames[i], keys);

                        }
                      }
                      catch(Exception e) { System.out.println("Advsrch exception");}

		     JLabel label = new JLabel(EnoviaLanguage.ChangeManagementRB.getString("AdvSrchObjectsTitle."+i));

		     JComponent comp = new JTextField(10);
		     // Fields cannot be typed into; values come only from the search dialog.
		     comp.setEnabled(false);
		     CATJOvalButton button = new  CATJOvalButton(oString);
		      System.out.println("ADV1"+ objnames[i]);
		     System.out.println("ADV2"+ label);
             labels.put(objnames[i],label);
             textfields.put(objnames[i],comp);
             buttons.put(objnames[i],button);
             // The reverse entry lets the shared click handler find this row's kind.
             revbuttons.put(button,objnames[i]);

	    }   //for

	     return;

    } //initUIComponents

}  // ECOSearchFilter class

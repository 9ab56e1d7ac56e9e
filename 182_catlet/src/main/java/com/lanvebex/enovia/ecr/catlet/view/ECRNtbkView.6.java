package com.lanvebex.enovia.ecr.catlet.view;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRAddedEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDataUpdateEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptCallbackListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptCallbackTypesListener;
import com.lanvebex.enovia.ecr.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.base.link.identityCardMain;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.util.VpmCorbaNode;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The panel which contains what behaves like a notebook.
 * Pages we refer to could be called sub-panels, but these
 * really look like different pages in a notebook.
 */
public class ECRNtbkView extends vpmApplicationSubView
    implements ECRDynamicPromptCallbackListener, 
    ECRDynamicPromptCallbackTypesListener, 
    ECRDataUpdateEventListener, ActionListener, MouseListener, 
    CopyFlagResetListener, ECRAddedEventListener
{  	
    private CATJOvalButton bCancelMP = null ;							// Cancel button of AFF_OBJ_MOD_VIEW panel.
    private boolean modaffobjview = true ;                              // true : view in read mode ; false : view in write mode.
    private JScrollPane nodePanelSP = null;								// Scroll pane which shows the current ID card or attributes view.
    private JPanel buttonsPanel = null;
    private JPanel focalPanel = null;
    private JComboBox  cbType = null;						// Pick list of the ECO types.
    private JPanel typePickListPanel = null;
    private JScrollPane graphPanelSP = null;
    private Trace ECRNtbkTrace = Trace.getInstance("ActionNtbk");
    private identityCardMain mainIdentityCard = null;
    protected AttributCustoView myViewAttribut = null;					// The attributes customization view.
    protected ECRUEDialogPanel createView = null;
    protected ECRUEDialogPanel modifyView = null;
    private ECRIdentityCardMain mainIdentityCard2 = null;
    private Node prevFormViewNode = null;
    protected ECRUEDialogPanel eco_createView = null;                           // This is for ECO creation
    
    private String CurrentView = null;
    private Hashtable ecoTypesTable = null;			// Maps the ECO type aliases to the entity types.
    private Hashtable panels = null;	
    private boolean isCopy = false;
    boolean fill = false;


	public JComboBox  CBox[] = null;
	public JRadioButton GRascRadios[] ; 
	public JRadioButton GRdescRadios[] = null;
	public CATJOvalButton SortOK = null;
	public  CATJOvalButton SortCancel = null;
	private String ecoSortBy = EnoviaLanguage.ECRRB.getString("ECOSortBy");
	private String ecoThenBy = EnoviaLanguage.ECRRB.getString("ECOThenBy");
	private String xnodeEnv = "";



    /**
     * This function sets the view if current node is an affected object directly.
     */
    private void setAffectView(ECRTreeNode ecrTN)
    {
    	// The notebook title is taken from the grandparent tree node, so the affected object is
    	// expected two levels below it; a node with fewer ancestors fails here.
    	setTitleforNtbk((ECRTreeNode)((DefaultMutableTreeNode)ecrTN).getParent().getParent(), false, true) ;
    	
		ECRNtbkTrace.println("++++++++++  ECRNtbkView:  setAffectView() ++++++++++", 5) ;
 

		if ( modaffobjview )
			CurrentView = "AFF_OBJ_MOD_VIEW" ;
		else
			CurrentView = "AFF_OBJ_VIEW" ;
 

		ECRNtbkTrace.println("[ECRNtbkView:**************UPDATEAFFECTEDOBJECT**************]") ;

        // If the V_type attribute appears twice in the attribute list,
        // keep only the first one.
		
        Node vpmNode2 = ((EnovigatorNode)ecrTN).getNode() ; 
        // The loop below only counts V_type entries; the list is rebuilt only when exactly two are
        // found. With three or more, the list is left as is.
        int nLength = vpmNode2.AttributeList.length;
        int nVTypeCount = 0;
        for (int nIdx = 0; nIdx < nLength; nIdx++ )
        	if ( vpmNode2.AttributeList[nIdx].Name.equals("V_type"))
        		nVTypeCount++;

        // Example: 10 attributes with two V_type entries give a cleaned array of 9, the first
        // V_type kept in its original position.
        int nLength2 = nLength;
        if (nVTypeCount == 2)
        	nLength2 = nLength -1;
        ProductAttribute[] vpmAttributes = new ProductAttribute[nLength2];
        if (nVTypeCount == 2) {
        	int nRemove = 0;
        	int nIdxClean = 0;
        	for (int nIdx = 0; nIdx < nLength; nIdx++ )
        	{   	
        		if (vpmNode2.AttributeList[nIdx].Name.equals("V_type"))
        		{
        			// nRemove flips to 1 after the first V_type, so every later V_type is dropped
        			// and nIdxClean stays one behind nIdx from then on.
        			if (nRemove == 0)
        			{
        				nRemove = 1;
        				vpmAttributes[nIdxClean] = vpmNode2.AttributeList[nIdx];// only this is required.
            			nIdxClean++;
        			}
        		}
        		else
        		{
        			vpmAttributes[nIdxClean] = vpmNode2.AttributeList[nIdx];	
        			nIdxClean++;
        		}
        	}
        	// The cleaned list is written back to the node so later reads of the tree node see a
        	// single V_type.
        	vpmNode2.AttributeList = vpmAttributes;
        	((VpmCorbaNode)ecrTN).setNode(vpmNode2);
        }

		
		// Replace the V_type value by its alias.
		String[] strValue = new String[1];
		// Only the first alias returned is used; a one-element array goes in, so one result is
		// expected back.
		strValue[0] = ((EnovigatorNode)ecrTN).getValue("V_type");
		((EnovigatorNode)ecrTN).setStringValue("V_type",(Utilities.toAliases(strValue))[0].getAlias());
		
		Vector actionModelComponentNames = new Vector();
        actionModelComponentNames.addElement( ( (EnovigatorNode)ecrTN).getType());
		Node identityNode = ( (EnovigatorNode)ecrTN).getNode();
		String sDerivedType = ( (EnovigatorNode)ecrTN).getDerivedType();

		// Without a derived type, the default affected object type is used.
		if (sDerivedType == null || sDerivedType.equals("")) sDerivedType = "ENOVIA_CMAFFECTED_OBJECT";
		// The identity node is given the tree node's own type, while the XNode carries the derived
		// type.
		identityNode.Type = ( (EnovigatorNode)ecrTN).getType();

		XNode xnode = new XNode();
	    xnode.Name = sDerivedType;
	    xnode.Type = sDerivedType;
        xnode.Environment = "APLECO" ;
        xnode.Nodes = new Node[1];
        xnode.Nodes[0] = identityNode;
        
        String sMode = "read";
		if(modaffobjview == false)
			sMode = "write";
        
		// The identity card is built in read or write mode depending on modaffobjview, which also
		// chose CurrentView and the button card above.
		mainIdentityCard.InitiliazeDefaultIdentityCard( sMode, xnode, actionModelComponentNames,
				sDerivedType, sDerivedType, "CATVpmVDAUpdate", sDerivedType);
		

				// The tabs are removed by their localized titles, so these keys must match the
				// titles the identity card uses.
				mainIdentityCard.removeTab( VpmLanguage.VPMIdentityCardRB.getString( "LCGraphCATlet.Title" ) );

		mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString
		("WhereUsedView"));

				// Removing the Where Used tab a second time is a repeat of the call just above.
				mainIdentityCard.removeTab( VpmLanguage.VPMIdentityCardRB.getString( "WhereUsedView" ) );

				mainIdentityCard.removeTab( VpmLanguage.VPMIdentityCardRB.getString( "RelationCATlet.Title" ) );

	    mainIdentityCard.getAttributesView().setVisibleToolBar(false);
	    myViewAttribut = mainIdentityCard.getAttributesView();
	    // Make the V_name attribute of the affected object read only.
	    myViewAttribut.setEnabledAttribut(
				sDerivedType,"V_name",false);
	    

		nodePanelSP.setViewportView(mainIdentityCard.getUI());

		((CardLayout)focalPanel.getLayout()).show(focalPanel, "AFF_CREATE_VIEW");
	    ((CardLayout)this.getLayout()).show( this, "DATA_VIEW" );


		if ( modaffobjview ) {
			((CardLayout)buttonsPanel.getLayout()).show(buttonsPanel, "AFF_OBJ_MOD_VIEW");
		}
		else {
			((CardLayout)buttonsPanel.getLayout()).show(buttonsPanel, "AFF_OBJ_VIEW");
		}
		repaint();

    } // void setAffectView(.);



    private void setEcoView( ECRTreeNode ecrTN) 
	{
		ECRNtbkTrace.println("++++++++++  ECRNtbkView:  setEcoView() ++++++++++", 5);
		
		// This panel only displays ECOs!
		boolean bFill = ( ((EnovigatorNode)ecrTN).getStringValue("V_name").trim().equals( "") ) ;

		CurrentView = "ECO_VIEW";

		
		fillTypeList("ENOVIA_ECO") ;

  
		// For a new ECO no focal data is shown, and the focal panel is hidden.
		setFocalData( bFill ? null : ecrTN ) ;
		
		focalPanel.setVisible( ! bFill ) ;
        typePickListPanel.setVisible(false);

		// We are creating an ECO.
		if ( bFill ) {
			ECRNtbkTrace.println("ECRNtbkView:  setEcoView():  [**************NEWECO**************]");
			String sEcrName = "";
			String sEcoName = "";

			ECRNtbkTrace.println("The number of items in the pick list is " + cbType.getItemCount());
            
			// Only show the type pick list if there are multiple eco types.
			if (cbType.getItemCount() > 1) {
                typePickListPanel.setVisible(true);
				cbType.setSelectedIndex(0);
            }
			else
				typePickListPanel.setVisible(false);
				
			// The first type is used even when the pick list is shown, matching the selection set
			// to index 0 above.
			String aliasType = (String)cbType.getItemAt(0);
			String entityType =  Utilities.aliasToEntity(ecoTypesTable, aliasType);
            // Refresh the custom view based on the new type.
			refreshCustoView(entityType, "ENOVIA_ECO", "ENOVIA_ECO");
			
		}
		
	 
		((CardLayout)this.getLayout()).show( this, "DATA_VIEW" );
		


	nodePanelSP.setViewportView(myViewAttribut);
	((CardLayout)buttonsPanel.getLayout()).show(buttonsPanel,"ECO_VIEW");
	
	
		bCancelMP.setEnabled(true);
	

	    // Make the title contain the ECO name
	    Object[] mesTitleObjects = { EnoviaLanguage.ECRRB.getString("NtbkDataViewName"),bFill ? "(unsaved)"  : ((EnovigatorNode)ecrTN).getName() }; 
		this.setTitle( MessageFormat.format( EnoviaLanguage.ECRRB.getString("NtbkDataViewTitle"), mesTitleObjects ));
		repaint();
	}

	/**
	 * Always opens the ECO create panel for the base ENOVIA_ECO type; the tree node is not read.
	 */
	private void setEcoFormView( ECRTreeNode ecrTN) 
	{
		ECRNtbkTrace.println( "++++++++++ ECRNtbkView:setEcoFormView() ++++++++++", 5 );

		
		this.setTitle("");
		ECRNtbkTrace.println( "************** CREATE mode **************" );
		

			String basicType = "ENOVIA_ECO";
			ECRNtbkTrace.println("+++++ basicType=" + basicType);
			((UEDialogPanel)eco_createView).createModePanel( null, new String[] {basicType}, "CATVpmVDACreate" );                                
			
		
		String[] initTypes = null;
		initTypes = new String[1];
                String sType = null;
				sType = "ENOVIA_ECO";				
            
		initTypes[0]  = sType;
		String sMode = "create";
		    AttributCustoView attCustoView = eco_createView.getAttCustoView();
		    AttributsCustoModel attCustoModel =  eco_createView.getAttCustoModel();
			eco_createView.setOurAttrManager (getOurAttributsManager(
					initTypes, sMode, attCustoView, attCustoModel ));			
			
		eco_createView.checkAndEnable();
		// The add button is disabled and ecrToEco set, marking this creation as an ECO made from
		// an ECR.
		eco_createView.disableAddButton();
		eco_createView.ecrToEco = true;
		((CardLayout)this.getLayout()).show( this, "ECO_CREATE_VIEW" );			
		
		repaint();
	}
       
/*----------------------------------------------------------------------------- 
 * This function creates the View-Panel for sorting.
------------------------------------------------------------------------------- */
private JPanel createSortPanel(int NumPanels)
 {
	JPanel pMainSortPanel = new JPanel();
	JPanel[] SortPanels = new JPanel[NumPanels];
	pMainSortPanel.setLayout(new GridLayout(NumPanels,1));
	  
	CBox = new JComboBox[NumPanels];
	
	GRascRadios = new JRadioButton[NumPanels];
	
	GRdescRadios = new JRadioButton[NumPanels];

	for (int i=0 ; i<NumPanels ; i++)
	{
//	making the combo_box 
	CBox[i] = new JComboBox();
	// The number of combo entries comes from the resource bundle; a missing or non-numeric value
	// throws here.
	int Ne = Integer.parseInt(EnoviaLanguage.ECRRB.getString("Combo_box.NumEntries"));
	for(int j=0 ; j<Ne ; j++)
	{
		CBox[i].addItem(EnoviaLanguage.ECRRB.getString("Combo_box."+j));
	}
		
//	making the radio-Buttons
	GRascRadios[i] = new JRadioButton(EnoviaLanguage.ECRRB.getString("Ascending"),true);
	GRdescRadios[i] = new JRadioButton(EnoviaLanguage.ECRRB.getString("Descending"),false);
	
	// Add ActionListener to the radio-buttons
	GRascRadios[i].addActionListener(new ActionListener()
		{
			// These listeners do nothing; choices are only read from the public arrays.
			public void actionPerformed(ActionEvent e) 
				{
				}
			});

		GRdescRadios[i].addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
				{
				}
			});
// Add ActionListener to the JCombo_Box	
		CBox[i].addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
				{
				}
			});
  
	JPanel SubPanel = new JPanel();
	SubPanel.setLayout(new GridLayout(2,1));
	
	SubPanel.add(GRascRadios[i]);
	SubPanel.add(GRdescRadios[i]);
	

	
	// A new group per row, so ascending and descending exclude each other within one row only.
	ButtonGroup bg = new ButtonGroup();
	bg.add(GRascRadios[i]);
	bg.add(GRdescRadios[i]);
	
	
   SortPanels[i] = new JPanel();
   SortPanels[i].setLayout(new GridBagLayout()); 
   GridBagConstraints gbc = new GridBagConstraints();
 
   int y = i;

   gbc.gridx = 0;
   gbc.gridy = i;
   gbc.gridwidth = 1;
   gbc.weightx = 0.0;
   gbc.fill = GridBagConstraints.NONE;
   gbc.insets = new Insets(10,5,10,5);
   String Combo_labels;
   Combo_labels = y==0 ? ecoSortBy : ecoThenBy;
   // The label is added without gbc, so it takes default constraints, not the ones set just above.
   SortPanels[i].add(new JLabel(Combo_labels));
   
   gbc.gridx = 1;
   gbc.gridy = y;
   gbc.gridwidth = 1;
   gbc.weightx = 1.0;
   gbc.fill = GridBagConstraints.NONE;
   gbc.insets = new Insets(10,5,10,5);
   SortPanels[i].add(CBox[i],gbc);
   
   gbc.gridx = 2;
   gbc.gridy = y;
   gbc.gridwidth = 1;
   gbc.weightx = 0.0;
   gbc.fill = GridBagConstraints.NONE;
   gbc.insets = new Insets(10,5,10,5);
   SortPanels[i].add(SubPanel,gbc);
   
   
   gbc.gridx = 0;
   gbc.gridy = y + 1;
   gbc.gridwidth = GridBagConstraints.REMAINDER;
   gbc.weightx = 0.0;
   gbc.fill = GridBagConstraints.HORIZONTAL;
   gbc.insets = new Insets(5,0,5,0);
   SortPanels[i].add(new JSeparator(),gbc);
   
   
	pMainSortPanel.add(SortPanels[i]);
	}
   
	return pMainSortPanel;
}


    /**
     * Replaces the graph view with a freshly built sort panel on each call; the public sort arrays
     * are rebuilt too.
     */
    public void setSortView(ECRTreeNode ecrTN)
	{
		
		ECRNtbkTrace.println("++++++++++  ECRNtbkView:  setSortView() ++++++++++", 5);
		
		JPanel pMainSortPanel = new JPanel();
		JPanel pButtonsSort = new JPanel();
		JPanel pSeparator = new JPanel();
		
		int Numpanels = Integer.parseInt(EnoviaLanguage.ECRRB.getString("NumPanels"));
		JPanel pGridSortPanel = createSortPanel(Numpanels);
		
        SortOK = new CATJOvalButton(EnoviaLanguage.ECRRB.getString("Ok"));
        SortOK.addActionListener(new ActionListener()
    		{
                public void actionPerformed(ActionEvent e) 
    				{
                	setView(ECRCATlet.currentTreeNode);
                  }
                });
        
        pButtonsSort.add(SortOK);
 		
        SortCancel = new CATJOvalButton(EnoviaLanguage.ECRRB.getString("Cancel"));
        SortCancel.addActionListener(new ActionListener()
      	{
            public void actionPerformed(ActionEvent e) 
      				{
            	// With no node on display, Cancel falls back to a new empty ECR node instead of
            	// the current tree node.
            	if(getSubModel().getDisplayNode() == null){
            		ECRTreeNode ecrTN = new ECRTreeNode("ENOVIA_ECR"); 
                	setView(ecrTN);
            		}
            	else
           	  setView(ECRCATlet.currentTreeNode);
            	
                  }
                  });
      //**Add the button in the frame
          pButtonsSort.add(SortCancel);
          
		pMainSortPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(10,5,10,5);
		pMainSortPanel.add(pGridSortPanel, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(10,5,10,5);
		pMainSortPanel.add(pButtonsSort, gbc);

		
	  ((CardLayout)this.getLayout()).show( this, "GRAPH_VIEW" );
	  graphPanelSP.setViewportView(pMainSortPanel);
	  repaint();
								
	  String stitle = EnoviaLanguage.ECRRB.getString("SortTitle");
	  setTitle(stitle);
	}

    
 
	/**
	 * Sets the cursor on a container and every visible descendant, walking breadth first with a
	 * queue. Hidden components and their children are skipped.
	 */
	private void setRecCursor(Cursor cur,Container cont) 
	{ 
	   Vector conts = new Vector(18);
	   Container next;
	   Component[] comps;

	   conts.addElement(cont);
	   do 
		{
		   next = (Container) conts.elementAt(0);
		   conts.removeElementAt(0);
		   next.setCursor(cur);
		   comps = next.getComponents();

		   if(comps != null)
		   {
		   for(int i = 0; i < comps.length; ++i) 
		   {
			   // Visible containers are queued and get their cursor when dequeued; other visible
			   // components get it here.
			   if (comps[i].isVisible())
				   if (comps[i] instanceof Container)
				   	conts.addElement(comps[i]);
				else
				   comps[i].setCursor(cur);
		   }
		   }
	   } while(conts.size() > 0);
	   
	}
	
	

	private void setECRFormView( ECRTreeNode ecrTN )
	{
		ECRNtbkTrace.println( "++++++++++ ECRNtbkView:setECRFormView() ++++++++++", 5 );

		// Create mode when the ECR has no name yet and is not a copy.
		boolean bCreateOK = ( ((EnovigatorNode)ecrTN).getStringValue("V_name").trim().equals( "") && !isCopy) ;

		//
		//  Get rid of the notebook title if present.
		//
		this.setTitle("");

		if ( bCreateOK )
		{
		ECRNtbkTrace.println( "************** CREATE mode **************" );
                String sType = "ENOVIA_ECR";	
		ECRNtbkTrace.println("+++++ basicType=" + sType);
		((UEDialogPanel)createView).createModePanel( null, new String[] {sType}, "CATVpmVDACreate" );                                

		String[] initTypes = new String[1];		

		initTypes[0]  = sType;
		String sMode = "create";
		    AttributCustoView attCustoView = createView.getAttCustoView();		        
		    AttributsCustoModel attCustoModel = createView.getAttCustoModel();
		    createView.setOurAttrManager (getOurAttributsManager(
				    initTypes, sMode, attCustoView, attCustoModel));
			

		createView.checkAndEnable();
		createView.enableAddButton();
		((CardLayout)this.getLayout()).show( this, "CREATE_VIEW" );

			repaint();
		}
		else
		{
		ECRNtbkTrace.println( "************** BROWSE/MODIFY mode **************" );

                // Cursor type 0 is the default cursor, reset across the whole notebook before
                // browsing.
                setRecCursor(Cursor.getPredefinedCursor(0), (Container)this);

		Vector vAffObjType = new Vector();
		String sTypeECR = "ENOVIA_ECR";
		vAffObjType.addElement( sTypeECR );	
		
		Node vpmNode3 = ((EnovigatorNode)ecrTN).getNode() ; 
		prevFormViewNode = vpmNode3;
		String sDerivedType = ( (EnovigatorNode)ecrTN).getDerivedType();
		// Without a derived type, the default ECR type is used.
		if (sDerivedType == null || sDerivedType.equals("")) sDerivedType = "ENOVIA_ECR";
		ECRNtbkTrace.println("********Derived Type of Node:"+sDerivedType+"***********");
        XNode xnode = new XNode();
		
		
		xnode.Name = sDerivedType;
		xnode.Type = sDerivedType;
		
		// xnodeEnv is filled from resources when empty, but the XNode takes its environment from
		// the node's own Environment attribute.
		if (xnodeEnv == null || xnodeEnv.equals(""))
		{
			ECRNtbkTrace.println("MAP::::::xnodeEnv is null || xnodeEnv = \'\'");
			xnodeEnv = EnoviaLanguage.ECRRB.getString("ECOEnv");
		}
		xnode.Environment = ((EnovigatorNode) ecrTN).getValue("Environment");
			ECRNtbkTrace.println("+++++ xnode.Environment="+xnode.Environment);
						
        xnode.Nodes = new Node[1] ;
        xnode.Nodes[0] = vpmNode3 ;
        
        boolean mustRefreshButtons = true;
        // Browse or modify applies only when neither the add button nor a copy is in progress;
        // otherwise the create view is shown.
        if( ! createView.wasAddButtonPressed() && ! isCopy )
        {
        if (modifyView.wasEditButtonPressed()) {
			ECRNtbkTrace.println( "+++++ Show MODIFY mode panel"); 
			((CardLayout)this.getLayout()).show( this, "MODIFY_VIEW" );
        }
        else {
			ECRNtbkTrace.println( "+++++ Show BROWSE mode panel");
			if(!(modifyView == null) && !(xnode == null))
			{
				modifyView.setUEXNode(xnode);
				modifyView.afterExecute();
			}
			
			// The current tab is saved before the form view is rebuilt and restored after, so the
			// user stays on the same tab.
			saveCurrentTabName(true);
			recreateCurrentFormView();
			((IdentityCardMain2) mainIdentityCard2).InitializeIdentityCard(
					modifyView, //UnifiedEnvironment
					xnode, //origin node
					sDerivedType, //default type
					"CATVpmVDABrowse", //customization
					sDerivedType //instance name
					);
			
			// A released ECR cannot be edited.
			ECRTreeNode tmpNode = new ECRTreeNode(xnode.Nodes[0]);
			// Assumes C508_isReleased is never null; "TRUE" must match exactly in case.
			if(((EnovigatorNode) tmpNode).getStringValue("C508_isReleased").equals("TRUE"))
			{
				modifyView.disableEditButton();
			}
			
    	// Remove the tabs that are not needed here.
			((IdentityCardMain2) mainIdentityCard2).removeTab("Where Used");
			((IdentityCardMain2) mainIdentityCard2).removeTab("Configuration");
			((IdentityCardMain2) mainIdentityCard2).removeTab("Documents");
				((IdentityCardMain2) mainIdentityCard2).removeTab(VpmLanguage.VPMIdentityCardRB.getString(  "ExtensionsTab.Title" ) );
				((IdentityCardMain2) mainIdentityCard2).removeTab(VpmLanguage.VPMIdentityCardRB.getString(  "RelationCATlet.Title" ) );
			restoreTabView(true);
			((CardLayout)this.getLayout()).show( this, "ID_CARD" );		
			// Cleared after the identity card is shown, so later dialog titles are not blank.
			ECRUEDialogPanel.setBlankTitle = false;
			
        }
        }
        else	{
			ECRNtbkTrace.println( "+++++ ECRNtbkView:setECRFormView():Add Mode/Copy +++++" );
        	if(isCopy == true)
         	{	
        		String sType = "ENOVIA_ECR";
        		((UEDialogPanel)createView).createModePanel(xnode, new String[]{sType}, "CATVpmVDACreate");
        		createView.setEcrType(sDerivedType);
        		createView.fillAttrView(xnode);
        		createView.checkAndEnable();
        		String[] initTypes = new String[1];
        		initTypes[0] = sType;
        		String sMode = "create";
        		AttributCustoView attCustoView = createView.getAttCustoView();
        		AttributsCustoModel attCustoModel  = createView.getAttCustoModel();
        		createView.setOurAttrManager (getOurAttributsManager(
        				initTypes, sMode, attCustoView, attCustoModel));
        		createView.disableAddButton();
        		createView.ecrCopy = true;
                   	}
        		((CardLayout)this.getLayout()).show( this, "CREATE_VIEW" );
                        // After a copy or add, buttons are reset only if the reset flag asks for
                        // it; the browse path always resets them.
                        mustRefreshButtons = getResetFlag();	
        	
     	}
        repaint();
        
        if( mustRefreshButtons )
        {
           createView.resetButtons();
           modifyView.resetButtons();
        }
	}	
	}

}

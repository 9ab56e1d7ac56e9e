package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.awt.HelpHolderComponent;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptCallbackListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOAddedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECODataUpdateEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphReturnedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectAddedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public class ECONtbkView
    extends vpmApplicationSubView
    implements PropertyChangeListener
             , ECODataUpdateEventListener
             , ECOGraphReturnedEventListener
             , ChangeMgmtDynamicPromptCallbackListener
             , HelpHolderComponent
             , java.awt.event.ActionListener
             , java.awt.event.MouseListener
             , CopyFlagResetListener
             , ECOAddedEventListener
             , ECOSubobjectAddedEventListener
{

    private JPanel  subObjDataPanel = null;
    private JPanel  typePickListPanel = null;

    private Hashtable panels = null;

    private JTextField      tfGraphFD = null; // Used for displaying selected graph
    private JTextField      tfRespPersonFD = null; // Used for displaying selected responsible person name
    private JTextField      tfRespTypeFD = null; // Used for displaying selected responsible person type
    private JTextField      tfRespPersonFDrn = null; // Used for displaying selected responsible person
    private JComboBox       tfRespTypeFDcbx = null; // Used for displaying selected responsible person type in CBX

	private JComboBox cbTypeFD = null; // Used for displaying selected action type
	private JComboBox cbSheetType = null; // Used for displaying Child value
	private JLabel cbSheetLabel = null; // Used for displaying Child label
	private JComboBox cbGraphFD = null; // Used for displaying selected graph
	private CATJOvalButton bPersonQueryFD = null;
	private CATJOvalButton bActQueryFD = null;

	// graph-specific types, entity name -> alias
	private Hashtable typesTable = null;

	// action types, entity name -> alias
	private Hashtable actionTypesAndAliases = null;


    Trace ECONtbkTrace = Trace.getInstance( "ECONtbk" );

	private String CurrentView = null;

	private AttributsManager attributsManager = null;


    // Tab messages
	private String ecoName;
	private String ecoTp;
	private String ecoVersion ;

	private String ecoTitle = null; // set by setFocalData()

    // Messages
    private String ecoTypeLabel = EnoviaLanguage.ChangeManagementRB.getString("ECOTypeLabel");
    private String ecoLabel = EnoviaLanguage.ChangeManagementRB.getString("ECOLabel");
    private String ecoSortBy = EnoviaLanguage.ChangeManagementRB.getString("ECOSortBy");
    private String ecoThenBy = EnoviaLanguage.ChangeManagementRB.getString("ECOThenBy");

    // Validation variables
    private boolean start_date_valid = true;
    private boolean end_date_valid = true;
    private boolean actual_start_date_valid = true;
    private boolean name_valid = true;

    /** Sort criteria controls built by createSortPanel() */
      public JComboBox CBox [] = null;
      public JRadioButton GRascRadios [] ;
      public JRadioButton GRdescRadios [] = null;


    /****************************************************************************
	// Validate input method
	//    Returns the keys of the messages for incorrect input, or null when
	//    the input is valid.
	****************************************************************************/
    private String[] checkIntegrity(XNode focal) {
	ECONtbkTrace.println("++++++++++ ECONtbkView:  checkIntegrity ++++++++++", 5);
	String rc[];
	Vector msgList = new Vector();

	Node focalNode = focal.Nodes[ 0 ];

	// Step 1:  Validate the input
	ECOTreeNode ecoNode = new ECOTreeNode(focalNode);
	validateInput(ecoNode);

	// Name cannot contain a "/"
	if (name_valid && ecoNode.getValue("V_name").indexOf("/") != -1) {
	    msgList.addElement("ChangeMgmtNameSlashInconsistency");
	}

	// Validate Size of Dates
	validateDateSize(ecoNode, msgList);

	// Step 2:  Validate the logic
	if (start_date_valid && end_date_valid) { // no point in comparing if they're bad
		// make sure start is no later than end
		Date start = getDate(ecoNode.getValue("V_start_date"));
		Calendar s = Calendar.getInstance();
		s.setTime(start);
		// MILLISECOND is not cleared. Two dates on the same day can still differ by up to 999 ms,
		// which is enough to make after() true.
		s.set(Calendar.HOUR_OF_DAY, 0);
		s.set(Calendar.MINUTE, 0);
		s.set(Calendar.SECOND, 0);
		Date stime = s.getTime();

		Date end = getDate(ecoNode.getValue("V_end_date"));
		Calendar l = Calendar.getInstance();
		l.setTime(end);
		l.set(Calendar.HOUR_OF_DAY, 0);
		l.set(Calendar.MINUTE, 0);
		l.set(Calendar.SECOND, 0);
		Date etime = l.getTime();
		if (stime.after(etime)) {
		    msgList.addElement("ECODateInconsistency");
		}
	    }

	    if (actual_start_date_valid && end_date_valid) { // no point in comparing if they're bad
		// make sure actual start is no later than end
		if (focalNode.AttributeList != null) {
		    // The comparison runs only when V_actual_start_date is among the node's raw
		    // attributes. If the attribute is repeated, the message is added once for each copy.
		    for (int i = 0; i < focalNode.AttributeList.length; i++) {
			if (focalNode.AttributeList[i].Name.equals("V_actual_start_date")) {
			    Date start = getDate(ecoNode.getValue("V_actual_start_date"));
			    Calendar s = Calendar.getInstance();
			    s.setTime(start);
			    s.set(Calendar.HOUR_OF_DAY, 0);
			    s.set(Calendar.MINUTE, 0);
			    s.set(Calendar.SECOND, 0);
			    Date stime = s.getTime();

			    Date end = getDate(ecoNode.getValue("V_end_date"));
			    Calendar l = Calendar.getInstance();
			    l.setTime(end);
			    l.set(Calendar.HOUR_OF_DAY, 0);
			    l.set(Calendar.MINUTE, 0);
			    l.set(Calendar.SECOND, 0);
			    Date etime = l.getTime();
			    // "-1" marks a value that could not be parsed and is never compared. The Date
			    // built from it above is never used.
			    if (!ecoNode.getValue("V_actual_start_date").equals("-1")) {
				if (stime.after(etime)) {
				    msgList.addElement("ECODateInconsistency1");
				}
			    }
			}
		    }
		}
	    }

	    // The date flags are instance fields shared between calls, so they have to be restored
	    // before the next check. name_valid is left as it is.
	    resetFlags();

	    // Prepare the error message to pop
	    if (msgList.isEmpty()) {
		return null;
	    } else {
		rc = new String[msgList.size()];
		msgList.copyInto(rc);
		return rc;
	    }
	}


	private void validateDateSize(ECOTreeNode ecoNode, Vector msgList) {
	    double dt=0.0;

	    Date start_date = getDate(ecoNode.getValue("V_start_date"));
	    if (start_date!=null)
		dt=start_date.getTime()/10000;

	    // The threshold is compared against milliseconds divided by 10000, so it works out to
	    // 2177384400000 milliseconds since the epoch. Integer division drops the last four digits
	    // before the result is widened to double.
	    if (dt>217738440){
		msgList.addElement("DateSizeMessage");
		start_date_valid=false;
	    } else {
		// The end date is only checked when the start date passed, so at most one DateSizeMessage
		// is ever added per call.
		Date end_date = getDate(ecoNode.getValue("V_end_date"));
		if (end_date!=null)
		    dt=end_date.getTime()/10000;

		if (dt>217738440){
		    msgList.addElement("DateSizeMessage");
		    end_date_valid=false;
		} else {
		    // This reads V_actual_start_date. An oversize value here adds the message but leaves
		    // actual_start_date_valid unchanged.
		    Date actual_end_date = getDate(ecoNode.getValue("V_actual_start_date"));
		    if (actual_end_date!=null)
			dt=actual_end_date.getTime()/10000;

		    if (dt>217738440){
			msgList.addElement("DateSizeMessage");
		    }
		}
	    }
	}

	/**
	 * Sets the *_valid fields for the name and the three dates. It only ever clears them;
	 * resetFlags() restores the date flags.
	 */
	private void validateInput(ECOTreeNode focalNode) {

	    ECONtbkTrace.println("+++++ECONtbkView.validateInput()+++++", 5);

	    // Check for name
	    if (focalNode.getValue("V_name") == null) {
		name_valid = false;
	    } else {
		ECONtbkTrace.println("+++++ECONtbkView.validateInput()"+":"+"V_name=["+focalNode.getValue("V_name")+"]+++++", 5);
	    }

	    // Check for date requirement
	    if ((focalNode.getValue("V_start_date").equals("-1") ||   // if returned value is -1, we couldn't parse dateTF
		(focalNode.getValue("V_start_date").equals("")) ||
		(focalNode.getValue("V_start_date").equals(" ")) ||
		(focalNode.getValue("V_start_date") == null))) {
		start_date_valid = false;
		if (focalNode.getValue("V_start_date") != null) {
		    ECONtbkTrace.println("+++++ECONtbkView.validateInput()"+":"+"V_start_date=["+focalNode.getValue("V_start_date")+"]+++++", 5);
		}
	    } else {
		// A non-empty value that getDate() cannot turn into a Date also counts as invalid.
		if (getDate(focalNode.getValue("V_start_date")) == null) {
		    start_date_valid = false;
		} else {
		    ECONtbkTrace.println("+++++ECONtbkView.validateInput()"+":"+"V_start_date=["+getDate(focalNode.getValue("V_start_date")).toString()+"]+++++", 5);
		}
	    }

	    if ((focalNode.getValue("V_end_date").equals("-1") ||   // if returned value is -1, we couldn't parse dateTF
	       (focalNode.getValue("V_end_date").equals("")) ||
	       (focalNode.getValue("V_end_date").equals(" ")) ||
	       (focalNode.getValue("V_end_date") == null))) {
		end_date_valid = false;
		if (focalNode.getValue("V_end_date") != null) {
		    ECONtbkTrace.println("+++++ECONtbkView.validateInput()"+":"+"V_end_date=["+focalNode.getValue("V_end_date")+"]+++++", 5);
		}
	    } else {
		if (getDate(focalNode.getValue("V_end_date")) == null) {
		    end_date_valid = false;
		} else {
		    ECONtbkTrace.println("+++++ECONtbkView.validateInput()"+":"+"V_end_date=["+getDate(focalNode.getValue("V_end_date")).toString()+"]+++++", 5);
		}
	    }

	    if ((focalNode.getValue("V_actual_start_date").equals("-1") ||   // if returned value is -1, we couldn't parse dateTF
	       (focalNode.getValue("V_actual_start_date").equals("")) ||
	       (focalNode.getValue("V_actual_start_date").equals(" ")) ||
	       (focalNode.getValue("V_actual_start_date") == null))) {
		actual_start_date_valid = false;
		if (focalNode.getValue("V_actual_start_date") != null) {
		    ECONtbkTrace.println("+++++ECONtbkView.validateInput()"+":"+"V_actual_start_date=["+focalNode.getValue("V_actual_start_date")+"]+++++", 5);
		}
	    } else {
		if (getDate(focalNode.getValue("V_actual_start_date")) == null) {
		    actual_start_date_valid = false;
		} else {
		    ECONtbkTrace.println("+++++ECONtbkView.validateInput()"+":"+"V_actual_start_date=["+getDate(focalNode.getValue("V_actual_start_date")).toString()+"]+++++", 5);
		}
	    }
}

    private void resetFlags() {
	start_date_valid = true;
	end_date_valid = true;
	actual_start_date_valid = true;
    }

    /**
     * Each call replaces the stored attributsManager with a new instance.
     */
    private AttributsManager getAttributsManager(String[] AttributNames, String ClassName) {
	attributsManager = new ECONtbkViewClosure24(this, 1, AttributNames, ClassName);
	return attributsManager;
	}

private AttributsManager getOurAttributsManager(String[] AttributNames, String ClassName,AttributCustoView attrcustoview,AttributsCustoModel attrmodel ) {

	  ECONtbkTrace.println("+++++ ECONtbkView.getOurAttributsManager +++++");

  return new ECONtbkViewClosure25(this, 1, AttributNames, attrmodel, ClassName, attrcustoview);
}



    /**
     * Reverse lookup from an alias (a value) to its entity name (a key). It returns "" when the
     * alias is not a value in the table. When several entities share the alias, the first one
     * found in enumeration order wins, and Hashtable gives no fixed order.
     */
    private String aliasToEntity(Hashtable types, String key) {

	ECONtbkTrace.println("+++++ ECONtbView:  aliasToEntity() +++++", 5);


	ECONtbkTrace.println("+++++ aliasToEntity(): "+"The alias to look for is "+key);

	String Entity = "";
	String CompareAlias = "";
	// contains() tests the values, not the keys, so the loop only runs when a match exists.
	if (types.contains(key)) {
	    Enumeration e = types.keys();
	    while (e.hasMoreElements()) {
		Entity = (String)e.nextElement();
	
		ECONtbkTrace.println("+++++ aliasToEntity(): "
			+"comparing "
			+key
			+" with next element "
			+Entity
			+" / "
			+entityToAlias(types,Entity));

		if (key.equals(entityToAlias(types,Entity))) {
		    CompareAlias = Entity;
		    
		    ECONtbkTrace.println("+++++ aliasToEntity(): "
		    				+"They match, the Entity is "
		    				+Entity);

		    break;
		}
	    }
	    return CompareAlias;
	} else {
	    System.out.println("+++++ aliasToEntity():"+"WARNING:  The alias ("+key+") is NOT a value in the hashtable");
	    String s = "";
	    return s;
	}
    }

    /**
     * Forward lookup from an entity name to its alias. It returns "" and prints a warning when the
     * key is absent.
     */
    private String entityToAlias(Hashtable types, String key) {
	 ECONtbkTrace.println("++++++++++ ECONtbView:  entityToAlias() ++++++++++", 5);
	 
	 String value = "";
	 
	 ECONtbkTrace.println("ECONtbkView.entityToAlias():  The entity to find is "+key);
	
	 if (types.containsKey(key)) {
	     value = (String)types.get(key);
	 } else {
	     System.out.println("ECONtbkView.entityToAlias():  WARNING:  The entity ("+key+") is NOT a key in the hashtable");
	 }

	 return value;
    }
 

   /**
    * Fills the tab title fields from the node. A null node clears the name and version but keeps
    * the previous ecoTp, so the title still shows the last type.
    */
   private void setFocalData(ECOTreeNode node) {
    ECONtbkTrace.println("++++++++++ ECONtbkView:  setFocalData ++++++++++", 5);
    if (node != null) {
	String eco_type = node.getNode().DerivedType;
	String eco_alias = entityToAlias(typesTable,eco_type);

	ecoTp = eco_alias;
		ecoName = node.getStringValue("V_name");
	    ecoVersion = node.getStringValue("V_version");
		
		tfGraphFD.setText(node.getStringValue("C_graph"));
	    ECONtbkTrace.println(" From setFocalData , GraphTextField : "+node.getStringValue("C_graph"));
	
    } else {
	ecoName = "";
	ecoVersion = "";
	// Uses a single space rather than an empty string to blank the field.
	tfGraphFD.setText(" ");
	    ECONtbkTrace.println(" From setFocalData , GraphTextField ( eco Null) :  ");
    }
    ecoTitle = "   "+ecoLabel+": "+ecoName+"|"+ecoVersion+"   "+ ecoTypeLabel +": "+ecoTp;
}

    private void setSubobjectFocalData(ECOTreeNode node, String subobjType) {
	ECONtbkTrace.println("++++++++++ ECONtbkView:  setSubobjectFocalData ++++++++++", 5);
	ECONtbkTrace.println("ECONtbkView.setSubobjectFocalData() Type "+subobjType);

	// Make sure that typePickListPanel is now invisible
	typePickListPanel.setVisible(false);

	if (subobjType.equals("ENOVIA_V506CHANGETEAM")) {
	    ECONtbkTrace.println("ECONtbkView.setSubobjectFocalData():  ECO Responsibility");

	    // The person query button is enabled only when there is no node to show, that is, when
	    // searching. Otherwise its state is left as it was.
	    if (node == null) {
		bPersonQueryFD.setEnabled(true);
	    }

	    tfRespPersonFDrn.setText((node!=null)?node.getStringValue("x_person"):"");
		tfRespPersonFD.setText((node!=null)?node.getStringValue("x_person"):"");
		tfRespTypeFD.setText((node!=null)?node.getStringValue("x_role"):"");

		// An existing responsibility shows the read-only card. Without a node, the search card is
		// shown with the type combo box hidden.
		if (node!=null)
		    ((CardLayout)subObjDataPanel.getLayout()).show(subObjDataPanel,"RESP_VIEW");
		else {
		    tfRespTypeFDcbx.setVisible(false);
		    ((CardLayout)subObjDataPanel.getLayout()).show(subObjDataPanel,"RESP_SRCH_VIEW");
	}
	}

	if (subobjType.equals("ENOVIA_AFLAction")) {
	    cbTypeFD.setEnabled(true);
	    cbGraphFD.setEnabled(true);
	    bActQueryFD.setEnabled(true);

	    // An existing action fills in its type and graph, then locks the query and both combo
	    // boxes. Without a node, they stay enabled so a new action can be entered.
	    if (node != null) {
		// Type
		String action_type = node.getNode().DerivedType;
		String action_alias = entityToAlias(actionTypesAndAliases,action_type);
		cbTypeFD.setSelectedItem(action_alias);

		// Graph
		cbGraphFD.setSelectedItem(node.getStringValue("V_graph"));

		bActQueryFD.setEnabled(false);
		cbTypeFD.setEnabled(false);
		cbGraphFD.setEnabled(false);
	    }
	    ((CardLayout)subObjDataPanel.getLayout()).show(subObjDataPanel,"DELIV_VIEW");
	}
    }

    /****************************************************************************
	// setView method
	//    Shows the view matching the type of the given node.
	****************************************************************************/
    public void setView(ECOTreeNode node){

	if (node != null ) {

		ECONtbkTrace.println("ECONtbkView:  setView:  The node name is "+node.getName());
		ECONtbkTrace.println("              setView:  The node type is "+node.getType());
		// A null derived type is replaced with "" so later code can call string methods on it
		// without a null check.
		if (node.getDerivedType() == null) {
		    node.setDerivedType("");
		}
		ECONtbkTrace.println("              setView:  The node derived type is "+node.getDerivedType());
    }

    // First case is that of a null Node.
    if (node == null) {
	setNullView();
    } else {
	 // an ECO is shown only when its properties may be shown
	 if (node.getType().equals("ENOVIA_ECO")) {
	     // When showProp is false, an ECO node shows the null view instead of its form.
	     ECONtbkSubModel att_sm = getSubModel();
	     if (att_sm.showProp==false) {
	    	 ECONtbkTrace.println("setView: showProp = FALSE");
		    setNullView();
		    return;
	     }
	 }

	// The remaining cases are based on what type of node on which the setView function was called
	if (node.getType().equals("ENOVIA_ECO")) {
	    setEcoFormView(node);
	} else if (node.getType().equals("ENOVIA_CMAFFECTED_OBJECT")) {
	   setAffObjView(node);
	} else if (node.getType().equals("ENOVIA_CMAFF_PROD")) {
	    setAffProdView(node); 
	} else if (node.getType().equals("ENOVIA_AFLAction")) {
	    setActionItemView(node);
	} else if (node.getType().equals("ENOVIA_AFLAttachement")) {
	    setAttachView(node);
	} else if (node.getType().equals("ENOVIA_V506CHANGETEAM")) {
	setRespView(node);
	} else if (node.getType().equals("ENOVIA_CMEFFECTIVITY")) {
	    setEffectivityView(node);
	} else if (Utilities.isaKindofLnk(node)) {
	    setRelECView(node);
	} else {
	    
	    // If this node has no children of its own, then show the null view
	    if (node.getChildCount() == 0 ) {
		setNullView();
	    } else {
		// The sheet type selector is removed first and added back only for the tree root, so it
		// never appears for other container nodes.
		removeFromTopSheetPanel(cbSheetLabel, cbSheetType);

		if (node.getType().equals("ECO_TREE_ROOT")) {
		    addToTopSheetPanel(cbSheetLabel, cbSheetType);
		    setSheetViewTypes();
		}

			setSheetView(node);
	}
}
    }
    }

    /****************************************************************************
    // Set CurrentView method
    //    Store the current view in a class variable
    ****************************************************************************/
public void setCurrentView(String s) {
    ECONtbkTrace.println("++++++++++  ECONtbkView:  setCurrentView ++++++++++", 5);
    CurrentView = s;
}

    /**
     * Builds the sort panel with one row per criterion; the combo box entries
     * are read from the resource bundle.
     */
    private JPanel createSortPanel(int nbcrit) {

System.out.println("Hello New version\n");
    JPanel jPanel = new JPanel();
    JPanel panelsTab [] = new JPanel[nbcrit];

    jPanel.setLayout(new GridLayout(nbcrit, 1));
    CBox = new JComboBox[nbcrit];
    // Initializing the Array of Radio Buttons
    GRascRadios = new JRadioButton [nbcrit];
    GRdescRadios = new JRadioButton [nbcrit];

    for (int j=0 ; j < nbcrit ; j++) {
      CBox[j] = new JComboBox(); 
      // Initializing the different available option in the combo box in relation
      // with the properties. 
      int limit = Integer.parseInt(EnoviaLanguage.ChangeManagementRB.getString("Combo_box.NumEntries"));
      for (int i = 0; i < limit; i++) {
        CBox[j].addItem (EnoviaLanguage.ChangeManagementRB.getString("Combo_box."+i));
      }

      // Initializing an ascending and a descending radio button; they are made
      // mutually exclusive by the button group below
      GRascRadios [j] = new JRadioButton (EnoviaLanguage.ChangeManagementRB.getString("Ascending"),true);
      GRdescRadios [j] = new JRadioButton (EnoviaLanguage.ChangeManagementRB.getString("Descending"),false);

      GRascRadios[j].addActionListener (
        new ActionListener () {
          public void actionPerformed (ActionEvent event) {
          }
        } );
      GRdescRadios[j].addActionListener (
        new ActionListener () {
          public void actionPerformed (ActionEvent event) {
          }
    } );

    CBox[j].addActionListener (
      new ActionListener () {
        public void actionPerformed (ActionEvent event) {
        }
      }
      );

    // Ordering Buttons: ascending, descending

          // adding all the radio buttons to the same button group
          JPanel ScrollPane = new JPanel();
          // Set the layout in a 2 lines 1 row panel
          ScrollPane.setLayout(new GridLayout(2,1));
          ScrollPane.add(GRascRadios[j]);
          ScrollPane.add(GRdescRadios[j]);

          // A new group per criterion makes ascending and descending exclusive within each row
          // only. Ascending starts selected.
          ButtonGroup Order = new ButtonGroup();
          Order.add(GRascRadios[j]);
          Order.add(GRdescRadios[j]);

          // creating a different pannel to contain one criterion
          panelsTab[j] = new JPanel();
          panelsTab[j].setLayout(new GridBagLayout());

          GridBagConstraints gBC = new GridBagConstraints();
          // Each criterion has its own panel, so gridy=j only offsets rows within that panel. The
          // separator goes on the row below.
          int jbis = j;
          /*-------------------------------------------- Left label ---------*/
          gBC.gridx = 0;
          gBC.gridy = jbis;
          gBC.gridwidth = 1;
          gBC.weightx = 0.0;
          gBC.fill = GridBagConstraints.NONE; // NONE, BOTH, HORIZONTAL, or VERTICAL
          gBC.insets = new Insets(10,5,10,5);
          // The first row reads "sort by" and every later row reads "then by".
          String txt = (j==0)?ecoSortBy:ecoThenBy;
          // The label is added without gBC, so the constraints set just above do not apply to it.
          panelsTab[j].add(new JLabel(txt));

          /*-------------------------------------- Combo box panel ---------*/
          gBC = new GridBagConstraints();
          gBC.gridx = 1;
          gBC.gridy = j;
          gBC.gridwidth = 1;
          gBC.weightx = 1;
          gBC.fill = GridBagConstraints.NONE;
          gBC.insets = new Insets(10,5,10,5);
          panelsTab[j].add(CBox[j],gBC);
          /*--------------------------------------- Radio buttons panel ------*/
          gBC = new GridBagConstraints();
          gBC.gridx = 2;
          gBC.gridy = j;
          gBC.gridwidth = 1;
          gBC.weightx = 0;
          gBC.fill = GridBagConstraints.NONE;
          gBC.insets = new Insets(10,5,10,5);
          panelsTab[j].add(ScrollPane,gBC);
          // Draw a separating line
          gBC = new GridBagConstraints();
          gBC.gridx = 0;
          gBC.gridy =jbis+1;
          gBC.gridwidth =  GridBagConstraints.REMAINDER;
          gBC.weightx = 0;
          gBC.fill = GridBagConstraints.HORIZONTAL;
          gBC.insets = new Insets(5,0,5,0);
          panelsTab[j].add(new JSeparator(),gBC);

          jPanel.add(panelsTab[j] );
        }
      return jPanel;
    }
 }

/*
 * Builds the advanced search form for work items and turns what the user entered into one query
 * node. At construction the object names to search on are read from WIConstants. For each one a
 * label, a disabled text field and a search button are laid out, and the button opens a
 * SearchController dialog whose first selection fills that field. When an ENOVIA_CFGABLE_OBJECT
 * entry is configured, an extra effectivity row lets the user pick a domain and normal values once
 * a product is chosen. When the DD21_PEN_REQ level is active, from/to date fields and a lifecycle
 * status list are added. doExecuteQuery checks those fields, builds the criteria node and fills
 * xnodevector from WIModel, and doGetNumberItems then reports its size.
 */
package com.lanvebex.enovia.WorkItems.catlet.view;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.level.CATLevel;
import com.lanvebex.enovia.WorkItems.catlet.WIConstants;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WIStaticModel;
import com.lanvebex.enovia.WorkItems.catlet.util.ENOVJCalendarTextField;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.lifecycle.catlet.model.LifecycleModel;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.Search.view.SearchFilterAdapter;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.config.command.view.CfgViewNormalValues;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class WISearchFilter extends SearchFilterAdapter implements ActionListener 
{

	/**
	 * Trace channel shared by every method here; most messages are written at level 5, and the
	 * step-by-step details of getAMTime at level 4.
	 */
	private Trace   WISearchTrace = Trace.getInstance("ActionNtbk");
	
	   /**
	    * Object name whose search button was pressed last; it is set by the button listeners built
	    * in DefineAdvancedPanel and read by setSearchValues to decide which text field receives
	    * the selection.
	    */
	   private String		   queryCallfor = null;
    
	/**
	 * Shows the chosen effectivity domain and is created only when the ENOVIA_CFGABLE_OBJECT row
	 * is built; non-empty text makes doExecuteQuery run the effectivity query instead of the plain
	 * one.
	 */
	private JTextField			tfEffAP;
	private JTextField			tfAssocAP = null;
	/**
	 * Opens searchWithEff; it starts disabled, is enabled by setSearchValues once a product is
	 * picked, and is disabled again by doClearFilter.
	 */
	private CATJOvalButton		bEffQueryAP;
	private CATJOvalButton		bAssocQueryAP = null;
	
		
	private JPanel              advancedPanel = null;
	JComboBox 					searchCombo = null;
	private JPanel              _panel = null;
	private JScrollPane         _scrollPane = null;
	private String              marker = null;
	
    private WIModel   wiModel = null;
    private WIStaticModel  wiStaticModel = new WIStaticModel();
    private SearchController qryCtrl     = null;

    /**
     * Result holder reused across queries: doExecuteQuery empties and refills it, and
     * doGetNumberItems reports its size.
     */
    private Vector              xnodevector  = new Vector();
    /**
     * Must be set through setCompoundObject before a query runs, because
     * CreateAdvSearchCriteriaNode reads its derived types with no null check.
     */
    private CompoundQueryObject cqo          = null;
    
    /**
     * Product picked for the ENOVIA_CFGABLE_OBJECT entry; its UUID is written into the criteria
     * node and it is handed to searchWithEff for the effectivity dialog.
     */
    private WITreeNode          prodNode = null;
    
	/**
	 * Effectivity criteria saved by setEffSearch; getWIListForEffAdvSrc sends them with the query,
	 * and searchWithEff uses them to prefill the dialog when it reopens.
	 */
	private NormalValue 		seqNV[] = null;
	private String 				selEffDomain = "";
	
	private CfgViewNormalValues filterConfigView = null;
	private JTextField 			domainField;
	/**
	 * Created lazily by searchWithEff and kept, so the last domain selection survives between
	 * openings of the dialog; doClearFilter sets it to null so the next opening builds a fresh
	 * one.
	 */
	private JComboBox 			domainsComboBox = null;
	static String 				CONFIG_DOMAIN_LBL;
	
    private String myobjectname = null;
	private JComboBox dataList = null;
	/**
	 * These tables are keyed by the entries of objnames (revbuttons the other way round, from
	 * button to name) and are filled once by initUIComponents.
	 */
	private Hashtable textfields= new  Hashtable();
	private Hashtable labels = new Hashtable();
	private Hashtable buttons = new Hashtable();
	private Hashtable revbuttons = new Hashtable();
	/**
	 * Maps an object name that replaced its configured key to that key, whose numbered WIConstants
	 * entries list the types the button's search offers.
	 */
	private Hashtable typestable = new Hashtable();
        /**
         * Search dialog currently open, or null; actionPerformed ignores events while it is null.
         */
        private OKCancelCommandDialog queryDialog;
	/**
	 * Count and names of the searchable objects, read by initUIComponents; every loop over the
	 * form uses these two together.
	 */
	private int numobjects;
	private String objnames[];
	/**
	 * Created only when the DD21_PEN_REQ level is active; each use of these fields sits behind the
	 * same level check.
	 */
	private ENOVJCalendarTextField fromDate = null;
	private ENOVJCalendarTextField toDate = null;
	private ENOVJCalendarTextField tempDate = new ENOVJCalendarTextField();
	private Model models[] = new Model[1];
	private LifecycleModel LCModel = null;
	
	private boolean isStartedFromAContext = false;
	private String clientID = CommonSupport.getClientId();
	private String host = CommonSupport.getServerHost();
	private StartingModel startModel = new StartingModel(clientID,host );
	
	   private String 			WIclientID = CommonSupport.getClientId();
   private String WIhost = CommonSupport.getServerHost();

	public WISearchFilter()
	{
	    // The values from WIStaticModel replace the client id and host that the field initializers
	    // took from CommonSupport.
	    this.marker = wiStaticModel.getMarker();
		 this.WIhost =  wiStaticModel.getHost();
		 this.WIclientID =  wiStaticModel.getClientID();
		 this.wiModel = wiStaticModel.getWIModel();
		 _panel = new JPanel();
		 // Must run before advancedPanel is added below, because this call is what creates that
		 // panel.
		 DefineAdvancedPanel();
	    GridBagLayout        layoutEH = new GridBagLayout();
	    GridBagConstraints   ch = new GridBagConstraints();
	    _panel.setLayout(layoutEH);
	    _scrollPane = new JScrollPane(_panel);
	    _scrollPane.setPreferredSize(new Dimension(400,310));
	    _scrollPane.setBorder(new EtchedBorder());
	    //  Init the constraints

	    // Initialise
	    ch.weightx     = 1.0;
	    ch.weighty     = 1.0;

	    // Common
	    ch.gridwidth   = GridBagConstraints.REMAINDER;
	    ch.anchor      = GridBagConstraints.WEST;
	    ch.fill        = GridBagConstraints.NONE;
	    ch.gridx       = 0;
	    ch.gridy       = 0;
	    ch.gridwidth   = 3;
	    // The whole form sits in the single cell at the top left of _panel, anchored west so it
	    // does not stretch when the scroll pane widens.
	    layoutEH.setConstraints(advancedPanel,ch);
	    _panel.add(advancedPanel);

	}

	public JComponent getRep()
	{
		return _scrollPane;
	}

	public void doCleanup()
	{
		WISearchTrace.println("WISearchFilter : ++++++++++++ doCleanUp() ++++++++++++",5);
	}

	public void doClearFilter()
	{
		WISearchTrace.println("WISearchFilter : ++++++++++++ doClearFilter() ++++++++++++",5);
		int i;
		// Empty each object field and re-enable its search button, so every object can be chosen
		// again.
		for(i=0;i<numobjects;i++)
		{
		    ((JTextField)textfields.get(objnames[i])).setText("");
		    ((CATJOvalButton)buttons.get(objnames[i])).setEnabled(true);
		}	
		// The effectivity row exists only when this label was registered; its button stays
		// disabled until a new product is picked.
		if (labels.containsKey("ENOVIA_CFGABLE_OBJECT"))
		{
			tfEffAP.setText("");
			((AbstractButton)bEffQueryAP).setEnabled(false);
		}
		
		selEffDomain = "";
		
			// With the combo dropped, the next searchWithEff builds a new one, and the saved
			// normal values are forgotten.
			domainsComboBox = null;
			seqNV = null;
		
		
        // Same level guard as in DefineAdvancedPanel; outside it the date fields and status list
        // were never created.
        if(CATLevel.getInstance().isActiveLevel("DD21_PEN_REQ")) {
           toDate.clearDate();
           fromDate.clearDate();
           // Index 0 is the empty entry, which the query code treats as no status filter.
           dataList.setSelectedIndex(0);
        }
		
		// Without a product the criteria node gets no UUID and the effectivity dialog cannot be
		// reopened until one is picked again.
		prodNode = null;
		
	}

	public Vector doExecuteQuery(QueryStorage qs)
	{
		  WISearchTrace.println("WISearchFilter : ++++++++++++ doExecuteQuery() ++++++++++++",5);
      // Date and status checks run before any node is built; a rejected entry shows a message and
      // stops the query.
      if(CATLevel.getInstance().isActiveLevel("DD21_PEN_REQ")) {
         // A status chosen with neither date set is refused, and the status is reset to the empty
         // entry.
         if ((toDate.getDate() == null) && (fromDate.getDate() == null) && (!((String)dataList.getSelectedItem()).equals(""))) 
         {
            CommonSupport.sendNonAckMessage(0,EnoviaLanguage.WorkItemsRB.getString("status_nodates"));                
            dataList.setSelectedIndex(0);
            // Returns without running the query, so the vector still holds the results of the
            // previous call.
            return xnodevector;
         }
         else if (toDate.getDate() != null) {
             WISearchTrace.println("To date is not null ",5);            
            if (fromDate.getDate() == null) {
                WISearchTrace.println("To date is not null and from date is null  ",5);                      
                CommonSupport.sendNonAckMessage(0,EnoviaLanguage.WorkItemsRB.getString("fromdateempty"));                
                toDate.clearDate();
                return xnodevector;
            } else if (toDate.getDate().before(fromDate.getDate())) {
                WISearchTrace.println("To date is less than from date ",5);                      
                CommonSupport.sendNonAckMessage(0,EnoviaLanguage.WorkItemsRB.getString("fromdatelessthantodate"));                
                toDate.clearDate();
                return xnodevector;
            }
         }
      }		
		WITreeNode searchNode = CreateAdvSearchCriteriaNode("ENOVIA_AFLAction");
		XNode xnodes[]=null;
		// Cleared only after validation has passed, so a refused query leaves the old results in
		// place.
		xnodevector.removeAllElements();
		if (labels.containsKey("ENOVIA_CFGABLE_OBJECT"))
		{
			// An empty effectivity field means no domain was saved by setEffSearch, so the plain
			// query is used.
			if(tfEffAP.getText().equals(""))
			{
				xnodes = getWIListForAdvSrc(searchNode);
			}
			else
			{
				xnodes = getWIListForEffAdvSrc(searchNode);
			}
		}
		else
		{ 
			xnodes = getWIListForAdvSrc(searchNode);
		}
		// Copy the returned array into the shared vector that doGetNumberItems counts.
		for (int j = 0; j <xnodes.length; j++)
		{
			xnodevector.addElement(xnodes[j]);
		}
		return xnodevector;
	}

	public void setCurrentObject(String type)
	{
		WISearchTrace.println("WISearchFilter : The object type is "+type,5);
		myobjectname = type;
	}
	
	public void setCompoundObject(CompoundQueryObject aCQO)
	{
		WISearchTrace.println("WISearchFilter : Setting current compound query object",5);
		cqo = aCQO;
	}

	private XNode[] getWIListForAdvSrc (WITreeNode searchNode)
	{
			WISearchTrace.println("WISearchFilter : ++++++++++++ getWIListForAdvSrc() ++++++++++++",5);
			// WIModel takes an array of criteria nodes; this search always sends exactly one.
			WITreeNode queryNodes[] = new WITreeNode[1];
			queryNodes[0] = searchNode;
			return wiModel.getQueryListForAdvSrch(queryNodes);
			
	}
	private XNode[] getWIListForEffAdvSrc (WITreeNode searchNode)
	{
			WISearchTrace.println("WISearchFilter : ++++++++++++ getWIListEffForAdvSrc() ++++++++++++",5);
			WITreeNode queryNodes[] = new WITreeNode[1];
			queryNodes[0] = searchNode;
			// Sends the saved domain and normal values with the criteria; both come from the last
			// confirmed effectivity dialog.
			return wiModel.getEffQueryListForAdvSrch(queryNodes,selEffDomain,seqNV);
			
	}
	
	
	private WITreeNode CreateAdvSearchCriteriaNode(String ActionType)
	{
		WISearchTrace.println("WISearchFilter : ++++++++++++ CreateAdvSearchCriteriaNode() ++++++++++++",5);
		int j;
		// Reads the compound query object set earlier; the first derived type becomes the node
		// type when an object type has been set.
		String types[] = cqo.getDerivedTypes();
	    byte []  uuid = null;
	    byte []  ref = null;
	    String   name = "";
		
	  	// Template node of the action type with empty ids, name and attribute lists, wrapped in an
	  	// XNode so a WITreeNode can be built from it.
	  	Node[] xnodes = new Node[1];
		xnodes[0] = new Node();
		xnodes[0].Type = ActionType;
		xnodes[0].UUID = new byte[0];
		xnodes[0].Ref = new byte[0];
		xnodes[0].Name = "";
		xnodes[0].AttributeList = new ProductAttribute[0];
		xnodes[0].ContextPropertiesList = new ProductAttribute[0];
		xnodes[0].ExpandedStatus = expandedType.EXPANDED;
		
		XNode xn = new XNode (name, ActionType, xnodes);
		Node xnode = xn.Nodes[0];
		 
              WITreeNode nodetemp = new WITreeNode(xnode);
		    WITreeNode node = new WITreeNode   ("ENOVIA_AFLAction");
        // Without a current object type from setCurrentObject the base action type is searched;
        // otherwise the first derived type of the compound query object.
        if (myobjectname == null) {
            ((EnovigatorNode)node).setDerivedType("ENOVIA_AFLBaseAction");
        } else {
            ((EnovigatorNode)node).setDerivedType(types[0]);  
        }
        
        // Each template attribute is copied onto the criteria node after converting '*' wildcards
        // to '%', then added again with the '%' turned back into '*'.
        if( xnode.AttributeList != null ) 
         {
            ProductAttribute pa;
            int noAttributes = xnode.AttributeList.length;
         
            for( int i1=0; i1<noAttributes; i1++)
            {
              pa = xnode.AttributeList[i1];
              String attname = pa.Name;
              String attvalue =  this.starsToPercents (nodetemp.getStringValue(attname));
              node.addNewAttribute(attname, attvalue);
              node.addNewAttribute(attname, this.PercentsToStars(attvalue));
            }
          }
          
        WITreeNode childnode = null;
        // Must run before getqueryobject below, which maps each object name to the attribute it
        // sets on the node.
        WIConstants.initqueryobjects();
        
        String objName = "";
		for (j=0;j<numobjects ;j++ )
		{
		    // The product entry adds no text value: it contributes the UUID of the picked product,
		    // and nothing when none was picked.
		    if (objnames[j].equals("ENOVIA_CFGABLE_OBJECT"))
		    {
		       if (prodNode != null) {
                node.setUUID(((EnovigatorNode)prodNode).getUUID());
              }
		       
		    }		
		  
		    else {
			   // The typed text is trimmed and its stars turned into percents, so " AB*12 "
			   // becomes "AB%12" under the attribute named by getqueryobject.
			   String value = this.starsToPercents((((JTextField)textfields.get(objnames[j])).getText()).trim());
			   WISearchTrace.println("The value to be set is " + value,5);
			   node.setStringValue(WIConstants.getqueryobject(objnames[j]), value);
		    }
		    System.out.println("RESULT DUMP");
			node.dump();
		}	
		
      // Status and dates are added only when set; an empty status string or a missing date leaves
      // that attribute off the node.
      if(CATLevel.getInstance().isActiveLevel("DD21_PEN_REQ")) {
         if (!((String)dataList.getSelectedItem()).equals("")) {
             node.setStringValue("X_pr_status",(String)dataList.getSelectedItem());
         }
         if (fromDate.getDate() != null) {
            // Milliseconds are divided down to seconds before getAMTime; a from-date of
            // 1000000000000 ms is passed as "1000000000".
            node.setStringValue("X_pr_report_from_date",getAMTime(new Long(fromDate.getDate().getTime() / 1000).toString()));
         }
         if (toDate.getDate() != null) {
            node.setStringValue("X_pr_report_to_date",getAMTime(new Long(toDate.getDate().getTime() / 1000).toString()));
         }
      }
		node.dump();	
		WISearchTrace.println("WISearchFilter : ++++++++++++ CreateAdvSearchCriteriaNode() : end ++++++++++++",5);
		return node;
	}
	
      // Takes a time in seconds; a PM time is moved back to midnight of the same day.
      private String getAMTime (String inputTime) {
         WISearchTrace.println(" WISearchFilter:  getAMTime : input time : "+inputTime,5);                   
         // The seconds string is parsed as an int, so a value above 2147483647 makes this
         // constructor throw NumberFormatException.
         Integer inputTimeInteger = new Integer(inputTime);
         WISearchTrace.println(" WISearchFilter:  getAMTime : input time in Int: "+inputTimeInteger,4);                   
         long inputTimeInMsecs = (inputTimeInteger.longValue()) * 1000;
         WISearchTrace.println(" WISearchFilter:  getAMTime : input time in msecs: "+inputTimeInMsecs,4);                   
         Date date = new Date (inputTimeInMsecs);
         WISearchTrace.println(" WISearchFilter:  getAMTime : input time in Date: "+date,4);                   
         // Calendar.getInstance uses the default time zone, so both the AM/PM test and the
         // midnight below are judged in local time.
         Calendar calen = Calendar.getInstance();
         calen.setTime(date);

         WISearchTrace.println(" WISearchFilter:  getAMTime : input AM/PM value : "+calen.get(Calendar.AM_PM),4);                   
         // Only afternoon times change: 15:30 local becomes 00:00 of that day, while 09:00 is
         // returned as given.
         if (calen.get(Calendar.AM_PM) == Calendar.PM) {
            int y = calen.get(Calendar.YEAR);
            int mon = calen.get(Calendar.MONTH);
            int day = calen.get(Calendar.DATE);
            // clear() empties every field, milliseconds included, so set() gives exactly midnight
            // with no leftover part of the old time.
            calen.clear();
            calen.set(y,mon,day,0,0,0);
            WISearchTrace.println(" WISearchFilter:  getAMTime : after conversion AM/PM value : "+calen.get(Calendar.AM_PM),4);                   
            date = calen.getTime();
            WISearchTrace.println(" WISearchFilter:  getAMTime : input time (after conversion) in Date: "+date,4);                  
            // Back to seconds, the same unit the caller passed in.
            inputTimeInMsecs = date.getTime() / 1000;
            inputTime = String.valueOf(inputTimeInMsecs);
            WISearchTrace.println(" WISearchFilter:  getAMTime : input time (after conversion) in String: "+date,4);                  
         }
         WISearchTrace.println("  WISearchFilter:  getAMTime : return value: "+inputTime,4);                   
         return inputTime;
      }
   
   
	/**
	 * Replaces every '*' with '%'. The buffer is created only on the first match, so a string
	 * without '*' comes back as the same object; "ab*c*" becomes "ab%c%". The argument must not be
	 * null.
	 */
	private final String starsToPercents(String str) 
   {
        String   retval      = str;
        StringBuffer sbuf    = null;
        int      pos         = -1;
        // Each search starts one past the last match, so the scan moves left to right and ends
        // when indexOf returns -1.
        while ((pos=str.indexOf('*', pos+1)) != -1) 
        {
            if (sbuf == null) 
            {
                sbuf = new StringBuffer(str);
            }
            sbuf.setCharAt(pos,'%');
        }
        if (sbuf != null) 
        {
            retval = sbuf.toString();
        }
        return retval;
    }
   
	/**
	 * The reverse of starsToPercents, replacing every '%' with '*'; "ab%c" becomes "ab*c", and the
	 * same rules on copying and null apply.
	 */
	private final String PercentsToStars(String str)
   {
        String       retval  = str;
        StringBuffer sbuf    = null;
        int          pos     = -1;
        while ((pos=str.indexOf('%', pos+1)) != -1)
        {
            if (sbuf == null)
            {
                sbuf = new StringBuffer(str);
            }
            sbuf.setCharAt(pos,'*');
        }
        if (sbuf != null)
        {
            retval = sbuf.toString();
        }
        return retval;
    }
   
  /**
   *  Returns the size of the xnodevector filled by the last query.
   *  @param qs : the query storage
   *  @return the number of filtered results
   */
  public int doGetNumberItems ( QueryStorage qs )
  {
    WISearchTrace.println("WISearchFilter : ++++++++++++ doGetNumberItems() ++++++++++++",5);
    return xnodevector.size();
  }

	public void actionPerformed(ActionEvent e)
	{
		
		// Events arriving after returnQueryResult has cleared the dialog are ignored.
		if (queryDialog == null) return;
		// OK copies the selection into the form and closes the dialog; Cancel only closes it,
		// leaving queryDialog set.
		if (e.getSource().equals(queryDialog.OKButton))
		{
		   returnQueryResult();
		}
		else if (e.getSource().equals(queryDialog.cancelButton))
		{
			queryDialog.dispose();
		}
	}

	
	private void doSrchQuery(String[]types)
    {
		WISearchTrace.println(" WISearchFilter:   ++++++++++++ doSrchQuery() ++++++++++++",5);
        // A new controller is made for each search, so nothing selected in an earlier dialog
        // carries over.
        qryCtrl = new SearchController(wiModel.getClientID(), wiModel.getServerHost());

        for (int i=0;i<types.length;i++)
       {
            WISearchTrace.println("TYPE: "+"  i = "+i+types[i]);
         }
         
         // A single empty type means no restriction: all types the controller knows are offered
         // and the first is preselected.
         if (types.length == 1 && types[0].equals("")) {
            String[] availableQueryTypes = qryCtrl.getListOfTypes();
            qryCtrl.setListOfTypes(availableQueryTypes);
            qryCtrl.setCurrentObjectType(availableQueryTypes[0]);
         } else {
	        qryCtrl.setListOfTypes(types);
            qryCtrl.setCurrentObjectType(types[0]);
         }
	    ((JComponent)qryCtrl).setPreferredSize(new Dimension(700,500));

        Component child = null;
        Container parent = null;

        // Walks up the containment chain to the nearest JFrame to own the dialog; if none is
        // found, the owner stays null.
        for (child=_panel.getParent(); (child != null) && (! (child instanceof JFrame)); child=child.getParent())
           ;
        if ((child != null) && (child instanceof JFrame))
        {
           parent = (Container) child;
        }

        queryDialog = new OKCancelCommandDialog(parent, EnoviaLanguage.WorkItemsRB.getString("searchLabel"));

        queryDialog.add( "Center", qryCtrl.getGUI() );

	      // This object receives the OK and Cancel events, which actionPerformed tells apart by
	      // their source.
	      queryDialog.OKButton.addActionListener(this);
		    queryDialog.cancelButton.addActionListener(this);

        queryDialog.centerDialog();

		    queryDialog.show();
    }

	/**
	 * @param node
	 */
	public void searchWithEff(WITreeNode node)
	{
	
		WISearchTrace.println("[++++++++++  WISearchFilter:  searchWithEff ++++++++++]");
		
		// The domain list shown in the combo comes from a new ConfigModel each time the dialog
		// opens.
		ConfigModel cm1 = new ConfigModel();
		String domains[]  = cm1.getListOfDomains();
		final JDialog effDialog = new JDialog (CommonSupport.getMainFrame(),
				"Enter Effectivity Criteria for Search", true);

		// The normal-values table is bound to the UUID of the given node, which is prodNode when
		// opened from the effectivity button.
		filterConfigView =  new CfgViewNormalValues(((EnovigatorNode)node).getUUID());
		AbstractButton okButton = new CATJOvalButton(EnoviaLanguage.WorkItemsRB.getString("Ok"));
		AbstractButton cancelButton = new CATJOvalButton(EnoviaLanguage.WorkItemsRB.getString("Cancel"));
		
		// Values saved by an earlier confirmed dialog are shown again.
		if (seqNV != null) filterConfigView.fillTable(seqNV);
		if(domainsComboBox == null){ 
			domainsComboBox = new JComboBox();
			DefaultComboBoxModel domainModel = 
				new DefaultComboBoxModel(domains);
			domainsComboBox.setModel(domainModel);
		}
		
		// An empty domain means nothing was saved yet, so the combo keeps its current selection.
		if (!selEffDomain.equals("")) setDomain (selEffDomain);
		
		// Confirming saves the entries through setEffSearch before closing; cancelling discards
		// them.
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent b) {
			
				setEffSearch();
				effDialog.dispose();
			}});
		
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent b) {
				
				effDialog.dispose();
			}});
		JPanel pTop = new JPanel();
		pTop.add(new JLabel(CONFIG_DOMAIN_LBL));
		pTop.add(domainsComboBox);

		JPanel pBot = new JPanel();
		pBot.add(okButton);
		pBot.add(cancelButton);
		
		JScrollPane scpane = new JScrollPane();
		
		scpane.setViewportView(filterConfigView);
                		
		effDialog.getContentPane().add(pTop,BorderLayout.NORTH);
		effDialog.getContentPane().add(scpane, BorderLayout.CENTER);
		effDialog.getContentPane().add(pBot,BorderLayout.SOUTH);
		// Overrides the modal flag given to the constructor, so show returns at once and the
		// dialog stays open while the form remains usable.
		effDialog.setModal(false);
		effDialog.setSize(new Dimension(600, 250));
		effDialog.show();
	}
	

	
	/**
	 * @param domain
	 */
	public void setDomain(String domain) {
		// Selects the first item equal to the domain; when the last item is reached with no match,
		// index 0 is selected instead. An empty combo is left unchanged.
		int cbSize = domainsComboBox.getItemCount();
		for (int i=0; i<cbSize;i++) {
			if (domain.equals((String)domainsComboBox.getItemAt(i))) {
				domainsComboBox.setSelectedIndex(i);
				break;
			}
			if (i == cbSize - 1){
				System.out.println("Can't set "+domain+" in combo box"); 
				domainsComboBox.setSelectedIndex(0); }
		}
	}
	
	private void setEffSearch()
	{
		WISearchTrace.println("[++++++++++  WISearchFilter:  setEffSearch:  ++++++++++]",5);
		
		int selectedRow = 0;
		
		// Values are stored only when the table accepts them; otherwise the earlier criteria stay.
		if(filterConfigView != null && filterConfigView.checkValues()){
			
			filterConfigView.saveUnsaved();
			seqNV = filterConfigView.getNormalValues();
			selEffDomain = (String)domainsComboBox.getSelectedItem();			
			// Showing the domain here is what makes doExecuteQuery choose the effectivity query.
			tfEffAP.setText(selEffDomain);
		}
		
	}



     /**
      * Method returnQueryResult.
      */
	private void returnQueryResult()
	{
            WISearchTrace.println("WISearchFilter : ++++++++++++ returnQueryResult() ++++++++++++",5);
            // Wait cursors are shown while the selection is read and restored before the dialog
            // closes.
            queryDialog.setCursor (new Cursor(Cursor.WAIT_CURSOR));
            CommonSupport.showWaitingCursor ();

            // Only the first selected element is used; an empty selection gives a null node, which
            // setSearchValues ignores.
            Vector v = qryCtrl.getSelection();
            WITreeNode node = null;
            if (v.size() > 0) 
            {
		 XNode xn = (XNode) v.elementAt(0);
		 node = new WITreeNode(xn.Nodes[0]);
		 node.dump();
            }
            setSearchValues(node);
            queryDialog.setCursor (Cursor.getDefaultCursor());
            queryDialog.dispose();
            // Clearing the dialog and controller makes later events return early in
            // actionPerformed and forces a new controller on the next search.
            queryDialog = null;
            qryCtrl = null;
            CommonSupport.hideWaitingCursor ();
            WISearchTrace.println("WISearchFilter : ++++++++++++ returnQueryResult() end ++++++++++++",5);
        }

/**
 * Method setSearchValues: fills the text field of the queried object with the selected node.
 * @param CallBackNode
 */
   private void setSearchValues(WITreeNode CallBackNode) {
      WISearchTrace.println("WISearchFilter : ++++++++++++ setSearchValues() ++++++++++++",5);
   
      System.out.println("CALLBACKNODE");
      // A null node leaves every field as it was.
      if (CallBackNode == null) return;
      CallBackNode.dump();

      // The displayed text is the ID attribute, falling back to the name when the ID is empty.
      String value = ((EnovigatorNode)CallBackNode).getValue("V_ID");
      //If the V_ID is empty, the name is used
      if (value.equals("")) value = ((EnovigatorNode)CallBackNode).getValue("V_name");

      // For the product entry the product name is shown instead, and the node is kept so its UUID
      // and effectivity dialog can be used.
      if (queryCallfor.equals("ENOVIA_CFGABLE_OBJECT")) 
      {
           value = ((EnovigatorNode)CallBackNode).getValue("PRODNAME");
            this.prodNode = CallBackNode;
            ((AbstractButton)bEffQueryAP).setEnabled(true);
      } 
      ((JTextField)textfields.get(queryCallfor)).setText(value);
   }

/**
 * Method DefineAdvancedPanel.
 */
	private void DefineAdvancedPanel()
	{
		// Separate row counters for the label, field and button columns keep the three cells of
		// each object on the same row.
		int Lrow = 0;
		int Trow = 0;
		int Brow = 0;
		initUIComponents();	
		advancedPanel = new JPanel();
		GridBagLayout        layoutSp = new GridBagLayout();
		GridBagConstraints   c1 = new GridBagConstraints();

		advancedPanel.setLayout(layoutSp);
		advancedPanel.setBorder(BorderFactory.createEmptyBorder(0,10,10,10));

		// The constraints object is reused for every cell, so each cell sets all the fields it
		// relies on.
		c1.fill = GridBagConstraints.HORIZONTAL;
		c1.weightx = 0.0;
     	c1.weighty = 0.0;
		int i;
		// set up the Labels
		for(i=0; i<numobjects;i++)
		{
		    // Labels go in column 0, one row per object in objnames order.
		    c1.gridx = 0;
		    c1.gridy = Lrow++;
		    c1.weightx = 0.0;
		    c1.weighty = 0.0;
	    	c1.insets = new Insets(5,5,5,5);
			c1.anchor = GridBagConstraints.WEST;
			c1.fill = GridBagConstraints.NONE;
			c1.gridwidth = 1;
	    	layoutSp.setConstraints((JLabel)labels.get(objnames[i]), c1);
		    advancedPanel.add((JLabel)labels.get(objnames[i]) );
		    
		
		}
		// now Text Panel
		
		for (i=0;i<numobjects;i++)
		{
		    // Text fields fill columns 1 and 2 and take all the extra width.
		    c1.gridx = 1;
		    c1.gridy = Trow++;
		    c1.weightx = 1.0;
		    c1.weighty = 0.0;
	    	c1.insets = new Insets(0,0,0,0);
			c1.fill = GridBagConstraints.HORIZONTAL;
			c1.gridwidth = 2;
	    	layoutSp.setConstraints((JTextField)textfields.get(objnames[i]), c1);
		    advancedPanel.add((JTextField)textfields.get(objnames[i]) );
		    
	    		    	
		}
		//now the buttons
		for (i=0;i<numobjects;i++)
		{
		    // Buttons go in column 3, on the same row as their label and field.
		    c1.gridx = 3;
		    c1.gridy = Brow++;
		    c1.weightx = 0.0;
		    c1.weighty = 0.0;
	    	c1.insets = new Insets(5,5,5,5);
			c1.anchor = GridBagConstraints.WEST;
			c1.fill = GridBagConstraints.HORIZONTAL;
	    	layoutSp.setConstraints((CATJOvalButton)buttons.get(objnames[i]), c1);
		    ((CATJOvalButton)buttons.get(objnames[i])).addActionListener(new ActionListener() {
		    	public void actionPerformed(ActionEvent b) {
		    		// revbuttons gives the object name of the pressed button, which
		    		// setSearchValues later uses to fill the right field.
		    		queryCallfor = (String)revbuttons.get((CATJOvalButton)b.getSource());
					String queryTypes[];
					// For a substituted name, the types come from its original key:
					// "<key>.NumEntries" gives the count and "<key>.0", "<key>.1", ... the types;
					// otherwise only the object name itself is searched.
					if (typestable.containsKey(queryCallfor)) {
						String basetype = (String)typestable.get(queryCallfor);
					int numentries = Integer.parseInt(WIConstants.getString(basetype+".NumEntries"));
	            	queryTypes = new String[numentries];
					for (int z =0;z<numentries;z++)
					{
					    queryTypes[z] = WIConstants.getString(basetype+"."+z);
					
					}
	            }
					else 
					{
					  queryTypes = new String[1];
					  queryTypes[0] = queryCallfor;
					
					}
					doSrchQuery(queryTypes);
		    	}});
		    
	    	advancedPanel.add((CATJOvalButton)buttons.get(objnames[i]) );
		}
	     // The effectivity row goes below the object rows, continuing the same three counters.
	     if (labels.containsKey("ENOVIA_CFGABLE_OBJECT"))
	     {	         
	         JLabel t = new JLabel(EnoviaLanguage.WorkItemsRB.getString("effectivity"));
	         c1.gridx = 0;
	         c1.gridy = Lrow++;
	         c1.weightx = 0.0;
	         c1.weighty = 0.0;
	    	c1.insets = new Insets(5,5,5,5);
			c1.anchor = GridBagConstraints.WEST;
			c1.fill = GridBagConstraints.NONE;
			c1.gridwidth = 1;
	         layoutSp.setConstraints(t, c1);
	         advancedPanel.add(t);
	         tfEffAP = new JTextField(10);
				
	         c1.gridx = 1;
	         c1.gridy = Trow++;
	         c1.weightx = 1.0;
	    	c1.insets = new Insets(0,0,0,0);
			c1.gridwidth = 2;
	         layoutSp.setConstraints(tfEffAP, c1);
	         advancedPanel.add(tfEffAP);

	         bEffQueryAP = new CATJOvalButton(EnoviaLanguage.WorkItemsRB.getString("AdvSrchDefineButtonTitle"));
	         c1.gridx = 3;
	         c1.gridy = Brow++;
	         c1.weightx = 0.0;
	    	c1.insets = new Insets(5,5,5,5);
			c1.anchor = GridBagConstraints.WEST;
			c1.fill = GridBagConstraints.HORIZONTAL;
	         layoutSp.setConstraints(bEffQueryAP, c1);

			// Read-only and disabled at start, since both depend on a product being picked first.
			tfEffAP.setEditable(false);
			((AbstractButton)bEffQueryAP).setEnabled(false);
			((AbstractButton)bEffQueryAP).addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent b) {
					searchWithEff(prodNode);		    	
				}});

	         advancedPanel.add(bEffQueryAP);
	     }			
             
      // The report controls are placed at fixed rows 4 to 7 rather than following the three
      // counters.
      if(CATLevel.getInstance().isActiveLevel("DD21_PEN_REQ")) {
         WISearchTrace.println("WISearchView:DD21_PEN_REQ is true",5);              
         this.fromDate = new ENOVJCalendarTextField();
         this.toDate = new ENOVJCalendarTextField();
         fromDate.setDateStyle(3);
         toDate.setDateStyle(3);
         fromDate.setDateContent(0);
         toDate.setDateContent(0);
         JLabel perequest = new JLabel("Penetration Request Report");
         
         c1.gridx = 0;
         // Rows 4 to 7 hold the heading, from-date, to-date and status; the date fields sit in
         // column 2.
         c1.gridy = 4;
         c1.weightx = 0.0;
         c1.weighty = 0.0;
         c1.insets = new Insets(5,5,5,5);
         c1.anchor = GridBagConstraints.WEST;
         c1.fill = GridBagConstraints.NONE;
         c1.gridwidth = 1;
         layoutSp.setConstraints(perequest, c1);
         advancedPanel.add(perequest);
         
         JLabel fromdate = new JLabel("From Date");
         
         c1.gridx = 0;
         c1.gridy = 5;
         c1.weightx = 0.0;
         c1.weighty = 0.0;
         c1.insets = new Insets(5,5,5,5);
         c1.anchor = GridBagConstraints.WEST;
         c1.fill = GridBagConstraints.NONE;
         c1.gridwidth = 1;
         layoutSp.setConstraints(fromdate, c1);
         advancedPanel.add(fromdate);

         c1.gridx = 2;
         c1.gridy = 5;
         c1.weightx = 0.0;
         c1.weighty = 0.0;
         c1.insets = new Insets(0,0,0,0);
         c1.gridwidth = 2;
         layoutSp.setConstraints(fromDate, c1);
         advancedPanel.add(fromDate);
         
         JLabel todate = new JLabel("To Date");
         
         c1.gridx = 0;
         c1.gridy = 6;
         c1.weightx = 0.0;
         c1.weighty = 0.0;
         c1.insets = new Insets(5,5,5,5);
         c1.anchor = GridBagConstraints.WEST;
         c1.fill = GridBagConstraints.NONE;
         c1.gridwidth = 1;
         layoutSp.setConstraints(todate, c1);
         advancedPanel.add(todate);

         c1.gridx = 2;
         c1.gridy = 6;
         c1.weightx = 0.0;
         c1.weighty = 0.0;
         c1.insets = new Insets(0,0,0,0);
         c1.gridwidth = 2;
         layoutSp.setConstraints(toDate, c1);
         advancedPanel.add(toDate);            
         
         JLabel state = new JLabel("Status");
         
         c1.gridx = 0;
         c1.gridy = 7;
         c1.weightx = 0.0;
         c1.weighty = 0.0;
         c1.insets = new Insets(5,5,5,5);
         c1.anchor = GridBagConstraints.WEST;
         c1.fill = GridBagConstraints.NONE;
         c1.gridwidth = 1;
         layoutSp.setConstraints(state, c1);
         advancedPanel.add(state);

         String[] states = null;
         
         System.out.println("The Client ID  is "+this.clientID);
         System.out.println("The host ID  is "+this.host);
         System.out.println("The MarkerServer ID  is "+this.startModel.getMarkerServer());
         // The lifecycle model is built from the client id, host and marker server of a new
         // StartingModel, not from WIStaticModel.
         LCModel = new LifecycleModel(this.clientID,this.host,startModel.getMarkerServer(),isStartedFromAContext);
         
         if (LCModel == null) System.out.println("The Model is NULL");
         else System.out.println("The Model is NOT NULL");
         // The lifecycle name is read from WIConstants, and its states become the entries of the
         // status list.
         LifecycleGraph graph = LCModel.getLifecycleByNameFromServer(WIConstants.getString("Penetration_Object_Lifecycle"));
         
         if (graph == null) System.out.println("The graph is NULL");
         int numstates = graph.getStatesNum();
         // One extra slot: entry 0 is the empty string meaning no status filter, and state i is
         // stored at i+1.
         states = new String[graph.getStatesNum()+1];
         states[0] = new String("");
		for (i =0;i<graph.getStatesNum();i++)
		{
		    String temp = null;
			temp = graph.getNthState(i).getState();
			states[i+1] = temp;
			System.out.println("\n\n\nThe State name of the "+i+"th State is "+states[i+1]);
		}            
         dataList = new JComboBox(states);
         
         c1.gridx = 1;
         c1.gridy = 7;
         c1.weightx = 1.0;
         c1.weighty = 0.0;
         c1.insets = new Insets(0,0,0,0);
         c1.gridwidth = 2;
         layoutSp.setConstraints(dataList, c1);
         advancedPanel.add(dataList);            
      }     
	}
/**
 * Method initUIComponants.
 */
	private void initUIComponents()
	{
		// The count key must hold an integer; Integer.parseInt throws NumberFormatException
		// otherwise.
		numobjects = Integer.parseInt(WIConstants.getString("AdvSrchObjects.NumEntries"));
		objnames = new String[numobjects];
		String buttontitle = EnoviaLanguage.WorkItemsRB.getString("AdvSrchButtonTitle");
		for (int i=0; i<numobjects;i++)
		{
		    objnames[i] = WIConstants.getString("AdvSrchObjects."+i);
			// Any exception during the lookup is swallowed and the configured name is kept as it
			// was.
			try {
		    if (WIConstants.getString(objnames[i]+".NumEntries") != null)
		    {
		        String key = objnames[i];
		        // A name with its own ".NumEntries" entry is replaced by its first entry, and the
		        // original key is stored in typestable under that new name.
		        objnames[i] = WIConstants.getString(objnames[i]+".0");
		        typestable.put(objnames[i],key);
		    }
		    } catch (Exception e) { };
		    // Labels are looked up by position in the resource bundle, not by object name.
		    JLabel l = new JLabel(EnoviaLanguage.WorkItemsRB.getString("AdvSrchObjectsTitle."+i));
		    JTextField t = new JTextField(10);
		    // Disabled so the field is filled only through the search dialog via setSearchValues.
		    t.setEnabled(false);
		    CATJOvalButton b = new CATJOvalButton(buttontitle);
		    labels.put(objnames[i],l);
		    textfields.put(objnames[i],t);
		    buttons.put(objnames[i],b);
		    revbuttons.put(b,objnames[i]);
		}
	}	
}

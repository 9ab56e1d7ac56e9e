/*
 * Holds the choices a user makes for an exchange script (partner group, partner, exchange kind,
 * file, object, report settings, sync and launch modes) and exchanges them with a server as XNode
 * requests. Each server call builds an XNode whose first node carries named string attributes in
 * fixed slots. It sends that XNode through callExScriptMgrServer as an "ESC_ExScript_" command,
 * tests the reply with checkForError, and turns the reply's attributes into a Vector of Hashtables
 * and then a string array. Results and errors reach views only as property change events fired
 * through localPropertyChangeSupport. sendSelectedDataToServer stores selections by action code,
 * so setting the kind before the group, and the group before partners, decides what later requests
 * and saveScript send.
 */
package com.lanvebex.enovia.supplier_chain.catlet.model;

import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.command.ExecuteCommand;
import com.lanvebex.enovia.supplier_chain.catlet.event.ExScriptMgrEvent;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

/**
 * Each instance keeps its own selections; the static helpers work only on their arguments and the
 * shared trace channel.
 */
public class ExScriptMgrModel extends VpmModel
{

	/**
	 * Marker returned by launchVPMServer at construction and handed to connectServer; no other
	 * method in the class reads it.
	 */
	private String 					markerServer;
    
   	// Provide a local property change support.
    protected PropertyChangeSupport localPropertyChangeSupport;
    
    /**
     * Each selected value starts as "_NOT_ASSIGNED_" and is sent as is if never set, so the server
     * receives that text for any choice the user skipped.
     */
    private String selectedExchangeGroupID;
    private String selectedAuxEngineID;
    private String selectedExchangePartnerID;
    private String selectedExchangeKind; 
    private String selectedExchangeFileName;    
    private String selectedObjectID;
    private String selectedObjectType;
    
    /**
     * Directory sent by getFileNames; it starts as a single space and is overwritten with the Name
     * of every getFileNames reply.
     */
    private String directoryName = " ";
    /**
     * Holds "YES_LAUNCH" by default; saveScript compares it to that exact text to choose which
     * directory it sends, and action 10 replaces it.
     */
    private String AutomaticLaunch;
    /**
     * The exchange kind is kept per instance, so a new model does not reset the kind of existing
     * ones, and each model sends only the kind set through it.
     */
    private String SyncMode;
    
    /**
     * Set only through setCatlet; statusBarMsg skips when it is null, and action 12 hands it to
     * ExecuteCommand as it stands.
     */
    private SupplierChainCATlet catlet;

   
    /**
     * Last lists fetched from the server; they are null until a fetch succeeds and become null
     * again when a later fetch fails.
     */
    public String[] listOfExchangeGroupID;
    public String[] listOfExchangePartnerID;
    public String[] listOfFiles;

    private Vector listeners;
    
      /**
       * Written by checkForError when a reply has Type "S_FAIL" and read straight after by the
       * caller, so it only means something right after a failing check.
       */
      private String strErrorMsg;
      
	/**
	 * Save directory chosen through action 9; saveScript sends it only when AutomaticLaunch is not
	 * "YES_LAUNCH" and then resets it to a single space.
	 */
	private String ChoosenSaveDir = " ";
	
  /**
   * Report settings sent in slots 7 to 12 of the saveScript request; actions 14 to 17 change path,
   * ID, format and display, while level and persistency keep these defaults in this class.
   */
  private String selectedReportPath  	= "";
  private String selectedReportID  		= "";
  private String selectedReportFormat  	= "";
  private String selectedReportDisplay  = "";
  private String selectedReportLevel  	= "0";
  private String selectedReportPersistency  = "PERSISTENT";
   
   /**
    * Static trace channel shared by all instances and by the static helpers.
    */
   protected static Trace SupplierChainTrace = Trace.getInstance("SupplierChain");
   

    /**
     * Sets every selection to its default, then starts and connects the server before the listener
     * support exists, so any event fired before the last line is dropped by the null check in
     * firePropertyChange.
     */
    public ExScriptMgrModel(String name, String description)
    {
        super(name, description);

        selectedExchangeGroupID = new String("_NOT_ASSIGNED_");
        selectedAuxEngineID = new String("_NOT_ASSIGNED_");
        selectedExchangePartnerID = new String("_NOT_ASSIGNED_");
        // This assignment sets only this model's kind, because the field is per instance.
        selectedExchangeKind = new String("_NOT_ASSIGNED_");
        selectedExchangeFileName = new String("_NOT_ASSIGNED_");
        
        selectedObjectID = new String("_NOT_ASSIGNED_");
        selectedObjectType = new String("_NOT_ASSIGNED_");
        AutomaticLaunch = new String("YES_LAUNCH");
        SyncMode = new String("ASYNC_MODE");

        selectedReportDisplay = new String("Y");

    	// launchVPMServer and connectServer come from VpmModel; the boolean connectServer returns
    	// for the value 100 leads to no action, so construction goes on whether or not the
    	// connection succeeds.
    	markerServer = 		launchVPMServer();
    	if (connectServer(markerServer,100))
    	{
    	}

        // Create the local support here because it is needed in the
        // "addPropertyChangeListener", which can be called anytime.
        localPropertyChangeSupport = new PropertyChangeSupport(this);
    }


    /**
     * Fetches groups for the current exchange kind, then partners for the current group and kind,
     * and publishes both arrays in one GET_ALL_DATA_LIST event keyed by the ExScriptMgrEvent
     * constants.
     */
    public void retrieveDataFromServer()
    {
        // Groups are fetched first, but the partner request reads selectedExchangeGroupID, which
        // this call does not change, so the partners match the group already stored rather than
        // one from the new list.
        listOfExchangeGroupID = getListOfExchangeGroupIDFromServer();
        listOfExchangePartnerID = getListOfExchangePartnerIDFromServer();

        // Hashtable rejects null values, so if either fetch failed and returned null, the put
        // throws NullPointerException and no event fires.
        Hashtable allData = new Hashtable();
        allData.put(ExScriptMgrEvent.S_PARTNER_GROUP_ID, listOfExchangeGroupID);
        allData.put(ExScriptMgrEvent.S_PARTNER_ID, listOfExchangePartnerID);

        // Fire the event to send all the retrieved data to the views
        firePropertyChange(ExScriptMgrEvent.GET_ALL_DATA_LIST, null, allData);

    }
    
     /*******************************************************************
      * The following methods are for communication with the server     *
      *******************************************************************/

    //
    // Retrieves the list of exchange group IDs for the selected exchange kind.

    @SuppressWarnings("unchecked") public String[] getListOfExchangeGroupIDFromServer()
    {
        XNode theData = new XNode();
        int prodAttNumber = 1;

        // The request has one attribute, PARTNER_GROUP_EXCHANGE_TYPE in slot 0, so the slot count
        // passed to createXNode must stay at least 1 for that index to exist.
        XNode inXNode = createXNode(prodAttNumber);
        inXNode = addNameAndValueToXnode(inXNode, "PARTNER_GROUP_EXCHANGE_TYPE", selectedExchangeKind, 0);

        XNode outXNode = null;

        String[] listOfExchangeGroupID = null;
        try
        {
            Hashtable errorMsgHash = new Hashtable();
            // The reply is checked before its data is read; on "S_FAIL" the message built by
            // checkForError is fired as SHOW_ERROR_MSG_EXSCRIPT and null is returned.
            outXNode = callExScriptMgrServer(inXNode, "getPartnerGroupID");
            if (checkForError(outXNode))
            {
                errorMsgHash.put("ERROR_MSG", strErrorMsg);
                firePropertyChange("SHOW_ERROR_MSG_EXSCRIPT", null, errorMsgHash);
            }
            else
            {
                Vector theLocalVector = getDataFromXNode(outXNode);
                // Each reply node gives one Hashtable, and the PARTNER_GROUP_IDS value of each is
                // collected without duplicates; for example nodes holding G1, G2, G1 give
                // {"G1","G2"}.
                listOfExchangeGroupID = getStringFromVector(theLocalVector, "PARTNER_GROUP_IDS");
            }
        } catch(SystemException ex)
        {
            // A CORBA SystemException raised in the try block is reported like a server failure,
            // with its text prefixed by "CORBA Exception: ".
            Hashtable errorMsgHash = new Hashtable();
            errorMsgHash.put("ERROR_MSG", new String("CORBA Exception: " + ex.toString()));
            firePropertyChange("SHOW_ERROR_MSG_EXSCRIPT", null, errorMsgHash);
            System.out.println("List of Exchange PartnerGroupID Request failed.\nUnexpected exception:\n" + ex.toString());
            ex.printStackTrace();
        }
        // Null on either failure path, so callers must allow a null array.
        return listOfExchangeGroupID;

    }
    //
    // Retrieves the list of partner IDs for the selected group and exchange kind.
    @SuppressWarnings("unchecked") public String[] getListOfExchangePartnerIDFromServer()
    {
        XNode theData = new XNode();
        // Two slots: the group ID in slot 0 and the exchange kind in slot 1, both read from the
        // current selections.
        int prodAttNumber = 2;
        String[] listOfExchangePartnerID = null;

        XNode inXNode = createXNode(prodAttNumber);
        inXNode = addNameAndValueToXnode(inXNode, "PARTNER_GROUP_IDS", selectedExchangeGroupID, 0);
        inXNode = addNameAndValueToXnode(inXNode, "PARTNER_GROUP_EXCHANGE_TYPE", selectedExchangeKind, 1);

        XNode outXNode = null;

        try
        {
            Hashtable errorMsgHash = new Hashtable();
            // On "S_FAIL" the error event fires and null is returned; otherwise the PARTNER_IDS
            // values are collected without duplicates.
            outXNode = callExScriptMgrServer(inXNode, "getPartnerID");
            if (checkForError(outXNode))
            {
                errorMsgHash.put("ERROR_MSG", strErrorMsg);
                firePropertyChange("SHOW_ERROR_MSG_EXSCRIPT", null, errorMsgHash);
            }
            else
            {
                Vector theLocalVector = getDataFromXNode(outXNode);
                listOfExchangePartnerID = getStringFromVector(theLocalVector, "PARTNER_IDS");
            }
        } catch(SystemException ex)
        {
            Hashtable errorMsgHash = new Hashtable();
            errorMsgHash.put("ERROR_MSG", new String("CORBA Exception: " + ex.toString()));
            firePropertyChange("SHOW_ERROR_MSG_EXSCRIPT", null, errorMsgHash);
            System.out.println("List of Exchange PartnerID Request failed.\nUnexpected exception:\n" + ex.toString());
        }

        // Null when the server reports a failure or a SystemException is caught.
        return listOfExchangePartnerID;
    }
    //
    // Sends the collected exchange settings to the server to save the script.
    // No parameter is passed: all the needed values have already been set
    // through sendSelectedDataToServer.

    public void saveScript()
    {
    	
    	// Holds the SCRIPT_FILE values of a successful reply; only its first entry is shown in the
    	// status bar.
    	String[] SaveScriptFile = null;
        
        SupplierChainTrace.println("**** Inside saveScript() ****");
        Object theSaveScriptObject = null;
        XNode theData = new XNode();
        // Fifteen slots, filled as 0 to 14 below; adding an attribute means raising this count, or
        // addNameAndValueToXnode indexes past the array.
        int prodAttNumber = 15;
    	
        SupplierChainTrace.println("Before creating an xnode");
         
         XNode inXNode = createXNode(prodAttNumber);
    
         SupplierChainTrace.println("selectedExchangeKind : " + selectedExchangeKind);
         
         
      // Slots 0 to 5 carry group, kind, partner, file, object ID and object type in that order;
      // each holds "_NOT_ASSIGNED_" if its action code was never sent.
      inXNode = addNameAndValueToXnode(inXNode, "PARTNER_GROUP_IDS", selectedExchangeGroupID, 0);
      inXNode = addNameAndValueToXnode(inXNode, "PARTNER_GROUP_EXCHANGE_TYPE", selectedExchangeKind, 1);
      
      inXNode = addNameAndValueToXnode(inXNode, "PARTNER_IDS", selectedExchangePartnerID, 2);
      
      inXNode = addNameAndValueToXnode(inXNode, "EXCHANGE_FILE", selectedExchangeFileName, 3);
      
      inXNode = addNameAndValueToXnode(inXNode, "OBJECT_ID", selectedObjectID, 4);
      SupplierChainTrace.println("S_OBJECT_ID= "+selectedObjectID);

      inXNode = addNameAndValueToXnode(inXNode, "OBJECT_TYPE", selectedObjectType, 5);
      SupplierChainTrace.println("S_OBJECT_TYPE= "+selectedObjectType);
      
      //picking up the selected sync mode information
      inXNode = addNameAndValueToXnode(inXNode, "SYNC_MODE", SyncMode, 6);
      
      //picking up the selected report parameters
      SupplierChainTrace.println("selectedReportID = "+selectedReportID);
      SupplierChainTrace.println("selectedReportPath = "+selectedReportPath);
      SupplierChainTrace.println("selectedReportFormat = "+selectedReportFormat);
      inXNode = addNameAndValueToXnode(inXNode, "REPORT_ID", selectedReportID, 7);
      inXNode = addNameAndValueToXnode(inXNode, "REPORT_PATH", selectedReportPath, 8);
      inXNode = addNameAndValueToXnode(inXNode, "REPORT_FORMAT", selectedReportFormat, 9);
      inXNode = addNameAndValueToXnode(inXNode, "REPORT_DISPLAY", selectedReportDisplay, 10);
      inXNode = addNameAndValueToXnode(inXNode, "REPORT_LEVEL", selectedReportLevel, 11);
      inXNode = addNameAndValueToXnode(inXNode, "REPORT_PERSISTENCY", selectedReportPersistency, 12);
      
      SupplierChainTrace.println("AutomaticLaunch = "+AutomaticLaunch);
      // With automatic launch the directory slot gets a single space and ChoosenSaveDir is not
      // read; any other launch value sends ChoosenSaveDir, which is itself a single space unless
      // action 9 set it since the last save.
      if("YES_LAUNCH".equals(AutomaticLaunch))
      {
            inXNode = addNameAndValueToXnode(inXNode, "DIRECTORY_PATH", " ", 13);
      }
      else
      {
            SupplierChainTrace.println("DirectoryName is " + directoryName);
            SupplierChainTrace.println("ChoosenSaveDir : " + ChoosenSaveDir);
            inXNode = addNameAndValueToXnode(inXNode, "DIRECTORY_PATH", ChoosenSaveDir, 13);
      }
      // Slot 14 sends the same launch value that picked the content of slot 13.
      inXNode = addNameAndValueToXnode(inXNode, "LAUNCH", AutomaticLaunch, 14);
         XNode outXNode = null;
    try
         {
             Hashtable errorMsgHash = new Hashtable();

             // The name "saveScript" becomes the command "ESC_ExScript_saveScript".
             outXNode = callExScriptMgrServer(inXNode, "saveScript");
             if (checkForError(outXNode))
             {
                 errorMsgHash.put("ERROR_MSG", strErrorMsg);
                 firePropertyChange("SHOW_ERROR_MSG_EXSCRIPT", null, errorMsgHash);
             }
             else
             {
                 Vector theLocalVector = getDataFromXNode(outXNode);
                 SaveScriptFile = getStringFromVector(theLocalVector, "SCRIPT_FILE");
                 // On success the same Hashtable carries the sync and launch modes, not an error,
                 // in the SEND_SCRIPT_FILE_LOCATION event.
                 errorMsgHash.put("EXCHANGE_MODE", SyncMode);
                 errorMsgHash.put("LAUNCH_MODE", AutomaticLaunch);
                 // Reads the first SCRIPT_FILE entry, so a successful reply must hold at least one
                 // node; an empty list makes this index throw before the event fires.
                 statusBarMsg(DecMgrConstants.SaveScriptSuccessful + " : " + SaveScriptFile[0]);
                 firePropertyChange("SEND_SCRIPT_FILE_LOCATION", null, errorMsgHash);
             }
         } catch(SystemException ex)
         {
             Hashtable errorMsgHash = new Hashtable();
             errorMsgHash.put("ERROR_MSG", new String("CORBA Exception: " + ex.toString()));
             firePropertyChange("SHOW_ERROR_MSG_EXSCRIPT", null, errorMsgHash);
             System.out.println("Save Script\nUnexpected exception:\n" + ex.toString());
         }
    
     // The reset of ChoosenSaveDir below runs after success, failure or a caught SystemException
     // alike, so a chosen save directory is used for one save only.
     SupplierChainTrace.println("SaveScript completed");
     
     // Resetting the rendering path to the root value.
     ChoosenSaveDir = " ";
    }


    /**
     * Stores one user choice picked by the action code and, for codes 1 and 5, refetches the
     * dependent list and fires it; codes not listed, such as 2, 7, 8 and 11, fall to default and
     * change nothing, and selectedtype is read only by code 6.
     */
    public void sendSelectedDataToServer(int action, String selectedData, String selectedtype)
    {
        switch(action)
        {
            // partner group changed: refresh the partner list
            case 1:
                // The group is stored before the refetch because
                // getListOfExchangePartnerIDFromServer reads it from the field, together with the
                // current kind.
                selectedExchangeGroupID = selectedData;
              listOfExchangePartnerID = getListOfExchangePartnerIDFromServer();
                Hashtable allData = new Hashtable();
                // A failed refetch returns null, which Hashtable.put rejects with
                // NullPointerException, so no SEND_PARTNER_IDS event fires then.
                allData.put("PARTNER_IDS", listOfExchangePartnerID);
                firePropertyChange("SEND_PARTNER_IDS", null, allData);
                break;

           case 3:
                selectedExchangePartnerID = selectedData;
                break;
                
           case 4:
                selectedExchangeFileName = selectedData;
                break;
           // exchange kind changed: refresh the partner group list
           case 5:
            // Changing the kind refreshes only the group list; the stored group and the partner
            // list keep their earlier values until code 1 arrives.
            selectedExchangeKind = selectedData;
              listOfExchangeGroupID = getListOfExchangeGroupIDFromServer();
                Hashtable allGroups = new Hashtable();
                // The event key is "PARTNERGROUP_IDS", without the underscore of the
                // "PARTNER_GROUP_IDS" attribute used in server requests.
                allGroups.put("PARTNERGROUP_IDS", listOfExchangeGroupID);
                firePropertyChange("SEND_PARTNERGROUP_IDS", null, allGroups);
                break;
           
           // object selected: keep both its ID and its type
           case 6:
               selectedObjectID = selectedData;
               selectedObjectType = selectedtype;
               break;
          case 9:
          	// Read by saveScript only when AutomaticLaunch is not "YES_LAUNCH", and set back to a
          	// single space after each save.
          	ChoosenSaveDir = selectedData;
                break;
              
          
          case 10:
             System.out.println("LAUNCH_MODIFIED : " + selectedData);
             // saveScript compares this with "YES_LAUNCH" using equals, so any other text,
             // including a different letter case, selects the chosen save directory.
             AutomaticLaunch = selectedData;
             break;
                          
          case 13:
        	  // Sent as SYNC_MODE in slot 6 of saveScript and returned as EXCHANGE_MODE in the
        	  // success event.
        	  SyncMode = selectedData;
             break;
          
          
          case 12:
       	   SupplierChainTrace.println("ExScriptMgrModel - sendSelectedDataToServer - EXECUTE");
        	   // A new ExecuteCommand is built for every code 12 and given the catlet from
        	   // setCatlet, which is null until setCatlet has been called.
        	   ExecuteCommand command = new ExecuteCommand(catlet);
        	   command.start();
        	   SupplierChainTrace.println("Apres lancement de la commande Execute depuis ExScriptMgrModel");
           		break;
          
          case 14:
        	  SupplierChainTrace.println("sendSelectedDataToServer - REPORT_PATH_MODIFIED");
        	  // The trace prints the path held before this update, since the assignment comes
        	  // after it.
        	  SupplierChainTrace.println("selectedReportPath = "+selectedReportPath);
        	  selectedReportPath = selectedData;
        	  break;
        	  
          case 15:
        	  SupplierChainTrace.println("sendSelectedDataToServer - REPORT_ID_MODIFIED");
        	  selectedReportID = selectedData;
        	  break;

          case 16:
        	  SupplierChainTrace.println("sendSelectedDataToServer - REPORT_FORMAT_MODIFIED");
        	  selectedReportFormat = selectedData;
        	  break;
        	  
          case 17:
        	  SupplierChainTrace.println("sendSelectedDataToServer - REPORT_DISPLAY_MODIFIED");
        	  selectedReportDisplay = selectedData;
        	  break;
        	  
               default:
                break;
         }
      }
    
 /*******************************************************************
   * The following methods are for the event board                   *
   *******************************************************************/
    //
    // This method allows to forward property change to the listeners
    protected void firePropertyChange(String property, Object oldValue, Object newValue)
    {
        // Events fired before the support exists, as during construction, are dropped; every
        // caller in this class passes a null old value, so PropertyChangeSupport never suppresses
        // an event as unchanged.
        if(localPropertyChangeSupport != null)
        {

            SupplierChainTrace.println("ExScriptMgrModel - firePropertyChange : " + property);
            localPropertyChangeSupport.firePropertyChange(property, oldValue, newValue);
        }
    }

    //
    // The "Observable" interface methods:
    //
    public synchronized void addPropertyChangeListener(PropertyChangeListener l)
    {
        // Created on demand so a listener can be added whenever the field is still null.
        if(localPropertyChangeSupport == null)
            localPropertyChangeSupport = new PropertyChangeSupport(this);

        localPropertyChangeSupport.addPropertyChangeListener(l);
    }
    
    public synchronized void removePropertyChangeListener(PropertyChangeListener l)
    {
        // Removing a listener when no support exists does nothing.
        if(localPropertyChangeSupport != null)
            localPropertyChangeSupport.removePropertyChangeListener(l);
    }
    
 /*******************************************************************
 * The following methods are for XNode/Vector conversion purpose    *
 *******************************************************************/
    //
    // This method converts an XNode into a Vector of its node names.
    //
    public Vector convertXNodeToVector(XNode inXNode)
    {
        // Keeps only the Name of each node, in node order; attributes are not copied, and an XNode
        // with no nodes gives an empty Vector.
        Vector outVector = new Vector();
        int sizeOfXNode = inXNode.Nodes.length;
        String data = new String();

        for(int i=0;i<sizeOfXNode;i++)
        {
            data = inXNode.Nodes[i].Name;
            outVector.addElement(data);
        }

        return outVector;
    }

    //
    // This method builds an XNode holding one node per string of the Vector.
    //
    public XNode convertVectorToXNode(Vector inVector)
    {
        // The XNode gets fixed name and type strings, and every node gets the same fixed type
        // string, empty byte arrays, no attributes, level 0 and EXPANDED status.
        String outXNodeName = new String("XNode Name");
        String outXNodeType = new String("XNode Type");
        int sizeOfVector = inVector.size();

        Node[] localNode = new Node[sizeOfVector];

        XNode outXNode = new XNode(outXNodeName, outXNodeType, localNode);

        // These two empty arrays are shared by all the nodes built below.
        ProductAttribute[] parentAttributes = new ProductAttribute[0];
        ProductAttribute[] childrenAttributes = new ProductAttribute[0];

        String nodeType = new String("Node Type");

        for(int i=0;i<sizeOfVector;i++)
        {
            // Each element must be a String, or the cast throws ClassCastException.
            String data = (String) inVector.elementAt(i);

            outXNode.Nodes[i] = new Node(new byte[0], new byte[0], data, parentAttributes, childrenAttributes, nodeType, "", (short) 0, 0, expandedType.EXPANDED);
        }


        return outXNode;

    }

    
   /**
    * With attNumber 0 the result has an empty Nodes array, as used for the failure reply in
    * callExScriptMgrServer; otherwise it has one node with attNumber attribute slots, each holding
    * an Any from ORB.init(), ready for addNameAndValueToXnode to fill by index.
    */
   public static XNode createXNode(int attNumber)
        {
            XNode  xNode = new XNode();
                   xNode.Name = new String("");
                   xNode.Type =  new String("");
                   // A negative attNumber reaches the array creation below and throws
                   // NegativeArraySizeException.
                   if(attNumber != 0)
                   {
                           xNode.Nodes = new Node[1];
                           xNode.Nodes[0] = new Node();
                           xNode.Nodes[0].AttributeList = new ProductAttribute[attNumber];
                           xNode.Nodes[0].ContextPropertiesList = new ProductAttribute[0];
                           xNode.Nodes[0].Ref = new byte[0];
                           xNode.Nodes[0].Name = new String("");
                           xNode.Nodes[0].UUID = new byte[0];
                           xNode.Nodes[0].Type = new String("");
                           xNode.Nodes[0].Level = 0;
                           xNode.Nodes[0].ChildrenCount = 0;
                           xNode.Nodes[0].ExpandedStatus = expandedType.EXPANDED;
                  
                            // Creation of n ProductAttribute[i] of the inXNode
                            for (int i=0; i<attNumber; i++)
                            {
                                xNode.Nodes[0].AttributeList[i] = new ProductAttribute();
                                // Every slot gets its own Any from ORB.init(), so a slot that is
                                // never filled still holds a value object.
                                xNode.Nodes[0].AttributeList[i].Value = ORB.init().create_any();
                            }

                        }
                        else
                        {
                                xNode.Nodes = new Node[0];
                        }
                
            
            return xNode;
        }
        
    /**
     * Writes the name and the value converted by VpmUtilities.convertStringToAny into slot
     * theICount of the first node of the object returned by XNode.clone, and returns that object,
     * so callers reassign their variable to the result. theICount must be below the slot count
     * given to createXNode; for example after createXNode(2), index 1 is the last valid slot.
     */
    public static XNode addNameAndValueToXnode(XNode theXnode, String theAttribute,   String theValue, int theICount)
    {
        // The new XNode is replaced at once by the clone.
        XNode outXNode = new XNode();
        outXNode = (XNode)theXnode.clone();
        
        Any   theAny   = VpmUtilities.convertStringToAny(theValue);
        
        outXNode.Nodes[0].AttributeList[theICount].Name    = theAttribute;
        outXNode.Nodes[0].AttributeList[theICount].Value   = theAny;    
        return outXNode;
    }    
    
    //
    // Retrieves the list of files present in the directory
    @SuppressWarnings("unchecked") public String[] getFileNames()
    {
         XNode theData = new XNode();
        int prodAttNumber = 1; 
        
    	String[] ReturnArray = null;
        XNode inXNode = createXNode(prodAttNumber);
        SupplierChainTrace.println("The string to be added for Any is " +directoryName);
     // Sends the stored directory as IN_FILE_NAME; the first call sends a single space.
     inXNode = addNameAndValueToXnode(inXNode, "IN_FILE_NAME", directoryName, 0);
        XNode outXNode = null;
 
        try
        {
            Hashtable errorMsgHash = new Hashtable();
            outXNode = callExScriptMgrServer(inXNode, "getFileNames");
            // directoryName takes the reply's Name before the error check, so after a failure it
            // holds that Name, such as the exception text set by callExScriptMgrServer, and the
            // next call sends it.
            directoryName = outXNode.Name;
            if (checkForError(outXNode))
            {
                errorMsgHash.put("ERROR_MSG", strErrorMsg);
                firePropertyChange("SHOW_ERROR_MSG_EXSCRIPT", null, errorMsgHash);
            }
            else
            {
               // These traces read the first attribute of the first node, so a successful reply
               // must hold at least one node with one attribute.
               SupplierChainTrace.println("outXNode.Nodes[0].AttributeList[0].Name : " +outXNode.Nodes[0].AttributeList[0].Name);
               SupplierChainTrace.println("outXNode.Nodes[0].AttributeList[0].Type : " +outXNode.Nodes[0].AttributeList[0].Value);
               Vector theLocalVector = getDataFromXNode(outXNode);
               SupplierChainTrace.println("Vector size is "+theLocalVector.size());
               // FILE_NAME values come back without duplicates; the result stays null after a
               // failure.
               ReturnArray = getStringFromVector(theLocalVector, "FILE_NAME");
               for(int i=0 ;i<ReturnArray.length;i++)
               {
                SupplierChainTrace.println("ReturnArray["+i+"] is " +ReturnArray[i]);
               }
                            
            }
        } catch(SystemException ex)
        {
            Hashtable errorMsgHash = new Hashtable();
            errorMsgHash.put("ERROR_MSG", new String("CORBA Exception: " + ex.toString()));
            firePropertyChange("SHOW_ERROR_MSG_EXSCRIPT", null, errorMsgHash);
            System.out.println("List of Files Request failed.\nUnexpected exception:\n" + ex.toString());
            ex.printStackTrace();
        }
        return ReturnArray;

    }
    
    
    
    //
    // Asks the server whether the selected exchange file exists.
    //
    public boolean FileExists(String theString)
        {
         // Starts false, so both failure paths return false.
         boolean fileExists = false;
            //Define a Xnode to send to server
            XNode outXNode = new XNode();
            XNode inXNode;
            //Create an empty Xnode with 1 Attribute
            Object theFileExistsObject = null;
            int prodAttNumber = 1;
            inXNode = createXNode(prodAttNumber);
         // The request carries selectedExchangeFileName, set by action 4, and not theString.
         inXNode = addNameAndValueToXnode(inXNode, "EXCHANGE_FILE", selectedExchangeFileName, 0);
            try
            {
    
             Hashtable errorMsgHash = new Hashtable();
            outXNode = callExScriptMgrServer(inXNode, "checkFile");
            if (checkForError(outXNode))
            {
                errorMsgHash.put("ERROR_MSG", strErrorMsg);
                firePropertyChange("SHOW_ERROR_MSG_EXSCRIPT", null, errorMsgHash);
            }
            else
            {
               Vector theLocalVector = getDataFromXNode(outXNode);
               String[] returnArray = getStringFromVector(theLocalVector, "EXCHANGE_FILE");
            SupplierChainTrace.println("FileExists - returnArray[0] = " +returnArray[0]);
            // A first EXCHANGE_FILE value that is blank after trim gives true and any other value
            // gives false; for example " " returns true and "a.xml" returns false.
            if(returnArray[0].trim().compareTo("") == 0 )
            {
             SupplierChainTrace.println("FileExists - The exchange file already exists");
             fileExists = true;
            }
            else
            {
             SupplierChainTrace.println("FileExists - The exchange file is new");
             fileExists = false;
            }
           } 
            }
            catch(SystemException ex)
           {
             Hashtable errorMsgHash = new Hashtable();
             errorMsgHash.put("ERROR_MSG", new String("CORBA Exception: " + ex.toString()));
             firePropertyChange("SHOW_ERROR_MSG_EXSCRIPT", null, errorMsgHash);
             System.out.println("Check of the exchange file failed.\nUnexpected exception:\n" + ex.toString());
           }
            return fileExists;
        }
    
    
 /*******************************************************************
 * The following methods returns a string array from a vector       *
 *******************************************************************/
            public static String[] getStringFromVector(Vector inVector, String stringName)
        {
          // Create a table of the size as vector
          Hashtable hTable = null;
          // The array is sized to the Vector and filled by index, one entry per Hashtable, before
          // createUniqueStringArray shortens it.
          int inVectorSize = inVector.size(); 
          
          String[] returnStringArray = new String[inVectorSize];
          SupplierChainTrace.println("inVector.size() is " +inVector.size() );
          
          for(int i=0; i<inVector.size() ;i++)
          {
                hTable = (Hashtable)inVector.elementAt(i);
                SupplierChainTrace.println("hTable is now getting the value " + inVector.elementAt(i));
                // Each element must be a Hashtable; a missing key stores null in that entry.
                returnStringArray[i] = (String)hTable.get(stringName);
                SupplierChainTrace.println("returnStringArray[0] is " +returnStringArray[0]);
          }
             // Duplicates are removed keeping first appearance, so the result can be shorter than
             // the Vector.
             return createUniqueStringArray(returnStringArray);
        }
    
        /**
         * Narrows objectVector by every key and value pair of ht, in the Hashtable's enumeration
         * order, then collects wantedValue from what is left without duplicates. Example: rows
         * {K:A,V:1}, {K:B,V:2}, {K:A,V:1} with ht {K:A} and wantedValue V give {"1"}.
         */
        public static String[] getMoreDataFromVector(Vector objectVector, Hashtable ht, String wantedValue)
        {
        	Vector iterationVector = objectVector;
        			for(Enumeration elements = ht.keys(); elements.hasMoreElements();)
        			{
        			   String testKey   = (String)elements.nextElement();
        			   String testValue = (String)ht.get(testKey);
        			   // Each pass filters the previous result, so all pairs must match; an empty
        			   // ht leaves objectVector unfiltered.
        			   iterationVector = createSubVectorFromMainVector(iterationVector,  testKey, testValue);
        			}
        			//now all the key,value pair are checked and new vector is considered as the base vector
        			
        			//now convert this vector to string array and return
        			String[] wantedValues = getDataSetFromVector(iterationVector, wantedValue);
        			// When no row survives the filters, the empty array passes through
        			// createUniqueStringArray and an empty array is returned.
        			return createUniqueStringArray(wantedValues);
        }
        
          //This method returns the entries of inStrArray without duplicates,
          //in their order of first appearance
          public static String[] createUniqueStringArray(String[] inStrArray)
          {
                //creating vector (local vector) required to store all unique strings
                Vector vLocal = new Vector();
                int bContains;
                int iCount = 0;
                //vLocal is the vector to store the unique elements
                //inStrArray is the source string array containing entries (may or may not be unique list)
          SupplierChainTrace.println("inStrArray.length is " +inStrArray.length );
                // An empty input returns at once, which also keeps the trace below from reading
                // element 0 of an empty vector.
                if(inStrArray.length == 0)
          {
                SupplierChainTrace.println("Returning 0 length string array");
                 return new String[0];
                }
                while(iCount < inStrArray.length)
                {
                       bContains = 0;
            SupplierChainTrace.println("vLocal.size() is " +vLocal.size() );
                       for(int i=0; i<vLocal.size(); i++ )
                       {
                            // Each entry is compared by equals with every string kept so far and
                            // skipped on a match; for example {"A","B","A","C"} gives
                            // {"A","B","C"}.
                            if(inStrArray[iCount].equals((String)vLocal.elementAt(i)))
                           {
                                //element already exists. lets break out of this loop
                                bContains = 1;
                                break;
                            }
                       }
                       if(bContains == 0)
                       {
                            //Element does not exist in the vector as of now. will add on end
                            SupplierChainTrace.println("vLocal is being added the element: inStrArray[i]" + inStrArray[iCount]);
                            vLocal.addElement(inStrArray[iCount]);
                       }
                       iCount++;
                }

                  SupplierChainTrace.println("vLocal.elementAt(0) IS " + vLocal.elementAt(0));

                String strReturn[] = new String[vLocal.size()];
                for(int i=0; i<(vLocal.size()); i++)
                {
                       strReturn[i] = (String)vLocal.elementAt(i);
                }
              SupplierChainTrace.println(" strReturn[0] is " + strReturn[0]);
                  return strReturn;
          }


    /**
     * Unlike getStringFromVector, keeps duplicates and order; a Hashtable without stringName gives
     * a null entry.
     */
    public static String[] getDataSetFromVector(Vector subVector, String stringName) {
    	Vector localVector = new Vector();
        for(int i=0; i<subVector.size(); i++)
        {
                Hashtable hTable = (Hashtable)subVector.elementAt(i);
                localVector.addElement((String)hTable.get(stringName));
        }
        String[] localStringArray = new String[localVector.size()];
        for(int i=0; i<localVector.size(); i++)
        {
                localStringArray[i] = (String)localVector.elementAt(i);
        }
		return localStringArray;
	}
    

        
        /**
         * Keeps, in order, the Hashtables whose stringName value equals stringValue; every element
         * must hold stringName, or calling equals on the missing value throws
         * NullPointerException.
         */
        public static Vector createSubVectorFromMainVector(Vector inVector, String stringName, String stringValue )
        {
           Hashtable hTable = null;
           Vector localVector = new Vector();
           for(int i=0; i<inVector.size() ;i++)
           {
                hTable = (Hashtable)inVector.elementAt(i);
                if(((String)hTable.get(stringName)).equals(stringValue))
                {
                     //create a sub vector using elements of inVector
                     localVector.addElement(hTable);
                }
          }
          return localVector;
        }
                
            

        //
        // This method allows to extract a selected data string from a Vector of Hashtable
        // The Hashtable is constructed as a basic pair(attributeName, attributeValue)
        // It returns the value of stringName_b in the first Hashtable whose
        // stringName_a value equals stringValue_a.
           public static String  getDataFromVector(Vector inVector, String stringName_a, String stringValue_a, String stringName_b)
           {
                  Hashtable hTable = null;
                  for(int i=0; i<inVector.size() ;i++)
                  {
                        hTable = (Hashtable)inVector.elementAt(i);
                        // Each Hashtable checked before a match must hold stringName_a, or calling
                        // equals on the missing value throws NullPointerException.
                        if(((String)hTable.get(stringName_a)).equals(stringValue_a))
                        {
                              return (String)hTable.get(stringName_b);
                        }
                  }
              // Null when no Hashtable matches or the Vector is empty.
              return null;
           }
    
    
    //
    // This is a utility method to check if the returned XNode reports a failure.
    // In that case the error message is built into strErrorMsg and true is returned.
    //
    public boolean checkForError(XNode returnXNode)
    {
        // A reply with a null Type counts as success, and so does any Type other than "S_FAIL".
        boolean errorDetected = false;

      if (returnXNode.Type == null)
      return errorDetected;

      if(returnXNode.Type.equals("S_FAIL"))
   {
        // The message is the reply Name followed by the names of all nodes except the last, each
        // on its own line; Name "Save failed" with nodes N1, N2, N3 gives "Save failed\nN1\nN2\n".
        // A failure reply from callExScriptMgrServer has no nodes, so the message is the exception
        // text and a newline.
        strErrorMsg = "";
        strErrorMsg += returnXNode.Name+"\n";
        int cpt = returnXNode.Nodes.length;
        for(int i = 0; i < cpt-1;i++){
          strErrorMsg += returnXNode.Nodes[i].Name+"\n";
        }
            errorDetected = true;
        }
        return errorDetected;
    }
    
    
    /**
     * Builds one Hashtable per node of the XNode, mapping each attribute Name to its value
     * converted by VpmUtilities.convertAnyToString, and returns them in node order.
     */
    public static Vector getDataFromXNode (XNode theXNodeToProcess)
     {
        //Define an empty Vector
        Vector returnSVector = null;

        //Define an empty Hashtable
        Hashtable hTable = null;

        // This array will contains all the ProductAttribute of the given XNode
        ProductAttribute [] theProdAttributes = null;

        // Any Exception inside, such as Hashtable rejecting a null name or value, is printed and
        // turned into a null result, which callers then pass to getStringFromVector.
        try
        {
           //Creating the temporary vector
           returnSVector = new Vector();
    
           //Loop to run for each node to store the attribute info in Hash table
           for (int i=0; i<theXNodeToProcess.Nodes.length; i++)
              {
                 theProdAttributes = theXNodeToProcess.Nodes[i].AttributeList;
    
              //Creating a new Hash Table
              hTable = new Hashtable();
    
                 // Load the Hashtable with the name and value of each ProductAttribute
                 for (int j = 0; j<theProdAttributes.length; j++)
                    hTable.put(theProdAttributes[j].Name, VpmUtilities.convertAnyToString(theProdAttributes[j].Value) );

                 // Adding to the Vector
                 returnSVector.addElement(hTable);
              }

           return returnSVector;
        }
        catch(Exception e)
        {
          System.out.println("Error in getting Data from XNode");
          System.out.println("Exception: " + e.toString());
          return null;
        }

     }
    
  /*******************************************************************
   * The following private methods                                  *
   *******************************************************************/


        /*******************************************************************
             * This method allows to display a feedback in the StatusBar field.*
             *******************************************************************/
       private void statusBarMsg(String iMessage)
        {
        // Exceptions, including a ClassCastException when the catlet is not a ToolbarContainer,
        // are printed and not passed on, so a failed status message does not stop the caller.
        try
        {
        if(catlet != null)
        ((ToolbarContainer) catlet).displayStatusBarMessage(iMessage);
        }
        catch(Exception e)
        {
                System.out.println("An exception has occured: " + e.toString());
        }
        }

  /**
   * Until this is called, status messages are skipped and action 12 passes null to ExecuteCommand.
   */
  public void setCatlet(SupplierChainCATlet catlet)
    {
        this.catlet = catlet;
    }


    /**
     * Runs the server operation as the command "ESC_ExScript_" plus methodName, e.g.
     * "getFileNames" becomes "ESC_ExScript_getFileNames", and returns its "outXNode" result; a
     * null or empty methodName returns null without a call.
     */
    private XNode callExScriptMgrServer(XNode inXNode, String methodName)
    {
        XNode returnXNode = null;

        if(methodName == null || methodName.length() <= 0)
            return returnXNode;

        try
        {
            ENOVAppCommandFactory commandFactory = new ENOVAppCommandFactory();

            // 1st - Create the command.
            ENOVIAppCommand myCmd = commandFactory.createCommand("ESC_ExScript_"+ methodName );

            // The request goes in under "inXNode"; since "outXNode" is read whatever execute
            // returns, a failing command is detected only from the reply's own Type by
            // checkForError.
            myCmd.setXNodeParameter("inXNode",inXNode);

            // Launch the command; the result XNode is read in both cases.
            if (! myCmd.execute()) {

                // Get the XNode result.
                returnXNode = myCmd.getXNodeResult("outXNode");

            }
            else
            {
                // Get the XNode result.
                returnXNode = myCmd.getXNodeResult("outXNode");
            }

        }
        catch (Exception e)
        {
            // Any exception or error is printed and a failure reply is returned.
            e.printStackTrace();
            // The failure reply has no nodes, Type "S_FAIL" and the exception text as Name, which
            // checkForError turns into the error message, so callers handle exceptions the same
            // way as server failures.
            returnXNode = createXNode(0);
            returnXNode.Type = "S_FAIL";
            returnXNode.Name = e.toString();
        }
        catch (Throwable th)
        {
            // Errors and other Throwables are turned into the same failure reply.
            th.printStackTrace();
            returnXNode = createXNode(0);
            returnXNode.Type = "S_FAIL";
            returnXNode.Name = th.toString();
        }

        return returnXNode;
    }
}

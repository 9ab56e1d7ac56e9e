/*
 * Lists documents found by a document model search as rows of a read-only Swing table, and runs
 * extract, checkout, metadata update and check-in against the server and the vault for a chosen
 * row. findDocuments sends each search result through fillTableModel and fillRow, which fill six
 * visible columns and keep the revision Node, master Node and result XNode in three trailing
 * columns that the row-based methods read back. The shared TechpubFile is loaded from the selected
 * row and handed to the catlet. extractDoc builds its dialog fields before reading them.
 * validateDocumentCheckOut reads the mInfo that checkoutDoc has just set. updateDocument needs
 * masterNode_ from an earlier successful getCachedMasterAttrSet.
 */
package com.lanvebex.enovia.docdir.odma.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.CheckInInformation;
import com.lanvebex.enovia.docdir.catlet.model.CheckOutInformation;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModelServerException;
import com.lanvebex.enovia.docdir.catlet.model.RevisionInformation;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.vault.EnovVault;
import com.lanvebex.enovia.docdir.vault.EnovVaultException;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.GridLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.SimpleAttributeSet;

import org.omg.CORBA.Any;

public class ODMASubModel extends DefaultTableModel
{
	private Object xnode[];
	/**
	 * One nine-cell buffer reused by every fillRow call; DefaultTableModel.addRow copies the array
	 * into a new Vector, so reusing it does not alias rows.
	 */
	private Object rowData[] = new Object[9];
	protected String markerServer;
	private boolean isStartedFromAContext;
	private EventListenerList listenerList = new EventListenerList();
	private DocumentNode rootNode_;
	DocumentCATlet theCatlet;
	private CheckOutInformation mInfo = null;
	private DocumentNode iterNode;
	private DocumentNode vaultItem; //This is not set/used
	public static DocumentNode checkedOutRevNode_ = null;
	private Node nodeSeq_[];
	public Vector coutList = new Vector();
	private TechpubFile selectedFile;
	private Node masterNode_ = null; //this is set in getCachedMasterAttrSet
	private static final String yesLabel = EnoviaLanguage.getDocMessage("CmdYES");
	private static final String noLabel = EnoviaLanguage.getDocMessage("CmdNO");
	private static final String okLabel = EnoviaLanguage.getDocMessage("CmdOK");
	private static final String cancelLabel = EnoviaLanguage.getDocMessage("CmdCancel");

	/**
	 * Selection codes from the Yes/No/Cancel prompt are 0, 1 and 2; checkOutState keeps the last
	 * one chosen in validateDocumentCheckOut.
	 */
	private final int YesSelection = 0;
	private int checkOutState = YesSelection;
	/**
	 * Searches by master V_ID, keeps the first result, and needs both a master and a revision node
	 * in it, else returns null; ver is only checked for null. It merges master and revision
	 * attributes, then asks for the preferred iteration and overlays the attributes of its
	 * iteration, format and file nodes.
	 */
	public SimpleAttributeSet getCachedMasterAttrSet(String refId, String ver) {

			DocumentNode masterNode= null;
			DocumentNode revisionNode = null;
			Node documentNode = null;
			Node revisionDocNode = null;
		if(refId == null || ver == null) {
			return null;
		}
				// Query template: only V_ID carries a value; the other searchable attributes are
				// blank.
				DocumentNode tnode = new DocumentNode(new XNode(), new EnovigatorNode("ENOVIA_VPMTPDocumentMaster").getNode(),
					 "", "");
		   tnode.setStringValue("V_ID",refId );
			tnode.setStringValue("V_name","");
			tnode.setStringValue("V_description","");
			tnode.setStringValue("V_keywords","");
			tnode.setStringValue("V_user","");
		  XNode xnode;
		  XNode xnode1 = null;
		  Node docNode;
		   xnode = new XNode(tnode.getNode().Name, "CATIEnovDocManager", new Node[] {
			tnode.getNode()
		  });

			   XNode aXNodes[] = theCatlet.getDocumentModel().findDocuments(xnode);
			   if(aXNodes.length == 0){
				   return null;
			   }
			// Only the first match is used even if the search returns several.
			xnode1 = aXNodes[0];
			Node aNodes[] = xnode1.Nodes;



			// If a type occurs more than once, the last node of that type wins.
			for(int i = 0; i < aNodes.length; i++){
				docNode = aNodes[i];
					if(docNode.Type.equals("ENOVIA_VPMTPDocumentMaster")){
						documentNode  = docNode;
						masterNode = new DocumentNode(new XNode(), documentNode, "", "");
					}else if(docNode.Type.equals("ENOVIA_VPMDocumentRevision")){
						revisionDocNode = docNode;
						revisionNode = new DocumentNode(new XNode(), revisionDocNode, "", "");
					}
			}
			if(masterNode == null || revisionNode == null){
				return null;
			}
			// Kept for updateDocument, which copies this node's UUID into its update request.
			masterNode_ = masterNode.getNode();

			SimpleAttributeSet attrSet = createMasterAttributeSet(masterNode.getNode());
			SimpleAttributeSet docPropAttrSet =
				createRevisionAttributeSet(attrSet, revisionNode.getNode());

			XNode[] xNodes = {xnode1};
			 // getPreferred returns the iteration to show; a null, empty or node-less reply ends
			 // the lookup with null.
			 xNodes = theCatlet.getDocumentModel().makeServerCall(xNodes,"getPreferred","ENOVIA_VPMDocumentIteration",true);
			 if(xNodes == null){
			   return null;
			 }
			 if(xNodes.length == 0){
			   return null;
			 }
			 if(xNodes[0].Nodes.length == 0){
				return null;
			 }
			 xnode = xNodes[0];
			 if (xnode == null)
			 {
					DocumentCATlet.trace.println("XNode is  null");
					return null;
			 }
			 if(xnode.Nodes.length == 0){
				 return null;
			 }

			 DocumentNode docnode  = null;
			 Node subNodes[] = xnode.Nodes;
			 // Each iteration, format or file node is laid over the running set in array order, so
			 // a later node replaces earlier values of the same attribute name.
			 for(int i = 0; i < subNodes.length; i++){
				 docNode = subNodes[i];

					if(docNode.Type.equals("ENOVIA_VPMDocumentIteration")){
						docnode = new DocumentNode(new XNode(), docNode, "", "");
						docPropAttrSet = createRevisionAttributeSet(docPropAttrSet, docNode);
					}else if(docNode.Type.equals("ENOVIA_VPMDocumentIterationFormat")){
						docnode = new DocumentNode(new XNode(), docNode, "", "");
						docPropAttrSet = createRevisionAttributeSet(docPropAttrSet, docNode);
					} else if (docNode.Type.equals("ENOVIA_VPMDocFile")){
					  docnode  = new DocumentNode(new XNode(), docNode,"","");
					  docPropAttrSet = createRevisionAttributeSet(docPropAttrSet, docNode);
					}
		  }
		  if (docPropAttrSet == null)
					DocumentCATlet.trace.println("Unable to obtain properties");

		return(docPropAttrSet);

	}
  /**
   * Nine headers in the same order as masterAttrNames; the three blank ones head the columns that
   * hold node objects.
   */
  public static final String[] masterColumnNames = {
    EnoviaLanguage.DocumentDirectorRB.getString("DocNumberLabel"),
    EnoviaLanguage.DocumentDirectorRB.getString("DocNameLabel"),
    EnoviaLanguage.DocumentDirectorRB.getString("RevisionLabel"),
    EnoviaLanguage.DocumentDirectorRB.getString("DocOwnerLabel"),
    EnoviaLanguage.DocumentDirectorRB.getString("DocOrganizationLabel"),
    EnoviaLanguage.DocumentDirectorRB.getString("RevIsChkdInLabel"),
    "" ,
		"",
		""
  };

  /**
   * Attribute read for each column by fillRow; entries 6 to 8 are overwritten there by node
   * objects, so only index 5 really shows V_IsCheckedIn.
   */
  public static final String[] masterAttrNames = {
    "V_ID",
    "V_name",
    "V_version",
    "V_user",
    "V_organization",
    "V_IsCheckedIn",
    "V_IsCheckedIn",
    "V_IsCheckedIn",
    "V_IsCheckedIn"
    };

  /**
   * Widths follow the same nine-column order, with the node columns kept tiny.
   */
  public static final int masterColumnWidths[] = { 100,  100,  50,  50,  50,   10,  1,  1,  1};

  public static final int maxColumns = 9;

	/**
	 * Column positions used by the row readers; they must match the order written in fillRow.
	 */
	public static int docIdIndex =0;
	public static int revNumIndex =2;
	public static int statusIndex =5;
	public static int revNodeIndex =6;
	public static int masterNodeIndex =7;
	public static int xNodeIndex =8;
	static String ConnectOptionNames[];
    /**
     * Option 0 is OK, which extractDoc treats as the only acceptance.
     */
    static
	{
      ConnectOptionNames = (new String[]{
        EnoviaLanguage.DocumentDirectorRB.getString("CmdOK"),
        EnoviaLanguage.DocumentDirectorRB.getString("CmdCancel")
      });
    }
    static String ConnectTitle;
    static
	{
		ConnectTitle = EnoviaLanguage.DocumentDirectorRB.getString("extractDocumentCommand");
	}
	/**
	 * Built fresh by createExtractDialog and read by extractDoc after the user confirms.
	 */
	JPanel connectionPanel;
	JLabel FileLabel;
	JLabel DirectoryLabel;
	JTextField FileField;
	JTextField DirectoryField;
	/**
	 * A single TechpubFile reused for every selection and updated in place before being passed to
	 * the catlet.
	 */
	TechpubFile techpub =null;

	/**
	 * Adds the nine columns at once so that every later addRow fits the fixed layout.
	 */
	public ODMASubModel(DocumentCATlet catlet)
	{
		theCatlet = catlet;
		techpub = new TechpubFile("", "", "", "", "", "", null,null,"","");

		for(int i=0; i < maxColumns ;i++) {
			addColumn(masterColumnNames[i]);
		}
	}

	/**
	 * Appends one row per result that has both a master and a revision; existing rows are kept, so
	 * repeated searches add to the table. On an exception the stack trace is printed and rows
	 * added before it remain.
	 */
	public void findDocuments(XNode xnode) {
	  try {
		XNode aXNodes[] = theCatlet.getDocumentModel().findDocuments(xnode);
		for(int i = 0; i < aXNodes.length; i++) {
		  XNode tXnode = aXNodes[i];
		  Node aNodes[] = tXnode.Nodes;
		  fillTableModel(tXnode);
		}
	  }
	  catch (Exception exception) {
		exception.printStackTrace();
	  }
	}

	/**
	 * Copies every attribute name with its raw CORBA Any value; a null node gives null rather than
	 * an empty set.
	 */
	public SimpleAttributeSet createMasterAttributeSet(Node node)
	{
		SimpleAttributeSet attributeset = new SimpleAttributeSet();
		if(node == null) {
			return(null);
		}
		for(int i = 0; i < node.AttributeList.length; i++)
			attributeset.addAttribute (new String(node.AttributeList[i].Name), node.AttributeList[i].Value);
		return(attributeset);
	}

	/**
	 * Rebuilds the master attribute set from the hidden master column and converts the requested
	 * Any to a trimmed string.
	 */
	private String getMasterAttributeValue(int row, String attrName)
	{
		Node mastN = (Node)getValueAt (row, masterNodeIndex);
		SimpleAttributeSet mastAttr = null;
	 	Any any = null;
		//Get this information from the tablemodel
		mastAttr = createMasterAttributeSet(mastN);
		any = (Any)mastAttr.getAttribute(attrName);
		String strResult = VpmUtilities.convertAnyToString(any);
		return(strResult.trim());
	}

  /**
   * Linear scan of column 0; the first row whose id matches wins, and null means no row matched.
   */
  public Node getRevisionNodeFromDocId(String docId)
  {
		Node revnode = null;

		for(int i = 0; i < getRowCount(); i++) {
			String thisId = (String)getValueAt(i,docIdIndex);
			if(thisId.equals(docId)) {
				revnode=getRevisionNode(i);
				return (revnode);
			}
		}
	return null;
  }

	public Node getMasterNodeFromDocId(String docId) {
		for(int i = 0; i < getRowCount(); i++) {
			String thisId = (String)getValueAt(i,docIdIndex);
			if(thisId.equals(docId)) {
				return (getMasterNode(i));
			}
		}
		return null;
	}

	/**
	 * Master attributes overlaid by revision attributes; an unknown docId gives a null master set,
	 * so the result is null too.
	 */
	public SimpleAttributeSet getAttSetFromDocId(String docId) {
		SimpleAttributeSet MnodeAttrSet= null;
		SimpleAttributeSet docPropAttrSet= null;
		Node revNode = null;
		Node masterDoc = null;

		masterDoc = getMasterNodeFromDocId(docId);
		revNode = getRevisionNodeFromDocId(docId);
		MnodeAttrSet = createMasterAttributeSet(masterDoc);
		return createRevisionAttributeSet(MnodeAttrSet, revNode);
	}

  /**
   * Returns a copy of attrset with the revision attributes added, except V_user and
   * V_organization, so the master's owner and organization survive. V_name and V_description are
   * renamed so they sit beside the master values: master V_name "Spec" and revision V_name
   * "Spec-A" give V_name "Spec" and ITER_NAME "Spec-A". Other same-named attributes are replaced
   * by the revision value. Returns null if either input is null.
   */
  public SimpleAttributeSet createRevisionAttributeSet(SimpleAttributeSet attrset, Node docnode)
  {
		if(docnode == null || attrset==null) return(null);
		SimpleAttributeSet docattrset = new SimpleAttributeSet(attrset.copyAttributes ());
		String name="";
		 {

		 for(int i = 0; i < docnode.AttributeList.length; i++)
		 {
			name = new String(docnode.AttributeList[i].Name);
			// do not use master doc attr for user and organization
			if (!name.equals("V_user") && !name.equals("V_organization"))
			{
				// map attribute names from rep node names to iteration node names.
				if (name.equals("V_name"))
					name = "ITER_NAME";
				else if (name.equals("V_description"))
				{
					name = "REV_DESC";
				}
				docattrset.addAttribute (name, docnode.AttributeList[i].Value);
			}
		 }
		}
		return(docattrset);

  }

  /**
   * Returns true only when a row was added, that is when the result held both a master and a
   * revision node; with duplicates the last node of each type is used.
   */
  private boolean fillTableModel(XNode xnode)
  {
    boolean stat = false;
    Node  masterNode =null;
 	DocumentNode revisionNode = null;

   Node Nodes[] = xnode.Nodes;
   //for each node in this xnode ...
   // if the node is master, create a masterdoc
   // if the node is a revision, create one
   // if you have master and revision, put them in list
   SimpleAttributeSet dmAttrSet = null;
    for (int j = 0; j < Nodes.length; j++)
    {
		Node innerNode = Nodes[j];
			if(innerNode.Type.equals("ENOVIA_VPMTPDocumentMaster")){
				dmAttrSet = createMasterAttributeSet(innerNode);
				masterNode  = innerNode;
			 }else if(innerNode.Type.equals("ENOVIA_VPMDocumentRevision")){
				revisionNode = new DocumentNode(new XNode(), innerNode, "", "");
			 }
    }

	if(masterNode != null && revisionNode != null) {
      SimpleAttributeSet docPropAttrSet = null;
      docPropAttrSet = createRevisionAttributeSet(dmAttrSet, revisionNode.getNode());
      fillRow(docPropAttrSet, revisionNode.getNode(), masterNode,xnode);
    stat = true;
    }
    return stat;
  }

  /**
   * Each visible cell takes the master's value and falls back to the revision's when it is null or
   * empty; if the master's V_version is empty and the revision's is "B", column 2 shows "B". The
   * three trailing cells then get the node objects.
   */
  private void fillRow(SimpleAttributeSet attrSet, Node revNode, Node masterNode, XNode xnode)
  {
    String strValue = null;
    Boolean checkedOutByMe = new Boolean(false);
	DocumentNode masterDocNode = new DocumentNode(xnode, masterNode, "", "");
	DocumentNode revDocNode = new DocumentNode(xnode, revNode, "", "");

    // get data from DD object
    for(int i=0; i < maxColumns; i++)
    {
	  strValue= masterDocNode.getStringValue(masterAttrNames[i]);
	  if(strValue == null || strValue.length() == 0) {
		strValue= revDocNode.getStringValue(masterAttrNames[i]);
 	  }
      rowData[i] = strValue;
    }
    rowData[revNodeIndex] = revNode;
    rowData[masterNodeIndex] = masterNode;
    rowData[xNodeIndex] =  xnode;
    addRow(rowData);
  }

  /**
   * Loads the row's master node into the shared techpub and publishes it to the catlet; always
   * returns true.
   */
  private boolean SetTechpubNode(int row)
  {


	Node masterNode = (Node)getValueAt(row, masterNodeIndex);
	techpub.setTechpubFile(masterNode);
	theCatlet.SetSelectedFile(techpub);
	return(true);
  }

  private Node getRevisionNode(int row)
  {
    return (Node)getValueAt(row, revNodeIndex);
  }

  private Node getMasterNode(int row)
  {
    return (Node)getValueAt(row, masterNodeIndex);
  }

  private XNode getXNode(int row)
  {
    return (XNode)getValueAt(row, xNodeIndex);
  }

  public boolean extractDoc(int row)
  {
  	// The dialog fields must exist before the option dialog below reads them; the file name
  	// defaults to the master's V_name.
  	createExtractDialog(row);
  	SetTechpubNode(row);  //Send name,description for master doc
	   	DocumentNode fileNode = null;
	   	DocumentNode formatNode = null;
      // get document selected
    XNode xnode = getXNode(row);
		for(int i = 0; i < xnode.Nodes.length; i++) {
			if(xnode.Nodes[i].Type.equals("ENOVIA_VPMDocFile")) {
				fileNode = new DocumentNode(xnode, xnode.Nodes[i], "", "");
			}else if(xnode.Nodes[i].Type.equals("ENOVIA_VPMDocumentIterationFormat")) {
				formatNode = new DocumentNode(xnode, xnode.Nodes[i], "", "");
			}
		}
	// Without a file node in the row's result, sendTo "Local Machine" runs first and the file and
	// format nodes are taken from the preferred iteration instead.
	if(fileNode == null) {  //Send to local machine if no file node
			XNode aXNodes[] = {xnode};
          XNode xnode1 = null;
			if (theCatlet.getDocumentModel().makeServerCall (aXNodes, "sendTo", "Local Machine", true) == null) {
			return (false);
			}
			xnode1 = theCatlet.getDocumentModel().makeServerCall(aXNodes,"getPreferred","ENOVIA_VPMDocumentIteration",true)[0];
			if (xnode1 == null) {
			return (false);
			}
			for(int i = 0; i < xnode1.Nodes.length; i++) {
				if(xnode1.Nodes[i].Type.equals("ENOVIA_VPMDocFile")) {
					fileNode = new DocumentNode(xnode1, xnode1.Nodes[i], "", "");
				}else if(xnode1.Nodes[i].Type.equals("ENOVIA_VPMDocumentIterationFormat")) {
					formatNode = new DocumentNode(xnode1, xnode1.Nodes[i], "", "");
				}
			}
		}
		// The format node is required because it holds the control code checked next.
		if(formatNode == null) {
				return(false);
		}

		String cntrl_code = formatNode.getStringValue("V_control_code");
		// Control code "2" stops the extraction with a message instead of copying.
		if(cntrl_code.equals("2")) {
			 CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("extractTag"), "", 0);
			 return(false);
		}

 		// Any result other than 0, the OK option, abandons the extraction.
 		if (CATJOvalButtonPane.showOptionDialog(null, connectionPanel, ConnectTitle, -1,
                            2, null, ConnectOptionNames, ConnectOptionNames[0]) != 0) {
    	return false;
      }
	try {
    	String Directory = DirectoryField.getText();
        String Filename = FileField.getText();
    	// Directory and file name are joined with a backslash separator.
    	String fullFilePath = Directory + "\\" + Filename;

  		techpub.setLocation(Directory);
    	techpub.setFilename(Filename);
        theCatlet.SetSelectedFile(techpub);
		ENOVIVaultDocument vaultDoc=null;
		byte vaultOctets[] = null;
		// The file node's V_VaultDoc octets are bound to a vault document and copied to the chosen
		// path; vault errors are printed and the method still returns true.
		vaultOctets = theCatlet.getDocumentModel().getOctetSeqValue (fileNode.getNode(), "V_VaultDoc");
		vaultDoc = VpmModel.getVaultSession().bindDocument(vaultOctets);
 		if(vaultDoc != null) {
			vaultDoc.openRead();
			vaultDoc.copyToLocalFile(fullFilePath, false);
			vaultDoc.close();
		}
	}
	catch(ENOVIVaultError e) {
		e.printStackTrace();
	}
	// The revision number is set on techpub after the copy attempt.
	String revNum = (String)getValueAt(row, revNumIndex);
	if(techpub != null) {
		techpub.setRevNum(revNum);
	}
    return true;
  }

  /**
   * Gets the preferred iteration, runs "preCheckOut", and for system-controlled documents copies
   * the vault file to the original directory and file name. ODMAcheckOut runs in the finally
   * block, so it is called even when the copy fails; in that case the result is 0 rather than 1.
   * It is not called when the validation step declines the checkout.
   */
  public boolean checkoutDoc(int row)
  {
		SetTechpubNode(row);

		// get document selected
		XNode aXNodes[] = {getXNode(row)};
          XNode xnodes[] = theCatlet.getDocumentModel().makeServerCall(aXNodes,"getPreferred","ENOVIA_VPMDocumentIteration",true);
		if (xnodes == null || xnodes.length == 0) {
			return false;
		}
		// preCheckOut runs on the preferred iteration; its first result feeds CheckOutInformation.
		xnodes = theCatlet.getDocumentModel().makeServerCall (xnodes, "preCheckOut", "preCheckOut", true);
		if (xnodes == null || xnodes.length == 0)
			return(false);
		if (xnodes[0].Nodes.length == 0)
			return(false);

		XNode xnode1 = xnodes[0];
  		if (xnode1 == null) {
			DocumentCATlet.trace.println("XNode is  null");
  			return(false);
		}

 	 	if(xnode1.Nodes.length == 0) {
			return(false);
		}
		try {
			// If the constructor throws, mInfo stays null and the null check below stops the
			// checkout.
			mInfo = null;
			mInfo = new CheckOutInformation (xnode1);
		} catch (DocumentModelServerException docModelServerException) {
			docModelServerException.printStackTrace();
		}
		if (mInfo == null)
			return(false);

DocumentCATlet.trace.println("mInfo.getOriginalDirectory()="+((RevisionInformation)mInfo).getOriginalDirectory ());
DocumentCATlet.trace.println("mInfo.getOriginalDirectory()="+((RevisionInformation)mInfo).getOriginalFilename ());

		((RevisionInformation)mInfo).setDirectory (((RevisionInformation)mInfo).getOriginalDirectory ());
		((RevisionInformation)mInfo).setFilename (((RevisionInformation)mInfo).getOriginalFilename ());

		String Filename = ((RevisionInformation)mInfo).getDirectory() + "\\" + ((RevisionInformation)mInfo).getFilename();

		//Fill Techpub
		techpub.setLocation(((RevisionInformation)mInfo).getDirectory());
		techpub.setFilename(((RevisionInformation)mInfo).getFilename());
 DocumentCATlet.trace.println("mInfo.getDirectory()="+((RevisionInformation)mInfo).getDirectory());
 DocumentCATlet.trace.println("mInfo.getFilename()="+((RevisionInformation)mInfo).getFilename());
		ENOVIVaultDocument vaultDoc=null;
		boolean declined = false;
		try {
				((RevisionInformation)mInfo).setResult (1);
			if(!((RevisionInformation)mInfo).isUserControlled()) {
DocumentCATlet.trace.println("System controlled doc");
				byte vaultOctets[] = null;
				vaultOctets = theCatlet.getDocumentModel().getOctetSeqValue (((EnovigatorNode)((RevisionInformation)mInfo).getFileNode()).getNode(), "V_VaultDoc");
				vaultDoc = VpmModel.getVaultSession().bindDocument(vaultOctets);
				// Validation runs after the vault document is bound but before any copy; the
				// declined flag keeps the finally block from calling ODMAcheckOut even though
				// return is reached inside the try.
				if (!validateDocumentCheckOut())
				{
					declined = true;
					return (false);
				}
				try {
					if(vaultDoc != null) {
						File file = new File (((RevisionInformation)mInfo).getDirectory(), ((RevisionInformation)mInfo).getFilename());
						vaultDoc.openRead();
						vaultDoc.copyToLocalFile(file.getAbsolutePath(), false);
						vaultDoc.close();
					}
				} catch (Exception vException) {
					((RevisionInformation)mInfo).setResult (0);
					CommonSupport.sendNonAckMessage(1,vException.getMessage());
					if (vaultDoc != null) {
						vaultDoc.close();
					}
				}

			} else {
DocumentCATlet.trace.println("User controlled doc");
			}
		} catch (ENOVIVaultError vaultError) {
				((RevisionInformation)mInfo).setResult (0);
				CommonSupport.sendNonAckMessage(1,vaultError.getMessage());
		} finally {
			if (!declined)
				theCatlet.getDocumentModel().ODMAcheckOut (mInfo);
		}
		String docId = (String)getValueAt(row, docIdIndex);
		String revNum = (String)getValueAt(row, revNumIndex);
		//		Fill Techpub
		if(techpub != null) {
			techpub.setRevNum(revNum);
		}

		// techpub is published again so the catlet sees the checkout location and revision number.
		theCatlet.SetSelectedFile(techpub);

		return true;

  }

  /**
   * Decides whether checkoutDoc may write the file. A host containing "SERVER" skips every check,
   * and user-controlled documents always pass. Otherwise it rejects an empty path or a directory,
   * asks before overwriting an existing file, and creates or checks the target directory when the
   * file is absent.
   */
  private boolean validateDocumentCheckOut()
  {
		RevisionInformation mInfo_ = mInfo;
		if (mInfo_.getOriginalHost ().indexOf("SERVER")!= -1) {
			return(true);
		}
		else if (!mInfo_.isUserControlled())
	 	{
			File file = new File (mInfo_.getDirectory(), mInfo_.getFilename ());
			if ("".equals (file.getPath ())) // protect agains empty file name
			{
				DocDirUtil.sendErrorMessage (EnoviaLanguage.getEnoviaMessage ("wCheckOutBlankName"));

				return (false);
			}
			// File already exists?
			if (file.exists ())
			{
				if (file.isDirectory ())
				{
					DocDirUtil.sendErrorMessage (EnoviaLanguage.getEnoviaMessage ("wCheckOutDirectory", new String[]{file.getPath ()}));

					return (false);
				}

				int selection = DocDirUtil.sendAcceptMessageYesNoCancel (
							EnoviaLanguage.getEnoviaMessage ("checkOutAcceptYNC", 
				  			 	   	      new String[]{ file.getPath (),
									    		yesLabel, noLabel, cancelLabel }));

				// In case of "Yes" we will overwrite the file, so let's make a test
				// if the file is not read-only or locked by another process
				switch (selection)
				{
				  // Opening a FileOutputStream checks that the file can be overwritten; it also
				  // truncates the existing file to zero length before the copy.
				  case YesSelection:
					checkOutState = YesSelection;
					try
					{
						DocDirUtil.trace.println ("Try to create an output stream");

						FileOutputStream fos = new FileOutputStream (file);

						fos.close ();
					}

					catch (IOException e)
					{
						DocDirUtil.trace.println ("File is read-only or locked by another process");

						DocDirUtil.sendErrorMessage (EnoviaLanguage.getEnoviaMessage ("wCheckOutFileLocked"));

						return (false);
					}

					return (true);

				  // "No" still returns true, so checkoutDoc goes on to copy.
				  case 1:
					checkOutState = 1;

					return (true);

				  case 2:
					checkOutState = 2;

					return (false);

				  default:
					return (false);
				}
			}
			else
			{
				// For a new file only the directory matters: a missing one is created and the
				// result of that creation is returned, and an existing one must be writable.
				File dir = new File (mInfo_.getDirectory ());
				if(!dir.exists()) {
					return(DocDirUtil.createNewDir(mInfo_.getDirectory()));
				}
				else if (!dir.canWrite()) {
					DocDirUtil.sendErrorMessage (EnoviaLanguage.DocumentDirectorRB.getString("unbleToWriteDir"));
					return false;
				}
			}
		}
		return(true);
	}

  /**
   * Builds a two-column panel of right-aligned labels (alignment 4) and text fields laid out along
   * the X axis; the directory defaults to C:\temp.
   */
  public void createExtractDialog(int row)
  {
   FileLabel = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("vaultItemFilenameLabel"),4);
    	String filename = getMasterAttributeValue(row, "V_name");
	FileField = new JTextField(filename,15);
	DirectoryLabel = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("vaultItemDirectoryLabel"),4);
    	String dir = "C:\\temp";
	DirectoryField = new JTextField(dir,15);
	connectionPanel = new JPanel(false);
	connectionPanel.setLayout(new BoxLayout(connectionPanel, 0));
	JPanel labelsPanel = new JPanel(false);
	labelsPanel.setLayout(new GridLayout(0, 1));
	labelsPanel.add(FileLabel);
	labelsPanel.add(DirectoryLabel);
	JPanel choicesPanel = new JPanel(false);
	choicesPanel.setLayout(new GridLayout(0, 1));
	choicesPanel.add(FileField);
	choicesPanel.add(DirectoryField);
	connectionPanel.add(labelsPanel);
	connectionPanel.add(choicesPanel);
  }

  /**
   * Sends name, description and keywords under masterNode_'s UUID, then saves the session;
   * masterNode_ must have been set by getCachedMasterAttrSet or the UUID read fails.
   */
  public void updateDocument(TechpubFile file)
  {
    Node node = new EnovigatorNode("ENOVIA_VPMTPDocumentMaster").getNode();
	  DocumentNode tnode = new DocumentNode(new XNode(),node,"","");
		((EnovigatorNode)tnode).setUUID(EnovVault.getBytes(masterNode_.UUID));
	tnode.setStringValue("V_name",file.getName());
    tnode.setStringValue("V_description",file.getDescription());
    tnode.setStringValue("V_keywords",file.getKeyWords());
    theCatlet.SetSelectedFile(file);
  	theCatlet.getDocumentModel().ODMAupdateDocument(tnode);
  	ENOVGenericSession.saveSession();
  }

  public void setSelectedFile(TechpubFile file) {
  	 selectedFile = file;
  }

/**
 * Every cell is read-only, including the hidden node columns.
 */
public boolean isCellEditable(int rowIndex, int mColIndex) {
		return false;
}
/**
 * Runs preCheckIn and, for system-controlled documents, starts a vault transaction and sends the
 * local file to the vault, setting the result to 0 on failure. The checkIn server call is then
 * made with the second XNode whatever that result is.
 */
public void checkIn(CheckInInformation cinfo)
  {
		if(cinfo == null) {
					DocumentCATlet.trace.println("ODMA==> mInfo is NULL");
					return ;
		}
		 XNode aXNodes[] = {((RevisionInformation)cinfo).getXNode()};
          XNode xnode1 = null;
          XNode xnodes[] = theCatlet.getDocumentModel().makeServerCall (aXNodes, "preCheckOut", "preCheckIn", true);
		 if (xnodes == null ||  xnodes.length == 0) {
			return;										 
		 }
		 try {
		 		((RevisionInformation)cinfo).setResult (1);
				if(!((RevisionInformation)cinfo).isUserControlled()) {
DocumentCATlet.trace.println("System-controlled doc - call startVaultTrans");
					((RevisionInformation)cinfo).getRepresentationNode();
					// Only the first XNode of the startVaultTrans reply is used; setResultInfo
					// decides whether the file is sent.
					xnode1 = theCatlet.getDocumentModel().makeServerCall(aXNodes,"startVaultTrans","gen_iteration=TRUE",true)[0];
					if (((RevisionInformation)cinfo).setResultInfo(xnode1)) {
						theCatlet.getDocumentModel().getEnovVault(
								((RevisionInformation)cinfo).getVaultName(), ((RevisionInformation)cinfo).getVaultHost()).sendFile(
								((RevisionInformation)cinfo).getOriginalEnovFile(), false);

					} else {
						((RevisionInformation)cinfo).setResult (0);
					}
				} else {
DocumentCATlet.trace.println("User-controlled doc");
				}
		 }
		 catch(EnovVaultException e) {
				error(e.getMessage());
				((RevisionInformation)cinfo).setResult (0);								 
		 }

		// The XNode from getXNode2 replaces the request XNode for the final checkIn call.
		xnode1 = ((RevisionInformation)cinfo).getXNode2();
		aXNodes[0] = xnode1;

        try {
DocumentCATlet.trace.println("Making server Call - checkIn");
		xnodes = theCatlet.getDocumentModel().makeServerCall(aXNodes,"checkIn","gen_iteration=TRUE",true);
			if(xnodes != null) {
				DocumentCATlet.trace.println("ODMA checkIn successful");
			} else {
				DocumentCATlet.trace.println("ODMA checkIn failed");
			}
  	}
	catch(Exception e) {
			e.printStackTrace();
   	}
  }
  /**
   * Shows the message to the user and writes it to the trace.
   */
  private void error(String s)
  {
		CommonSupport.sendNonAckMessage(1,s);
		DocumentCATlet.trace.println(s);
	}
}

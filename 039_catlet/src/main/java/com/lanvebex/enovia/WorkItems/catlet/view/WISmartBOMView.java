package com.lanvebex.enovia.WorkItems.catlet.view;

import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base.xml.XMLReader;
import com.lanvebex.catweb.portalDesktop.util.DSWebtopSupport;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.WorkItems.catlet.util.SmartBOMImportUtil;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.ExampleFileFilter;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Method: This is the CATlet that pops up once the Smart Briefcase is loaded to EV5.
 * 				   It pops up in a frame that allows the user to go through the
 * 				   Smart Briefcase, choose the changes that they want to import,
 * 				   and accept and reject all changes.
 *
 * Parameters: Frame: The parent
 * 						   String: The title
 * 						   WITreeNode: The top node (essentially the product level)
 *						   WIModel: The data model
 *
 * Return: Nothing
 *
 */

public class WISmartBOMView extends JDialog implements ActionListener {
	private final String button_ok = BaseLanguage.getWidgetsString("Button_OK");
	private final String button_cancel = BaseLanguage.getWidgetsString("Button_Cancel");
	private final String button_rejectAll = EnoviaLanguage.LCASmartBOMRB.getString("RejectAllButton");
	private final String button_acceptAll = EnoviaLanguage.LCASmartBOMRB.getString("AcceptAllButton");
	
    private final String ADD_PART =
            new StringBuffer().append(EnoviaLanguage.LCASmartBOMRB.getString("AddPart")).append(" ").toString();
    private final String DELETE_PART =
            new StringBuffer().append(EnoviaLanguage.LCASmartBOMRB.getString("DeletePart")).append(" ").toString();
    private final String REPLACE_PART =
            new StringBuffer().append(EnoviaLanguage.LCASmartBOMRB.getString("ReplacePart")).append(" ").toString();
    private final String UPDATE_PART =
            new StringBuffer().append(EnoviaLanguage.LCASmartBOMRB.getString("UpdatePart")).append(" ").toString();
    private final String ADD_DOCUMENT =
            new StringBuffer().append(EnoviaLanguage.LCASmartBOMRB.getString("AddDocument")).append(" ").toString();
    private final String REPLACE_DOCUMENT =
            new StringBuffer().append(EnoviaLanguage.LCASmartBOMRB.getString("ReplaceDocument")).append(" ").toString();


	private CATJOvalButton acceptAllButton, rejectAllButton, OKButton, cancelButton;
	private CATJOvalButton launchProductButton, popOkButton;
	
	private JPanel topPanel, backgroundPanel, midPanel, bottomPanel, simPop;
	private JScrollPane midPanelScroll;
	
	private Trace WITrace = Trace.getInstance("ActionTrace");
	
	private WIModel wimodel;
	private WITreeNode actNode;
	
    private JCheckBox[] checkBoxes = null;
    private JCheckBox[] moreInfoCheckBoxes = null;
    private JTextArea[] checkBoxesText = null;
    private String[] checkBoxAdvancedStrings = null;
    private String[] checkBoxBasicStrings = null;
	
    private String ProductName, ProductUUID, tempLocPath;
	
	private Vector ChangeNumber, OpensUp;
	
    //	This vector will contain the instances of the parsed changes 
    private Vector Changes;
    
    //	Stores the name and UUID of each document created
    private Vector docsCreated;
    
    //	Stores possible errors encountered along the way
    private String errorString = "";
    
    //	Number of nodes needed for the changes
    private int changeCount=0;

    //	For Simulate Popup
    private JRadioButton[] radioButtons=null;
    private ButtonGroup[] buttonGroups=null;
    private JTextField[] textFields=null;
    private JDialog simPopDialog=null;
    
    /**
	 * Stores the info from each parsed change.
	 */		   
	class Change{
		String Type="";
	    Vector Attributes = new Vector();  // will contain String[] 
	}
					
	/**
	 * Method: This is the constructor of the Frame
	 *			It is here where the initialization of the frame takes place.
	 *			Once the exe is chosen,  it is unzipped and parsed.  Also, all
	 *			of the XML files are parsed here.  If for any reason something
	 *			goes wrong with the unzipping or parsing, then an error message is displayed.
	 *
	 * Parameters: Frame: The parent
	 * 						   String: The title
	 * 						   WITreeNode: The top node (essentially the product level)
	 *						   WIModel: The data model
	 *
	 * Return: Nothing
	 *
	 */
	public WISmartBOMView(Frame mainPanel, String title,WITreeNode anAWTWindow, WIModel model) {
		super(mainPanel, title, true);
		
		// To initialize objects, start opening file, and display chooser
		String theUnzippedLocation="";
		actNode = anAWTWindow;
		OpensUp = new Vector();
		ChangeNumber = new Vector();
		Changes = new Vector();
		docsCreated = new Vector();
		tempLocPath = SmartBOMImportUtil.getTempLocPath();
		// Leftover files from an earlier import are removed so that a stale SmartBOMChanges.xml
		// cannot be parsed.
		deleteFiles();
	    
		// To bring up file chooser
	    JFileChooser fc = new  JFileChooser();
	    Component[] comps = fc.getComponents();
	    // The second child panel of the chooser is changed by fixed position, removing components
	    // 11 and 12. This depends on the Swing look and feel's internal layout and is skipped when
	    // that panel has 12 or fewer children.
	    if ((comps != null) && (comps.length > 1)) {
	      JPanel panel = (JPanel) comps[1];
	      Component[] panelComps = panel.getComponents();
	      if ((panelComps != null) && (panelComps.length > 12)) {
	        panel.remove(panelComps[11]);
	        panel.remove(panelComps[12]);
	      }
	    }
	    fc.setFileFilter(new ExampleFileFilter(new String[] {"stbom", "exe"}, EnoviaLanguage.LCASmartBOMRB.getString("SmartBOMPackages")));
		fc.setDialogTitle(EnoviaLanguage.LCASmartBOMRB.getString("SmartBOMChooseTitle"));
		fc.setApproveButtonText(EnoviaLanguage.LCASmartBOMRB.getString("JFILECHOOSER_OK_APPROVAL_BUTTON_TEXT"));
		char mnemonicChar=(EnoviaLanguage.LCASmartBOMRB.getString("JFILECHOOSER_OK_APPROVAL_BUTTON_MNEUMONIC")).charAt(0);
		fc.setApproveButtonMnemonic(mnemonicChar);
		fc.setApproveButtonToolTipText(EnoviaLanguage.LCASmartBOMRB.getString("JFILECHOOSER_OK_APPROVAL_BUTTON_TOOLTIP_TEXT"));
		// This invisible dialog only serves as the parent of the file chooser.
		final CommandDialog chooserDialog = new WISmartBOMViewClosure(this, CommonSupport.getMainFrame(), "Open File ... ");
		chooserDialog.setVisible(false);
	    int returnVal = fc.showDialog(chooserDialog, null);
	    if (returnVal == JFileChooser.APPROVE_OPTION) {
	    	try	{
	        String theSelectedFile = fc.getSelectedFile().getAbsolutePath();

	        // A .exe package is unpacked into the temp folder first; an empty result means the
	        // package was not a valid briefcase.
	        if (theSelectedFile.endsWith(".exe")){
				theSelectedFile = SmartBOMImportUtil.unzipExe(theSelectedFile, this.tempLocPath);
				theUnzippedLocation = theSelectedFile;
				if(theSelectedFile.equals("")){
					new WarningMessage(EnoviaLanguage.LCASmartBOMRB.getString("BriefcaseNotValidError"), CommonSupport.getMainFrame());
					WITrace.println("Not a valid Smart Briefcase");
					return;
				}
			}
	 
			// importinfo.txt passes the package path to the external importer, which reads the
			// temp folder given on its command line.
			FileWriter tempFile = new FileWriter(this.tempLocPath+"importinfo.txt");
			StringBuffer tempBuffer = new StringBuffer();
			tempBuffer.append(theSelectedFile+"\n");
			tempFile.write(tempBuffer.toString(), 0, tempBuffer.toString().length());
			tempFile.close();
		    }
		    catch (IOException excp)
		    {
		    	excp.printStackTrace();
		    }
	   
	     try	{
	    	  CommonSupport.showWaitingCursor();
	    	  // This blocks until the external importer finishes. It is expected to write
	    	  // SmartBOMChanges.xml into the temp folder.
	    	  ProcessBuilder builder = new ProcessBuilder(new String[]{"SmartBOMImport.exe", this.tempLocPath});
	    	  builder.redirectErrorStream(true);
	    	  Process importProcess = builder.start();
	    	  java.io.InputStream output = importProcess.getInputStream();
	    	  byte[] buffer = new byte[1024];
	    	  while(output.read(buffer) != -1){
	    	  }
	    	  output.close();
		      importProcess.waitFor();
	     }
	      catch (IOException excp)
	      {
		      /* put a message in a swing dialog */
	    	  new WarningMessage(EnoviaLanguage.LCASmartBOMRB.getString("NeededFilesError"), CommonSupport.getMainFrame());
		      WITrace.println("SmartBOMImport.exe doesn't exist");
		      CommonSupport.hideWaitingCursor();
		      return;
	      }
	      catch (InterruptedException excp)
	      {
		      /* put a message in a swing dialog */
	    	  new WarningMessage(excp.toString(), CommonSupport.getMainFrame());
		      WITrace.println("Interruption exception");
		      CommonSupport.hideWaitingCursor();
		      return;
	      }
	      // to delete the extracted (temporary) file once the import has run
		  File tempStbomFile= new File(theUnzippedLocation);
		    if(tempStbomFile.exists()) {
		    	tempStbomFile.delete();
		    }
	    if (!parseXML(this.tempLocPath+"SmartBOMChanges.xml")) {
	    	CommonSupport.hideWaitingCursor();
	    	return;
	    }
	    
	    CommonSupport.hideWaitingCursor();
	    // Changes always holds the placeholder at index 0, so a size of 1 means the file listed no
	    // supported change.
	    if (Changes.size() == 1){
	    	new WarningMessage(EnoviaLanguage.LCASmartBOMRB.getString("NoChangesError"), CommonSupport.getMainFrame());
	    	WITrace.println("No changes found in BOM");
	    	return;
	    }
	    wimodel = model;
	    // The import goes ahead only if the product named in the file already exists in the
	    // current model.
	    if (wimodel.getXNode(UUIDObject.stringToSeq(ProductUUID), false) == null){
	    	new WarningMessage(EnoviaLanguage.LCASmartBOMRB.getString("StructureDoesNotExistError"), CommonSupport.getMainFrame());
	    	WITrace.println("Imported structure did not originally exist in this installation of EV5");
	    	return;
	    }
	    
	    // Set up new layout
	    this.getContentPane().setLayout(new GridLayout(1,1));
		backgroundPanel = new JPanel();
		backgroundPanel.setLayout(new BorderLayout());
		this.getContentPane().add(backgroundPanel);
	
		// Initialize Arrays for holding FilterList Panel Display Info.
		checkBoxes = new JCheckBox[Changes.size()];
		checkBoxesText = new JTextArea[Changes.size()];
		checkBoxAdvancedStrings = new String[Changes.size()];
		checkBoxBasicStrings = new String[Changes.size()];
		moreInfoCheckBoxes = new JCheckBox[Changes.size()];
		
		// Build the display strings for each change
		getStringForDisp();
		
		// These methods go through and define the Top, Mid, and Bottom Panels.
		// TopPanel Definition
		DefineTopPanel();
		
		// MidPanel Definition
		DefineMidPanel();
		
		// BottomPanel Definition.
		DefineBottomPanel();
		
		backgroundPanel.add(BorderLayout.NORTH, topPanel);
		backgroundPanel.add(BorderLayout.CENTER, midPanelScroll);
		backgroundPanel.add(BorderLayout.SOUTH, bottomPanel);
		validate();
	    } // close if returnVal
	    else {
	    	WITrace.println("FILE NOT CHOSEN");
	    }   
	}// close WISmartBOMView()
  	  
	
 	/**
	 * Method: The DefineTopPanel method is here to define the top panel that displays
	 *			the button that opens the product in EV5.
	 *
	 * Parameters: none
	 *
	 * Return: Nothing
	 *
	 */		   
	public void DefineTopPanel(){
		topPanel = new JPanel();
		GridBagLayout gridbag = new GridBagLayout();
		topPanel.setLayout(gridbag);	
		topPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		GridBagConstraints c = new GridBagConstraints();
		String cs = new StringBuffer().append(EnoviaLanguage.LCASmartBOMRB.getString("LaunchProductButtonStart")).append(
		                    " '").append(ProductName).append("' ").append(EnoviaLanguage.LCASmartBOMRB.getString("LaunchProductButtonEnd")).toString();
        launchProductButton = new CATJOvalButton(cs);
		launchProductButton.addActionListener(this);
		c.anchor = GridBagConstraints.NORTHWEST;
		gridbag.setConstraints(launchProductButton, c);
		topPanel.add(launchProductButton);
		topPanel.validate();
	}

 	/**
	 * Method: The DefineMidPanel method is here to go through all of the changes found in the 
     *			Smart Briefcase and display them to the user. 
	 *
	 * Parameters: none
	 *
	 * Return: Nothing
	 *
	 */		    	
	public void DefineMidPanel(){
		//Main MidPanel for Checkboxes, Part Info, etc.
        midPanel = new JPanel();
        float xweight=0.0f;
        midPanel.setLocation(1, 1);
        GridBagLayout gridbag = new GridBagLayout();
        midPanel.setLayout(gridbag);
        midPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.ipady = 4;
        c.anchor = GridBagConstraints.NORTHWEST;
		midPanel.add(new JLabel("   "));
        c.gridx = 2;
		midPanel.add(new JLabel(new StringBuffer().append(EnoviaLanguage.LCASmartBOMRB.getString("AcceptLabel")).append("    ").toString()));
		c.gridx = 3;
		midPanel.add(new JLabel(new StringBuffer().append(EnoviaLanguage.LCASmartBOMRB.getString("DetailsLabel")).append("    ").toString()));
        c.gridx = 4;
		midPanel.add(new JLabel(new StringBuffer().append("     ").append(EnoviaLanguage.LCASmartBOMRB.getString("ChangeInfoLabel")).toString(), SwingConstants.LEFT));

        // One row of checkboxes and text per change
        int changesSize=Changes.size();
		// Row 0 is the header, so change i goes in grid row i.
		for (int i=1; i<changesSize; i++) {
        	c.gridy = i;
        	//reset coordinates to left
        	c.gridx = 0;
        	c.weightx = 0.0;
        	midPanel.add(new JLabel("   "));
        	c.gridx = 1;
        	// The main checkbox marks the change as accepted and also drives the dependency
        	// enabling.
        	checkBoxes[i] = new JCheckBox();
        	gridbag.setConstraints(checkBoxes[i], c);
			midPanel.add(checkBoxes[i]);
			checkBoxes[i].addActionListener(this);
        	c.gridx = 2;
			moreInfoCheckBoxes[i] = new JCheckBox();
        	gridbag.setConstraints(moreInfoCheckBoxes[i], c);
			midPanel.add(moreInfoCheckBoxes[i]);
			moreInfoCheckBoxes[i].addActionListener(this);
			c.gridx = 3;
			c.weightx = 1;
			checkBoxesText[i] = new JTextArea(checkBoxBasicStrings[i]);
			gridbag.setConstraints(checkBoxesText[i], c);
			midPanel.add(checkBoxesText[i]);
		} // close outer for loop
		
		// This must run after every row exists, because it disables rows by index.
		CheckDependencies();
		midPanelScroll = new JScrollPane(midPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		midPanelScroll.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		midPanelScroll.setPreferredSize(new Dimension(600, 250));
		midPanelScroll.validate();
	}
	
 	/**
	 * Method: The DefineBottomPanel is here to define the bottom panel that 
	 *			displays the accept all, reject all, ok, and cancel buttons.
	 *
	 * Parameters: none
	 *
	 * Return: Nothing
	 *
	 */		
	public void DefineBottomPanel(){
		bottomPanel = new JPanel();
		
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		bottomPanel.setLayout(gridbag);    
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
                
		//Natural height, maximum width
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 0;
		c.weighty = 0;    

		acceptAllButton = new CATJOvalButton(button_acceptAll);
		acceptAllButton.addActionListener(this);
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(10, 5, 5, 10);
		gridbag.setConstraints(acceptAllButton, c);
		bottomPanel.add(acceptAllButton);
		
		rejectAllButton = new CATJOvalButton(button_rejectAll);
		rejectAllButton.addActionListener(this);
		c.gridx = 1;
		gridbag.setConstraints(rejectAllButton, c);
		bottomPanel.add(rejectAllButton);
		
		OKButton = new CATJOvalButton(button_ok);
		OKButton.addActionListener(this);
 
		c.gridx = 0;
		c.gridy = 1; 
		c.insets = new Insets(5, 5, 5, 5);
		gridbag.setConstraints( OKButton, c);
		bottomPanel.add( OKButton);
		getRootPane().setDefaultButton( OKButton);
    
		cancelButton = new CATJOvalButton(button_cancel);   
		cancelButton.addActionListener(this);
		c.gridx = 1;
		c.gridy = 1;
		gridbag.setConstraints( cancelButton, c);
		bottomPanel.add(cancelButton);
	}
	
 	/**
	 * Method: The CheckDependencies method goes through the Vectors that house the dependency info
	 *			about the parts/documents that are being imported from the Smart Briefcase.  It will
	 *			loop through the vectors to find out if a change has a dependency and if so, then it
	 * 			it will gray out those JCheckboxes that are associated with that change.
	 *
	 * Parameters: none
	 *
	 * Return: Nothing
	 *
	 */		
	public void CheckDependencies(){
		// Every change that some other change opens up starts greyed out, until its prerequisite
		// is checked.
		for (int j=0; j<OpensUp.size(); j++){
			int tempInt = Integer.parseInt((String)OpensUp.elementAt(j));
			// The numbers in OpensUp are used directly as checkbox indexes, so they have to match
			// positions in Changes after the renumbering in processXML.
			checkBoxes[tempInt].setEnabled(false);
			checkBoxesText[tempInt].setEnabled(false);
		} // close for loop
	} // close CheckDepencies method()
 	
	/**
	 * Method: The getStringForDisp method goes through each Change and gets the info that will
	 *			be displayed on the frame for each change.  Based on the change Type, it will
	 * 			set the string for the main part of the change, whereas there will be more info
	 * 			for each change that is only displayed when the user checks the info JCheckbox.
	 *
	 * Parameters: none
	 *
	 * Return: Nothing
	 *
	 */		
	public void getStringForDisp(){
		Change aChange;
		// Each row's short text is the type label plus the main part or document name. The
		// detailed text adds every non-empty descriptive attribute on its own line.
		for (int i=1; i<Changes.size(); i++) {
        	aChange = (Change)Changes.elementAt(i);
			checkBoxAdvancedStrings[i] = "";
			if (aChange.Type.equals("AddPart")){
				checkBoxBasicStrings[i] = ADD_PART;
			}
			else if (aChange.Type.equals("DeletePart")){
				checkBoxBasicStrings[i] = DELETE_PART;
			}
			else if (aChange.Type.equals("ReplacePart")){
				checkBoxBasicStrings[i] = REPLACE_PART;
			}
			else if (aChange.Type.equals("UpdatePart")){
				checkBoxBasicStrings[i] = UPDATE_PART;
			}
			else if (aChange.Type.equals("AddDocument")){
				checkBoxBasicStrings[i] = ADD_DOCUMENT;
			}
			else if (aChange.Type.equals("ReplaceDocument")){
				checkBoxBasicStrings[i] = REPLACE_DOCUMENT;
			}
			for (int t=0; t<aChange.Attributes.size(); t++){
					String []theAtt=(String []) aChange.Attributes.elementAt(t);
					if (theAtt[1].equals("Name")){
						if (theAtt[0].equals("AddedPart") || theAtt[0].equals("DeletedPart") || 
							theAtt[0].equals("NewPart") || theAtt[0].equals("UpdatedPart") ||
							theAtt[0].equals("AddedDocument") || theAtt[0].equals("NewDocument")){
							// The detailed text is reset here so that it starts with the full
							// header line; attributes seen before the name line are lost.
							checkBoxBasicStrings[i] += theAtt[2];
							checkBoxAdvancedStrings[i] = new StringBuffer().append(checkBoxBasicStrings[i]).append("\n").toString();
						}
						else if (!theAtt[2].equals("")){
							checkBoxAdvancedStrings[i] += new StringBuffer().append("          ").append(theAtt[0]).append("-->").append(theAtt[1]).append(" = ").append(theAtt[2]).append("\n").toString();
						}
					}
					else if (theAtt[1].equals("Description") || theAtt[1].equals("ChangedAttribute") || theAtt[1].equals("NewValue") || 
							 theAtt[1].equals("OldValue") || theAtt[1].equals("FileName")){
						if (!theAtt[2].equals("")){
							checkBoxAdvancedStrings[i] += new StringBuffer().append("          ").append(theAtt[0]).append("-->").append(theAtt[1]).append(" = ").append(theAtt[2]).append("\n").toString();
						}
					}
				} // close attribute for loop
			// The trailing newline is removed so that the text area does not show an empty last
			// line.
			if (checkBoxAdvancedStrings[i].length() > 1){
				checkBoxAdvancedStrings[i] = checkBoxAdvancedStrings[i].substring(0, checkBoxAdvancedStrings[i].length()-1);
			}
		}
	}
	
 	/**
	 * Method: The actionPerformed method is called when any event is made on the frame
	 *			and at specific places where the action is added.  All evaluation is done in this method
	 *			as to which button or JCheckBox was used and whether it was clicked or unclicked
	 *
	 * Parameters: ActionEvent: The event that was performed on the frame
	 *
	 * Return: Nothing
	 *
	 */		
    public void actionPerformed(ActionEvent actionEvent) {
        Object object = actionEvent.getSource();
	
		// this will be set to true if an event was found
		boolean foundEvent = false;
		
		// go through checkboxes and text boxes
		for (int i=1; i<Changes.size(); i++){
        	if (object.equals(checkBoxes[i])){
        		foundEvent = true;
        		if (checkBoxes[i].isSelected()){
        			changeClickedCheck(i);
        		}
        		else{
        			changeUnClickedCheck(i);
        		}
        	}
        	if (object.equals(moreInfoCheckBoxes[i])){
        		foundEvent = true;
        		if (moreInfoCheckBoxes[i].isSelected()){
        			checkBoxesText[i].setText(checkBoxAdvancedStrings[i]);
        		}
        		else {
        			checkBoxesText[i].setText(checkBoxBasicStrings[i]);
        		}
        	}
		}
		if (!foundEvent){
			if(object.equals(OKButton)){
				ProcessOKButtonClicked();
			}else if(object.equals( cancelButton)){
				// A closing event is sent first so that window listeners run before dispose.
				this.processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
				dispose();	
				wimodel = null;
			}else if (object.equals(acceptAllButton)){
				acceptAllTable();
				refreshView();
			}else if (object.equals(rejectAllButton)){
				rejectAllTable();
				refreshView();
			}else if (object.equals(launchProductButton)){
				// The return value is unused. The product is opened in the webtop by its UUID
				// through the enovia URL.
				wimodel.getXNode(UUIDObject.stringToSeq(ProductUUID), false);
				String propURL = "enovia://host/"+ProductUUID+"?Command=open&MIMEType=application/"+"ENOVIA_VPMProductRootClass";
				(new DSWebtopSupport()).showURL(propURL);
			}else if(object.equals(popOkButton)){
				simPopDialog.dispose();
			}
		}
    } 			
    
    /**
	 * Method: The dispose method disposes of the frame after all of the XML changes have been
	 * 				imported.  The frame, objects, and any variables are all disposed here.
	 *
	 * Parameters: none
	 *
	 * Return: Nothing
	 *
	 */		
    public void dispose() {
    	WITrace.println(	"++++++++++  WISmartBOMView:  dispose  ++++++++++", 5);
        WITrace.println(	"[TRYING TO SET TO DEFAULT_CURSOR]");
		CommonSupport.hideWaitingCursor();		
   		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        this.getContentPane().removeAll();

    	// Files unpacked into the Package subfolder are deleted one by one; the folder itself
    	// remains.
    	File PackageDir32= new File(this.tempLocPath+"Package");
		if (PackageDir32.isDirectory()){
	 		String[] theFilesToDelete=PackageDir32.list();
	  		for (int i=0; i<theFilesToDelete.length; i++){
				new File(PackageDir32, theFilesToDelete[i]).delete();
	  		}
		}
		deleteFiles();
    	super.dispose();
    }

    /**
	 * Method: The ProcessOKButtonClicked method is called when the ok button is pushed by the user.
	 *			A node is built for each selected and enabled change, the resulting XNode
	 * 			is simulated on the server and then the briefcase contents are applied.
	 *
	 * Parameters: none
	 *
	 * Return: Nothing
	 *
	 */	
    private void ProcessOKButtonClicked(){
		DocumentModel documentModel = new DocumentCATlet().getDocumentModel();
       Change aChange;
       
       // number of nodes to create is always the original howmany changes plus 2
       	int numberOfNodes=changeCount+2;
    	Node []nodesToCreate=new Node[numberOfNodes];
		for (int j=0; j<nodesToCreate.length; j++){
			nodesToCreate[j] = new Node();
		}
		XNode myxnode= new XNode("", "", nodesToCreate);
		myxnode.Nodes[0].UUID=actNode.getUUID();
		myxnode.Nodes[0].Ref=actNode.getUUID();
		myxnode.Nodes[0].ContextPropertiesList= new ProductAttribute[0];
		myxnode.Nodes[0].AttributeList = new ProductAttribute [0];
		// name
    	myxnode.Nodes[1].Name= ProductName;
    	// type product
    	myxnode.Nodes[1].Type = "PRODUCT";
    	// UUID
    	myxnode.Nodes[1].UUID = UUIDObject.stringToSeq(ProductUUID);
    	// ref
    	myxnode.Nodes[1].Ref = UUIDObject.stringToSeq(ProductUUID);

		myxnode.Nodes[1].ContextPropertiesList= new ProductAttribute[0];
		myxnode.Nodes[1].AttributeList = new ProductAttribute [1];
		myxnode.Nodes[1].AttributeList[0] = new ProductAttribute();
		myxnode.Nodes[1].AttributeList[0].Name = "product";
		myxnode.Nodes[1].AttributeList[0].Value=(VpmUtilities.convertStringToAny(this.ProductName));

		// Change nodes start after the action node at 0 and the product node at 1.
		int currentIndex=2;

		Vector currentAttributes;
		
       for (int i=1; i<Changes.size(); i++){
		    // Only changes that are both checked and enabled are sent; a checked change that is
		    // greyed out because its prerequisite was unchecked is skipped.
		    if (checkBoxes[i].isSelected() && checkBoxes[i].isEnabled()){
				aChange=(Change)Changes.elementAt(i);
			    currentAttributes=aChange.Attributes;
				if (aChange.Type.equals("AddPart")){
					myxnode.Nodes[currentIndex]=createNodeForAddPart(aChange);
					currentIndex++;
				}
				else if (aChange.Type.equals("DeletePart")){
					myxnode.Nodes[currentIndex]=createNodeForDeletePart(aChange);
					currentIndex++;
				}
				else if (aChange.Type.equals("AddDocument")){
					myxnode.Nodes[currentIndex]=createNodeForAddDocument(aChange, documentModel);
					currentIndex++;
				}
				else if (aChange.Type.equals("ReplaceDocument")){
					// This method checks for this being a new replace that has occured
					// If it is a new replace, we want to send back "NewReplace", and then
					// go ahead and create the node for adding the document and create a node to cut it here
					String checkIfNewReplace=createNodeForReplaceDocument(aChange, documentModel);
					if (checkIfNewReplace.equals("NewReplace")){
						myxnode.Nodes[currentIndex]=createNodeForAddDocument(aChange, documentModel);
						currentIndex++;
						myxnode.Nodes[currentIndex]=createNodeForCutDocument(aChange);
						currentIndex++;
					}
				}
				else if (aChange.Type.equals("ReplacePart")){
					myxnode.Nodes[currentIndex]=createAddNodeForReplacePart(aChange);
					currentIndex++;
					myxnode.Nodes[currentIndex]=createDeleteNodeForReplacePart(aChange);
					currentIndex++;
				}
				else if (aChange.Type.equals("UpdatePart")){
					myxnode.Nodes[currentIndex]=createNodeForUpdatePart(aChange);
					currentIndex++;
				}
			}
	   }
        
       // now we must cut table
       // back down to available amount
       Node []newTable=new Node[currentIndex];
       int currentNum;
       for (currentNum=0; currentNum<currentIndex; currentNum++){
         // create instance of node 
         	newTable[currentNum]= new Node();
         	// This overwrites the fresh Node from the line above with the node already in
         	// nodesToCreate. Slots 0 and 1 are the action and product nodes set up earlier.
         	newTable[currentNum]=nodesToCreate[currentNum];
         	newTable[currentNum].ExpandedStatus=expandedType.from_int(0);
       }
       XNode [] myXN= new XNode[1];
       myXN[0] = new XNode("", "", newTable);
       DocDirUtil.printXNode(myXN[0], "Dumping xnodeSeq[0]");

	   // The dialog is closed and the temporary files are deleted before simulation begins, so the
	   // conflict popup appears on its own.
	   processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	   dispose();	
       
      // Simulation may repeat several times until the server reports no conflicting part numbers;
      // the structure that comes back is the one that gets applied.
      myXN[0]=simulateProcess(myXN);
       
       CommonSupport.hideWaitingCursor();
       wimodel.applyBriefcaseContents(myXN);
       CommonSupport.hideWaitingCursor();
       if (!errorString.equals("")){
		
       	new WarningMessage(errorString, CommonSupport.getMainFrame());
		
       }//close if
       wimodel= null;
    }

    /**
	 * Method: The simulateProcess method goes through the XNode(s) that contain the changes
	 * 				from the Smart briefcase and processes them.  It calls the server here
	 * 				and then hands it to the createSimulatePopup.  Once the user has chosen what to do
	 * 				a changed node should be created and that should be created the XNodes.
	 *
	 * Parameters: XNode[]:  These are the XNodes to be sent to the server.
	 *
	 * Return: XNode: It returns an XNode back to be processed by the server.  It returns this
	 *					method from this method because it has the chance to call this method more than
	 * 					one time if the user chooses to enter an existing part number condition, because
	 * 					the user would have to re-enter the method to ensure that part number alone is available.
	 */	
   private XNode simulateProcess(XNode[] XNS){
       XNode [] resetXN= new XNode[1];
       XNode [] returnedXN=wimodel.simulateBriefcaseContents(XNS);
       // The server returns only its header node when there are no conflicts; each extra node
       // describes one existing part number.
       if (returnedXN[0].Nodes.length>1){
       	// deal with existing parts
       	createSimulatePopup(returnedXN[0]);
       	// The popup is modal, so by this line the user has made a choice for every conflict
       	// listed.
       	XNS[0] = processSimulateChanges(returnedXN[0], XNS[0]);
       	// The edited structure is simulated again, because a newly entered part number could also
       	// already exist.
       	XNS[0]=simulateProcess(XNS);
       	return XNS[0];
       	}
       else {
       	// completed structure with any simulate changes made
       	resetXN[0]=XNS[0];
       	return resetXN[0];
       }
    }
    
 	/**
	 * Method: This processSimulateChanges method process any changes that have been made
	 * 				if an existing part number was found on the server.  The user chose what
	 * 				to do on a per part basis with a popup that displays the part numbers
	 * 				found.  These part numbers display in radio buttons with the options
	 * 				to create a new part number or use the existing part number.  Each radio
	 * 				button has a textbox next to it.  That textbox is what is used to display 
	 * 				a new part number if that radio button is chosen.
	 *
	 * Parameters: XNode:  This is the XNode that contains existing parts
	 * 			    XNode:  This is the XNode that was created from the briefcase contents.
	 *
	 * Return: XNode: It returns this XNode so the server can use it to simulate the changes.
	 *
	 */	
    private XNode processSimulateChanges(XNode XN, XNode theBriefcaseToChange){
    	int max=XN.Nodes.length-1;
    	String fromSimulateData;
    	for (int i=1; i<=max; i++){
			// The conflict node's Type field holds the index of the matching node in the briefcase
			// structure, not a type name.
			int bcNum=Integer.parseInt(XN.Nodes[i].Type);
			// Radio buttons come in pairs per conflict: the even index (i-1)*2 is "use existing
			// part" and the next one is "enter new part number". Conflict i matches text field
			// i-1.
			if (radioButtons[(i-1)*2].isSelected()){
				// Using the existing part means taking on the server's UUID for that node.
				theBriefcaseToChange.Nodes[bcNum].UUID=XN.Nodes[i].UUID;
			}
			else{
				// When the new-number field is left blank, the current time in milliseconds is
				// added to the current name so that the next simulation sees a different name. For
				// example, PN100 becomes PN100 followed by the millisecond count.
				if (textFields[i-1].getText().equals("")){
					// AttributeList[0] is the "name" attribute in nodes built by
					// createNodeForAddPart and createAddNodeForReplacePart.
					fromSimulateData=VpmUtilities.convertAnyToString(theBriefcaseToChange.Nodes[bcNum].AttributeList[0].Value);
					fromSimulateData=fromSimulateData+System.currentTimeMillis();
					theBriefcaseToChange.Nodes[bcNum].AttributeList[0].Value=VpmUtilities.convertStringToAny(fromSimulateData);
				}
				else {	
					theBriefcaseToChange.Nodes[bcNum].AttributeList[0].Value=VpmUtilities.convertStringToAny(textFields[i-1].getText());
				}
			}
			
    	}
    	return theBriefcaseToChange;
    	
    }
    
  	/**
	 * Method: This createSimulatePopup has all of the code for the popup that
	 * 				is seen when an existing part number is encountered.
	 *
	 * Parameters: XNode: This is the XNode that has info on all of the
	 *					  existing parts so they can be use to display
	 *					  the part numbers to the user.
	 *
	 * Return: Nothing
	 *
	 */	
    private void createSimulatePopup(XNode XN){
    		String header1= new StringBuffer().append(". ").append(EnoviaLanguage.LCASmartBOMRB.getString("PartAlreadyExistsStart")).append(", ").toString();
    		String header2=new StringBuffer().append(", ").append(EnoviaLanguage.LCASmartBOMRB.getString("PartAlreadyExistsEnd")).toString();
    		String choice1=new StringBuffer().append("  ").append(EnoviaLanguage.LCASmartBOMRB.getString("UseExistingPart")).toString();
    		String choice2=new StringBuffer().append("  ").append(EnoviaLanguage.LCASmartBOMRB.getString("EnterNewPartNumber")).toString();
    		// Node 0 of the server reply is a header, so the number of conflicts is the length
    		// minus one.
    		int max=XN.Nodes.length-1;
    		simPopDialog= new JDialog(CommonSupport.getMainFrame(), EnoviaLanguage.LCASmartBOMRB.getString("SimulatePopTitle"), true);
    		JPanel simPopPanel = new JPanel();
    		// Each conflict gets two radio buttons, one button group and one text field.
    		radioButtons=new JRadioButton[2*max];
    		buttonGroups=new ButtonGroup[max];
    		textFields=new JTextField[max];
			GridBagLayout gbl = new GridBagLayout();
			simPopPanel.setLayout(gbl);
			GridBagConstraints c = new GridBagConstraints();
			c.gridx=0;
			c.gridy=0;
			c.anchor = GridBagConstraints.NORTHWEST;
			simPopPanel.add(new JLabel(" "),c);
			c.gridy=c.gridy+1;
			for (int i=1; i<=max; i++){
				Integer change_type=Integer.parseInt(XN.Nodes[i].Type);
				String partNumber=XN.Nodes[i].Name;
				JLabel headerLabel=new JLabel(new StringBuffer().append(i).append(header1).append(partNumber).append(header2).toString());
				headerLabel.setFont(new Font("",Font.BOLD, 14));
				simPopPanel.add(headerLabel,c);
				c.gridy=c.gridy+1;
				radioButtons[(i-1)*2]=new JRadioButton(choice1);
				gbl.setConstraints(radioButtons[(i-1)*2],c);
				simPopPanel.add(radioButtons[(i-1)*2],c);
				c.gridy=c.gridy+1;
				// "Enter new part number" is selected by default. If the user closes the popup
				// without choosing, the name is made unique with a timestamp.
				radioButtons[(i-1)*2+1]=new JRadioButton(choice2, true);
				gbl.setConstraints(radioButtons[(i-1)*2+1],c);
				radioButtons[(i-1)*2+1].setSelected(true);
				simPopPanel.add(radioButtons[(i-1)*2+1],c);
				c.gridy=c.gridy+1;
				textFields[i-1]= new JTextField("", 20);
				gbl.setConstraints(textFields[i-1],c);
				simPopPanel.add(textFields[i-1],c);
				c.gridy=c.gridy+1;
				simPopPanel.add(new JLabel("-------------------------------------------------------"),c);
				c.gridy=c.gridy+1;
				buttonGroups[i-1]= new ButtonGroup();
				buttonGroups[i-1].add(radioButtons[(i-1)*2]);
				buttonGroups[i-1].add(radioButtons[(i-1)*2+1]);
			}
		
		// This replaces the main dialog's scroll pane reference. The main dialog has already been
		// disposed by the time this popup runs.
		midPanelScroll = new JScrollPane(simPopPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		midPanelScroll.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		midPanelScroll.setPreferredSize(new Dimension(370, 300));
		simPopDialog.getContentPane().add(BorderLayout.NORTH, midPanelScroll);
		popOkButton = new CATJOvalButton(button_ok);
    	popOkButton.addActionListener(this);
		simPopDialog.getContentPane().add(BorderLayout.SOUTH, popOkButton);
		getRootPane().setDefaultButton(popOkButton);
    	simPopDialog.setSize(new Dimension(380, 390));
    	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The popup is centred on the screen: 190 and 195 are half of its 380 by 390 size.
		int x=screenSize.width/2-190;
		int y=screenSize.height/2-195;
		simPopDialog.setLocation(x, y);
		// The dialog is modal, so this call blocks until popOkButton disposes it.
		simPopDialog.show();
    }
 
	/**
	 * Method: This createNodeForAddDocument method will create the Node for the AddDocument change.
	 *			The Check for the AddDocument should already have been made and the process then
	 *			goes down the proper path to create the needed node for adding a document via
	 *			XML, as well as store the name and UUID on the Vector of created documents.
	 *
	 *
	 * Parameters: Change: This is the Change that has the information for the part that will be
	 *			   used to get the correct attributes for the XNode that will be returned.
	 *			   DocumentModel: This is the modal that pertains to the documents for use here.
	 *
	 * Return: Node: This is the Node returned which will be sent into an XNode for processing.
	 *
	 */
   private Node createNodeForAddDocument(Change aChange, DocumentModel docModel){
       	Node aNode = new Node();
       	aNode.Name="tnsType";
       	aNode.UUID= UUIDObject.stringToSeq("");
        aNode.Ref = UUIDObject.stringToSeq("");
        aNode.ContextPropertiesList= new ProductAttribute[0];
        aNode.AttributeList = new ProductAttribute [5];
        aNode.Type = "LinkDocument";
        for (int i=0; i<5; i++){
        	aNode.AttributeList[i] = new ProductAttribute();
        }
		String []NewDocInfo = new String[6];
        for (int i=0; i<aChange.Attributes.size(); i++){
			String []theAtt=(String []) aChange.Attributes.elementAt(i);
			if ( theAtt[0].equals("AddedDocument") || theAtt[0].equals("NewDocument")){
				// NewDocInfo is filled by the attribute's position in the change rather than by
				// its name. This relies on the document's attributes coming first in the XML and
				// in a fixed order, with index 0 the name, 1 the description, 2 the file name and
				// 4 the file path. Six slots leave room for that layout.
				NewDocInfo[i] = theAtt[2];
			}
			if (theAtt[0].equals("PartInfo")){
				if (theAtt[1].equals("Name")){
		        	aNode.AttributeList[2].Name= "partName";
		        	aNode.AttributeList[2].Value = VpmUtilities.convertStringToAny(theAtt[2]);
        		}
        		if (theAtt[1].equals("UUID")){
        			aNode.AttributeList[3].Name= "partUUID";
        			aNode.AttributeList[3].Value = VpmUtilities.convertStringToAny(theAtt[2]);
        		}
			}
		}
		// a different name is used if a document with this name already exists
		
		String []newDoc= new String[2];  
		newDoc[0]=NewDocInfo[0]; 
		
		// This may return a different name when a document with this name already exists.
		NewDocInfo[0] = SmartBOMImportUtil.checkIfDocNameExists(NewDocInfo[0], docModel);
		// Reference comparison is used here, so this relies on checkIfDocNameExists returning the
		// same String object when it keeps the name.
		if (newDoc[0]!=NewDocInfo[0]){
			errorString+=new StringBuffer().append(newDoc[0]).append(" ").append(EnoviaLanguage.LCASmartBOMRB.getString("DocumentNameExistedStart")).append(" '")
									   .append(NewDocInfo[0]).append("' ").append(EnoviaLanguage.LCASmartBOMRB.getString("DocumentNameExistedEnd")).append("\n").toString();
		}

		// Only the directory part of the path is kept, up to and including the last backslash. For
		// example, C:\tmp\Package\a.doc becomes C:\tmp\Package\.
		NewDocInfo[4]=NewDocInfo[4].substring(0, NewDocInfo[4].lastIndexOf("\\")+1);
		
		XNode[] X = SmartBOMImportUtil.createBO2(NewDocInfo[0], NewDocInfo[1], docModel);
		// A file is checked in only when the change names one; a document without a file is still
		// created.
		if (!NewDocInfo[2].equals("")){
			SmartBOMImportUtil.checkIn(X, NewDocInfo[4], NewDocInfo[2], docModel, "");	
		}
		newDoc[1]=UUIDObject.seqToString(X[0].Nodes[1].UUID);
		// The name and UUID are stored so that a later ReplaceDocument or cut in the same import
		// can find the UUID of a document created by an earlier change.
		docsCreated.addElement(newDoc);
		
		aNode.AttributeList[0].Name="name";
		aNode.AttributeList[0].Value=VpmUtilities.convertStringToAny(NewDocInfo[0]);
		aNode.AttributeList[1].Name="UUID";
		aNode.AttributeList[1].Value=VpmUtilities.convertStringToAny(UUIDObject.seqToString(X[0].Nodes[1].UUID));
		aNode.AttributeList[4].Name="V_change_accepted";
		aNode.AttributeList[4].Value=VpmUtilities.convertStringToAny("TRUE");
		return aNode;
   }
	
   /**
	 * Method: This createNodeForCutDocument method will create the DeleteDocument Node that
	 *			removes the replaced document.
	 *
	 * Parameters: Change: This is the Change that has the information for the part that will be
	 *			   used to get the correct attributes for the XNode that will be returned.
	 *
	 * Return: Node: This is the Node returned which will be sent into an XNode for processing.
	 *
	 */
	private Node createNodeForCutDocument(Change aChange){
		Node aNode = new Node();
		String replacing="";
		aNode.Name="tnsType";
       	aNode.UUID= UUIDObject.stringToSeq("");
        aNode.Ref = UUIDObject.stringToSeq("");
        aNode.ContextPropertiesList= new ProductAttribute[0];
        aNode.AttributeList = new ProductAttribute [5];
        aNode.Type = "DeleteDocument";
        for (int i=0; i<5; i++){
        	aNode.AttributeList[i] = new ProductAttribute();
        }
		String []OldDocInfo = new String[5];
        for (int i=0; i<aChange.Attributes.size(); i++){
			String []theAtt=(String []) aChange.Attributes.elementAt(i);
			if (theAtt[0].equals("PartInfo")){
				if (theAtt[1].equals("Name")){
		        	aNode.AttributeList[2].Name= "partName";
		        	aNode.AttributeList[2].Value = VpmUtilities.convertStringToAny(theAtt[2]);
        		}
        		if (theAtt[1].equals("UUID")){
        			aNode.AttributeList[3].Name= "partUUID";
        			aNode.AttributeList[3].Value = VpmUtilities.convertStringToAny(theAtt[2]);
        		}
			}
			if (theAtt[0].equals("ReplacedDocument")){
				if (theAtt[1].equals("Name")){
					aNode.AttributeList[0].Name="name";
					aNode.AttributeList[0].Value=VpmUtilities.convertStringToAny(theAtt[2]);
					replacing= theAtt[2];
				}
				if (theAtt[1].equals("UUID")){
					// An empty UUID means the replaced document was created earlier in this same
					// import; its UUID is looked up by name in docsCreated. This depends on the
					// name attribute coming before the UUID attribute, because replacing is set
					// from the name.
					if (theAtt[2].equals("")){
						Enumeration e = docsCreated.elements();
						while (e.hasMoreElements()){
							String []a= (String []) e.nextElement();
							if (a[0].equals(replacing)){
								theAtt[2]=a[1];
							}
						}
					}
					aNode.AttributeList[1].Name="UUID";
					aNode.AttributeList[1].Value=VpmUtilities.convertStringToAny(theAtt[2]);
				}
			}	
		}
		// mark the change as accepted
		aNode.AttributeList[4].Name="V_change_accepted";
		aNode.AttributeList[4].Value=VpmUtilities.convertStringToAny("TRUE");
		// return the node to continue
		return aNode;
	}
	
	/**
	 * Method: This createNodeForReplaceDocument method handles a ReplaceDocument change.
	 *			If the new document has the name of the replaced document, the replaced
	 *			document is revised or checked in directly here.  The node built here
	 *			is not sent back to the server.
	 *
	 *
	 * Parameters: Change: This is the Change that has the information for the part that will be
	 *			   used to get the correct attributes for the XNode that will be returned.
	 *			   DocumentModel: This is the modal that pertains to the documents for use here.
	 *
	 * Return: String: The string here will equal "NewReplace" if it is truly a NEW replace.
	 *					This means that we will create the AddDocument that we were given with a 
	 *					new document as well as a node to cut out the replaced document.
	 *
	 */
   private String createNodeForReplaceDocument(Change aChange, DocumentModel docModel){
       	Node aNode = new Node();
       	String replacing="";
       	String replacingName="";
       	String replacingUUID="";
       	aNode.Name="tnsType";
       	aNode.UUID= UUIDObject.stringToSeq("");
        aNode.Ref = UUIDObject.stringToSeq("");
        aNode.ContextPropertiesList= new ProductAttribute[0];
        aNode.AttributeList = new ProductAttribute [5];
        for (int i=0; i<5; i++){
        	aNode.AttributeList[i] = new ProductAttribute();
        }
		String []NewDocInfo = new String[6];
        for (int i=0; i<aChange.Attributes.size(); i++){
			String []theAtt=(String []) aChange.Attributes.elementAt(i);
			// Only NewDocument attributes are placed, again by their position in the change, so
			// the new document's attributes must come first.
			if ( theAtt[0].equals("NewDocument")){
				NewDocInfo[i] = theAtt[2];
			}
			if (theAtt[0].equals("PartInfo")){
				if (theAtt[1].equals("Name")){
		        	aNode.AttributeList[2].Name= "partName";
		        	aNode.AttributeList[2].Value = VpmUtilities.convertStringToAny(theAtt[2]);
        		}
        		if (theAtt[1].equals("UUID")){
        			aNode.AttributeList[3].Name= "partUUID";
        			aNode.AttributeList[3].Value = VpmUtilities.convertStringToAny(theAtt[2]);
        		}
			}
			if (theAtt[0].equals("ReplacedDocument")){
				if (theAtt[1].equals("Name")){
					replacingName=theAtt[2];
				}
				if (theAtt[1].equals("UUID")){
					replacingUUID=theAtt[2];
				}
			}
		}
		
		// checks if the name of this replace is equal to the replaced document
		if (NewDocInfo[0].equalsIgnoreCase(replacingName)){	
			if (replacingUUID.equals("")){
				Enumeration e = docsCreated.elements();
				while (e.hasMoreElements()){
					String []a= (String []) e.nextElement();
					if (a[0].equals(replacingName)){
						replacingUUID=a[1];
					}
				}
			}
			if (!replacingUUID.equals("")){
				XNode myBO2=docModel.getXNode(UUIDObject.stringToSeq(replacingUUID));
				DocDirUtil.printXNode(myBO2, "Printing myBO2");
				
				// checks to see if the user has the right to check it out
				String lockUser=VpmUtilities.getAttributeValue("lockUser", myBO2.Nodes[1]);
				// A document locked by another user is skipped and recorded in errorString; the
				// rest of the import goes on.
				if (!lockUser.equals("")){
					if (!lockUser.equalsIgnoreCase(ENOVTypesManager.getCurrentUser())){
						errorString+=new StringBuffer().append(NewDocInfo[0]).append(" ").append(EnoviaLanguage.LCASmartBOMRB.getString("DocumentLockedErrorStart")).append(" ")
							   .append(lockUser).append(", ").append(EnoviaLanguage.LCASmartBOMRB.getString("DocumentLockedErrorEnd")).append("\n").toString();
						return "";
					}
				}
				
			
				String theState=VpmUtilities.getAttributeValue("V_status", myBO2.Nodes[1]);
				String isCheckedIn=VpmUtilities.getAttributeValue("V_IsCheckedIn", myBO2.Nodes[1]);
				XNode[] consoleBO2= new XNode[1];
				consoleBO2[0] = myBO2;
				// Released or Approved documents cannot be changed in place, so a new revision is
				// created, checked out, given the new description and checked in.
				if (theState.equals("Released") || theState.equals("Approved") ) {
					XNode[] newBO2= docModel.makeServerCall(false, consoleBO2, "create", "ENOVIA_VPMDocumentRevision", true);
					docModel.makeServerCall(newBO2, "checkOut", "gen_iteration=FALSE");
					VpmUtilities.setAttributeValue("V_description", newBO2[0].Nodes[1], NewDocInfo[1]);
					docModel.makeServerCall(newBO2, "modifyAttrs", "");
					NewDocInfo[4]=NewDocInfo[4].substring(0, NewDocInfo[4].lastIndexOf("\\")+1);
					SmartBOMImportUtil.checkIn(newBO2, NewDocInfo[4], NewDocInfo[2], docModel, "");
				}
				else {
					// For a document that is not released, a file can be checked in only when the
					// document is currently checked out; if it is checked in, the change is
					// reported and skipped.
					if (isCheckedIn.equalsIgnoreCase("TRUE")){
						errorString+=new StringBuffer().append(NewDocInfo[0]).append(" ").append(EnoviaLanguage.LCASmartBOMRB.getString("DocumentCheckInError")).append(", ")
													   .append(EnoviaLanguage.LCASmartBOMRB.getString("DocumentLockedErrorEnd")).append("\n").toString();
						return "";
					}
					else {
						NewDocInfo[4]=NewDocInfo[4].substring(0, NewDocInfo[4].lastIndexOf("\\")+1);
						SmartBOMImportUtil.checkIn(consoleBO2, NewDocInfo[4], NewDocInfo[2], docModel, NewDocInfo[1]);					
					}
				}
				// An empty return tells the caller that no node is needed, since the document was
				// handled directly on the server here.
				return "";
			}
			else {
				errorString=new StringBuffer().append(errorString).append(EnoviaLanguage.LCASmartBOMRB.getString("DocumentReplaceError")).append(" ").append(NewDocInfo[0]).append("\n").toString();
				return "";
			}
		}
		else {
			return "NewReplace";
		}
	}
	
   /**
	 * Method: This createNodeForDeletePart method will create the Node for DeletePart.
	 *			The Check for the DeletePart should already have been made and the process then
	 *			goes down the proper path to create the needed node for deleting a part via
	 *			XML.
	 *
	 * Parameters: Change: This is the Change that has the information for the part that will be
	 *			   used to get the correct attributes for the XNode that will be returned.
	 *
	 * Return: Node: This is the Node returned which will be sent into an XNode for processing.
	 *
	 */
   private Node createNodeForDeletePart(Change aChange){
       	Node aNode = new Node();
       	aNode.Name="tnsType";
       	aNode.UUID= UUIDObject.stringToSeq("");
        aNode.Ref = UUIDObject.stringToSeq("");		
        aNode.ContextPropertiesList= new ProductAttribute[0];
        aNode.AttributeList = new ProductAttribute [5];
        aNode.Type = "Delete";
        
        for (int i=0; i<5; i++){
			aNode.AttributeList[i] = new ProductAttribute();
        }
        for (int i=0; i<aChange.Attributes.size(); i++){
			String []theAtt = (String []) aChange.Attributes.elementAt(i);
			if (theAtt[0].equals("DeletedPart")){
				if (theAtt[1].equals("Name")){
					aNode.AttributeList[0].Name = "name";
					aNode.AttributeList[0].Value = VpmUtilities.convertStringToAny(theAtt[2]);
				}
				if (theAtt[1].equals("Description")){
					aNode.AttributeList[1].Name = "V_description";
					aNode.AttributeList[1].Value = VpmUtilities.convertStringToAny(theAtt[2]);
				}
			}
			if (theAtt[0].equals("ParentInfo")){
				if(theAtt[1].equals("Name")){
					aNode.AttributeList[2].Name = "parentName";
					aNode.AttributeList[2].Value = VpmUtilities.convertStringToAny(theAtt[2]);
				}
				if (theAtt[1].equals("UUID")){
					aNode.AttributeList[3].Name = "parentUUID";
					aNode.AttributeList[3].Value = VpmUtilities.convertStringToAny(theAtt[2]);
				}
			}
			// The UUID of the deleted part goes on the node itself rather than in the attribute
			// list.
			if (theAtt[0].equals("DeletedPart")){
				if (theAtt[1].equals("UUID")){
					aNode.UUID = UUIDObject.stringToSeq(theAtt[2]);
				}
			}
		}
		aNode.AttributeList[4].Name = "V_change_accepted";
		aNode.AttributeList[4].Value = VpmUtilities.convertStringToAny("TRUE");
		return aNode;
   }

   /**
	 * Method: This createNodeForAddPart method will create the Node for AddPart.
	 *			The Check for the AddPart should already have been made and the process then
	 *			goes down the proper path to create the needed node for adding a part via
	 *			XML.
	 *
	 *
	 * Parameters: Change: This is the Change that has the information for the part that will be
	 *			   used to get the correct attributes for the XNode that will be returned.
	 *
	 * Return: Node: This is the Node returned which will be sent into an XNode for processing.
	 *
	 */
   private Node createNodeForAddPart(Change aChange){
       	// create node here
       	Node aNode = new Node();
       	aNode.Name="tnsType";
        aNode.UUID=UUIDObject.stringToSeq("");
        aNode.Ref = UUIDObject.stringToSeq("");
        aNode.ContextPropertiesList= new ProductAttribute[0];
        aNode.AttributeList = new ProductAttribute [7];
        aNode.Type = "Create";
        for (int i=0; i<7; i++){
        	aNode.AttributeList[i] = new ProductAttribute();
        }
        for (int i=0; i<aChange.Attributes.size(); i++){
				String []theAtt=(String []) aChange.Attributes.elementAt(i);
				if (theAtt[0].equals("AddedPart")){
					if (theAtt[1].equals("Name")){
						aNode.AttributeList[0].Name = "name";
						aNode.AttributeList[0].Value = VpmUtilities.convertStringToAny(theAtt[2]);
						aNode.AttributeList[5].Name = "originalName";
						aNode.AttributeList[5].Value = VpmUtilities.convertStringToAny(theAtt[2]);
					}
					if (theAtt[1].equals("Description")){
						aNode.AttributeList[1].Name = "V_description";
						aNode.AttributeList[1].Value = VpmUtilities.convertStringToAny(theAtt[2]);
					}
					// The added part's UUID is kept both as the node UUID and as the partUUID
					// attribute.
					if (theAtt[1].equals("UUID")){
						aNode.UUID = UUIDObject.stringToSeq(theAtt[2]);
						aNode.AttributeList[6].Name = "partUUID";
						aNode.AttributeList[6].Value = VpmUtilities.convertStringToAny(theAtt[2]);
					}
				}
				if (theAtt[0].equals("ParentInfo")){
					if(theAtt[1].equals("Name")){
						aNode.AttributeList[2].Name = "parentName";
						aNode.AttributeList[2].Value = VpmUtilities.convertStringToAny(theAtt[2]);
						}
					if (theAtt[1].equals("UUID")){
						aNode.AttributeList[3].Name = "parentUUID";
						aNode.AttributeList[3].Value = VpmUtilities.convertStringToAny(theAtt[2]);
					}
				}
				
			}
			aNode.AttributeList[4].Name = "V_change_accepted";
			aNode.AttributeList[4].Value = VpmUtilities.convertStringToAny("TRUE");
			// return the node to continue
			return aNode;
   }

	/**
	 * Method: This createAddNodeForReplacePart method will create the Node for add for ReplacePart.
	 *			The Check for the ReplacePart should already have been made and the process then
	 *			goes down the proper path to create the needed nodes for adding a part via
	 *			XML. 
	 *
	 *
	 * Parameters: Change: This is the Change that has the information for the part that will be
	 *			   used to get the correct attributes for the XNode that will be returned.
	 *
	 * Return: Node: This is the Node returned which will be sent into an XNode for processing.
	 *
	 */
   private Node createAddNodeForReplacePart(Change aChange){
       	// create node here for add part
       	Node aNode = new Node();
       	aNode.Name="tnsType";
        aNode.UUID=UUIDObject.stringToSeq("");
        aNode.Ref = UUIDObject.stringToSeq("");
        aNode.ContextPropertiesList= new ProductAttribute[0];
        aNode.AttributeList = new ProductAttribute [6];
        aNode.Type = "Create";
        for (int i=0; i<6; i++){
        	aNode.AttributeList[i] = new ProductAttribute();
        }
       
        for (int i=0; i<aChange.Attributes.size(); i++){
				String []theAtt=(String []) aChange.Attributes.elementAt(i);
				if (theAtt[0].equals("NewPart")){
					if (theAtt[1].equals("Name")){
						aNode.AttributeList[0].Name = "name";
						aNode.AttributeList[0].Value = VpmUtilities.convertStringToAny(theAtt[2]);
						aNode.AttributeList[5].Name = "originalName";
						aNode.AttributeList[5].Value = VpmUtilities.convertStringToAny(theAtt[2]);
					}
					if (theAtt[1].equals("Description")){
						aNode.AttributeList[1].Name = "V_description";
						aNode.AttributeList[1].Value = VpmUtilities.convertStringToAny(theAtt[2]);
					}
				}
				if (theAtt[0].equals("ParentInfo")){
					if(theAtt[1].equals("Name")){
						aNode.AttributeList[2].Name = "parentName";
						aNode.AttributeList[2].Value = VpmUtilities.convertStringToAny(theAtt[2]);
					}
					if (theAtt[1].equals("UUID")){
						aNode.AttributeList[3].Name = "parentUUID";
						aNode.AttributeList[3].Value = VpmUtilities.convertStringToAny(theAtt[2]);
					}
				}
			}
			aNode.AttributeList[4].Name = "V_change_accepted";
			aNode.AttributeList[4].Value = VpmUtilities.convertStringToAny("TRUE");
			// return the node to continue
			
			return aNode;
	}
	
/**
 * Method: This createDeleteNodeForReplacePart method will create the Node for delete for ReplacePart.
 *			The Check for the ReplacePart should already have been made and the process then
 *			goes down the proper path to create the needed nodes for deleting a part via
 *			XML. 
 *
 *
 * Parameters: Change: This is the Change that has the information for the part that will be
 *			   used to get the correct attributes for the XNode that will be returned.
 *
 * Return: Node: This is the Node returned which will be sent into an XNode for processing.
 *
 */
   private Node createDeleteNodeForReplacePart(Change aChange){
       	// create node here for delete part for  ReplacePart 
       	Node aNode = new Node();
       	aNode.Name="tnsType";
       	aNode.UUID= UUIDObject.stringToSeq("");
        aNode.Ref = UUIDObject.stringToSeq("");
        aNode.ContextPropertiesList= new ProductAttribute[0];
        aNode.AttributeList = new ProductAttribute [5];
        aNode.Type = "Delete";
        for (int i=0; i<5; i++){
        	aNode.AttributeList[i] = new ProductAttribute();
        }

        for (int i=0; i<aChange.Attributes.size(); i++){
				String []theAtt=(String []) aChange.Attributes.elementAt(i);
				if (theAtt[0].equals("ReplacedPart")){
					if (theAtt[1].equals("Name")){
						aNode.AttributeList[0].Name = "name";
						aNode.AttributeList[0].Value = VpmUtilities.convertStringToAny(theAtt[2]);
					}
					if (theAtt[1].equals("Description")){
						aNode.AttributeList[1].Name = "V_description";
						aNode.AttributeList[1].Value = VpmUtilities.convertStringToAny(theAtt[2]);
					}
					if (theAtt[1].equals("UUID")){
						aNode.UUID = UUIDObject.stringToSeq(theAtt[2]);
					}
				}
				if (theAtt[0].equals("ParentInfo")){
					if(theAtt[1].equals("Name")){
						aNode.AttributeList[2].Name = "parentName";
						aNode.AttributeList[2].Value = VpmUtilities.convertStringToAny(theAtt[2]);
					}
					if (theAtt[1].equals("UUID")){
						aNode.AttributeList[3].Name = "parentUUID";
						aNode.AttributeList[3].Value = VpmUtilities.convertStringToAny(theAtt[2]);
					}
				}
			}		
			aNode.AttributeList[4].Name ="V_change_accepted";
			aNode.AttributeList[4].Value =VpmUtilities.convertStringToAny("TRUE");
			// return the node to continue
			return aNode;		
	}
	
   /**
	 * Method: This createNodeForUpdatePart method will create the Node for UpdatePart.
	 *			The Check for the UpdatePart should already have been made and the process then
	 *			goes down the proper path to create the needed node for updating a part via
	 *			XML.
	 *
	 *
	 * Parameters: Change: This is the Change that has the information for the part that will be
	 *			   used to get the correct attributes for the XNode that will be returned.
	 *
	 * Return: Node: This is the Node returned which will be sent into an XNode for processing.
	 *
	 */
   private Node createNodeForUpdatePart(Change aChange){
       	Node aNode = new Node();
       	aNode.Name="tnsType";
        aNode.UUID= UUIDObject.stringToSeq("");
        aNode.Ref= UUIDObject.stringToSeq("");
        aNode.ContextPropertiesList= new ProductAttribute[0];
        aNode.AttributeList = new ProductAttribute [5];
        aNode.Type = "Update";	
        for (int i=0; i<5; i++){		
			aNode.AttributeList[i] = new ProductAttribute();
		}
        for (int i=0; i<aChange.Attributes.size(); i++){
				String []theAtt=(String []) aChange.Attributes.elementAt(i);
				if (theAtt[0].equals("UpdatedPart")){
					if (theAtt[1].equals("Name")){
						// Each attribute goes to a fixed slot: name 0, UUID 1, attribute 2 and
						// value 3, and slot 4 is then set to V_change_accepted.
						aNode.AttributeList[0].Name = "name";
						aNode.AttributeList[0].Value = VpmUtilities.convertStringToAny(theAtt[2]);						
					}
					if (theAtt[1].equals("UUID")){
						aNode.AttributeList[1].Name = "UUID";
						aNode.AttributeList[1].Value = VpmUtilities.convertStringToAny(theAtt[2]);
					}
					if (theAtt[1].equals("ChangedAttribute")){
						aNode.AttributeList[2].Name = "attribute";
						// changed attribute needs to be mapped to the server
						if (theAtt[2].equals("description")){
							aNode.AttributeList[2].Value = VpmUtilities.convertStringToAny("V_description");
						}
						else if (theAtt[2].equals("quantity")){
							aNode.AttributeList[2].Value = VpmUtilities.convertStringToAny("V508_discrete_quantity");
						}
						else {
							aNode.AttributeList[2].Value = VpmUtilities.convertStringToAny(theAtt[2]);
						}
					}
					if (theAtt[1].equals("NewValue")){
						aNode.AttributeList[3].Name = "value";
						aNode.AttributeList[3].Value = VpmUtilities.convertStringToAny(theAtt[2]);
					}
				}
			}		
			aNode.AttributeList[4].Name = "V_change_accepted";
			aNode.AttributeList[4].Value = VpmUtilities.convertStringToAny("TRUE");	
			// return the node to continue
			return aNode;		
	}

	/**
	 * Method: This parseXML method will take the XML file that has all of the changes in
	 *			it and process it.  A false value is sent back if the document could not be
	 *			parsed or processed, or if the file can't be found.
	 *
	 *
	 * Parameters: String: This holds the location (pathname) of the XML file that has
	 * 												all of the changes made in the Smart Briefcase.
	 *
	 * Return: boolean: It checks here to see if a success or failure happened and returns a 
	 *							  true or false based on this.  A true is returned if it was able to find
	 *							  the XML document and correctly parse through it.  A false is returned in
	 * 									the opposite circumstances activities.
	 *
	 */
	public boolean parseXML(String filename){
		XMLReader p = new XMLReader();
		// This variable is not used.
		int i=1;
		try{
			// FileInputStream never returns null here; a missing file arrives as
			// FileNotFoundException. The stream is not closed in this method.
			FileInputStream xmlFile = new FileInputStream(filename);
			if (xmlFile != null) {
				Document xmlDocument = p.parseDocument(xmlFile);
				if(xmlDocument != null){
					WITrace.println("Doc is not null");
					return processXML(xmlDocument);
				}
				else {
					WITrace.println("Doc is null");
					new WarningMessage(EnoviaLanguage.LCASmartBOMRB.getString("BomProcessingError"), CommonSupport.getMainFrame());
					return false;
				}
			}
			else {
				WITrace.println("theFileInputStream is null");
				return false;
			}
		}catch (FileNotFoundException fnfe){
			WITrace.println("File-> not found");
			return false;
		}// close try/catch
	}
	
	/**
	 * Method: The processXML method actually goes through the Document that the XML parser returns (a DOM tree).
	 *		  The processXML method has the job of treversing it to obtain all the information stored in
	 *			the XML file and store the info in this program for use in other methods as well as moving to
	 *			a table to be displayed to the user.
	 *
	 * Parameters:  Document: This is the document that is returned from the parsed XML doc.  It is
	 * 								this document (DOM tree) that is used.
	 *
	 * Return: boolean:  It returns false if the document reports an error, otherwise true.
	 *
	 */
	private boolean processXML(Document xmlDoc){
      // On Load, this is the point of entry in parsing.
      Change aChange = new Change();
      Changes.addElement(aChange);
      Vector changesToRid = new Vector();
      org.w3c.dom.Node theNode;
      String []theAtt;

      theNode = xmlDoc.getDocumentElement();

      // If the root is not a BOM element with children, nothing is parsed, yet true is still
      // returned, leaving only the placeholder change.
      if (theNode.hasChildNodes() && theNode.getNodeName().equals("BOM")){
        NodeList iter = theNode.getChildNodes();
        // Set up Fields coming from server with complete properties of part
        for (int m=0; m<iter.getLength(); m++){
        	String changeNumInsert="";
          if (iter.item(m).getNodeName().equals("Change")) {
            aChange= new Change();
            NamedNodeMap namedNM = iter.item(m).getAttributes();
            for (int n = 0; n < namedNM.getLength(); n++){
				if (namedNM.item(n).getNodeName().equals("Number")){
					changeNumInsert=namedNM.item(n).getNodeValue();
				}
				if (namedNM.item(n).getNodeName().equals("Type")){
                	aChange.Type=namedNM.item(n).getNodeValue();              
                }
            }
            // Only these six types are kept; any other type is dropped, and its change number is
            // no longer matched to a list index.
            if (aChange.Type.equals("AddPart") || aChange.Type.equals("DeletePart") || aChange.Type.equals("UpdatePart")
            	|| aChange.Type.equals("AddDocument") || aChange.Type.equals("ReplaceDocument") || aChange.Type.equals("ReplacePart")){
            	// replaces need two nodes, the other changes one
            	if (aChange.Type.equals("ReplaceDocument") || aChange.Type.equals("ReplacePart") ){
            		changeCount=changeCount+2;
            	}
            	else {
					changeCount++;
            	}
				NodeList iter2 = iter.item(m).getChildNodes();
				for (int n = 0; n < iter2.getLength(); n++){
					// Attributes sit two levels down. Each child element of the Change, such as
					// AddedPart or ParentInfo, names the role, which is stored in theAtt[0].
					NodeList iter3 = iter2.item(n).getChildNodes();
					for (int p=0; p<iter3.getLength(); p++){
						if (iter3.item(p).getNodeName().equals("Attribute")){
							// Each attribute is stored as role, attribute type and value. For
							// example, {"AddedPart","Name","PN100"}.
							theAtt = new String[3];
							String []theAttDetails=SmartBOMImportUtil.getAttributeTypeAndValue(iter3.item(p).getAttributes());
							theAtt[0]=iter2.item(n).getNodeName();
							theAtt[1]=theAttDetails[0];
							theAtt[2]=theAttDetails[1];
							aChange.Attributes.addElement(theAtt);
						}
					}
            	} // close n
            	Changes.addElement(aChange);
            } // close if (add/delete part etc...)
            // Unsupported changes are not added to Changes. Their numbers are collected so that
            // the dependency pairs can be renumbered afterwards.
            if (aChange.Type.equals("UnsupportedChange")){
            	changesToRid.addElement(changeNumInsert);
            }
          }// close if (change)
          if (iter.item(m).getNodeName().equals("Product")){
            NodeList iter4 = iter.item(m).getChildNodes();
            for (int v=0; v<iter4.getLength(); v++){
				if (iter4.item(v).getNodeName().equals("Attribute")){
					String []theProductDet=SmartBOMImportUtil.getAttributeTypeAndValue(iter4.item(v).getAttributes());
					if (theProductDet[0].equals("Name")){
						ProductName=theProductDet[1];
					}
					if (theProductDet[0].equals("UUID")){
						ProductUUID=theProductDet[1];
					}
				}
            }
          }// close if (product)

		  if (iter.item(m).getNodeName().equals("Action")){
            NodeList iter4 = iter.item(m).getChildNodes();
            for (int v=0; v<iter4.getLength(); v++){
				if (iter4.item(v).getNodeName().equals("Attribute")){
					String []theActionDet=SmartBOMImportUtil.getAttributeTypeAndValue(iter4.item(v).getAttributes());
					if (theActionDet[0].equals("ActionID")){
						// warn if the exported action differs from the selected one
						if(theActionDet[1].length()>0) {
							Node theX = actNode.getNode();
							if(!theActionDet[1].equalsIgnoreCase(theX.Name)){
								new WarningMessage("Action Selected Does Not Match Action used for Export (ActionID: "+theActionDet[1]+" )", CommonSupport.getMainFrame());
							}
						}
					}
				}
            }
          }// close if (action)
		  
		  if (iter.item(m).getNodeName().equals("Error")){
            NodeList iter4 = iter.item(m).getChildNodes();
            for (int v=0; v<iter4.getLength(); v++){
				if (iter4.item(v).getNodeName().equals("Attribute")){
					String []theError=SmartBOMImportUtil.getAttributeTypeAndValue(iter4.item(v).getAttributes());
					if (theError[0].equals("Error")){
						new WarningMessage(theError[1], CommonSupport.getMainFrame());
						// An Error element in the file stops the import. Changes parsed before it
						// stay in Changes, but the constructor returns without building the view.
						return false;
					}
				}
            }
          }// close if (error)
		  
          if (iter.item(m).getNodeName().equals("Dependencies")){
            NodeList iter5= iter.item(m).getChildNodes();
            for (int w=0; w<iter5.getLength(); w++){
				if (iter5.item(w).getNodeName().equals("ChangeReq")){
					NamedNodeMap namedNMm = iter5.item(w).getAttributes();
					// ChangeNumber and OpensUp are parallel lists. Entry i means that change
					// ChangeNumber[i] must be selected before change OpensUp[i] is enabled.
					String []tempDepenStringHolder = new String[2];
					for (int z = 0; z < namedNMm.getLength(); z++){
						if(namedNMm.item(z).getNodeName().equals("Change")){
							ChangeNumber.addElement(namedNMm.item(z).getNodeValue());
						}
						if(namedNMm.item(z).getNodeName().equals("OpensUp")){
							OpensUp.addElement(namedNMm.item(z).getNodeValue());
						}
					}
				}
            }
          }
        } // end of for loop to go through child nodes
		
		// drop dependencies on unsupported changes and renumber the remaining ones
		Enumeration enu=changesToRid.elements();
		int deleteCount=0;
		while (enu.hasMoreElements()){
			int deleteNum=0;
			String what=(String)enu.nextElement();
			// Each earlier removal has already shifted the numbering down by one, so the original
			// number is reduced by the count of removals so far. This assumes the unsupported
			// numbers arrive in increasing order. For example, removing changes 3 and then 5
			// handles the 5 as 4.
			what=(Integer.parseInt(what)-deleteCount)+"";
			int whatAsInt=Integer.parseInt(what);
			for (int i=0; i<ChangeNumber.size(); i++){
				if (what.equalsIgnoreCase((String)ChangeNumber.elementAt(i))){
					// The index steps back after a removal so that the pair sliding into position i is checked too.
					ChangeNumber.removeElementAt(i);
					OpensUp.removeElementAt(i);
					i--;
				}
				else if (what.equalsIgnoreCase((String)OpensUp.elementAt(i))){
					ChangeNumber.removeElementAt(i);
					OpensUp.removeElementAt(i);
					i--;
				}
			}
			// Numbers above the removed change move down by one so that they line up with the
			// indexes in Changes.
			for (int i=0; i<ChangeNumber.size(); i++){
				int one=Integer.parseInt((String)ChangeNumber.elementAt(i));
				int two=Integer.parseInt((String)OpensUp.elementAt(i));
				if (one>whatAsInt){
					ChangeNumber.setElementAt(((one-1)+""), i);
				}
				if (two>whatAsInt){
					OpensUp.setElementAt(((two-1)+""), i);
				}
			}
			deleteCount++;
		}

      } // outer if (baseObject with BOM child)
	  return true;

      // end of parsing.
    } // end of processXML method

    /**
	 * Method: printChanges method prints all of the changes to the trace for debugging
	 *			purposes.
	 *
	 * Parameters: Nothing
	 *
	 * Return: Nothing
	 *
	 */
	public void printChanges(){
		WITrace.println("************************");
		WITrace.println("***** PRODUCT INFO *****");
		WITrace.println("************************");
		WITrace.println(new StringBuffer().append("Product Name is: ").append(ProductName).toString());
		WITrace.println(new StringBuffer().append("Product UUID is: ").append(ProductUUID).toString());
		WITrace.println("");
		
		WITrace.println("************************");
		WITrace.println("*** PRINTING CHANGES ***");
		WITrace.println("************************");
		for (int i=1; i<Changes.size(); i++){
			Change aChange=(Change)Changes.elementAt(i);
			WITrace.println(new StringBuffer().append(aChange.Type).append(" is change #").append(i).toString());
			for (int j=0; j<aChange.Attributes.size(); j++){
				String []theAtt=(String []) aChange.Attributes.elementAt(j);
				WITrace.println(new StringBuffer().append("SubType: ").append(theAtt[0]).append(" , AttType: ").append(theAtt[1]).append(" , Value: ").append(theAtt[2]).toString());
			}
		}
		WITrace.println("");
		WITrace.println("************************");
		WITrace.println("***** DEPENDENCIES *****");
		WITrace.println("************************");
		for (int i=0; i<ChangeNumber.size(); i++){
			WITrace.println(new StringBuffer().append(ChangeNumber.elementAt(i)).append(" : ").append(OpensUp.elementAt(i)).toString());
		}
		WITrace.println("************************");
	}
	
	/**
	 * Method: The changeClickedCheck method is called
	 *			when a change is selected (a checkbox is clicked).  This method
	 *			checks the change number that is selected against the changes that
	 *			are dependent on it, enables their checkboxes, and
	 *			recursively continues with those that are already selected.
	 *
	 * Parameters: int: The change number called from the JCheckBox
	 *
	 * Return: Nothing
	 *
	 */	
	public void changeClickedCheck(int changeNumber){
		int tempInt;
		for (int i=0; i<ChangeNumber.size(); i++){
			if (Integer.parseInt(ChangeNumber.elementAt(i).toString()) == changeNumber){
				tempInt = Integer.parseInt(OpensUp.elementAt(i).toString());
				checkBoxes[tempInt].setEnabled(true);
				checkBoxesText[tempInt].setEnabled(true);
				if (checkBoxes[tempInt].isSelected()){
					// If the opened change was already checked, the changes it depends on for are
					// enabled as well, down the whole chain.
					changeClickedCheck(tempInt);
				}
			}
		}
	}
	
	/**
	 * Method: The changeUnClickedCheck method is called when the change
	 *			check is UNSELECTED (the checkbox is clicked).  So, this method
	 *			checks the check numbers against the one that is unselected.  It
	 *			will then "go" to those that are dependent on that change and 
	 *			gray out those checkboxes that no other enabled change
	 *			opens up.  This is done by recursively calling
	 *			this method (changeUnClickedCheck).
	 *
	 * Parameters: int: The change number that was unselected to start with
	 *
	 * Return: Nothing
	 *
	 */	
	public void changeUnClickedCheck(int changeNumber){
		int tempInt;
		for (int i=0; i<ChangeNumber.size(); i++){
			if (Integer.parseInt(ChangeNumber.elementAt(i).toString()) == changeNumber){
				int j;
				for (j=0; j<ChangeNumber.size(); j++){
					// The dependent stays enabled if any other enabled change also opens it.
					// Setting j past the size works as a break-out flag that is checked just
					// below.
					if ((OpensUp.elementAt(j)).equals(OpensUp.elementAt(i)) && i!=j){
						tempInt = Integer.parseInt(ChangeNumber.elementAt(j).toString());
						if (checkBoxes[tempInt].isEnabled()){
							j = ChangeNumber.size() + 2;
							break;
						}
					}
				}
				// The dependent is greyed out only if no other enabled prerequisite was found, and
				// the same check then runs for the changes that depend on it.
				if (j != ChangeNumber.size() + 2){
					tempInt = Integer.parseInt(OpensUp.elementAt(i).toString());
					checkBoxes[tempInt].setEnabled(false);
					checkBoxesText[tempInt].setEnabled(false);
					// The dependent's own selection is kept, but it is no longer sent, because
					// ProcessOKButtonClicked requires the checkbox to be enabled.
					changeUnClickedCheck(tempInt);
				}
			}
		}
	}
	
    /**
	 * Method: The refreshView method is called when a change occurs to the display.
	 * 				For example, if a row is deleted, then this is called to refresh the view
	 * 				and get the view displaying properly.
	 *
	 * Parameters: none
	 *
	 * Return: nothing
	 *
	 */
	public void refreshView(){
    	  WITrace.println(	"++++++++++  WISmartBOMView:  refreshView  ++++++++++", 5);
    	validate();
		repaint();   	        	  
	}// end refreshView()
	
 	/**
	 * Method: The rejectAllTable method will UNSELECT the selected checkboxes once a user
	 *			clicks on the reject all button.  All checkboxes are enabled again and then
	 *			those that depend on another change are grayed out.
	 *
	 * Parameters: none
	 *
	 * Return: nothing
	 *
	 */     
	private void rejectAllTable(){
    	WITrace.println(	"++++++++++  WISmartBOMView:  rejectAllTable  ++++++++++", 5);
		for (int i=1; i<Changes.size(); i++){
			// Everything is cleared and enabled first, and then CheckDependencies greys out every
			// change that has a prerequisite, since none is now selected.
			checkBoxes[i].setSelected(false);
			checkBoxes[i].setEnabled(true);
		}
		CheckDependencies();
    }// end rejectAllTable()
    
	/**
	 * Method: The acceptAllTable method will SELECT and enable all checkboxes once a user
	 *			clicks on the accept all button.
	 *
	 * Parameters: none
	 *
	 * Return: nothing
	 *
	 */     
	private void acceptAllTable(){
    	WITrace.println(	"++++++++++  WISmartBOMView:  acceptAllTable  ++++++++++", 5);
    	for (int i=1; i<Changes.size(); i++){
			// Selecting everything satisfies every dependency, so all rows are enabled without
			// checking the pairs.
			checkBoxes[i].setSelected(true);
			checkBoxes[i].setEnabled(true);
			checkBoxesText[i].setEnabled(true);

    	}
    }// end acceptAllTable()
    
    /**
	 * Method: The deleteFiles method will delete the two files that are associated
	 * 				with the Smart Briefcase import, but are not removed when they are created.
	 * 				These are SmartBOMChanges.xml and importinfo.txt.
	 *
	 * Parameters: none
	 *
	 * Return: nothing
	 *
	 */
	private void deleteFiles(){
		File deleteAttTxt= new File(this.tempLocPath+"SmartBOMChanges.xml");
		if (deleteAttTxt.exists()) {
		 	deleteAttTxt.delete();
		}
		deleteAttTxt= new File(this.tempLocPath+"importinfo.txt");
		if (deleteAttTxt.exists()) {
		 	deleteAttTxt.delete();
		}
	}
}// end WISmartBOMView.java

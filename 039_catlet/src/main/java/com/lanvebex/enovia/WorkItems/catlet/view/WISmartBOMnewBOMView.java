/*
 * Imports a package file as a new product structure under a product the user picks. The
 * constructor shows a file chooser, writes the chosen path to a text file in the temp directory
 * and runs an external importer there. It parses the XML change file the importer leaves into the
 * Parts, ParentLinks, Documents and DocumentLinks vectors, then opens a product search dialog. The
 * search dialog's OK button calls actionPerformed, which stores the chosen product and runs
 * makeChanges. makeChanges builds a list of change nodes, creates and checks in documents, passes
 * the list through simulateProcess (which may show a modal popup) and applies it to the model.
 * Whether queryDialog is null decides which button actionPerformed handles.
 */
package com.lanvebex.enovia.WorkItems.catlet.view;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base.xml.XMLReader;
import com.lanvebex.catweb.portalDesktop.util.DSWebtopSupport;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.WorkItems.catlet.util.SmartBOMImportUtil;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.ExampleFileFilter;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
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
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Dialog that imports a SmartBOM package as a new BOM
 * under a product chosen by the user.
 * 
 */
public class WISmartBOMnewBOMView extends JDialog implements ActionListener
{
    /**
     * Title of the product search dialog; actionPerformed compares the dialog's title with it to
     * recognise the search dialog's OK button.
     */
    private final String productSearchString = EnoviaLanguage.LCASmartBOMRB.getString("NewBOMProductSearchTitle");
    private final String button_ok           = BaseLanguage.getWidgetsString("Button_OK");
    private Trace        WITrace              = Trace.getInstance("ActionTrace");

    private WIModel      wimodel;
    private WITreeNode   actNode;

    /**
     * Set only in actionPerformed from the first selected search result; makeChanges and the
     * launch step both read them, so they must be set before those run.
     */
    private String   ProductName, ProductUUID;
    /**
     * Each vector holds String arrays appended by processXML in XML order. Parts and Documents
     * rows alternate attribute type and value (type at an even index, its value at the next odd
     * index), so index 1 is the first attribute's value and index 3 the second's. ParentLinks rows
     * are {Parent, Son} and DocumentLinks rows are {Parent, Doc}.
     */
    private Vector   Parts,
             ParentLinks,
             Documents,
             DocumentLinks;
    
    private SearchController     srchCtrl               = null;
    private OKCancelCommandDialog queryDialog           = null;
        
    /**
     * Directory prefix from SmartBOMImportUtil.getTempLocPath; file names are concatenated onto it
     * with no separator added.
     */
    private String tempLocPath          = "";
    
    private JPanel chooserPanel;
    private JCheckBox                 launchProduct;
    
    /**
     * Rebuilt by each conflict popup: two radio buttons per reported part, with "use existing" at
     * index 2*(i-1) and "enter new" at the next odd index, plus one group and one text field per
     * part; processSimulateChanges reads them by the same indices.
     */
    private JRadioButton radioButtons[] = null;
    private ButtonGroup buttonGroups[]  = null;
    private JTextField textFields[]     = null;
    /**
     * Modal popup; disposing it from actionPerformed is what lets createSimulatePopup's show()
     * return and the simulation loop continue.
     */
    private JDialog simPopDialog = null;
    private JScrollPane midPanelScroll;
    private CATJOvalButton popOkButton;
    
    /**
     * Constructor for the class.
     * 
     * @param parent the parent frame
     * @param title the title of the dialog
     * @param actNode the current internal node
     * @param wimodel the work item model
     * @param tlet the work item catlet
     */
    public WISmartBOMnewBOMView(Frame parent, String title, WITreeNode actNode, WIModel wimodel, WICATlet tlet)
    {
        // Modal dialog; the whole import runs inside this constructor: choosing the file, running
        // the importer, parsing and opening the search dialog.
        super(parent, title, true);
        this.actNode  = actNode;
        this.wimodel = wimodel;
        String TempFile = "";
        Parts           = new Vector();
        ParentLinks     = new Vector();
        Documents       = new Vector();
        DocumentLinks   = new Vector();
        
        // Clears the change XML and info file left by an earlier run before new ones are written,
        // so parseXML cannot read a stale result.
        tempLocPath = SmartBOMImportUtil.getTempLocPath();
        deleteFiles();
        
        JFileChooser choose    = new JFileChooser();
        // Reaches into the chooser's internal components by position, assuming the second child is
        // a JPanel; two components are removed only when that panel has more than 12 children,
        // otherwise the chooser is left unchanged.
        Component[] components = choose.getComponents();
        
        
        Component temp[] = null;
        if(components != null && components.length > 1){
            JPanel panel = (JPanel)components[1];
            temp = panel.getComponents();
            if(temp != null && temp.length > 12) {    
              // Remove two of the chooser's own panel components
              panel.remove(temp[11]);
              panel.remove(temp[12]);
            }
        }

                                 
        choose.setApproveButtonText(EnoviaLanguage.LCASmartBOMRB.getString("JFILECHOOSER_OK_APPROVAL_BUTTON_TEXT"));
        // The mnemonic is the first character of the resource string.
        choose.setApproveButtonMnemonic(EnoviaLanguage.LCASmartBOMRB.getString("JFILECHOOSER_OK_APPROVAL_BUTTON_MNEUMONIC").charAt(0));
        choose.setApproveButtonToolTipText(EnoviaLanguage.LCASmartBOMRB.getString("JFILECHOOSER_OK_APPROVAL_BUTTON_TOOLTIP_TEXT"));
        choose.setFileFilter(new ExampleFileFilter(new String[]{"stbom", "exe"}, EnoviaLanguage.LCASmartBOMRB.getString("SmartBOMPackages")));
        // Must run before setAccessory, since it creates chooserPanel and the launchProduct
        // checkbox read later in actionPerformed.
        CreateChooserPanel();
        choose.setAccessory(chooserPanel);
        choose.setDialogTitle(EnoviaLanguage.LCASmartBOMRB.getString("SmartBOMChooseTitle"));

        // Hidden dialog used only as the parent window of the chooser.
        CATletDialog cDialog = new WISmartBOMnewBOMViewClosure(this, CommonSupport.getMainFrame(), "Open File ... ");

        cDialog.setVisible(false);
        // showDialog blocks until the user approves or cancels; only approval continues the
        // import, cancel just writes a trace line.
        int returnVal = choose.showDialog(cDialog,"OK");
        if(returnVal == JFileChooser.APPROVE_OPTION) 
        {
            try {
                String file = choose.getSelectedFile().getAbsolutePath();
                // An .exe package is extracted into the temp directory and the extracted path
                // replaces the selection. An empty result shows a warning and ends the constructor
                // before the importer runs. TempFile remembers the extracted file for deletion
                // once the importer has finished.
                if(file.endsWith(".exe")){
                  file = SmartBOMImportUtil.unzipExe(file, tempLocPath);
                  TempFile = file;                  
                  if(file.equals("")){
                    new WarningMessage(EnoviaLanguage.LCASmartBOMRB.getString("BriefcaseNotValidError"), CommonSupport.getMainFrame());
                        WITrace.println("Not a valid Smart Briefcase");
                        return;
                  } 
                 }
                // Writes the package path as one line to importinfoNewBOM.txt; the importer is
                // given only the temp directory, so this file is how it learns which package to
                // read. An IOException here is only printed and the importer still runs.
                FileWriter ioTemp= new FileWriter(tempLocPath+"importinfoNewBOM.txt");
                StringBuffer buffTemp = new StringBuffer();
                buffTemp.append(file+"\n");
                ioTemp.write(buffTemp.toString(), 0, buffTemp.toString().length());
                ioTemp.close();
            } catch (IOException ie){
              ie.printStackTrace();
            }
            
            try{                
            // stderr is merged into stdout and the output is read and discarded until end of
            // stream before waitFor, so a full output pipe cannot stall the child. The exit code
            // is not checked; success is judged only by the XML file the importer leaves.
            ProcessBuilder builder = new ProcessBuilder(new String[]{"SmartBOMImportNewBOM.exe", tempLocPath});
            builder.redirectErrorStream(true);
            Process process = builder.start();
            InputStream output = process.getInputStream();
            byte[] buffer = new byte[1024];
            while(output.read(buffer) != -1){
            }
            output.close();
            process.waitFor();
            } catch(IOException ioex){
              // Failure to start the process shows a warning, removes temp files and ends the
              // constructor.
              new WarningMessage(EnoviaLanguage.LCASmartBOMRB.getString("NeededFilesError"), CommonSupport.getMainFrame());
              WITrace.println("SmartBOMImport.exe doesn't exist");
              CleanUp();
              return;
            } catch(InterruptedException ierr){             
              new WarningMessage(ierr.toString(), CommonSupport.getMainFrame());
              WITrace.println("Interruption exception");
              CleanUp();
              return;
            }
            
            // Deletes the extracted package now that the importer is done with it.
            File f = new File(TempFile);
            if(f.exists())
              f.delete();
            
            // A missing, unparsable or error-reporting change file ends the constructor here, so
            // the product search never opens.
            if(!parseXML(tempLocPath+"SmartBOMChangesNewBOM.xml"))
                return;
            // The search is set up with a single object type; the dialog's OK button is wired to
            // actionPerformed, which continues the import after this constructor has opened the
            // dialog.
            srchCtrl = new SearchController(((JCATlet)tlet).getClientID(), ((JCATlet)tlet).getServerHost());
            String[] Trialbefore = new String[1];
            Trialbefore[0] = "ENOVIA_VPMProductRootClass"; 
            srchCtrl.setListOfTypes(Trialbefore);
            srchCtrl.setCurrentObjectType(Trialbefore[0]);
            queryDialog = new OKCancelCommandDialog(tlet, productSearchString);
            queryDialog.OKButton.addActionListener(this);
            queryDialog.getContentPane().add("Center", srchCtrl.getGUI());
            queryDialog.linkToComponent(this);
            queryDialog.centerDialog();
            queryDialog.setSize(new Dimension(730, 600));
            queryDialog.show();
        }else{
          WITrace.println("FILE NOT CHOSEN");
        }
        
    }
    
    /**
     * Method to make the changes that were specified in the XML file.
     */
    public void makeChanges()
    {
        // Document model used for name checks, creation and check-in of the parsed documents.
        DocumentModel dm = new DocumentCATlet().getDocumentModel();
        // One slot each for the current node, the product and the first part, plus one per parent
        // link and one per document link. For example, 4 parent links and 2 document links give 9
        // slots: indices 0 to 2, then 3 to 6 for links to parents, then 7 and 8 for document
        // links.
        int candidateChanges  = ParentLinks.size()+DocumentLinks.size()+3;
        Node[]  changelist     = new Node[candidateChanges];
        for(int i = 0; i < candidateChanges; i++){
          changelist[i] = new Node();
        }
        XNode baselist = new XNode("", "", changelist);
              
        // Slot 0 refers to the current tree node by its UUID.
        baselist.Nodes[0].UUID = ((EnovigatorNode)actNode).getUUID();
        baselist.Nodes[0].Ref = ((EnovigatorNode)actNode).getUUID();
        baselist.Nodes[0].ContextPropertiesList = new ProductAttribute[0];
        baselist.Nodes[0].AttributeList = new ProductAttribute[0];
        
        // Slot 1 describes the chosen product, repeating its name as the "product" attribute.
        baselist.Nodes[1].Name = ProductName;
        baselist.Nodes[1].Type = "PRODUCT";
        baselist.Nodes[1].UUID = UUIDObject.stringToSeq(ProductUUID);
        baselist.Nodes[1].Ref = UUIDObject.stringToSeq(ProductUUID);
        baselist.Nodes[1].ContextPropertiesList = new ProductAttribute[0];
        baselist.Nodes[1].AttributeList = new ProductAttribute[1];
        baselist.Nodes[1].AttributeList[0] = new ProductAttribute();
        baselist.Nodes[1].AttributeList[0].Name = "product";
        baselist.Nodes[1].AttributeList[0].Value = VpmUtilities.convertStringToAny(ProductName);
        
        // Slot 2 creates the first parsed part; it is the only Create node whose parentName and
        // parentUUID are the chosen product's.
        baselist.Nodes[2].Type = "Create";
        baselist.Nodes[2].Name = "tnsType";
        baselist.Nodes[2].UUID = UUIDObject.stringToSeq("");
        baselist.Nodes[2].Ref = UUIDObject.stringToSeq("");
        baselist.Nodes[2].ContextPropertiesList = new ProductAttribute[0];
        baselist.Nodes[2].AttributeList = new ProductAttribute[6];        
        for(int i = 0; i < 6; i++){
          baselist.Nodes[2].AttributeList[i] = new ProductAttribute();
        }
  
        // Next free slot; the parent-link loop and the document-link loop both advance it, so
        // document-link nodes follow the parent-link nodes.
        int tempNode = 3;
        // Parts must hold at least one row, since firstElement throws on an empty vector; each row
        // needs at least four entries for indices 1 and 3.
        String[] parts = (String[])Parts.firstElement();
        baselist.Nodes[2].AttributeList[0].Name = "name";
        baselist.Nodes[2].AttributeList[0].Value = VpmUtilities.convertStringToAny(parts[1]);
        baselist.Nodes[2].AttributeList[1].Name = "V_description";
        baselist.Nodes[2].AttributeList[1].Value = VpmUtilities.convertStringToAny(parts[3]);
        baselist.Nodes[2].AttributeList[2].Name = "parentName";
        baselist.Nodes[2].AttributeList[2].Value = VpmUtilities.convertStringToAny(ProductName);
        baselist.Nodes[2].AttributeList[3].Name = "parentUUID";
        baselist.Nodes[2].AttributeList[3].Value = VpmUtilities.convertStringToAny(ProductUUID);
        baselist.Nodes[2].AttributeList[4].Name = "V_change_accepted";
        baselist.Nodes[2].AttributeList[4].Value = VpmUtilities.convertStringToAny("TRUE");
        baselist.Nodes[2].AttributeList[5].Name = "originalName";
        baselist.Nodes[2].AttributeList[5].Value = VpmUtilities.convertStringToAny(parts[1]);
        
        // One Create node per parent link; only the parent's name is given, and parentUUID is left
        // empty.
        for(int i = 0; i < ParentLinks.size(); i++, tempNode++) {
          baselist.Nodes[tempNode].Type = "Create";
          baselist.Nodes[tempNode].Name = "tnsType";
          baselist.Nodes[tempNode].UUID = UUIDObject.stringToSeq("");
          baselist.Nodes[tempNode].Ref = UUIDObject.stringToSeq("");
          baselist.Nodes[tempNode].ContextPropertiesList = new ProductAttribute[0];
          baselist.Nodes[tempNode].AttributeList = new ProductAttribute[6];
         
          for(int j = 0; j < 6; j++){
             baselist.Nodes[tempNode].AttributeList[j] = new ProductAttribute();
          }

          String[] parentlink = (String[])ParentLinks.elementAt(i);
          
          // the last part whose name matches the linked son is used
          Enumeration enumerator = Parts.elements();
          // With no matching part, parts keeps the row chosen in the previous iteration (the first
          // part at the start), so that row's values are reused.
          while(enumerator.hasMoreElements()){
            String[] tempPart = (String[])enumerator.nextElement();
            if(tempPart[1].equals(parentlink[1])){
              parts = tempPart;
            }
          }
          
          baselist.Nodes[tempNode].AttributeList[0].Name = "name";
          baselist.Nodes[tempNode].AttributeList[0].Value = VpmUtilities.convertStringToAny(parts[1]);
          baselist.Nodes[tempNode].AttributeList[1].Name = "V_description";
          baselist.Nodes[tempNode].AttributeList[1].Value = VpmUtilities.convertStringToAny(parts[3]);
          baselist.Nodes[tempNode].AttributeList[2].Name = "parentName";
          baselist.Nodes[tempNode].AttributeList[2].Value = VpmUtilities.convertStringToAny(parentlink[0]);
          baselist.Nodes[tempNode].AttributeList[3].Name = "parentUUID";
          baselist.Nodes[tempNode].AttributeList[3].Value = VpmUtilities.convertStringToAny("");
          baselist.Nodes[tempNode].AttributeList[4].Name = "V_change_accepted";
          baselist.Nodes[tempNode].AttributeList[4].Value = VpmUtilities.convertStringToAny("TRUE");
          baselist.Nodes[tempNode].AttributeList[5].Name = "originalName";
          baselist.Nodes[tempNode].AttributeList[5].Value = VpmUtilities.convertStringToAny(parts[1]);
        }
        
        // Collects {parsed name, new document UUID, name used on creation} per document, so the
        // document-link loop can resolve links to the created documents.
        Vector allDs = new Vector();
        for(int i = 0; i < Documents.size(); i++) {
          String[] document = (String[])Documents.elementAt(i);
          String[] documentUUID = new String[3];
          documentUUID[0] = document[1];
          
          // checkIfDocNameExists gives the name the document is created under; the new UUID is
          // read from node 1 of the first result of createBO2.
          documentUUID[2] = SmartBOMImportUtil.checkIfDocNameExists(document[1], dm);
          XNode[] newDoc = SmartBOMImportUtil.createBO2(documentUUID[2], document[3], dm);
          documentUUID[1] = UUIDObject.seqToString(newDoc[0].Nodes[1].UUID);
          
          allDs.addElement(documentUUID);
          // Check-in happens only for rows with at least 8 entries whose third attribute type
          // (index 4) is FileName with a non-empty value (index 5). Index 7 is cut just after its
          // last backslash to keep the directory, e.g. "dir\sub\a.txt" becomes "dir\sub\"; with no
          // backslash it becomes empty.
          if(document.length >= 8 && !document[5].equals("") && document[4].equals("FileName")){
            document[7] = document[7].substring(0, document[7].lastIndexOf("\\")+1);
            SmartBOMImportUtil.checkIn(newDoc, document[7], document[5], dm, "");    
          }
        }
        
        // One LinkDocument node per document link, with five attributes instead of six.
        for(int i = 0; i < DocumentLinks.size(); i++, tempNode++) {
          baselist.Nodes[tempNode].Type = "LinkDocument";
          baselist.Nodes[tempNode].Name = "tnsType";
          baselist.Nodes[tempNode].UUID = UUIDObject.stringToSeq("");
          baselist.Nodes[tempNode].Ref = UUIDObject.stringToSeq("");
          baselist.Nodes[tempNode].ContextPropertiesList = new ProductAttribute[0];
          baselist.Nodes[tempNode].AttributeList = new ProductAttribute[5];
         
          for(int j = 0; j < 5; j++){
             baselist.Nodes[tempNode].AttributeList[j] = new ProductAttribute();
          }
          
          String[] documentlink = (String[])DocumentLinks.elementAt(i);
          // Takes the last Documents row whose name equals the link's Doc value; with no match a
          // blank 4-entry row is used, so docName starts as null until allDs supplies a name.
          String[] document = null;
          Enumeration enumerator = Documents.elements();
          while(enumerator.hasMoreElements()){
            String[] tempDoc = (String[])enumerator.nextElement();
            if(tempDoc[1].equals(documentlink[1])){
              document = tempDoc;
            }
          }
          if(document == null)
            document = new String[4];
          String docName = document[1];
          
          // As with parent links, an unmatched Parent value leaves parts at the row last assigned.
          enumerator = Parts.elements();
          while(enumerator.hasMoreElements()){
            String[] tempPart = (String[])enumerator.nextElement();
            if(tempPart[1].equals(documentlink[0])){
              parts = tempPart;
            }
          }
          
          // The UUID attribute gets a value only when allDs has a matching parsed name, and
          // docName is then replaced by the name the document was created under.
          enumerator = allDs.elements();
          while(enumerator.hasMoreElements()){
            String[] tempUUID = (String[])enumerator.nextElement();
            if(tempUUID[0].equals(documentlink[1])){
              baselist.Nodes[tempNode].AttributeList[1].Value = VpmUtilities.convertStringToAny(tempUUID[1]);
              docName = tempUUID[2];
            }
          }
          
          baselist.Nodes[tempNode].AttributeList[0].Name = "name";
          baselist.Nodes[tempNode].AttributeList[0].Value = VpmUtilities.convertStringToAny(docName);
          baselist.Nodes[tempNode].AttributeList[1].Name = "UUID";
          baselist.Nodes[tempNode].AttributeList[2].Name = "partName";
          baselist.Nodes[tempNode].AttributeList[2].Value = VpmUtilities.convertStringToAny(parts[1]);
          baselist.Nodes[tempNode].AttributeList[3].Name = "partUUID";
          baselist.Nodes[tempNode].AttributeList[3].Value = VpmUtilities.convertStringToAny("");
          baselist.Nodes[tempNode].AttributeList[4].Name = "V_change_accepted";
          baselist.Nodes[tempNode].AttributeList[4].Value = VpmUtilities.convertStringToAny("TRUE");
        }
        
        // tempNode now equals 3 plus the number of parent links and document links, the count of
        // filled slots; each node gets expanded status 0.
        Node[] realChanges = new Node[tempNode];
        for(int i = 0; i < tempNode; i++) {
          realChanges[i] = new Node();
          realChanges[i] = baselist.Nodes[i];
          realChanges[i].ExpandedStatus = expandedType.from_int(0);
        }
        XNode oset[] = new XNode[1];
        oset[0] = new XNode("", "", realChanges);
        // simulateProcess may rename parts or swap in existing UUIDs according to the user's popup
        // choices before the list is applied to the model.
        oset[0] = simulateProcess(oset);
        wimodel.applyBriefcaseContents(oset);
        baselist = null;
        oset = null;
        
       }
    
    /**
     * This parses the XML file and extracts its relevant information.
     * @param xmlTextFile the xml file
     * @return true if the file is okay and conforms to XML format
     */
    public boolean parseXML(String xmlTextFile)
    {
        // Returns false when the file is absent, or when it cannot be parsed, which also shows a
        // warning; otherwise returns what processXML returns.
        FileInputStream theFileInputStream = null;
        boolean success =  true;
        XMLReader mXMLReader = new XMLReader();
        try 
        {
            theFileInputStream = new FileInputStream(xmlTextFile);
        }
        catch ( FileNotFoundException e ) 
        {
            WITrace.println("File-> not found" );
            return false;
        }

        if ( theFileInputStream == null ) 
        {
            WITrace.println("theFileInputStream is null" );
            success = false;
        }
        else 
        {
            Document doc = mXMLReader.parseDocument(theFileInputStream);
            if ( doc == null ) 
            {
                WITrace.println("Doc is null" );
                success = false;
                new WarningMessage(EnoviaLanguage.LCASmartBOMRB.getString("BomProcessingError"), CommonSupport.getMainFrame());
            }
            else 
            {
                WITrace.println("Doc is not null" );
                success = processXML( doc );
            }
        }
        
        return success;
    }
    
    /**
     * Method used to process the information in the XML file
     * and arrange the data.
     * @param doc the document to use
     * @return true if the file is formated correctly
     */    
    private boolean processXML(Document doc)
    {
        org.w3c.dom.Node rootNode = null;
        boolean errorFree = true;
        rootNode = doc.getDocumentElement();
        // Only a root named NEWBOM that has children is read; any other root returns true with all
        // four vectors left empty.
        if(rootNode.hasChildNodes() && rootNode.getNodeName().equals("NEWBOM")){         
          NodeList product = rootNode.getChildNodes();          
          // Children are handled in document order, and each recognised element appends one row to
          // its vector.
          for(int i = 0; i < product.getLength(); i++){
            String tempStr = "";
            if(product.item(i).getNodeName().equals("PART")){
              NodeList part = product.item(i).getChildNodes();              
              // Each ATT child fills a type and value pair at k and k+1. The array is sized as the
              // child count minus one, e.g. three ATT elements separated by whitespace text nodes
              // give 7 children and 6 slots.
              String[] tempPart = new String[part.getLength()-1];
              for(int j = 0, k = 0; j < part.getLength(); j++){
              if(part.item(j).getNodeName().equals("ATT")){
                 String[] att = SmartBOMImportUtil.getAttributeTypeAndValue(part.item(j).getAttributes());
                 tempPart[k] = att[0];
                 k++;
                 tempPart[k] = att[1];
                 k++;
              }
            }
            Parts.addElement(tempPart);           
          }
           if(product.item(i).getNodeName().equals("PARENTLINK")){
             NodeList parentlink = product.item(i).getChildNodes();                          
             String[] tempPLink = new String[2];
             // Starts at 1 and steps by 2, reading only odd positions, where the elements sit when
             // whitespace text nodes separate them. Attributes other than Parent and Son are
             // ignored, and a missing one stays null.
             for(int j = 1; j < parentlink.getLength(); j+=2){
                String[] att = SmartBOMImportUtil.getAttributeTypeAndValue(parentlink.item(j).getAttributes());
                if(att[0].equals("Parent"))                
                 tempPLink[0] = att[1];
                if(att[0].equals("Son"))
                 tempPLink[1] = att[1];
              }
              ParentLinks.addElement(tempPLink);
            }
           
           if(product.item(i).getNodeName().equals("DOCUMENT")){
              NodeList document = product.item(i).getChildNodes();              
              String[] tempDoc = new String[document.getLength()-1];
              for(int j = 0, k = 0; j < document.getLength(); j++){
                if(document.item(j).getNodeName().equals("ATT")){
                   String[] att = SmartBOMImportUtil.getAttributeTypeAndValue(document.item(j).getAttributes());
                   tempDoc[k] = att[0];
                   k++;
                   tempDoc[k] = att[1];
                   k++;
                }
              }
              Documents.addElement(tempDoc);     
           }
           
           if(product.item(i).getNodeName().equals("DOCUMENTLINK")){
              NodeList documentlink = product.item(i).getChildNodes();                          
              String[] tempDLink = new String[2];
              // Same odd-position scan as for parent links, looking for Parent and Doc.
              for(int j = 1; j < documentlink.getLength(); j+=2){
                String[] att = SmartBOMImportUtil.getAttributeTypeAndValue(documentlink.item(j).getAttributes());
                if(att[0].equals("Parent"))                
                   tempDLink[0] = att[1];
                if(att[0].equals("Doc"))
                   tempDLink[1] = att[1];
              }
              DocumentLinks.addElement(tempDLink);
           }
           
           // An Error element holding an Attribute of type Error shows its value as a warning and
           // stops reading the remaining children; rows read before it stay in the vectors.
           if(product.item(i).getNodeName().equals("Error")){
              NodeList errors = product.item(i).getChildNodes();     
              for(int j = 0; j < errors.getLength(); j++){
                if(errors.item(j).getNodeName().equals("Attribute")){
                   String[] att = SmartBOMImportUtil.getAttributeTypeAndValue(errors.item(j).getAttributes());
                   if(att[0].equals("Error")) {
                      new WarningMessage(att[1],CommonSupport.getMainFrame());
                      errorFree = false;
                      break;
                  }
                }
              }              
              if(!errorFree)
                break;
           }
          }
        }else{
            return true;        
        }                    
      return errorFree;
    }
  
    /**
     * Prints the data for debugging.
     */
    public void printData()
    {
        // Prints each row of the four vectors to standard output, one value per line.
        System.out.println("///PRINTING DATA START");
        Enumeration enumerator = Parts.elements();
        while(enumerator.hasMoreElements()){
            String[] tempPart = (String[])enumerator.nextElement();
            System.out.println("Part Found");
            for(int i = 0; i < tempPart.length; i++)
                System.out.println(" --- "+tempPart[i]);
        }
               
        enumerator = ParentLinks.elements();
        while(enumerator.hasMoreElements())
        {
            String[] tempPLink = (String[])enumerator.nextElement();
            System.out.println("Parent Link Found");
            for(int i = 0; i < tempPLink.length; i++)
                System.out.println(" --- "+tempPLink[i]);
        }
        
        enumerator = Documents.elements();
        while(enumerator.hasMoreElements())
        {
            String[] tempDoc = (String[])enumerator.nextElement();
            System.out.println("Document Found");
            for(int i = 0; i < tempDoc.length; i++)
                System.out.println(" --- "+tempDoc[i]);
        }
        
        enumerator = DocumentLinks.elements();
        while(enumerator.hasMoreElements())
        {
            String[] tempDLink = (String[])enumerator.nextElement();
            System.out.println("Document Link Found");
            for(int i = 0; i < tempDLink.length; i++)
                System.out.println(" --- "+tempDLink[i]);
        }
        System.out.println("///PRINTING DATA Done");       
    }
        
    /**
     * Method to perform action when the "OK" button is pressed.
     * @param event the event 
     */
    public void actionPerformed(ActionEvent event)
    {   
        // queryDialog is set to null before makeChanges runs, so the popup's OK button, pressed
        // while makeChanges is running, falls to the else branch.
        if(queryDialog != null)
        {
            if(event.getSource() == queryDialog.OKButton
              && queryDialog.getTitle().equals(productSearchString))
            {
                Vector selectedObjects = srchCtrl.getSelection();
                // With no selection the search dialog stays open and nothing is applied.
                if(selectedObjects.size() > 0)
                {
                    // Only the first selected result is used: its name, and the UUID of its node
                    // 0, become the product.
                    XNode xnode = (XNode)selectedObjects.elementAt(0);
                    ProductName = xnode.Name;
                    ProductUUID = UUIDObject.seqToString(xnode.Nodes[0].UUID);
                }
                else
                    return;

                // Detaches this listener and the link before disposing, so the gone dialog no
                // longer calls back here.
                queryDialog.OKButton.removeActionListener(this);
                queryDialog.cancelButton.removeActionListener(this);
                queryDialog.unlinkToComponent(this);
                queryDialog.dispose();
                queryDialog = null;
                srchCtrl = null;
                                
                makeChanges();
                CommonSupport.hideWaitingCursor();
                // When the checkbox was ticked, the product is fetched from the model and a URL
                // built from its UUID and the type of its last node is opened.
                if(launchProduct.isSelected()){
                  XNode xnode = wimodel.getXNode(UUIDObject.stringToSeq(ProductUUID), false);
                  String dsType = xnode.Nodes[xnode.Nodes.length-1].Type;
                  String url = "enovia://host/"+ProductUUID+"?Command=open&MIMEType=application/"+dsType;
                  new DSWebtopSupport().showURL(url);                                      
                }
                // Runs only after a product was chosen and the changes applied.
                CleanUp();
            }           
        }
        else{
          if(event.getSource() == popOkButton){
             simPopDialog.dispose();
          }   
        }
    }

      /**
       * Method used to clean up data stored by the class.
       */
    private void CleanUp(){        
    //delete the files in the tempLocPath+"Package" directory
        File directory = new File(tempLocPath+"Package");
        // Deletes the entries directly inside the Package directory; the directory itself is kept.
        if(directory.isDirectory())
        {
            String[] allFiles = directory.list();
            for(int i = 0; i < allFiles.length; i++)
            {
                File temp = new File(directory, allFiles[i]);
                temp.delete();                
            }  
        }
        CommonSupport.hideWaitingCursor();
        // After this the instance no longer holds the model.
        wimodel = null;
        deleteFiles();
    }
    
    /**
     * Creation of the Chooser Panel.
     */
    public void CreateChooserPanel()
    {
      chooserPanel = new JPanel();      
      GridBagLayout gb = new GridBagLayout(); 
      GridBagConstraints gbc = new GridBagConstraints();
      chooserPanel.setLayout(gb);
      chooserPanel.setBorder(BorderFactory.createEtchedBorder());      
      gbc.fill = GridBagConstraints.HORIZONTAL; 
      gbc.anchor = GridBagConstraints.NORTHWEST;
 
      gbc.gridx = 1; 
      gbc.gridy = 0;
      launchProduct = new JCheckBox(EnoviaLanguage.LCASmartBOMRB.getString("LaunchProductOnImport")); 
      gb.setConstraints(launchProduct, gbc);
      chooserPanel.add(launchProduct);     
    }   
    
    /**
     * Delete the created temp files.
     */
    private void deleteFiles(){
      // Removes the two temp files this class writes or reads, if present.
      File delFile = new File(tempLocPath+"SmartBOMChangesNewBOM.xml");
      if(delFile.exists())
         delFile.delete();
     delFile = new File(tempLocPath+"importinfoNewBOM.txt");
     if(delFile.exists())
        delFile.delete();
    }
    
    /**
     * Each round asks the model to simulate the changes. A result with more than one node is node
     * 0 plus one node per reported part. The method recurses with no round limit and returns the
     * last list sent once a simulation returns a single node.
     */
    private XNode simulateProcess(XNode realChanges[]){        
        XNode simulated[] = new XNode[1];
        System.out.println("Calling simulateBriefcaseContents");
        simulated = wimodel.simulateBriefcaseContents(realChanges);
        // conflicts are resolved by the user, then the simulation is run again
        if(simulated[0].Nodes.length > 1){
          // Blocks until the user presses OK, because the popup is modal.
          createSimulatePopup(simulated[0]);
          realChanges[0] = processSimulateChanges(simulated[0], realChanges[0]);          
           return(simulateProcess(realChanges));          
        }else{
          return realChanges[0];
        }
    }
    
    /**
     * For each reported node i from 1, its Type holds the index of the node in realChanges it
     * refers to. "Use existing" copies the reported UUID into that node. Otherwise attribute 0
     * gets the typed text, or, when blank, the old value followed by the current millisecond
     * count. For example, i = 2 reads radio button 2 and text field 1.
     */
    private XNode processSimulateChanges(XNode simulatedChanges, XNode realChanges){    
      int numberOfParts = simulatedChanges.Nodes.length-1;
      for(int i = 1; i <= numberOfParts; i++){
        int realIndex = Integer.parseInt(simulatedChanges.Nodes[i].Type);
        if(radioButtons[((i-1)*2)].isSelected())
          realChanges.Nodes[realIndex].UUID = simulatedChanges.Nodes[i].UUID;
        else{
          String oldName = VpmUtilities.convertAnyToString(realChanges.Nodes[realIndex].AttributeList[0].Value);
          if(textFields[i-1].getText().equals(""))
            realChanges.Nodes[realIndex].AttributeList[0].Value = VpmUtilities.convertStringToAny(oldName+System.currentTimeMillis());
        else
            realChanges.Nodes[realIndex].AttributeList[0].Value = VpmUtilities.convertStringToAny(textFields[i-1].getText());       
        }
      }
      return realChanges;
    }
    
    private void createSimulatePopup(XNode partsToSim){
      
      // Each label reads as the number, a period, the start text, the part name and the end text.
      String temp1 = ". "+EnoviaLanguage.LCASmartBOMRB.getString("PartAlreadyExistsStart")+", ", temp2 = ", "+EnoviaLanguage.LCASmartBOMRB.getString("PartAlreadyExistsEnd"), useExisting = "  "+EnoviaLanguage.LCASmartBOMRB.getString("UseExistingPart"), enterNew = "  "+
                      EnoviaLanguage.LCASmartBOMRB.getString("EnterNewPartNumber");
      // One block per reported node after node 0, matching the loop in processSimulateChanges.
      int partNum = partsToSim.Nodes.length-1;
      simPopDialog = new JDialog(CommonSupport.getMainFrame(), EnoviaLanguage.LCASmartBOMRB.getString("SimulatePopTitle"),true);
      Container panel = new JPanel();
      radioButtons = new JRadioButton[partNum*2];
      buttonGroups = new ButtonGroup[partNum];
      textFields = new JTextField[partNum];
      GridBagLayout layout = new GridBagLayout();
      panel.setLayout(layout);
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.anchor = GridBagConstraints.NORTHWEST; 
      panel.add(new JLabel(" "), gbc);
      gbc.gridy++;
      // Each part takes five grid rows: label, two radio buttons, text field and separator; "enter
      // new" starts selected.
      for(int i = 1; i <= partNum; i++, gbc.gridy++){
        int oldPartIndex = Integer.parseInt(partsToSim.Nodes[i].Type);
        String partName = partsToSim.Nodes[i].Name;
        JLabel tempPart = new JLabel(i+temp1+partName+temp2);
        tempPart.setFont(new Font("", Font.BOLD, 14));
        panel.add(tempPart, gbc);
        gbc.gridy++;
        radioButtons[(i-1)*2] = new JRadioButton(useExisting);
        layout.setConstraints(radioButtons[(i-1)*2], gbc);
        panel.add(radioButtons[(i-1)*2], gbc); 
        gbc.gridy++;
        radioButtons[((i-1)*2)+1] = new JRadioButton(enterNew, true);
        layout.setConstraints(radioButtons[((i-1)*2)+1], gbc);
        radioButtons[((i-1)*2)+1].setSelected(true);
        panel.add(radioButtons[((i-1)*2)+1], gbc);
        gbc.gridy++;
        textFields[i-1] = new JTextField("", 20);
        layout.setConstraints(textFields[i-1], gbc);
        panel.add(textFields[i-1], gbc);
        gbc.gridy++;
        panel.add(new JLabel("-------------------------------------------------------"), gbc);
        // Grouping makes the two choices for one part mutually exclusive.
        buttonGroups[i-1] = new ButtonGroup();
        buttonGroups[i-1].add(radioButtons[(i-1)*2]);
        buttonGroups[i-1].add(radioButtons[((i-1)*2)+1]);        
      }
           
      midPanelScroll = new JScrollPane(panel,
                                       ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                       ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      midPanelScroll.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
      midPanelScroll.setPreferredSize(new Dimension(370,300));
      simPopDialog.getContentPane().add("North", midPanelScroll);
      
      popOkButton = new CATJOvalButton(button_ok);
      // Handled by actionPerformed's else branch, which disposes the popup.
      popOkButton.addActionListener(this);
      simPopDialog.getContentPane().add("South", popOkButton);
      simPopDialog.getRootPane().setDefaultButton(popOkButton);  
      simPopDialog.setSize(new Dimension(380, 390));
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      Dimension screenSize = toolkit.getScreenSize();
      // Centres the 380 by 390 dialog: on a 1920 by 1080 screen X = 960 - 190 = 770 and Y = 540 -
      // 195 = 345.
      int X = (screenSize.width/2)-(380/2);
      int Y = (screenSize.height/2)-(390/2);
      simPopDialog.setLocation(X, Y);
      simPopDialog.show();
    }
}

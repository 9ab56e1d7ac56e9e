/*
 * Writes a product-structure or filter comparison report as a pair of files, one plain text and
 * one XML, that share a base path the user picks. initialize asks for the base path through a file
 * chooser and, if either target file already exists, shows a Yes/No/Cancel dialog; it records
 * whether to go on in continueSave. start then calls saveToFiles, which walks the comparison tree
 * shown by the catlet's tree view and emits each node twice: text lines through writeInfoToTxtFile
 * and DOM elements through createElement. The labels used in both outputs are static strings
 * reloaded from the resource bundle by each constructor call.
 */
package com.lanvebex.enovia.pscompare.command;

import com.lanvebex.PortalNative.PLNtools.SecurityServices;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.pscompare.catlet.PSCompareCATlet;
import com.lanvebex.enovia.pscompare.catlet.view.PSCompareTreeView;
import com.lanvebex.enovia.pscompare.command.model.PSCompareModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.xmlparser.xmlutils.XMLServices;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Acts as the command and also as the listener for the overwrite dialog's buttons, so
 * actionPerformed writes optionChoosed, which initialize reads back after the dialog closes.
 */
public class SaveToReport extends Command  implements ActionListener {

/**
 * Key of the node attribute that holds a node's comparison status; it feeds both the text status
 * line and the XML STATUS element.
 */
public static String COMP_RESULT_ATTR2 = "compResult";
public static String PSCompareReportHeader = "PSCompareReportHeader";
public static String PSComparePrimaryFilter = "PSCompareReportPrimaryFilter";
public static String PSCompareSecondaryFilter = "PSCompareReportSecondaryFilter";
public static String PSCompareResult = "PSCompareReportResult";
public static String PSCompareDate = "Date";
public static String PSCompareRange = "Range";
public static String PSCompareSpec = "Specifications";
public static String PSCompareOther = "Other values";
public static String PSCompareType = "Type";
public static String PSCompareMode = "Mode";
public static String PSCompareDomain = "Domain";
public static String PSFileExistsMsg = "PSFileExistsMsg";
public static String PSFileExistsHdr = "PSFileExistsHdr";

/**
 * Base path with no extension; ".txt" and ".xml" are appended to build myTxtFile and myXmlFile.
 */
protected String          userFilePath;
protected File myTxtFile;
protected File myXmlFile;
/**
 * Tag used for every node element in the XML, whatever the node's type.
 */
protected String   dumbString = new String ("NODE");
protected FileWriter myFileWriter;
protected PrintWriter myPrintWriter;
protected FileWriter myXmlWriter;
protected PrintWriter myXmlPrintWriter;
protected Document doc;
protected PSCompareCATlet catlet = null;
protected PSCompareTreeView treeView = null;
/**
 * One indentation step of four spaces; flattenTree repeats it once per depth level.
 */
protected String indentation = new String ("    ");
private EnovigatorNode primaryTree;
private EnovigatorNode secondaryTree;

private Trace trace = Trace.getInstance("PSCompareReport");
private SaveToReportUtil reportUtil = new SaveToReportUtil ();

/**
 * Set true only when the user approves a file in the chooser, and set false on cancel or on the
 * No/Cancel/close answers in the overwrite dialog; start saves only when it is true.
 */
private boolean continueSave = false;
private String userHome;
protected XNode criteria;
/**
 * Chosen in getUserFileChoice from the comparison type; the header string opens the report and the
 * result string labels the section that lists the tree.
 */
protected String CompareResultStr = "";
protected String CompareResultHeaderStr = "";

/**
 * Static, so the constructor's resource-bundle values are shared by all instances.
 */
public static String FilterCompareResult = "";
public static String FilterCompareReportHeader = "";


   /**
    * Replaces the default values of the static label fields with resource-bundle text, so labels
    * set by one instance apply to every instance.
    */
   public SaveToReport() {

	   //internationalize the strings at startup and not at execution
	   PSCompareReportHeader = EnoviaLanguage.PSCompareRB.getString("PSCompareReportHeader");
	   PSComparePrimaryFilter = EnoviaLanguage.PSCompareRB.getString("PSCompareReportPrimaryFilter");
	   PSCompareSecondaryFilter = EnoviaLanguage.PSCompareRB.getString("PSCompareReportSecondaryFilter");
	   PSCompareResult = EnoviaLanguage.PSCompareRB.getString("PSCompareReportResult");

	   PSCompareRange = EnoviaLanguage.PSCompareRB.getString("PSCompareRange");
	   PSCompareDate = EnoviaLanguage.PSCompareRB.getString("PSCompareDate");
	   PSCompareSpec = EnoviaLanguage.PSCompareRB.getString("PSCompareSpec");
	   PSCompareType = EnoviaLanguage.PSCompareRB.getString("PSCompareType");
	   PSCompareMode = EnoviaLanguage.PSCompareRB.getString("PSCompareMode");
	   PSCompareOther = EnoviaLanguage.PSCompareRB.getString("PSCompareOther");
	   PSCompareDomain = EnoviaLanguage.PSCompareRB.getString("PSCompareDomain");

	   PSFileExistsMsg = EnoviaLanguage.PSCompareRB.getString("PSFileExistsMsg");
	   PSFileExistsHdr = EnoviaLanguage.PSCompareRB.getString("PSFileExistsHdr");

	   FilterCompareResult = EnoviaLanguage.PSCompareRB.getString("FilterCompareReportResult");
	   FilterCompareReportHeader = EnoviaLanguage.PSCompareRB.getString("FilterCompareReportHeader");

   }

   protected Trace createTraceInstance() {
	   return Trace.getInstance("PS_Compare_Command");
   }


   /**
    * Returns null rather than propagating when the tree view is unset or getTree fails.
    */
   protected Object getTree () {
      try {
         return (this.treeView.getTree ());
      }
      catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }


   public void cleanup() {
   }


   /**
    * Asks the user for the report file and checks whether it already exists.
    */
   public void initialize() {
      // The catlet must be set before getCriteria and the tree view lookup, because both read from
      // it.
      this.catlet = (PSCompareCATlet)getMasterCATlet();
      this.getCriteria();
      this.treeView = this.catlet.getTreeView();


      try {
         // Get the file location
		 System.out.println("--xyz--calling getUserFileChoice");
         this.getUserFileChoice();
      // The user cancelled the chooser, so no file names are built and start will skip saving.
      if ( this.continueSave == false ) return ;

      String myFullName = this.userFilePath + ".txt";
      String myXmlFullName = this.userFilePath + ".xml";
          myTxtFile = new File(myFullName);
          myXmlFile = new File(myXmlFullName);

      // If either file of the pair exists, the user is asked once for both of them.
      if ((myTxtFile.exists() == true) || (myXmlFile.exists()== true))
     {
             createAndShowDialog();
      // optionChoosed 1 is the No button: initialize runs again to ask for another file name and
      // to check that name.
      if (optionChoosed == 1)
         initialize();
             // 2 is Cancel and -1 means no button set a choice; both stop the save. 0 (Yes) falls
             // through and keeps continueSave true, so the existing files are overwritten.
             if (optionChoosed == 2 || optionChoosed == -1)
           {
              this.continueSave = false;
              return;
           }
     }

      }catch (Exception fex){
      }
   }


    //*************************************************************************
   // This method is called to show the dialog
   //*************************************************************************

       private void createAndShowDialog () {
      // Builds fresh Yes/No/Cancel buttons for each dialog; their index in optionButtons is the
      // value stored in optionChoosed.
      optionButtons = new CATJOvalButton[3];

      optionButtons[0] = new CATJOvalButton(EnoviaLanguage.PSCompareRB.getString("YES_BTN_TEXT"));
      optionButtons[1] = new CATJOvalButton(EnoviaLanguage.PSCompareRB.getString("NO_BTN_TEXT"));
      optionButtons[2] = new CATJOvalButton(EnoviaLanguage.PSCompareRB.getString("CANCEL_BTN_TEXT"));

      for (int i = 0; i < optionButtons.length; i++)
         optionButtons[i].addActionListener (this);

      pane = new CATJOptionPane (PSFileExistsMsg,
                        JOptionPane.QUESTION_MESSAGE,
                        JOptionPane.DEFAULT_OPTION,
                        null,
                        optionButtons);

      dialog = pane.createDialog (this.treeView, PSFileExistsHdr);
      // initialize reads optionChoosed right after this returns, so it relies on the dialog
      // blocking until a button closes it.
      dialog.show ();
    }


    //*************************************************************************
   // This method is called when the user hits one of the buttons
   //*************************************************************************

       public void actionPerformed (ActionEvent ae) {
      // Maps the clicked button to its index, then detaches this listener from all three buttons
      // and disposes the dialog, so a later dialog starts with new listeners.
      if (ae.getSource() == optionButtons [0])
         optionChoosed = 0;
      else if (ae.getSource() == optionButtons [1])
         optionChoosed = 1;
      else if (ae.getSource() == optionButtons [2])
         optionChoosed = 2;

      for (int i = 0; i < optionButtons.length; i++)
         optionButtons[i].removeActionListener (this);

      dialog.dispose ();
      dialog = null;
   }


       private CATJOptionPane pane;
       private JDialog dialog;
       private CATJOvalButton[] optionButtons;
       private int optionChoosed = -1;


public void getCriteria() {
	 criteria = this.catlet.getCriteria();
}




/**
 * The CommandEvent with code 1 is fired whether or not a save happened, so listeners are told the
 * command finished even after a cancel.
 */
public void start() {
	  if(continueSave == true) {
            saveToFiles();
     }


      // Notify the command listeners.
      fireCommandEvent(
          new CommandEvent(
                 this, this,
                 1));
}


   /**
   Empty
   */
   public void stop() {
   }


/**
 * Order of output: the report header with the root, then the primary and secondary filter blocks,
 * then the result label, then every descendant of the root in depth-first order. The text and XML
 * outputs follow the same order.
 */
protected void saveToFiles () {

     try {

        doc = XMLServices.getInstance().createDocumentImpl();

        // FileWriter creates or truncates both files here, before the connection and data checks
        // below.
        myXmlWriter = new FileWriter (myXmlFile);
        myXmlPrintWriter = new PrintWriter(myXmlWriter);


        myFileWriter = new FileWriter (myTxtFile);
        myPrintWriter = new PrintWriter(myFileWriter);

        int level = 0;

        // Get the data
        EnovigatorNode root = (EnovigatorNode) ((DefaultTreeModel)treeView.getTreeSubModel()).getRoot ();

      // The comparison model is created only after the server connection is confirmed; with no
      // connection both writers are closed and the method returns, leaving the files empty.
      this.models = new Model [1];

      StartingModel startingModel =
                    new StartingModel(
                        ((JCATlet) this.catlet).getClientID(), ((JCATlet) this.catlet).getServerHost());

          if (startingModel.isConnected())
              this.models[0] = new PSCompareModel();
          else {
              myFileWriter.close ();
              myXmlWriter.close();
              return;
          }

          // Index 0 holds the primary filter configuration and index 1 the secondary one; any
          // result that is not exactly three entries stops the method without writing report
          // content.
          XNode[] aXNode = ((PSCompareModel)this.models [0]).compareConfigsForReport (criteria);
          if (aXNode.length != 3)
           return;

        if ( root == null)
              return;

        // For the root, isReportHeader 1 makes createElement return a Report wrapper holding the
        // header text and the root's NODE element; the filter and result elements are added to
        // this wrapper.
        Node element = createElement(root,1,0);

      String  str = new String();

       // Empty indentation prefix, so the root's lines start at the left margin.
       writeInfoToTxtFile (root,str, 1, 0);

        doc.appendChild(element);


            // Only the first node of each filter result becomes the root of that filter block; its
            // children are not written.
            primaryTree = new EnovigatorNode(aXNode[0].Nodes[0]);
            secondaryTree = new EnovigatorNode(aXNode[1].Nodes[0]);


      writeInfoToTxtFile (primaryTree,str, 0, 1);
      writeInfoToTxtFile (secondaryTree,str, 0, 2);

      myPrintWriter.println ("");

      myPrintWriter.println (CompareResultStr);

        element.appendChild(createElement(primaryTree,0,1));
        element.appendChild(createElement(secondaryTree,0,2));

        // Every tree node below the root ends up nested inside this COMPARE_RESULT element,
        // through flattenTree.
        Element e2 = createElementWithCDATANode("COMPARE_RESULT",CompareResultStr);

        if(e2 != null)
           element.appendChild(e2);

      flattenTree (root, level, e2);

        // The DOM is turned to text by SaveToReportUtil and printed as one string; the XML writer
        // is closed only after this step.
        reportUtil.convertNodeToStringBuffer(element);
        StringBuffer xmlStringBuff = reportUtil.getConvertedXmlFile();

        myXmlPrintWriter.print(xmlStringBuff.toString());

            myFileWriter.close ();
            myXmlWriter.close();

     }catch (IOException excep) {
         // I/O failures are shown to the user as a non-acknowledged message that holds the
         // exception text.
         CommonSupport.sendNonAckMessage (0, excep.getMessage ());
  }
}
   /**
   Lets the user choose the report file name.
   */
   protected void getUserFileChoice() {

        // Get the user home directory
        userHome = SecurityServices.get().getSystemProperty("user.home");
        // Open a file chooser with properties
        JFileChooser fileChooser = new JFileChooser(userHome);

      // When the running Java version string does not contain "1.4", the components at indices 11
      // and 12 of the chooser's second child panel are removed, but only when that panel has more
      // than 12 components.
      boolean newVersion = false; // used to remove two chooser components

      try {
         String version =  System.getProperty("java.version");
         if ( version !=null && version.indexOf("1.4") < 0 )
            newVersion = true;
      } catch (Exception ex) {
         trace.println("SaveToReport - Version check failed");
      }

      if (newVersion == true){
         Component[] comp2 = fileChooser.getComponents ();
         if (comp2 != null) {
           if (comp2.length > 1) {
               // The cast assumes the chooser's second child is a JPanel.
               JPanel comp3 = (JPanel) comp2[1];
               Component [] buttons = comp3.getComponents ();
               if (buttons != null) {
                  if (buttons.length > 12) {
                      comp3.remove (buttons[11]);
                      comp3.remove (buttons[12]);
                  }
               }
           }
         }
      }


        String defaultUserHomedir = userHome;
        java.io.File defaultDirectory = new java.io.File( defaultUserHomedir );

        String defFltrFileName = "FilterCompareReport";
        String defCompFileName = "PSCompareReport";
        String defaultFileName = "";

        // Check to see if the comparison type is for filter or not!
        if (catlet.getComparisonType() == 1) {
            System.out.println ("Filter only...");
            defaultFileName = defFltrFileName ;
            CompareResultStr = FilterCompareResult;
            CompareResultHeaderStr = FilterCompareReportHeader;
        }
        else {
            System.out.println ("Product Structure compare...");
            defaultFileName = defCompFileName ;
            CompareResultStr = PSCompareResult;
            CompareResultHeaderStr = PSCompareReportHeader;

        }
        java.io.File defaultLocation = new java.io.File( defaultDirectory, defaultFileName );
        fileChooser.setSelectedFile(defaultLocation);

        // let user browse and get file
        int retVal = fileChooser.showSaveDialog(treeView);

        if(retVal == JFileChooser.APPROVE_OPTION) {
            java.io.File saveFile = fileChooser.getSelectedFile();
            // This fallback joins the home directory and the default name with no separator
            // between them and leaves continueSave unchanged.
            if( saveFile == null ) {
    	        trace.println("Failed to get save file");
                userFilePath = ( new StringBuffer().append( userHome )).append(defaultFileName).toString() ;
            }
            else {

         trace.println("Got the SaveFile");

             userFilePath = saveFile.getAbsolutePath ();

             // Removes the extension and rebuilds the path: for "/home/u/report.v1.txt" the name
             // "report.v1.txt" is cut at its first dot to "report", the path before the name is
             // "/home/u/", and userFilePath becomes "/home/u/report".
             String filePath = saveFile.getPath();
             String fileName = saveFile.getName();
            String dotStr =".";

             int dotIndex = -1;
            // The lookup is repeated on the next line, so this first value is replaced there.
            int nameIndex = filePath.lastIndexOf(fileName);

            String finalFileName = fileName;
            String finalPath = filePath;

            if((dotIndex = fileName.indexOf(dotStr))!= -1)
             finalFileName = fileName.substring(0, dotIndex);

            // the name is the last part of the path
            if((nameIndex = filePath.lastIndexOf(fileName)) != -1)
             finalPath =  filePath.substring(0, nameIndex);

            userFilePath = finalPath + finalFileName;

            trace.println ( "The file name is :" + userFilePath);
            continueSave = true;

          }
   }
   else if( retVal == JFileChooser.CANCEL_OPTION ) {
   continueSave = false;
   }
 }


      /**
       * Returns null for a null value, so callers check the result before appending it; both the
       * tag name and the text are trimmed, and the text goes into a CDATA section.
       */
      public Element createElementWithCDATANode (String name, String value)
      {

        if (value == null) {
          return null;
      }

          Element e1 = null;
          e1 = doc.createElement (name.trim ());

          Node textNode = doc.createCDATASection (value.trim ());

          e1.appendChild (textNode);
      return e1;
      }




   /**
   Creates the appropriate XML Document element that is a collection of other element objects.

   *@param   parentNode
   *@param   isReportHeader
   *@param   k
   */
   protected Element createElement(EnovigatorNode parentNode, int isReportHeader, int k) {
    Element element = null;

      com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node nodeObj = (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node ) ((DefaultMutableTreeNode)parentNode).getUserObject ();

        String name =  new String ();
        String type =   new String ();
        String value2  =  new String ();

        if (nodeObj != null) {
          name = nodeObj.Name;
          type = nodeObj.Type;
          // Status read from the node's compResult attribute; it is stored raw in XML, while the
          // text report translates it.
          value2 = parentNode.getStringValue (COMP_RESULT_ATTR2);

           element = doc.createElement (dumbString);

            Element reportName = createElementWithCDATANode ("NAME", name);

            element.appendChild(reportName);

             Element reportType =  doc.createElement ("TYPE");

             reportType.setAttribute("Value", type);
        element.appendChild (reportType);

            if(isReportHeader == 1) {
                Element header = createElementWithCDATANode ("Report", CompareResultHeaderStr);
                // The wrapper is returned right away, so the root gets neither STATUS nor filter
                // children.
                header.appendChild(element);
                return header;
            }

            if(k == 0)  {
            Element status = doc.createElement("STATUS");
            status.setAttribute("Value",value2);
            element.appendChild(status);
            }
        else if ( k > 0 ) {
            String headerInfo = new String();

            Node primaryHeader = null;
            Node secondaryHeader = null;

            if (k == 1) {
                primaryHeader = createElementWithCDATANode ("PrimaryFilter", PSComparePrimaryFilter);
                element.appendChild(primaryHeader);
            }
            else {
                secondaryHeader = createElementWithCDATANode ("SecondaryFilter", PSCompareSecondaryFilter);
                element.appendChild(secondaryHeader);
            }

            Element e3;
            Node node;
            // Types containing "Context" get only the filter heading; other types also get mode,
            // domain, date, range, spec and other values.
            if(type.indexOf("Context") < 0) {
               headerInfo = getFilterString(nodeObj);

               e3 = createElementWithCDATANode ("FILTER_VALUE_MODE", headerInfo);
               if(e3 != null) {
                    // Exactly one of the two headers was set above, according to k, and it is the
                    // parent of every filter value element.
                    node = primaryHeader!=null ? primaryHeader: secondaryHeader;
                    node.appendChild(e3);
               }

               // Missing attributes make createElementWithCDATANode return null, so those filter
               // values are left out of the XML.
               headerInfo = parentNode.getStringValue ("FILTER_VALUE_DOMAIN");

               e3 = createElementWithCDATANode ("FILTER_VALUE_DOMAIN", headerInfo);
               if(e3 != null) {
                    node = primaryHeader!=null ? primaryHeader: secondaryHeader;
                    node.appendChild(e3);
               }

               headerInfo = parentNode.getStringValue ("FILTER_VALUE_DATE");

               e3 = createElementWithCDATANode ("FILTER_VALUE_DATE", headerInfo);
               if(e3 != null) {
                    node = primaryHeader!=null ? primaryHeader: secondaryHeader;
                    node.appendChild(e3);
               }

               headerInfo = parentNode.getStringValue ("FILTER_VALUE_RANGE");

               e3 = createElementWithCDATANode ("FILTER_VALUE_RANGE", headerInfo);
               if(e3 != null) {
                    node = primaryHeader!=null ? primaryHeader: secondaryHeader;
                    node.appendChild(e3);
               }

               headerInfo = parentNode.getStringValue ("FILTER_VALUE_SPEC");

               e3 = createElementWithCDATANode ("FILTER_VALUE_SPEC", headerInfo);
               if(e3 != null) {
                    node = primaryHeader!=null ? primaryHeader: secondaryHeader;
                    node.appendChild(e3);
               }

               headerInfo = parentNode.getStringValue ("FILTER_VALUE_OTHER");

               e3 = createElementWithCDATANode ("FILTER_VALUE_OTHER", headerInfo);

               if(e3 != null) {
                    node = primaryHeader!=null ? primaryHeader: secondaryHeader;
                    node.appendChild(e3);
               }
            }
        }
        }

      return element;
   }


    /**
     * Maps the node's integer FILTER_VALUE_MODE to a label: 2 gives DEFAULT, 4 EXACT, 8 PARTIAL,
     * and any other value, including a missing one read as another value, gives DEFAULT.
     */
    protected String getFilterString(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node nodeObj){

      String mode = new String ("DEFAULT");
      int filterValMode =  AppliUtilities.getIntValue(nodeObj,"FILTER_VALUE_MODE");
      switch (filterValMode)
    {
                // DEFAULT mode
            case 2:
                mode = "DEFAULT";
                break;
                // EXACT mode
            case 4:
                mode = "EXACT";
                break;
                // PARTIAL mode
            case 8:
                mode = "PARTIAL";
                break;
            default: mode = "DEFAULT";

    }
    return mode;

    }

    /**
   Recursively flattens the tree.

   *@param   parentNode
   *@param   level
   *@param   e2
   */
   protected void flattenTree(EnovigatorNode parentNode, int level, Element e2) {

      // Depth grows before the indent is built: called with level 0, the root's children get one
      // indentation (4 spaces), grandchildren 8, and so on.
      level++;
      if (parentNode == null) {
         return;
      }

        String str1 = new String ();

        for (int i = 0; i < level; i++) {
            str1 = str1+indentation;

        }

        int kids,count;
        EnovigatorNode nodeTemp ;
        count=0;
      kids = ((DefaultMutableTreeNode)parentNode).getChildCount ();
        if ( kids == 0 )
            return;

           for (int i = 0; i < kids; i++) {
           // Assumes every child in the tree is an EnovigatorNode.
           nodeTemp = ((EnovigatorNode)((DefaultMutableTreeNode)parentNode).getChildAt (i));

            com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node obj = (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node )((DefaultMutableTreeNode)nodeTemp).getUserObject ();


        // The text entry is written before the recursion, so each parent appears above its
        // children in the text file.
        writeInfoToTxtFile( nodeTemp, str1, 0, 0);
            Element element = createElement(nodeTemp,0,0);

            e2.appendChild(element);


            flattenTree (nodeTemp, level,element);

         }


   }

   /**
    * Writes one node's block to the text file. filterHeader 0 writes an indented status line and a
    * "name Type= type" line; 1 or 2 writes a filter heading and filter values indented one step.
    * Nodes without a user object write nothing.
    */
   protected void writeInfoToTxtFile (EnovigatorNode obj,
                                                                  String str, int isReportHeader, int filterHeader)
   {
    com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node nodeObj = (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node )
                       ((DefaultMutableTreeNode)obj).getUserObject ();

      String name =  new String ();
        String type =   new String ();
        String value  =  new String ();
        String str2  = new String ();

        if (nodeObj != null) {
          name = nodeObj.Name;
          type = nodeObj.Type;

            // Only the root call passes 1, so the report header is printed once, above the root's
            // own lines.
            if(isReportHeader == 1) {
             myPrintWriter.println(CompareResultHeaderStr);
            }

        if(filterHeader == 0) {
            value = obj.getStringValue (COMP_RESULT_ATTR2);
            if(value !=null) {
               // A non-empty status is looked up under "PSCompareResult." plus the status; for
               // status "X" the key is "PSCompareResult.X". The translation is used when the
               // bundle returns one, else the raw status follows the indentation.
               if(!value.equalsIgnoreCase("") && EnoviaLanguage.PSCompareRB.getString("PSCompareResult."+value) != null)
                   value = str+EnoviaLanguage.PSCompareRB.getString("PSCompareResult."+value);

               else
                value = str+value;
               myPrintWriter.println(value);

            }
            str2 = str + name + " " + PSCompareType+  "= " + type;

        myPrintWriter.println (str2);

          myPrintWriter.println ("");
       }
       // Filter blocks use a fixed single indentation, whatever is passed in str.
       if (filterHeader > 0) {
        String indent = this.indentation;

        if(filterHeader == 1 )
                myPrintWriter.println(PSComparePrimaryFilter);
        else
                myPrintWriter.println(PSCompareSecondaryFilter);

            str2 = indent  + name + " " + PSCompareType + " = " + type;

        myPrintWriter.println (str2);
            // Same Context rule as createElement: Context types print only their name and type,
            // with no filter values.
            if(type.indexOf("Context") < 0) {
           String valString = getFilterString(nodeObj);

           str2 =  indent + PSCompareMode + "= " + valString;

            myPrintWriter.println (str2);

            value = obj.getStringValue ("FILTER_VALUE_DOMAIN");
            if(value != null) {

               str2 = indent   + PSCompareDomain + " = " + value;
                myPrintWriter.println (str2);
           }
             value = obj.getStringValue ("FILTER_VALUE_DATE");
             if(value != null) {
               str2 = indent  + PSCompareDate + " = " + value;
                myPrintWriter.println (str2);
           }
             value = obj.getStringValue ("FILTER_VALUE_RANGE");
             if(value != null) {
               str2 =  indent   + PSCompareRange + " = " + value;
                myPrintWriter.println (str2);
           }
             value = obj.getStringValue ("FILTER_VALUE_SPEC");
             if(value != null) {
               str2 = indent   + PSCompareSpec + " = " + value;
                myPrintWriter.println (str2);
           }
             value = obj.getStringValue ("FILTER_VALUE_OTHER");
             if(value != null) {
                str2 =  indent   + PSCompareOther + " = " + value;
                myPrintWriter.println (str2);
           }
      }
      // A blank line ends each filter block; filterHeader 0 entries already end with one.
      myPrintWriter.println ("");
        }
   }
   }

}

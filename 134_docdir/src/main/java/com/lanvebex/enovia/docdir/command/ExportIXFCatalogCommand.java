/*
 * Exports the selected catalog chapter tree for an external SmartBOM builder. start takes the
 * first selected node and asks for a target file through a save dialog with an
 * export-as-executable checkbox. It then writes temp.xml by walking the chapter recursively with
 * convertChapter, which also counts the exported objects and hands document objects to a copy-out
 * helper with the temp location. Finally it writes info.txt with the target name and that count
 * and launches SmartBOMCreate.exe on the temp folder. initialize must run first, because start
 * relies on the catalog model and the document model that initialize sets up.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.SmartBOMExportUtil;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.ExampleFileFilter;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ExportIXFCatalogCommand extends Command {

  private DocumentCATlet docCATlet_ ;
  private CatalogTreeController controller_ ;
  private CatalogModel catalogModel_ ;
  /**
   * Separate document model built in initialize from the client id, server host and marker server;
   * convertChapter passes it to the copy-out helper.
   */
  private DocumentModel docModel_ ;
  /**
   * Reset to zero for each export and incremented by convertChapter for every chapter and exported
   * object; written as the second line of info.txt.
   */
  private int objectCount;

  /**
   * Recreated by DefineMidPanel on every start, so each export begins with the box unchecked.
   */
  private JCheckBox exportAsExecutable;
  private JPanel midPanel ;

  public ExportIXFCatalogCommand()
  {
    super();
  }

  /**
   * Connects this command to the Catlet specified
   * as an argument.
   *
   * @param catlet the catlet to connect to
   */
  public void setMasterCATlet(ICATlet catlet)
  {
    super.setMasterCATlet(catlet);
  }

  public void initialize() {
    this.docCATlet_ = (DocumentCATlet) getMasterCATlet();
    this.controller_ = docCATlet_.getCatalogController();
    this.catalogModel_ = this.controller_.getCatalogModel();
    String clientId=CommonSupport.getClientId();
    String serverHost=CommonSupport.getServerHost();
    StartingModel sm = new StartingModel(clientId, serverHost);
    docModel_=new DocumentModel(clientId,serverHost,sm.getMarkerServer(),false);
  }

  private void unselectCommand() {
    fireCommandEvent(new CommandEvent(this, this, 1));
  }

  /**
   * Command has been selected
   */
  public void start() {
    DocumentNode[] selectedObjs = docCATlet_.getCurrentNodes();
    if (selectedObjs != null && selectedObjs.length > 0) {
      // Only the first selected node is exported; its first underlying Node identifies the
      // chapter.
      XNode objSel = ((VpmCorbaNode) selectedObjs[0]).getXNode();
      Node objNode = objSel.Nodes[0];
      XNode[] children =  this.catalogModel_.getChildren(objNode);        
      this.catalogModel_.getLinkedObjectsProperties(children);

      DefineMidPanel ();

      // dialog with custom accessory
      JFileChooser fc = new JFileChooser();  
      fc.setCurrentDirectory(new File(System.getProperty("user.home")));

      // The same filter is added and made active, so the dialog opens showing only .stbom and .exe
      // files.
      ExampleFileFilter filter = new ExampleFileFilter(new String[] {"stbom", "exe"}, "STBom or EXE Files");
      fc.addChoosableFileFilter(filter);
      
      fc.setFileFilter(filter);
      
      fc.setAccessory(midPanel);

      // Remove two of the chooser's default components
      Component[] comps = fc.getComponents();
      
      if (comps != null && comps.length > 1) {
          JPanel comp = (JPanel)comps[1];
          Component[] comps2 = comp.getComponents();
          // The guards skip the removal when the chooser holds fewer components than expected.
          if (comps2 != null && comps2.length > 12) {
              // comps2 is a snapshot array, so removing index 11 first does not shift the
              // component referenced at index 12.
              comp.remove(comps2[11]);
              comp.remove(comps2[12]);
          }
      }

      // Setting preferred, minimum and maximum to the same 500 by 355 fixes the dialog size.
      Dimension prefSize = new Dimension(500, 355);
      fc.setPreferredSize(prefSize);
      fc.setMaximumSize(prefSize);
      fc.setMinimumSize(prefSize);

      int returnVal = fc.showSaveDialog((Frame) SwingUtilities.windowForComponent(getMasterCATlet().getView().getGUI()));
      if (returnVal == JFileChooser.APPROVE_OPTION) {


        String tempLocation = SmartBOMExportUtil.getTempLocPath();
        String display = "";
        String fileName = fc.getSelectedFile().getAbsolutePath();
        // The checkbox state decides which extension the helper gives the chosen name.
        fileName = SmartBOMExportUtil.addExtensionToName (exportAsExecutable.isSelected(), fileName) ;
        try {
          // The path is formed by plain concatenation, so tempLocation must end with a separator.
          OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(tempLocation+"temp.xml"), "UTF-8");
          StringBuffer toExport = new StringBuffer();
          toExport.append("<?xml version='1.0' encoding='utf-8'?>\n\n");
          // Must be reset before convertChapter because the field keeps its value between exports.
          this.objectCount = 0;
          convertChapter(objSel, toExport, tempLocation);
          out.write(toExport.toString(), 0, toExport.toString().length());
          out.close();
          String interval = " ";
          // small file with the info needed by the external program
          OutputStreamWriter info = new FileWriter(tempLocation+"info.txt");
          StringBuffer infoBuff = new StringBuffer();
          infoBuff.append(fileName+"\n");
          infoBuff.append(this.objectCount+"\n");
          infoBuff.append(interval);
          info.write(infoBuff.toString(), 0, infoBuff.toString().length());
          info.close();
          // run the c-program
          try {
              // exec starts the program without waiting for it. An IOException here, such as the
              // executable not being found, shows a warning instead of reaching the outer handler.
              Runtime.getRuntime().exec(new String[]{"SmartBOMCreate.exe", tempLocation});
          } catch (IOException ex) {
            new WarningMessage(EnoviaLanguage.LCASmartBOMRB.getString("NeededFilesError"),CommonSupport.getMainFrame()); 
            System.out.println("SmartBOMCreate.exe doesn't exist"); 
            
          }
        } catch (IOException ex) {
          // Write failures are only printed; the unselect event below still fires.
          ex.printStackTrace();
        }

      }

      //When all is done, notify the controller so it can unselect
      fireCommandEvent(new CommandEvent(this, this, 1));
    } else {
      System.out.println("No nodes selected");
    }
    //When all is done, notify the controller so it can unselect
    fireCommandEvent(new CommandEvent(this, this, 1));
  }


  /**
   * Counts the chapter itself, writes its properties, then handles each child, and appends the
   * chapter's closing tag only after all children. For example, a chapter with two document files
   * and one subchapter holding one part version gives 1 + 2 + 1 + 1 = 5.
   */
  protected void convertChapter (XNode selElement, StringBuffer xmlBuff, String tempLoc) {
      Node chapterNode = selElement.Nodes[0];
      XNode[] children =  this.catalogModel_.getChildren(chapterNode);
      XNode[] objDatas = this.catalogModel_.getLinkedObjectsProperties(children);
      objectCount++;
      XNode[] chapterXNode = new XNode[1];
      chapterXNode[0] = selElement;
      XNode[] chapterProperties = this.catalogModel_.getLinkedObjectsProperties(chapterXNode);
      SmartBOMExportUtil.convertInXMLXNode(chapterProperties[0], xmlBuff);
      // The loop indexes children and objDatas together, so the two arrays must stay aligned.
      for (int i = 0; i < objDatas.length; i++) {
          // Only these types are counted and exported; any other type is skipped without writing a
          // tag.
          if (objDatas[i].Type.equals("ENOVIA_VPMDocFile")||objDatas[i].Type.equals("ENOVIA_ENOVStdPartVersion")||objDatas[i].Type.equals("ENOVIA_VPMDocumentRevision")||objDatas[i].Type.equals("ENOVIA_VPMProductRootClass")||objDatas[i].Type.equals("ENOVIA_VPMProductComponent")||objDatas[i].Type.equals("VPMBOProductInstance")||objDatas[i].Type.equals("VPMBOPartInstance")) {
              objectCount++;            
              XNode[] docNode = new XNode[1];
              // The helper receives the object, the document model and tempLoc, and the node it
              // returns is what gets serialized.
              docNode[0]=SmartBOMExportUtil.GetPreferredAndCopyOut(objDatas[i], docModel_, tempLoc, false);
              SmartBOMExportUtil.convertInXMLXNode(docNode[0], xmlBuff);
              // Each exported object gets its own closing tag right after its properties.
              xmlBuff.append("</XNode>\n");
          }
          else if (objDatas[i].Type.equals("CATCatalogChapter")) {
              // Recurses with the child XNode, so the nested output is written before this
              // chapter's closing tag.
              convertChapter(children[i], xmlBuff, tempLoc);
          }
      }
      xmlBuff.append("</XNode>\n");
  } 

  public void DefineMidPanel ()
  {
    // Built fresh on each start and attached to the chooser as its accessory.
    midPanel = new JPanel();
    GridBagLayout midPanelGbL = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    midPanel.setLayout(midPanelGbL);
    midPanel.setBorder(BorderFactory.createEtchedBorder());

    //-- Build panel
    constraints.fill    = GridBagConstraints.HORIZONTAL;
    constraints.weightx = 0;
    constraints.weighty = 0;
    constraints.anchor  = GridBagConstraints.NORTHWEST;
    constraints.gridx   = 1;
    constraints.gridy   = 0;

    exportAsExecutable = new JCheckBox(EnoviaLanguage.LCASmartBOMRB.getString("ExportAsExecutable"));
    // gridy moves from 0 to 1, placing the checkbox in cell (1, 1) with insets of 3 and 5 pixels.
    constraints.gridy++;
    constraints.insets = new Insets(3,5,3,5);
    midPanelGbL.setConstraints(exportAsExecutable, constraints);
    midPanel.add(exportAsExecutable);
  }  


  /**
   * Command has been stopped
   * Overriding Abstract method
   */
  public void stop() {
  }

  /**
   * Cleans up the command.
   * Overriding Abstract method
   */
  public void cleanup() {
  }

  /**
   * Command suspended event.
   * Overriding Abstract method
   */
  public void suspend() {
  }

  /**
   * Command resumed event. 
   * Overriding Abstract method
   */
  public void resume() {
  }
}

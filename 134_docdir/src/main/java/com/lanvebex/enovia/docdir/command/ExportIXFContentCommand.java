/*
 * Exports the nodes selected in the document CATlet through an external SmartBOMCreate.exe
 * process. initialize captures the selection as XNodes and builds a DocumentModel. start then asks
 * for a target file in a save dialog that has an "export as executable" checkbox. It writes
 * temp.xml and info.txt into the temporary folder, extracts the document files the XML refers to
 * into that folder, and launches the executable with the folder path. start relies on the fields
 * that initialize sets, and it always ends by firing a command event, whether or not the dialog
 * was approved.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.catlet.util.SmartBOMExportUtil;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.ExampleFileFilter;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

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

public class ExportIXFContentCommand extends Command 
{
   private DocumentCATlet catlet;
   private DocumentNode[] vaultItem = null;
   private int noSelectedRows = 0;
   /**
    * Parallel to selectedNodes: seq[i] is the XNode of selectedNodes[i], and its length is the
    * number of objects exported.
    */
   private XNode[] seq; 
   private DocumentNode[] selectedNodes;
   /**
    * Used to extract document files into the temporary folder; initialize creates a new one on
    * each call.
    */
   private DocumentModel docModel_;      

   private JCheckBox exportAsExecutable;
   private JPanel midPanel;

   /**
    * The single model slot is filled in initialize with the master CATlet's model.
    */
   public ExportIXFContentCommand() {
      super.models = new Model[1];
   }

   public void initialize() {
      super.models[0] = getMasterCATlet().getModel();
      catlet = (DocumentCATlet) getMasterCATlet();

      selectedNodes = catlet.getCurrentNodes();

      seq = new XNode[selectedNodes.length];
      for (int i = 0; i < selectedNodes.length; ++i) {
         seq[i] = selectedNodes[i].getXNode();
      }

      // noSelectedRows equals the selection size and bounds the export loop in start; an empty
      // selection still produces a temp.xml that holds only the header chapter.
      noSelectedRows = seq.length;
      vaultItem = new DocumentNode[noSelectedRows];
      String clientId = CommonSupport.getClientId();
      String host = CommonSupport.getServerHost();
      StartingModel catproductModel_ = new StartingModel(clientId, host);
      String serverAddress = catproductModel_.getMarkerServer();
      // The marker server address comes from a StartingModel built on the same client id and host.
      docModel_ = new DocumentModel(clientId, host, serverAddress, false);
   }

   public void start() {
            
      // Builds a fresh checkbox on each call, so its state never carries over between runs and it
      // exists before it is read after the dialog closes.
      DefineMidPanel();

      final JFileChooser fc = new JFileChooser();
      fc.setCurrentDirectory (new File(System.getProperty("user.home")));

      // add filter (only show *.stbom and *.exe files)
      String[] ao = new String[2];
      ao[0] = "stbom";
      ao[1] = "exe";       

      ExampleFileFilter ff = new ExampleFileFilter(ao, "STBom or EXE Files");
      fc.addChoosableFileFilter(ff);
      fc.setFileFilter(ff);

      // Add the Accessory
      fc.setAccessory(midPanel);

      // Modify prefered size of the JFileChooserDialog to show complete midPanel
      int w = 500;
      int h = 355;

      Dimension d = new Dimension (w, h);

      // Search for components of interest and remove them as wanted
      java.awt.Component children[] = fc.getComponents();
      // Removes the components at indices 11 and 12 of the chooser's second child panel, but only
      // when that panel has more than 12 children. children2 is captured before removal, so taking
      // out index 11 does not shift which component is removed second.
      if (children != null && children.length > 1) {

         javax.swing.JPanel topPanel = (javax.swing.JPanel)children[1];
         java.awt.Component children2[] = topPanel.getComponents();
         if (children2 != null && children2.length > 12) {
            topPanel.remove (children2[11]);
            topPanel.remove (children2[12]);
         }
      }

      fc.setPreferredSize (d);
      fc.setMaximumSize   (d);
      fc.setMinimumSize   (d);      
      // The dialog is parented to the window holding the master CATlet's GUI; cancelling skips the
      // export but still reaches the event at the end.
      int returnVal = fc.showSaveDialog((Frame) SwingUtilities.windowForComponent(getMasterCATlet().getView().getGUI()));
      if (returnVal == JFileChooser.APPROVE_OPTION) {
         //exporting files 

         String ext = SmartBOMExportUtil.getTempLocPath();

         String filename =  "";

         String filepath = fc.getSelectedFile().getAbsolutePath();

         // The checkbox state decides the final name, which is only written to info.txt for the
         // external process.
         String finalpath = SmartBOMExportUtil.addExtensionToName (exportAsExecutable.isSelected(), filepath);

         try {     

            // temp.xml is written as UTF-8, matching the encoding named in its XML declaration.
            OutputStreamWriter fw = new OutputStreamWriter (new FileOutputStream (ext + "temp.xml"), "UTF-8");
            StringBuffer sb = new StringBuffer();

            // header
            sb.append("<?xml version='1.0' encoding='utf-8'?>\n\n");
            sb.append("<XNode Name="); sb.append('"');
            sb.append ("Temp Object for Content");
            sb.append('"'); sb.append(" Type=");
            sb.append('"'); sb.append("CATCatalogChapter");
            sb.append('"'); sb.append(">\n");
            sb.append("<Node Name="); sb.append('"');
            sb.append ("Temp Object for Content");
            sb.append('"'); sb.append(" Type=");
            sb.append('"'); sb.append("CATCatalogChapter");
            sb.append('"');
            sb.append(" UUID=");
            sb.append('"'); sb.append ("1");  // utiliser pour associer les objets entre eux
            sb.append('"'); sb.append(">\n");
            sb.append("<attribut Alias="); sb.append('"');
            sb.append ("V_name");
            sb.append('"'); sb.append(" Value=");
            sb.append('"');
            sb.append("Required for Content Management");
            sb.append('"');
            sb.append(" Type=");
            sb.append('"'); sb.append("ENOVIA"); sb.append('"');
            sb.append("/>\n");
            sb.append("</Node>\n"); // fin objet : catalog chapter

            //for all objects to export
            for ( int i=0; i<noSelectedRows; i++) {
               XNode root = seq[i];
               SmartBOMExportUtil.convertInXMLXNode(seq[i], sb);
               sb.append("</XNode>\n");
               // checkout
               XNode xs = seq[i];
               // Only nodes of type ENOVIA_VPMDocFile carry a file, and its name is the
               // V_last_ci_name attribute of the fifth child node, so such nodes are expected to
               // have at least five children.
               if (xs.Type.equals("ENOVIA_VPMDocFile")) {
                  DocumentNode file = DocDirUtil.getDocumentNode ((XNode) xs, "ENOVIA_VPMDocFile");
                  String endFile = DocDirUtil.getAttributeValue (xs.Nodes [4], "V_last_ci_name");
                  File find = new File(ext + endFile);
                  // The file is extracted only when its name resolves directly inside the temp
                  // folder and is not already there, so files left from an earlier export are
                  // reused rather than fetched again.
                  if (isInTempFolder(ext, endFile) && find.exists() != true) {
                     docModel_.extractFile(file, ext + DocDirUtil.getAttributeValue( xs.Nodes [4], "V_last_ci_name" ));
                  }
               }
            }         
            sb.append("</XNode>");
            // The whole XML is written in one call, after every node and extraction has been
            // handled.
            fw.write(sb.toString(), 0, sb.toString().length());
            fw.close();

            // info file: target path, number of objects
            String delFile = " ";
            // info.txt holds three lines for the executable: the final target path, the object
            // count and a single space. FileWriter uses the platform default encoding, unlike
            // temp.xml.
            OutputStreamWriter foutputStream = new FileWriter (ext + "info.txt");
            StringBuffer sbuffer = new StringBuffer();                
            sbuffer.append(finalpath + "\n");
            sbuffer.append(noSelectedRows + "\n");
            sbuffer.append(delFile);
            foutputStream.write(sbuffer.toString(), 0, sbuffer.toString().length());
            foutputStream.close();    

            // call exe
            try {
               // exec starts the process without waiting, so start may return while the export
               // still runs; an IOException here, as when the executable cannot be started, shows
               // a warning instead of failing.
               Runtime.getRuntime().exec(new String[]{"SmartBOMCreate.exe", ext});
            }
            catch (IOException ex) {
               new WarningMessage (EnoviaLanguage.LCASmartBOMRB.getString("NeededFilesError"), CommonSupport.getMainFrame());
               System.out.println ("SmartBOMCreate.exe doesn't exist");
            }   
         } catch (IOException ioE) {
            ioE.printStackTrace();
         }                        
      }
      // Fired on every path out of start, including cancel and caught failures.
      fireCommandEvent(new CommandEvent (this, this, 1));
   }// end start()

   /**
    * Compares canonical parents, so a name with separators or ".." that leads outside the folder
    * or into a subfolder returns false. For example, folder "C:\tmp\" with "a.pdf" gives parent
    * C:\tmp and matches, while "..\a.pdf" gives C:\ and does not. Canonicalisation can throw
    * IOException, which start handles like a write failure.
    */
   private static boolean isInTempFolder(String folder, String name) throws IOException {
      File base = new File(folder + "temp.xml").getCanonicalFile().getParentFile();
      File target = new File(folder + name).getCanonicalFile();
      return base != null && base.equals(target.getParentFile());
   }

   public void stop() {
   }

   public void cleanup() {
   }

   public void suspend() {
   }

   public void resume() {
   }

   /**
    * Builds the accessory panel as one etched-border GridBag cell; gridy is incremented before
    * placement, so the checkbox sits at column 1, row 1 with 3 and 5 pixel insets.
    */
   public void DefineMidPanel() {

      midPanel = new JPanel();
      GridBagLayout gbl = new GridBagLayout();
      GridBagConstraints gbc = new GridBagConstraints();
      midPanel.setLayout(gbl);
      midPanel.setBorder (BorderFactory.createEtchedBorder());

      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 0;
      gbc.weighty = 0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.gridx = 1;
      gbc.gridy = 0;

      // exportAsExecutable JCheckBox - gridx = 1  gridy = 1
      exportAsExecutable = new JCheckBox(EnoviaLanguage.LCASmartBOMRB.getString("ExportAsExecutable"));         
      gbc.gridy ++;
      gbc.insets = new Insets (3,5,3,5);
      gbl.setConstraints (exportAsExecutable, gbc);
      midPanel.add (exportAsExecutable);
   }
}

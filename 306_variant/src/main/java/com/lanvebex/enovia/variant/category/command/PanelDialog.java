/*
 * Builds a panel with a read-only text preview of the variant usages it is given, and below it a
 * row for choosing a file path by typing it or browsing for it. The constructor fills the preview
 * at once through generateText. Browse clicks reach actionPerformed, which opens an html-filtered
 * open dialog and copies the chosen absolute path into the text field. getFile turns the field
 * into a File, and canWriteFile checks that file and asks before an existing one is replaced.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.vpm.base.awt.ExampleFileFilter;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

class PanelDialog extends JPanel implements ActionListener 
{

  // Content of the dialog
  private String browseStr      = VpmLanguage.VPMProductEditorRB.getString ("browseFile.DialogButton" );
  private String previewStr     = VpmLanguage.VPMProductEditorRB.getString ("preview.DialogItem" );
  private String chooseFileStr   = VpmLanguage.VPMProductEditorRB.getString ("chooseFile.DialogItem" ); 

  // Confirm messages
  private String cantWriteMsg     = VpmLanguage.VPMProductEditorRB.getString ("cantWriteFile.DialogItem" );
  private String replaceFileMsg  = VpmLanguage.VPMProductEditorRB.getString ("replaceFile.DialogItem" );

  // Dialog title
  private String confirmTitle   = VpmLanguage.VPMProductEditorRB.getString ("confirmTitle.DialogTitle" );

  // Preview text area
  private JTextArea   textPreview;

  // Components of the choose file dialog
  private JButton     browseButton;
  private JTextField  fileNameTextField;
  /**
   * Usage groups to preview; may be null or hold null entries, which generateText skips.
   */
  private  XNode[] UsedXNode;




  /**
   * Constructs the panel that is embedded in the dialog.
   */
  public PanelDialog(XNode[] UsedXNodeLst)
  {
	  this.UsedXNode = UsedXNodeLst;
    // build choose file dialog components
    fileNameTextField = new JTextField(20);
    
    // browseStr is already set here because field initializers run before the constructor body.
    browseButton   = new CATJOvalButton(browseStr);
    browseButton.addActionListener(this);

    // Build preview panel

    textPreview = new JTextArea();
    textPreview.setTabSize(2);
    // Must come after the UsedXNode assignment above, since generateText reads that field; a null
    // array gives an empty preview.
    String previewAreaTex = generateText();
    textPreview.setText(previewAreaTex);
    textPreview.setOpaque(false); 
    textPreview.setEditable(false);

    JPanel previewPanel = new JPanel();
    previewPanel.setLayout(new GridLayout(1,1));
    previewPanel.add(new JScrollPane(textPreview));
    previewPanel.setBorder(BorderFactory.createTitledBorder(previewStr));
    
    // lay out the panels

    JPanel saveFilePanel = new JPanel();

    saveFilePanel.setBorder(BorderFactory.createTitledBorder(chooseFileStr));

    // Go with grid bag 
    saveFilePanel.setLayout(new GridBagLayout());
    GridBagConstraints gridBagC = new GridBagConstraints();

    // add fileNameTextField
    gridBagC.gridx      = 0;
    gridBagC.gridy      = 0;
    // The text field absorbs extra width (weight 1, horizontal fill) while the button keeps its
    // natural size (weight 0, no fill); one constraints object can be reused because GridBagLayout
    // copies it on add.
    gridBagC.weightx    = 1.;
    gridBagC.weighty    = 0.;
    gridBagC.fill       = GridBagConstraints.HORIZONTAL;
    saveFilePanel.add(fileNameTextField, gridBagC);

    // add browseButton
    gridBagC.gridx      = 1;
    gridBagC.gridy      = 0;
    gridBagC.weightx    = 0.;
    gridBagC.weighty    = 0.;
    gridBagC.fill       = GridBagConstraints.NONE;
    saveFilePanel.add(browseButton, gridBagC);

    setLayout(new BorderLayout());
    add (previewPanel  , BorderLayout.CENTER);
    add (saveFilePanel, BorderLayout.SOUTH );
  }


  /**
    * Returns the file named in the text field, or null if it is empty.
    */
  public File getFile()
  {
    // Surrounding blanks are trimmed, so a field holding only spaces also yields null; the path is
    // not checked for existence here.
    String  fileName = fileNameTextField.getText().trim();
    if (fileName.length() == 0) {
      return null;
    } else {
      return new File(fileName);
    }
  }



  // Builds the preview text area content.
  protected String  generateText()
  {

	  XNode[] usedeNodes = this.UsedXNode;
	  int nbUses = 0;	
	  int nbUsed = 0;

	  StringBuffer list = new StringBuffer();

	  if (null != usedeNodes )
	  {
		  // A null array leaves nbUsed at 0, so the loop is skipped and the result is an empty
		  // string.
		  nbUsed = usedeNodes.length;
	  }

	  String NomUses = VariantLanguage.getString("tagVariantUsageType");
	  String NomUsed = VariantLanguage.getString("tagVariantUsageName");

	  for(int l=0; l<nbUsed;l++)
	  {
		  XNode LNode = usedeNodes[l];

		  if (null != LNode)
		  {
			  nbUses = 0;
			  if (null != LNode.Nodes)
			  {
				  nbUses = LNode.Nodes.length;
			  }
			  // Groups whose Nodes is null or empty add no header line at all, and null nodes
			  // inside a group are skipped.
			  if (0 != nbUses)
			  {
				  // For a group of Type Engine with nodes A and B, this emits the usage-type label
				  // followed by ": Engine", then one line per node, indented by 13 spaces, holding
				  // the usage-name label, " :" and the node name.
				  String LineStr = NomUses + ": " + LNode.Type + "\n";
				  list.append (LineStr) ;
				  for (int i = 0 ;i < nbUses; i++)
				  {
					  Node node = LNode.Nodes[i];
					  if ( null != node)
					  {
						  LineStr = "             " ;
						  list.append (LineStr) ;
						  LineStr = NomUsed + " :" ;
						  list.append (LineStr) ;
						  LineStr = node.Name  ;
						  list.append (LineStr) ;
						  LineStr = "\n" ;
						  list.append (LineStr) ;
					  }
				  }
			  }

		  }

	  }
	  // Conversion en string
	  System.out.println("generateText completed");
	  // The built text is also echoed to standard output between two marker lines.
	  System.out.println(list.toString());
	  System.out.println("generateText completed");
	  return (list.toString());
  }



  // Tells whether the user has the right to write the file.
  // Displays a message if not.
  protected boolean canWriteFile(File file)
  {
    if (file.exists()) {
      if (! file.canWrite()) {
        String[]  args  = new String[1];
        args[0] = file.getAbsolutePath();
        JOptionPane.showMessageDialog(this, MessageFormat.format(cantWriteMsg,args));
        return false;
      }
      String[]  args = new String[1];
      args[0] = file.getAbsolutePath();
      // Only an explicit No cancels; any other result of the confirmation lets the method return
      // true.
      if (CATJOptionPane.showConfirmDialog(this, MessageFormat.format(replaceFileMsg,args),
        confirmTitle, 
        JOptionPane.YES_NO_OPTION)
        == JOptionPane.NO_OPTION) {
        return false;
      }
      return true;
    } else {
      // Writability of a missing file is judged by its parent directory; a bare name is first
      // resolved against the current directory.
      String parentSeparator = file.getAbsoluteFile().getParent()+File.separator+".";
      // For example, the bare name report.html typed while the working directory is /home/u gives
      // /home/u/. and that directory's write permission decides.
      File parent = new File(parentSeparator);
      if (parent.canWrite()) {
        return true;
      }

      String[]  args  = new String[1];
      args[0] = file.getAbsolutePath();
      JOptionPane.showMessageDialog(this, MessageFormat.format(cantWriteMsg,args));
        return false;
    }
  }

  
  
  
  
  public void actionPerformed(ActionEvent ae) {
    // The source check keeps events from anything but the browse button from opening the chooser.
    if (ae.getSource() == browseButton) {
      chooseFile();
    }
      
  }
 

  private void chooseFile() {

    final   String    XML_DESCRIPTION     = "HTML Files";
    final   String    XML_EXTENSION       = "html";

    JFileChooser  fc = null;

    try {
      // The waiting cursor covers only building the chooser; finally restores it even if setup
      // throws, and the dialog is then shown with the normal cursor.
      CommonSupport.showWaitingCursor();

      File chosenFile  = getFile();
      if (chosenFile != null) {
        // A path already typed in the field becomes the chooser's starting point.
        fc = new JFileChooser(chosenFile);
      } else {
        fc = new JFileChooser();
      }

      ExampleFileFilter xmlFilter = new ExampleFileFilter(new String[] {XML_EXTENSION},XML_DESCRIPTION);
      fc.addChoosableFileFilter(xmlFilter);
      fc.setFileFilter(xmlFilter);

    } finally {
      CommonSupport.hideWaitingCursor();
    }

    // Cancel leaves the text field unchanged; only an approved selection replaces it with the
    // chosen absolute path.
    int   returnVal = fc.showOpenDialog(this);

    if (returnVal == JFileChooser.APPROVE_OPTION) {

      // Get the file to be saved
      File saveFile = fc.getSelectedFile();

      fileNameTextField.setText(saveFile.getAbsolutePath());      
    }
  }
}

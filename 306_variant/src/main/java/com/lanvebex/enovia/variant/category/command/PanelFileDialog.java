/*
 * Provides a panel holding only a file-path row, a text field plus a browse button, for picking
 * where to save an HTML file. It keeps the XNode usage array it is given so that generateText can
 * render it as text on request. Browse clicks go through actionPerformed to chooseFile, which
 * opens a save dialog with an html filter, strips two controls from it, and writes the chosen path
 * back with an .html ending. getFile reads the field, and canWriteFile accepts replacing an
 * existing file only after an explicit Yes.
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
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

class PanelFileDialog extends JPanel implements ActionListener 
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

  // Components of the choose file dialog
  private JButton     browseButton;
  private JTextField  fileNameTextField;
  /**
   * The constructor does not read this; only generateText does, and null or null entries produce
   * no output there.
   */
  private  XNode[] UsedXNode;




  /**
   * Constructs the panel that is embedded in the dialog.
   */
  public PanelFileDialog(XNode[] UsedXNodeLst)
  {
	  this.UsedXNode = UsedXNodeLst;
    // build choose file dialog components
    fileNameTextField = new JTextField(20);
    
    browseButton   = new CATJOvalButton(browseStr);
    browseButton.addActionListener(this);


    // lay out the panels

    JPanel saveFilePanel = new JPanel();

    saveFilePanel.setBorder(BorderFactory.createTitledBorder(chooseFileStr));

    // Go with grid bag 
    saveFilePanel.setLayout(new GridBagLayout());
    GridBagConstraints gridBagC = new GridBagConstraints();

    // add fileNameTextField
    gridBagC.gridx      = 0;
    gridBagC.gridy      = 0;
    // Weight 1 with horizontal fill lets the text field absorb extra width while the button keeps
    // its natural size; reusing one constraints object works because GridBagLayout copies it on
    // add.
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

    add (saveFilePanel, BorderLayout.CENTER );
  }

  /**
    * Returns the file named in the text field, or null if it is empty.
    */
  public File getFile()
  {
    String  fileName = fileNameTextField.getText().trim();
    if (fileName.length() == 0) {
      return null;
    } else {
      return new File(fileName);
    }
  }



  // Builds the preview text content.
  protected String  generateText()
  {

	  XNode[] usedeNodes = this.UsedXNode;
	  int nbUses = 0;	
	  int nbUsed = 0;

	  StringBuffer list = new StringBuffer();

	  String NomUses = VariantLanguage.getString("tagVariantUsageType");
	  String NomUsed = VariantLanguage.getString("tagVariantUsageName");

	  // A null or empty array yields an empty string; groups whose Nodes is null or empty add no
	  // line, and null nodes inside a group are skipped.
	  if (null != usedeNodes )
	  {
		  nbUsed = usedeNodes.length;
	  }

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
			  if (0 != nbUses)
			  {
				  // For Type Engine with nodes A and B this emits the usage-type label with ":
				  // Engine", then one line per node, indented by 13 spaces, holding the usage-name
				  // label, " :" and the name.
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
	  // The result is also echoed to standard output between two marker lines.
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
      // Only an explicit Yes returns true; No or any other dialog result returns false.
      if (CATJOptionPane.showConfirmDialog(this, MessageFormat.format(replaceFileMsg,args),
        confirmTitle, 
        JOptionPane.YES_NO_OPTION)
        == JOptionPane.YES_OPTION) {
        return true;
      }else
      {
        return false;
      }
    } else {
           String  absolutePath   = file.getAbsolutePath();
           int     fileNameIndex  = absolutePath.lastIndexOf(file.getName());
           // Cuts the absolute path at the last occurrence of the file's name and appends ".", so
           // /tmp/out.html gives /tmp/. and that directory's write permission is tested.
           String parentSeparator = absolutePath.substring(0, fileNameIndex) + ".";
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
    if (ae.getSource() == browseButton) {
      chooseFile();
    }
      
  }
 

  private void chooseFile() {

    final   String    XML_DESCRIPTION     = "HTML Files";
    final   String    XML_EXTENSION       = "html";

    JFileChooser  fc = null;

    // Created outside the try block because it is needed again after the dialog closes, to read
    // the chosen file's extension.
    ExampleFileFilter xmlFilter = new ExampleFileFilter(new String[] {XML_EXTENSION},XML_DESCRIPTION);

    try {
      // Only building the chooser runs under the waiting cursor; finally restores it even if setup
      // throws.
      CommonSupport.showWaitingCursor();

      File chosenFile  = getFile();
      if (chosenFile != null) {
        fc = new JFileChooser(chosenFile);
      } else {
        fc = new JFileChooser();
      }

      // Remove two of the chooser's built-in controls from its second panel
      Component[] components = fc.getComponents();
      if ( (components != null) && (components.length > 1) ) {
         // Assumes the chooser's second component is a JPanel; the cast throws otherwise.
         Container buttonsParent  = (JPanel) components[1];
         Component[] buttons = buttonsParent.getComponents();

         if ( ( buttons != null ) && ( buttons.length > 12) ) 
         {
            // Both references come from the array taken before any removal, so removing index 11
            // does not change which component index 12 refers to; with 12 or fewer children
            // nothing is removed.
            buttonsParent.remove(buttons[11]);
            buttonsParent.remove(buttons[12]);
         }
      }

      fc.addChoosableFileFilter(xmlFilter);
      fc.setFileFilter(xmlFilter);

    } finally {
      CommonSupport.hideWaitingCursor();
    }

    // A save dialog is used, so the path may name a file that does not yet exist; cancel leaves
    // the field unchanged.
    int   returnVal = fc.showSaveDialog(this);

    if (returnVal == JFileChooser.APPROVE_OPTION) {

      // Get the file to be saved, apply to the file extension filter
      File saveFile = fc.getSelectedFile();

      String fileExt = xmlFilter.getExtension(saveFile);

      if ( (null != fileExt) && (fileExt.equals(XML_EXTENSION)) )
      {
           String  absolutePath   = saveFile.getAbsolutePath();
           int     fileNameIndex  = absolutePath.lastIndexOf('.');
           // Keeps everything up to and including the last dot and reattaches the extension, e.g.
           // /tmp/a.html becomes /tmp/a. plus html.
           String  basePathFile   = absolutePath.substring(0, fileNameIndex+1);

           fileNameTextField.setText( basePathFile+fileExt); 
      }else
      /* Case where they put a .html */
      if ( saveFile.getName().toLowerCase().equals(".html") )
      {
           // A file named exactly .html in any letter case is kept, with its whole absolute path
           // lowercased.
           fileNameTextField.setText( saveFile.getAbsolutePath().toLowerCase() ); 
      }else
      {
           // Any other name gets .html appended, e.g. /tmp/report becomes /tmp/report.html and
           // /tmp/notes.txt becomes /tmp/notes.txt.html.
           fileNameTextField.setText( saveFile.getAbsolutePath() +".html"); 
      }
    }
  }
}

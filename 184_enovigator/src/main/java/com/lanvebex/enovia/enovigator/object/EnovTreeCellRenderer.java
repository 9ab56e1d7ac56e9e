/*
 * Renders each tree row with the default Swing label, then replaces its icon with one of two
 * folder images loaded once when the class initialises. Rows that are expanded or selected get the
 * open image and all other rows get the closed one. Whether a row is a leaf does not affect the
 * choice.
 */
package com.lanvebex.enovia.enovigator.object;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class EnovTreeCellRenderer extends DefaultTreeCellRenderer { 

  protected static ImageIcon LifecycleIcon;
  protected static ImageIcon LifecycleExpandedIcon;

  static {
   try {
      LifecycleIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("Folder_Close")));
      LifecycleExpandedIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("Folder_Open")));
   } catch(Exception e) {
      System.out.println("Couldn't load images: " + e);
    }
  }
  
  static Color backgroundColor = Color.white;
  static Color foregroundColor = Color.black;
  static Color selectedBackgroundColor = new Color(5, 51, 128);
  static Color selectedForegroundColor = new Color(205, 205, 205);

  public java.awt.Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) { 
  
    // The superclass call sets the text, colours and default icon for this row, and the icon is
    // then overridden below.
    super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
    // The leaf flag is ignored, so a selected leaf also gets the open-folder image.
    if( expanded || selected ) {
       this.setIcon( LifecycleExpandedIcon );
    } else {
      this.setIcon( LifecycleIcon );
    }

    return this;
  }
  
}

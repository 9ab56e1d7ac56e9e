package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.view.CategoryCATletView;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.util.Vector;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * is the CmdHeader class for the CatPasteCommand. It is responsible to
 * enable or disable the CatPasteCommand when there is a specification in the clipboard
 * and the focus is at a category.
 *
 */
public class CatPasteCmdHeader
  extends CmdHeader
  implements KeyListener, TreeSelectionListener
{
  /**
   * To tell if a category is selected 
   */
  private boolean _CategorySelected = false;

  /**
   * To tell if there is a specification in the clipboard 
   */
  private boolean _SpecInClipboard = false;

  /**
  * define the constant for the trace flag
  */
  private final String _flag = "CatPasteCmdHeader";
	/**
	 * the instance of the Trace class to generate the trace
	 */
  private  Trace _trace = Trace.getInstance( _flag );

  //@see com.lanvebex.catweb.base.catlet.command.CmdHeader#setMasterCATLet(ICATlet)
  public void setMasterCATlet(ICATlet in_tlet)
  {		
    // The master CATlet must be set first, since getView and getCATlet both read it to find where
    // to register listeners.
    super.setMasterCATlet(in_tlet);
    getView().addKeyListener(this);
    getCATlet().addTreeSelectionListener(this);
    // Listening to the clipboard makes propertyChange recompute the clipboard half of the
    // enablement rule whenever its contents change.
    VPMClipboard.clipboard.addPropertyChangeListener(this);

    // Must be initially disabled
    //
    setEnabled(false);
  }

 //@see com.lanvebex.catweb.base.catlet.command.CmdHeader#cleanup
  public void cleanup()
  {
    // Each listener added in setMasterCATlet is removed here before the superclass cleanup runs,
    // so no stale header keeps reacting to key, tree or clipboard events.
    getView().removeKeyListener(this);
    getCATlet().removeTreeSelectionListener(this);
    VPMClipboard.clipboard.removePropertyChangeListener(this);
    super.cleanup();
  }

	/**
	 * When the selection changes check to see if the category is now selected.
	 * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
	 */
	public void valueChanged(TreeSelectionEvent e)
  {
    // Only the category flag is recomputed here; the clipboard flag keeps the value from the last
    // clipboard change.
    _CategorySelected = isCategorySelected();
    updateEnabled();
  }

/**
	 * When the clipboard changes check to see if the a specification is now in the clipboard.
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
    public void propertyChange(PropertyChangeEvent e) {  
      // Only the clipboard flag is recomputed here; the selection flag keeps the value from the
      // last tree selection.
      _SpecInClipboard = isSpecInClipboard();
      updateEnabled(); 
  }

  //@see java.awt.event.KeyListener#keyPressed(KeyEvent)
  public void keyPressed(KeyEvent e) {}

  /**
   * Checks to see if it is a ctrl+v and if it is start the CatPasteCommand
   * @see java.awt.event.KeyListener#keyReleased(KeyEvent)
   */
  public void keyReleased(KeyEvent e)
  {
    // Ctrl+V is acted on at key release and only while the command is enabled, so a paste cannot
    // start without a selected category and a specification in the clipboard.
    if (isEnabled() && e.getKeyCode() == KeyEvent.VK_V)
    {
      if (e.isControlDown())
        startCommand();
    }
  }

  //@see java.awt.event.KeyListener#keyTyped(KeyEvent)
  public void keyTyped(KeyEvent e) {}

  /**
  * Return the Category CATlet.
  */
  private CategoryCATlet getCATlet()
  {
    return (CategoryCATlet)getMasterCATlet();
  }

  /**
  * Return the CATletView
  */

  private CategoryCATletView getView()
  {
    return (CategoryCATletView)getCATlet().getGUI();
  }


  /**
  * Call to centralize the logic for enablement. If a category is selected
  * and a specification is in the clipboard enable the CatPasteCommand else 
  * disable it.
  */
  private void updateEnabled()
  {
    
    // Both conditions are required; either one alone leaves the command disabled.
    if ( _CategorySelected && _SpecInClipboard)
    {
      setEnabled(true);
     }
    else
    {
      setEnabled(false);
    }
  }

  /**
  * Utility routine to check if a Category is selcted
  */
  private boolean isCategorySelected()
  {
   // Only selected Cat objects count; a null or empty result means no category is selected.
   Vector selected = getCATlet().getSelection(Cat.class);
   if ((selected != null) && (selected.size()>0))
     return true;
   else
     return false;
  }

	/**
	 * Utility routine to check if a Specification is in the Clipboard
	 */

  private boolean isSpecInClipboard()
  {
    XNode[] xnodes;
    boolean result = false;
		Transferable datas = VPMClipboard.clipboard.getContents(this);    
		 try
    {
      // Contents without the XNode flavor raise UnsupportedFlavorException and leave the result
      // false.
      xnodes = (XNode[])datas.getTransferData(VPMDatasFlavor.xnodeSeqDataFlavor);
      // Only the first node's type decides; later nodes are not checked, and an empty array is not
      // guarded here.
      String type = xnodes[0].Type;      
			// The literal is compared against a non-null type, so a null type would throw rather
			// than return false.
			if (type.equals("ENOVIA_SPECIFICATION"))
				result = true; 
		}
    catch(IOException e) 
		{
			// Clipboard read failures are only traced and never shown to the user; the method then
			// reports false.
			if ( _trace.getActive() )
				_trace.println(_flag + "::" + e.toString());
		}  
    catch(UnsupportedFlavorException e) 
		{
			if ( _trace.getActive() )
				_trace.println(_flag + "::" + e.toString());
		}   

    if ( _trace.getActive() )
      _trace.println(_flag + "::specification in clipboard is " + result);

    return result;
  }
}

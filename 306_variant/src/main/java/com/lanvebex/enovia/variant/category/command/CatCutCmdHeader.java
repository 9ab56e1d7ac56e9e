package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.view.CategoryCATletView;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Command header for the Category Cut command
 */
public class CatCutCmdHeader extends CmdHeader
    implements KeyListener, TreeSelectionListener {

    /**
     * Constructor
     */
    public CatCutCmdHeader() {
    }// CatCutCmdHeader

    /**
     * OVERRIDE CmdHeader#setMasterCATlet.<BR>
     *
     *  <B>Returns:</B> <I>None</I>
     *
     * <B>Input Parameters:</B>
     * <UL>
     * <LI><B>catlet.</B><I>master CATlet.</I></LI>
     * </UL>
     *
     * <B>Throws:</B>
     * <UL>
     * <LI><I>None</I></LI>
     * </UL>
     */
	public void setMasterCATlet(ICATlet catlet) {
		// The master must be stored before the getters below read it.
		super.setMasterCATlet(catlet);
		getCATlet().addTreeSelectionListener(this);
		getView().addKeyListener(this);
        // Starts disabled until a Spec is selected.
        setEnabled(false);
	}

    /**
     * OVERRIDE CmdHeader#cleanup.<BR>
     *
     *  <B>Returns:</B> <I>None</I>
     *
     * <B>Input Parameters:</B>
     * <UL>
     * <LI><B>None.</B></LI>
     * </UL>
     *
     * <B>Throws:</B>
     * <UL>
     * <LI><I>None</I></LI>
     * </UL>
     */
	public void cleanup() {
	    // Detach before the base cleanup, while the master catlet is still available.
	    getCATlet().removeTreeSelectionListener(this);
		getView().removeKeyListener(this);
		super.cleanup();
	}

    /**
     * OVERRIDE TreeSelectionListener#valueChanged.<BR>
     *
     * <B>Returns:</B> <I>None</I>
     *
     * <B>Input Parameters:</B>
     * <UL>
     * <LI><B>treeSelEvent.</B><I>tree selection event.</I></LI>
     * </UL>
     *
     * <B>Throws:</B>
     * <UL>
     * <LI><I>None</I></LI>
     * </UL>
     */
    public void valueChanged(TreeSelectionEvent treeSelEvent) {
        // The Spec class is looked up once and cached in the static field; the header is enabled
        // only with at least one Spec selected.
        Vector categories = getCATlet().getSelection(specClass != null ? specClass : (specClass = classForName("com.lanvebex.enovia.variant.category.object.Spec")));
        if (categories != null && categories.size() > 0) {
            setEnabled(true);
        } else {
            setEnabled(false);
        }
    }

	public void keyPressed(KeyEvent keyEvent) {
		//default implementation
	}

	public void keyReleased(KeyEvent keyEvent) {
        // Ctrl+X fires only while the header is enabled.
        if (this.isEnabled() &&
            (keyEvent.getKeyCode() == KeyEvent.VK_X) &&
            (keyEvent.isControlDown())) {

            startCommand();
        }
	}

	public void keyTyped(KeyEvent keyEvent) {
		//default implementation
	}

	private CategoryCATlet getCATlet() {
		return (CategoryCATlet)getMasterCATlet();
	}

	private CategoryCATletView getView() {
		return (CategoryCATletView)getCATlet().getGUI();
	}

    static Class specClass;

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError (e.getMessage());
        }
    }

} // CatCutCmdHeader

/*! END CLASS CatCutCmdHeader*/

/*
 * Keeps a command's enabled state in step with the expansion of the selected nodes in the category
 * tree. setMasterCATlet registers this header as an expansion listener on the category view's
 * tree, and cleanup removes it from the same tree, so cleanup must run while the same master
 * CATlet is still set. An expand or collapse event for the single selected node sets the state
 * directly. Other selections, and selection changes, rescan every selected node in
 * updateEnablement.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.enovia.variant.base.swing.EnovTreeNode;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;

import java.util.Vector;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;

// Enables the command while a selected node of the category tree is expanded.
public class SelectDescendantsCommandHeader extends CatCommandHeader implements TreeExpansionListener{
	
    /**
     * Holds the EnovTreeNode class, loaded by loadClass on the first getSelection call that needs
     * it and reused by every later call.
     */
    static Class enovTreeNodeClass = null;
    
    /**
     * Set up this command header for busisiness logic
     */
    public void setMasterCATlet( ICATlet masterCATlet )
    {	
        super.setMasterCATlet(masterCATlet);			
        CategoryCATlet catlet = (CategoryCATlet)masterCATlet;
        // The cast assumes the master is a CategoryCATlet, and expansion events reach this header
        // only after this registration.
        catlet.getCategoryView().getTree().addTreeExpansionListener(this);
    }


    /**
     * Perform cleanup. Remove listeners.
     */
    public void cleanup()
    {
        super.cleanup();
        CategoryCATlet catlet = (CategoryCATlet)getMasterCATlet();
        catlet.getCategoryView().getTree().removeTreeExpansionListener(this);

    }

    /**
     * A selection change does not say which node matters, so the whole selection is rescanned.
     */
    public void valueChanged(TreeSelectionEvent evt) {
        updateEnablement();
    }

    // A single selected node being collapsed disables the command
    public void treeCollapsed(TreeExpansionEvent evt) {
        CategoryCATlet catlet = (CategoryCATlet)getMasterCATlet();
        Vector selectedObjects = catlet.getSelection(enovTreeNodeClass == null? (enovTreeNodeClass=loadClass("com.lanvebex.enovia.variant.base.swing.EnovTreeNode")): enovTreeNodeClass);
        if(selectedObjects!=null && selectedObjects.size()==1) {
        	// Only a collapse of the selected node itself disables the command; collapsing any
        	// other node leaves the state as it was.
        	if(((selectedObjects.get(0))).equals(evt.getPath().getLastPathComponent())) {
        		this.setEnabled(false);
        	}
        }
        else {
            // With no selection, or with several selected nodes, the state is recomputed from all
            // of them, because one collapse need not disable the command.
            updateEnablement();
        }
    }
        
    public void treeExpanded(TreeExpansionEvent evt) {
        CategoryCATlet catlet = (CategoryCATlet)getMasterCATlet();
        Vector selectedObjects = catlet.getSelection(enovTreeNodeClass == null? (enovTreeNodeClass=loadClass("com.lanvebex.enovia.variant.base.swing.EnovTreeNode")): enovTreeNodeClass);
        if(selectedObjects!=null && selectedObjects.size()==1) {
            // This mirrors treeCollapsed: expanding the one selected node enables the command, and
            // expanding any other node changes nothing.
            if(((selectedObjects.get(0))).equals(evt.getPath().getLastPathComponent())) {
                this.setEnabled(true);
            }
        }
        else {
            updateEnablement();
        }
    }
        
    // Enabled if any selected node is expanded
    private void updateEnablement() {
        boolean enabled = false;
        
        CategoryCATlet catlet = (CategoryCATlet)getMasterCATlet();
        Vector selectedObjects = catlet.getSelection(enovTreeNodeClass == null? (enovTreeNodeClass=loadClass("com.lanvebex.enovia.variant.base.swing.EnovTreeNode")): enovTreeNodeClass);
        EnovTreeNode obj = null;
        if(selectedObjects!=null) {
            for(int i=0; i<selectedObjects.size(); i++) {
                // The cast relies on getSelection returning only EnovTreeNode instances for the
                // class passed in.
                obj = (EnovTreeNode)selectedObjects.get(i);
                if(obj.isExpanded()) {
                    enabled = true;
                    break;
                }
            }
        }
        setEnabled(enabled);
    }
    
    static Class loadClass(String className)  {
        try {
            return Class.forName(className);
        } 
        catch(ClassNotFoundException e) {
           // A missing class becomes an unchecked error, so the listener methods that call this
           // need no checked-exception handling.
           throw new NoClassDefFoundError(e.getMessage());
        }
    }
}

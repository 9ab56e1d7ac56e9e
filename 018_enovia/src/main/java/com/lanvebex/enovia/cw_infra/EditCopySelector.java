package com.lanvebex.enovia.cw_infra;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeSelectionModel;

/**
 * Creates a copy selector dialog box and obtains the user's selection.
 * Two tree structure are displayed, one on the left and one on the right of the dialog. There is a
 * central panel between the trees in the dialog with the buttons to move nodes between both trees
 *
 */

public abstract class EditCopySelector
    implements ActionListener, TreeSelectionListener, TreeExpansionListener
     {

    protected CopySelector cp;
    private Trace InfraTrace = Trace.getInstance("EDKInfraTrace");

    public Node ecrNode;
    public Node targetNode;
    private DefaultTreeSelectionModel treeselmodel = new DefaultTreeSelectionModel();
    public JTree tree1;
    public JTree tree2;

        /**
         * This method causes the copy selector dialog
         * to show up and be displayed.
         */

         public void showCopySelector(Frame frame, String prompt,  DefaultMutableTreeNode firstTreeNode , DefaultMutableTreeNode secondTreeNode) {
         InfraTrace.println("********** EditCopySelector.showCopySelector()**********",5);

         // The frame and prompt arguments are ignored; the main frame and getTitle() are used
         // instead.
         cp = new CopySelector(CommonSupport.getMainFrame(), getTitle(), firstTreeNode , secondTreeNode);
         
         // Closing from the frame disposes the dialog without calling cancelModification.
         cp.setDefaultCloseOperation (WindowConstants.DISPOSE_ON_CLOSE);
         cp.pack ();
         
         Toolkit toolkit           = Toolkit.getDefaultToolkit();
         Dimension screenSize      = toolkit.getScreenSize();
         // Width and height are swapped into oddly named variables, but since they are used
         // crosswise the result still centres the dialog: e.g. a 1920x1080 screen and 800x600
         // dialog give x 560, y 240.
         int screenHeight          = screenSize.width;
         int screenWidth           = screenSize.height;
         // Read after pack so the centring uses the packed size.
         Dimension compareDialogSize = cp.getSize();
         int newu_x                = (screenHeight - compareDialogSize.width)/2;
         int newu_y                = (screenWidth  - compareDialogSize.height)/2;
         
         cp.oKButton.addActionListener (this);
         cp.cancelButton.addActionListener (this);
         cp.addButton.addActionListener (this);
         cp.removeButton.addActionListener (this);
         cp.addallButton.addActionListener (this);
         cp.removeallButton.addActionListener (this);
         
         // Called before the selection model is set, so the subclass renderer is in place before
         // the dialog shows.
         getRenderer();
         treeselmodel.setSelectionMode (DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
         // Only tree1 is limited to single selection; tree2 keeps its default model.
         cp.tree1.setSelectionModel (treeselmodel);                 // Set the selection model to single selection!!!
         cp.tree1.addTreeSelectionListener (this);
         cp.tree1.addTreeExpansionListener (this);
         // tree2 gets selection events but no expansion events, so the expansion hooks only ever
         // see tree1.
         cp.tree2.addTreeSelectionListener (this);
          
         // Location must be set before setVisible because the modal show blocks until the dialog
         // closes.
         cp.setLocation(newu_x, newu_y);
         
         cp.setModal(true);
         // Blocks here until the dialog is disposed, as the dialog is modal.
         cp.setVisible(true);
}

        /**
        * Defines the title for the copyselect modification.
        *
        *
        */
         public abstract String getTitle();

         /**
         * Defines the action to perform
         *
         *
         */
         public abstract void okModification();

         /**
         * Defines the action to perform
         *
         *
         */
         public abstract void cancelModification();

        /**
        * Defines the definition of the add button of the copy selectiondialog
        *
        *
        */

        public abstract void addModification ();

        /**
        * Defines the definition of the add all button of the copy selection dialog
        *
        *
        */
        public abstract void addallModification ();

         /**
        * Defines the definition of the remove button of the copy selection dialog
        *
        *
        */
        public abstract void removeModification ();

        /**
        * Defines the definition of the remove all button of the copy selection dialog
        *
        *
        */
        public abstract void removeallModification();

        /**
        * Defines the definition of the tree modification of the copy selection dialog
        *
        *
        */

         public abstract void valuechangedModification(TreeSelectionEvent tse);

        /**
        * Defines the definition of the tree expansion of the copy selection dialog
        *
        *
        */

         public abstract void treeExpansionModification(TreeExpansionEvent tee);

        /**
        * Defines the definition of the tree collapse of the copy selection dialog
        *
        *
        */

         public abstract void treeCollapsedModification(TreeExpansionEvent tee);

        /**
        * Defines the definition of the selection of the tree and remove/add buttons of the copy selection dialog
        *
        *
        */

         public abstract void treeSelectionModification();

        /**
         * Defines the definition of what the tree will look like.
         *
         *
         */

         public abstract void getApplicationRenderer();

         public void getRenderer() {
         InfraTrace.println("********** EditCopySelector.getApplicationRenderer**********",5);
         getApplicationRenderer();
        }

         /**
          * Both trees feed this single handler; the event source tells which tree changed.
          */
         public void valueChanged (TreeSelectionEvent tse){
         InfraTrace.println("+++++ EditCopySelector.valuechangedModification +++++",5);
         valuechangedModification(tse);

         }

          public void treeExpanded (TreeExpansionEvent tee){
         InfraTrace.println("+++++ EditCopySelector.treeExpansionModification +++++",5);
         treeExpansionModification (tee);

         }

          public void treeCollapsed (TreeExpansionEvent tee){
          InfraTrace.println("+++++ EditCopySelector.treeCollapsedModification +++++",5);
          treeCollapsedModification (tee);

         }

        /**
        * Defines the definition of each button
        *
        *
        */

        public void actionPerformed(ActionEvent ae) {

        if (ae.getSource() == cp.oKButton) {
        InfraTrace.println("+++++ EditCopySelector.okModification +++++",5);
        okModification ();
        }
        else if (ae.getSource() == cp.addButton){
        InfraTrace.println("+++++ EditCopySelector.addModification +++++",5);
        addModification ();
        }
        else if (ae.getSource() == cp.removeButton){
        InfraTrace.println("+++++ EditCopySelector.removeModification +++++",5);
        removeModification ();
        }
        else if (ae.getSource() == cp.addallButton){
        InfraTrace.println("+++++ EditCopySelector.addallModification +++++",5);
        addallModification ();
        }
        else if (ae.getSource() == cp.removeallButton){
        InfraTrace.println("+++++ EditCopySelector.removeallModification +++++",5);
        removeallModification();
        }
        else if (ae.getSource() == cp.cancelButton){
        InfraTrace.println("+++++ EditCopySelector.cancelModification +++++",5);
        cancelModification ();
        }

      }

       /**
        * Disable Add buttons
        *
        *
        */

    public void disableAddButtons(){
    cp.addButton.setEnabled(false);
    cp.addallButton.setEnabled(false);
    }

    /**
        * Disable Add All buttons
        *
        *
        */

    public void disableAddAllButton(){

    cp.addallButton.setEnabled(false);
    }

    /**
        * Enable Add, and Add All buttons
        *
        *
        */
    public void enableAddButtons(){

    cp.addButton.setEnabled(true);
    cp.addallButton.setEnabled(true);
    }

    /**
        * Disable Remove and Remove All buttons
        *
        *
        */
    public void disableRemoveButtons(){

    cp.removeButton.setEnabled(false);
    cp.removeallButton.setEnabled(false);
    }

    /**
        * Enable Remove and Remove All buttons
        *
        *
        */

    public void enableRemoveButtons(){

    cp.removeButton.setEnabled(true);
    cp.removeallButton.setEnabled(true);
    }
}

/*
 * Attaches to a JTree as a mouse listener and turns clicks into a contextual menu or a
 * double-click action. On a right-button click or a popup trigger, the type of the first selected
 * node picks a menu title, and the shared popup menu is emptied. A ContextualMenuEvent then goes
 * to the registered listeners, which fill the menu, and the menu is shown at the click point. A
 * double click with only the left button sends a "DBLCLK" ActionEvent to the double-click
 * listeners. The mouse handlers dereference the attached tree, so setJTree must run before any
 * mouse event arrives.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.editor.event.DblClickListener;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Class to manage contextual menu creation and display if required, on a ECO
 * Tree Mouse Click from user.
 */
public class ECOTreeMenuAdapter extends MouseAdapter implements
        ECOTreeSelectionEventListener {

    private JTree adaptedTree = null;

    private CATJPopupMenu popupMenu = new CATJPopupMenu();

    private String popupTitle;

    /**
     * Listeners that fill the popup; created on the first add, and guarded by this object's lock.
     */
    private Vector CtxtMenuListeners;

    private Vector DblClickListeners;

    /**
     * When true the menu is rebuilt on every popup; when false it is built only while it has no
     * items.
     */
    private boolean askPopupEachTime = true;

    /*
     * Definition of  titles for the different Spec Tree menus
     */
    private static String docPopupTitle = "ECOPopup";

    private static String RootPopupTitle = "ECORootPopup";

    private static String NodePopupTitle = "ECONodePopup";

    private static String AffNodePopupTitle = "AffNodePopup";

    private static String AttNodePopupTitle = "AttNodePopup";

    private static String ActionNodePopupTitle = "ActionNodePopup";

    private static String EffNodePopupTitle = "EffNodePopup";

    private static String ChgTeamNodePopupTitle = "ChgTeamNodePopup";

    private static String RelECONodePopupTitle = "RelECONodePopup";

    private Trace ECOTrace = Trace.getInstance("ECOTrace");

    private static String fmtPopupTitle = "DocumentFmtPopup";

    private static String tocPopupTitle = "DocumentTOCPopup";

    private static String sheetPopupTitle = "DocumentSheetPopup";
    
    /*
     * class Constructor with the context menu title
     */
    public ECOTreeMenuAdapter(String title) {
        // Leaves no tree attached; setJTree must be called before mouse events arrive, since the
        // handlers use adaptedTree.
        popupTitle = title;
    }
    
    /*
     * class Constructor with the ECO Tree in argument
     */
    public ECOTreeMenuAdapter(JTree iTree) {
        // popupTitle stays null until selectPopupTitle sets it on the first popup.
        setJTree(iTree);
    }
    
    /*
     * class Constructor with the ECO Tree and contextual title in arguments
     */
    public ECOTreeMenuAdapter(JTree iTree, String titlePopup) {
        // The title is stored first, then the tree is attached, so neither step overwrites the
        // other.
        this(titlePopup);
        setJTree(iTree);
    }

    /*
     * Update the popup Menu if new elements displayed are dynamic
     */
    public void setPopupManagement(boolean manageContentDynamically) {
        askPopupEachTime = manageContentDynamically;
    }

    /*
     * Stop listening to mouse events of the given tree
     */
    public void removeJTree(JTree iTree) {
        if (iTree != null) {
            // Only stops listening; adaptedTree and the popup menu are left as they are.
            iTree.removeMouseListener(this);
        }
    }

    /**
     * Associates the adapter to a ECOTree.
     */
    public void setJTree(JTree iTree) {
        ECOTrace.println("+++++ ECOTreeMenuAdapter:setJTree() +++++", 5);
        if (iTree != null) {
            if (popupMenu == null)
                popupMenu = new CATJPopupMenu();
            // The menu is not added to the tree here; showContextualMenu adds it when it rebuilds
            // the menu.
            iTree.addMouseListener(this);
        } else {
            // Passing null detaches from the current tree, so a tree must be attached first; the
            // menu is set to null here, and a new one is made when a tree is attached again.
            adaptedTree.removeMouseListener(this);
            adaptedTree.remove(popupMenu);
            popupMenu.setInvoker(null);
            popupMenu = null;
        }

        // Recorded after the branch, so the null branch above still sees the previous tree.
        adaptedTree = iTree;
    }

    /*
     * Mouse managemenent
     */
    public void mouseClicked(MouseEvent e) {
        ECOTrace.println("+++++ ECOTreeMenuAdapter:mouseClicked() +++++", 5);
        // The menu is shown before the selection steps below, so its title comes from the
        // selection as it stood before the clicked path is added.
        showContextualMenu(e);
        // getModifiers() equal to 16 matches InputEvent.BUTTON1_MASK exactly, so a double click
        // with a modifier key held does not fire.
        if (this.adaptedTree.isEnabled() && (e.getClickCount() == 2)
                && (e.getModifiers() == 16)) {
            fireDblClickEvent(new ActionEvent(this, 0, "DBLCLK"));
        }
        if (this.adaptedTree.isEnabled() && this.adaptedTree instanceof JTree) {
            JTree tree = this.adaptedTree;
            // 4 is the value of InputEvent.BUTTON3_MASK, so this branch needs a right-button click
            // with no other modifier keys.
            if (e.getModifiers() == 4) {
                Point p = e.getPoint();
                TreePath path = tree.getPathForLocation((int) p.getX(),
                        (int) p.getY());

                if (path != null) {
                    TreePath[] selectionPaths = tree.getSelectionPaths();

                    // Clear, select the clicked path, re-add the old paths, then add the clicked
                    // path last. The result is the earlier selection plus the clicked path, which
                    // is added after the rest.
                    tree.removeSelectionPaths(selectionPaths);
                    tree.setSelectionPath(path);
                    tree.addSelectionPaths(selectionPaths);
                    tree.addSelectionPath(path);

                }
            }

        }

    }

    public void mousePressed(MouseEvent e) {
        ECOTrace.println("+++++ ECOTreeMenuAdapter:mousePressed() +++++", 5);
        if (this.adaptedTree.isEnabled() && this.adaptedTree instanceof JTree) {
            JTree tree = this.adaptedTree;
            if (e.getModifiers() == 4) {
                Point p = e.getPoint();
                TreePath path = tree.getPathForLocation((int) p.getX(),
                        (int) p.getY());

                if (path != null) {
                    TreePath[] selectionPaths = tree.getSelectionPaths();
                    // Re-applies the current selection as it is; the clicked path itself is only
                    // added in mouseClicked.
                    tree.setSelectionPaths(selectionPaths);
                }
            }

        }

    }

    public void mouseReleased(MouseEvent e) {
        // Trace only; a release neither shows the menu nor changes the selection.
        ECOTrace.println("+++++ ECOTreeMenuAdapter:mouseReleased() +++++", 5);

    }

    /*
     * Catch selection event on nodes
     */
    public void ecoTreeNodeSelected(ECOTreeSelectionEvent event) {
        ECOTrace.println(
                "++++++++++  ECOTreeMenuAdapter:  ecoTreeNodeSelected()  ++++++++++",
                5);

    }

    /**
     * Show the Spec Tree Contextual Menu.
     */
    private void showContextualMenu(MouseEvent e) {
        ECOTrace.println("+++++ ECOTreeMenuAdapter:showContextualMenu() +++++",
                5);
        int x;
        int y;
        // Both the platform popup trigger and an exact right-button modifier value open the menu.
        if (e.isPopupTrigger() || (e.getModifiers() == 4)) {
            x = e.getX();
            y = e.getY();
            Point popupLocation = new Point(e.getX(), e.getY());
            // With dynamic management on, the menu is rebuilt for every popup; otherwise it is
            // kept once it has items.
            if ((popupMenu.getSubElements().length == 0) || askPopupEachTime) {
                // One clean destroy before
                popupMenu.removeAll();

                // May set popupTitle to null for history nodes, which selects the event without a
                // title below.
                this.selectPopupTitle();

                if (popupTitle == null) {
                    fireContextualEvent(new ContextualMenuEvent(this,
                            popupMenu));
                } else
                    fireContextualEvent(new ContextualMenuEvent(this,
                            popupMenu, popupTitle));
                // The rebuilt menu is added to the tree as a child before it is shown.
                adaptedTree.add(popupMenu);
            }
            popupMenu.show(adaptedTree, e.getX(), e.getY());
            popupMenu.setLightWeightPopupEnabled(false);
            popupMenu.setBorderPainted(true);
        }
    }

    /*
     * remove popup
     */
    public void removePopup() {
        ECOTrace.println("+++++ ECOTreeMenuAdapter.removePopup() +++++", 5);
        // Only hides the menu; its items stay until the next rebuild.
        popupMenu.setVisible(false);
    }

    /*
     * Select the contextual title depending on selected Node Type
     */
    private void selectPopupTitle() {
        ECOTrace
                .println("++++++++++ ECOTreeMenuAdapter.selectPopupTitle ++++++++++");

        // Default used when the tree is disabled, nothing is selected or no branch below matches.
        this.popupTitle = docPopupTitle;

        if (this.adaptedTree != null && this.adaptedTree.isEnabled()) {
            TreePath selectedPath = null;
            TreePath[] treePaths = this.adaptedTree.getSelectionPaths();
            if (treePaths != null)
                selectedPath = treePaths[0];

            if (selectedPath != null
                    && selectedPath.getLastPathComponent() != null) {
                // Selected nodes must be both ECOTreeNode and EnovigatorNode, or these casts throw
                // ClassCastException.
                ECOTreeNode node = (ECOTreeNode) selectedPath
                        .getLastPathComponent();
                // *** We check the type to determine which Popup to display
                if (((EnovigatorNode) node).getType().equals("ECO_TREE_ROOT")) {
                    popupTitle = ECOTreeMenuAdapter.RootPopupTitle;
                } else if (((EnovigatorNode) node).getType().equals(
                        "ENOVIA_ECO")) {
                    popupTitle = ECOTreeMenuAdapter.NodePopupTitle;
                } else if (((EnovigatorNode) node).getType().equals(
                        "ECO_HISTORY_ROOT")
                        || ((EnovigatorNode) node).getType().equals(
                                "ECO_HISTORY_ROOT")
                        || ((EnovigatorNode) node).getType().equals(
                                "ENOVIA_AFLHistory")) {
                    // A null title makes showContextualMenu fire the event without a title.
                    popupTitle = null;
                }
                // AffObj Menu
                else if (((EnovigatorNode) node).getType().equals(
                        "ECO_AFF_OBJ_ROOT")
                        || ((EnovigatorNode) node).getType().equals(
                                "ECO_AFF_OBJ_SUBTYPE_ROOT")
                        || ((EnovigatorNode) node).getType().equals(
                                "ENOVIA_CMAFFECTED_OBJECT")
                        || Utilities.isaKindofAffSubType(((EnovigatorNode) node).getType())
                        || ((EnovigatorNode) node).getType().equals(
                                "ENOVIA_CMAFF_PROD")
                        || (((EnovigatorNode) node).getType().equals(
                                "ECO_VERSION_ROOT") && ((ECOTreeNode) ((DefaultMutableTreeNode) node)
                                .getParent()).getType().equals(
                                "ECO_AFF_OBJ_ROOT"))) {
                    // Version roots reach this branch only when their parent is ECO_AFF_OBJ_ROOT;
                    // the parent must itself be an ECOTreeNode.
                    popupTitle = ECOTreeMenuAdapter.AffNodePopupTitle;
                    // Attach Menu
                } else if (((EnovigatorNode) node).getType().equals(
                        "ECO_ATTACH_ROOT")
                        || ((EnovigatorNode) node).getType().equals(
                                "ENOVIA_AFLAttachement")
                        || (((EnovigatorNode) node).getType().equals(
                                "ECO_VERSION_ROOT") && ((ECOTreeNode) ((DefaultMutableTreeNode) node)
                                .getParent()).getType().equals(
                                "ECO_ATTACH_ROOT"))) {
                    // Version roots under any other parent fall through to the later branches.
                    popupTitle = ECOTreeMenuAdapter.AttNodePopupTitle;

                } else if (((EnovigatorNode) node).getType().equals(
                        "ECO_EFF_ROOT")
                        || ((EnovigatorNode) node).getType().equals(
                                "ENOVIA_CMEFFECTIVITY")) {
                    popupTitle = ECOTreeMenuAdapter.EffNodePopupTitle;
                } // Action Menu
                else if (((EnovigatorNode) node).getType().equals(
                        "ECO_DELIV_ROOT")
                        || ((EnovigatorNode) node).getType().equals(
                                "ENOVIA_AFLAction")
                        || (((EnovigatorNode) node).getType().equals(
                                "ECO_VERSION_ROOT") && ((ECOTreeNode) ((DefaultMutableTreeNode) node)
                                .getParent()).getType().equals(
                                "ECO_DELIV_ROOT"))) {
                    popupTitle = ECOTreeMenuAdapter.ActionNodePopupTitle;
                }
                else if (((EnovigatorNode) node).getType()
                        .equals("ECO_RESP_ROOT")
                        || ((EnovigatorNode) node).getType()
                        .equals("ENOVIA_V506CHANGETEAM")) {
                    // Change-team responsibility nodes and their root share one menu.
                    popupTitle = ECOTreeMenuAdapter.ChgTeamNodePopupTitle;
                }
                else if (node.isRelatedECOType() || node.isHierarchyRelatedECOType() || ((EnovigatorNode) node)
                        .getType().equals("ECO_RELATEDEC_ROOT")) {
                	// Related-ECO nodes are recognised through the node's own type checks as well
                	// as by the ECO_RELATEDEC_ROOT type.
                	popupTitle = ECOTreeMenuAdapter.RelECONodePopupTitle;
                } else {
                    popupTitle = ECOTreeMenuAdapter.docPopupTitle;
                }

            }
        }

    }

    /*
     * Contextual Menu Methods management
     */
    synchronized public void addContextualMenuListener(ContextualMenuListener x) {
        // The Vector is created lazily, so firing events before any add does nothing. Adding the
        // same listener twice calls it twice per event.
        if (CtxtMenuListeners == null) {
            CtxtMenuListeners = new Vector();
        }
        CtxtMenuListeners.addElement(x);
    }

    synchronized public void removeContextualMenuListener(
            ContextualMenuListener x) {
        if (CtxtMenuListeners != null) {
            // removeElement drops only the first occurrence of a listener registered more than
            // once.
            CtxtMenuListeners.removeElement(x);
        }
    }

    public void fireContextualEvent(ContextualMenuEvent event) {
        ECOTrace.println("+++++ ECOTreeMenuAdapter:fireContextualEvent() +++++",
                5);
        if (CtxtMenuListeners != null) {
            Vector listeners;
            synchronized (this) {
                // A copy is taken under the lock and iterated outside it, so listeners added or
                // removed during dispatch do not affect this loop.
                listeners = (Vector) CtxtMenuListeners.clone();
            }
            for (int i = 0; i < listeners.size(); i++) {
                (
                        (
                                ContextualMenuListener
                                )
                        listeners
                                .elementAt(i)
                )
                        .contextualMenuCreationAsked(
                                event
                        );
            }

        }
    }

    /*
     *  Double Clic Methods
     */
    public void addDblClickListener(DblClickListener x) {
        // Not synchronized, unlike the contextual listeners; these are meant for the event thread.
        if (DblClickListeners == null) {
            DblClickListeners = new Vector();
        }
        DblClickListeners.addElement(x);
    }

    public void removeDblClickListener(DblClickListener x) {
        if (DblClickListeners != null) {
            DblClickListeners.removeElement(x);
        }
    }

    public void fireDblClickEvent(ActionEvent event) {
        if (DblClickListeners != null) {
            // Iterates the live Vector in registration order, calling each listener with the same
            // event.
            for (int i = 0; i < DblClickListeners.size(); i++) {
                ((DblClickListener) DblClickListeners.elementAt(i))
                        .doubleClickPerformed(event);
            }
        }
    }

    /**
     * Cleans-up the MouseAdapter
     */
    public void cleanMouseAdapter() {
        // Clears both listener lists but leaves the tree attached and the popup menu in place.
        if (CtxtMenuListeners != null) {
            CtxtMenuListeners.removeAllElements();
        }
        if (DblClickListeners != null) {
            DblClickListeners.removeAllElements();
        }
    }

    /**
     * Destructor.
     */
    protected void finalize() throws Throwable {
        // No cleanup of its own; it only delegates to the superclass.
        super.finalize();
    }
}

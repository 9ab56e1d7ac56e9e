/*
 * Builds a modal dialog that shows two trees side by side, the first on the West and the second on
 * the East, with a column of transfer buttons (>, >>, <, <<) between them and OK and Cancel below.
 * It only creates and lays out components. The buttons and trees are public fields and no
 * listeners are attached here, so the owner, such as EditCopySelector, registers its own handlers
 * and performs the moves.
 */
package com.lanvebex.enovia.cw_infra;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * Creates a "compare"(copyselector) dialog box
 */

/*
Dialog able to display at the same
time 2 structures with possibility to move some branches from one structure to the other.
*/


public class CopySelector
    extends JDialog {

    private Insets inset = null;
    public CATJOvalButton oKButton = null;
    public CATJOvalButton cancelButton = null;
    public JButton addButton = null;
    public JButton removeButton = null;
    public JButton addallButton = null;
    public JButton removeallButton = null;
    private DefaultListModel listModel = null;
    private JCATlet masterCATlet = null;
    private TreeModel smodel = null;
    /**
     * Built in the constructor from the two root nodes passed in; owners attach their own
     * listeners and selection models to these.
     */
    public JTree tree1 = null;
    public JTree tree2 = null;

    public DefaultMutableTreeNode firstTreeNode;
    public DefaultMutableTreeNode secondTreeNode = null;
    public TreeNode affroot = null;
    public TreeNode[] root = null;

    private Trace InfraTrace = Trace.getInstance("EDKInfraTrace");

    public CopySelector(Frame frame, String prompt,
                        DefaultMutableTreeNode firstTreeNode,
                        DefaultMutableTreeNode secondTreeNode) {

        // The third argument makes the dialog modal, so setVisible(true) blocks the caller until
        // the dialog is closed.
        super(frame, prompt, true);
        InfraTrace.println("********** EDK0Infra: Copy Selector invoked **********", 5);

        inset = new Insets(0, 0, 0, 0);

        // OK takes its label from the change-management bundle while Cancel uses the shared widget
        // string; each tooltip repeats its button's label.
        oKButton = new CATJOvalButton(
            EnoviaLanguage.ChangeManagementRB.getString("str_OK"));

        cancelButton = new CATJOvalButton(BaseLanguage.getWidgetsString(
                        "Button_Cancel"));
        oKButton.setToolTipText(EnoviaLanguage.ChangeManagementRB.getString(
                "str_OK"));
        cancelButton.setToolTipText(BaseLanguage.getWidgetsString(
                "Button_Cancel"));

        // A later pack() on this dialog replaces this size with one computed from the components'
        // preferred sizes.
        setSize(new Dimension(800, 800));
        getContentPane().setLayout(new BorderLayout());

        // The labels are literal arrows; only the tooltips are localized.
        addButton = new JButton(">");
        removeButton = new JButton("<");
        addallButton = new JButton(">>");
        removeallButton = new JButton("<<");
        addButton.setToolTipText(EnoviaLanguage.ECRRB.getString("cpseladd"));
        removeButton.setToolTipText(EnoviaLanguage.ECRRB.getString("cpselrem"));
        addallButton.setToolTipText(EnoviaLanguage.ECRRB.getString(
                "cpseladdall"));
        removeallButton.setToolTipText(EnoviaLanguage.ECRRB.getString(
                "cpselremall"));

        JPanel twoctrlbuttonPanel = new JPanel();
        // One column of four rows filled in add order, so from top to bottom the buttons read >,
        // >>, <, <<.
        twoctrlbuttonPanel.setLayout(new GridLayout(4, 1));
        twoctrlbuttonPanel.add(addButton);

        twoctrlbuttonPanel.add(addallButton);
        twoctrlbuttonPanel.add(removeButton);
        twoctrlbuttonPanel.add(removeallButton);

        // Get a background image
        Image compareImage = ImageLoader.loadImagefromClassRoot(
            "Resources/DialogBackground.jpg");
        ImageLoader.waitForImage(compareImage);

        JPanel bottomPanel = new JPanel();
        bottomPanel.add(oKButton);
        bottomPanel.add(cancelButton);

        // JTree(TreeNode) wraps the root in a new DefaultTreeModel, and the root is shown with a
        // handle so the whole structure can be collapsed. Only the first tree is given a component
        // name.
        tree1 = new JTree(firstTreeNode);
        tree1.setRootVisible(true);
        tree1.setShowsRootHandles(true);
        tree1.setName("JTree1");
        JScrollPane tree1Panel = new JScrollPane();
        Border lowerline = new EtchedBorder();
        tree1Panel.setBorder(lowerline);
        tree1Panel.setViewportView(tree1);

        tree2 = new JTree(secondTreeNode);
        tree2.setRootVisible(true);
        tree2.setShowsRootHandles(true);
        JScrollPane tree2Panel = new JScrollPane();
        Border midline1 = new EtchedBorder();
        tree2Panel.setBorder(midline1);
        tree2Panel.setViewportView(tree2);

        // Set or add all the panels.
        getContentPane().add("Center", twoctrlbuttonPanel);
        getContentPane().add("South", bottomPanel);

        getContentPane().add("West", tree1Panel);
        getContentPane().add("East", tree2Panel);

        this.validate();

    }

    /*
    * Returns a vector holding the given node
    */

      public Vector processtheNode(Node currentnode) {

      // Wraps the given node alone in a new Vector; its children are not visited.
      Vector listofnamedNodes = new Vector();
      listofnamedNodes.addElement(currentnode);
      return listofnamedNodes;
   }


}

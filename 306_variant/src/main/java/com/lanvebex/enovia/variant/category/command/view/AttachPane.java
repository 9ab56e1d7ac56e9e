/*
 * Lets the user pick products through a server-side search dialog and collects them as direct
 * children of a tree root. The panel pairs an attach button with the tree. The button, or a call
 * to getGUI, opens the nested SearchDialog. Its OK action resolves the selected search results to
 * full XNode records through the VDO_GetXNodes command, wraps each in a Prod and inserts it under
 * the root unless an equal Prod is already there. The dialog writes straight into the owner's root
 * node and tree model, and getCompletedSelections later reads those children back as the chosen
 * objects.
 */
package com.lanvebex.enovia.variant.category.command.view;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.base.view.VarIconableRenderer;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.object.Prod;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class AttachPane extends JPanel implements ActionListener
{
        /**
         * SearchDialog inserts products only as direct children of this node, so its children
         * alone make up the attachment list.
         */
        private DefaultMutableTreeNode _attachRoot;
        private DefaultTreeModel       _treeModel;
        private JTree                  _tree;

        public AttachPane()
        {
                super(new BorderLayout());
                JPanel invokeSearchButtonPanel = getInvokeSearchButtonPanel();
                // The tree must exist before any search runs, because SearchDialog and
                // getCompletedSelections use _attachRoot and _treeModel, which getAttachTreePane
                // creates as a side effect.
                JScrollPane attachTreePane     = getAttachTreePane();
                
                add(invokeSearchButtonPanel,BorderLayout.NORTH);
                add(attachTreePane,BorderLayout.CENTER);
        }
        
        /**
         * Returns the user object of each Prod child in tree order, or an empty Vector when
         * nothing has been attached; AttachProdView casts these elements to XNode, the type each
         * Prod is built from in SearchDialog.
         */
        public Vector getCompletedSelections()
        {
                Vector prodSelVect = new Vector();
                for (int i = 0; i  < _attachRoot.getChildCount(); i++){
                        Prod prod = (Prod) _attachRoot.getChildAt(i);
                        prodSelVect.addElement(prod.getUserObject());
                }
                return prodSelVect;
        }
        
        /**
         * Opens the search dialog at once by calling actionPerformed with a null event, which
         * works because actionPerformed never reads its event argument.
         */
        public JComponent getGUI()
        {
                actionPerformed(null);
                return this;
        }

        /**
         * Each click builds a fresh SearchDialog with this pane as owner, so no search state
         * carries over from one invocation to the next.
         */
        public void actionPerformed(ActionEvent ev)
        {
                SearchDialog sDlg = new SearchDialog(this);
                ((CATletDialog) sDlg).linkToComponent(this);
                ((Dialog) sDlg).setTitle(VariantLanguage.getString("SelectAttachment"));
                ((DialogBox) sDlg).show();
        }
        
        private JPanel getInvokeSearchButtonPanel()
        {
                String attachString = VariantLanguage.getString("qAttach");         
                AbstractButton invokeSearch = new CATJOvalButton(attachString);
                invokeSearch.addActionListener(this);
                JPanel invokeSearchPanel = new JPanel(new BorderLayout());
                invokeSearchPanel.add(invokeSearch,BorderLayout.EAST);
                return invokeSearchPanel;
        }
        
        /**
         * Insertions must go through _treeModel.insertNodeInto rather than adding to the node
         * directly, so that the JTree is told about new children and repaints.
         */
        private JScrollPane getAttachTreePane()
        {
                String attachString = CategoryCATlet.getString("attachmentRootLabel");
                _attachRoot         = new DefaultMutableTreeNode(attachString);
                _treeModel          = new DefaultTreeModel(_attachRoot);
                _tree               = new JTree(_treeModel);
        
                VarIconableRenderer renderer = new VarIconableRenderer();
                _tree.setCellRenderer(renderer);        
                _tree.setShowsRootHandles(true);
        
                return new JScrollPane(_tree);          
        }
        
        /**
         * Linear scan of the root's children using Prod.equals, so duplicate detection follows
         * whatever equality Prod defines, and its cost grows with the number already attached.
         */
        private boolean alreadyInAttachTree(Prod product)
        {
                boolean isin = false;
                
                for(int i =  0; i  < _attachRoot.getChildCount(); i++){
                        Prod child = (Prod) _attachRoot.getChildAt(i);
                                if (product.equals(child)){
                                        isin = true;
                                        break;
                                }
                }
                return isin;
        }
        
        static class SearchDialog extends OKCancelCommandDialog implements ListSelectionListener
        {
                private SearchController searchController;
                private final AttachPane owner;
                
                public SearchDialog(AttachPane owner)
                {
                        super(CommonSupport.getMainFrame(), "");
                        this.owner       = owner;
                        this.searchController = getSearchController();
                        ((DialogBox) this).add(BorderLayout.CENTER,searchController.getGUI());
                        
                        // OK starts disabled and valueChanged enables it only while the search has
                        // at least one selected result, so it cannot be pressed before something
                        // is picked.
                        OKButton.setEnabled(false);
                        searchController.addSelectionListener(this);
                        OKButton.setText(VariantLanguage.getString("AddtoTree"));
                        
                        centerDialog();
                }
                
                public void valueChanged(ListSelectionEvent evt)
                {
                        Vector selections = searchController.getSelection();
                        if (selections.size() == 0) {
                                OKButton.setEnabled(false);
                        }
                        else {
                                OKButton.setEnabled(true);
                        }
                }
        
                public void actionPerformed(ActionEvent ev)
                {
                        // Add the selected search results to the owner's tree as Prod objects
                        if (ev.getSource() == OKButton){
                                Vector searchSelections = searchController.getSelection();
                                // productList is null when the server command fails or throws;
                                // then nothing is added and only the expansion below runs. If
                                // results A and B are chosen and A is already attached, only B is
                                // appended at the end.
                                XNode[] productList = getXNodes(searchSelections);
                                Prod product = null;
                                if (productList != null) {
                                        for (int i = 0; i < productList.length; i++){
                                                product = new Prod(productList[i]);
                                                
                                                if (!owner.alreadyInAttachTree(product)){
                                                        //Prevent duplicate from showing up
                                                        owner._treeModel.insertNodeInto(product, owner._attachRoot,owner._attachRoot.getChildCount());
                                                }
                                        }
                                }
                                // Row 0 is the root; expanding it makes the newly inserted
                                // children visible.
                                if (!(owner._tree.isExpanded(0))){
                                        owner._tree.expandRow(0);
                                }
                        }
                         // Reached for every event, OK included, so the base dialog's own handling
                         // of OK and Cancel still runs after the products have been added.
                         super.actionPerformed(ev);      
                }
                
                
                /**
                 * Each selection must be an XNode; the UUID of its last Nodes entry becomes a
                 * BObjectKey with an empty first argument. For two selections boKey has length 2,
                 * and one command asks for both. The result stays null when execute reports
                 * failure or anything is thrown; the stack trace is printed and nothing is
                 * rethrown.
                 */
                public XNode[] getXNodes(Vector searchSelections)
                {
                        BObjectKey[] boKey = null;
                        XNode[] productList = null;
                        boKey = new BObjectKey[searchSelections.size()];
                        
                        for (int i = 0; i < searchSelections.size(); i++) {
                                        XNode x = (XNode)searchSelections.elementAt(i);
                                        boKey[i] = new BObjectKey("" , x.Nodes[x.Nodes.length - 1].UUID);       
                        }
                      
                        try {
                                ENOVIAppCommand _command = ENOVAppCommandFactory.createCommand("VDO_GetXNodes");
                                _command.setBObjectKeySeqParameter("Param0", boKey);
                                if (_command.execute() == false) {
                                        _command.getMessages();
                                } else {
                                        productList = (XNode[]) _command.getXNodeSeqResult("result");
                                }

                        } catch (Exception excep) {
                                excep.printStackTrace();
                        } catch (Throwable thr) {
                                thr.printStackTrace();
                        }
                        
                        return productList;
                }
                
                
                /**
                 * Limits the search to the types named in custom properties: AttachListSize gives
                 * the count N, and AttachObj1 to AttachObjN fill indices 0 to N-1. With
                 * AttachListSize=2, ss holds AttachObj1 and AttachObj2. A non-numeric
                 * AttachListSize makes parseInt throw a NumberFormatException, so the dialog
                 * cannot be built.
                 */
                private SearchController getSearchController()
                {
                        int size =Integer.parseInt(CategoryCATlet.getCustomProperty("AttachListSize"));
                        String[] ss = new String[size];
                        for (int i = 1; i <= size; i++) {
                                ss[ i-1 ] = CategoryCATlet.getCustomProperty("AttachObj"+String.valueOf(i));
                                }
                        SearchController sc = new SearchController(CommonSupport.getClientId(),CommonSupport.getServerHost());
                        sc.setListOfTypes(ss);
                        ((JComponent)sc).setPreferredSize(new Dimension(700,500));
                        return sc;
                }
        }
}

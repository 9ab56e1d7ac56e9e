package com.lanvebex.enovia.docdir.catlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import com.lanvebex.catweb.base.swing.CATJTable;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchCATlet;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchCATletTest;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchFilterCATlet;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchResultsCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.object.ENOVIDepDocCOStatus;
import com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView;
import com.lanvebex.enovia.docdir.catlet.view.DocumentTreeView;
import com.lanvebex.enovia.docdir.command.template.Tab;
import com.lanvebex.enovia.docdir.command.template.TemplateController;
import com.lanvebex.enovia.docdir.command.view.ProECheckOutView;
import com.lanvebex.enovia.docdir.command.view.TemplateView;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import start.Client;
import start.TestUser;

/**
 * The Document Director screen, opened through the desktop start: its frame has the screen's name, its tree and
 * notebook sub-views are built by their factories, the notebook holds the catalog search screen (with its filter and
 * results screens) of the screen's own catalog controller, the tree shows the catalog, standard parts and documents
 * branches under its root with the documents branch selected, and the initialization message is gone once built.
 */
public class DocumentCATletTest {

    @Test
    public void opensWithTheDocumentsBranchSelected() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        System.clearProperty("plm.role");
        JFrame frame = Client.open(DocumentCATlet.class.getName());
        try {
            SwingUtilities.invokeAndWait(() -> {
                assertEquals(EnoviaLanguage.DocumentDirectorRB.getString("catletName"), frame.getTitle());
                DocumentCATlet catlet = (DocumentCATlet) frame.getContentPane().getComponent(0);
                DocumentNtbkView notebook = (DocumentNtbkView) catlet.getSubView(DocumentNtbkView.class);
                CatalogSearchCATlet search = CatalogSearchCATletTest.find(notebook, CatalogSearchCATlet.class);
                assertSame(catlet.getCatalogController(), search.getCatalogController());
                assertSame(catlet.getCatalogController(),
                        CatalogSearchCATletTest.find(search, CatalogSearchFilterCATlet.class).getCatalogController());
                assertSame(catlet.getCatalogController(),
                        CatalogSearchCATletTest.find(search, CatalogSearchResultsCATlet.class).getCatalogController());
                DocumentTreeView treeView = (DocumentTreeView) catlet.getSubView(DocumentTreeView.class);
                DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeView.getTree().getModel().getRoot();
                assertEquals(3, root.getChildCount());
                String[] branches = {"catalogNodeTag", "stdPartsNodeTag", "folderNodeTag"};
                for (int i = 0; i < branches.length; i++) {
                    assertEquals(EnoviaLanguage.DocumentDirectorRB.getString(branches[i]),
                            ((DocumentNode) root.getChildAt(i)).getName());
                }
                TreePath selected = treeView.getTree().getSelectionPath();
                assertNotNull(selected);
                assertEquals(root.getChildAt(2), selected.getLastPathComponent());
                JLabel statusBar = (JLabel) catlet.getComponent(catlet.getComponentCount() - 1);
                assertNotEquals("Document initialization ...", statusBar.getText());
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /**
     * Clicking a branch of the tree shows its side: the catalog branch becomes the screen's selected node and shows the
     * catalog search screen with its filter and results; the documents branch (no catalog) hides it again.
     */
    @Test
    public void clickingTheCatalogBranchShowsTheCatalogSearch() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        System.clearProperty("plm.role");
        JFrame frame = Client.open(DocumentCATlet.class.getName());
        try {
            DocumentCATlet catlet = (DocumentCATlet) frame.getContentPane().getComponent(0);
            DocumentTreeView treeView = (DocumentTreeView) catlet.getSubView(DocumentTreeView.class);
            DocumentNtbkView notebook = (DocumentNtbkView) catlet.getSubView(DocumentNtbkView.class);
            CatalogSearchCATlet search = CatalogSearchCATletTest.find(notebook, CatalogSearchCATlet.class);
            DefaultMutableTreeNode[] root = new DefaultMutableTreeNode[1];
            SwingUtilities.invokeAndWait(() -> {
                root[0] = (DefaultMutableTreeNode) treeView.getTree().getModel().getRoot();
                assertFalse(search.isShowing());
                treeView.getTree().setSelectionPath(new TreePath(((DefaultMutableTreeNode) root[0].getChildAt(0)).getPath()));
            });
            SwingUtilities.invokeAndWait(() -> {
                assertSame(root[0].getChildAt(0), catlet.getDocumentModel().getSelectedNode());
                assertTrue(search.isShowing());
                assertTrue(CatalogSearchCATletTest.find(search, CatalogSearchFilterCATlet.class).isShowing());
                assertTrue(CatalogSearchCATletTest.find(search, CatalogSearchResultsCATlet.class).isShowing());
                treeView.getTree().setSelectionPath(new TreePath(((DefaultMutableTreeNode) root[0].getChildAt(2)).getPath()));
            });
            SwingUtilities.invokeAndWait(() -> {
                assertSame(root[0].getChildAt(2), catlet.getDocumentModel().getSelectedNode());
                assertFalse(search.isShowing());
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /**
     * The dependent documents of a check-out: editing a copy-out cell starts from that row's own value, so after the
     * first row is set to NO, a second row that is only clicked keeps its YES.
     */
    @Test
    public void dependentDocumentsCheckOutKeepsTheValueOfACellOnlyClicked() throws Exception {
        int[] copied = new int[2];
        Vector<ENOVIDepDocCOStatus> documents = new Vector<>();
        for (int i = 0; i < 2; i++) {
            int row = i;
            documents.add(new ENOVIDepDocCOStatus() {
                public String getNameOfDoc() { return "DOC-" + row; }
                public int GetCOLockStatusBefore() { return 1; }
                public void SetCOLockStatusAfter(int status) { }
                public void SetCOCopyStatusAfter(int status) { copied[row] = status; }
            });
        }
        SwingUtilities.invokeAndWait(() -> {
            ProECheckOutView view = new ProECheckOutView();
            view.setData(documents);
            JTable table = (JTable) ((JScrollPane) view.getComponent(0)).getViewport().getView();
            table.editCellAt(0, ProECheckOutView.copyLDIndex);
            // choosing in the combo box ends the edit
            ((JComboBox) table.getEditorComponent()).setSelectedItem(EnoviaLanguage.getDocMessage("CmdNO"));
            assertTrue(table.editCellAt(1, ProECheckOutView.copyLDIndex));
            table.getCellEditor().stopCellEditing();
            view.getData();
        });
        assertEquals(0, copied[0]);
        assertEquals(1, copied[1]);
    }

    /**
     * The templates dialog: a document made a template of the default tab, which holds one template, shows as the
     * tab's second row, and selecting that row selects the new template; once the first template is deleted, the new
     * one is selected on the first row.
     */
    @Test
    public void aTemplateAddedToATabIsSelectedOnItsRow() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        XNode tab = xnode("ENOVIA_VPMTPFolderVersion", "V_name", TemplateController.tabName);
        XNode first = xnode("ENOVIA_VPMTPDocumentMaster", "V_ID", "TPL-1");
        XNode added = xnode("ENOVIA_VPMTPDocumentMaster", "V_ID", "TPL-2");
        DocumentModel server = new DocumentModel("Document", "", "", false) {
            @Override
            public XNode[] makeServerCall(boolean fire, XNode[] args, String command, String flag, boolean data) {
                return command.equals("retrieveTemplTabs") ? new XNode[] {tab}
                        : command.equals("retrieveFromFolder") ? new XNode[] {first}
                        : command.equals("addToFolder") ? new XNode[] {added} : null;
            }
        };
        TemplateController controller = new TemplateController(server);
        // as the template command starts: the view is built, its dialog closed, the view's panel kept
        SwingUtilities.invokeLater(controller::createTemplateView);
        OKCancelCommandDialog dialog = TestUser.shown(OKCancelCommandDialog.class);
        assertNotNull(dialog);
        SwingUtilities.invokeAndWait(dialog::dispose);
        for (long end = System.currentTimeMillis() + 20000; controller.getTemplateView() == null
                && System.currentTimeMillis() < end;) {
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(() -> {
            TemplateView view = controller.getTemplateView();
            controller.convertDocumentToTemplate(controller.getTemplateModel().getTab(TemplateController.tabName),
                    new DocumentNode(added, added.Nodes[0], "", ""));
            CATJTable table = CatalogSearchCATletTest.find(view, CATJTable.class);
            assertEquals(2, table.getRowCount());
            table.setRowSelectionInterval(1, 1);
            assertEquals("TPL-2", view.getSelectedTemplate().getDocumentName());
            // the first template deleted, the new one moves up to the first row
            Tab defaultTab = controller.getTemplateModel().getTab(TemplateController.tabName);
            view.deleteATemplate(defaultTab, defaultTab.getTemplateIcon(first));
            table.setRowSelectionInterval(0, 0);
            assertEquals("TPL-2", view.getSelectedTemplate().getDocumentName());
        });
    }

    private static XNode xnode(String type, String attribute, String value) {
        EnovigatorNode node = new EnovigatorNode(type);
        node.setStringValue(attribute, value);
        return new XNode("", type, new Node[] {node.getNode()});
    }
}

/*
 * Builds a search panel for ECR objects with one row per configured object type, each row holding
 * a label, a read-only text field and an oval button. initUIComponents reads the rows from
 * configuration, and DefineAdvancedPanel lays them out in a grid wrapped in the scroll pane that
 * getRep returns. Pressing a row's button opens a search dialog for that type through doSrchQuery.
 * On OK, returnQueryResult copies the chosen object's V_ID or V_name into that row's field, using
 * queryCallfor to remember which row opened the dialog. doExecuteQuery turns the field texts into
 * one criteria node, fetches matching XNodes from the ECR model and caches them so
 * doGetNumberItems can report their count.
 */
package com.lanvebex.enovia.ecr.catlet.view;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRConstants;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.model.ECRModel;
import com.lanvebex.enovia.ecr.catlet.model.ECRStaticModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.Search.view.SearchFilterAdapter;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class ECRSearchFilter extends SearchFilterAdapter implements ActionListener {
    /**
     * Every trace message in this class is written at level 5 on this channel.
     */
    private Trace ECRSearchTrace = Trace.getInstance("ActionNtbk");

    /**
     * Object name of the row whose button was last pressed; the button listener sets it before
     * opening the dialog, and setSearchValues reads it to choose which text field gets the result.
     */
    private String queryCallfor = null;
    private JPanel advancedPanel = null;
    private JPanel _panel = null;
    private JScrollPane _scrollPane = null;
    private String marker = null;
    private String host = null;
    private ECRModel ecrModel = null;
    private SearchController qryCtrl;
    /**
     * Holds the results of the latest doExecuteQuery; that same Vector instance is cleared and
     * refilled on each run and handed to the caller.
     */
    private Vector xnodevector = new Vector();

    /**
     * Created by doSrchQuery and set back to null by returnQueryResult once OK has been handled.
     */
    private OKCancelCommandDialog queryDialog;
    private String myobjectname = null;

    /**
     * These four tables are keyed by configured object name; revbuttons maps the other way, from
     * button to name, so the shared listener code can tell which row was clicked.
     */
    private Hashtable textfields = new Hashtable();
    private Hashtable labels = new Hashtable();
    private Hashtable buttons = new Hashtable();
    private Hashtable revbuttons = new Hashtable();

    /**
     * Row count and row order come from configuration; every loop runs from 0 to numobjects-1 and
     * looks up the tables through objnames[i].
     */
    private int numobjects;
    private String[] objnames;

    public ECRSearchFilter() {

        marker = ECRStaticModel.getMarker();
        host = ECRStaticModel.getHost();

        ecrModel = ECRStaticModel.getECRModel();

        _panel = new JPanel();

        // create the Advanced Panel first
        DefineAdvancedPanel();

        // DefineAdvancedPanel must already have run, because it fills objnames and creates the
        // advancedPanel added at the end of this constructor.
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        _panel.setLayout(gbl);
        _scrollPane = new JScrollPane(_panel);
        // Rows that do not fit in 400x310 can be reached by scrolling.
        _scrollPane.setPreferredSize(new Dimension(400, 310));
        _scrollPane.setBorder(new EtchedBorder());

        //add advanced panel to the scrollable panel
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 3;
        gbl.setConstraints(advancedPanel, gbc);
        _panel.add(advancedPanel);
    }

    @Override
    public JComponent getRep() {
        return _scrollPane;
    }

    /**
     * Clean up the search panel.
     */
    @Override
    public void doCleanup() {
        ECRSearchTrace.println("ECRSearchFilter : ++++++++++++ doCleanUp() ++++++++++++", 5);
    }

    /**
     * Clear the old selection.
     */
    @Override
    public void doClearFilter() {
        ECRSearchTrace.println("ECRSearchFilter : ++++++++++++ doClearFilter() ++++++++++++", 5);

        // Empties each row's field and enables its button, so the next doExecuteQuery sends empty
        // values for every row.
        for (int i=0; i<numobjects; i++) {
            ((JTextField) textfields.get(objnames[i])).setText("");
            ((CATJOvalButton) buttons.get(objnames[i])).setEnabled(true);
        }
    }

    /**
     * Execute then node selected.
     * @param storage the QueryStorage
     */
    @Override
    public Vector doExecuteQuery(QueryStorage storage) {

        // The criteria node has base type ENOVIA_ECR; its derived type comes from
        // setCurrentObject.
        ECRTreeNode node = CreateAdvSearchCriteriaNode("ENOVIA_ECR");
        // Clearing first stops results from piling up across repeated executions.
        xnodevector.removeAllElements();
        ECRTreeNode[] nodes = new ECRTreeNode[1];
        nodes[0] = node;

        // The model receives the single criteria node wrapped in a one-element array and returns
        // its matches.
        XNode[] xnodes = ecrModel.getQueryListForAdvSrch(nodes);

        for (int i = 0; i < xnodes.length; i++)
        {
            xnodevector.addElement(xnodes[i]);
        }
        return xnodevector;
    }

    public void setCurrentObject(String objectname) {
        ECRSearchTrace.println("ECOSearchFilter : The object type is " + objectname, 5);
        // CreateAdvSearchCriteriaNode reads this; while it is null the derived type defaults to
        // ENOVIA_ECR.
        myobjectname = objectname;
    }

    /**
     * Create the new ECRTreeNode with the list of attributes selected from
     * the different search widgets on the panel.
     */
    private ECRTreeNode CreateAdvSearchCriteriaNode(String type)
    {
        ECRSearchTrace.println("ECRSearchFilter : ++++++++++++ CreateAdvSearchCriteriaNode() ++++++++++++", 5);
        ProductAttribute[] newAttr = null;
        ArrayList valFields = null;
        String newName = "";

        // Builds a blank product node with empty UUID, Ref, name and attribute lists, then wraps
        // it in an XNode that supplies the node read below.
        Node[] pdtNode = { new Node() };
        pdtNode[0].Type = type;
        pdtNode[0].UUID = new byte[0];
        pdtNode[0].Ref = new byte[0];
        pdtNode[0].Name = "";
        pdtNode[0].AttributeList = new ProductAttribute[0];
        pdtNode[0].ContextPropertiesList = new ProductAttribute[0];
        pdtNode[0].ExpandedStatus = expandedType.EXPANDED;
        XNode xnode = new XNode(newName, type, pdtNode);

        Node qryNode = xnode.Nodes[0];
        ECRTreeNode pdtNodeDef = new ECRTreeNode(qryNode);
        ECRTreeNode qryNodeDef = new ECRTreeNode("ENOVIA_ECR");

        if (myobjectname == null)
        {
            qryNodeDef.setDerivedType("ENOVIA_ECR");
        }
        else
        {
            qryNodeDef.setDerivedType(myobjectname);
        }

        // For each attribute, the value is read from the wrapped node with '*' turned into '%',
        // then added twice: once in '%' form and once converted back to '*'.
        if (qryNode.AttributeList != null)
        {
            String attrName = null;
            String attrValue = null;

            int atCount = qryNode.AttributeList.length;
            for (int atIdx = 0; atIdx < atCount; ++atIdx)
            {
                attrName = qryNode.AttributeList[atIdx].Name;
                attrValue = pdtNodeDef.getStringValue(attrName);
                attrValue = starsToPercents(attrValue);

                qryNodeDef.addNewAttribute(attrName, attrValue);
                qryNodeDef.addNewAttribute(attrName, PercentsToStars(attrValue));
            }
        }

        String value = null;
        valFields = null;

        // Runs before the loop below, which maps each configured name through getqueryobject to
        // the attribute it sets on the criteria node.
        ECRConstants.initqueryobjects();

        for (int i=0; i<numobjects; i++) {
            // Text is trimmed and its '*' wildcards become '%'; for example "AB*1*" is stored as
            // "AB%1%", and an empty field stays empty.
            value = ((JTextField) textfields.get(objnames[i])).getText().trim();
            value = starsToPercents(value);
            ((EnovigatorNode) qryNodeDef).setStringValue(ECRConstants.getqueryobject(objnames[i]), value);
        }

        qryNodeDef.dump();

        ECRSearchTrace.println("ECRSearchFilter : ++++++++++++ CreateAdvSearchCriteriaNode() : end ++++++++++++", 5);
        return qryNodeDef;
    }

    final private String starsToPercents(String srcString)
    {
        String destString = srcString;
        StringBuffer sb = null;
        // Each pass looks for the next '*' after the previous match; the buffer is created only
        // when a match is found, so input without '*' comes back as the same String. For "a*b", a
        // '*' is found at index 1 and replaced, the next search from index 2 finds nothing, and
        // the result is "a%b".
        for (int idx1 = -1, idx2 = -1; ((idx2 = srcString.indexOf('*', idx1 + 1)) != -1);)
        {
            if (sb == null)
                sb = new StringBuffer(srcString);
            sb.setCharAt(idx2, '%');
            idx1 = idx2;
        }
        if (sb != null)
            destString = sb.toString();
        return destString;
    }

    final private String PercentsToStars(String srcString)
    {
        String destString = srcString;
        StringBuffer sb = null;
        // Reverse of starsToPercents: each '%' becomes '*', and input with no '%' comes back
        // unchanged.
        for (int idx1 = -1, idx2 = -1; ((idx2 = srcString.indexOf('%', idx1 + 1)) != -1);)
        {
            if (sb == null)
                sb = new StringBuffer(srcString);
            sb.setCharAt(idx2, '*');
            idx1 = idx2;
        }
        if (sb != null)
            destString = sb.toString();
        return destString;
    }

    /**
     * Get the number of returned items in the query selection.
     * @param storage The query storage.
     */
    @Override
    public int doGetNumberItems(QueryStorage storage) {
        ECRSearchTrace.println("ECRSearchFilter : ++++++++++++ doGetNumberItems() ++++++++++++", 5);
        // Counts the results of the last doExecuteQuery, or 0 if it has not run.
        return xnodevector.size();
    }

    public void actionPerformed(ActionEvent e) {
        // Only OK triggers any work; a Cancel event reaches this method but is ignored.
        if (e.getSource().equals(queryDialog.OKButton)) {
            returnQueryResult();
        }
    }

    private void doSrchQuery(String callfor) {
        // A fresh controller is created on every button press, using the model's client ID and
        // server host.
        qryCtrl = new SearchController(((Model) ecrModel).getClientID(),
                ((Model) ecrModel).getServerHost());
        String cbtypes[] = new String[1];
        // An empty type means all types the controller offers, with the first one as current;
        // otherwise the list is narrowed to the single requested type.
        if (callfor.equals("")) {
            // For a private search
            String[] searchtypes = qryCtrl.getListOfTypes();
            qryCtrl.setListOfTypes(searchtypes);
            qryCtrl.setCurrentObjectType(searchtypes[0]);
        }
        else {
            cbtypes[0] = callfor;
            String[] searchtypes = cbtypes;
            qryCtrl.setListOfTypes(cbtypes);
            qryCtrl.setCurrentObjectType(searchtypes[0]);
        }
        ((JComponent) qryCtrl).setPreferredSize(new Dimension(700, 500));
        Container top = null;
        // Walks up the parents to the nearest JFrame to own the dialog; if there is none, top
        // stays null.
        Container parent = _panel.getParent();
        while (parent != null) {
            if (parent instanceof JFrame) {
                break;
            }
            else {
                parent = parent.getParent();
            }
        }
        if (parent != null && parent instanceof JFrame) {
            top = (Container) parent;
        }

        queryDialog = new OKCancelCommandDialog(top, EnoviaLanguage.ECRRB.getString("searchLabel"));
        ((DialogBox) queryDialog).add("Center", qryCtrl.getGUI());

        // Both dialog buttons route to this class's actionPerformed.
        queryDialog.OKButton.addActionListener(this);
        queryDialog.cancelButton.addActionListener(this);

        Vector attributes = new Vector();
        // The initial filter holds only the requested type and an empty attribute list.
        QueryStorage query = new QueryStorage(callfor,null,null,attributes);
        qryCtrl.setFilter(query);
        queryDialog.centerDialog();
        ((DialogBox) queryDialog).show();
    }

    private void returnQueryResult() {
        ECRSearchTrace.println("ECRSearchFilter : ++++++++++++ returnQueryResult() ++++++++++++", 5);
        ((Window) queryDialog).setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // The wait cursor is shown on the dialog and globally, and the global one is hidden once
        // the result has been applied.
        CommonSupport.showWaitingCursor();

        Vector selectedQueryItems = qryCtrl.getSelection();
        ECRTreeNode node = null;
        // Only the first selected item is used; with an empty selection node stays null and
        // setSearchValues leaves the fields unchanged.
        if (selectedQueryItems.size() > 0) {
            XNode selectedNode = (XNode) selectedQueryItems.elementAt(0);
            node = new ECRTreeNode(selectedNode.Nodes[0]);
            node.dump();
        }

        setSearchValues(node);
        // After OK, the dialog and controller are dropped; the next button press builds new ones.
        queryDialog = null;
        qryCtrl = null;

        CommonSupport.hideWaitingCursor();
        ECRSearchTrace.println("ECRSearchFilter : ++++++++++++ returnQueryResult() end ++++++++++++", 5);
    }

    private void setSearchValues(ECRTreeNode queryNode)
    {
        // nothing was selected in the search dialog
        if (queryNode == null) {
            return;
        }
        // Prefers the ID, falling back to the name when the ID is an empty string.
        String value = ((EnovigatorNode) queryNode).getValue("V_ID");
        if (value.equals("")) {
            value = ((EnovigatorNode) queryNode).getValue("V_name");
        }
        ((JTextField) textfields.get(queryCallfor)).setText(value);
    }

    private void DefineAdvancedPanel() {

        JTextField  tempTextField;
        JLabel      tempLabel;
        CATJOvalButton     tempButton;

        // Each column has its own row counter, so label, field and button number i all land on row
        // i.
        int entry = 0;

        int labelWRK;
        int textWRK;
        int buttonWRK;

        labelWRK    = 0;
        textWRK     = 0;
        buttonWRK   = 0;

        initUIComponents();

        advancedPanel = new JPanel();
        //Set the layout
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        advancedPanel.setLayout(gbl);
        advancedPanel.setBorder(BorderFactory.createEmptyBorder(0, 10,
                10, 10));
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;

        // 1.Add the Labels
        for (entry = 0; entry < numobjects; entry ++) {
            gbc.gridx = 0;
            gbc.gridy = labelWRK++;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.insets = new Insets(5,5,5,5);
            gbc.anchor = GridBagConstraints.WEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.gridwidth = 1;

            tempLabel = (JLabel)labels.get(objnames[entry]);
            gbl.setConstraints(tempLabel, gbc);
            advancedPanel.add(tempLabel);
        }

        // 2.Add the textFields
        for (entry = 0; entry < numobjects; entry ++) {
            // Fields go in column 1 and span two cells; weightx 1.0 gives them all the spare
            // width.
            gbc.gridx = 1;
            gbc.gridy = textWRK++;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.insets = new Insets(0,0,0,0);
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.gridwidth = 2;

            tempTextField = (JTextField) textfields.get(objnames[entry]);
            gbl.setConstraints(tempTextField, gbc);
            advancedPanel.add(tempTextField);
        }

        //3.Add the buttons
        for (entry = 0; entry < numobjects; entry ++) {
            // Buttons go in column 3; gridwidth is not reset here, so it keeps the value 2 left
            // over from the field loop.
            gbc.gridx = 3;
            gbc.gridy = buttonWRK++;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.insets = new Insets(5, 5, 5, 5);
            gbc.anchor = GridBagConstraints.WEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;

            tempButton = (CATJOvalButton) buttons.get(objnames[entry]);
            gbl.setConstraints(tempButton, gbc);

            // Every button runs the same code: it finds its object name through revbuttons,
            // records it in queryCallfor and opens the search dialog for that type.
            tempButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    queryCallfor = (String) revbuttons.get(((CATJOvalButton) e.getSource()));
                    doSrchQuery(queryCallfor);
                }
            });
            advancedPanel.add(tempButton);

        }
    }

    private void initUIComponents() {

        // The entry count is parsed with Integer.parseInt, so a non-numeric setting throws
        // NumberFormatException.
        numobjects = Integer.parseInt(ECRConstants.getString("AdvSrchObjects.NumEntries"));
        objnames = new String[numobjects];
        String buttonnames = EnoviaLanguage.ECRRB.getString("AdvSrchButtonTitle");

        for (int i=0; i<numobjects; ++i) {
            // Names come from keys AdvSrchObjects.0, AdvSrchObjects.1 and so on, and label texts
            // from AdvSrchObjectsTitle.i; every button shares the same title.
            objnames[i] = ECRConstants.getString("AdvSrchObjects"+"."+i);

            JLabel createdlabel = new JLabel(EnoviaLanguage.ECRRB.getString("AdvSrchObjectsTitle"+"."+i));
            JTextField createdtextfield = new JTextField(10);
            // Fields are disabled, so the user cannot type in them; only the search dialog result
            // fills them.
            createdtextfield.setEnabled(false);

            CATJOvalButton createdbutton = new CATJOvalButton(buttonnames);

            labels.put(objnames[i],createdlabel);
            textfields.put(objnames[i],createdtextfield);
            buttons.put(objnames[i],createdbutton);
            revbuttons.put(createdbutton,objnames[i]);
        }
    }
}

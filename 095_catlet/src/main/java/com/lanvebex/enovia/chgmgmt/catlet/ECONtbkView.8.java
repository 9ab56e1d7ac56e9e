package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.awt.HelpHolderComponent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptCallbackListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtDynamicPromptEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOAddedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECODataUpdateEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOGraphReturnedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectAddedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.link.identityCardMain;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.config.command.view.CfgGroupModEditor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import java.awt.CardLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

// Builds and displays the identity card views for change-management nodes.
public class ECONtbkView extends vpmApplicationSubView
    implements PropertyChangeListener, ECODataUpdateEventListener, ECOGraphReturnedEventListener,
               ChangeMgmtDynamicPromptCallbackListener, HelpHolderComponent, ActionListener, MouseListener,
               CopyFlagResetListener, ECOAddedEventListener, ECOSubobjectAddedEventListener {

    private JPanel focalDataPanel = null;
    private JPanel subObjDataPanel = null;
    private JPanel buttonsPanel = null;

    private JScrollPane nodePanelSP = null;
    private JScrollPane plainPanelSP = null;

    private boolean modattview = true;
    private boolean modaffobjview = true;
    private boolean modaffprodview = true;

    private Hashtable typesTable = null;

    private identityCardMain mainIdentityCard = null;

    protected AttributCustoView myViewAttribut = null;

    // Trace
    Trace ECONtbkTrace = Trace.getInstance("ECONtbk");

    private String CurrentView = null;

    private String ecoTitle = null;

    private String DerivedType = "";

    /**
     * Shows a related-EC link in the data card, using the focal ECO two levels up the tree for the
     * focal data panel.
     */
    private void setRelECView(ECOTreeNode node)
    {
        ECONtbkTrace.println("++++++++++ ECONtbkView:  setRelECView() ++++++++++", 5);
        boolean navigate = false;
        subObjDataPanel.setVisible(false);
        CurrentView = "ECO_VIEW";

        // The type list is filled only on the first call; later calls reuse the cached table.
        if (typesTable == null)
        {
            fillTypeList("ENOVIA_ECO");
        }

        CurrentView = "RELATEDEC_VIEW_KEY";

        // The grandparent of the related-EC node must itself be an ECOTreeNode; any other tree
        // shape fails here with a ClassCastException before anything is displayed.
        ECOTreeNode focal_node = (ECOTreeNode)node.getParent().getParent();
        setFocalData(focal_node);

        Vector types = new Vector();
        types.addElement("ENOVIA_AFLLink");
        Node nodeObj = node.getNode();
        // Computes the derivedType
        DerivedType=node.getDerivedType();
        if (DerivedType==null || DerivedType.equals(""))
        	DerivedType="ENOVIA_AFLLink";
        // Only the first alias returned is used, since exactly one type is passed in.
        node.setStringValue("C_name",Utilities.toAliases(new String[]{DerivedType})[0].getAlias());
        XNode xnode = new XNode();
        xnode.Name = "ENOVIA_AFLLink";
        xnode.Type =  "ENOVIA_AFLLink";
        xnode.Nodes = new Node[1];
        xnode.Nodes[0] = nodeObj;

        // The derived type is passed for every type-name argument, so a subtype link gets its own
        // attribute layout instead of the base link layout.
        mainIdentityCard.InitiliazeDefaultIdentityCard("write", xnode, types, DerivedType, DerivedType, "CATVpmVDAUpdate", DerivedType);

        // Tabs are removed by their localized titles, so these keys must resolve to the same text
        // the identity card used for its tab captions.
        mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("WhereUsedView"));
        mainIdentityCard.removeTab(VpmLanguage.VPMIdentityCardRB.getString("RelationCATlet.Title"));

        mainIdentityCard.getAttributesView().setVisibleToolBar(false);

        // Read after initialization, because the attributes view belongs to the card state that
        // initialization just set up.
        myViewAttribut = mainIdentityCard.getAttributesView();

        focalDataPanel.setVisible(false);

        if (navigate)
        {
            // ecoTitle is appended without a separator; if it is still null, string concatenation
            // appends the text "null".
            setTitle(EnoviaLanguage.ChangeManagementRB.getString("NtbkDataViewName") + "(" + EnoviaLanguage.ChangeManagementRB.getString("unsaved") + ")" + ecoTitle);
        }
        else
        {
            setTitle(EnoviaLanguage.ChangeManagementRB.getString("NtbkDataViewName") + " " + node.getName() + ecoTitle);
        }

        CardLayout cl = (CardLayout) getLayout();
        // shows the description attributes card
        cl.show(this, "DATA_VIEW");

        nodePanelSP.setViewportView(mainIdentityCard.getUI());

        cl = (CardLayout) buttonsPanel.getLayout();
        cl.show(buttonsPanel, "RELATEDEC_VIEW_KEY");

        repaint();
    }


    /**
     * Shows the group modification editor's GUI in the plain card; both the editor and
     * plainPanelSP must be non-null, or the call that reads cgme._content throws.
     */
    private void setGroupModView(CfgGroupModEditor cgme)
    {
        ECONtbkTrace.println("++++++++++  ECONtbkView:  setGroupModView() ++++++++++", 5);
        if(cgme == null)
          System.out.println("cgme is NULL, DANA!!!");
        else
          System.out.println("cgme is NOT NULL, DANA!!!");

        if(plainPanelSP == null)
          System.out.println("plainPanelSP is NULL, DANA!!!");
        else
          System.out.println("plainPanelSP is NOT NULL, DANA!!!");

        plainPanelSP.setViewportView(cgme._content.getGUI());
        CardLayout cl = (CardLayout) getLayout();
        cl.show(this, "PLAIN_VIEW");
        repaint();
    }


    /**
     * Switches to the effectivity view and asks for the group modification editor.
     */
    private void setEffectivityView(ECOTreeNode node)
    {
        boolean navigate = false;
        // The product id must be non-null here, since trim() is called on it directly; an id that
        // is blank after trimming sets navigate to true.
        String productId = node.getStringValue("V_product_id");
        navigate = productId.trim().equals("");
        subObjDataPanel.setVisible(false);
        CurrentView = "EFFECTIVITY_VIEW";

        // This only fires a request for the editor; the view itself is not switched here.
        ChangeMgmtDynamicPromptEvent dpevent = new ChangeMgmtDynamicPromptEvent(this, "setCfgGroupModEditor", null);
        fireChangeMgmtDynamicPromptEvent(dpevent);
    }

    private void setEcoData(ECOTreeNode node)
    {
        Vector types = new Vector();
        types.addElement("ENOVIA_ECO");
        Node nodeObj = node.getNode();
        // The type is written onto the Node held by the tree node, so this change is seen by every
        // other holder of that same Node.
        nodeObj.Type = "ENOVIA_ECO";
        XNode xnode = new XNode();
        xnode.Name = "ENOVIA_ECO";
        xnode.Type =  "ENOVIA_ECO";
        xnode.Nodes = new Node[1];
        xnode.Nodes[0] = nodeObj;
        mainIdentityCard.InitiliazeDefaultIdentityCard("write", xnode, types, "ENOVIA_ECO", "ENOVIA_ECO", "CATVpmVDAUpdate", "ENOVIA_ECO");

        mainIdentityCard.getAttributesView().setVisibleToolBar(false);

        myViewAttribut = mainIdentityCard.getAttributesView();

        nodePanelSP.setViewportView(mainIdentityCard.getUI());

        repaint();
    }

    /**
     * Shows an affected object, with read or write access chosen by modaffobjview.
     */
    private void setAffObjData(ECOTreeNode node)
    {
        if (modaffobjview)
        {
            CurrentView = "AFF_OBJ_MOD_VIEW";
        }
        else
        {
            CurrentView = "AFF_OBJ_VIEW";
        }

        Vector types = new Vector();
        types.addElement("ENOVIA_CMAFFECTED_OBJECT");
        Node nodeObj = node.getNode();
        nodeObj.Type = "ENOVIA_CMAFFECTED_OBJECT";
        XNode xnode = new XNode();
        xnode.Name = "ENOVIA_CMAFFECTED_OBJECT";
        xnode.Type =  "ENOVIA_CMAFFECTED_OBJECT";
        xnode.Nodes = new Node[1];
        xnode.Nodes[0] = nodeObj;

        // Mode is "read" while modaffobjview is true and "write" while it is false; the button
        // card chosen below follows the same flag.
        String mode = "read";
        if (!modaffobjview)
        {
            mode = "write";
        }

        mainIdentityCard.InitiliazeDefaultIdentityCard(mode, xnode, types, "ENOVIA_CMAFFECTED_OBJECT", "ENOVIA_CMAFFECTED_OBJECT", "CATVpmVDAUpdate", "ENOVIA_CMAFFECTED_OBJECT");

        mainIdentityCard.getAttributesView().setVisibleToolBar(false);

        myViewAttribut = mainIdentityCard.getAttributesView();

        nodePanelSP.setViewportView(mainIdentityCard.getUI());

        // Runs after initialization so it acts on the attributes view that was just built; V_name
        // stays disabled in both modes.
        myViewAttribut.setEnabledAttribut("ENOVIA_CMAFFECTED_OBJECT", "V_name", false);

        CardLayout cl = null;
        // Constructs the buttons panel according to the access allowed on the data
        if (modaffobjview)
        {
            cl = (CardLayout) buttonsPanel.getLayout();
            cl.show(buttonsPanel, "AFF_OBJ_MOD_VIEW");
        }
        else
        {
            cl = (CardLayout) buttonsPanel.getLayout();
            cl.show(buttonsPanel, "AFF_OBJ_VIEW");
        }

        repaint();
    }

    /**
     * Displays data related to an affected product node type ("ENOVIA_CMAFF_PROD" object)
     * @param node an ECOTreeNode holding a BO of type ENOVIA_CMAFF_PROD
     */
    private void setAffProdData(ECOTreeNode node)
    {
        if (modaffprodview)
        {
            CurrentView = "AFF_PROD_MOD_VIEW";
        }
        else
        {
            CurrentView = "AFF_PROD_VIEW";
        }

        Vector types = new Vector();
        types.addElement("ENOVIA_CMAFF_PROD");
        Node nodeObj = node.getNode();
        // The type is written onto the shared Node before the XNode wraps it, so the identity card
        // sees the affected-product type whatever the node held before.
        nodeObj.Type = "ENOVIA_CMAFF_PROD";
        XNode xnode = new XNode();
        xnode.Name = "ENOVIA_CMAFF_PROD";
        xnode.Type =  "ENOVIA_CMAFF_PROD";
        xnode.Nodes = new Node[1];
        xnode.Nodes[0] = nodeObj;

        // Mode is "read" while modaffprodview is true and "write" while it is false.
        String mode = "read";
        if (!modaffprodview)
        {
            mode = "write";
        }

        mainIdentityCard.InitiliazeDefaultIdentityCard(mode, xnode, types, "ENOVIA_CMAFF_PROD", "ENOVIA_CMAFF_PROD", "CATVpmVDAUpdate", "ENOVIA_CMAFF_PROD");

        mainIdentityCard.getAttributesView().setVisibleToolBar(false);

        myViewAttribut = mainIdentityCard.getAttributesView();

        nodePanelSP.setViewportView(mainIdentityCard.getUI());

        // V_name is disabled whatever the mode, after the attributes view exists.
        myViewAttribut.setEnabledAttribut("ENOVIA_CMAFF_PROD", "V_name", false);

        CardLayout cl = null;
        // Constructs the buttons panel according to the access allowed on the data
        if (modaffprodview)
        {
            cl = (CardLayout) buttonsPanel.getLayout();
            cl.show(buttonsPanel, "AFF_PROD_MOD_VIEW");
        }
        else
        {
            cl = (CardLayout) buttonsPanel.getLayout();
            cl.show(buttonsPanel, "AFF_PROD_VIEW");
        }

        repaint();
    }



    /**
     * Displays data related to a relatedEC type object.
     * @param node an ECOTreeNode holding a Node of type "ENOVIA_AFLLink"
     */
    private void setRelECData(ECOTreeNode node)
    {
        Vector types = new Vector();
        types.addElement("ENOVIA_AFLLink");
        Node nodeObj = node.getNode();
        // Unlike setRelECView, this always uses the base link type and ignores any derived type on
        // the node.
        nodeObj.Type = "ENOVIA_AFLLink";
        XNode xnode = new XNode();
        xnode.Name = "ENOVIA_AFLLink";
        xnode.Type =  "ENOVIA_AFLLink";
        xnode.Nodes = new Node[1];
        xnode.Nodes[0] = nodeObj;
        mainIdentityCard.InitiliazeDefaultIdentityCard("write", xnode, types, "ENOVIA_AFLLink", "ENOVIA_AFLLink", "CATVpmVDAUpdate", "ENOVIA_AFLLink");

        mainIdentityCard.getAttributesView().setVisibleToolBar(false);

        myViewAttribut = mainIdentityCard.getAttributesView();

        nodePanelSP.setViewportView(mainIdentityCard.getUI());

        repaint();
    }


    /**
     * Shows a deliverable action node in write mode, with no button card change and no CurrentView
     * update.
     */
    private void setDelivData(ECOTreeNode node)
    {
        Vector types = new Vector();
        types.addElement("ENOVIA_AFLAction");
        Node nodeObj = node.getNode();
        nodeObj.Type =  "ENOVIA_AFLAction";
        XNode xnode = new XNode();
        xnode.Name = "ENOVIA_AFLAction";
        xnode.Type =  "ENOVIA_AFLAction";
        xnode.Nodes = new Node[1];
        xnode.Nodes[0] = nodeObj;
        mainIdentityCard.InitiliazeDefaultIdentityCard("write", xnode, types, "ENOVIA_AFLAction", "ENOVIA_AFLAction", "CATVpmVDAUpdate", "ENOVIA_AFLAction");

        mainIdentityCard.getAttributesView().setVisibleToolBar(false);

        myViewAttribut = mainIdentityCard.getAttributesView();

        nodePanelSP.setViewportView(mainIdentityCard.getUI());

        repaint();
    }



    /**
     * Displays data related to an attachment node type "ENOVIA_AFLAttachement" object
     * @param node an ECOTreeNode holding a BO of type ENOVIA_AFLAttachement
     */
    private void setAttachData(ECOTreeNode node)
    {
        if (modattview)
        {
            CurrentView = "ATTACH_MOD_VIEW";
        }
        else
        {
            CurrentView = "ATTACH_VIEW";
        }

        Vector types = new Vector();
        types.addElement("ENOVIA_AFLAttachement");
        Node nodeObj = node.getNode();
        nodeObj.Type = "ENOVIA_AFLAttachement";
        XNode xnode = new XNode();
        xnode.Name = "ENOVIA_AFLAttachement";
        xnode.Type =  "ENOVIA_AFLAttachement";
        xnode.Nodes = new Node[1];
        xnode.Nodes[0] = nodeObj;

        // Mode is "read" while modattview is true and "write" while it is false.
        String mode = "read";
        if (!modattview)
        {
            mode = "write";
        }

        mainIdentityCard.InitiliazeDefaultIdentityCard(mode, xnode, types, "ENOVIA_AFLAttachement", "ENOVIA_AFLAttachement", "CATVpmVDAUpdate", "ENOVIA_AFLAttachement");

        mainIdentityCard.getAttributesView().setVisibleToolBar(false);

        myViewAttribut = mainIdentityCard.getAttributesView();

        nodePanelSP.setViewportView(mainIdentityCard.getUI());

        // Disabling V_name must follow initialization, which provides the attributes view it acts
        // on.
        myViewAttribut.setEnabledAttribut("ENOVIA_AFLAttachement", "V_name", false);

        CardLayout cl = null;
        // Constructs the buttons panel according to the access allowed on the data
        if (modattview)
        {
            cl = (CardLayout) buttonsPanel.getLayout();
            cl.show(buttonsPanel, "ATTACH_MOD_VIEW");
        }
        else
        {
            cl = (CardLayout) buttonsPanel.getLayout();
            cl.show(buttonsPanel, "ATTACH_VIEW");
        }

        repaint();
    }





    /**
     * Shows a change-team node in write mode; like the other data setters, it overwrites the Node
     * type before building the identity card.
     */
    private void setRespData(ECOTreeNode node)
    {
        Vector types = new Vector();
        types.addElement("ENOVIA_V506CHANGETEAM");
        Node nodeObj = node.getNode();
        nodeObj.Type =  "ENOVIA_V506CHANGETEAM";
        XNode xnode = new XNode();
        xnode.Name = "ENOVIA_V506CHANGETEAM";
        xnode.Type =  "ENOVIA_V506CHANGETEAM";
        xnode.Nodes = new Node[1];
        xnode.Nodes[0] = nodeObj;
        mainIdentityCard.InitiliazeDefaultIdentityCard("write", xnode, types, "ENOVIA_V506CHANGETEAM", "ENOVIA_V506CHANGETEAM", "CATVpmVDAUpdate", "ENOVIA_V506CHANGETEAM");

        mainIdentityCard.getAttributesView().setVisibleToolBar(false);
        myViewAttribut = mainIdentityCard.getAttributesView();
        nodePanelSP.setViewportView(mainIdentityCard.getUI());
        repaint();
    }



}

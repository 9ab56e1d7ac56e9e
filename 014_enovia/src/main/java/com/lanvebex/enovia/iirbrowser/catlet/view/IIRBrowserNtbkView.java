package com.lanvebex.enovia.iirbrowser.catlet.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.submodel.IIRBrowserNtbkSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * This notebook panel displays the IC associated with the selected tree node.
 *
 */
public class IIRBrowserNtbkView extends vpmApplicationSubView
{
  protected Trace viewTrace; /* view trace file */
  protected IIRBrowserNtbkSubModel ntbkSubModel; /* notebook submodel */
  
  /** identity card associated with this panel's modality and entry node */
  private IdentityCardMain2 mainIdentityCard = null;
  
  /** the panel that gets displayed in the notebook (extends JComponent) associated with this instance */
  private UEDialogPanel ueDlgPanel;
  
  /** the panel model for this instance */
  private StartingModel startModel;
  
  /** hashtable of IC panels */
  private Hashtable panels;
  
  /** hashtable of array panels */
  private Hashtable panelsArray;
  
  /** the scroller for panels */
  private JScrollPane spCurrent;
    
  int witness = 0;
  
  /**
   * Constructor
   */
  public IIRBrowserNtbkView(IIRBrowserNtbkSubModel sb) {
    super();
    viewTrace = Trace.getInstance("IIRB_NtBkView");
    viewTrace.println("IIRBrowserNtbkView::IIRBrowserNtbkView", 3);
    ntbkSubModel = sb; /* save the notebook submodel reference */
    setTitle(EnoviaLanguage.IIRBrowserRB.getString("IIRBrowserNtbkView_Title"));
    initComponents();
    initLayout();
  }
  
  /**
   * Initializes the visual components.
   */
  public void initComponents() {
    viewTrace.println("IIRBrowserNtbkView::initComponents", 3);
    
    /** Create the mainIdentityCard for the startModel */
    mainIdentityCard = new IdentityCardMain2("", "");
    
    // The StartingModel supplies the marker server that both the identity card and the dialog
    // panel are bound to, so it must exist before either is configured.
    startModel  = new StartingModel(CommonSupport.getClientId(), CommonSupport.getServerHost());
    mainIdentityCard.setServerParameters(startModel.getMarkerServer(), CommonSupport.getServerHost());
    
    ueDlgPanel = new UEDialogPanel(startModel.getMarkerServer(), CommonSupport.getServerHost());
    
    panelsArray = new Hashtable();
    panels = new Hashtable();
    spCurrent = new JScrollPane();
    
  }
  
  /**
   * Initialize the Layout manager and build the UI.
   */
  public void initLayout() {
    viewTrace.println("IIRBrowserNtbkView::initLayout", 3);
    GridBagLayout gbl = new GridBagLayout();
    setLayout(gbl);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.insets = new Insets(10,10,10,10);
    gbc.anchor = gbc.CENTER;
    gbc.fill = gbc.BOTH;
    gbl.setConstraints(spCurrent,gbc);
    add(spCurrent);
  }
  
  /** 
   * Cleans up this view. Nothing is released here.
   */
  public void cleanup() {
    viewTrace.println("IIRBrowserNtbkView::cleanup", 3);
  }
  
  /** 
   * Configures and updates user interface w.r.t. the Identity Card and Indexed Attribute Form
   * 
   */
  private JPanel updateViewIC(final EnovigatorNode currentNode) {
    viewTrace.println("IIRBrowserNtbkView::updateViewIC", 3);
    
    buildPanel(currentNode);
    
    // The cast assumes every selected node is a VpmCorbaNode; any other EnovigatorNode raises
    // ClassCastException, which the caller does not catch.
    XNode xnode = ((VpmCorbaNode)currentNode).getXNode();
    
    Vector xnodes = new Vector();
    

    String type = currentNode.getNode().Type;
    // The XNode's Type is overwritten with the Node's Type so the identity card is looked up by
    // the same type used for the browse panel.
    xnode.Type  = type;
    /* Valuate the passed node to the dialog panel */
    try
        {
        // A NullPointerException from the identity card set-up is logged and rethrown, and
        // updateView takes that as the signal to fall back to the attribute array.
        mainIdentityCard.InitializeIdentityCard(ueDlgPanel, xnode, type, "", "");
        
        /* Display the identity card associated with this type */
        ueDlgPanel.browseModePanel(xnode, xnode, type, "", "");
        ueDlgPanel.getEDITButton().setVisible(false);
        // Re-create the UEDialog panel for the next selection.
        ueDlgPanel = null;
        // A fresh dialog panel is made after every successful display, so each selection starts
        // with an unused panel rather than one already filled by browseModePanel.
        ueDlgPanel= new UEDialogPanel(startModel.getMarkerServer(), CommonSupport.getServerHost());
        }
    catch (NullPointerException e)
        {
        viewTrace.println("Identity Card not available, will work in array mode...", 3);
        throw e;
        }

     // The identity card UI is stored under the node's UUID; a later selection of the same UUID
     // replaces the entry.
     panels.put(currentNode.getNode().UUID, mainIdentityCard.getUI());
     return mainIdentityCard.getUI();
  }

  /** 
   * Configures and updates user interface w.r.t. the Attribute Array
   * 
   */
  private JPanel updateViewArray(final EnovigatorNode currentNode)
  {
    viewTrace.println("IIRBrowserNtbkView::updateViewArray", 3);
    
    String type = currentNode.getType();
    Node aNode = currentNode.getNode();
    /* Look up a JPanel in our hashtable using Type as the key */
    JPanel somePanel = (JPanel)panelsArray.get(type);
    
    /* if no panel is cached, build a new JPanel from node AttributeList data */
    if (somePanel == null) {
      // CONNECTION and END nodes, and nodes with an empty UUID, get an empty panel with no label
      // and field pairs, so setPanelData fills nothing for them.
      if (!"CONNECTION".equals(aNode.Type) && !"END".equals(aNode.Type) && (aNode.UUID.length != 0))
      	  somePanel = buildPanel(currentNode);
      else 
        somePanel = buildEmptyPanel(currentNode);
      	
      /* Add the panel to our hashtable */
      if (currentNode.getNode().AttributeList.length != 0)
      	  panelsArray.put(type, somePanel);
}
    
    /* now setValues of this JPanel's JTextFields with that of  
     * the current (selected) node's attributes.
     */
    setPanelData(somePanel, currentNode);
    // Only nodes that could have shown an identity card are stored by UUID; CONNECTION nodes and
    // nodes with an empty UUID are never stored.
    if (!"CONNECTION".equals(aNode.Type) && (aNode.UUID.length != 0))
     panels.put(currentNode.getNode().UUID, somePanel);
    return somePanel;
  }  

  /** Updates the properties view to reflect the newly selected node.
   *
   */
  private void updateView(final EnovigatorNode currentNode)
  {  
    viewTrace.println("IIRBrowserNtbkView::updateView", 3);
    
    JPanel somePanel = new JPanel();
    Node aNode = currentNode.getNode();
    try {
    	// The identity card is tried only for non-CONNECTION nodes with a UUID; everything else,
    	// and any identity card that throws NullPointerException, is shown as an attribute array.
    	if (!"CONNECTION".equals(aNode.Type) && (aNode.UUID.length != 0)) 
    {
    		viewTrace.println("NtbkView::updateView invoking updateViewIC");
    	    somePanel = updateViewIC(currentNode);
    	}
    	else somePanel = updateViewArray(currentNode);
    }
    catch (NullPointerException e) {
    	viewTrace.println("NtbkView::updateView invoking updateViewArray");
    	somePanel = updateViewArray(currentNode);
    }
    
    // A fixed 500 by 500 preferred size makes the scroll pane show scrollbars whenever its
    // viewport is smaller.
    somePanel.setPreferredSize(new Dimension(500,500));
    
    spCurrent.setViewportView(somePanel);
    spCurrent.revalidate();
    spCurrent.repaint();
    
  }

  /**
   * The returned panel has no children, so a cached panel of this kind stays empty for every node
   * of its type.
   */
  private JPanel buildEmptyPanel(final EnovigatorNode currentNode){
	    viewTrace.println("IIRBrowserNtbkView::buildPanel", 3);
	    /* builds an empty JPanel */
	    int numFields = currentNode.getNode().AttributeList.length;
	    
	    GridBagLayout gbl = new GridBagLayout();
	    
	    JPanel panel = new JPanel();
	    panel.setLayout(gbl);
	    return panel;
  }
  
  private JPanel buildPanel(final EnovigatorNode currentNode) {
    viewTrace.println("IIRBrowserNtbkView::buildPanel", 3);
    /* builds a JPanel from node AttributeList data */
    Node aNode = currentNode.getNode();
    // Each attribute takes one grid row, label in column 0 and read-only field in column 1, so row
    // i matches AttributeList[i].
    int numFields = aNode.AttributeList.length;
    
    GridBagLayout gbl = new GridBagLayout();
    
    JPanel panel = new JPanel();
    panel.setLayout(gbl);
    // create panel with labels and fields
    
    for (int i = 0; i < numFields; ++i) {
      final ProductAttribute attr = aNode.AttributeList[i];
      JLabel label = new JLabel(attr.Name);
      
      // add label to panel
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = i;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.insets = new Insets(5,5,5,5);
      gbc.anchor = gbc.WEST;
      gbc.fill = gbc.NONE;
      gbl.setConstraints(label, gbc);
      panel.add(label);
      
      JTextField tf = new JTextField();
      tf.setEditable(false);
      
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = i;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      gbc.ipadx = 10;
      gbc.ipady =  0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.insets = new Insets(5,5,5,5);
      gbc.anchor = gbc.WEST;
      gbc.fill = gbc.NONE;
      gbl.setConstraints(tf, gbc);
      // add field to panel
      panel.add(tf);
    }
    // The glue sits in the row after the last attribute and takes all spare weight, pushing the
    // rows to the top left; with zero attributes it fills the whole panel.
    JPanel glue = new JPanel();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = numFields;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.gridwidth = 3;
    gbc.gridheight = 1;
    gbc.insets = new Insets(0,0,0,0);
    gbc.anchor = gbc.WEST;
    gbc.fill = gbc.BOTH;
    gbl.setConstraints(glue, gbc);
    // add glue to panel
    panel.add(glue);
    return panel;
  }
  
  /**
   * Populates JTextFields with Node AttributeList data
   */ 
  private void setPanelData(JPanel panel, final EnovigatorNode currentNode) {
    viewTrace.println("IIRBrowserNtbkView::setPanelData", 3);
    Component[] components = panel.getComponents();
    for (int i=0; i<components.length; i++) {
      // This relies on buildPanel adding each label immediately before its field; a label with no
      // following field is skipped, and the label text is the attribute name used as the lookup
      // key.
      if (((i+1) < components.length) &&  (components[i] instanceof JLabel) && (components[i+1] instanceof JTextField)) {
        String v = currentNode.getValue(((JLabel)components[i]).getText());
        ((JTextField) components[i+1]).setText(v);  
      }
    }
  }

  /**
   * Handles property change events
   */
  public void propertyChange(PropertyChangeEvent evt)
  {
    viewTrace.println("IIRBrowserNtbkView::propertyChange", 3);
     
    /* the property being fired */
    String evtString = evt.getPropertyName();

    viewTrace.println("The property being fired is " + evtString);

    /* handle a newly selected EnovigatorNode */
    if ("newSelection".equals(evtString))  
    {
      viewTrace.println("listView::propertyChange --- PROPERTY_NEW_SELECTION", 3);
      EnovigatorNode selectedNode = (EnovigatorNode)evt.getNewValue();

      if (selectedNode != null)
      {
        // A null new value is ignored, so the panel keeps showing the previous selection.
        updateView(selectedNode);
      }

    }

    
    
  }
}

/*
 * Builds the panel for attaching products to categories as a vertical split: a category selection
 * table on top and an AttachPane product picker below. setCats loads the categories into the
 * table, and the user adds products in the AttachPane. apply then turns both into one XNode and
 * hands it to CategoryModel.attachCat. That XNode starts with the first category's node and holds
 * one node per chosen product, each carrying the attribute list gathered from the table rows.
 * Building the view opens the product search dialog at once, through AttachPane.getGUI.
 */
package com.lanvebex.enovia.variant.category.command.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.view.CatAttachObjectsView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class AttachProdView extends JPanel implements ListSelectionListener
{
    private CategoryModel        catModel;
  private JScrollPane          catPane;
  private JScrollPane          selTablePane;
  private JScrollPane          productPaneScroll;

  private JTable               selTable;
  private SelectTableModel     selModel;
  private JList                catList;
  /**
   * Cache of CatAttachObjectsView panels keyed by category name, filled lazily in valueChanged.
   */
  private Hashtable            attachViewTable;
  private AttachPane           prodTree;
  private Trace                trace = Trace.getInstance("AttachProdView");
  
  public AttachProdView(CategoryModel catModel)
  {
    this.catModel = catModel;
    trace.println("AttachProdView::AttachProdView");
    init();
  }
  
  public void init()
  {
    attachViewTable = new Hashtable(10);
    trace.println("AttachProdView::init");
  
  // The upper part: category selection table
    selModel = new SelectTableModel();
    // The table gets no model here; setCats sets selModel on it once the model has been filled.
    selTable = new JTable();
    selTable.setCellSelectionEnabled(true);
    
    selTablePane = new JScrollPane(selTable);
  
    prodTree = new AttachPane();
    // getGUI opens the attachment search dialog as part of building this view.
    JComponent productPanes = prodTree.getGUI();
    productPaneScroll = new JScrollPane(productPanes); 
    JPanel tablePane = createBorderedPanel(selTablePane, "mandCatsTitle");
    JPanel prodTreePane = createBorderedPanel(productPaneScroll, "chooseProdsAttachTitle");
    JSplitPane  splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
              tablePane, prodTreePane);
    splitPane.setContinuousLayout( true );
    splitPane.setOneTouchExpandable(true);
    // Gives the category table about 150 pixels above the divider.
    splitPane.setDividerLocation(150);
    
  // Final panel
    setLayout(new BorderLayout());
    trace.println("AttachProdView::init - Adding final pane");    
    add(splitPane);
    
  }
  
  private JPanel createBorderedPanel(Component comp, String titleKey)
  {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(comp);
    BorderFactory.createRaisedBevelBorder();
    panel.setBorder(BorderFactory.createTitledBorder(CategoryCATlet.getString(titleKey)));
    return panel;
  }
  
  public void setCats(Enumeration catE)
  {
    trace.println("AttachProdView::setCats(enum catE)");
    selModel.createTable(catE);
    trace.println("After calling selModel.createTable");
    // setModel rebuilds the table's columns from the model, so the editors below must be installed
    // after it, and again after every call to setCats.
    selTable.setModel(selModel);
    
    TableColumnModel tcm = selTable.getColumnModel();
    int nbCols = tcm.getColumnCount();    
    trace.println("The number of columns is "+nbCols);
    // Column 0 keeps the default editor, and each later column gets its own CatSelEditor.
    for(int i=1; i< nbCols; i++)
    {
      trace.println("Adding CatSelEditor for column "+i);
      TableColumn col  = tcm.getColumn(i);
      col.setCellEditor( new CatSelEditor() );
    }
  }
  
  public int getCategorySize()
  {
    trace.println("AttachProdView::getCategorySize");
    return selModel.getSize();
  }
  
  public Cat getCatAt(int index)
  {
    trace.println("AttachProdView::getCategoryAt");
    return selModel.getCatAt(index);
  }

  /**
   * Returns null when the table has no rows. Otherwise the array is twice the row count, with each
   * row's mandatory attribute first and each row's type-definition attribute after; with 2 rows,
   * pa[0] and pa[1] are mandatory and pa[2] and pa[3] are type-definition.
   */
  private ProductAttribute[] getAttributeList()
  {
    trace.println("AttachProdView::getAttributeList()");
    int nbSelected = selModel.getSize();
    if (nbSelected == 0) return null;
    
    ProductAttribute pa[];
    pa = new ProductAttribute[2 * nbSelected];
    for(int i=0; i<nbSelected; i++)
    {
      pa[i] = selModel.getMandCatAt(i).getMandatoryAttribute();
    }
    for(int i=0; i<nbSelected; i++)
    {
      pa[nbSelected + i] = selModel.getTypeCatAt(i).getTypeDefAttribute();
    }
    return pa;
  }
  
  /**
   * Needs at least one category row, since it reads the category at index 0. With two attached
   * products the node array has length 3: the category node, then one new node per product in
   * attach order. Each new node shares the same attribute array and carries the UUID of its
   * product's first Nodes entry as the OID octet value.
   */
  private XNode createAttachMessage()
  {
    trace.println("AttachProdView::createAttachMsg");
    AbstractEnovObject cat = getCatAt(0);
    Vector prodSels = prodTree.getCompletedSelections();
    Node  catNode = cat.getNode();

    Node firstNodeList[] = new Node[prodSels.size() + 1];
    firstNodeList[0] = catNode;
    ProductAttribute pa[] = getAttributeList();
    
    System.out.println("The nodes length is "+firstNodeList.length);
    
    for(int i=1; i<firstNodeList.length; i++)
    {
      Node newNode = NodeUtilities.createNode("", "");
      XNode prod = (XNode)prodSels.elementAt(i-1);
      newNode.AttributeList = pa;     
      NodeUtilities.setOctetSeqValue(newNode,"OID",prod.Nodes[0].UUID);       
      firstNodeList[i] = newNode;
    }
    
    XNode attachNode = new XNode("","",firstNodeList);
    return attachNode;
  }
  
  /**
   * The message always holds exactly one XNode; an ENOVGeneralException from attachCat passes
   * straight to the caller.
   */
  public void apply() throws ENOVGeneralException
  {
    trace.println("AttachProdView::apply");
    XNode attachNode = createAttachMessage();
    XNode[] nodes = new XNode[1]; nodes[0] = attachNode;
    catModel.attachCat(nodes);
  }
  
  public JComponent getGUI()
  {
    return this;
  }
  
  /**
   * After this, methods that use selModel or catModel, such as setCats, getCategorySize or apply,
   * throw a NullPointerException.
   */
  public void cleanup()
  {
    catModel = null;
    catList = null;
    selModel = null;
  
  }
  
  /**
   * Shows the attached objects of the lead-selected category, creating a CatAttachObjectsView the
   * first time a name is seen and reusing it afterward. Categories with the same name share one
   * view, and an index of -1 (no selection) does nothing.
   */
  public void valueChanged(ListSelectionEvent ev)
  {
   
    trace.println("Attempting to refresh the Attached objects list");
   
    int index = catList.getLeadSelectionIndex();
    if (index >= 0)
    {
      Cat cat = (Cat)catList.getModel().getElementAt(index);
      String name = cat.getName();
      CatAttachObjectsView attachView = (CatAttachObjectsView)attachViewTable.get(name);
      if (attachView == null)
      {
        trace.println("Creating new CatAttachObjectsView panel");
        attachView = new CatAttachObjectsView(catModel, false);    
        attachViewTable.put(name,attachView);
      }
      attachView.display(cat);
      
    }
    
  }

}

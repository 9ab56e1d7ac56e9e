/*
 * Builds the context panel: a single-selection table in a scroll pane, with a search button
 * underneath that starts disabled. Selecting any row enables the button, and clicking it fires a
 * "Choose Context" property change to listeners registered on this view. showPopupMenu opens a
 * right-click menu and enables its open item from the selected row's context name in the WIModel.
 * String cells are edited by ContextEditor, which displays ctxlabel and returns whatever context
 * setContextValue last stored.
 */
package com.lanvebex.enovia.WorkItems.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class ContextCVView extends JPanel implements PropertyChangeListener, ListSelectionListener, ViewInterface
{
  private JPanel          centerPanel;
  public JTable           table;
  private JScrollPane     scrollPanel;
  private JLabel          ctxlabel;
  /**
   * Shared with setContextValue, which writes currentContext into it so the value reaches the
   * table when editing stops.
   */
  private ContextEditor   contextEditor;
  private CATJOvalButton  searchButton;
  private JPanel          buttonPanel;
  /**
   * Public so code outside this class can attach the open action; showPopupMenu only toggles its
   * enabled state.
   */
  public JMenuItem        launchMenuItem;
  private JPopupMenu      jpopupmenu;

  private Trace           actionContextTrace;

  /**
   * Separate from the component's own property-change support, so "Choose Context" goes only to
   * listeners added through the overridden add/remove methods.
   */
  private PropertyChangeSupport support = new PropertyChangeSupport(this);

  private final String          str_search_context           = EnoviaLanguage.WorkItemsRB.getString("str_search_context");

  public ContextCVView(WIModel wimodl)
  {
    actionContextTrace = Trace.getInstance("ActionView");
    this.wimodl = wimodl;
    this.setLayout(new BorderLayout());
    this.setOpaque(true);
    table = new JTable();
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // Must run before showPopupMenu can be reached, because that method uses jpopupmenu and
    // launchMenuItem without null checks.
    makePopup();// create popup menu
    ContextCVViewClosure mouseAdapter = new ContextCVViewClosure(this);

    table.addMouseListener(mouseAdapter);

    table.addPropertyChangeListener(this);
    table.getSelectionModel().addListSelectionListener(this);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    scrollPanel = new JScrollPane(table);
    // Listening on the viewport too catches clicks on the empty area below the last row, not only
    // clicks on table cells.
    scrollPanel.getViewport().addMouseListener(mouseAdapter);
    scrollPanel.validate();
    centerPanel = new JPanel();
    centerPanel.setOpaque(true);
    centerPanel.setLayout(new GridBagLayout());
    // ctxlabel is created here, so the editor is built with it as its component.
    ctxlabel = new JLabel();
    setUpContextEditor(table);
    int i = 0;
    int j = 1;
    Insets insets = new Insets(2, 2, 2, 2);
    GridBagLayout gridbaglayout = (GridBagLayout) centerPanel.getLayout();
    GridBagConstraints gridbagconstraints = new GridBagConstraints();
    // 1 is GridBagConstraints.BOTH, so the scroll pane stretches in both directions; with the
    // large weighty it takes all spare height.
    gridbagconstraints.fill = 1;
    gridbagconstraints.gridx = i;
    gridbagconstraints.gridy = j;
    gridbagconstraints.gridwidth = 1;
    gridbagconstraints.gridheight = 1;
    gridbagconstraints.weightx = 1D;
    gridbagconstraints.weighty = 1000D;
    if (insets != null)
      gridbagconstraints.insets = insets;

    centerPanel.add(scrollPanel);
    gridbaglayout.setConstraints(scrollPanel, gridbagconstraints);
    this.validate();
    this.add("Center", centerPanel);
    Image image8 = ImageLoader.loadImagefromClassRoot("Resources/16x16_Find.gif");
    ImageLoader.waitForImage(image8);
    new ImageIcon(image8);

    searchButton = new CATJOvalButton(str_search_context);
    searchButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        // Fires even though old and new are both null, because PropertyChangeSupport skips an
        // event only when the two values are equal and non-null.
        support.firePropertyChange("Choose Context", (Object) null, (Object) null);
      }

    });

    ((AbstractButton) searchButton).setEnabled(false);
    
        
    // The titled border around this panel labels the search button as the context query.
    buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

    TitledBorder t = new TitledBorder(new javax.swing.border.EtchedBorder(), EnoviaLanguage.WorkItemsRB
        .getString("CtxtQuery"), TitledBorder.CENTER, TitledBorder.TOP);

    buttonPanel.setBorder(t);
    buttonPanel.add(searchButton);
    this.add(buttonPanel, BorderLayout.SOUTH);
  }
  /**
   * create popup menu for right click 
   */
  public void makePopup(){
    jpopupmenu = new JPopupMenu();
    launchMenuItem = new JMenuItem(EnoviaLanguage.WorkItemsRB.getString("openContext"));
    jpopupmenu.add(launchMenuItem);
  }
    /**
     * Replaces the table's model. Columns whose class is String keep the ContextEditor installed
     * in the constructor, because that editor is registered by class and not on the model.
     */
    public void setContextModel(TableModel tablemodel)
    {
      table.setModel(tablemodel);

      TableCellRenderer tablecellrenderer = new DefaultTableCellRenderer();
      Component component = tablecellrenderer.getTableCellRendererComponent(table, EnoviaLanguage.WorkItemsRB
          .getString("str_context"), false, false, 0, 0);
      if (component instanceof JComponent)
        ((JComponent) component).setToolTipText(EnoviaLanguage.WorkItemsRB.getString("msg_click_for_context_query"));
      table.updateUI();
    }

  
    /**
     * Sets the current context and shows it in ctxlabel.
     */
    public void setContextValue(String stringcontext)
    {
      // Overwrites the value captured when editing began, so getCellEditorValue returns this
      // string when the edit is committed.
      contextEditor.currentContext = stringcontext;
     ctxlabel.setText(contextEditor.currentContext );

    }
    /**
     * Returns -1 when no row is selected.
     */
    public int getCurrentRow()
    {
      return table.getSelectedRow();
    }
  /**
   * Overrides the component method, so listeners go to support and receive the search button's
   * event.
   */
  public synchronized void addPropertyChangeListener(PropertyChangeListener l)
  {
    support.addPropertyChangeListener(l);

  }

  public synchronized void removePropertyChangeListener(PropertyChangeListener l)
  {
    support.removePropertyChangeListener(l);
  }

  public void propertyChange(PropertyChangeEvent evt)
  {
   
  }

/**
 * Fires on every selection change, including repeated ones. Once a row has been chosen, the button
 * stays enabled.
 */
public void valueChanged(ListSelectionEvent e)
{
  ((AbstractButton) searchButton).setEnabled(true);

}
  public Component getGUI()
  {

    return this;

  }
  private void setUpContextEditor(JTable jtabletempparameter2)
  {
    contextEditor = new ContextEditor(this,ctxlabel);
    // Registered by class, so it applies only to columns whose model reports String as the column
    // class.
    jtabletempparameter2.setDefaultEditor( java.lang.String.class , contextEditor);
  }
  /**
   * The menu is shown first and the open item's enabled state is set afterwards. For example,
   * selected row 2 with name "  " trims to "" and disables the item; no selection (-1) also
   * disables it; a null model leaves strCtx null, so any selected row enables it.
   */
  final void showPopupMenu(MouseEvent mouseevent)
  {
    String strCtx = null;
    actionContextTrace.println("showPopupMenu " + (Object) mouseevent);
    
    jpopupmenu.show(mouseevent.getComponent(), mouseevent.getX(), mouseevent.getY());
    
   // strCtx is fetched for the selected row when the model is set and a row is selected.
   if ((wimodl != null) && (table != null) && (table.getSelectedRow() >= 0))
    {  
      // Row indices come straight from the view, so this assumes the table is not sorted or
      // filtered relative to the model.
      strCtx = wimodl.getContextName(table.getSelectedRow());

    } 
    if ((strCtx != null && strCtx.trim().equals("")) || (table.getSelectedRow() < 0))
    {
       launchMenuItem.setEnabled(false);
    }
    else
    {
      launchMenuItem.setEnabled(true);
    }



}
  
  
  private WIModel wimodl = null;
/**
 * This class models the behaviour of the context column cell and its associated editor
 */
  static class ContextEditor extends DefaultCellEditor
  {
    /**
     * Package-visible so the enclosing view can set it directly from setContextValue.
     */
    String                  currentContext;

    private final ContextCVView contextView;

    public ContextEditor(ContextCVView view, JLabel jlabel1)
    {
      // The checkbox only satisfies DefaultCellEditor's constructor; the next line replaces the
      // editor component.
      super(new JCheckBox());
      contextView = view;
      currentContext = null;
      // Uses the view's ctxlabel rather than the jlabel1 argument, which is why ctxlabel must
      // exist before setUpContextEditor runs.
      editorComponent = contextView.ctxlabel;
    }

    protected void fireEditingStopped()
    {
      super.fireEditingStopped();
    }

    public Object getCellEditorValue()
    {
      
      return currentContext;
    }

    public Component getTableCellEditorComponent(JTable jtable, Object obj, boolean flag, int i, int j)
    {
      
      // Records the cell's current value as the starting context. A non-String, non-null cell
      // value throws ClassCastException here.
      currentContext = (String) obj;       
      return editorComponent;
    }
  }
  
/**
 * adds a new ContextualMenuListener
 */
public synchronized void addContextMenuListener(ContextualMenuListener listener)
{
  // Uses JComponent's inherited listenerList, keyed by listener class, so these listeners are kept
  // apart from other listener types.
  listenerList.add(ContextualMenuListener.class, listener);
}

/**
 * removes a ContextualMenuListener
 */
public synchronized void removeContextMenuListener(ContextualMenuListener listener)
{
  listenerList.remove(ContextualMenuListener.class, listener);
}

protected void fireContextualMenuEventEvent(ContextualMenuEvent contextualmenuevent)
{
  Object aobj[] = listenerList.getListenerList();
  // The array holds (class, listener) pairs, so it is walked in steps of two from the end. With
  // two listeners the length is 4, i visits 2 then 0, and the most recently added listener is
  // notified first.
  for(int i = aobj.length - 2; i >= 0; i -= 2)
    if(aobj[i] == ContextualMenuListener.class)
      ((ContextualMenuListener)aobj[i + 1]).contextualMenuCreationAsked(contextualmenuevent);

}
}

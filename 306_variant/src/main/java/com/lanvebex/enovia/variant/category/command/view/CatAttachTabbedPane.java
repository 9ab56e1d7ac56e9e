/*
 * Builds a two-tab panel for editing how specs and categories are attached, filled from category
 * selections made in a tree. Both tabs are GroupTableViews over one shared CatAttachTableModel,
 * one row-header column model and the same renderers. initSharedObjects creates these before
 * either view is built, and the tabs differ only in their group column model and popup editors. A
 * "selectevent" from a JTree collects the selected Cat objects and pushes them into the shared
 * model. Cells show attachment icons with HTML tooltips, and a right click on the cell being
 * edited opens a radio-button popup whose choice ends the edit.
 */
package com.lanvebex.enovia.variant.category.command.view;

import com.lanvebex.enovia.variant.base.view.VarIconableRenderer;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CatAttachTableModel;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.enovia.variant.category.model.GroupTableColumnModel;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.object.CatAttachment;
import com.lanvebex.enovia.variant.category.object.GroupCellEditor;
import com.lanvebex.enovia.variant.category.view.GroupTableView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

public class CatAttachTabbedPane extends JPanel
													implements VetoableChangeListener {
	
	
	  /**
	   * Specs and Categories tabbed pane.
	   */

  private CatAttachTableModel         tableModel;
  /**
   * Shared by both tab views; it toggles cells between the available and locked icons.
   */
  private CatTableEditor              catTableEditor;
  /**
   * One-column model for the row header, built once and given to both views.
   */
  private TableColumnModel            rowHeaderTableColumnModel;
  private TableCellRenderer           rowHeaderTableCellRenderer;
  private TableCellRenderer           catAttachTableCellRenderer;

  /**
   * initSharedObjects must run first, because getSpecView and getCatView read the model, editor
   * and renderers it creates.
   */
  public CatAttachTabbedPane (final CategoryModel categoryModel) {
    super (new BorderLayout());

    initSharedObjects(categoryModel);
    final GroupTableView                  specTableView = getSpecView();
    final GroupTableView                  catTableView = getCatView();
    final JTabbedPane                 tabbedPane = new JTabbedPane();
    tabbedPane.add(CategoryCATlet.getString("specAttachMenu"), specTableView.getGUI());
    tabbedPane.add(CategoryCATlet.getString("catAttachMenu"), catTableView.getGUI());
    // Index 0 is the spec tab, added first, so the pane opens on specs.
    tabbedPane.setSelectedIndex(0);
    add(tabbedPane, BorderLayout.CENTER);
  } // CatAttachTabbedPane

  /**
   * Both tabs sit on this one model, so one call refreshes the rows of both.
   */
  public void setCategories(final Cat[] categories) {
    tableModel.setCategories(categories);
  } // setCategories

	/**
	 * Drops the references to the shared model, editors and renderers; setCategories and any view
	 * built from them expect these fields to be set.
	 */
	public void cleanup ()	{
		tableModel								=	null;
		catTableEditor						=	null;
		rowHeaderTableColumnModel	=	null;
		rowHeaderTableCellRenderer=	null;
		catAttachTableCellRenderer=	null;
	}

  /**
   * Protected so a subclass can supply other shared objects; it must assign every field read by
   * getGroupTableView and setCategories.
   */
  protected void initSharedObjects(final CategoryModel categoryModel) {
    tableModel = new CatAttachTableModel(categoryModel,true);
    catTableEditor = new CatTableEditor();
    rowHeaderTableCellRenderer = new VarIconableRenderer();
    catAttachTableCellRenderer = new CatAttachTableCellRenderer(this);
    
    rowHeaderTableColumnModel = new DefaultTableColumnModel();
    // The header column shows model column 0 of the shared table model.
    rowHeaderTableColumnModel.addColumn(new TableColumn(0));
  } // initSharedObjects

  /**
   * The spec tab uses one popup editor that offers every spec attachment kind.
   */
  private GroupTableView getSpecView () {
    final GroupTableView               tableView = getGroupTableView(tableModel.getGroupTableColumnModel());
    final CatAttachment[]         attachLists = CatAttachment.getAllSpecCatAttachments();
    final TableCellEditor         attachTypeTableEd = new PopupTableCellEditor(attachLists);
    // Registered for the Object column class, so spec cells not covered by a more specific editor
    // use this popup.
    tableView.setDefaultEditor((objectClass==null)?objectClass=loadClass("java.lang.Object"):objectClass,attachTypeTableEd);
    return(tableView);
  } // getSpecView

  /**
   * Splits the category attachment kinds into two popups: a two-entry one for typed or untyped
   * categories and a three-entry one for mandatory status.
   */
  private GroupTableView getCatView () {
    final GroupTableView               tableView = getGroupTableView(tableModel.getCatTypeGroupTableColumnModel());
    final CatAttachment[]         catTypeAttachLists = CatAttachment.getAllCatCatAttachments();
    final CatAttachment[]         catTypeAttach = new CatAttachment[2];
    final CatAttachment[]         mandatoryAttach = new CatAttachment[3];
    // Sorts each kind by its type string. If two kinds share a type, the later one in the array
    // replaces the earlier one in its slot.
    for (int i=0; i< catTypeAttachLists.length; i++) {
      if (catTypeAttachLists[i].getType().equals("MANDATORYCAT")) {
        mandatoryAttach[0] = catTypeAttachLists[i];
      }
      else if (catTypeAttachLists[i].getType().equals("NOTMANDATORYCAT")) {
        mandatoryAttach[1] = catTypeAttachLists[i];
      }
      else if (catTypeAttachLists[i].getType().equals("TYPEDEFINEDCAT")) {
        catTypeAttach[0] = catTypeAttachLists[i];
      }
      else if (catTypeAttachLists[i].getType().equals("NOTTYPEDEFINEDCAT")) {
        catTypeAttach[1] = catTypeAttachLists[i];
      }
      else {
        // Any type other than the four named ones fills the third mandatory slot.
        mandatoryAttach[2] = catTypeAttachLists[i];
      }
    }

    final TableCellEditor         catTypeTableEd = new PopupTableCellEditor(catTypeAttach);
    final TableCellEditor         mandatoryTableEd = new PopupTableCellEditor(mandatoryAttach);
    // CatAttachment-class columns get the mandatory popup, while Object-class columns get the
    // category-type popup registered next.
    tableView.setDefaultEditor((catAttachmentClass==null)?catAttachmentClass=loadClass("com.lanvebex.enovia.variant.category.object.CatAttachment"):catAttachmentClass,mandatoryTableEd);
    tableView.setDefaultEditor((objectClass==null)?objectClass=loadClass("java.lang.Object"):objectClass,catTypeTableEd);
    return(tableView);
  } // getCatView

  /**
   * Both tabs are built here from the same editor, model and row-header column model. Only the
   * grouped column model passed in differs.
   */
  private GroupTableView getGroupTableView(final GroupTableColumnModel groupColumnModel) {
    final GroupTableView tableView = new GroupTableView(catTableEditor,tableModel,rowHeaderTableColumnModel,groupColumnModel);
    tableView.setRowHeaderRenderer(rowHeaderTableCellRenderer);
    // The class object is looked up once through loadClass and cached in the static field, so
    // later calls reuse it.
    tableView.setDefaultRenderer((catAttachmentClass==null)?catAttachmentClass=loadClass("com.lanvebex.enovia.variant.category.object.CatAttachment"):catAttachmentClass,catAttachTableCellRenderer);
    return(tableView);
  } // getGroupTableView

	/**
	 * Reacts to selection changes but never throws PropertyVetoException, so it never blocks the
	 * change.
	 */
	public void vetoableChange(final PropertyChangeEvent pce)  throws PropertyVetoException {
		// Only the "selectevent" property is handled; all other property changes are ignored.
		if (!"selectevent".equals(pce.getPropertyName()))
			return;

    int	catCnt	= 0;

		
    final Vector               selectedCats = new Vector();
		final Object             src = pce.getSource();

    // If the source is not a JTree, the list stays empty and the table is cleared.
    if (src instanceof JTree) {
		  final TreePath[]         trPaths = ((JTree) src).getSelectionPaths();
		  // getSelectionPaths returns null when nothing is selected, which counts as zero paths.
		  catCnt	= (trPaths!=null) ? trPaths.length : 0;

		  for (int i=0;i<catCnt;i++) {
			  // Paths whose last component is not a Cat give null and are skipped.
			  final Cat            item = (Cat) CategoryCATlet.getLastComponent(trPaths[i],(catClass==null)?catClass=loadClass("com.lanvebex.enovia.variant.category.object.Cat"):catClass);
			  if (item!=null) {
				  selectedCats.addElement (item);
			  }
		  }
    }
    
		// The Vector is copied into a typed array. For example, three selected paths, one of them
		// not a Cat, give a two-element array.
		final Cat[] selectedCatsList = new Cat[selectedCats.size()];
    
		for (int i=0; i< selectedCats.size(); i++)
			selectedCatsList[i] = (Cat) selectedCats.elementAt(i);

		setCategories(selectedCatsList);
	} // vetoable change


  /**
   * Cell editor for the grouped table. Each edit flips a cell between two icons, and rows are as
   * tall as the taller icon.
   */
  public class CatTableEditor implements GroupCellEditor {
    private Icon                  on;
    private Icon                  off;
    private int                   height;

    public CatTableEditor () {

      on = CategoryCATlet.createIconByKey("attachSpecAvailLarge");
      off = CategoryCATlet.createIconByKey("attachSpecLockLarge");
      // The height is the larger of the two icon heights, with 20 used when neither gives a
      // positive value.
      height = on.getIconHeight();
      if (off.getIconHeight() > height)
        height = off.getIconHeight();
      if (height <= 0)
        height = 20;
    } // ctor
    /**
     * If the value is the "on" icon it becomes "off"; any other value, including "off", becomes
     * "on".
     */
    public Object cellModified (final Object value) {
      return( (on.equals(value))?off:on );
    } // cellModified

    public int getHeight () {
      return(height);
    } // getHeight
  }

  /**
   * Renders a CatAttachment cell as a centred icon, with a tooltip in the look and feel's tooltip
   * colour.
   */
  static class CatAttachTableCellRenderer extends DefaultTableCellRenderer {

  	private final CatAttachTabbedPane tabbedPane;
  	
    public CatAttachTableCellRenderer (CatAttachTabbedPane tabbedPane) {
    	this.tabbedPane = tabbedPane;
      setHorizontalAlignment(SwingConstants.CENTER);
    }
        
    public Component getTableCellRendererComponent (final JTable table,
                                                    final Object value,
                                                    final boolean isSelected,
                                                    final boolean hasFocus,
                                                    final int row,
                                                    final int column) {
    
      // The cell value must be a CatAttachment, or the cast fails.
      setIcon(((CatAttachment)value).getIcon(false));
      
      // html tooltip coloured with the look and feel's tooltip foreground
      setToolTipText("<html><body text=\"#"+
                      colorToHexString(UIManager.getColor("ToolTip.foreground"))+
                      "\"><center>"+
                      ((CatAttachment)value).getToolTipText().trim()+
                      "</center></body></html>");
      return( this );
    }
    
  	/**
  	 * Method colorToHexString.
  	 * Converts Color into html color hexa code
  	 * @param c Color
  	 * @return String hexadecimal representation of the specified color
  	 */
  	private String colorToHexString(Color c) {

  		String 						rhex;
  		String 						ghex;
  		String 						bhex;
  			
  		// A missing UIManager colour falls back to white. Each channel is padded to two hex
  		// digits, so Color(0,128,255) gives "00", "80" and "ff", and the result is "0080FF".
  		Color tocolor = (c == null) ? Color.white : c;
  		rhex = Integer.toHexString(tocolor.getRed());
  		if (rhex.length() == 1) {
  			rhex = "0" + rhex;
  		}
  		ghex = Integer.toHexString(tocolor.getGreen());
  		if (ghex.length() == 1) {
  			ghex = "0" + ghex;
  		}
  		bhex = Integer.toHexString(tocolor.getBlue());
  		if (bhex.length() == 1) {
  			bhex = "0" + bhex;
  		}
  		return (rhex + ghex + bhex).toUpperCase();
  	}
  }

	/**
	 * Radio-button menu with one item per attachment. The ButtonGroup keeps at most one item
	 * selected.
	 */
	static class Popup extends JPopupMenu {
		
		private final CatAttachTabbedPane tabbedPane;
		private CatAttachment[]  						lists;
		private JRadioButtonMenuItem[]      menuItem;
		public Popup (CatAttachTabbedPane tabbedPane, CatAttachment[] lists){
  		this.tabbedPane = tabbedPane;
			this.lists	= lists;
			this.menuItem	= new JRadioButtonMenuItem[lists.length];
			ButtonGroup group	= new ButtonGroup();
			for (int i=0;i<lists.length;i++) {
				menuItem[i]=new JRadioButtonMenuItem(lists[i].toString(),lists[i].getIcon(false));
				// The action command is the attachment's toString text, which becomes the editor
				// value when the item is chosen.
				menuItem[i].setActionCommand(lists[i].toString());
				group.add(menuItem[i]);
				add(menuItem[i]);
			}
		} // ctor
		
		public void addActionListener(ActionListener listener) {
			for (int i=0;i<menuItem.length;i++)
				menuItem[i].addActionListener(listener);
		}
		/**
		 * Matches on toString text and selects the first matching item. If nothing matches, the
		 * current selection stays.
		 */
		public void setSelected(Object obj) {
			for (int i=0;i<lists.length;i++) {
				if (obj.toString().equals(lists[i].toString())) {
					menuItem[i].setSelected(true);
					break;
				}
			}
		}
	} // popup

  /**
   * Table cell editor that shows the cell as a sunken icon label. A right click opens the popup,
   * and choosing an item stores its text and ends the edit.
   */
  public class PopupTableCellEditor implements TableCellEditor,
                                                               ActionListener {

    protected EventListenerList       listenerList = new EventListenerList();

    protected transient ChangeEvent   changeEvent;
    protected CatAttachTableCellRenderer            renderer;

    protected Popup                    popup;
    protected Object                  cellEditorValue;

    public PopupTableCellEditor (final CatAttachment[] lists){
      super();
      // Each editor has its own renderer instance, so the bevel border and mouse listener stay on
      // this editor's component only.
      this.renderer 	= new CatAttachTableCellRenderer(CatAttachTabbedPane.this);
      popup	= new Popup(CatAttachTabbedPane.this, lists);
      popup.addActionListener(this);

      // Mouse right clicked : display the row selected menu
      renderer.addMouseListener(
        new MouseAdapter() {
          public void mouseClicked(final MouseEvent event) {
            if (!SwingUtilities.isRightMouseButton(event))
              return;
            // The invoker is the component set in getTableCellEditorComponent. The popup opens one
            // component-width to the left of it, just below its bottom edge.
            final Component component = popup.getInvoker();
            popup.show(component,0-component.getSize().width,component.getSize().height);
            popup.repaint();
          }
        }
      );
    }

    public Component getTableCellEditorComponent (final JTable table,
                                                  final Object value,
                                                  final boolean isSelected,
                                                  final int r,
                                                  final int c){
      final Component component =	this.renderer.getTableCellRendererComponent(table,
                                                                            value,       
                                                                            isSelected,
                                                                            false, // without focus          
                                                                            r,
                                                                            c );
      ((JLabel)component).setBorder(new BevelBorder(BevelBorder.LOWERED));
      // The popup is pre-selected to the cell's current value and anchored to the component
      // returned here, which the right-click handler needs.
      popup.setSelected(value);
      popup.setInvoker(component);
      return( component );
    } // getTableCellEditorComponent

    /**
     * Holds the action-command text of the last chosen popup item, not a CatAttachment; it is null
     * until an item is chosen.
     */
    public Object getCellEditorValue() {
      return( this.cellEditorValue );
    }

    public boolean isCellEditable (final java.util.EventObject anEvent) {
      return(true);
    } // isCellEditable

    public boolean shouldSelectCell (final EventObject anEvent) {
      return(true);
    } // shouldSelectCell

    public boolean stopCellEditing () {
      this.fireEditingCanceled();
      return(true);
    } // stopCellEditing

    public void cancelCellEditing () {
      this.fireEditingCanceled();
    } // cancelCellEditing

    public void addCellEditorListener (final CellEditorListener l) {
      // Listeners are stored under the CellEditorListener class key, the key both fire methods
      // compare against.
      listenerList.add((cellEditorListenerClass==null)?cellEditorListenerClass=loadClass("javax.swing.event.CellEditorListener"):cellEditorListenerClass,l);
    } // addCellEditorListener

    public void removeCellEditorListener (final CellEditorListener l) {
      listenerList.remove((cellEditorListenerClass==null)?cellEditorListenerClass=loadClass("javax.swing.event.CellEditorListener"):cellEditorListenerClass,l);
    } // removeCellEditorListener

    /**
     * Storing the value before firing editingStopped lets listeners read it through
     * getCellEditorValue.
     */
    public void actionPerformed (final ActionEvent e) {
      cellEditorValue = e.getActionCommand();
      fireEditingStopped();
    }

    protected void fireEditingStopped () {
      // Guaranteed to return a non-null array
      final Object[] listeners = listenerList.getListenerList();
      // The list holds pairs of class key and listener, so the loop steps by two from the last
      // pair. One ChangeEvent is created and reused for all later notifications.
      for (int i = listeners.length-2; i>=0; i-=2) {
        if (listeners[i]==((cellEditorListenerClass==null)?cellEditorListenerClass=loadClass("javax.swing.event.CellEditorListener"):cellEditorListenerClass)) {
          // Lazily create the event:
          if (changeEvent == null)
              changeEvent = new ChangeEvent(this);
          ((CellEditorListener)listeners[i+1]).editingStopped(changeEvent);
        }               
      }
    } // fireEditingStopped

    /*
     * Notify listeners that editing was canceled
     *
     * @see EventListenerList
     */
    protected void fireEditingCanceled() {
      // Guaranteed to return a non-null array
      final Object[] listeners = listenerList.getListenerList();
      // Process the listeners last to first, notifying
      // those that are interested in this event
      for (int i = listeners.length-2; i>=0; i-=2) {
        if (listeners[i]==((cellEditorListenerClass==null)?cellEditorListenerClass=loadClass("javax.swing.event.CellEditorListener"):cellEditorListenerClass)) {
          // Lazily create the event:
          if (changeEvent == null)
            changeEvent = new ChangeEvent(this);
          ((CellEditorListener)listeners[i+1]).editingCanceled(changeEvent);
        }              
      }
    } // fireEditingCanceled
  }

  // static variables to store already looked up classes
  static Class objectClass;
  /**
   * Class objects looked up by loadClass are cached here, and each is filled on first use.
   */
  static Class catAttachmentClass;
  static Class catClass;
  static Class cellEditorListenerClass;
  // looks up a class by name
  static Class loadClass(final String className) {
    try {
      // A class that cannot be found is reported as NoClassDefFoundError, which needs no throws
      // clause at the call sites.
      return Class.forName(className);
    } catch (final ClassNotFoundException cnfe) {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }
} // CatAttachTabbedPane

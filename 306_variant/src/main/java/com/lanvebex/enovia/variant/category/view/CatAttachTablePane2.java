/*
 * Shows category attachments as a table: each row is headed by a product, and the columns are
 * categories or specs, with specs as sub columns grouped under their category. CatAttachTableModel
 * holds the data and the column model, and every CatAttachView call is passed on to it. A tree
 * "selectevent" rebuilds the columns through setColumns and turns a failure into a veto. A mouse
 * click on a CatAttachment cell makes CatEditor open a popup menu; its radio items change the
 * attachment through the model, and closing the popup tells the table to stop or cancel editing.
 * ExtendedTipRenderer draws the cells and puts the attachment's tool tip above the renderer's own.
 */
package com.lanvebex.enovia.variant.category.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.view.VarIconableRenderer;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CatAttachTableModel;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.object.CatAttachment;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.enovia.variant.category.object.GroupCellEditor;
import com.lanvebex.enovia.variant.category.object.GroupColumnObject;
import com.lanvebex.enovia.variant.category.object.GroupSubColumn;
import com.lanvebex.enovia.variant.category.object.Prod;
import com.lanvebex.enovia.variant.category.object.Spec;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

/**
 * CatAttachTablePane2.java
 */
public class 
CatAttachTablePane2 extends JPanel
implements CatAttachView {

    /**
     * Table component that combines the row header column model (products) with the group column
     * model owned by tableModel.
     */
    private GroupTableView tableView;
    /**
     * Shared by the inner editor classes, and read by ExtendedTipRenderer through its owner
     * reference, so all of them work on the same data.
     */
    private CatAttachTableModel tableModel;

    /**
     * Creates the category attach table pane.
     * @param tableModel the category model or null
     */
    public 
    CatAttachTablePane2(CategoryModel tableModel) {
	super(new BorderLayout());

	/*
	 * Create the table model.
	 */
	this.tableModel = new CatAttachTableModel(tableModel, true);

	// CatTableEditor serves the group headers, and the row column model supplies the single
	// product column built below.
	tableView = 
	    new GroupTableView(
		new CatTableEditor(),
		this.tableModel,
		createDefaultRowTableColumnModel(),
		this.tableModel.getGroupTableColumnModel());

	tableView.setRowHeaderRenderer(new VarIconableRenderer());

	// The Class object is loaded on first use and kept in a static field, so later panes reuse it;
	// CatAttachment cells get the tool tip renderer.
	tableView.setDefaultRenderer(
	    (catAttachmentClass == null) 
	    ? (catAttachmentClass = loadClass("com.lanvebex.enovia.variant.category.object.CatAttachment"))
	    : catAttachmentClass,
	    new ExtendedTipRenderer(this));

	// Registered for Object, so every cell reaches this editor; CatEditor.isCellEditable then
	// narrows editing to CatAttachment cells outside the product column.
	CatEditor editor = new CatEditor();
	tableView.setDefaultEditor(
	    (objectClass == null)
	    ? (objectClass = loadClass("java.lang.Object"))
	    : objectClass,
	    editor);

	add(tableView.getGUI(), BorderLayout.CENTER);
    }

    /**
     * Both are null until the first pane is constructed; loadClass fills them.
     */
    static Class catAttachmentClass;
    static Class objectClass;


    /**
     * Sets the array of categories that are initially selected
     * @param categories categories to be initially selected
     */
    public void 
    setCategories(Cat[] categories) {
	// Selection state lives only in the model, so switching views through CatAttachPane copies
	// categories through these methods.
	tableModel.setCategories(categories);
    }

    /**
     * Sets the category that is initially selected
     */
    public void 
    setCategory(Cat category) {
	tableModel.setCategory(category);
    }

    /**
     * Gets the categories selected.
     */
    public Cat[]
    getCategories() {
	return tableModel.getCategories();
    }

    /**
     * Clears the view.
     */
    public void
    clear() {
	tableModel.clear();
    }

    /**
     * Gets the main component representing this CatAttachView,
     * namely this CatAttachTablePane2.
     */
    public JComponent 
    getGUI() {
	return this;
    }

    /**
     * Notifies class to clean up its listeners.
     */
    public void
    cleanup() {
	tableModel.cleanup(); 
    }

    /**
     * Creates a TableColumnModel holding the single product column.
     * @return the row header TableColumnModel
     */
    protected TableColumnModel 
    createDefaultRowTableColumnModel() {
	// Bound to model column 0, which getObjects and the renderer expect to hold a Prod.
	TableColumn tc = 
	    new TableColumn(0);

	tc.setHeaderValue(CategoryCATlet.getString("prodCol"));
	TableColumnModel tcm = new DefaultTableColumnModel();
	tcm.addColumn(tc);
	return tcm;
    }

    ////////////////////////////////////////
    // VetoableChangeListener implementation
    ////////////////////////////////////////
    /**
     * Listens for tree selection events and updates the table accordingly.
     * Send an exception if the tree selection is unsuccessful.
     */
    public void 
    vetoableChange(PropertyChangeEvent pv)
	throws PropertyVetoException {

	String propertyName = pv.getPropertyName();
	if (!"selectevent".equals(propertyName)) {
	    return;
	}
	// Events from any source other than a JTree are ignored and never vetoed.
	if (pv.getSource() instanceof JTree) {
	    JTree tree = (JTree)pv.getSource();
	    TreePath[] paths = tree.getSelectionPaths();
	    try {
		tableModel.setColumns(paths);
	    } catch (Exception locExc) {
		// A null message falls back to toString, so the veto always carries text; throwing from
		// vetoableChange rejects the selection change.
		locExc.printStackTrace();
		String msg = locExc.getMessage();
		if (msg == null) {
		    msg = locExc.toString();
		}
		throw new PropertyVetoException(msg, pv);
	    }
	}
    }

    /**
     * Gets the TableModel.
     */
    public TableModel 
    getTableModel() {
	return tableModel;
    }

    /**
     * Loads the named class, as a class literal does.
     */
    static Class 
    loadClass(String name) {
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException cnfe) {
	    // Turns the checked exception into an Error, matching how a failed class literal behaves.
	    throw new NoClassDefFoundError(cnfe.getMessage());
	}
    }

    /**
     * Uses the cell renderer's component as its editor component and does the real editing in a
     * popup menu; the value picked there is kept in mValue until the table asks for it.
     */
    class CatEditor
    implements TableCellEditor {
	private VarIconableRenderer cellRenderer;
	private Vector listeners = new Vector();

	private JPopupMenu popupMenu;
	private JRadioButtonMenuItem detachSpec;
	private JRadioButtonMenuItem mandatoryCat;
	/**
	 * Maps attachment type to menu item for both menus; if a cat type equals a spec type, the
	 * later cat item replaces the spec item.
	 */
	private Hashtable itemTable;
	private ButtonGroup specGroup;
	private JMenu specMenu;
	private ButtonGroup catGroup;
	private JMenu catMenu;

	/* objects of the cell being edited */
	private Prod mProd;
	/**
	 * mProd, mCat and mSpec describe the cell being edited; getObjects sets them anew for each
	 * edit.
	 */
	private Cat  mCat;
	private Spec mSpec;
	private Object mValue;
      
	public CatEditor() {
	    super();
	    cellRenderer = new VarIconableRenderer();
	    createPopupMenu();
	}

	protected void 
	createPopupMenu() {

	    /*
	     * Create a JRadioButtonMenuItem for each Spec type.
	     */
	    ActionListener listener = new ActionListener() {
		    public void 
		    actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();
			try {
			    // The returned value is kept as the editor value, so the table writes it back when
			    // fireStopped runs; failures are only reported, and mValue stays unchanged.
			    mValue = tableModel.setCatAttachmentByName(mProd, mSpec, cmd);
			} catch (Exception locExc) {
			    String msg = locExc.getMessage();
			    if (msg == null) {
				msg = locExc.toString();
			    }
			    CommonSupport.sendNonAckMessage(0, msg);
			}
		    }
		};

	    itemTable = new Hashtable();
	    specGroup = new ButtonGroup();
	    CatAttachment atts[] = CatAttachment.getAllSpecCatAttachments();
	    JRadioButtonMenuItem item;
	    specMenu = new JMenu(CategoryCATlet.getString("specAttachMenu"));
	    for (int i=0; i < atts.length; i++) {
		item = new JRadioButtonMenuItem(atts[i].getDescription(),
						atts[i].getIcon(false));
		// The command is the description text, so setCatAttachmentByName receives the description,
		// not the type.
		item.getModel().setActionCommand(item.getText());
		item.addActionListener(listener);
		specGroup.add(item);
		specMenu.add(item);
		if (atts[i].isDetach()) {
		    // If several spec attachments are detach types, the last one in the array is the item
		    // enabled or disabled by enableDetachSpec.
		    detachSpec = item;
		}
		if (i == 0) { //the first item is selected by default
		    specGroup.setSelected(item.getModel(), true);
		}
		itemTable.put(atts[i].getType(), item);
	    } 

	    /*
	     * Create a JRadioButtonMenuItem for each Cat type.
	     */
	    listener = 
		new ActionListener() {
		    public void 
		    actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();
			try {
			    // Unlike the spec listener, this discards the model's return value, so mValue
			    // keeps the value the edit started with.
			    tableModel.setCatAttachmentByName(mProd, 
							      mCat, 
							      cmd);
			} catch (Exception locExc) {
			    String msg = locExc.getMessage();
			    if (msg == null) {
				msg = locExc.toString();
			    }
			    CommonSupport.sendNonAckMessage(0, msg);
			}
		    }
		};
	    atts = CatAttachment.getAllCatCatAttachments();
	    catGroup = new ButtonGroup();
	    catMenu = new JMenu(CategoryCATlet.getString("catAttachMenu"));
	    for (int i=0; i<atts.length; i++) {
		item = new JRadioButtonMenuItem(atts[i].getDescription(),
						atts[i].getIcon(false));
		item.getModel().setActionCommand(item.getText());
		item.addActionListener(listener);
		catGroup.add(item);
		catMenu.add(item);
		// If several cat attachments are mandatory, only the last one is controlled by
		// enableMandatory.
		if (atts[i].isMandatory()) {
		    mandatoryCat = item;
		}
		if (i == 0 ) {
		    catGroup.setSelected(item.getModel(), true);
		}
		itemTable.put(atts[i].getType(), item);
	    }
	
	    popupMenu = new JPopupMenu();
	    /*
	     * Add title item to popup menu.
	     */
	    JMenuItem titleItem = 
		new JMenuItem(CategoryCATlet.getString("attachPopupTitle"));
	    // The title is disabled so it cannot be chosen.
	    titleItem.setArmed(false);
	    titleItem.setEnabled(false);
	    popupMenu.add(titleItem);
	    popupMenu.addSeparator();

	    /*
	     * Add specMenu
	     */
	    popupMenu.add(specMenu);
	    /*
	     * Add catMenu
	     */
	    popupMenu.add(catMenu);
	    
	    //create popup listener
	    popupMenu.addPopupMenuListener(new PopupMenuListener() {
		    // Cancelling the popup cancels the edit; hiding it stops the edit, and JTable then
		    // reads getCellEditorValue and stores it.
		    public void popupMenuCanceled(PopupMenuEvent evt){
			fireCancel();
		    }
		    
		    public void popupMenuWillBecomeVisible(PopupMenuEvent evt){
		    }
		
		    public void popupMenuWillBecomeInvisible(PopupMenuEvent evt){
			fireStopped();
		    }
		});
	}


	/**
	 * All three fields are cleared first, so an early return never leaves objects from an earlier
	 * cell.
	 */
	protected void
	getObjects(JTable table, int row, int column) {
	    /*
	     * Verify the Product object exists as the first column.
	     */
	    mProd = null;
	    mCat = null;
	    mSpec = null;

	    Object prodObj = table.getModel().getValueAt(row, 0);
	    if (!(prodObj instanceof Prod)) {
		return;
	    }

	    mProd = (Prod)prodObj;

	    /*
	     * Get the Cat or Spec object assocated with the column.
	     */
	    TableColumn tc = table.getColumnModel().getColumn(column);
	    // For a spec sub column, the header gives the Spec and the group object's header gives its
	    // Cat: a sub column with header S under a group headed by C yields mCat C and mSpec S.
	    if (tc == null) {
		return;
	    }
	    Object colObj = tc.getHeaderValue();
	    Object groupColObj = colObj;
	    /*
	     * Check if it is a sub column since we place Spec
	     * as a 2nd level column under Cat as the 1st column.
	     */
	    if (colObj instanceof GroupSubColumn) {
		colObj = ((GroupSubColumn)colObj).getHeader();
		groupColObj = ((GroupSubColumn)groupColObj).getGroupColumnObject();
	    }
	    /*
	     * The group column, if any, holds the header of the upper level.
	     */
	    if (groupColObj instanceof GroupColumnObject) {
		groupColObj = ((GroupColumnObject)groupColObj).getHeader();
	    }
	    if (groupColObj instanceof Cat) {
		mCat = (Cat)groupColObj;
	    } else if (groupColObj instanceof Spec) {
		mSpec = (Spec)groupColObj;
	    }
	    // check main header
	    if (colObj instanceof Spec) {
		mSpec = (Spec)colObj;
	    } else if (colObj instanceof Cat) {
		mCat = (Cat)colObj;
	    }
	}

	public void 
	enableMandatory(boolean enable) {
	    if (mandatoryCat != null) {
		mandatoryCat.setEnabled(enable);
	    }
	}

	public void 
	enableDetachSpec(boolean enable) {
	    if (detachSpec != null) {
		detachSpec.setEnabled(enable);
	    }
	}

	protected void
	selectSpec(CatAttachment attach) {
	    JRadioButtonMenuItem b = (JRadioButtonMenuItem)
		itemTable.get(attach.getType());
	    if (b != null) {
		specGroup.setSelected(b.getModel(), true);
	    }

	}

	protected void
	selectCat(CatAttachment attach) {
	    JRadioButtonMenuItem b = (JRadioButtonMenuItem)
		itemTable.get(attach.getType());
	    if (b != null) {
		catGroup.setSelected(b.getModel(), true);
	    }
	}

	protected void
	setupPopup(JTable table, CatAttachment attach, int row, int col) {
	    getObjects(table, row, col);

	    /*
	     * Verify that both Prod and Cat exist.
	     */
	    if (mProd == null || mCat == null) {
                // Without both a product and a category, the two menus are disabled and the popup
                // offers only its title.
                System.out.println("CatAttachTablePane2 - prod: "+mProd+", Cat:"+mCat);
		specMenu.setEnabled(false);
		catMenu.setEnabled(false);
		return;
	    }
	    CatAttachment catAtt =
		tableModel.getCatAttachment(mProd, mCat);
	    catMenu.setEnabled(true);
	    // A detached category attachment leaves no specs to choose, so the spec menu is off.
	    specMenu.setEnabled(!catAtt.isDetach());
	    
	    //before we modify the table, set up which menu item
	    //of each menu is currently selected
	    selectCat(catAtt);
	    selectSpec(attach);
	    boolean isMandatory = catAtt.isMandatory();

	    /*
	     * Mandatory is allowed when the Cat has no children
	     * or has Spec attachments for the Prod.
	     */
	    int specCount = mCat.getChildCount();
	    if (specCount == 0) {
		enableMandatory(true);
	    } else {
		specCount = tableModel.getSpecAttachmentCount(mProd, mCat);
		enableMandatory(specCount > 0);
	    }
	       
	    /*
	     * If this is the only Spec attached under the Cat
	     * and the specAttach is mandatory, then we cannot
	     * switch to the Cat-only attach.
	     */
	    enableDetachSpec(specCount > 1 || !isMandatory);
	}

	/////////////////////////////////////
	// TableCellEditor implementation
	/////////////////////////////////////
	/**
	 * Sidesteps editing any non-CatAttach objects.
	 */
	public boolean 
	isCellEditable(java.util.EventObject event) {
	    // Only mouse events can start an edit; key and programmatic starts return false.
	    Object src = event.getSource();
	    if (src instanceof JTable && event instanceof MouseEvent) {
		JTable table = (JTable)src;
		Point pt = ((MouseEvent)event).getPoint();
		int row = table.rowAtPoint(pt);
		if (row < 0) {
		    return false;
		}
		// A click outside every column gives -1, which stays -1 after conversion and fails the col
		// > 0 test; model column 0 is the product and is never edited.
		int col = table.columnAtPoint(pt);
		col = table.convertColumnIndexToModel(col);
		if (col > 0) {
		    Object obj = table.getModel().getValueAt(row, col);
		    if (obj instanceof CatAttachment) {
			return true;
		    }
		}
	    }
	    return false;
	}

	/**
	 * Returns true.
	 */
	public boolean
	shouldSelectCell(EventObject event) {
	    return true;
	}

	/**
	 * Editing is driven by the popup, so stopping always succeeds and cancelling has nothing to
	 * undo.
	 */
	public boolean
	stopCellEditing() {   
	    return true;
	}
      
	public void
	cancelCellEditing() {
	    //do nothing
	}    


	public Component 
	getTableCellEditorComponent(JTable table,
				    Object value,
				    boolean isSelected,
				    int row, 
				    int column) {
	    // The cell is drawn with focus and used as the editor component, so the cell looks
	    // unchanged while the popup is open.
	    Component comp = 
		cellRenderer.getTableCellRendererComponent(
		    table,
		    value,
		    isSelected,
		    true,     //hasFocus
		    row,      //view row
		    column);  //view column
	    mValue = value;

	    // Only attachment cells get a popup; for any other value the renderer component comes back
	    // with no menu.
	    if (value instanceof CatAttachment) {
		CatAttachment atch = (CatAttachment)value;
		setupPopup(table, atch, row, column);
		Rectangle r = table.getCellRect(row, column, false);
		// The popup opens at the cell centre: a cell at x 100, y 40, 60 wide and 20 high puts it
		// at (130, 50).
		int x = r.x + r.width/2;
		int y = r.y + r.height/2;

		popupMenu.show(table, x, y);
	    }
	    return comp;
	}


	public Object 
	getCellEditorValue() {
	    return mValue;
	}


	public void 
	addCellEditorListener(javax.swing.event.CellEditorListener listener) {
	    listeners.addElement(listener);
	}

	public void 
	removeCellEditorListener(javax.swing.event.CellEditorListener listener) {
	    listeners.removeElement(listener);
	}

	public void
	fireCancel() {
	    // With no listeners no event object is created.
	    if (listeners.size() <= 0) {
		return;
	    }
	    Enumeration e = listeners.elements();
	    ChangeEvent evt = new ChangeEvent(this);
	    while (e.hasMoreElements()) {
		CellEditorListener l = 
		    (CellEditorListener)e.nextElement();
		l.editingCanceled(evt);
	    }
	}

	public void
	fireStopped() {
	    if (listeners.size() <= 0) {
		return;
	    }
	    Enumeration e = listeners.elements();
	    ChangeEvent evt = new ChangeEvent(this);
	    while (e.hasMoreElements()) {
		CellEditorListener l = 
		    (CellEditorListener)e.nextElement();
		l.editingStopped(evt);
	    }
	}
    }



    /////////////////////////////////////////
    // GroupCellEditor implementation
    //////////////////////////////////////////
    public class 
    CatTableEditor
    implements GroupCellEditor {

	/**
	 * Only their heights matter here; cellModified swaps between them.
	 */
	private Icon on  = CategoryCATlet.createIconByKey("attachSpecAvailLarge");
	private Icon off = CategoryCATlet.createIconByKey("attachSpecLockLarge");
	private int height = on.getIconHeight();


	public CatTableEditor() {
	    super();
	    // The height is the taller of the two icons, or 20 when neither reports a positive height.
	    if (off.getIconHeight() > height) {
		height = off.getIconHeight();
	    }
	    if (height <= 0) {
		/*
		 * Fall back to a fixed height when the icons have none.
		 */
		height = 20;
	    }
	}

	/**
	 * Toggles between the available and locked icons.
	 */
	public Object 
	cellModified(Object oldIc) { 
	    // Only the "on" icon becomes "off"; anything else, including "off" or null, becomes "on".
	    if (on.equals(oldIc)) {
		return off;
	    } 
	    return on;
	}

	/**
	 * Returns the cell height.
	 */
	public int
	getHeight() {
	    return height;
	}
    }


    /**
     * Static nested class, so it reaches the table model through the owner pane passed in.
     */
    static class ExtendedTipRenderer
    extends CatAttachmentRenderer {
	private CatAttachment notAvail;
	private String fgColor;

	private final CatAttachTablePane2 owner;

	ExtendedTipRenderer(CatAttachTablePane2 p) {
	    owner = p;
	    notAvail = CatAttachment.createSpecNotAvail();
	    // Computed once here, so the tool tip text colour is the one set when the renderer is
	    // made; a missing colour means white.
	    fgColor = colorToHexString(UIManager.getColor("ToolTip.foreground"));
	}
	/**
	 * The tool tip shows the attachment's tool tip text
	 * above the renderer's original tool tip text.
	 */
	public Component 
	getTableCellRendererComponent(JTable table,
				      java.lang.Object value,
				      boolean isSelected,
				      boolean hasFocus,
				      int row, 
				      int column) {
    
	    Component comp = super.getTableCellRendererComponent(table,
								 value,
								 isSelected, 
								 hasFocus,
								 row,
								 column);

	    // Cells in rows without a Prod in model column 0 keep the plain rendering and tool tip.
	    Object prodObj = table.getModel().getValueAt(row, 0);
	    if (!(prodObj instanceof Prod)) {
		return comp;
	    }
	    Prod prod = (Prod)prodObj;

	    TableColumn col = table.getColumnModel().getColumn(column);
	    if (col != null) {
		Object obj = col.getHeaderValue();
		/*
		 * For a sub column, use the header of its group column.
		 */
		if (obj instanceof GroupSubColumn) {
		    // A spec sub column takes its attachment from the category heading its group.
		    GroupColumnObject gco = 
			((GroupSubColumn)obj).getGroupColumnObject();
		    if (gco != null) {
			obj = gco.getHeader();
		    }
		}
		if (obj instanceof CatEdObject) {
		    CatEdObject catObj = (CatEdObject)obj;
		    
		    CatAttachment att = 
			owner.tableModel.getCatAttachment(prod, catObj);
		    if (att != null) {
			// A detached attachment is drawn as the "spec not available" attachment instead of the
			// cell value.
			if (att.isDetach()) {
			    comp = super.getTableCellRendererComponent(table,
								       notAvail,
								       isSelected,
								       hasFocus,
								       row,
								       column);
			}

			String originalToolTip = 
			    ((JComponent)comp).getToolTipText().trim();
			StringBuffer sb = new StringBuffer();
			// Builds, for example, <html><body text="#000000"><center>attachment tip<br>renderer
			// tip</center></body></html>, centring both lines in the tool tip colour.
			sb.append("<html><body text=\"#");
			sb.append(fgColor).append("\">");
			sb.append("<center>");
			sb.append(att.getToolTipText().trim()).append("<br>");
			sb.append(originalToolTip);
			sb.append("</center>");
			sb.append("</body></html>");
			((JComponent)comp).setToolTipText(sb.toString()); 
		    }
		}
	    }
	    return comp;
	}

	private String 
	colorToHexString(Color color) {
	    if (color == null) {
		color = Color.white;
	    }
	    // Each channel is padded to two hex digits and the result is upper-cased: red 10, green
	    // 200, blue 255 gives "0AC8FF", and null gives "FFFFFF".
	    String r = Integer.toHexString(color.getRed());
	    if (r.length() == 1) r = "0"+r;
	    String g = Integer.toHexString(color.getGreen());
	    if (g.length() == 1) g = "0"+g;
	    String b = Integer.toHexString(color.getBlue());
	    if (b.length() == 1) b = "0"+b;
	    return (new StringBuffer().append(r).append(g).append(b).toString()
		    ).toUpperCase();
	}
    }
}

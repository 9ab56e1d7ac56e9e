/*
 * Presents category attachments as a Swing table with one row per product found under the shown
 * categories and, after a product column, one column per entry in specV. Each category added
 * through addCat contributes two columns holding the category itself, for the mandatory and
 * type-defined attachment kinds. These are followed by one column per child spec, or by a single
 * EmptySpec placeholder when the category has none. Cell reads and edits go through the shared
 * CategoryModel, which also holds this model as an attachment listener until cleanup. When built
 * with column models, the same columns are also grouped per category into GroupTableColumnModel
 * headers that are filled in the same order as specV.
 */
package com.lanvebex.enovia.variant.category.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.command.RulesValidationException;
import com.lanvebex.enovia.variant.base.object.EmptyEnumeration;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.object.CatAttachment;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.enovia.variant.category.object.GroupColumnObject;
import com.lanvebex.enovia.variant.category.object.GroupSubColumn;
import com.lanvebex.enovia.variant.category.object.GroupTableColumn;
import com.lanvebex.enovia.variant.category.object.Prod;
import com.lanvebex.enovia.variant.category.object.Spec;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class CatAttachTableModel  extends AbstractTableModel implements CatAttachmentListener{
    /**
     * Header value of column 0, read from the CATlet resource strings when the model is created.
     */
    public String PRODUCT_COL = CategoryCATlet.getString("prodCol");

    /**
     * The group column models exist only when the two-argument constructor is given true; while
     * they are null, every group-column step below is skipped. gtcModel groups the spec columns,
     * and gtcModel_catType groups the two attachment-type columns of each category.
     */
    private GroupTableColumnModel gtcModel;
    private GroupTableColumnModel gtcModel_catType;
    private CategoryModel catModel;
    private Trace trace = Trace.getInstance("CatAttachTableModel");

    // lists of Cats, Specs (including Cats) and prods for row, col headers
    private Vector catV;
    /**
     * Model column c (c >= 1) shows specV[c-1], so the column count is specV's size plus one. For
     * each category the vector holds the Cat twice, followed by its spec nodes or one EmptySpec.
     * prodV holds the row products in the order they were found, without repeats.
     */
    private Vector specV;
    private Vector prodV;
    /**
     * One shared value returned for every cell in an EmptySpec column.
     */
    private CatAttachment specNotAvail
        = CatAttachment.createSpecNotAvail();

    /** header cell renderer is the same for all columns */
    private TableCellRenderer catHeaderRenderer = new CatAttachTableModelClosure(this);
 
    public CatAttachTableModel(CategoryModel catModel){
        this(catModel, false);
    }
    
    public CatAttachTableModel(CategoryModel catModel, boolean bTableColumnModels){
        this.catModel = catModel;
        // From here on the CategoryModel holds a reference to this model; cleanup removes it.
        this.catModel.addCatAttachmentListener(this);
        catV = new Vector(10);
        specV = new Vector(20);
        prodV = new Vector(20);
        if (bTableColumnModels){
            gtcModel = new GroupTableColumnModel();
            gtcModel_catType = new GroupTableColumnModel();
        }
    }

    public CatAttachment setCatAttachmentByName(Prod p, CatEdObject cObj, String value){
        trace.println("CatAttachTableModel : setCatAttachmentByName()");
        return catModel.setCatAttachmentByName(p, cObj, value);
    }

    /**
    * getCatAttachment
    */
    public CatAttachment getCatAttachment(Prod p, CatEdObject cObj)
    {
        trace.println("CatAttachTableModel::getCatAttachment()");
        CatAttachment ca = catModel.getCatAttachment(p, cObj);

        return ca;
    }

    /**
     * Rebuilds rows and columns from the current categories. catV is copied first because
     * setCategories clears it before re-adding each category. With no category shown, nothing
     * happens, not even a structure event.
     */
    public void reloadCatAttachments(){
        trace.println("CatAttachTableModel : reloadCatAttachments()");
        if (catV.size() <= 0){
            trace.println("reloadCatAttachments() catV size <= 0");
            return;
        }
        Cat[] cats = new Cat[catV.size()];
        catV.copyInto(cats);
        setCategories(cats);
    }

    public int getSpecAttachmentCount(Prod p, Cat cat){
        trace.println("CatAttachTableModel : getSpecAttachmentCount()");
        return catModel.getSpecAttachmentCount(p, cat);
    }

    /**
     * Unregisters from the CategoryModel and empties the model without firing a structure change,
     * so the model gets no further attachment events after this.
     */
    public void cleanup(){
        trace.println("CatAttachTableModel : cleanup");
        catModel.removeCatAttachmentListener(this);
        clear(false);
    }

    public void clear(){
        trace.println("CatAttachTableModel : clear");
        clear(true);
    }

    /**
     * Empties rows, columns and both group column models. fireStructure chooses whether listeners
     * are told now, so callers that refill the model right away can fire once at the end.
     */
    protected void clear(boolean fireStructure){
        trace.println("CatAttachTableModel : clear( )");
        catV.removeAllElements();
        specV.removeAllElements();
        prodV.removeAllElements();

        if (gtcModel != null){
            synchronized(gtcModel){
                // Columns are removed from last to first, so a removal never shifts an index not
                // yet visited. Group columns go through removeGroupColumn and plain ones through
                // removeColumn.
                for (int i=gtcModel.getColumnCount()-1; i>=0; --i){
                    TableColumn tc = gtcModel.getColumn(i);
                    if (tc instanceof GroupTableColumn){
                        gtcModel.removeGroupColumn( (GroupTableColumn) tc);
                    } else {
                        gtcModel.removeColumn(tc);
                    }
                }
            }
        }
        
        if (gtcModel_catType != null){
            synchronized(gtcModel_catType){
                for (int i=gtcModel_catType.getColumnCount()-1; i>=0; --i){
                    TableColumn tc = gtcModel_catType.getColumn(i);
                    if (tc instanceof GroupTableColumn){
                        gtcModel_catType.removeGroupColumn( (GroupTableColumn) tc);
                    } else {
                        gtcModel_catType.removeColumn(tc);
                    }
                }
            }
        }

        if (fireStructure){
            this.fireTableStructureChanged();
        }
    }

    /**
     * Replaces the shown categories with those in c, in order; nulls and repeats are dropped by
     * addCat. One structure change is fired at the end.
     */
    public void setCategories(Cat[] c){
        trace.println("CatAttachTableModel::setCategories");
        clear(false);
        for (int i=0; i<c.length; ++i){
            addCat(c[i]);
        }
        this.fireTableStructureChanged();
    }

    /**
     * A null category leaves the model empty but still fires a structure change.
     */
    public void setCategory(Cat c){
        trace.println("CatAttachTableModel::setCategory");
        clear(false);
        if (c != null){
            addCat(c);
        }
        this.fireTableStructureChanged();
    }

    public void setColumns(TreePath[] paths) throws ENOVGeneralException{
        trace.println("CatAttachTableModel : setClms");
        clear(false);
        if (paths != null){
            for (int t=0; t<paths.length; ++t){
                // Takes the last Cat component of each path through
                // CategoryCATlet.getLastComponent, with the Cat class resolved once and kept in
                // cat_. Paths that yield null are skipped.
                Cat cat = (Cat) CategoryCATlet.getLastComponent(paths[t], (cat_ == null)?
                    (cat_=classForName("com.lanvebex.enovia.variant.category.object.Cat")):cat_);
                if (cat != null){
                    addCat(cat);
                }
            }
        }
        fireTableStructureChanged();
    }

    /**
     * Adding a category appends, in this order, its products to the rows, its two attachment-type
     * columns, and then its spec columns. A null category, or one already shown (catV.indexOf uses
     * equals), is ignored.
     */
    public void addCat(Cat cat){
        trace.println("CatAttachTableModel : addCat");
        if (cat == null) return;
        if (catV.indexOf(cat) != -1) return;

        // get prods in these cats
        addAllProducts(catModel.getProducts(cat));

        // add the attachment type columns of this cat
        addCatTypes(cat);
        // Children are loaded before the spec columns are read. If loading fails, the message is
        // sent to the user and no spec columns are added for this category.
        try{
            catModel.expandChildren(cat);
        } catch (ENOVGeneralException ex){
            String s = ex.getMessage();
            if (s == null) s = ex.toString();
            CommonSupport.sendNonAckMessage(0,s);
            return;
        }
        GroupTableColumn gtc = null;
        CatColumnObject gtcObj = null;
        if (gtcModel != null){
            gtcObj = new CatColumnObject(cat);
            gtc = new GroupTableColumn(gtcObj);
            gtc.setHeaderRenderer(catHeaderRenderer);
        }
        synchronized(specV) {
            // n is the model column of the next specV entry. For example, for a first category
            // with two specs, addCatTypes has put the Cat at columns 1 and 2, so n is 3 and the
            // specs take columns 3 and 4.
            int n = specV.size()+1;//table model col start from 1 so skip 0 for row labels col
            int sz = cat.getChildCount();
            // can't add an empty group-column so add empty-spec
            if (sz == 0){
               // A category without children gets one EmptySpec whose parent is that category, so
               // its group column still has a sub-column and its cells show specNotAvail.
               DefaultMutableTreeNode mtn = new EmptySpec(this);
                mtn.setParent(cat);
                specV.addElement(mtn);
                if (gtc != null){
                    gtc.addSubColumn(n, new CatSubColumn(mtn, gtcObj));
                }
            } else { // add Spec columns...
                for (int i=0; i<sz; ++i){
                    TreeNode mtn = cat.getChildAt(i);
                    specV.addElement(mtn);
                    if (gtc != null){
                        gtc.addSubColumn(n++, new CatSubColumn(mtn, gtcObj));
                    }
                }
            }
        }
        // The category is recorded only after its columns are in place; gtc is non-null here
        // exactly when gtcModel exists.
        catV.addElement(cat);
        if (gtcModel != null){
            gtcModel.addGroupColumn(gtc);
        }
    }
 
    /**
     * Adds the category object to specV once per label in catsType, giving two columns. The first
     * is read as the mandatory-attachment column and the second as the type-defined column (see
     * isCatMandatoryCol and isCatTypeDefinedCol). The labels only become sub-column headers in
     * gtcModel_catType.
     */
    protected void addCatTypes(Cat cat){

        String[] catsType = {CategoryCATlet.getString("attachMandatoryCat"), 
        							         CategoryCATlet.getString("typeDefineCat")};
        GroupTableColumn gtc = null;
        CatColumnObject gtcObj = null;
        if (gtcModel_catType != null){
            gtcObj = new CatColumnObject(cat);
            gtc = new GroupTableColumn(gtcObj);
            gtc.setHeaderRenderer(catHeaderRenderer);
        }
        synchronized(specV) {
            int n = specV.size()+1;//table model col start from 1 so skip 0 for row labels col
            int sz = catsType.length;

           String catAttachType = null;
           for (int i=0; i<sz; ++i){
                catAttachType = catsType[i];
		specV.addElement(cat);
		if (gtc != null)
		    gtc.addSubColumn(n++, new CatSubColumn(catAttachType, gtcObj));
            }
        }

        if (gtcModel_catType != null){
            gtcModel_catType.addGroupColumn(gtc);
        }
    }

    protected void addProd(Prod p){
        trace.println("CatAttachTableModel : addProd");
        if (prodV.indexOf(p) >= 0){
            return;
        }
        prodV.addElement(p);
    }

    /**
     * Walks the node tree depth-first, locking each node while its children are read, and adds
     * every Prod found, including o itself. addProd drops repeats by equals.
     */
    protected void addAllProducts(TreeNode o){
        trace.println("CatAttachTableModel : addAllProducts");
        synchronized (o){
            if (o instanceof Prod){
                addProd((Prod) o);
            }
            for (int i=0, n=o.getChildCount(); i<n; ++i){
                addAllProducts(o.getChildAt(i));
            }
        }
    }

    public Cat[] getCategories(){
        Cat[] cats = new Cat[catV.size()];
        catV.copyInto(cats);
        return cats;
    }

    /**
     * Column 0 gives the product label; any other column gives its specV entry, which is a Cat, a
     * spec node or an EmptySpec.
     */
    public Object getHeaderValue(int col){
        trace.println("CatAttachTableModel : getHeaderValue");
        if (col == 0){
            return PRODUCT_COL;
        }
        return specV.elementAt(col-1);
    }

    public GroupTableColumnModel getGroupTableColumnModel(){
        return gtcModel;
    }

    public GroupTableColumnModel getCatTypeGroupTableColumnModel(){
        return gtcModel_catType;
    }
 
    /** TableModel interface implementation */
    public int getRowCount(){
        trace.println("CatAttachTableModel : getRowCount");
        return prodV.size();
    }

    public int getColumnCount(){
        trace.println("CatAttachTableModel : getColumnCount");
        return specV.size()+1;
    }

    /**
     * Column 0 reports Prod and a mandatory column reports CatAttachment. Every other column, the
     * type-defined one included, reports Spec. Each Class is looked up once and kept in a static
     * field.
     */
    public Class getColumnClass(int col){
        trace.println("CatAttachTableModel : getColumnClass");
        if (col == 0){
            return (prod_ == null)?
                (prod_=classForName("com.lanvebex.enovia.variant.category.object.Prod")):prod_;
        }
            // If column is from Mandatory Cat Group:
            if (isCatMandatoryCol(col))
            {
	      return (catAttach_ == null)?
		(catAttach_=classForName("com.lanvebex.enovia.variant.category.object.CatAttachment")):catAttach_;
            }
        return (spec_ == null)?
            (spec_=classForName("com.lanvebex.enovia.variant.category.object.Spec")):spec_;
    }
 
    /**
     * Every cell except the product column accepts edits.
     */
    public boolean isCellEditable(int row, int col){
    	if (col == 0)
        return false;
      else
        return true;
    }

    /**
     * Column 0 returns the row's Prod. An EmptySpec column returns specNotAvail before the type
     * check. The type-defined column asks getCatAttachmentTypeDefined. Mandatory and spec columns
     * both go to getCatAttachment with their specV entry, which for the mandatory column is the
     * Cat.
     */
    public Object getValueAt(int row, int col){
        trace.println("CatAttachTableModel : getValueAt");
        Prod prod = (Prod) prodV.elementAt(row);
        if (col == 0){
            return prod;
        }
        CatEdObject cObj = (CatEdObject) specV.elementAt(col-1);
        if (cObj instanceof EmptySpec){
            return specNotAvail;
        }
          // If Cat Attachment Type Columns: 
         if (isCatTypeDefinedCol(col))
        	{
        		CatAttachment catType = catModel.getCatAttachmentTypeDefined(prod, (Cat)cObj);
        		return catType;
        	}		
        return catModel.getCatAttachment(prod, cObj);
    }

    /**
     * The edited value is passed on in its string form. A cell whose current attachment has type
     * DETACHCAT gets the category attached with the type named by the value; any other cell has
     * its attachment set by name. Rule validation failures are dropped silently, other failures
     * are printed and sent as a message, and no table event is fired here.
     */
    public void setValueAt(Object value, int row, int col){
      // Debug
      for (int k = 0; k < 20; k++)
        trace.println("CatAttachTableModel : setValueAt!!!!");

        // col 0 is the product col and holds no attachment
        if (col == 0){
          return;
        }

        Prod prod = (Prod) prodV.elementAt(row);
        CatEdObject cObj = (CatEdObject) specV.elementAt(col-1);
        
        try{
            String str = value==null ? null : value.toString();

            // Throws a NullPointerException if no attachment is returned; that exception is then
            // reported by the generic catch below.
            if (catModel.getCatAttachment(prod, cObj).getType().equals("DETACHCAT"))
            {
            	// not attached yet: attach the cat with the chosen type
            	CatAttachment defineCatAttach = new CatAttachment(null, null, null);
            	// A blank CatAttachment serves only to turn the name in str into the type passed
            	// to attachCat.
            	defineCatAttach.setTypeByName(str);
            	catModel.attachCat(prod, (Cat)cObj, defineCatAttach.getType(), true);
            }
            else
            {
            	catModel.setCatAttachmentByName(prod, cObj, str);
            }
        
        } catch (RulesValidationException ignore){
        
        } catch (Exception ex){
            System.out.println(ex);
            String str = ex.getMessage();
            if (str == null) str = ex.toString();
            CommonSupport.sendNonAckMessage(0,str);
        }
    }

    // returns true if col is a Cat Mandatory column
    private boolean isCatMandatoryCol(int col){
        // Mandatory column test: col and col+1 map to specV[col-1] and specV[col], and only the
        // first of a category's two identical Cat entries has the same Cat right after it. With
        // specV = [A, A, s1], col 1 sees A then A and is true, while col 2 sees A then s1 and is
        // false. The upper bound keeps specV.elementAt(col) in range.
        if (col <= 0 || col>=specV.size()-1){ // col 0 is product col
            return false;
        }
        Object f = specV.elementAt(col-1);
        if (f instanceof Cat && f == specV.elementAt(col)){
            return true;
        }
        return false;
    }
    
    // returns true if col is a Cat type-defined column
    private boolean isCatTypeDefinedCol(int col){
        // Type-defined test: the second of the two Cat entries has the same Cat right before it.
        // With specV = [A, A, s1], col 2 compares specV[1] and specV[0], both A, so it is true.
        // Col 1 is excluded by the lower bound because it has no entry before it.
        if (col <= 1 || col>=specV.size()){ // col 0 is product col
            return false;
        }
        Object f = specV.elementAt(col-1);
        if (f instanceof Cat && f == specV.elementAt(col-2)){
            return true;
        }
        return false;
    }

    // to avoid unnecessary class resolution 
    private static Class cat_, prod_, catAttach_, spec_;
    /**
     * Resolves a class by name and turns ClassNotFoundException into NoClassDefFoundError, so
     * callers need no checked handling; the callers cache the results in the static fields above.
     */
    static Class classForName(String classname){
        try {
            return Class.forName(classname);
        } catch (ClassNotFoundException cnfx){
            throw new NoClassDefFoundError(cnfx.getMessage());
        }
    }

    /**
     * An empty specification is added when a category has no specifications
     */ 
    public static class EmptySpec extends Spec {
        /**
         * Taken from the emptySpec resource string; it serves as both the name and the display
         * text.
         */
        private String emptyName;
        private final CatAttachTableModel catTrModel;
        public EmptySpec(CatAttachTableModel catTrModel){
            super();
            this.catTrModel = catTrModel;
            emptyName = CategoryCATlet.getString("emptySpec");
        }
        public String getName(){
            return emptyName;
        }
        public String toString(){
            return emptyName;
        }
        /**
         * Two EmptySpec objects are equal whenever their names match, whatever category they are
         * parented to; no other object is ever equal to one.
         */
        public boolean equals(Object o){
            if (!(o instanceof EmptySpec)){
                return false;
            }
            return toString().equals(o.toString());
        }
    }

    /** 
    * Sub column of a category group column
    */ 
    protected class CatSubColumn implements GroupSubColumn {
        private Object value;
        private GroupColumnObject gco;
        /**
         * Constructing a sub-column also registers it with its group column object, so gco lists
         * its sub-columns in creation order. value serves as both header and identifier: a spec
         * node for spec columns, a label string for type columns.
         */
        public CatSubColumn(Object value, CatColumnObject gco){
            this.value = value;
            this.gco = gco;
            gco.addSubColumn(this);
        }
        public GroupColumnObject getGroupColumnObject(){
            return gco;
        }
        public Object getHeader(){
            return value;
        }
        public Object getSubColumnIdentifer(){
            return value;
        }
        public String toString(){
            return value.toString();
        }
    }

    /** 
    * Group column object of a category
    */ 
    protected class CatColumnObject implements GroupColumnObject {
        /**
         * Group header for one category. equals delegates to the Cat's equals with the other
         * object, so this object is compared as its Cat would be. The sub-column list is created
         * on the first addSubColumn.
         */
        private Cat cat;
        private Vector subColV;
        public CatColumnObject(Cat cat){
            this.cat = cat;
        }
        public void addSubColumn(GroupSubColumn sc){
            if (subColV == null){
                subColV = new Vector();
            }
            subColV.addElement(sc);
        }
        public Enumeration getSubColumns(){
            // With no sub-columns, an empty enumeration is returned rather than null.
            return ((subColV==null)? new EmptyEnumeration() : subColV.elements());
        }
        public int getSubColumnCount(){
            return (subColV==null)? 0 : subColV.size();
        }
        public GroupSubColumn getSubColumn(int i){
            return (GroupSubColumn) subColV.elementAt(i);
        }
        public Object getHeader(){
            return cat;
        }
        public boolean equals(Object o){
            return cat.equals(o);
        }
        public Object getGroupColumnIdentifier(){
            return cat;
        }
        public String toString(){
            return cat.toString();
        }
    }
}

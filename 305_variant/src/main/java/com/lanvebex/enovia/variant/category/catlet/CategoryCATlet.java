package com.lanvebex.enovia.variant.category.catlet;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.variant.base.catlet.VarCATlet;
import com.lanvebex.enovia.variant.base.object.KeyCmdStarter;
import com.lanvebex.enovia.variant.base.util.ISetSearchResults;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.base.util.ObjectModel;
import com.lanvebex.enovia.variant.base.util.TestModeController;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.model.CategoryException;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.enovia.variant.category.object.CategoryRootNode;
import com.lanvebex.enovia.variant.category.object.CategorySearch;
import com.lanvebex.enovia.variant.category.object.CategoryTreeDropTargetListener;
import com.lanvebex.enovia.variant.category.object.Spec;
import com.lanvebex.enovia.variant.category.object.VarSpace;
import com.lanvebex.enovia.variant.category.object.VarSpaceFldrNode;
import com.lanvebex.enovia.variant.category.object.VarSpaceRootNode;
import com.lanvebex.enovia.variant.category.object.VsCfgHandler;
import com.lanvebex.enovia.variant.category.object.VsModification;
import com.lanvebex.enovia.variant.category.view.CategoryCATletView;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.dnd.DefaultTreeDragGestureListener;
import com.lanvebex.vpm.base.event.RemoteDropEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This is the main CATlet (controller of the model view template) of the Category Editor
 * Method: init
 * Creates the model and view of the GUI, and binds them together.
 */
public class CategoryCATlet extends VarCATlet implements ISetSearchResults, PropertyChangeListener, ContextualMenuListener {

	/**
	 * RB for messages
	 */
	static public String CATRB = "Category";
	private CategoryModel categoryModel;
	private KeyCmdStarter keyCmdStarter;
	private CategoryTreeDropTargetListener dndController;

	
	public static void main(String args[]) {
		
		System.out.println("CategoryCATlet.main()");
		TestModeController.enableFullTestMode();

		
		JFrame frame = new JFrame("Category Editor");
		Container contentPane = frame.getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(new CategoryCATlet());
		Dimension d = new Dimension(900, 600);
		frame.setSize(d);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		
		/* center the frame on the screen */
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the window; for example a 1920x1080 screen gives x = 510, y = 240 for the
		// 900x600 frame.
		int x = (screenSize.width - d.width) / 2;
		int y = (screenSize.height - d.height) / 2;
		frame.setLocation(x, y);
		
		frame.setVisible(true);
	}
	
	@Override
	protected Trace createTrace()	{
		return Trace.getInstance("CategoryCATlet");
	}
	
	/*
	 * Displays a message in the status bar
	 * @param tag message identifier
	 */
	public static void displayStatusBarMsg(String tag) {
		if (ApplicationController.getInstance().getActiveCATlet()!=null)		
			ApplicationController.getInstance().getActiveCATlet().displayStatusBarMessage(VariantLanguage.getString(CATRB, tag));
	}
	
	/**
	 * Clears the status bar
	 */
	public static void clearStatusBarMsg() {
		if (ApplicationController.getInstance().getActiveCATlet()!=null)		
			ApplicationController.getInstance().getActiveCATlet().displayStatusBarMessage("");
	}

	/**
	 * Initialize the CATlet and its GUI
	 */
	protected void init() {		

		
		// Assigned first because the view setup below reads the sheet-view flag from this
		// repository; getBooleanProperty would throw NullPointerException if it were still unset.
		this.CategorySettingRepository = SettingRepository.getRepository("CategoryRepository");
		
		
		// This is the managed model
		categoryModel = new CategoryModel(this);
		// The managed models array holds only the starting model; getStartingModel and the
		// framework read it from here, so the category model must exist first.
		models = new Model[] { categoryModel.getStartingModel() };
		// Must be created in init before any listener registration, otherwise
		// addPropertyChangeListener and propertyChange throw NullPointerException.
		propertyChgSpt = new PropertyChangeSupport( this );
		
		
		
		// This is the managed view
		CategoryCATletView catView = new CategoryCATletView(categoryModel);	
		
		/**
		 * Setting View to be selected from the Configuration
		 */
		catView.setSheetViewEnabled(this.getSheetViewSetting());
		// getGUI and getCategoryView return views[0], so the category view must stay at index 0.
		views = new ViewInterface[] { catView };

		// Adding graphical event listeners to the view
		keyCmdStarter = new KeyCmdStarter(this);
		catView.addContextualMenuListener(this);
		catView.addKeyListener(keyCmdStarter);
		addCommandListener(catView);	
		
		// Adding Drag and Drop event listeners to JTree
		JTree jtree  = catView.getTree();
		// The drag origin is this CATlet, which remoteDropOccurred compares with getCATletName()
		// to accept only its own drops.
		new DefaultTreeDragGestureListener(jtree).setOrigin( this );
		dndController = new CategoryTreeDropTargetListener(jtree, this);
		this.add(catView.getGUI());
	}
	
	/**
	 * @return the main model of MVC
	 */
	public StartingModel getStartingModel() { 
		return getCategoryModel().getStartingModel(); 
	} 

	/**
	 * @return the main model of MVC
	 */
	public CategoryModel getCategoryModel() { 
		return categoryModel; 
	} 

	/**
	 * @return the view of MVC
	 */
	public CategoryCATletView getCategoryView() { 
		return (CategoryCATletView) getGUI(); 
	} 
	
	/**
	 * @return the view of MVC
	 */
	@Override
	public ViewInterface getGUI() { 
		// Returns null before init has set views, so callers such as cleanup must tolerate a null
		// view.
		return (views != null && views.length > 0 ? views[0] : null); 
	} 

	/**
	 * Method cleanup.
	 * Overrides
	 */
	public void cleanup() {
		trace.println("CategoryCATlet::cleanup", 10);
		
		CategoryCATletView view = getCategoryView();
		if(view != null) {
			// Listeners are removed before view.cleanup() so the view no longer calls back into
			// this CATlet while it is torn down.
			view.removeContextualMenuListener( this );
			view.removeKeyListener(keyCmdStarter);
			keyCmdStarter = null;
			removeCommandListener(view);
			
			view.cleanup();
		}
		
		if(dndController != null) {
			dndController.cleanup();
			dndController = null;
		}
		
		// The parent cleanup runs last, after the view and drop controller have released their
		// references to this CATlet.
		super.cleanup();
	}
	
 

	/**
	 * @return Return the name of the workshop definition file
	 */
	@Override
	public String getWorkshopFilename() {			
		return ("category.workshop");
	}
	
	static private Properties customProperties = null;
	public static Properties getCustomProperties() {
		// Lazily loaded once per JVM; if loading fails the result is null, and the next call tries
		// again because the field is still null.
		if(customProperties == null) {
			customProperties = createDefaultCustomProperties();
		}
		return customProperties;
	}
	public static void setCustomProperties(Properties val) {
		customProperties = val;
	}
	protected static Properties createDefaultCustomProperties() {
		ExtendedProperties ep = null;
		try {
			// Any failure opening the file is printed and swallowed, so callers must handle a null
			// Properties.
			ep = new ExtendedProperties("CustomCategoryEditor"+".properties");
		}
		catch(Exception ex) { ex.printStackTrace(); }
		return ep;
	}
	
	/**
	 * Returns null when the properties file could not be loaded or the key is absent.
	 */
	public static String getCustomProperty(String key) {
		String retVal = null;
		Properties customProperties = getCustomProperties();
		if(customProperties != null) {
			retVal = customProperties.getProperty(key);
		}
		return retVal;
	}
	
	
	// Property names
	private static final String SHEET_VIEW = "SheetView";
	
	
	/**
	 * Gets the Category Editors Tree View Mode Settings
	 * @return boolean The display mode for the CategoryEditor Tree
	 * TRUE - Sheet View, False - Hierarchical View
	 */
	public boolean getSheetViewSetting(){
		trace.println("SheetView is currently "+this.getBooleanProperty(SHEET_VIEW));
		return this.getBooleanProperty(SHEET_VIEW);
	}
	
	
	/**
	 * Sets the Category Editors Tree View Mode Settings
	 * @param value The display mode for the CategoryEditor Tree
	 * TRUE - Sheet View, False - Hierarchical View
	 */
	public void setSheetViewSetting(boolean value){
		
		
		this.setBooleanProperty(SHEET_VIEW,value);
		trace.println("SheetView is set to "+this.getBooleanProperty(SHEET_VIEW));
				
		this.getCategoryView().setSheetViewEnabled(value);
		CategoryCATletView catView = (CategoryCATletView) views[0];
		try {
			// Notifies the selection listeners of the current selection
			System.out.println("Invoking my Code");
			// Re-fires the current selection as a "selectevent" change so selection listeners
			// refresh after the view mode switch; a veto is ignored.
			catView.fireVetoableChange("selectevent", null,catView.currentSelection);
		} catch (PropertyVetoException e) {
			// Ignored
		}
	}
	public 	SettingRepository CategorySettingRepository;
	
	/**
	 * Each write is committed and saved at once, so every call persists immediately; setting
	 * failures are only printed.
	 */
	public void setBooleanProperty(String propertyName, boolean val){
		
		
		try {
			this.CategorySettingRepository.writeBoolean(propertyName, val);
			this.CategorySettingRepository.commit(); 
			this.CategorySettingRepository.saveRepository(); 
		} catch (SettingException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * A missing property or a read failure both yield false, so absent settings default to the
	 * hierarchical view and no validation.
	 */
	public boolean getBooleanProperty(String propertyName){
		
		boolean val = false;
		if(this.CategorySettingRepository.isPresent(propertyName))
		{
			try {
				val = this.CategorySettingRepository.readBoolean(propertyName);
			} catch (SettingException e) {
				e.printStackTrace();
			}
		}
		else
		{
			trace.println("Property '"+propertyName+"' is not in the repository");
		}
		return val;
		
	}
	
	
	/**
	 * Utility method to create the icon based on Property value
	 * @param key
	 * @return Icon
	 */
	public static Icon createIconByKey(String key) {	
			Icon retVal = null;
			String propVal = getCustomProperty(key );
			if(propVal != null) {
				retVal = createIcon(propVal);
			}else { 
				// The exception is created only to print a stack trace showing the caller; it is
				// not thrown and null is returned.
				new Exception("Custom icon key not found: " + key).printStackTrace(); }	
			return retVal;
	}		
	
	
	/**
	 * Utility method to create the icon based on path
	 * @param filename
	 * @return Icon
	 */
	public static Icon createIcon(String filename) {
			Image img = ImageLoader.loadImagefromClassRoot(filename);
			Icon icon = null;
			if(img!=null) {
				icon = new ImageIcon(img);
			}
			else {
				new Exception("Icon not found: " + filename).printStackTrace(); 
				return null;
			}		
			return icon;
	}	


	/**
	 * Handles drop events on the Category Editor tree.
	 * The selected categories are attached to the product the drop targets.
	 * 
	 * @param evt The remote-drop event.
	 */
	public void remoteDropOccurred( RemoteDropEvent evt ) {
		trace.println( "CategoryCATlet::remoteDropOccurred" );
		String origin = evt.getOrigin();
		
		/** only handles drops that originate from this CATlet */
		String catletName = getCATletName();
		// The drop origin must equal this CATlet's name; drops from elsewhere are ignored. A null
		// catlet name would throw here.
		if(!catletName.equals(origin)) {
			trace.println("- not for me: "+catletName);
			trace.println("- origin: "+origin);
			return;
		}
		
		/** finds the target node of the drop */
		XNode xntarget = evt.getTargetData();
		if(xntarget == null) {
			trace.println("- ERROR! target xnode is null");
			return;
		}		
		// Only the last entry of the target's Nodes array is inspected for its type; an empty
		// Nodes array throws ArrayIndexOutOfBoundsException here, before any type check.
		String targetType = xntarget.Nodes[xntarget.Nodes.length-1].Type;
		trace.println("- target xnode type is : "+targetType);
		
		
		// Only selected nodes that are Cat instances are attached; if none are selected, attachCat
		// is still called with an empty array.
		Vector selection = getSelection(Cat.class);
		Cat cat[] = new Cat[selection.size()];
		selection.copyInto(cat);

		// Categories can only be attached to product or product-root nodes; other targets are only
		// reported on the console.
		if( ("ENOVIA_VPMProductRootClass".equals(targetType) ) || ("ENOVIA_VPMProductClass".equals(targetType) )){
			
			try {
				XNode product[] = new XNode[]{xntarget};
				
				/** one flag per product, all unset */
				boolean computed[]= new boolean[product.length];
				for(int computedIndex = 0; computedIndex < product.length; computedIndex++ ){
					computed[computedIndex] = false;
				}
				
				getCategoryModel().attachCat(cat,computed,product);
				
				/** Update Status bar message */
				displayStatusBarMessage(VariantLanguage.getString("ProductAttachSuccess.Msg"));
			} 
			
			catch (ENOVGeneralException e) {
				// Exceptions may carry no message, so toString() is used instead so the user never
				// receives a null text.
				String msg = e.getMessage();
				if( msg == null ) {
					msg = e.toString( );
				}
				CommonSupport.sendNonAckMessage( 0, msg );
				/** Update Status bar message */
				displayStatusBarMessage(VariantLanguage.getString("ProductAttachFail.Msg"));
			}
		}
		else{
			System.out.println("ERROR! Unexpected target xnode type: "+targetType);
		}
		
	}

	/**
	 * @return true if the catlet needs to be saved.
	 */
	public boolean isDirty() {
		trace.println("CategoryCATlet::isDirty()", 10);
		return getCategoryModel().isDirty();
	}


	/**
	 * Asks for confirmation, then saves and closes the catlet.
	 */	
	public void save() {
		trace.println("CategoryCATlet::save()", 10);

		/* dialog asking for OK or Cancel */
		String message = VariantLanguage.getString("VPMProductEditor", "leaveCommitMsg.DialogItem");
		String[] dlgTexts = { VariantLanguage.getString("VPMInstanceEditor", "str_OK"),
				BaseLanguage.getWidgetsString("Button_Cancel")};
		
		int iHit= 0;
				
		/* creation of the title for the popup window */
		String msgTxtPopup = VariantLanguage.getString("VPMProductEditor", "warningTitle.DialogTitle");
		
		/* creation of the image */
		Image image = ImageLoader.loadImagefromClassRoot(getCustomProperty("saveImgName"));
		
		/** creates the popup window */
		iHit = CATJOvalButtonPane.createCATJOvalButtonPanel(this,	
																			dlgTexts,
																			0,
																			3,
																			-1,
																			message,
																			msgTxtPopup, new ImageIcon(image));
		/* simply stores the data */
			
			if (iHit == 0)
			{
				System.out.println("Saving session information");
				try
				{
					getCategoryModel().save();
				}
				catch(Exception e)
				{
					CommonSupport.sendNonAckMessage( 0, e.getMessage());
					return;
				}	
				
				/* Closing the catlet again */
				CommonSupport.closeCATlet(this, false);
			}
	}


	/** 
	 * @return the saved bookmarks for this CATlet.
	 */
	public PortalURL[] getBookmark() {
		trace.println("CategoryCATlet::getBookmark", 4);
		// One bookmark URL per top-level Cat under the category root; deeper nodes are not
		// bookmarked.
		Cat cats[] = getCategories();
		PortalURL urls[] = new PortalURL[cats.length];
		for(int i = 0; i < cats.length; i++) {
			urls[i] = createURLForObject(cats[i]);
			trace.println("- url["+i+"] = "+urls[i], 4);
		}
		return urls;
	}
	
	
	
	/**
	 * 
	 * @return true if there is any bookmark to save.
	 */
	public boolean hasBookmark() {
		Cat cats[] = getCategories();
		if(cats.length == 0) {
			return false;
		}
		return true;
	}

	/** 
	 * @return all Cat's in the tree.
	 */
	private Cat[] getCategories() {
		// A missing root yields an empty array, so hasBookmark returns false and getBookmark an
		// empty array.
		DefaultMutableTreeNode catRoot = getCategoryModel().getCatRoot();
		if(catRoot == null) {
			return new Cat[0];
		}
		Vector category = new Vector(catRoot.getChildCount());
		Enumeration enum1 = catRoot.children();
		while(enum1.hasMoreElements()) {
			Object obj = enum1.nextElement();
			// Only direct children that are Cat are collected; other child node types are skipped.
			if(obj instanceof Cat) {
				category.addElement(obj);
			}
		}
		Cat cats[] = new Cat[category.size()];
		category.copyInto(cats);
		return cats;
	}

	


	/**
	 * This hook retrieves externally sent objects: products, specifications and category objects.
	 * @param urls PortalURL to PLM Objects.
	 */	
	public void handlePortalURL(PortalURL urls[]) {
		trace.println("CategoryCATlet::handlePortalURL", 4);	
		
		NlsXNode nlsxnode = null;
		XNode xnode = null;
		// A null urls array is treated as empty.
		int nb = (urls == null ? 0 : urls.length);
		trace.println("- num urls = "+nb);	
		
		for (int i = 0; i < nb; i++) {
           
			try {		
				
			
				nlsxnode = ObjectModel.getXNodeByUUID(getUUID(urls[i]));
				
				/** if we cannot find the specified xnode, we do not perform any action */
				if(nlsxnode == null) {
					// An unresolved UUID ends the whole loop with a return rather than skipping to
					// the next URL, so later URLs in the same call are never handled.
					return;
				}				
				xnode = new XNode(nlsxnode);	
				
				
				// A constructor never returns null, so this branch cannot be taken; lookup failure
				// is caught by the nlsxnode check above.
				if(xnode == null) {
					throw new CategoryException("wObjectNotFound");
				}
				
				/** Debug display */
				if (trace.getActive()) {					
					NodeUtilities.print(xnode, "CategoryCATlet::handlePortalURL()::xnode", "");
				}				
				
				/** Products */				
				if ( (xnode.Type.equals("ENOVIA_VPMProductClass"))||(xnode.Type.equals("ENOVIA_VPMProductRootClass"))) {
					insertAttachedCategoryObject(xnode);					
				}
				
				/** Specifications */
				else if (xnode.Type.equals("ENOVIA_SPECIFICATION" )){	
					trace.println("CategoryCATlet::handlePortalURL()::Specification", 4);	
					getCategoryModel().insertSpecWithCatAndSiblings(xnode);											
				}
				/**
				 * Any other category object
				 */
				else {
					// A return value of 1 from insertCategoryObject means the object was already
					// in the tree; the user is told instead of getting a duplicate.
					if(getCategoryModel().insertCategoryObject(xnode) == 1) {
						CommonSupport.sendNonAckMessage(
							0, 
							VariantLanguage.getString(
									"alreadyInTree", 
									new String[] { VariantLanguage.getString("category"), xnode.Name }));
					}
				}	
				
			}
			catch (CategoryException e) {
				 CommonSupport.sendNonAckMessage(0, e.getMessage());	
			}
			catch (Exception e) {
				e.printStackTrace();		
			} 
		}

		
	}

	

	
	
	/******************
	 * Managed model events
	 * 
	 ******************/

	public void setSearchResults(Vector vector) {
		XNode xnode = null;
		try {
			// The xnode from the last iteration is kept and used for selection below; with an
			// empty vector it stays null and that null is passed to invokeCatObjectSelection.
			for (int index = 0; index < vector.size(); index++) {
				xnode = (XNode) vector.elementAt(index);
				if(categoryModel.insertCategoryObject(xnode) == 1) {
					String alreadyInTreeMsg = VariantLanguage.getString("alreadyInTree");
					String categoryName = VariantLanguage.getString("Category", xnode.Type);
					// The resource string is expected to hold two MessageFormat placeholders: {0}
					// for the category type label and {1} for the object name.
					CommonSupport.sendNonAckMessage(0, MessageFormat.format(alreadyInTreeMsg, categoryName, xnode.Name));
				}
			}
			
			categoryModel.invokeCatObjectListReloaded();
			
			// Selecting the last inserted object only happens in the variant-space mode; otherwise
			// the reload alone refreshes the tree.
			if(VarCATlet.IS_IN_VS) {
				categoryModel.invokeCatObjectSelection(xnode);	
			}
			
		}
		catch (ENOVGeneralException e) {
			CommonSupport.sendNonAckMessage(0, e.getMessage() );

		}
	}	
	
	/**********************
	 * Tree utility methods
	 **********************/

	 /**
	  * @return all objects of the given's class type in the tree selection.
	  */
	public Vector getSelection(Class clazz) {
		// A null selection yields an empty Vector; only each path's last component is tested
		// against the class.
		TreePath paths[] = getSelectionPaths();
		int  nb =  paths == null ? 0 : paths.length;
		Vector objects = new Vector(nb);
		for(int i = 0; i < nb; i++) {
			Object lastObject = paths[i].getLastPathComponent();
			if(clazz.isInstance(lastObject)) {
				objects.addElement(lastObject);
			}
		}
		return objects;		
	}		
			
	/**
	 * Adds a TreeSelectionListener to the category view.
	 * @param l	The TreeSelectionListener to add.
	 */
	public void addTreeSelectionListener( TreeSelectionListener l ) {
		getCategoryView().addTreeSelectionListener( l );
	}

	/**
	 * Removes a TreeSelectionListener from the category view.
	 * @param l	The TreeSelectionListener to remove.
	 */
	public void removeTreeSelectionListener( TreeSelectionListener l ) {
		getCategoryView().removeTreeSelectionListener( l );
	}
	
	/**
	 * Utility method that returns all selections.
	 * simply calls the same method of the view.
	 * @return the current selection
	 */
	public TreePath[] getSelectionPaths() {
		return getCategoryView().getSelectionPaths();
	}
	
	/**
	 * Utility method that returns the lead selection.
	 * simply calls the same method of the view.
	 * @return the current selection.
	 */
	public TreePath getLeadSelectionPath() {
		return getCategoryView().getLeadSelectionPath();
	}
	

	/**
	 * @return  the last path component of the TreePath that matches the given Class.
	 */
	static public Object getLastComponent(TreePath treePath, Class clazz) {
		if(treePath == null) {
			return null;
		}
		else if(clazz == null) {
			return treePath.getLastPathComponent();
		}
		
		Object retVal = null;
		// Searches from the leaf towards the root, so the deepest matching component wins; null if
		// none match.
		for(int i = treePath.getPathCount()-1; i >= 0; i--) {
			Object obj = treePath.getPathComponent(i);
			if(clazz.isInstance(obj)) {
				retVal = obj;
				break;
			}
		}
		return retVal;
	}	
	
	/**
	* @return  the TreeNode's object that matches the class in argument.
	*/ 
	static public TreeNode getTreeNode(TreeNode treeNode, Class clazz) {
		if(treeNode == null) {
			return null;
		}
		TreeNode retVal = null;
		TreeNode tmp = treeNode;
		// Walks up through the parents, starting with the given node itself; the nearest matching
		// ancestor is returned, or null. A null class throws NullPointerException.
		while(tmp != null) {
			if(clazz.isInstance(tmp)) {
				retVal = tmp;
				break;
			}
			tmp = tmp.getParent();
		}
		return retVal;		
	}	  
	
	
	/**
	* @return  the last path user Object of the TreePath that is a CatEdObject.
	*/ 
	static public CatEdObject getCatEdObject(TreePath treePath) {
		CatEdObject catEdObject = null;
		if(treePath!=null) {
		    Object tmp = treePath.getLastPathComponent();
		    if(tmp!=null && tmp instanceof CatEdObject) {
		    	catEdObject = (CatEdObject) tmp;
		    }
		}
		return catEdObject;
	}	  

	
	/************************
	 * Validation properties 
	 ************************/
	  
	/**
	* @return the validation settings.
	* Gets whether the category tree is checked for valid pattern.
	* From properties.
	*/
	public boolean getValidationSetting() {
		// The setting key is itself read from the "Category" resource bundle, so the stored name
		// depends on that bundle entry.
		String key = getString("Property_Validation");
		return this.getBooleanProperty(key);
	}
	 
	/**
	* Sets whether the category tree is checked for valid pattern.
	* @param toggle
	*/
	public void setValidationSetting(boolean toggle) {
		String key = getString("Property_Validation");
		this.setBooleanProperty(key,toggle);
	}

	

	static public String getString(String tag) {
		return VariantLanguage.getString(CATRB,tag);
	}		
	static public String getString(String tag, String[] args) {
		return VariantLanguage.getString(CATRB, tag,args);
	}	
	static public String getString(String tag, String arg1) {
		return VariantLanguage.getString(CATRB, tag,arg1);
	}	
	static public String getString(String tag, String arg1,String arg2) {
		return VariantLanguage.getString(CATRB, tag,arg1,arg2);
	}	


	
	/*****************
	 *  User messages
	 *****************/

	/**
	 * Displays a message to the user.
	 * @param message the message to display
	 */
	public void display(String message) {
		CommonSupport.sendNonAckMessage(0,message);
	}
	
	/** 
	 * Displays an exception to the user
	 * @param e the exception to display.
	*/
	public void display(Exception e) {
		// Ensures a non-null text reaches the user: message, then toString(), then a fixed
		// "Error".
		String m = e.getMessage();
		if( m == null ) {
			m = e.toString();
	        if( m == null ) {
	        	m = "Error";
	        }
	    }
		CommonSupport.sendNonAckMessage(0, m);
	}
	
		
	private PropertyChangeSupport propertyChgSpt;

	/**
	 * @param listener	The listener to add
	 */
    public void addPropertyChangeListener( PropertyChangeListener listener ) {
    	propertyChgSpt.addPropertyChangeListener( listener );
    } // End Method: addPropertyChangeListener()


	/**
	 * @param listener	The listener to remove
	 */
    public void removePropertyChangeListener( PropertyChangeListener listener ) {
    	propertyChgSpt.removePropertyChangeListener( listener );
    } // End Method: removePropertyChangeListener()


	/**
	 * 
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String propName = evt.getPropertyName();
		// Only "InvokeCmd" changes are forwarded to this CATlet's own listeners; all others are
		// dropped. A null property name throws here.
		if( propName.equals( "InvokeCmd" ) ) {
			propertyChgSpt.firePropertyChange( evt.getPropertyName(),	evt.getOldValue(), evt.getNewValue() );
	    }
    } // End Method: propertyChange()
	
	
	/**
	 * These type codes are public, non-final statics; contextualMenuCreationAsked switches on
	 * their literal values, so they must keep the values 0 to 7.
	 */
	static public int NONE    = 0;
	static public int CAT     = 1;
	static public int SPEC    = 2;
	static public int VS      = 3;
	static public int VSROOT  = 4;
	static public int MOD     = 5;
	static public int CH      = 6;
	static public int VSFLDR  = 7;
	
	
	
	/**
	 * Searches the categories attached to the given product and inserts them in the category tree.
	 * 
	 * @param insertedData The product whose categories are inserted.
	 * @throws ENOVGeneralException In the case that there is an exception by the insert operation.
	 */
	private void insertAttachedCategoryObject(XNode insertedData) throws ENOVGeneralException {
		
		CategorySearch categorySearch = new CategorySearch();
		// The product name filter is matched case-sensitively, so only categories of exactly this
		// product are found.
		categorySearch.setProductFilter(insertedData.Name);
		categorySearch.setCategoryTypeFilter(insertedData.Type);
		categorySearch.setCaseSensitive(true);
		
		XNode categoryNodes[] = getCategoryModel().search(categorySearch.getXNode());
		// No results, or a first node of type "ERROR", means the search found nothing usable, so
		// nothing is inserted.
		if( (categoryNodes == null) || (categoryNodes.length == 0) || ("ERROR".equals(categoryNodes[0].Type)) ) {
			return;
		}
		
		for(int index = 0; index < categoryNodes.length; index++) {
			getCategoryModel().insertCategoryObject(categoryNodes[index]);
		}
		
		/** Expand tree root if possible */
		CategoryCATletView categoryCATletView = getCategoryView();
		if(categoryCATletView != null) {
			categoryCATletView.expandTreeRoot();
		}
	}
	


	/**
	 * *********************************************************************************************
	 *                             ****************************
	 *                            |        Displaying          |
	 *                            |      Contextual Menu       |
	 *                             ****************************
	 * *********************************************************************************************
	 */
	
	/** 
	 * We fill the Category Editors' Popup Menu when this event is launched
	 * @param - ContextualMenuEvent. 
	 */
	public void contextualMenuCreationAsked(ContextualMenuEvent evt) {
		// The menu is filled only when no popup was supplied yet and the contextual object is
		// present; that object is cast to JPopupMenu, so any other type throws ClassCastException.
		if( (evt.getPopupMenu() == null) && (evt.getContextualObject() != null) ) {

			JPopupMenu menu = (JPopupMenu) evt.getContextualObject( );		
			if(VarCATlet.IS_IN_VS) {
				// Case labels are the numeric values of the type constants below: 1 CAT, 2 SPEC, 3
				// VS, 4 VSROOT, 5 MOD, 6 CH, 7 VSFLDR; NONE (0) adds no entries. Renumbering those
				// constants silently changes which popup is shown.
				switch(getSelectedType()) {
				case 1: 
					fillContextualMenu(menu,"CategoryPopup");
					break;
				case 2: 
					fillContextualMenu(menu,"CategoryPopup");
					break;
				case 3: 
					fillContextualMenu(menu,"VarSpacePopup");
					break;
				case 4: 
					fillContextualMenu(menu, "VarSpacePopup");
					break;
				case 5: 
					fillContextualMenu(menu,"VsModPopup");
					break;
				case 6: 
					fillContextualMenu(menu,"VsCHPopup");
					break;
				case 7: 
					fillContextualMenu(null);
					break;
				}
			}
			else {
				fillContextualMenu(menu,"CategoryPopup");
			}
		}
	}
	
	public void contextualMenuDisplayAsked(ContextualMenuEvent evt) {
	}
	
	public void contextualMenuSelected(ContextualMenuEvent evt) {

	}
	
	/*****************
	 * To find the selected type
	 * 
	 *****************/
	
	public int getSelectedType() {
			// Only the first selected path decides the type; a multi-selection mixing kinds is
			// classified by its first entry alone.
			if(this.getSelectionPaths()!=null) {
				if(this.getSelectionPaths()[0]!=null) {
					if(this.getSelectionPaths()[0].getLastPathComponent()!=null )	{
						
						Object selObj = this.getSelectionPaths()[0].getLastPathComponent();
						
						// Order matters: the root and folder node tests come before Spec, Cat and
						// VarSpace so that a node matching more than one type gets the more
						// specific constant; CategoryRootNode deliberately maps to CAT.
						if(selObj instanceof CategoryRootNode ) {
							return CategoryCATlet.CAT;
						}
						else if(selObj instanceof VarSpaceFldrNode) {
							return CategoryCATlet.VSFLDR;
						}
						else if(selObj instanceof VarSpaceRootNode ) {
							return CategoryCATlet.VSROOT;
						}
						else if(selObj instanceof Spec ) {
							return CategoryCATlet.SPEC;
						}
						else if(selObj instanceof Cat ) {
							return CategoryCATlet.CAT;
						}
						else if(selObj instanceof VarSpace ) {
							return CategoryCATlet.VS;
						}
						else if(selObj instanceof VsModification ) {
							return CategoryCATlet.MOD;
						}
						else if(selObj instanceof VsCfgHandler ) {
							return CategoryCATlet.CH;
						}
						else {
							return CategoryCATlet.NONE;
						}
					}
				}
			}	
		return CategoryCATlet.NONE;
	}
	

}

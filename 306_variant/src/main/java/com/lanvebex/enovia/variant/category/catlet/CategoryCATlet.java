/*
 * A Swing tree editor for categories, specifications and variant-space objects, hosted in a portal
 * frame. init wires a CategoryModel to a single CategoryCATletView, along with key,
 * contextual-menu, command and drag-and-drop handlers; cleanup detaches them. Tree contents arrive
 * three ways: from portal URLs (handlePortalURL), from search results (setSearchResults) and from
 * drops onto products (remoteDropOccurred), and each goes through the model's insert or attach
 * calls. Selection helpers read TreePaths from the view. Boolean settings live in a named
 * SettingRepository, and icon paths come from a static properties file that is loaded on first
 * use.
 */
package com.lanvebex.enovia.variant.category.catlet;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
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
import com.lanvebex.vpm.base.event.RemoteDropEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 *  Class CategoryCATlet
 *  <p/>
 *  categoryCATlet is the main entry extending VarCATlet
 *
 */
public class CategoryCATlet extends com.lanvebex.enovia.variant.base.catlet.VarCATlet implements ISetSearchResults, java.beans.PropertyChangeListener, com.lanvebex.catweb.base.event.ContextualMenuListener {


    /**
     * CATRB - the resource bundle
     */
    public static String CATRB = "Category";


    /**
     * Shared by every instance. It is loaded lazily by getCustomProperties and stays null if
     * loading failed, so the next read tries again.
     */
    private static Properties customProperties = null;


    // *-*-*-*-*-*- Model Components *-*-*-*-*-*-

    /**
     * the CategoryModel object used by this CATlet
     */
    private CategoryModel categoryModel;

    // *-*-*-*-*-*- Event Handlers *-*-*-*-*-*-

    /**
     * keyCmdStarter - command manager for keyboard packets. Key packets are sent directly from category view.
     */
    private KeyCmdStarter keyCmdStarter;

    /**
     * drop target
     */
    private CategoryTreeDropTargetListener dndController;

    // *-*-*-*-*-*- settings *-*-*-*-*-*-

    /**
     * category setting repository.
     */
    public SettingRepository CategorySettingRepository;

    // *-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-

    /**
     * propertyChgSpt - This object notify PropertyChangeEvents to all listeners.
     */
    private java.beans.PropertyChangeSupport propertyChgSpt;

    /*
    *	Enum for what is selected
    */
    static public int NONE = 0;
    /**
     * getSelectedType returns these ids, but the switch in contextualMenuCreationAsked matches
     * them as the literals 1 to 7, so changing a value here means changing that switch as well.
     */
    static public int CAT = 1;
    static public int SPEC = 2;
    static public int VS = 3;
    static public int VSROOT = 4;
    static public int MOD = 5;
    static public int CH = 6;
    static public int VSFLDR = 7;


    /**
     * Stand-alone main method. <br>
     * Usage: java CategoryCATlet <br>
     * <br>
     * This method does following in order: <br>
     * - enable the full test mode <br>
     * - display Category editor on a frame window
     *
     * @param args the arguments
     */
    public static void main(String[] args) {
        // Running standalone turns on full test mode before the CATlet is built, so the editor can
        // start without a live portal session.
        System.out.println("CategoryCATlet.main()");

        // Put the app in test mode.
        TestModeController.enableFullTestMode();

        // Create a frame and add the Category editor to it.
        javax.swing.JFrame jf = new javax.swing.JFrame("Category Editor");
        java.awt.Container content = jf.getContentPane();
        content.setLayout(new java.awt.BorderLayout());
        // Constructing the CATlet is expected to run init through the base class, which adds the
        // view's GUI to this component before it goes into the frame.
        CategoryCATlet catlet = new CategoryCATlet();
        content.add(catlet);

        // Size the frame.
        java.awt.Dimension preferredSize = new java.awt.Dimension(900, 600);
        jf.setSize(preferredSize);

        // Handle the window closing events.
        WindowAdapter adapter = new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Closing the window ends the whole JVM, since this frame is the only UI in
                // standalone mode.
                System.exit(0);
            }
        };
        jf.addWindowListener(adapter);

        // Show the frame.
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the 900x600 frame. On a 1920x1080 screen, xpos = (1920-900)/2 = 510 and ypos =
        // (1080-600)/2 = 240.
        int xpos = (screenSize.width - preferredSize.width) / 2;
        int ypos = (screenSize.height - preferredSize.height) / 2;
        jf.setLocation(xpos, ypos);
        jf.setVisible(true);
        return;
    }

    /**
     * createTrace - This method creates a Trace object used for debugging.
     */
    protected Trace createTrace() {
        return Trace.getInstance("CategoryCATlet");
    }

    /**
     * displayStatusBarMsg
     */
    static public void displayStatusBarMsg(String key) {
        // The message goes to whichever CATlet the application controller reports as active, which
        // may not be this one; with no active CATlet the call does nothing. The key is resolved in
        // the Category bundle.
        if (com.lanvebex.catweb.portalDesktop.catlet.ApplicationController.getInstance().getActiveCATlet() != null) {
            com.lanvebex.catweb.portalDesktop.catlet.ApplicationController.getInstance().getActiveCATlet().displayStatusBarMessage(com.lanvebex.enovia.variant.base.util.VariantLanguage.getString(CATRB, key));
        }
    }

    /**
     * clearStatusBarMsg
     */
    static public void clearStatusBarMsg() {
        if (com.lanvebex.catweb.portalDesktop.catlet.ApplicationController.getInstance().getActiveCATlet() != null) {
            // Clears the bar by writing an empty string to the active CATlet, and does nothing
            // when none is active.
            com.lanvebex.catweb.portalDesktop.catlet.ApplicationController.getInstance().getActiveCATlet().displayStatusBarMessage("");
        }
    }

    /**
     * init - This method initialize all component of the model and the view.
     */
    protected void init() {

        // The repository must exist before anything else here, because getSheetViewSetting below
        // reads from it while the view is being set up.
        CategorySettingRepository = com.lanvebex.catweb.base.settings.SettingRepository.getRepository("CategoryRepository");

        // Model Initialization
        this.categoryModel = new CategoryModel(this);
        // The model is built before the view because the view is constructed from it. The base
        // class's models array holds only the starting model taken from this category model.
        this.models = new com.lanvebex.catweb.base.catlet.model.Model[]{categoryModel.getStartingModel()};

        // Created here, so addPropertyChangeListener and removePropertyChangeListener must not be
        // called before init.
        propertyChgSpt = new java.beans.PropertyChangeSupport(this);

        // View Initialization
        CategoryCATletView categoryView = new CategoryCATletView(this.categoryModel);
        // The sheet view flag is read from the setting repository; a missing key yields false.
        categoryView.setSheetViewEnabled(getSheetViewSetting());

        // views holds exactly one entry, and getGUI and getCategoryView depend on it being at
        // index 0.
        this.views = new com.lanvebex.catweb.base.catlet.view.ViewInterface[]{categoryView};

        // Controller Initialization
        this.keyCmdStarter = new KeyCmdStarter(this);

        // PortalContextualMenuHandler part
        categoryView.addContextualMenuListener(this);

        // Key Listener
        categoryView.addKeyListener(keyCmdStarter);

        // Registers the view with the CATlet's command listeners; cleanup removes it again.
        addCommandListener(categoryView);

        JTree tree = categoryView.getTree();
        // The drag gesture listener is attached directly to the JTree and is not kept in a field,
        // while the drop target listener is stored so cleanup can release it.
        new com.lanvebex.vpm.base.dnd.DefaultTreeDragGestureListener(tree).setOrigin(this);
        this.dndController = new CategoryTreeDropTargetListener(tree, this);

        // Adds the view's Swing component to this CATlet container, so the editor becomes visible
        // only after this step.
        this.add(categoryView.getGUI());

    }

    /**
     * getStartingModel - This method return Starting model.
     */
    public com.lanvebex.vpm.product.catlet.model.StartingModel getStartingModel() {
        // Goes through the model each time rather than using a cached copy, so it returns whatever
        // the model currently holds.
        return getCategoryModel().getStartingModel();
    }

    /**
     * getCategoryModel - This method return category model.
     */
    public CategoryModel getCategoryModel() {
        return categoryModel;
    }

    /**
     * getCategoryView - This method return category view.
     */
    public CategoryCATletView getCategoryView() {
        // The cast works only because init put a CategoryCATletView at index 0. Before init,
        // getGUI returns null and so does this method.
        return (CategoryCATletView) getGUI();
    }

    /**
     * getGUI - This method return Main GUI
     */
    public com.lanvebex.catweb.base.catlet.view.ViewInterface getGUI() {
        // Returns null when views is unset or empty, for example before init has run.
        com.lanvebex.catweb.base.catlet.view.ViewInterface gui = null;
        if ((views != null) && (views.length > 0)) {
            gui = views[0];
        }
        return gui;
    }

    /**
     * cleanup - This method clean all the listeners between model,view and controller.
     */
    public void cleanup() {
        // Teardown goes in reverse of init: listeners come off the view before the view cleans
        // itself up, and the base class is cleaned up last.
        trace.println("CategoryCATlet::cleanup", 10);

        CategoryCATletView categoryView = getCategoryView();
        if (categoryView != null) {
            categoryView.removeContextualMenuListener(this);
            categoryView.removeKeyListener(keyCmdStarter);
            // keyCmdStarter is nulled only when a view existed; without a view it is left as is.
            keyCmdStarter = null;

            removeCommandListener(categoryView);
            categoryView.cleanup();
        }
        if (this.dndController != null) {
            ((com.lanvebex.enovia.variant.base.dnd.AbstractTreeDropTargetListener) this.dndController).cleanup();
            // Clearing the field keeps a second cleanup call from releasing the listener twice.
            this.dndController = null;
        }
        super.cleanup();
    }

    /**
     * getWorkshopFilename - This method gives the workshop filename that define all commands for this CATlet
     */
    public String getWorkshopFilename() {
        // Names the resource the framework reads this CATlet's command definitions from.
        return "category.workshop";
    }

    // *-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-


    /**
     * Gets the custom properties for this CATlet
     *
     * @return Value of property customProperties.
     */
    public static Properties getCustomProperties() {
        // Loaded on first access. A failed load leaves the field null, so later calls try again
        // until a load succeeds.
        if (customProperties == null) {
            customProperties = createDefaultCustomProperties();
        }
        return customProperties;
    }

    /**
     * Sets the custom properties for this CATlet.
     *
     * @param newCustomProperties New value of property customProperties.
     */
    public static void setCustomProperties(Properties newCustomProperties) {
        // Replaces the shared properties for every instance. Passing null makes the next
        // getCustomProperties call reload the default file.
        customProperties = newCustomProperties;
    }

    /**
     * Loads CustomCategoryEditor.properties. If loading fails, the stack trace is printed and null
     * is returned, so callers must handle a null result.
     */
    protected static Properties createDefaultCustomProperties() {
        ExtendedProperties customProperties = null;
        try {
            customProperties = new ExtendedProperties("CustomCategoryEditor.properties");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return customProperties;
    }

    /**
     * Returns null both when the key is absent and when the properties file could not be loaded.
     */
    public static String getCustomProperty(String key) {
        String propValue = null;
        Properties props = CategoryCATlet.getCustomProperties();
        if (props != null) {
            propValue = props.getProperty(key);
        }

        return propValue;
    }

    // *-*-*-*-*-*- Methods to manage settings *-*-*-*-*-*-

    public boolean getSheetViewSetting() {
        // Reads the repository twice, once for the trace and once for the return value.
        trace.println("SheetView is currently "+getBooleanProperty("SheetView"));
        return getBooleanProperty("SheetView");
    }

    /**
     * Persists the flag first, then applies it to the live view, so the saved setting and the
     * on-screen mode stay the same.
     */
    public void setSheetViewSetting(boolean b) {
        setBooleanProperty("SheetView", b);
        trace.println("SheetView is set to "+getBooleanProperty("SheetView"));
        getCategoryView().setSheetViewEnabled(b);
    }

    /**
     * The value is written, committed and then saved, in that order. If any step fails, the stack
     * trace is printed and the value may be left unsaved, and the caller is not told.
     */
    public void setBooleanProperty(String key, boolean value) {
        /* Write into arch. */
        try {
            CategorySettingRepository.writeBoolean(key, value);
            CategorySettingRepository.commit();
            CategorySettingRepository.saveRepository();
        } catch (SettingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false both when the key is missing and when reading it fails, so false is also the
     * default for unset settings.
     */
    public boolean getBooleanProperty(String key) {
        boolean returnValue = false;
        if (CategorySettingRepository.isPresent(key)) {
            try {
                returnValue = CategorySettingRepository.readBoolean(key);
            } catch (SettingException e) {
                e.printStackTrace();
            }
        } else {
            trace.println("Property '" + key + "' is not in the repository");
        }
        return returnValue;
    }

    ////////

    /**
     * Create an icon for the given key.
     *
     * @return the Icon object
     */
    public static Icon createIconByKey(String key) {
        // The key is looked up among the custom properties. A missing key prints a stack trace and
        // returns null instead of throwing.
        Icon resultIcon = null;
        String path = CategoryCATlet.getCustomProperty(key);
        if (path != null) {
            resultIcon = createIcon(path);
        } else {
            new Exception("Custom icon key not found: " + key).printStackTrace();
        }
        return resultIcon;
    }

    /**
     * Create an icon for the given key.
     *
     * @return the Icon object
     */
    public static Icon createIcon(String path) {
        // The path is resolved from the class root. When no image is found, a stack trace is
        // printed and null is returned, so callers may get a null icon.
        Image image = com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot(path);

        if (image == null) {
            Exception exception = new Exception("Icon not found: " + path);
            exception.printStackTrace();
            return null;
        }
        return new ImageIcon(image);
    }

    // *-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-

    /**
     * Attach the selected categories to the product on which they were dropped.
     */
    public void remoteDropOccurred(RemoteDropEvent event) {
        // Drops from other CATlets are ignored: only events whose origin equals this CATlet's name
        // are handled.
        trace.println("CategoryCATlet::remoteDropOccurred");
        String origin = event.getOrigin();
        String catletName = getCATletName();
        if (!catletName.equals(origin)) {
            trace.println("- not for me: " + catletName);
            trace.println("- origin: " + origin);
            return;
        }

        XNode target = event.getTargetData();
        if (target == null) {
            trace.println("- ERROR! target xnode is null");
            return;
        }
        // The type is taken from the last entry of the target's Nodes array, which is the node
        // that was actually dropped on. An empty array would make this index -1.
        String targetType = target.Nodes[target.Nodes.length - 1].Type;
        trace.println("- target xnode type is : " + targetType);

        // The categories to attach are the currently selected Cat nodes. Other selected node types
        // are filtered out.
        Vector selection = getSelection(Cat.class);
        Cat[] cats = new Cat[selection.size()];
        selection.copyInto(cats);

        // Only product roots and products can receive categories. Any other target type is
        // reported on stdout, and nothing is attached.
        if (!"ENOVIA_VPMProductRootClass".equals(targetType) && !"ENOVIA_VPMProductClass".equals(targetType)) {
            System.out.println("ERROR! Unexpected target xnode type: " + targetType);
        } else {
            try {
                XNode[] products = {target};
                // One flag per product, all false. With a single target, products and flags both
                // have length 1.
                boolean[] flags = new boolean[products.length];
                for (int i = 0; i < products.length; i++) {
                    flags[i] = false;
                }
                getCategoryModel().attachCat(cats, flags, products);
                displayStatusBarMessage(VariantLanguage.getString("ProductAttachSuccess.Msg"));
            } catch (ENOVGeneralException e) {
                // Some exceptions carry no message, so toString is used in that case so that the
                // user still sees some text.
                String message = e.getMessage();
                if (message == null) {
                    message = e.toString();
                }
                CommonSupport.sendNonAckMessage(0, message);
                displayStatusBarMessage(VariantLanguage.getString("ProductAttachFail.Msg"));
            }
        }
    }

    /**
     * isDirty - tells whether the category model has unsaved changes.
     */
    public boolean isDirty() {
        trace.println("CategoryCATlet::isDirty()", 10);
        return getCategoryModel().isDirty();
    }

    /**
     * save - asks for confirmation, saves the model and closes the CATlet.
     */
    public void save() {
        trace.println("CategoryCATlet::save()", 10);
        // The dialog text, title and OK label come from other editors' bundles, while the Cancel
        // label comes from the shared widget strings.
        String message = VariantLanguage.getString("VPMProductEditor", "leaveCommitMsg.DialogItem");
        String[] options = {VariantLanguage.getString("VPMInstanceEditor", "str_OK"),
                BaseLanguage.getWidgetsString("Button_Cancel")};
        // If the save image cannot be loaded, the dialog is shown without an icon. A return value
        // of 0 from the dialog is the first option, OK.
        Image image = ImageLoader.loadImagefromClassRoot(getCustomProperty("saveImgName"));
        ImageIcon icon = (image != null) ? new ImageIcon(image) : null;
        if (CATJOvalButtonPane.createCATJOvalButtonPanel(this, options, 0, 3, -1, message,
                VariantLanguage.getString("VPMProductEditor", "warningTitle.DialogTitle"), icon) == 0) {
            // Only option index 0, OK, leads to saving. Cancel or closing the dialog returns a
            // different value and leaves everything unchanged.
            System.out.println("Saving session information");
            try {
                // A save error is reported, and the CATlet stays open.
                getCategoryModel().save();
            } catch (Exception e) {
                CommonSupport.sendNonAckMessage(0, e.getMessage());
                return;
            }
            // Reached only after a successful save. The CATlet closes with false passed as the
            // second argument.
            CommonSupport.closeCATlet(this, false);
        }
    }

    /**
     * getBookmark - builds one URL per top level category.
     */
    public PortalURL[] getBookmark() {
        // The URLs line up one-to-one with getCategories, so an empty category root gives an empty
        // array, not null.
        trace.println("CategoryCATlet::getBookmark", 4);
        Cat[] categories = getCategories();
        PortalURL[] urls = new PortalURL[categories.length];
        for (int i = 0; i < categories.length; i++) {
            urls[i] = createURLForObject(categories[i]);
            trace.println("- url[" + i + "] = " + urls[i], 4);
        }
        return urls;
    }

    public boolean hasBookmark() {
        // Uses the same walk as getBookmark, so a bookmark is offered exactly when at least one
        // top-level Cat exists.
        if (getCategories().length == 0) {
            return false;
        }
        return true;
    }

    /**
     * Returns the categories directly under the category root.
     */
    private Cat[] getCategories() {
        // Without a category root there is nothing to bookmark, so an empty array is returned.
        DefaultMutableTreeNode catRoot = getCategoryModel().getCatRoot();
        if (catRoot == null) {
            return new Cat[0];
        }
        // Only direct children are looked at; nested categories and non-Cat children are left out.
        Vector categories = new Vector(catRoot.getChildCount());
        Enumeration children = catRoot.children();
        while (children.hasMoreElements()) {
            Object child = children.nextElement();
            if (child instanceof Cat) {
                categories.addElement(child);
            }
        }
        Cat[] cats = new Cat[categories.size()];
        categories.copyInto(cats);
        return cats;
    }

    /**
     * handlePortalURL - inserts in the tree the objects referenced by the given URLs.
     */
    public void handlePortalURL(PortalURL[] urls) {
        trace.println("CategoryCATlet::handlePortalURL", 4);
        // A null array is treated as empty, so the loop runs zero times.
        int count = (urls != null) ? urls.length : 0;
        trace.println("- num urls = " + count);
        for (int i = 0; i < count; i++) {
            try {
                // A URL whose UUID cannot be resolved is skipped, and later URLs in the same
                // array are still processed.
                NlsXNode nlsNode = ObjectModel.getXNodeByUUID(getUUID(urls[i]));
                if (nlsNode == null) {
                    continue;
                }
                // Wraps the resolved NLS node in an XNode, and the type checks below use the
                // wrapped object.
                XNode object = new XNode(nlsNode);
                if (object == null) {
                    throw new CategoryException("wObjectNotFound");
                }
                if (trace.getActive()) {
                    NodeUtilities.print(object, "CategoryCATlet::handlePortalURL()::xnode", "");
                }
                // Products do not go into the tree themselves; their attached categories are
                // searched for and inserted instead. Specifications are inserted together with
                // their category and siblings, and anything else is inserted as a category object.
                if (!object.Type.equals("ENOVIA_VPMProductClass") && !object.Type.equals("ENOVIA_VPMProductRootClass")) {
                    if (object.Type.equals("ENOVIA_SPECIFICATION")) {
                        trace.println("CategoryCATlet::handlePortalURL()::Specification", 4);
                        getCategoryModel().insertSpecWithCatAndSiblings(object);
                    } else if (getCategoryModel().insertCategoryObject(object) == 1) {
                        CommonSupport.sendNonAckMessage(0,
                                VariantLanguage.getString("alreadyInTree",
                                        new String[]{VariantLanguage.getString("category"), object.Name}));
                    }
                } else {
                    insertAttachedCategoryObject(object);
                }
            } catch (CategoryException e) {
                // Category errors are shown to the user and other errors only print a stack trace.
                // In both cases the loop goes on to the next URL.
                CommonSupport.sendNonAckMessage(0, e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // *-*-*-*-*-*- Implementing ISetSearchResults interface *-*-*-*-*-*-

    /**
     * Insert in the tree all objects created in the "Search Dialog".
     *
     * @param itemList The search results.
     * @see com.lanvebex.enovia.variant.base.util.ISetSearchResults#setSearchResults(java.util.Vector)
     */
    public void setSearchResults(java.util.Vector itemList) {

        // Declared outside the loop so that, after the loop, it holds the last item, which is the
        // one selected when in variant space.
        com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode object = null;

        try {

            // A failure partway through stops the rest of the list, because the catch is outside
            // the loop. Items already inserted stay in the tree.
            for (int i = 0; i < itemList.size(); i++) {
                object = (XNode) itemList.elementAt(i);
                // As in handlePortalURL, a return value of 1 means a duplicate. The message is
                // formatted from the localized type label and the object's name.
                if (categoryModel.insertCategoryObject(object) == 1) {
                    String sMessage = com.lanvebex.enovia.variant.base.util.VariantLanguage.getString("alreadyInTree");
                    String sCategoryName = com.lanvebex.enovia.variant.base.util.VariantLanguage.getString("Category", object.Type);
                    String sFinalMessage = java.text.MessageFormat.format(sMessage, new Object[]{sCategoryName, object.Name});
                    com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(0, sFinalMessage);
                }
            }

            // Listeners are told about the reload once, after all inserts, not once per item.
            categoryModel.invokeCatObjectListReloaded();

            if (com.lanvebex.enovia.variant.base.catlet.VarCATlet.IS_IN_VS) {
                // In variant space the last item in the list is selected afterwards.
                categoryModel.invokeCatObjectSelection(object);
            }

        } catch (com.lanvebex.vpm.util.exceptions.ENOVGeneralException e) {
            com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(0, e.getMessage());

        }

    }


    /**
     * Get a vector of selected object of the given class.
     */
    public java.util.Vector getSelection(Class sclass) {
        // The result keeps the order of the view's selection paths and holds only those whose last
        // component is an instance of sclass. With no selection it is an empty Vector.
        TreePath[] selectionPaths = getSelectionPaths();
        int count = (selectionPaths != null) ? selectionPaths.length : 0;
        java.util.Vector selection = new java.util.Vector(count);
        for (int i = 0; i < count; i++) {
            java.lang.Object selectedObject = selectionPaths[i].getLastPathComponent();
            if (sclass.isInstance(selectedObject)) {
                selection.addElement(selectedObject);
            }
        }
        return selection;
    }

    // *-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-

    /**
     * addTreeSelectionListener
     * <p/>
     *
     * @return void
     */
    public void addTreeSelectionListener(javax.swing.event.TreeSelectionListener listener) {
        // Passes the listener through to the view, so it must not be called before init has
        // created the view.
        getCategoryView().addTreeSelectionListener(listener);
    }

    /**
     * removeTreeSelectionListener
     * <p/>
     *
     * @return void
     */
    public void removeTreeSelectionListener(javax.swing.event.TreeSelectionListener listener) {
        getCategoryView().removeTreeSelectionListener(listener);
    }

    /**
     * getSelectionPaths
     * <p/>
     *
     * @return javax.swing.tree.TreePath[]
     */
    public javax.swing.tree.TreePath[] getSelectionPaths() {
        // Reads the view's current selection. The result can be null when nothing is selected,
        // which callers here check for.
        return getCategoryView().getSelectionPaths();
    }

    /**
     * getLeadSelectionPath
     * <p/>
     *
     * @return javax.swing.tree.TreePath
     */
    public javax.swing.tree.TreePath getLeadSelectionPath() {

        // Returns the lead path from the view's tree selection.
        return getCategoryView().getLeadSelectionPath();
    }

    /**
     * getLastComponent
     * <p/>
     *
     * @return java.lang.Object
     */
    public static Object getLastComponent(TreePath path, Class typeClass) {
        // A null path gives null, and a null class returns the last component without any type
        // check.
        if (path == null) {
            return null;
        }

        if (typeClass == null) {
            return path.getLastPathComponent();
        }

        Object comp = null;

        // Walks from the deepest component toward the root and returns the nearest match. For
        // example, with path [root, Cat, Spec] and class Cat, index 2 (Spec) fails and index 1
        // returns the Cat.
        int i = path.getPathCount() - 1;
        for (; i >= 0; i--) {
            comp = path.getPathComponent(i);
            if (typeClass.isInstance(comp)) {
                return comp;
            }
        }

        // Reached when no component on the path is an instance of the class.
        return null;
    }


    /**
     * getTreeNode
     * <p/>
     *
     * @return javax.swing.tree.TreeNode
     */
    public static TreeNode getTreeNode(TreeNode startingNode, Class typeClass) {
        // Null means there is no node to start the walk from.
        if (startingNode == null) {
            return null;
        }

        // The starting node is tested first, then each parent in turn up to the root, so the
        // closest enclosing node of the given class is returned.
        TreeNode node = startingNode;
        while (node != null) {
            if (typeClass.isInstance(node)) {
                return node;
            }
            node = node.getParent();
        }

        return null;
    }


    /**
     * getCatEdObject
     * <p/>
     *
     * @return CatEdObject
     */
    public static CatEdObject getCatEdObject(TreePath path) {
        // Only the last path component is examined; ancestors are not searched.
        CatEdObject catEdObject = null;
        if (path != null) {
            Object lastComp = path.getLastPathComponent();
            // instanceof is already false for null, so the extra null test does not change the
            // result.
            if ((lastComp != null) && (lastComp instanceof CatEdObject)) {
                catEdObject = (CatEdObject) lastComp;
            }
        }

        return catEdObject;
    }


    public boolean getValidationSetting() {
        // The repository key is not fixed: it is whatever the Category bundle returns for
        // "Property_Validation", so getter and setter must resolve it the same way.
        return getBooleanProperty(CategoryCATlet.getString("Property_Validation"));
    }

    public void setValidationSetting(boolean b) {
        // Uses the same bundle lookup as the getter, so both read and write the same repository
        // entry.
        setBooleanProperty(CategoryCATlet.getString("Property_Validation"), b);
    }


    // *-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-

    /**
     * getString
     * <p/>
     *
     * @return java.lang.String
     */
    public static String getString(String key) {
        // All the getString overloads resolve keys in the Category bundle and differ only in the
        // message arguments they pass along.
        return com.lanvebex.enovia.variant.base.util.VariantLanguage.getString(CATRB, key);
    }

    /**
     * getString
     * <p/>
     *
     * @return java.lang.String
     */
    public static String getString(String key, String messageData[]) {
        return com.lanvebex.enovia.variant.base.util.VariantLanguage.getString(CATRB, key, messageData);
    }

    /**
     * getString
     * <p/>
     *
     * @return java.lang.String
     */
    public static String getString(String key, String messageData) {
        return com.lanvebex.enovia.variant.base.util.VariantLanguage.getString(CATRB, key, messageData);
    }

    /**
     * getString
     * <p/>
     *
     * @return java.lang.String
     */
    public static String getString(String key, String messageData1, String messageData2) {
        return com.lanvebex.enovia.variant.base.util.VariantLanguage.getString(CATRB, key, messageData1, messageData2);
    }

    /**
     * display
     * <p/>
     *
     * @return void
     */
    public void display(String message) {
        // Shown as a non-acknowledged message with code 0, the same call used for errors
        // everywhere in this class.
        com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(0, message);
    }

    /**
     * display
     * <p/>
     *
     * @return void
     */
    public void display(java.lang.Exception e) {
        // Falls back from the message to toString and then to "Error", so the user never gets an
        // empty or null message.
        String errorMsg = e.getMessage();
        if (errorMsg == null) {
            errorMsg = e.toString();
            if (errorMsg == null) {
                errorMsg = "Error";
            }
        }

        com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(0, errorMsg);
    }


    // *-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-

    /**
     * Add a PropertyChangeListener.
     * The listener is registered for all properties.
     * <p/>
     *
     * @param listener The PropertyChangeListener to be add
     */
    public void addPropertyChangeListener(
            java.beans.PropertyChangeListener listener) {
        // Listeners added here receive only the "InvokeCmd" events that propertyChange passes on.
        propertyChgSpt.addPropertyChangeListener(listener);
    }

    /**
     * Remove a PropertyChangeListener for all properties.
     * <p/>
     *
     * @param listener The PropertyChangeListener to be removed
     */
    public void removePropertyChangeListener(
            java.beans.PropertyChangeListener listener) {
        propertyChgSpt.removePropertyChangeListener(listener);
    }


    /**
     * propertyChange
     */
    public void propertyChange(PropertyChangeEvent pe) {
        // Only "InvokeCmd" events are re-fired to this CATlet's own listeners, with the same name
        // and old and new values; all other properties are dropped. As usual for
        // PropertyChangeSupport, nothing is fired when the old and new values are equal and not
        // null.
        if (pe.getPropertyName().equals("InvokeCmd")) {
            propertyChgSpt.firePropertyChange(pe.getPropertyName(), pe.getOldValue(), pe.getNewValue());
        }
    }

// *-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-
// private methods

    /**
     * Search the category objects attached to the given product and insert them in the tree.
     */
    private void insertAttachedCategoryObject(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode object) throws com.lanvebex.vpm.util.exceptions.ENOVGeneralException {

        //Create the search
        CategorySearch searchObject = new CategorySearch();

        // Searches for categories linked to this product's name and type, with case-sensitive
        // matching so that similarly named products are not mixed up.
        searchObject.setProductFilter(object.Name);
        searchObject.setCategoryTypeFilter(object.Type);
        searchObject.setCaseSensitive(true);

        // Do the search
        XNode[] resultTable = getCategoryModel().search(searchObject.getXNode());

        // A null or empty result, or a first entry typed "ERROR", means there is nothing to
        // insert, and the method returns quietly.
        if ((resultTable == null) || (resultTable.length == 0) ||
                ((resultTable[0].Type != null) && (resultTable[0].Type.equals("ERROR")))) {
            return;
        }

        // Insert in tree
        for (int i = 0; i < resultTable.length; i++)
            getCategoryModel().insertCategoryObject(resultTable[i]);
    }


    //////////////////////////////////////////////////
    //
    // Implement ContextualMenuListener Interface
    //
    //////////////////////////////////////////////////

     public void contextualMenuCreationAsked(ContextualMenuEvent e)
    {
        // Acts only when the event does not yet carry a menu and does carry an object to fill;
        // that object is cast to JPopupMenu.
        if (e.getPopupMenu() == null && e.getContextualObject() != null) {
            javax.swing.JPopupMenu menu = (javax.swing.JPopupMenu) e.getContextualObject();

            // Outside variant space every selection gets the category popup. Inside it, the popup
            // depends on the selected node type, and NONE or unknown types get no entries.
            if (VarCATlet.IS_IN_VS) {
                // we are in variant space, choose the context to display in function of selected object

                switch (getSelectedType())
                {
                    // Specification and Category open cat popup
                    case 1: // CAT
                        fillContextualMenu((JPopupMenu)menu, (String)"CategoryPopup");
                        break;
                    case 2: // SPEC
                        fillContextualMenu((JPopupMenu)menu, (String)"CategoryPopup");
                        break;
                    // VarSpace and VarSpace root node open vs popup
                    case 3: // VS
                        fillContextualMenu((JPopupMenu)menu, (String)"VarSpacePopup");
                        break;
                    case 4: // VSROOT
                        fillContextualMenu((JPopupMenu)menu, (String)"VarSpacePopup");
                        break;
                    case 5: // MOD
                        fillContextualMenu((JPopupMenu)menu, (String)"VsModPopup");
                        break;
                    case 6: // CH
                        fillContextualMenu((JPopupMenu)menu, (String)"VsCHPopup");
                        break;
                    case 7: // VSFLDR
                        fillContextualMenu(null) ;
                        break;
                    default :
                        break;
                }
            }
            else {
                // not in variant space, choose the default context
                fillContextualMenu((JPopupMenu)menu, (String)"CategoryPopup");
            }
        }
    }

    /**
     * Nothing needs to happen when the menu is displayed, because it was already filled at
     * creation.
     */
    public void contextualMenuDisplayAsked(ContextualMenuEvent e)
    {

    }

    /**
     * Menu choices are not handled here.
     */
    public void contextualMenuSelected(ContextualMenuEvent e)
    {

    }

    // return the type of selected object if any
    public int getSelectedType()
    {
        // NONE is returned when nothing is selected.
        int typeId = NONE;

        // Only the first selection path is considered, even when several nodes are selected.
        if (getSelectionPaths() != null && (getSelectionPaths())[0] != null && (getSelectionPaths())[0].getLastPathComponent() != null)
        {
            TreePath path = (getSelectionPaths())[0];
            Object obj = path.getLastPathComponent();
            // The instanceof tests run in this order and the first match wins, so a node that is
            // an instance of more than one of these classes gets the earliest type. A category
            // root counts as CAT, and a node matching none of them stays NONE.
            if (obj instanceof CategoryRootNode){
                typeId = CAT;
            }
            else if (obj instanceof VarSpaceFldrNode){
                typeId = VSFLDR;
            }
            else if (obj instanceof VarSpaceRootNode){
                typeId = VSROOT;
            }
            else if (obj instanceof Spec){
                typeId = SPEC;
            }
            else if (obj instanceof Cat){
                typeId = CAT;
            }
            else if (obj instanceof VarSpace){
                typeId = VS;
            }
            else if (obj instanceof VsModification){
                typeId = MOD;
            }
            else if (obj instanceof VsCfgHandler)
            {
                typeId = CH;
            }
        }

        return typeId;
    }
}

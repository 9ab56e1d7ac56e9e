/*
 * Hosts a rules editor inside the portal as a CATlet, built around one RulesModel and one
 * RulesMainView whose tree shows rule type roots with Rule nodes under them. init creates the
 * model and view and wires the key, menu, command, drag and drop listeners, and cleanup removes
 * them again. Bookmarks turn each Rule in the tree into a portal URL, and handlePortalURL resolves
 * such URLs back into tree objects, expanding products into the rules attached to them. Remote
 * drops on a product attach the selected rules, and search results are inserted and then reloaded.
 * Settings persist in a setting repository, while custom icon properties are loaded lazily into
 * one static set shared by all instances.
 */
package com.lanvebex.enovia.variant.rules.catlet;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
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
import com.lanvebex.enovia.variant.base.command.RulesValidationException;
import com.lanvebex.enovia.variant.base.object.KeyCmdStarter;
import com.lanvebex.enovia.variant.base.util.ISetSearchResults;
import com.lanvebex.enovia.variant.base.util.ObjectModel;
import com.lanvebex.enovia.variant.base.util.TestModeController;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.rules.model.RulesException;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.enovia.variant.rules.object.RuleTypeRoot;
import com.lanvebex.enovia.variant.rules.object.RulesSearchModel;
import com.lanvebex.enovia.variant.rules.object.RulesTreeDropTargetListener;
import com.lanvebex.enovia.variant.rules.view.RulesMainView;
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
import java.beans.PropertyVetoException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Implements ISetSearchResults so that search results can be handed to setSearchResults for
 * insertion into the rule tree.
 */
public class RulesCATlet extends VarCATlet implements ISetSearchResults
{
    /**
     * The resource bundle name for rules
     */
    public final static  String             RULESRB = "Rules";

    public static final String TESTPROPERTY = "RULESTEST";

   /**
    * Shared by every instance and filled on first use by getCustomProperties; it stays null if
    * loading fails, so the load is retried on the next call.
    */
   private static Properties       customProperties  = null;

   private RulesMainView      view;

   private RulesModel         rulesModel;

   private KeyCmdStarter               keyCmdStarter;

   private RulesTreeDropTargetListener dndController;

   /**
    * Assigned in init; getBooleanProperty and setBooleanProperty use it without a null check, so
    * neither may run before init.
    */
   public SettingRepository RulesSettingRepository;

   /**
    * This main method allows the User Interface to be run in test mode.
    */
   public static void main(String[] args) 
   {
      System.out.println("RulesCATlet.main()");
      // Called before the CATlet is created, so anything the CATlet does while being built already
      // runs in test mode.
      TestModeController.enableFullTestMode();

      JFrame mainFrame = new JFrame("Rules Editor");
      Container content = mainFrame.getContentPane();
      content.setLayout(new BorderLayout());

      content.add(new RulesCATlet());

      Dimension mainFrameSize = new Dimension(900, 600);
      mainFrame.setSize(mainFrameSize);
      mainFrame.addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent e)
         {
            // Closing the frame ends the whole process, since this frame is the only window of the
            // standalone test run.
            System.exit(0);
         }
      });

      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Centres the frame; on a 1920x1080 screen this places it at ((1920-900)/2, (1080-600)/2) =
      // (510, 240).
      mainFrame.setLocation((screenSize.width  - mainFrameSize.width)  / 2,
                            (screenSize.height - mainFrameSize.height) / 2);
      mainFrame.setVisible(true);
   }

   protected Trace createTrace()
   {
      return Trace.getInstance("RulesCATlet");
   }

   protected void init()
   {

      RulesSettingRepository = (SettingRepository)SettingRepository.getRepository("RulesRepository");
    // Setup the model
    rulesModel = new RulesModel();

    // Setup the models
    models = new Model[1];
    // Exactly one model is registered, the same starting model that getStartingModel later
    // returns.
    models[0] = rulesModel.getStartingModel();

        // Setup the view
    RulesMainView rulesMainView = new RulesMainView(rulesModel);
    // Reads the repository assigned above, so the repository lookup has to stay before the view
    // setup.
    rulesMainView.setSheetViewEnabled(getSheetViewSetting());

    // views[0] is what getGUI and getRulesMainView return, so it must hold the RulesMainView for
    // the cast there to succeed.
    views = new ViewInterface[1];
    views[0] = rulesMainView;

    // Kept in a field so that cleanup can remove this same listener instance from the view.
    keyCmdStarter = new KeyCmdStarter(this);
      rulesMainView.addKeyListener(keyCmdStarter);
      rulesMainView.addContextualMenuListener(this);

      addCommandListener(rulesMainView);

      JTree             tree     = rulesMainView.getTree();
      DefaultTreeDragGestureListener tgListener = new DefaultTreeDragGestureListener(tree);
      // Only tree nodes of these two spec types can start a drag, with this CATlet set as the drag
      // origin.
      tgListener.addValidTypes("ENOVIA_INCLUSIONSPEC");
      tgListener.addValidTypes("ENOVIA_EXPRESSIONSPEC");
      tgListener.setOrigin(this);

      // Kept so cleanup can release the drop target listener and drop the reference.
      dndController = new RulesTreeDropTargetListener(tree, this);

    // Add the sub-View to the Catlet
    add(rulesMainView.getGUI());
   }

   public StartingModel getStartingModel()
   {
      return getRulesModel().getStartingModel();
   }

   public RulesModel getRulesModel()
   {
      return rulesModel;
   }

   public RulesMainView getRulesMainView()
   {
      // Returns null before init or when no view exists; callers such as setSheetViewSetting and
      // the selection methods dereference the result directly.
      return (RulesMainView) getGUI();
   }

   public ViewInterface getGUI()
   {
      if (views != null && views.length > 0)
      {
         return views[0];
      }
      return null;
   }

   /**
    * Clean up for catlet removal
    */
   public void cleanup()
   {
      // Listeners are detached before the view cleans itself up, then the drop controller is
      // released, and the superclass cleanup runs last.
      trace.println("RulesCATlet::cleanup()", 10);

      RulesMainView rulesMainView = getRulesMainView();
      if (rulesMainView != null)
      {
         rulesMainView.removeKeyListener(keyCmdStarter);
         keyCmdStarter = null;

         rulesMainView.removeContextualMenuListener(this);
         removeCommandListener(rulesMainView);

         rulesMainView.cleanup();
      }

      if (dndController != null)
      {
         dndController.cleanup();
         dndController = null;
      }

      super.cleanup();
   }


    public String getWorkshopFilename() 
    {
        return "rules.workshop";
    }


   /**
    * Get the custom properties
    * @return the rules editor's custom properties
    */
   public static Properties getCustomProperties()
   {
      // When createDefaultCustomProperties returns null, the field stays null and every later call
      // tries the load again.
      if (customProperties == null)
      {
         customProperties = createDefaultCustomProperties();
      }
      return customProperties;
   }


   /**
    * Override the custom properties.
    * @param  properties
    */
   public static void setCustomProperties(Properties properties)
   {
      customProperties = properties;
   }


   /**
    * Create the default custom properties.
    * @return a new set of default custom properties.
    */
   protected static Properties createDefaultCustomProperties()
   {
      ExtendedProperties defaultProperties = null;

      try
      {
         // A load failure is only printed, so null is returned and getCustomProperty then answers
         // null for every key.
         defaultProperties = new ExtendedProperties("CustomRulesEditor.properties");
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

      return defaultProperties;
   }


   /**
    * Return the value of the specified custom property.
    * @param key for the custom property
    * @return the associated propoerty or null.
    */
   public static String getCustomProperty(String key)
   {
      // Null when the properties could not be loaded or the key is absent.
      String       result     = null;
      Properties      properties = getCustomProperties();

      if (properties != null)
      {
         result = properties.getProperty(key);
      }

      return result;
   }

   /**
    * Return the custom icon represented by the specified custom property.
    *
    * @param key for the custom icon
    * @return an instance of ImageIcon or null
    */
   public static Icon createIconByKey(String key)
   {
      Icon result   = null;
      String   fileName = getCustomProperty(key);

      if (fileName != null)
      {
         result = createIcon(fileName);
      }
      else
      {
         // A missing key is reported by printing a stack trace only; nothing is thrown and the
         // caller gets null.
         new Exception("Custom icon key not found: " + key).printStackTrace();
      }

      return result;
   }


   /**
    * Create an ImageIcon from the specified file name, loaded from the class root
    * @param filename
    * @return an ImageIcon created using the specified file name
    */
   public static Icon createIcon(String filename)
   {
      // The image is looked up relative to the class root; when it is not found the problem is
      // printed and null returned instead of an icon.
      Image image = ImageLoader.loadImagefromClassRoot(filename);

      if (image == null)
      {
         new Exception("Icon not found: " + filename).printStackTrace();
         return null;
      }


      return new ImageIcon(image);
   }

   public boolean getSheetViewSetting()
   {
    trace.println("SheetView is currently " + getBooleanProperty("SheetView"));
    // Uses the literal key "SheetView", whereas the validation setting takes its key from the
    // Rules resource bundle.
    return getBooleanProperty("SheetView");
   }

   public void setSheetViewSetting(boolean on)
   {
    setBooleanProperty("SheetView", on);

    trace.println("SheetView is set to " + getBooleanProperty("SheetView"));

    Boolean enabled = new Boolean(on);

         // Applies the new value to the view right away besides persisting it, so this needs an
         // initialised view.
         getRulesMainView().setSheetViewEnabled(enabled.booleanValue());
   }

   public boolean getValidationSetting()
   {
    // The repository key is the localized text for "Property_Validation", so a different bundle
    // text means a different stored setting.
    return getBooleanProperty(getString("Property_Validation"));
   }

   public void setValidationSetting(boolean on)
   {
    setBooleanProperty(getString("Property_Validation"), on);
   }

   /**
    * Writes, commits and saves the repository in that order; any SettingException is printed and
    * swallowed, so the caller cannot tell that persisting failed.
    */
   public void setBooleanProperty(String propertyName, boolean value)
   {
      try
   {
     RulesSettingRepository.writeBoolean(propertyName, value);
     RulesSettingRepository.commit();
     RulesSettingRepository.saveRepository();
   }
      catch (SettingException e)
   {
      e.printStackTrace();
   }
   }

   public boolean getBooleanProperty(String propertyName)
   {
      // Stays false when the property is absent or reading it fails, so false is also the default
      // for every unset flag.
      boolean property = false;

    if (RulesSettingRepository.isPresent(propertyName))
    {
          try
      {
        property = RulesSettingRepository.readBoolean(propertyName);
      }
          catch (SettingException e)
      {
        e.printStackTrace();
      }
    }
    else
    {
       trace.println("Property '" + propertyName + "' is not in the repository");
    }

    return property;
    }


   public boolean isDirty()
   {
      trace.println("RulesCATlet::isDirty()", 10);
      return getRulesModel().isDirty();
   }

   public void save()
   {
      trace.println("RulesCATlet::save()", 10);

      // The dialog texts come from the product and instance editor bundles and the widget bundle,
      // not from the Rules bundle.
      final String leaveMsg        = VariantLanguage.getString("VPMProductEditor", "leaveCommitMsg.DialogItem");

      final String leaveOptions[] = new String[2];
      leaveOptions[0]  = VariantLanguage.getString("VPMInstanceEditor", "str_OK");
      leaveOptions[1]  = BaseLanguage.getWidgetsString("Button_Cancel");

      final String leaveTitle      = VariantLanguage.getString("VPMProductEditor", "warningTitle.DialogTitle");

      String imgName = RulesCATlet.getCustomProperty("saveImgName");
      Image image = (imgName != null ? ImageLoader.loadImagefromClassRoot(imgName) : null);

      ImageIcon icon = (image != null ? new ImageIcon(image) : null);

      // The returned index refers to leaveOptions, so 0 means the OK button was chosen.
      int selectedButton = CATJOvalButtonPane.createCATJOvalButtonPanel(this, leaveOptions, 0, 3, -1, leaveMsg, leaveTitle, icon);

      // Only OK saves; Cancel or any other result leaves the model and the CATlet untouched.
      if (selectedButton == 0)
      {
         System.out.println("Saving session information");

         try
         {
            getRulesModel().save();
         }
         catch (Exception e)
         {
            // The error text is shown and the method returns, so a failed save never closes the
            // CATlet.
            CommonSupport.sendNonAckMessage(0, e.getMessage());
            return;
         }

         // The CATlet is closed only when the model save succeeded; a failed save leaves it open.
         CommonSupport.closeCATlet(this, false);
      }
   }


   /**
    * Returns all of the Rule objects represented as in-object urls.
    * @return an array of portal urls
    */
   public PortalURL[] getBookmark()
   {
      // Produces one URL per Rule in the order of getRules; an empty tree yields an empty array.
      trace.println("RulesCATlet::getBookmark", 4);

      Rule[]    rules = getRules();
      PortalURL[]    urls  = new PortalURL[rules.length];

      for (int i = 0; i < rules.length; i++)
      {
         urls[i] = createURLForObject(rules[i]);
         trace.println("- url[" + i + "] = " + urls[i], 4);
      }

      return urls;
   }


   public boolean hasBookmark()
   {
      // True exactly when getRules finds at least one Rule, which matches getBookmark returning a
      // non-empty array.
      if (getRules().length == 0)
         return false;

      return true;
   }

   /**
    * Gets the Rule objects below the type roots of the rule tree.
    * @return an array of the active Rule objects
    */
   private Rule[] getRules()
   {
      // Only two levels are visited: root children that are RuleTypeRoot nodes, and their direct
      // Rule children. For example, two type roots with 3 and 2 rules give a 5-element array, the
      // first root's rules first; deeper nodes and rules outside a type root are skipped.
      DefaultMutableTreeNode root = getRulesModel().getRoot();
      if (root == null) return new Rule[0];

      Vector ruleVector = new Vector(root.getChildCount());

      Enumeration       enumeration = root.children();
      Object         child;
      Enumeration       rules;
      Object         rule;

      while (enumeration.hasMoreElements())
      {
         child = enumeration.nextElement();

         if (child instanceof RuleTypeRoot)
         {
            rules = ((RuleTypeRoot) child).children();

            while (rules.hasMoreElements())
            {
               rule = rules.nextElement();

               if (rule instanceof Rule)
               {
                  ruleVector.addElement(rule);
               }
            }
         }
      }

      Rule[] result = new Rule[ruleVector.size()];
      ruleVector.copyInto(result);

      return result;
   }


   /**
    * Bookmarked object urls passed here.
    * <p>
    * - Inserts the Rule object for each url, or the rules attached to it when it is a product.
    *
    * @param portalURLObjects - an array of in-object portal url.
    */
   public void handlePortalURL(PortalURL[] portalURLObjects)
   {
      trace.println("RulesCATlet::handlePortalURL", 4);

      // A null array is treated as zero URLs.
      int num = portalURLObjects != null ? portalURLObjects.length : 0;
      trace.println("- num urls = " + num);

      for (int i = 0; i < num; i++)
      {
         try
         {
            PortalURL url = portalURLObjects[i];
            // The UUID from the URL is used to look the object up again; the object's type then
            // decides how it is inserted.
            byte[] xobjId = this.getUUID(url);
            NlsXNode nlsObject =  ObjectModel.getXNodeByUUID(xobjId);
            // An unknown UUID is reported, and the URLs after this one are still processed.
            if (nlsObject == null) 
            {
               throw new RulesException("wObjectNotFound", url.getDataOrigin());
            }
            XNode xObject = new XNode(nlsObject);
            if (xObject == null)
            {
               throw new RulesException("wObjectNotFound", url.getDataOrigin());
            }

            // Products are not inserted themselves; instead the rules whose product filter names
            // them are searched and inserted.
            if (xObject.Type.equals("ENOVIA_VPMProductClass") || xObject.Type.equals("ENOVIA_VPMProductRootClass"))
            {
               insertAttachedRuleObject(xObject);
            }
            else
            {
               int result = rulesModel.insertRuleObject(xObject);
               // 1: the rule is already in the tree
               if (result == 1) 
               {
                  displayMessage(VariantLanguage.getString("alreadyInTree", new String[] {VariantLanguage.getString("rule"), xObject.Name}));
               }
            }
         }
         catch (ENOVGeneralException e)
         {
            // Each URL has its own try block, so a failed lookup or insert is reported (as a
            // message or a printed trace) and the remaining URLs are still processed.
            CommonSupport.sendNonAckMessage(0, e.getMessage());
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
      }
   }

   public void remoteDropOccurred(RemoteDropEvent event)
   {
      trace.println("RulesCATlet::remoteDropOccurred");

      // The drop is handled only when its origin string equals this CATlet's name; drops from
      // other origins are ignored after tracing.
      String origin   = (String) event.getOrigin();
      String catletId = getCATletName();

      if (!catletId.equals(origin))
      {
         trace.println("- not for me: " + catletId);
         trace.println("- origin: " + origin);
         return;
      }

      XNode targetSpec = (XNode) event.getTargetData();
      if (targetSpec == null)
      {
         trace.println("- ERROR! target xnode is null");
      }
      else
      {
         // The target's type is taken from the last entry of its Nodes array.
         String type = targetSpec.Nodes[(targetSpec.Nodes.length)-1].Type;
         trace.println("- target xnode type is : " + type);

         // The rules to attach are the Rule nodes selected at drop time; other selected nodes are
         // ignored.
         Vector rules = getSelection(Rule.class);
         Rule[] ruleArr = new Rule[rules.size()];
         rules.copyInto(ruleArr);

         if (("ENOVIA_VPMProductRootClass".equals(type)) || ("ENOVIA_VPMProductClass".equals(type)))
         {
            try
            {
               XNode[] product = {targetSpec};
               // Validation runs first; a RulesValidationException means the attach is cancelled,
               // so attachProducts is not called and the cancel message is shown.
               getRulesModel().validateAttach(ruleArr, product);
               getRulesModel().attachProducts(ruleArr, product);
               displayStatusBarMsg("AttachObjSuc");
            }
            catch(RulesValidationException ex)
            {
               displayStatusBarMsg("validate.rules.statusbar.cancel.attach");
            }
            catch(ENOVGeneralException ge)
            {
               String errMsg = ge.getMessage();
               // A null error message shows no dialog, but the failure status bar message still
               // appears.
               if (errMsg != null)
               {
                  CommonSupport.sendNonAckMessage(0, errMsg);
               }
               displayStatusBarMsg("AttachObjFail");
            }
         }
         else
         {
            System.out.println("ERROR! Unexpected target xnode type: " + type);
         }
      }
   }

   public void setSearchResults(Vector xObjects)
   {
      XNode           xObject;
      RuleTypeRoot    typeRoot = null;

      try
      {
         // Each result is inserted in order, and every duplicate is reported with its own message
         // naming its type from the Rules bundle.
         for (int i = 0; i < xObjects.size(); i++)
         {
            xObject = (XNode)xObjects.elementAt(i);
            int result = rulesModel.insertRuleObject(xObject);

            // 1: the rule is already in the tree
            if (result == 1)
            {
               String format = VariantLanguage.getString("alreadyInTree");
               String tree_name = VariantLanguage.getString(RULESRB,xObject.Type);
               displayMessage(MessageFormat.format(format,
                  new Object[]{tree_name, xObject.Name}));
            }
         }

         // Only the first result decides which type root is reloaded, and an empty result list
         // triggers no reload.
         if(xObjects.size() > 0) 
         {
            xObject = (XNode)xObjects.elementAt(0);
            typeRoot = rulesModel.getTypeRoot(xObject.Nodes[ xObject.Nodes.length - 1].Type);
            if (typeRoot == null) 
            {
               System.out.println("ERROR! TypeRoot not found for: " + xObject.Nodes[0].Type );
            }
            rulesModel.invokeRulesReloaded(typeRoot);
         }
      }
      catch (ENOVGeneralException e)
      {
         // An ENOVGeneralException from any insert ends the loop, so later results are not
         // inserted and no reload happens.
         CommonSupport.sendNonAckMessage(0, e.getMessage());
      }
   }


   public Vector getSelection(Class type)
   {
      // Keeps the last component of each selected path that is an instance of type, in selection
      // order; with no selection the vector is empty.
      TreePath[]     treePaths = getSelectionPaths();
      int               num       = treePaths != null ? treePaths.length : 0;
      Vector            selection = new Vector(num);
      TreePath          treePath;
      Object            component;

      for (int i = 0; i < num; i++)
      {
         treePath  = treePaths[i];
         component = treePath.getLastPathComponent();

         if (type.isInstance(component))
         {
            selection.addElement(component);
         }
      }

      return selection;
   }


   public void addTreeSelectionListener(TreeSelectionListener listener)
   {
      getRulesMainView().addTreeSelectionListener(listener);
   }


   public void removeTreeSelectionListener(TreeSelectionListener listener)
   {
      getRulesMainView().removeTreeSelectionListener(listener);
   }

   public TreePath[] getSelectionPaths()
   {
      return getRulesMainView().getSelectionPaths();
   }

   public TreePath getLeadSelectionPath()
   {
      return getRulesMainView().getLeadSelectionPath();
   }

   /**
    * With a null type the last component is returned; otherwise the path is scanned from its last
    * component back to the root and the deepest match wins. For example, in [root, typeRoot, rule]
    * a search for RuleTypeRoot skips rule and returns typeRoot; with no match the result is null.
    */
   public static Object getLastComponent(TreePath treePath, Class type)
   {
      if (treePath == null)
         return null;

      if (type == null)
      {
         return treePath.getLastPathComponent();
      }
      else
      {
         int      count = treePath.getPathCount() - 1;
         Object   result = null;

         Object   obj;

         for (int i = count ; i >= 0 ; i--)
         {
            obj = treePath.getPathComponent(i);

            if (type.isInstance(obj))
            {
               result = obj;
               break;
            }
         }

         return result;
      }
   }


   /**
    * Starts with the node itself and climbs through its parents, returning the first node of the
    * given type or null; unlike getLastComponent, type must not be null here.
    */
   public static TreeNode getTreeNode(TreeNode treeNode, Class type)
   {
      if (treeNode == null)
         return null;

      TreeNode parent    = treeNode;

      while (parent != null)
      {
         if (type.isInstance(parent))
         {
            return parent;
         }
         parent = parent.getParent();
      }

      return null;
   }

   /**
    * Null unless the path's last component is a Rule; ancestors of the node are not considered.
    */
   public static Rule getRule(TreePath treePath)
   {
      Rule rule = null;

      if (treePath != null)
      {
         Object obj = treePath.getLastPathComponent();
         if (obj != null && obj instanceof Rule)
         {
            rule = (Rule) obj;
         }
      }

      return rule;
   }

   /**
    * Every getString overload reads from the Rules bundle, with zero, one, two or an array of
    * replacements.
    */
   public static String getString(String key)
   {
      return VariantLanguage.getString(RULESRB, key);
   }


   public static String getString(String key, String[] replacements)
   {
      return VariantLanguage.getString(RULESRB, key, replacements);
   }


   public static String getString(String key, String replacement)
   {
      return VariantLanguage.getString(RULESRB, key, replacement);
   }


   public static String getString(String key, String replacement1, String replacement2)
   {
      return VariantLanguage.getString(RULESRB, key, replacement1, replacement2);
   }


   /**
    * Falls back from the message to toString and then to fixed text, so some message is always
    * shown.
    */
   public static void displayMessage(Exception e)
   {
      String msg = e.getMessage();
      if (msg == null)
      {
         msg = e.toString();
         if (msg == null)
         {
            msg = "An error occurred";
         }
      }

      displayMessage(msg);
   }

   public static void displayMessageByKey(String key, String replacement)
   {
      displayMessage(getString(key, replacement));
   }


   public static void displayMessageByKey(String key)
   {
      displayMessage(getString(key));
   }


   public static void displayMessage(String msg)
   {
      displayMessage(0, msg);
   }


   /**
    * Every displayMessage and displayMessageByKey variant ends here; the other variants pass 0 as
    * the type.
    */
   public static void displayMessage(int messageType, String msg)
   {
      CommonSupport.sendNonAckMessage(messageType, msg);
   }


   public void propertyChange(String propertyName, Object oldValue, Object newValue)
   {
      // Events received here are fired again from this CATlet to its own listeners.
      firePropertyChange(propertyName, oldValue, newValue);
   }

   public void vetoableChange(String propertyName, Object oldValue, Object newValue)
      throws PropertyVetoException
   {
      // Forwarded as an ordinary property change; the body shown never vetoes.
      firePropertyChange(propertyName, oldValue, newValue);
   }

   /**
    * Insert a Rule object(s) where its product filter
    * has spec which is attached to xobject.
    *
    * @param xobject - product.
    * @exception ENOVGeneralException
    */
   private void insertAttachedRuleObject(XNode xobject) throws ENOVGeneralException
   {
      // Inclusion specs are searched and inserted first, expression specs second.
      insertAttachedRuleObject(xobject, "ENOVIA_INCLUSIONSPEC");
      insertAttachedRuleObject(xobject, "ENOVIA_EXPRESSIONSPEC");
   }

   /**
    * Insert a Rule object(s) where its product filter
    * has spec which is attached to xobject and the
    * spec type is specType.
    *
    * @param xobject - product.
    * @param specType - type of spec.
    * @exception ENOVGeneralException
    */
   private void insertAttachedRuleObject(XNode xobject, String specType) throws ENOVGeneralException
   {
      // The search matches rules of the given spec type whose product filter equals the product
      // name, case-sensitively.
      RulesSearchModel model = new RulesSearchModel(specType);
      model.setProductFilter(xobject.Name);
      model.setCaseSensitive(true);

      XNode[] objects = getRulesModel().search(model.getXNode());
      // Nothing is inserted when the search returns no array, an empty one, or a first element
      // typed "ERROR".
      if (objects == null || objects.length == 0 || (objects[0].Type != null && objects[0].Type.equals("ERROR"))) return;

      for (int i = 0; i< objects.length; i++)
      {
         // The insert result is ignored, so unlike handlePortalURL a rule already in the tree is
         // not reported here.
         getRulesModel().insertRuleObject(objects[i]);
      }
   }

   /**
    *    Displays the message for this key in the active CATlet's status bar.
    */
   public static void displayStatusBarMsg(String msgKey)
   {
      // The message goes to whichever CATlet is active, which need not be this one; nothing
      // happens when none is active.
      if (ApplicationController.getInstance().getActiveCATlet() != null)
      {
         ApplicationController.getInstance().getActiveCATlet().displayStatusBarMessage(VariantLanguage.getString(msgKey));
      }
   }

   /**
    *   Clear the status bar.
    */
   public static void clearStatusBarMsg()
   {
      if (ApplicationController.getInstance().getActiveCATlet() != null)
      {
         // Clears by showing an empty message, and does nothing when no CATlet is active.
         ApplicationController.getInstance().getActiveCATlet().displayStatusBarMessage("");
      }
   }
}

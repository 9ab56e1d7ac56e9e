/*
 * Hosts a program tree editor: init builds a ProgramModel and a single ProgramView, then registers
 * this CATlet, a key command starter and drag and drop listeners on the view's tree. Portal URLs,
 * search results, remote drops and contextual menu picks all end up as calls on the ProgramModel,
 * which also decides dirtiness and does the save. The selected program product and milestone value
 * are plain fields that callers set before commands read them. A static, lazily loaded Properties
 * set supplies icon file names, and the SheetView flag is read and written through a settings
 * repository that init opens. That means settings calls need init to have run, and cleanup undoes
 * the listener registrations before delegating to the superclass.
 */
package com.lanvebex.enovia.variant.program.catlet;

import com.lanvebex.catweb.base.catlet.CmdAccess;
import com.lanvebex.catweb.base.catlet.CmdContainer;
import com.lanvebex.catweb.base.catlet.CmdStarter;
import com.lanvebex.catweb.base.catlet.Workbench;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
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
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.program.model.MilestoneValueModel;
import com.lanvebex.enovia.variant.program.model.ProgramException;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.enovia.variant.program.object.ProgramFactory;
import com.lanvebex.enovia.variant.program.object.ProgramObject;
import com.lanvebex.enovia.variant.program.object.ProgramProduct;
import com.lanvebex.enovia.variant.program.object.ProgramSearch;
import com.lanvebex.enovia.variant.program.object.ProgramTreeDropTargetListener;
import com.lanvebex.enovia.variant.program.view.ProgramView;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.dnd.DefaultTreeDragGestureListener;
import com.lanvebex.vpm.base.event.RemoteDropEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class ProgramCATlet extends VarCATlet implements ISetSearchResults
{

   /**
    * Bundle name used by all four getString overloads; it is public and not final, so reassigning
    * it redirects every lookup made through them.
    */
   public static String PROGRB="Milestone";

   private ProgramModel programModel;

   /**
    * Stays null until contextualMenuSelected stores the right-clicked model, just before it starts
    * the EditMVPop command that reads it back.
    */
   private MilestoneValueModel mvModel = null;
   private ProgramView view;

   /**
    * Null until a caller invokes setSelectedProgramProduct; nothing in this class assigns it
    * otherwise.
    */
   private ProgramProduct product = null;

   /**
    * Shared by every instance and loaded on first use by getCustomProperties. If loading fails it
    * stays null, so the next call tries the file again.
    */
   private static Properties customProperties = null;
   private KeyCmdStarter keyCmdStarter;
   private ProgramTreeDropTargetListener dndController;

   /**
    * Assigned in init; getBooleanProperty and setBooleanProperty dereference it, so they must not
    * be called before init.
    */
   public SettingRepository ProgramSettingRepository;



   protected Trace createTrace()
   {
      return Trace.getInstance("ProgramCATlet");
   }



   protected void init()
   {
      
        // Opened first because getSheetViewSetting, called a few lines below, reads the SheetView
        // flag from this repository.
        ProgramSettingRepository = SettingRepository.getRepository("RulesRepository");

      programModel = new ProgramModel();

      models = new Model[]{programModel.getStartingModel()};
      
      ProgramView view = new ProgramView (programModel);
      view.setSheetViewEnabled ( getSheetViewSetting() );
      
      // getGUI and getProgramView both read views[0], so the program view must be the first and
      // only element here.
      views = new ViewInterface[]{ view };

      keyCmdStarter = new KeyCmdStarter(this);
      view.addKeyListener(keyCmdStarter);

      view.addContextualMenuListener(this);

      addCommandListener(view);

      JTree tree = view.getTree();

      // Drops started from this tree are later checked in remoteDropOccurred, which ignores events
      // whose origin differs from getCATletName.
      new DefaultTreeDragGestureListener(tree).setOrigin(this);

      // Kept in a field so that cleanup can release the drop target listener and clear it.
      dndController = new ProgramTreeDropTargetListener(tree, this);

      add(view.getGUI());
   }



   public StartingModel getStartingModel()
   {
      return getProgramModel().getStartingModel();
   }



   public ProgramModel getProgramModel()
   {
      return programModel;
   }



   public MilestoneValueModel getSelectedMilestoneValueModel()
   {
      return mvModel;
   }



   public void setSelectedMilestoneValueModel(MilestoneValueModel mv)
   {
      mvModel = mv;
   }



   public ProgramView getProgramView()
   {
       // Casts whatever getGUI returns; before init that is null, and the cast passes null
       // through.
       return (ProgramView)getGUI();
   }



   public ProgramProduct getSelectedProgramProduct()
   {
      return product;
   }



   public void setSelectedProgramProduct(ProgramProduct product)
   {
      this.product = product;
   }



   /**
    * Returns the first registered view, or null when init has not yet filled the views array.
    */
   public ViewInterface getGUI()
   {
      if (views != null && views.length > 0)
         return views[0];

      return null;
   }




   /**
    * Undoes the registrations made in init, then lets the superclass finish. Nulling dndController
    * makes a second call skip its cleanup, and the superclass call comes last so the view is
    * already detached.
    */
   public void cleanup()
   {
      trace.println("ProgramCATlet::cleanup", 10);

      ProgramView view = getProgramView();

      if (view != null)
      {
         view.removeKeyListener(keyCmdStarter);
         keyCmdStarter = null;

         view.removeContextualMenuListener(this);
         removeCommandListener(view);

         view.cleanup();
      }

      if (dndController != null)
      {
         dndController.cleanup();
         dndController = null;
      }

      super.cleanup();
   }



   /**
    * Loads the default properties file on the first call and returns the cached set afterwards,
    * unless setCustomProperties replaced it. The result may be null when the file could not be
    * read.
    */
   public static Properties getCustomProperties()
   {
      if (customProperties == null)
      {
         customProperties = createDefaultCustomProperties();
      }

      return customProperties;
   }



   public static void setCustomProperties(Properties props)
   {
      customProperties = props;
   }



   /**
    * Any failure to read the file is printed and swallowed, so the method returns null rather than
    * throwing.
    */
   protected static Properties createDefaultCustomProperties()
   {
      ExtendedProperties props = null;

      try
      {
         props = new ExtendedProperties("CustomMilestoneEditor.properties");
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

      return props;
   }



   /**
    * Returns null both when the properties could not be loaded and when the identifier is absent.
    */
   public static String getCustomProperty(String identifier)
   {
      String value = null;

      Properties props = getCustomProperties();

      if (props != null)
         value = props.getProperty(identifier);

      return value;
   }



   /**
    * A missing key does not throw: a new exception is created only to print its stack trace, and
    * null is returned. For example, an unknown key gives a printed "Custom icon key not found"
    * trace and no icon.
    */
   public static Icon createIconByKey(String key)
   {
      Icon icon = null;

      String filename = getCustomProperty(key);

      if (filename != null)
         icon = createIcon(filename);
      else
         (new Exception("Custom icon key not found: " + key)).printStackTrace();

      return icon;
   }



   /**
    * Loads the image from the class root and wraps it. When the image cannot be found, a stack
    * trace is printed and null is returned.
    */
   public static Icon createIcon(String filename)
   {
      ImageIcon icon = null;

      Image image = ImageLoader.loadImagefromClassRoot(filename);

      if (image != null)
         icon = new ImageIcon(image);
      else
         (new Exception("Icon not found: " + filename)).printStackTrace();

      return icon;
   }


   /**
    * Reads the repository twice, once for the trace line and once for the result. An absent
    * SheetView entry yields false.
    */
   public boolean getSheetViewSetting()
   {
       trace.println( "SheetView is currently " + getBooleanProperty( "SheetView" ) );
       return getBooleanProperty( "SheetView" );
   }

   /**
    * Persists the flag first, then pushes it to the view; getProgramView must be non-null, so this
    * needs init to have run.
    */
   public void setSheetViewSetting( boolean enabled )
   {
       setBooleanProperty( "SheetView", enabled );
       trace.println( "SheetView is set to " + getBooleanProperty( "SheetView" ) );
       Boolean e = new Boolean( enabled );
       getProgramView().setSheetViewEnabled ( enabled );

   }

   /**
    * Write, commit and save run in that order. A SettingException at any step is printed, the
    * remaining steps are skipped and the caller is not told.
    */
   public void setBooleanProperty (String name, boolean value)
   {
       try{
        ProgramSettingRepository.writeBoolean( name, value );
        ProgramSettingRepository.commit();
        ProgramSettingRepository.saveRepository();

       } catch(SettingException se){
           se.printStackTrace();
       }
   }

   /**
    * Returns false when the entry is missing from the repository or when reading it throws, so
    * callers cannot tell a stored false from a failure.
    */
   public boolean getBooleanProperty (String name)
   {
       boolean result = false;

       if ( ProgramSettingRepository.isPresent( name ) ) {
        try{
           result = ProgramSettingRepository.readBoolean( name );
        }catch(SettingException se){
           se.printStackTrace();
        }
       }
       else {
       trace.println( "Property '" + name + "' is not in the repository" );
       }
      return result;
   }

   /**
    * Dirtiness is decided entirely by the ProgramModel; the view and the selection fields play no
    * part.
    */
   public boolean isDirty()
   {
      trace.println("ProgramCATlet::isDirty()", 10);

      boolean result = getProgramModel().isDirty();

      trace.println("- isDirty = " + result, 10);

      return result;
   }



   /**
    * Asks for confirmation before saving. Only a return of 0, which matches OK as the first entry
    * in buttons, leads to a save; any other result leaves the session untouched.
    */
   public void save()
   {
      trace.println("ProgramCATlet::save()", 10);

      String saveMessage = VariantLanguage.getString("VPMProductEditor", "leaveCommitMsg.DialogItem");
      String[] buttons = {VariantLanguage.getString("VPMInstanceEditor", "str_OK"),
                          BaseLanguage.getWidgetsString("Button_Cancel")};

      String imgName = getCustomProperty("saveImgName");
      // The dialog icon is optional: it stays null when saveImgName is not configured or the image
      // is not found.
      Image image = (imgName != null ? ImageLoader.loadImagefromClassRoot(imgName) : null);

      ImageIcon icon = (image != null ? new ImageIcon(image) : null);

      int n = CATJOvalButtonPane.createCATJOvalButtonPanel(this, buttons, 0, 3, -1, saveMessage, VariantLanguage.getString("VPMProductEditor", "warningTitle.DialogTitle"), icon);

      if (n == 0)
      {
         System.out.println("Saving session information");

         try
         {
            getProgramModel().save();
         }
         catch (Exception e)
         {
            // A failed save is reported to the user, and the CATlet stays open.
            CommonSupport.sendNonAckMessage(0, e.getMessage());
            return;
         }


        // Reached only after the model saved without throwing, so a failed save never closes the
        // CATlet.
        CommonSupport.closeCATlet(this, false);
      }
   }



   /**
    * Handles only the EditMVPop item, and only when the event source is a MilestoneValueModel. The
    * model is stored first so that the command started by fireContextCommand can read it through
    * getSelectedMilestoneValueModel.
    */
   public void contextualMenuSelected(ContextualMenuEvent event)
   {
      trace.println("ProgramCATlet::contextualMenuSelected()", 10);

      String menuItem = event.getSelectedLabel();

      if (!"EditMVPop".equals(menuItem))
         return;

      Object src = event.getSource();

      if (src != null && src instanceof MilestoneValueModel)
      {
         setSelectedMilestoneValueModel((MilestoneValueModel)src);

         fireContextCommand("MilestoneValuePopup", "EditMVPop");
         return;
      }
   }


   /**
    * Walks the workbench's linked chain of context menus to the one named menuName, then its chain
    * of items to menuItem. It returns silently when either is missing or the item is not a
    * CmdStarter. An existing master CATlet on the header is kept, and this CATlet is set only when
    * none is set.
    */
   public void fireContextCommand(String menuName, String menuItem)
   {
      Workbench workbench = (Workbench)getDisplayedWorkshop();
      CmdContainer menu = workbench.getCtxMenu();

      while (menu != null && !menuName.equals(menu.getName()))
         menu = (CmdContainer)menu.getNext();

      if (menu == null)
         return;

      CmdAccess item = menu.getChild();

      while (item != null && !menuItem.equals(item.getName())) // Loop on menu items
         item = item.getNext();

      if (item != null && item instanceof CmdStarter)
      {
         CmdHeader hdr = ((CmdStarter) item).getCmdHeader();

         if (hdr != null)
         {
            if (hdr.getMasterCATlet() == null)
               hdr.setMasterCATlet(this);

            hdr.startCommand();
         }

         return;
      }
   }



   /**
    * Produces one URL per Program directly under the model root, in child order. For example, a
    * root with two Program children and one other child yields two URLs.
    */
   public PortalURL[] getBookmark()
   {
      trace.println("ProgramCATlet::getBookmark", 4);

      Program[] programs = getPrograms();

      PortalURL[] urls = new PortalURL[programs.length];

      for (int i = 0; i < programs.length; i++)
      {
         urls[i] = createURLForObject(programs[i]);
         trace.println("- url[" + i + "] = " + urls[i], 4);
      }

      return urls;
   }



   /**
    * True as soon as the root has at least one Program child; deeper nodes are not considered.
    */
   public boolean hasBookmark()
   {
      Program[] programs = getPrograms();

      if (programs.length == 0)
         return false;
      return true;
   }



   /**
    * Scans only the direct children of the root, keeping those that are Program instances. With no
    * root it returns an empty array rather than null.
    */
   private Program[] getPrograms()
   {
      DefaultMutableTreeNode root = getProgramModel().getRoot();

      if (root == null)
         return (new Program[0]);

      Vector list = new Vector(root.getChildCount());
      Enumeration e = root.children();

      while (e.hasMoreElements())
      {
         Object o = e.nextElement();

         if (o instanceof Program)
            list.addElement(o);
         }

      Program[] programs = new Program[list.size()];
      list.copyInto(programs);

      return programs;
   }



   /**
    * Each URL is resolved by UUID and handled in its own try block, so one bad URL does not stop
    * the rest, and a null array counts as zero URLs. Product nodes pull in the programs attached
    * to that product, milestones are inserted together with their program and siblings, and any
    * other type is inserted directly. ENOVGeneralException messages are shown to the user; other
    * exceptions are only printed.
    */
   public void handlePortalURL(PortalURL[] urls)
   {
      trace.println("ProgramCATlet::handlePortalURL", 4);

      int numURLs = (urls != null ? urls.length : 0);

      trace.println("- num urls = " + numURLs);

      for (int i = 0; i < numURLs; i++)
      {
         try
         {
            PortalURL url = urls[i];
            byte[] uuid = getUUID(url);

            NlsXNode nlsXNode = ObjectModel.getXNodeByUUID(uuid);

            if (nlsXNode == null)
               throw new ProgramException("wObjectNotFound", url.getDataOrigin());

            XNode xnode = new XNode(nlsXNode);

            if (xnode == null)
               throw new ProgramException("wObjectNotFound", url.getDataOrigin());

            if (trace.getActive())
               NodeUtilities.print(xnode, "ProgramCATlet::handlePortalURL()::xnode", "");

            if (xnode.Type.equals("ENOVIA_VPMProductClass") || xnode.Type.equals("ENOVIA_VPMProductRootClass"))
               insertAttachedProgramObject(xnode);
            else
            if (xnode.Type.equals("ENOVIA_MILESTONE"))

            {
               trace.println("ProgramCATlet::handlePortalURL()::Milestone", 4);

               // Inserts the milestone with its owning program and sibling milestones, so the
               // milestone appears in context rather than alone.
               getProgramModel().insertMlstWithPrgmAndSiblings(xnode);

            }
            else
               // 1 means the object is already in the tree
               if (getProgramModel().insertProgramObject(xnode) == 1)
               {
                  String[] args = new String[]{VariantLanguage.getString("program"), xnode.Name};
                  String msg = VariantLanguage.getString("alreadyInTree", args);
                  CommonSupport.sendNonAckMessage(0, msg);
               }
         }
         catch (ENOVGeneralException e)
         {
            CommonSupport.sendNonAckMessage(0, e.getMessage());
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
      }
   }



   /**
    * Acts only on drops whose origin matches this CATlet's name. It attaches every selected
    * ProgramObject to the dropped product node; any other target type is only printed. When the
    * attach exception has no message, its toString is shown instead, so the user never gets an
    * empty message.
    */
   public void remoteDropOccurred(RemoteDropEvent event)
   {
      trace.println("ProgramCATlet::remoteDropOccurred");

      String origin = event.getOrigin();
      String name = getCATletName();

      if (!name.equals(origin))
      {
         trace.println("- not for me: " + name);
         trace.println("- origin: " + origin);
         return;
      }

      XNode targetXnode = event.getTargetData();

      if (targetXnode == null)
      {
         trace.println("- ERROR! target xnode is null");
         return;
      }

      // The target type is taken from the last element of the node's Nodes array.
      String type = targetXnode.Nodes[targetXnode.Nodes.length - 1].Type;

      trace.println("- target xnode type is : " + type);

      // Only selected tree nodes that are ProgramObject instances take part; other selected nodes
      // are left out of the attach.
      Vector programs = getSelection(ProgramObject.class);
      ProgramObject[] progObjects = new ProgramObject[programs.size()];
      programs.copyInto(progObjects);

      if ("ENOVIA_VPMProductRootClass".equals(type) || "ENOVIA_VPMProductClass".equals(type))
      {
         try
         {
            XNode arr[] = new XNode[1];

            arr[0] = targetXnode;

            getProgramModel().attach(progObjects, arr);

            displayStatusBarMessage(VariantLanguage.getString("ProductAttachSuccess.Msg"));
         }
         catch (ENOVGeneralException e)
         {
             String msg = e.getMessage();
             
             if(msg == null)
                 msg = e.toString();
             
             CommonSupport.sendNonAckMessage(0, msg);
             displayStatusBarMessage(VariantLanguage.getString("ProductAttachFail.Msg"));
         }
      }
      else
         System.out.println("ERROR! Unexpected target xnode type: " + type);
   }


   /**
    * Inserts each search result and reports each one that is already in the tree. The reload
    * notification fires once, after all inserts. An ENOVGeneralException stops the remaining
    * inserts and skips that notification.
    */
   public void setSearchResults(Vector results)
   {
      String msg = null;
      try
      {
         for (int i = 0; i < results.size(); i++)
         {
            XNode xnode = (XNode)results.elementAt(i);

            if (programModel.insertProgramObject(xnode) == 1)
            {
               msg = VariantLanguage.getString("alreadyInTree", new String[] {VariantLanguage.getString("program"), xnode.Name});
               CommonSupport.sendNonAckMessage(0, msg);
            }
         }

         programModel.invokeProgramObjectListReloaded();
      }
      catch (ENOVGeneralException e)
      {
         CommonSupport.sendNonAckMessage(0, e.getMessage());
         return;
      }
   }



   /**
    * Filters the selected paths by the class of their last component. With no selection it returns
    * an empty vector, never null.
    */
   public Vector getSelection(Class objClass)
   {
      TreePath[] paths = getSelectionPaths();
      int length = (paths != null ? paths.length : 0);
      Vector result = new Vector(length);

      for (int i = 0; i < length; i++)
      {
         Object obj = paths[i].getLastPathComponent();

         if (objClass.isInstance(obj))
            result.addElement(obj);
      }

      return result;
   }



   /**
    * Resolves the program from the lead selection path through ProgramFactory.
    */
   public Program getSelectionProgram()
   {
      return ProgramFactory.getLastProgram(getSelectionPath());
   }



   public TreePath[] getSelectionPaths()
   {
      return getProgramView().getSelectionPaths();
   }



   public TreePath getSelectionPath()
   {
      return getProgramView().getSelectionPath();
   }



   public void addTreeSelectionListener(TreeSelectionListener listener)
   {
      getProgramView().addTreeSelectionListener(listener);
   }



   public void removeTreeSelectionListener(TreeSelectionListener listener)
   {
      getProgramView().removeTreeSelectionListener(listener);
   }


   /**
    * These overloads differ only in the number of substitution arguments; all of them look up in
    * the PROGRB bundle.
    */
   static public String getString(String id)
   {
     return VariantLanguage.getString(PROGRB, id);
   }

   static public String getString(String id, String[] s)
   {
     return VariantLanguage.getString(PROGRB, id, s);
   }

   static public String getString(String id, String s)
   {
      return VariantLanguage.getString(PROGRB, id, s);
   }

   static public String getString(String id, String s, String t)
   {
     return VariantLanguage.getString(PROGRB, id, s, t);
   }
   
   /**
    * Runs a case-sensitive search for programs by product name and inserts each match. It returns
    * without inserting when there are no results or when the first result is typed ERROR. Insert
    * results are ignored here, so duplicates are not reported, unlike the other insert paths.
    */
   private void insertAttachedProgramObject(XNode xnode) throws ENOVGeneralException
   {
        ProgramSearch search = new ProgramSearch();
        search.setProductFilter(xnode.Name);
        search.setCaseSensitive(true);
        XNode[] xnodes = getProgramModel().search(search.getXNode());

        if (xnodes == null || xnodes.length == 0)
            return;

        if (xnodes[0].Type != null && xnodes[0].Type.equals("ERROR"))
            return;

        for (int i=0; i < xnodes.length; i++)
            getProgramModel().insertProgramObject(xnodes[i]);
   }
}

/*
 * Colors and decorates one tree cell of the IIR browser from the status keywords a node carries.
 * updateView reads the node's MML_INFORMATION string and picks one of several fixed color schemes.
 * It applies that scheme to the given component by calling its color setters through reflection,
 * so the component can be any object with public setTextNonSelectionColor, setTextSelectionColor
 * and setBackgroundSelectionColor methods that take a Color. It then sets a thumb icon on one
 * label and, for item instances and document revisions, a status icon on a second label, driven by
 * an attribute of the last node in the XNode. Icons are loaded once in the constructor and stay
 * null when their image can't be found.
 */
package com.lanvebex.enovia.iirbrowser.catlet.view;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Color;
import java.awt.Image;
import java.lang.reflect.Method;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

class CommonRenderer
{

  /**
   * Each icon stays null when its image fails to load, so a label given it simply shows no icon.
   */
  private ImageIcon thumbDown = null;
  private ImageIcon thumbUp = null;
  private ImageIcon linkDown = null;
  private ImageIcon AGFolder = null;
  private ImageIcon OutOfSync = null;

  
  protected Trace subClassTrace = Trace.getInstance("IIRB_SubClass");

  public CommonRenderer()
  {
    loadImages();
  }

  /**
   * Each image is loaded from a path relative to the class root and wrapped only when the load
   * returns non-null.
   */
  private void loadImages()
  {
    Image thumbUp_Image =
      ImageLoader.loadImagefromClassRoot("Resources/thumbUp.gif");
    if(thumbUp_Image != null)
      thumbUp = new ImageIcon(thumbUp_Image);
    Image thumbDn_Image =
      ImageLoader.loadImagefromClassRoot("Resources/thumbDown.gif");
    if(thumbDn_Image != null)
      thumbDown = new ImageIcon(thumbDn_Image);

    Image linkdn_Image =
      ImageLoader.loadImagefromClassRoot("Resources/linkdown.gif");
    if(linkdn_Image != null)
      linkDown = new ImageIcon(linkdn_Image);

    Image agFolder_image =
            ImageLoader.loadImagefromClassRoot("Resources/AGFolder.gif");
    if(agFolder_image != null)
      AGFolder = new ImageIcon(agFolder_image);
	
    Image outOfSync_Image =
      ImageLoader.loadImagefromClassRoot("Resources/16x16_OutOfSync.gif");
    if(outOfSync_Image != null)
      OutOfSync = new ImageIcon(outOfSync_Image);
    }

  /**
   * Looks up a public one-argument method named methodName that takes a Color, on the runtime
   * class of operatedObject, and invokes it with color. Any exception, such as a missing method,
   * an access error or a null operatedObject, is caught, printed with its stack trace and
   * otherwise ignored, so one failing setter doesn't stop the calls that follow it.
   */
  private void activateMethod(Object operatedObject, String methodName,
                              Color color)
  {
    try
    {
      Class objectClass = operatedObject.getClass();
      // The Color class is resolved on first use and cached in the static colorClass; the
      // assignment inside the conditional is what fills the cache.
      Class[] colorClass_array =
      {
          colorClass == null ? (colorClass = loadClass("java.awt.Color")) :
                               colorClass
      };
      // getMethod finds only public methods, inherited ones included, whose parameter type is
      // exactly Color.
      Method colorMethod = objectClass.getMethod(methodName, colorClass_array);
      Object[] params =     { color};
      colorMethod.invoke(operatedObject, params);
    }
    catch(Exception e)
    {
      System.out.println("IIRBrowserTreeView::CommonRenderer::activateMethod in :" +
                         e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * Default scheme, taken from the portal color keys for Swing trees, used when nothing is out of
   * sync.
   */
  private void setObjcetView(Object operatedObject)
  {
    activateMethod(operatedObject, new String("setTextNonSelectionColor"),
                   PortalColors.getColor("Swing.Tree.Text"));
    activateMethod(operatedObject, new String("setTextSelectionColor"),
                   PortalColors.getColor("Swing.Tree.Text.Selected"));
    activateMethod(operatedObject,
                   new String("setBackgroundSelectionColor"),
                   PortalColors.getColor("Swing.Selection.Background"));
  }

  private void setSyncNotModView(Object operatedObject)
  {
    setObjcetView(operatedObject);
  }

  /**
   * Out-of-sync scheme, used when NOT_ALL_CHILD_SYNCHRO or NOT_CONNECTION_SYNCHRO appears in the
   * node's info.
   */
  private void setUnsyncNotModView(Object operatedObject)
  {
    activateMethod(operatedObject,
                   new String("setTextNonSelectionColor"), Color.black);
    activateMethod(operatedObject, new String("setTextSelectionColor"),
                   Color.white);
    activateMethod(operatedObject,
                   new String("setBackgroundSelectionColor"), Color.red);
  }

  /**
   * Scheme used whenever the info contains SYNCHRO_WITH_MOTHER_DEP_PUB.
   */
  private void setUnsyncNotModViewPub(Object operatedObject)
  {
    activateMethod(operatedObject,
                   new String("setTextNonSelectionColor"), Color.red);
    activateMethod(operatedObject, new String("setTextSelectionColor"),
                   Color.white);
    activateMethod(operatedObject,
                   new String("setBackgroundSelectionColor"),
                   new Color(192, 192, 0));
  }

  private void setSyncModView(Object operatedObject)
  {
    activateMethod(operatedObject,
                   new String("setTextNonSelectionColor"),
                   new Color(0, 192, 192));
    activateMethod(operatedObject, new String("setTextSelectionColor"),
                   Color.black);
    activateMethod(operatedObject,
                   new String("setBackgroundSelectionColor"),
                   new Color(0, 192, 192));

  }

  private void setUnsyncModView(Object operatedObject)
  {
    activateMethod(operatedObject,
                   new String("setTextNonSelectionColor"),
                   new Color(192, 64, 0));
    activateMethod(operatedObject, new String("setTextSelectionColor"),
                   Color.black);
    activateMethod(operatedObject,
                   new String("setBackgroundSelectionColor"),
                   new Color(192, 64, 0));
  }

  private void setRoot(Object operatedObject)
  {
    activateMethod(operatedObject,
                   new String("setTextNonSelectionColor"), Color.yellow);
    activateMethod(operatedObject, new String("setTextSelectionColor"),
                   Color.black);
    activateMethod(operatedObject,
                   new String("setBackgroundSelectionColor"), Color.yellow);
  }


  /**
   * The node must be both a DefaultMutableTreeNode and a VpmCorbaNode, or a cast below throws
   * ClassCastException; postProcessString is used without a null check, so it must be non-null.
   */
  public void updateView(EnovigatorNode node, Object treeNodeComponent,
                             JLabel icon, JLabel statusIcon)
  {

    subClassTrace.println("IIRBrowserTreeView::CommonRenderer::updateView");

    String postProcessString =
      node.getStringValue("MML_INFORMATION");
    subClassTrace.println("Processing the Object : " + node.getName());
    subClassTrace.println("Post Process info     : " +
                          postProcessString);


    // isRoot becomes true when the node's parent is the tree root, so it marks first-level nodes
    // rather than the root itself; a node with no parent keeps false.
    DefaultMutableTreeNode parent =
      (DefaultMutableTreeNode)((DefaultMutableTreeNode)node).getParent();

    boolean isRoot = false;

    if(parent != null)
      isRoot = parent.isRoot();


    //first handle the colors

    if((postProcessString.indexOf("NOT_SYNCHRO_WITH_MOTHER_DEP") != -1) ||
       (postProcessString.indexOf("SYNCHRO_WITH_MOTHER_DEP") != -1) ||
       (isRoot))
    {
      // Keywords are matched as substrings, so SYNCHRO_WITH_MOTHER_DEP also matches inside
      // NOT_SYNCHRO_WITH_MOTHER_DEP and SYNCHRO_WITH_MOTHER_DEP_PUB, and any of these keywords
      // sends a node into this branch.
      if(isRoot)
      {
          icon.setIcon(null);
        if(postProcessString.indexOf("NOT_ALL_CHILD_SYNCHRO") == -1)
        {
          setObjcetView(treeNodeComponent);
        }
        else
        {
          setUnsyncNotModView(treeNodeComponent);
        }

      }
      else
      {
        // The thumb icon is set first and may be replaced below; for example, with only
        // SYNCHRO_WITH_MOTHER_DEP_PUB present this line picks thumbUp, and the PUB branch then
        // switches it to thumbDown.
        if( postProcessString.indexOf("NOT_SYNCHRO_WITH_MOTHER_DEP") !=
           -1)
          icon.setIcon(thumbDown);
        else
          icon.setIcon(this.thumbUp);
        if( postProcessString.indexOf("SYNCHRO_WITH_MOTHER_DEP_PUB")
           != -1)
        {
          setUnsyncNotModViewPub(treeNodeComponent);
          icon.setIcon(this.thumbDown);
        }
        else
        {
          if(postProcessString.indexOf("NOT_ALL_CHILD_SYNCHRO") == -1)
          {
            setObjcetView(treeNodeComponent);
          }
          else
          {
            setUnsyncNotModView(treeNodeComponent);
          }
        }
      }
    }
    else
    {
      // Reached by nodes below the first level that carry no dependency keyword; their thumb icon
      // is cleared.
      if(postProcessString.indexOf("NOT_CONNECTION_SYNCHRO") == -1)
        setSyncNotModView(treeNodeComponent);
      else
        setUnsyncNotModView(treeNodeComponent);

      icon.setIcon(null);
    }

    //Now handle the isSynch status
    XNode node2 = ((VpmCorbaNode)node).getXNode();

    // When the last node or its attribute is absent, the status icon keeps whatever it showed
    // before. Nodes must be non-empty, or the index length - 1 throws.
    String type = node.getType();
    if(type.compareTo("ENOVIA_VPMItemInstance") == 0)
    {
      Node lastNode = node2.Nodes[node2.Nodes.length - 1];
      if(lastNode != null)
      {
        ProductAttribute pa2 = null;
        pa2 = AppliUtilities.getAttribute(lastNode, "NEW_PART_VER");
        if(pa2 != null)
        {
          String isNewString = VpmUtilities.convertAnyToString(pa2.Value);
          // Only the exact, case-sensitive string TRUE shows the icon; any other value clears it.
          if(isNewString != null && isNewString.equals("TRUE"))
          {
            statusIcon.setIcon(OutOfSync);
          }
          else
          {
            statusIcon.setIcon(null);
          }
        }
      }
    }
    else if(type.compareTo("ENOVIA_VPMDocumentRevision") == 0)
    {
      Node lastNode = node2.Nodes[node2.Nodes.length - 1];
      if(lastNode != null)
      {
        ProductAttribute pa2 = null;
        pa2 = AppliUtilities.getAttribute(lastNode, "NEW_DOC_REV");
        if(pa2 != null)
        {
          String isNewString = VpmUtilities.convertAnyToString(pa2.Value);
          if(isNewString != null && isNewString.equals("TRUE"))
          {
            statusIcon.setIcon(linkDown);
          }
          else
          {
            statusIcon.setIcon(null);
          }
        }
      }
    }
  }

  /**
   * Cache for the Color class, filled lazily by activateMethod.
   */
  static Class colorClass;
  /**
   * A ClassNotFoundException is rethrown as NoClassDefFoundError, which is an Error, so the catch
   * of Exception in activateMethod does not stop it.
   */
  static Class loadClass(String className)
  {
    Class cls;

    try
    {
      cls = Class.forName(className);
    }
    catch(ClassNotFoundException ex)
    {
      throw new NoClassDefFoundError(ex.getMessage());
    }
    return(cls);
  }
}

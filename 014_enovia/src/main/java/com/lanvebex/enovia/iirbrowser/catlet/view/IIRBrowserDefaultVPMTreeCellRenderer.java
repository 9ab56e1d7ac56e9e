/*
 * Renders each cell of a VPM tree in the IIR browser as a label with a type-specific icon and, on
 * collapsed branches, a small filled arrow at the right edge. getVPMTreeCellRendererComponent runs
 * for every cell on this single shared component. It blanks the END placeholder node; for any
 * other node it sets text, colors and icon and records the selection, leaf and expanded flags that
 * paint reads afterwards. Item instances and document revisions get an icon from their lock
 * status, showing a lock icon when they are not unlocked. paint fills the background, lets the
 * label draw itself, then adds the arrow, whose color follows the text color unless syncArrowColor
 * is turned off.
 */
package com.lanvebex.enovia.iirbrowser.catlet.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.widgets.tree.VPMTree;
import com.lanvebex.enovia.widgets.tree.VPMTreeCellRenderer;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultTreeCellRenderer;

public class IIRBrowserDefaultVPMTreeCellRenderer
  extends DefaultTreeCellRenderer
  implements VPMTreeCellRenderer
{
  protected Trace rendererTrace = Trace.getInstance("IIRBrowser Renderer");

  
  /**
   * Icons loaded once in the constructor; each stays null if its image is missing.
   */
  private ImageIcon dependency;
  private ImageIcon AGFolder;
  private ImageIcon PRC;
  private ImageIcon document;
  private ImageIcon Default;
  private ImageIcon Property;
  private ImageIcon TPIcon;
  private static final Color softBlue = new Color(200, 100, 50),
                           softOrange = new Color(56, 128, 255);
  /**
   * Set by the END placeholder and cleared by the next paint, so it affects only that one paint
   * call.
   */
  private boolean endOfBranch = false;
  protected boolean hasFocus;
  protected boolean isLeaf;
  protected boolean isExpanded;
  protected boolean syncArrowColor;
  protected Color arrowColor;
  /**
   * When false, paint draws nothing, except for the END placeholder case, which is handled before
   * this flag is checked.
   */
  protected boolean doPaint= true;
  protected boolean doArrow= false;

  /**
   * Both background colors are set to the label's current background, so selection changes the
   * text color and border but not the fill.
   */
  public IIRBrowserDefaultVPMTreeCellRenderer()
  {
    loadImages();
    setHorizontalAlignment(SwingConstants.LEFT);
    syncArrowColor = true;
    setTextNonSelectionColor(softOrange);
    setTextSelectionColor(softBlue);
    setBackgroundSelectionColor(getBackground());
    setBackgroundNonSelectionColor(getBackground());

    rendererTrace.println("***black*************************");
    setBorderSelectionColor(softBlue);
    setArrowColor(Color.black);
  }

  /**
   * The document and tech-pack icon paths come from the custom properties Document_Default and
   * TechPack_Default; the other paths are fixed.
   */
  private void loadImages()
  {
    ExtendedProperties customPE = VpmUtilities.customPE;
    Image dep_image = ImageLoader.loadImagefromClassRoot("Resources/dependencyGraph16.gif");
    if(dep_image != null)
      dependency = new ImageIcon(dep_image);
    Image agf_image = ImageLoader.loadImagefromClassRoot("Resources/AGFolder.gif");
    if(agf_image != null)
      AGFolder = new ImageIcon(agf_image);
    Image prc_image = ImageLoader.loadImagefromClassRoot("Resources/PRC.gif");
    if(prc_image != null)
      PRC = new ImageIcon(prc_image);
    Image de_image = ImageLoader.loadImagefromClassRoot("Resources/e_folder.gif");
    if(de_image != null)
      Default = new ImageIcon(de_image);
    Image doc_image = ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("Document_Default"));
    if(doc_image != null)
      document = new ImageIcon(doc_image);
    Image prop_image = ImageLoader.loadImagefromClassRoot("Resources/pModify.gif");
    if(prop_image != null)
      Property = new ImageIcon(prop_image);
    Image tp_image = ImageLoader.loadImagefromClassRoot(customPE.getProperty("TechPack_Default"));
    if(tp_image != null)
      TPIcon = new ImageIcon(tp_image);
  }

  public void setSyncArrowColor(boolean isSync)
  {
    this.syncArrowColor = isSync;
  }

  public void setArrowColor(Color newColor)
  {
    this.arrowColor = newColor;
  }

  /**
   * With syncArrowColor on (the constructor's default), the arrow takes the text color for the
   * current selected state; otherwise it uses arrowColor, which the constructor sets to black.
   */
  public Color getArrowColor()
  {
    if(syncArrowColor)
      if (selected) {
        return getTextSelectionColor();
      } else
        return getTextNonSelectionColor();
    else
      return arrowColor;
  }

  /**
   * value must be an EnovigatorNode that is also a VpmCorbaNode. The same component is returned
   * for every cell, so each property used in painting must be reset here; the END path returns
   * early and leaves selected and isExpanded unchanged.
   */
  public Component getVPMTreeCellRendererComponent(VPMTree tree, Object value, boolean sel, boolean expanded, boolean leaf, boolean hasFocus) {
      rendererTrace.println("In getVPMTreeCellRendererComponent");
      doArrow = false;
	  EnovigatorNode eNode = (EnovigatorNode)value;
		((VpmCorbaNode)eNode).getXNode();
    	String name = eNode.getName();
    	String type = eNode.getType();
    	String derivedType = ((EnovigatorNode)value).getNode().DerivedType;
        // An empty string replaces a null derived type so the compareTo call below can't throw.
        if(derivedType == null){
        		derivedType = new String();
        }
    	
    	// equals compares contents, so this matches any "END" strings, whether interned or built at
    	// runtime.
    	if("END".equals(name) && "END".equals(type))
    	{
    		rendererTrace.println("LAST EMPTY NODE - NO NEED TO DISPLAY");
    		this.setText("");
    		this.setIcon(null);
    		endOfBranch = true;
			isLeaf = true;
			this.hasFocus = false;
    		return this;
    	}    	

      setIconTextGap(2);
      String stringValue = tree.convertValueToText(value);
      rendererTrace.println("printing stringValue ***** "+stringValue);
      setEnabled(tree.isEnabled());
      this.hasFocus = hasFocus;
      this.isLeaf = leaf;
      this.isExpanded = expanded;
      rendererTrace.println("****************************");
      rendererTrace.println(((EnovigatorNode)value).getNode().Name);
      rendererTrace.println(((EnovigatorNode)value).getNode().Type); 
      String specification = eNode.getNode().Type;
      // Tech-pack relation nodes show no text unless their derived type is ENOVIA_VPMTechRelation;
      // they are identified by the dependency icon alone.
      if(((EnovigatorNode)value).getNode().Type.compareTo("ENOVIA_VPMTPRelation") == 0 && derivedType.compareTo("ENOVIA_VPMTechRelation") != 0)
      {
    	  setText("");
    	  rendererTrace.println("VPMTPRelation");
      }
      else
          setText(stringValue);
      
      if(sel)
      {
        setBackground(getBackgroundSelectionColor());
        setForeground(getTextSelectionColor());
      }
      else
      {
        setBackground(getBackgroundNonSelectionColor());
        setForeground(getTextNonSelectionColor());
      }

      // One-element array because IIRBrowserLockUtilities.getLockIcon takes an array of statuses.
      BOLockStatus lockStatus[] = new BOLockStatus[1];
	   XNode node = null;
	   node = ((VpmCorbaNode)eNode).getXNode();
	   String qualifierString = null;
	  if(type.compareTo("ENOVIA_VPMItemInstance") == 0) 
	  {
         rendererTrace.println("The type is VPM_ItemInstance");
	     // The Type field of the XNode that getXNode returned is assigned before
	     // BOLockStatusUtility.getLockStatus reads that node.
	     node.Type = "VPMBOPartInstance";
	  
		lockStatus[0]= BOLockStatusUtility.getLockStatus(node);
		// Only the exact status string unlocked gets the plain folder icon; any other status gets
		// the lock icon chosen for the current logon event.
		if(lockStatus[0].status.equals("unlocked"))
	        setIcon(AGFolder);
		else{
			setIcon(IIRBrowserLockUtilities.getLockIcon(lockStatus,
	                CommonSupport.getLogonEvent()));
		}
      }
      else if(type.compareTo("ENOVIA_VPMDocumentRevision") == 0 )
	  {
	     node.Type = "ENOVIA_VPMDocumentRevision";
	  
		lockStatus[0]= BOLockStatusUtility.getLockStatus(node);
		if(lockStatus[0].status.equals("unlocked"))
	        setIcon(document);
		else{
			setIcon(IIRBrowserLockUtilities.getLockIcon(lockStatus,
	                CommonSupport.getLogonEvent()));
		}
      }
      else if ((type.compareTo("ENOVIA_VPMTPRelation") == 0) || (type.compareTo("CONNECTION") == 0))
      {
        setIcon(dependency);
      }
      else if(type.compareTo("ENOVIA_VPMProductRootClass") == 0 )
        setIcon(PRC);
      else if(type.compareTo("ENOVIA_VPMTPStringProperty") == 0 )
        setIcon(Property);
      else if(type.compareTo("ENOVIA_VPMTechRelation") == 0 )
        setIcon(Property);
      else if(type.compareTo("ENOVIA_V514TechPackVersion") == 0 )
            setIcon(TPIcon);
      else
        setIcon(Default);
      // Recorded last; paint and getArrowColor read it to choose colors.
      this.selected = sel;

      return this;
    }

    /**
     * Includes the extra 5 pixels of width added in getPreferredSize.
     */
    public Dimension getCellDimension()
    {
      return getPreferredSize();
    }

    /**
     * Returns true only for a non-null node whose name and type are both END; null returns false.
     */
    public boolean isLastNodeEmpty(VPMTree tree, Object value)
    {
    	boolean isEmpty =false;
	    	EnovigatorNode eNode = (EnovigatorNode)value;
	    	if(eNode != null){
			((VpmCorbaNode)eNode).getXNode();
	    	String name = eNode.getName();
	    	String type = eNode.getType();
	    	if("END".equals(name) && "END".equals(type))
	        	{
	            isEmpty = true;
	        	}
	    	}
	      return isEmpty;
    }	    

  public void paint(Graphics g)
  {
      rendererTrace.println("In the rederer's paint");
      // The END placeholder is painted by the label alone, with no fill or arrow, and the flag is
      // cleared right away.
      if(endOfBranch)
      {
        super.paint(g);
        endOfBranch = false;
        return;
      }
      if(!doPaint)
        return;

      Color bColor;

      if(selected) {
          bColor = getBackgroundSelectionColor();
      } else {
	bColor = getBackgroundNonSelectionColor();
      }
      // Falls back to the label's own background when the chosen color is null.
      if(bColor == null)
        bColor = getBackground();

      int imageOffset = -1;
      getIcon();
      int offset = getLabelStart();

      g.setColor(bColor);
      // getLabelStart returns 0, so the fill covers the cell from the left edge to one pixel short
      // of its full width.
      g.fillRect(offset, 0, getWidth() - 1 - offset, getHeight());
      super.paint(g);
      // Collapsed branches always get the arrow; expanded nodes and leaves get it only when
      // doArrow is set.
      if(!isExpanded && !isLeaf){
        this.drawArrow(g);
      }
      else if(doArrow){
        this.drawArrow(g);
      }
  }

  /**
   * Filled right-pointing triangle 5 pixels wide and 10 tall, its tip 3 pixels from the right
   * edge; for a 100x20 cell the points are (97,10), (92,5) and (92,15).
   */
  private void drawArrow(Graphics g)
  {
    Polygon p = new Polygon();
    Dimension d = this.getSize();
    Point tip = new Point(d.width-3, d.height/2);
    Point vert1 = new Point(tip.x-5, tip.y-5);
    Point vert2 = new Point(tip.x-5, tip.y+5);
    p.addPoint(tip.x, tip.y);
    p.addPoint(vert1.x, vert1.y);
    p.addPoint(vert2.x, vert2.y);
    g.setColor(this.getArrowColor());
    g.fillPolygon(p);
  }

  /**
   * Same triangle as drawArrow, drawn as an outline rather than filled.
   */
  private void drawEmptyArrow(Graphics g)
  {
      rendererTrace.println("**drawEmpty**************************");
    Polygon p = new Polygon();
    Dimension d = this.getSize();
    Point tip = new Point(d.width-3, d.height/2);
    Point vert1 = new Point(tip.x-5, tip.y-5);
    Point vert2 = new Point(tip.x-5, tip.y+5);
    p.addPoint(tip.x, tip.y);
    p.addPoint(vert1.x, vert1.y);
    p.addPoint(vert2.x, vert2.y);
    g.setColor(this.getArrowColor());
    g.drawPolygon(p);
  }

  private int getLabelStart()
  {
    return 0;
  }

    /**
     * Adds 5 pixels of width and keeps the height, so a 60x18 label reports 65x18; the arrow sits
     * in the rightmost 8 pixels of the cell.
     */
    public Dimension getPreferredSize() 
    {
        Dimension retDimension = super.getPreferredSize();
        if(retDimension != null)
        {
		   retDimension = new Dimension(retDimension.width+5, retDimension.height);
        }
	    return retDimension;
    }
}

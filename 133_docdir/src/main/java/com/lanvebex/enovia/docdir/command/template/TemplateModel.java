/*
 * Keeps an ordered list of Tab objects built from XNode tab nodes, each named by the V_name
 * attribute of its first child node. Tabs are found, given templates and deleted by matching that
 * name, so the first tab with a given name is the one returned or removed. addTemplate turns each
 * template node into a TemplateIcon whose document id is a MIME type looked up from the file
 * extension of the document's last ci name. The array passed to setTabs is stored apart from the
 * list, so tabs added one at a time through addATab never appear in getTabs.
 */
package com.lanvebex.enovia.docdir.command.template;

import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

/**
 * This class is to maintain the tabs and templates.
 */

public class TemplateModel
{
    /**
     * Tab objects in insertion order; every lookup scans this list and compares tab names with
     * equals.
     */
    private Vector tabVector = new Vector();
    private XNode[] tabsXNodeSeq;
    private XNode folderXNode;
    private XNode tabXNode;
    private XNode templateXNode;
    private XNode documentXNode;
    /**
     * Set to true by addATab or setIsTabsFound; setTabs does not change it.
     */
    private boolean istabsfound =false;
    public TemplateModel()
    {

    }

    /**
     * Replaces the whole tab list. Each node must have a non-empty Nodes array, since its first
     * element supplies the tab name. The array is kept and returned by getTabs.
     */
    public void setTabs(XNode[] tabsXNodeSeq)
    {
       this.tabsXNodeSeq = tabsXNodeSeq;
       if (tabVector.size()>0)
       {
          tabVector.removeAllElements();
       }

       for (int i=0; i<tabsXNodeSeq.length;i++)
       {
          Tab atab = new Tab();
          atab.setTabXNode(tabsXNodeSeq[i]);
          atab.setTabname(DocDirUtil.getAttributeValue(tabsXNodeSeq[i].Nodes[0],"V_name"));
          tabVector.addElement(atab);
       }
    }
    public void addATab(XNode nodeTab)
    {
       Tab atab = new Tab();
       atab.setTabXNode(nodeTab);
       atab.setTabname(DocDirUtil.getAttributeValue(nodeTab.Nodes[0],"V_name"));
       tabVector.addElement(atab);
       if (!istabsfound)
       {
          istabsfound=true;
       }
    }
    public XNode[] getTabs()
    {
       return tabsXNodeSeq;
    }
    /**
     * Returns the first tab whose name equals tabName, or null if none matches; a null tabName
     * throws NullPointerException unless the list is empty.
     */
    public Tab getTab(String tabName)
    {
       for (int i=0; i<tabVector.size(); i++)
       {
            Tab atab = (Tab)tabVector.elementAt(i);
            String atabname = atab.getTabname();
            if (tabName.equals(atabname))
            {
                return atab;
            }
       }
       return null;
    }

    public void setIsTabsFound(boolean istabsfound)
    {
       this.istabsfound=istabsfound;
    }
    public boolean getIsTabsFound()
    {
       return istabsfound;
    }

    public void addTemplate(Tab tab, XNode[] templatesXNodeSeq)
    {

       // Every tab sharing the given tab's name receives the icons, so tabs with duplicate names
       // each get their own copies.
       for (int i=0; i<tabVector.size(); i++)
       {
          Tab atab = (Tab)tabVector.elementAt(i);
          String atabname = atab.getTabname();
          if (tab.getTabname().equals(atabname))
          {
            for (int j=0; j< templatesXNodeSeq.length; j++)
            {
              TemplateIcon atemplateIcon = new TemplateIcon();

              atemplateIcon.setTemplateXNode(templatesXNodeSeq[j]);
              atemplateIcon.setDocumentName(DocDirUtil.getAttributeValue(templatesXNodeSeq[j].Nodes[0], "V_ID"));
              atemplateIcon.setDocDescription(DocDirUtil.getAttributeValue(templatesXNodeSeq[j].Nodes[0], "V_description"));

              EnovigatorNode enovigatorNode = DocDirUtil.getDocumentNode(templatesXNodeSeq[j], "ENOVIA_VPMDocFile");
              // Without an ENOVIA_VPMDocFile node the icon is left with no document id.
              if (enovigatorNode != null)
              {
                 atemplateIcon.setDocumentId(getFormat(enovigatorNode.getValue("V_last_ci_name")));
              }

              atab.addATemplateIcon(atemplateIcon);
            }
          }
       }
    }
    public boolean deleteATemplate(Tab tab, TemplateIcon templateIcon)
    {
       return tab.deleteATemplateIcon(templateIcon);
    }

    /**
     * Removes only the first tab with a matching name and returns whether one was found.
     */
    public boolean deleteATab(Tab tab)
    {
       for (int i=0; i<tabVector.size(); i++)
       {
          Tab atab = (Tab)tabVector.elementAt(i);
          String atabname = atab.getTabname();
          if (tab.getTabname().equals(atabname))
          {
             tabVector.removeElementAt(i);
             return true;
          }
       }
       return false;
    }
    /**
     * Returns the live list of Tab objects, not their names, so changes made to it alter this
     * model.
     */
    public Vector getTabNameVector()
    {
       return tabVector;
    }
    public int getTabCount()
    {
       return tabVector.size();
    }

    /**
     * For "plan.pdf" the extension is "pdf"; with no dot, lastIndexOf gives -1, so the whole name
     * is looked up. An extension with no registered type falls back to application/octet-stream.
     */
    private String getFormat(String filename)
    {
        PortalMIMETypes formatObj = null;
       
        String extension = filename.substring(filename.lastIndexOf(".") + 1);
        formatObj = PortalRegistry.getMIMETypesForExtension(extension);
     
        if( formatObj != null )
        {
            return formatObj.getType();
        }

        return "application/octet-stream";
    }
}

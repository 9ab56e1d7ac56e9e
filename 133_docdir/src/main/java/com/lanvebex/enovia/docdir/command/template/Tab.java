package com.lanvebex.enovia.docdir.command.template;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

/**
 * One template tab: a name, its node and the ordered template icons shown in it.
 */
public class Tab {
	
	private String tabName;
	private XNode tabXnode; // XNode of the Tab
	private Vector templateLabelVector;
	
	public Tab(){
		templateLabelVector = new Vector();
	}
	
	
	/**
	 * Sets the XNode for the Tab. 
	 * @param xnode
	 */
	public void setTabXNode(XNode xnode){
		tabXnode = xnode;
	}
	
	/**
	 * Gets the XNode for the Tab. 
	 * @return 
	 */
	public XNode getTabXNode(){
		return tabXnode;
	}
	
	/**
	 * Sets the name of the Tab.
	 * @param tabname
	 */
	
	public void setTabname(String tabname){
		tabName = tabname;
	}
	
	/**
	 * Gets the name of the Tab.
	 * @return
	 */
	public String getTabname(){
		return tabName;
	}
	
	
	/**
	 * Adds the icon of the template to be displayed in the Tab
	 * @param templatecon
	 */
	public void addATemplateIcon(TemplateIcon templatecon){
		templateLabelVector.addElement(templatecon);
	}
	
	
	/**
	 * Deletes the template Icon from the Tab
	 * @param templatecon
	 * @return
	 */
	public boolean deleteATemplateIcon(TemplateIcon templatecon) {
		XNode tmpTplXNode = templatecon.getTemplateXNode();
		int count = templateLabelVector.size();
		if(count < 1) return false;
		else
		{
			for(int i=0; i< count ; i++)
			{
				TemplateIcon tpl = (TemplateIcon)templateLabelVector.elementAt(i);
				if(tmpTplXNode.equals(tpl.getTemplateXNode()))
				{
					templateLabelVector.removeElementAt(i);
					// Stepping the index and count back re-examines the slot that the removal
					// shifted down, so adjacent matches are also removed.
					i--;
					count--;
				}
			}
		}
		return true;
		
	}
	
	/**
	 * Returns null rather than an empty vector when there are no icons; otherwise the live
	 * internal vector, so changes to it affect this tab.
	 */
	public Vector getTemplateIcons(){
		if(templateLabelVector.size()<1) return null;
		return templateLabelVector;
	}
	
	/**
	 * Gets the Template Icon for the given XNode needs to be searched for any existance.
	 * @param tmpTplXNode
	 * @return
	 */
	public TemplateIcon getTemplateIcon(XNode tmpTplXNode){
		int count = templateLabelVector.size();
		if(count <1) return null;
		else
		{
			for(int i=0; i< count ; i++)
			{
				TemplateIcon tmpTpl = (TemplateIcon)templateLabelVector.elementAt(i);
				if(tmpTplXNode.equals(tmpTpl.getTemplateXNode()))
					return tmpTpl;
			}
		}
		return null;
	}
	
}

/*
 * Supplies bean metadata for the import command. The display name and short help text come from
 * the DocumentDirectorRB resource bundle, and the icon is loaded from the class root.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ImportFromEpicCommandBeanInfo extends CommandBeanInfo
{
    // get the event descriptions of this bean
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        
        // null means no published event sets are described.
        return null;
        
    } // getPublishedEventDescriptors
    
    
    // gets the property descriptions of this bean
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        
        // null means no properties are described for this bean.
        return null;
        
    } // getPropertyDescriptors
    
    
    public BeanDescriptor getBeanDescriptor()
    {
        
        // Starts from the superclass descriptor and only replaces its name and its shortHelp
        // value.
        BeanDescriptor beanDesc = super.getBeanDescriptor();
        beanDesc.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("importFromEpicCommand"));
        beanDesc.setValue("shortHelp", EnoviaLanguage.DocumentDirectorRB.getString("importFromEpicCommandShortHelp"));
        
        return beanDesc;
    } // getBeanDescriptor

    
    public Image getIcon(int iconKind)
    {
        
        // The same image is returned for every iconKind.
        return ImageLoader.loadImagefromClassRoot("Resources/closeimportfromepic.gif");
        
    } // getIcon
}

/*
 * Describes the send-to-Epic command to the bean framework. The display name and short help come
 * from the document director resource bundle, the icon is a fixed image from the class root, and
 * no event or property descriptors are published.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class SendToEpicCommandBeanInfo extends CommandBeanInfo {
	
    /**
     * Returns the publishable event descriptors.
     */
    public EventSetDescriptor [] getPublishedEventDescriptors () {
        return null;
    }
    
    /**
     * Returns the publishable property descriptors.
     */
    public PropertyDescriptor []  getPropertyDescriptors() {
        return null;
    }
    
    /**
     * Returns the command bean descriptor.
     */
    public BeanDescriptor getBeanDescriptor() {
        // Takes the descriptor built by the superclass and sets the localized name and the
        // shortHelp value on it before returning it.
        BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        
        beanDescriptor.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCommand"));
        beanDescriptor.setValue("shortHelp", EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCommandShortHelp"));
        
        return beanDescriptor;
    }
    
    /**
     * Returns the icon associated to the command.
     */
    public Image getIcon(int iconKind) {
    	// The same image is returned whatever iconKind is asked for.
    	return ImageLoader.loadImagefromClassRoot("Resources/sendtoclosefromepic.gif");
    }
}

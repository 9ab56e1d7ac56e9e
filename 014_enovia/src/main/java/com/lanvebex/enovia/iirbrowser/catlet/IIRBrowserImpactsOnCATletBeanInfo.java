/*
 * Bean info for the impacts-on CATlet. It keeps the parent's icons and properties but gives a bean
 * descriptor for this class and its own title.
 */
package com.lanvebex.enovia.iirbrowser.catlet;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;

public class IIRBrowserImpactsOnCATletBeanInfo extends IIRBrowserCATletBeanInfo{
    
    /**
     * Separate from the parent's private field, which the inherited property descriptors keep
     * using.
     */
    private Class beanClass = 
               getClass("com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserImpactsOnCATlet");
    
    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor beanDescriptor = new BeanDescriptor(beanClass, null);
        String displayName                     =
                      EnoviaLanguage.IIRBrowserRB.getString("IIRBrowserImpactsOnCATlet_Title");
        beanDescriptor.setDisplayName(displayName);
        
        return beanDescriptor;
    }

}

/*
 * Describes the ECR catlet bean to a JavaBeans introspector: its display name, its icon, three
 * editable properties and one published event set. Every descriptor method builds new descriptors
 * on each call, always against the class looked up by name in the constructor. Display names come
 * from localized resource bundles. Any IntrospectionException is rethrown as an Error, so a bad
 * method name fails loudly instead of yielding a partial descriptor list.
 */
package com.lanvebex.enovia.ecr.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class ECRCATletBeanInfo extends JCATletBeanInfo
{
    /**
     * Resolved once in the constructor and shared by every descriptor method below; it stays null
     * only if the constructor has not run.
     */
    private Class beanClass = null;

    public ECRCATletBeanInfo()
    {
        beanClass = getClass("com.lanvebex.enovia.ecr.catlet.ECRCATlet");
    }

    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        try
        {
            // Get TransferObjectListener class
            Class TransferObjectListenerClass = getClass("com.lanvebex.vpm.event.TransferObjectListener");
            System.out.println("TransferObjectListenerClass : "+TransferObjectListenerClass);
            EventSetDescriptor descriptor = null;


            String[] names =
            {
                "transferObjectPerformed"
            };
            // Introspection checks that the bean class has addTransferObjectListener and
            // removeTransferObjectListener taking the listener type, and that the listener has
            // transferObjectPerformed; if any is missing, the catch below turns the failure into
            // an Error.
            descriptor = new EventSetDescriptor(beanClass, "TransferObject", TransferObjectListenerClass, names, "addTransferObjectListener", "removeTransferObjectListener");
            descriptor.setDisplayName(EnoviaLanguage.ECRRB.getString("WorkItemsFiringTransferObjectEvent"));
            EventSetDescriptor aEventSetDescriptor[] = {
                descriptor
            };
            return aEventSetDescriptor;
        } catch (IntrospectionException e)
        {
            throw new Error(e.toString());
        }
    }

    /**
     * iconKind is ignored, so the same 16x16 image is returned for every requested size and colour
     * kind.
     */
    public Image getIcon(int iconKind)
    {
        return ImageLoader.loadImagefromClassRoot("Resources/16x16_Memo.gif");
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        PropertyDescriptor _font = null;
        PropertyDescriptor _background = null;
        PropertyDescriptor _foreground = null;
        try
        {
            String name = com.lanvebex.catweb.base.util.BaseLanguage.getWidgetsString("Property_Font");
                    // Explicit getter and setter names are passed, so the localized display name
                    // does not have to match a bean property name.
                    _font = new PropertyDescriptor(name, beanClass, "getFont", "setFont");
                    _font.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.TextEditor"));

                    name = com.lanvebex.catweb.base.util.BaseLanguage.getWidgetsString("Property_Background");
                    _background = new PropertyDescriptor(name, beanClass, "getBackground", "setBackground");
                    _background.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.ColorEditor"));

                    name = com.lanvebex.catweb.base.util.BaseLanguage.getWidgetsString("Property_Foreground");
                    _foreground = new PropertyDescriptor(name, beanClass, "getForeground", "setForeground");
                    _foreground.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.ColorEditor"));
        } catch (IntrospectionException e)
        {
            throw new Error(e.toString());
        }

        // The array order is fixed as font, background, foreground; one failed descriptor aborts
        // all three through the Error above.
        return new PropertyDescriptor[]
        {
            _font, _background, _foreground
        };
     }

    public BeanDescriptor getBeanDescriptor()
    {
        // Only the display name is set; no customizer class is attached.
        BeanDescriptor beandescriptor = new BeanDescriptor(beanClass);
        beandescriptor.setDisplayName(EnoviaLanguage.ECRRB.getString("catletName"));
        return beandescriptor;
    }
}

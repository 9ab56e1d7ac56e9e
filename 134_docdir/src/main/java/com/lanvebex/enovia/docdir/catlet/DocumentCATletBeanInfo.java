/*
 * Describes the DocumentCATlet bean to a Java Beans builder: one published TransferObject event
 * set, 16- and 32-pixel colour icons, a bean descriptor, and property descriptors that pair the
 * bean's getter/setter names with custom editor classes. Every descriptor is built against
 * beanClass, which is resolved once when this object is created. getPropertyDescriptors appends
 * its own entries after the superclass's entries, and setAsInitialValue searches that merged list
 * by name before handing the match to BeanInitServices. Names and display names come from the
 * language resource bundles, so they differ per locale.
 */
package com.lanvebex.enovia.docdir.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * The <CODE>DocumentCATletBeanInfo</CODE> enables to use the Java Beans model.
 */
public class DocumentCATletBeanInfo extends JCATletBeanInfo
{
	
	/**
	 * Property.
	 */
    private java.lang.String propertyName;
    
    /**
	 * beanClass.
	 */
    private Class beanClass = getClass("com.lanvebex.enovia.docdir.catlet.DocumentCATlet");
    
    /**
     * The <CODE>getPublishedEventDescriptors</CODE> enables to publish the TransferObjectEvent.
     * @weboverride
     * @return The EventSetDescriptor[] of Transfer Object Event.
     */
    public java.beans.EventSetDescriptor[] getPublishedEventDescriptors()
    {
        try
        {
            // The listener interface is looked up by name. EventSetDescriptor then checks that it
            // declares transferObjectPerformed and that beanClass has the add/remove methods named
            // below; if any is missing, the constructor throws IntrospectionException.
            Class TransferObjectListenerClass = getClass("com.lanvebex.vpm.event.TransferObjectListener");
            DocumentCATlet.trace.println("TransferObjectListenerClass : "+TransferObjectListenerClass);
            String[] TransferEvent = new String[1];

            // The one-element array lists the only listener method of this event set, so tools see
            // a single event, transferObjectPerformed.
            TransferEvent[0] = "transferObjectPerformed";
            EventSetDescriptor item = new EventSetDescriptor(beanClass,
                                                             "TransferObject",
                                                             TransferObjectListenerClass,
                                                             TransferEvent,
                                                             "addTransferObjectListener",
                                                             "removeTransferObjectListener");
            // Only the display name is localized; the programmatic event set name stays
            // "TransferObject".
            item.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("DocumentFiringTransferObjectEvent"));
            DocumentCATlet.trace.println("getListenerName : "+item.getListenerType());
            
            // A new array is built on every call, so callers cannot change a shared descriptor.
            return new EventSetDescriptor[]{item};
        }
        catch (IntrospectionException ex)
        {
            // Rethrows as an Error that carries only the exception's text, so a missing listener
            // method or accessor makes the call fail instead of returning an empty array.
            throw new Error(ex.toString());
        }
    }
    
    /**
     * The <CODE>getIcon</CODE> method returns the Image icon associated to the document program component.
     * @return The Image icon
     * @weboverride
     * @param iconKind The Integer  iconKind icon king.
     */
    public Image getIcon(int iconKind)
    {
        // Stays null for any kind other than the two colour sizes, such as the monochrome kinds; a
        // null icon tells the tool that none is available.
        Image item = null;

        if (iconKind == BeanInfo.ICON_COLOR_32x32)
        {
            item = com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot("Resources/doc32.gif");
        }
        else if (iconKind == BeanInfo.ICON_COLOR_16x16)
        {
            item = com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot("Resources/doc16.gif");
        }
        return item;
    }

    /**
     * The <COD>getPropertyDescriptors</COD> returns the PropertyDescriptor.
     * @weboverride 
     * @return The PropertyDescriptor.
     * 
     * @see java.beans.PropertyDescriptor
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Inherited descriptors are fetched first because they come before this class's own
        // entries in the merged result.
        PropertyDescriptor base[] = super.getPropertyDescriptors();
        PropertyDescriptor additional[] = null;
        try
        {
            String Temp = BaseLanguage.getWidgetsString("Property_Font");
            // The localized string is used as the property name itself, so the same property has a
            // different getName() in each locale. Each constructor below throws
            // IntrospectionException if beanClass lacks the named getter or setter.
            PropertyDescriptor font = new PropertyDescriptor(Temp, beanClass, "getFont", "setFont");
            

            font.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.TextEditor"));


            Temp = BaseLanguage.getWidgetsString("Property_Version");
            // The descriptor name comes from a different bundle key than the value just put in
            // Temp; the separator size accessors are what is actually bound.
            PropertyDescriptor version =
                new PropertyDescriptor(VpmLanguage.VPMProductEditorRB.getString("separatorPropertyName.DialogItem"),
                                       beanClass,
                                       "getSeparatorSize",
                                       "setSeparatorSize");
            
            Temp = EnoviaLanguage.DocumentDirectorRB.getString("wiz5Msg");
            // From here on, each entry repeats one pattern: the name and display name come from
            // the same bundle key, and an editor class is attached so the property sheet opens a
            // panel instead of plain text entry.
            PropertyDescriptor wizard =
                new PropertyDescriptor(Temp,
                                       beanClass,
                                       "getWizard",
                                       "setWizard");
            
            wizard.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("wiz5Msg"));
            wizard.setPropertyEditorClass(getClass("com.lanvebex.enovia.docdir.catlet.editor.WizardEditor"));
            
            Temp = EnoviaLanguage.DocumentDirectorRB.getString("showView");
            PropertyDescriptor view =
                new PropertyDescriptor(Temp,
                                       beanClass,
                                       "getViewType",
                                       "setViewType");
            
            view.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("showView"));
            
            view.setPropertyEditorClass(getClass("com.lanvebex.enovia.docdir.catlet.editor.TextEditor"));
            
            Temp = EnoviaLanguage.DocumentDirectorRB.getString("SelectPrefix");
            // PrefixEditor exchanges a String[] whose first element is the selected prefix, so
            // getPrefix/setPrefix must use that array shape.
            PropertyDescriptor Prefix =
                new PropertyDescriptor(Temp,
                                       beanClass,
                                       "getPrefix",
                                       "setPrefix");
            
            Prefix.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("SelectPrefix"));
            
            Prefix.setPropertyEditorClass(getClass("com.lanvebex.enovia.docdir.catlet.editor.PrefixEditor"));
            
            Temp = EnoviaLanguage.DocumentDirectorRB.getString("DocumentAttachType");
            PropertyDescriptor DocType =
                new PropertyDescriptor(Temp,
                                       beanClass,
                                       "getDocType",
                                       "setDocType");
            
            DocType.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("DocumentAttachType"));
            
            DocType.setPropertyEditorClass(getClass("com.lanvebex.enovia.docdir.catlet.editor.DocTypeEditor"));
            
            Temp = EnoviaLanguage.DocumentDirectorRB.getString("eXplore");
            PropertyDescriptor AspectConnection =
                new PropertyDescriptor(Temp,
                                       beanClass,
                                       "getAspectConnection",
                                       "setAspectConnection");
            
            AspectConnection.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("eXplore"));
            
            AspectConnection.setPropertyEditorClass(getClass("com.lanvebex.enovia.docdir.catlet.editor.eXploreConnectionEditor"));
            
            Temp = EnoviaLanguage.DocumentDirectorRB.getString("Document_View");
            PropertyDescriptor SheetViewSetting =
                new PropertyDescriptor(Temp,
                                       beanClass,
                                       "getSheetViewSetting",
                                       "setSheetViewSetting");
            
            SheetViewSetting.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("Document_View"));
            
            SheetViewSetting.setPropertyEditorClass(getClass("com.lanvebex.enovia.docdir.catlet.editor.DocumentViewEditor"));
            
            Temp = EnoviaLanguage.DocumentDirectorRB.getString("showHideProp");
            PropertyDescriptor showHideProp =
                new PropertyDescriptor(Temp,
                                       beanClass,
                                       "getShowHideProp",
                                       "setShowHideProp");
            
            showHideProp.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("showHideProp"));
            
            showHideProp.setPropertyEditorClass(getClass("com.lanvebex.enovia.docdir.catlet.editor.UserLevelEditor"));
            
			Temp = EnoviaLanguage.DocumentDirectorRB.getString("linkType");
			PropertyDescriptor linkType = new PropertyDescriptor(Temp,
					beanClass, "getLinkType", "setLinkType");

			linkType.setDisplayName(EnoviaLanguage.DocumentDirectorRB
					.getString("linkType"));

			linkType.setPropertyEditorClass(getClass("com.lanvebex.enovia.docdir.catlet.editor.LinkEditorPanel"));

			Temp = EnoviaLanguage.DocumentDirectorRB.getString("attachLinkType");
			PropertyDescriptor attachLinkType = new PropertyDescriptor(Temp,
					beanClass, "getAttachLinkType", "setAttachLinkType");

			attachLinkType.setDisplayName(EnoviaLanguage.DocumentDirectorRB
					.getString("attachLinkType"));
 

			attachLinkType.setPropertyEditorClass(getClass("com.lanvebex.enovia.docdir.catlet.editor.AttachLinkEditorPanel"));
            
			Temp = EnoviaLanguage.DocumentDirectorRB.getString("customVaultSelect");
			 
            	
            PropertyDescriptor customVaultSelect = new PropertyDescriptor(Temp,	beanClass, "getCustomVaultSelect", "setCustomVaultSelect");
			customVaultSelect.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("customVaultSelect"));
			customVaultSelect.setPropertyEditorClass(getClass("com.lanvebex.enovia.docdir.catlet.editor.CustomVaultSelectPanel"));
            
            // The order of this array is the order in which these properties appear after the
            // inherited ones.
            additional = new PropertyDescriptor[]{ font,version,wizard,view,Prefix,DocType,AspectConnection,SheetViewSetting,showHideProp,linkType,attachLinkType,customVaultSelect};

            // When the superclass supplies nothing, the twelve local descriptors are returned
            // without copying.
            if (base == null || base.length == 0) {
                return additional;
            }
            // Inherited entries are copied first and local ones after them; for example, 3
            // inherited entries give a 15-slot array with font at index 3 and customVaultSelect at
            // index 14.
            PropertyDescriptor result[] = new PropertyDescriptor[base.length + additional.length];

            System.arraycopy(base, 0, result, 0, base.length);
            System.arraycopy(additional, 0, result, base.length, additional.length);
            return result;
        }
        catch (IntrospectionException ex)
        {
            // Any accessor mismatch aborts the whole list, so one wrong method name hides every
            // property.
            throw new Error(ex.toString());
        }
    }

     /**
     * The BeanDescriptor returns as below:
     * @weboverride
     * @return The BeanDescriptor
     */
    public BeanDescriptor getBeanDescriptor()
    {
        // A null customizer class means the bean offers no whole-bean customizer, only the
        // per-property editors above.
        BeanDescriptor item = new BeanDescriptor(beanClass, null);

        // The bean's shown name comes from the catletName bundle key, so it changes with the
        // locale.
        item.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("catletName"));
        return item;
    }

    /**
     *Returns the Class of the <COde> DocumentCATletBeanInfo </CODE>.
     * 
     * @return The Class
     */
    protected java.lang.Class getBeanClass()
    {
        // Returns the class resolved at construction, the same one every descriptor in this class
        // is bound to.
        return beanClass;
    }

    /**
     * The <CODE>setAsInitialValue </CODE> method return the current value of the property as initial value.
     *
     * @param bean The Object bean
     * @param propertyName The object propertyName
     * @param initValue The Object initValue 
     * @weboverride
     */
    public void setAsInitialValue(Object bean, String propertyName, Object initValue)
    {
        // The full merged list is rebuilt on every call, and this also re-runs the
        // IntrospectionException path.
        PropertyDescriptor[] descriptors = getPropertyDescriptors();
        PropertyDescriptor thePropertyDescriptor = null;

        // The names being matched are the localized strings, so propertyName must be given in the
        // same locale; the first match wins.
        for (int i = 0; i < descriptors.length; i++)
        {
            if (descriptors[i].getName().equals(propertyName))
            {
                thePropertyDescriptor = descriptors[i];
                break;
            }
        }

        // If no name matched, thePropertyDescriptor is still null when it is passed here.
        boolean result = BeanInitServices.setInitValue(BeanInitServices.getbeanContext(bean),
                                                       thePropertyDescriptor,
                                                       initValue);

        // A failed update is only reported on standard output; the caller gets no return value or
        // exception.
        if (!result)
            System.out.println("Unable to change the setting in Content Management");
    }
}

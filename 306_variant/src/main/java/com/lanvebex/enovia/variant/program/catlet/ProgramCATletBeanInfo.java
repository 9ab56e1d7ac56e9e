/*
 * Describes ProgramCATlet to the bean tools: two icon sizes, a display name from the Milestone
 * bundle, and two editable properties. Font is bound to getFont and setFont, and SheetView to
 * getSheetViewSetting and setSheetViewSetting, so editing it writes through to the settings
 * repository.
 */
package com.lanvebex.enovia.variant.program.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class ProgramCATletBeanInfo extends JCATletBeanInfo {

   private Class beanClass = getClass("com.lanvebex.enovia.variant.program.catlet.ProgramCATlet");

   public EventSetDescriptor[] getPublishedEventDescriptors() {
      return null;
   }

   /**
    * Only the 16x16 and 32x32 color kinds have images; any other kind is printed and yields null.
    */
   public Image getIcon(int kind) {
      Image result = null;

      if (kind == BeanInfo.ICON_COLOR_32x32) {
         result = ImageLoader.loadImagefromClassRoot("Resources/ProgramEditor_VT.gif");
      } else if (kind == BeanInfo.ICON_COLOR_16x16) {
         result = ImageLoader.loadImagefromClassRoot("Resources/16x16_ProgEd.gif");
      } else {
         System.out.println("ProgramCATletBeanInfo::getIcon");
         System.out.println("- unrecognized icon kind: " + kind);
      }

      return result;
   }

   /**
    * Property names are localized labels. An IntrospectionException, such as a missing accessor on
    * beanClass, is rethrown as an Error rather than returning partial descriptors.
    */
   public PropertyDescriptor[] getPropertyDescriptors() {

       PropertyDescriptor sheetView;
       PropertyDescriptor font;

      try {

         String labelName = BaseLanguage.getWidgetsString("Property_Font");
         font = new PropertyDescriptor(labelName, beanClass, "getFont", "setFont");
         font.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.TextEditor"));

         labelName = ProgramCATlet.getString("Property_SheetView");
         sheetView = new PropertyDescriptor(labelName, beanClass, "getSheetViewSetting", "setSheetViewSetting");
         sheetView.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));

      } catch (IntrospectionException e) {
         throw new Error(e.toString());
      }

      return new PropertyDescriptor[]{ font, sheetView };
   }

   public BeanDescriptor getBeanDescriptor() {
      BeanDescriptor bd = new BeanDescriptor(beanClass, null);
      bd.setDisplayName(ProgramCATlet.getString("progCatletName"));

      return bd;
   }

}

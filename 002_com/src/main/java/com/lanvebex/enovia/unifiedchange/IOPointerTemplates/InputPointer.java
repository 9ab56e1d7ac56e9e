/*
 * Deprecated base for input pointers that keeps a list of pointed business objects and
 * relationships. It validates the list by checking that each element exists in the database, and
 * fails with a localized message when any does not.
 */
package com.lanvebex.enovia.unifiedchange.IOPointerTemplates;

import com.lanvebex.enovia.changecommon.interfaces.IInputPointer;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Relationship;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@Deprecated
public abstract class InputPointer implements IInputPointer{      
   protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");
   /**
    * Holds BusinessObject or Relationship instances despite the ErrorObject element type;
    * subclasses add to it through a raw List cast.
    */
   public List<ErrorObject<?>> pointed = new ArrayList<>();
   
   public boolean checkPointedElementsExist(Context context) throws Exception {
	   boolean exists = true;
	   for (ErrorObject<?> element : pointed) {
		   // every element is checked, even once one is known to be missing
		   boolean elementExists = ((Object) element instanceof BusinessObject) ? ((BusinessObject) (Object) element).exists(context) : ((Relationship) (Object) element).exists(context);
		   exists = exists && elementExists;
	   }
	   // An empty list yields true.
	   return exists;
   }
	
   public void checkIsValid(Context context) throws Exception {
       if(!checkPointedElementsExist(context))
       {
           // The message text comes from the change-management string bundle, in the context's
           // locale.
           throw new Exception(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.InputPointer.NotExistingElements"));
       }
   } 
}

/*
 * A browser CATlet built by passing 1 to the parent constructor. It logs its creation at trace
 * level 3 and takes its name from the impacts-on title in the resource bundle.
 */
package com.lanvebex.enovia.iirbrowser.catlet;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.PropertyVetoException;

/** IIRBrowserImpactsOnCATlet
* 
* IIRBrowserImpactsOnCATlet extends {@link IIRBrowserCATlet IIRBrowserCATlet}.
*/
public class IIRBrowserImpactsOnCATlet extends IIRBrowserCATlet {

   /** Default constructor */
   public IIRBrowserImpactsOnCATlet()
   {
      super(1);
   
      catletTrace.println("Creating IIRBrowserImpactsOnCATlet", 3);
       
      try {
         // If the name change is vetoed, only a stack trace is printed and construction still
         // finishes.
         setCATletName(EnoviaLanguage.IIRBrowserRB.
                           getString("IIRBrowserImpactsOnCATlet_Title"));
      } catch (PropertyVetoException e) {
         e.printStackTrace();
      }
      
   }
   
}

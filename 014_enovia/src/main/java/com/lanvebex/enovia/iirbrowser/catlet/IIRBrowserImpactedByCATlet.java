/*
 * A browser CATlet built by passing 0 to the parent constructor. It then logs its creation at
 * trace level 3 and takes its name from the impacted-by title in the resource bundle.
 */
package com.lanvebex.enovia.iirbrowser.catlet;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.PropertyVetoException;

/** IIRBrowserImpactedByCATlet
* 
* IIRBrowserImpactedByCATlet extends {@link IIRBrowserCATlet IIRBrowserCATlet}.
*/
public class IIRBrowserImpactedByCATlet extends IIRBrowserCATlet {

   /** Default constructor */
   public IIRBrowserImpactedByCATlet() {
      super(0);

      catletTrace.println("Creating IIRBrowserImpactedByCATlet", 3);
       
      try {
         // A vetoed name change only prints its stack trace, so the constructor still completes.
         setCATletName(EnoviaLanguage.IIRBrowserRB.
                         getString("IIRBrowserImpactedByCATlet_Title"));
      } catch (PropertyVetoException e) {
         e.printStackTrace();
      }
 
   }
   
}

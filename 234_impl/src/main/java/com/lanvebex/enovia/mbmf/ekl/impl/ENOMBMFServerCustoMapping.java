/*
 * When the library is added, addInternal passes the EKL function class to the knowledge
 * dictionary's addTypesToBuild, and any exception from that call is rethrown unchecked with the
 * original as its cause.
 */
package com.lanvebex.enovia.mbmf.ekl.impl;

import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.KweAddLibraryAbstract;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;

public abstract class ENOMBMFServerCustoMapping {
    static public class KweENOMBMFServerCustoMapping extends KweAddLibraryAbstract {
        /**
         * {@inheritDoc}
         * @see com.lanvebex.knowledge_itfs.KweAddLibraryAbstract#addInternal(java.lang.Object)
         */
        @Override
        protected void addInternal(Object context) {
            IKweDictionary kweDictionary = KweInterfacesServices.getKweDictionary();
            // Only the classes in this array are handed to the dictionary, so a new EKL class must
            // be appended here.
            try {
                //  #### NEED TO UPDATE FOR EACH NEW EKL CLASS ###
                kweDictionary.addTypesToBuild(context, new Class[] {EKLMBMFFunctions.class});

            }catch (final Exception e) {
                // The cause is kept, so the underlying dictionary error stays visible.
                throw new RuntimeException("EKLMBMFFunctions is not supported", e);
            }



        }
    }

}

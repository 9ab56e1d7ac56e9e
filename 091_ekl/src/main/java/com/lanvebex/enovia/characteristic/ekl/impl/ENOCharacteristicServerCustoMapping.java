/*
 * Adds EKLCharacFunctions to the knowledge dictionary's types to build, from a nested
 * KweAddLibraryAbstract subclass whose addInternal receives the context.
 */
package com.lanvebex.enovia.characteristic.ekl.impl;

import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.KweAddLibraryAbstract;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;

public abstract class ENOCharacteristicServerCustoMapping {

	
	/**
	 * Enrichir l'annuaire applicatif.
	 */
	public static class KweENOCharacteristicServerCustoMapping extends KweAddLibraryAbstract {

		@Override
		protected void addInternal(Object ctx) {

			IKweDictionary d = KweInterfacesServices.getKweDictionary();
			try {
				//enrichir l'annuaire applicatif
				
			    d.addTypesToBuild(ctx, new Class[] { EKLCharacFunctions.class });
	
				
			} catch (Exception e) {
				// A registration failure is rethrown as an unchecked exception with the original
				// as its cause, so it is not lost.
				throw new RuntimeException("EKLCharacFunctions is not supported", e);
			}

		}
	}


}

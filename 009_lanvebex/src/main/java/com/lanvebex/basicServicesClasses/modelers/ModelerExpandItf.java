package com.lanvebex.basicServicesClasses.modelers;

import com.lanvebex.basicServicesClasses.UObjectWithSelect;
import com.lanvebex.collaborative.CollabNotification;
import com.calnera.apps.domain.util.FrameworkException;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Contract for each modeler on how it expands parents and children of an object during a transfer.
 */
public interface ModelerExpandItf
{

     /**
      * Says whether this modeler expands children when the expand mode is "All".
      */
     public boolean areChildrenWithExpandAll();
     
     
     /***
      * Recherche de tous les parents de l'objet pCurrentObjToCheck, puis pour toutes les Sons children ainsi obtenus. Attention a ne pas traverser les objets deja traversés par 
      * le pImplem
      * 
      * Les parents de l'objet sont uniquement ceux dont la relation d'expansion est vers l'objet.
      * la liste des CAD model doit être explorée aussi.	             
      * 
      * pListReport et pErrorLog definissent ce qu'il faut echouer au fur et a mesure si l'expansion échoue
      * 
      * @param pContext
      * @param pCurrentObjToCheck
      * @param pImplem
      * @return
      */
        public CollabNotification getAllParentsForTransfer(Context pContext, 
				UObjectWithSelect pCurrentObjToCheck,
				TransferImplementation pImplem,
				List<UObjectWithSelect> pListReport,  
				boolean pErrorLog) throws FrameworkException;
        
        
        
        /***
         * Recherche de toutes les relations d'expansion de l'objet pCurrentObjToCheck, puis pour toutes les Sons children ainsi obtenus. Attention a ne pas traverser les objets 
         * deja traversés par le pImplem.
         * 
         * L'ensemble des objects qu'il faut transférer est recursivement absorbé par pListDone					             
         * 
         * pListAllObjectsToTransfer doit mentionner ce qu'il faut transférer
         * 
         * @param pContext
         * @param pCurrentObjToCheck
         * @param pImplem
         * @return
         */
        public CollabNotification getAllChildren(Context pContext, 
				UObjectWithSelect pCurrentObjToCheck,
				TransferImplementation pImplem,
				List<UObjectWithSelect> pListDone,
				List<UObjectWithSelect> pListAllObjectsToTransfer,  
				Map<String,String> 		pSpecificShallow,
				String pExpandModeForPLMTransfer) throws FrameworkException;
        
}

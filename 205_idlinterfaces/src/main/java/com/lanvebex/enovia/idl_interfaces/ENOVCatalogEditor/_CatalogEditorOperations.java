/*
 * Declares the single remote catalog call: two node sequences and a string go in, a holder
 * receives a string sequence, and a node sequence comes back.
 */
package com.lanvebex.enovia.idl_interfaces.ENOVCatalogEditor;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder;

public interface _CatalogEditorOperations
{ 
 public NlsXNode[]  callCatalogServer(NlsXNode [] NXN1,NlsXNode [] NXN2,String S1,StringSeqHolder NUL4) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException; 
  }

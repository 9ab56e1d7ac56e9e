/*
 * Declares the twelve remote operations of the program editor. Each returns a node sequence and
 * may raise VPMServerException. getProgramList, getMEChildren and getMEProducts take a single
 * node; saveMEObject and refreshMemory take nothing; the other seven take a node array.
 * refreshMemory has the same signature as its counterpart in _CommonRulesEditorOperations.
 */
package com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;

public interface _ProgramEditorOperations
{ 
 /**
  * Takes one node, not an array, so a proxy would marshal it with the single-node helper, as
  * _CommonRulesEditorStub does for getSpecificationList.
  */
 public NlsXNode[]  getProgramList(NlsXNode NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException; 
 public NlsXNode[]  getMEChildren(NlsXNode NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException; 
 public NlsXNode[]  createMEObject(NlsXNode [] NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException; 
 public NlsXNode[]  modifyMEObject(NlsXNode [] NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException; 
 public NlsXNode[]  deleteMEObject(NlsXNode [] NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException; 
 public NlsXNode[]  attachMEObject(NlsXNode [] NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException; 
 public NlsXNode[]  detachMEObject(NlsXNode [] NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException; 
 public NlsXNode[]  getMEProducts(NlsXNode NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException; 
 public NlsXNode[]  saveMEObject() throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException; 
 public NlsXNode[]  getListOfMV(NlsXNode [] NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException; 
 public NlsXNode[]  propagateMV(NlsXNode [] NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException; 
 public NlsXNode[]  refreshMemory() throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException; 
  }

/*
 * Declares the fifteen remote operations of the common-rules editor, which _CommonRulesEditorStub
 * mirrors one for one as CORBA requests. Every operation returns a node sequence and may raise
 * VPMServerException, the only user exception that proxy recognises. Eleven take a node array.
 * getSpecificationList and whereUsed take a single node. saveObject and refreshMemory take
 * nothing.
 */
package com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;

public interface _CommonRulesEditorOperations
{ 
 public NlsXNode[]  getList(NlsXNode [] NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException; 
 public NlsXNode[]  getExpression(NlsXNode [] NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException; 
 public NlsXNode[]  addList(NlsXNode [] NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException; 
 public NlsXNode[]  modifyList(NlsXNode [] NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException; 
 public NlsXNode[]  deleteList(NlsXNode [] NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException; 
 public NlsXNode[]  attachList(NlsXNode [] NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException; 
 public NlsXNode[]  detachList(NlsXNode [] NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException; 
 public NlsXNode[]  getCategoryList(NlsXNode [] NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException; 
 /**
  * Takes a single node, not an array. Changing this to an array would also require the proxy to
  * switch from NlsXNodeHelper to NlsXNodeSeqHelper, or the marshalled argument would no longer
  * match the operation.
  */
 public NlsXNode[]  getSpecificationList(NlsXNode NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException; 
 public NlsXNode[]  addIncludedSpecList(NlsXNode [] NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException; 
 public NlsXNode[]  removeIncludedSpecList(NlsXNode [] NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException; 
 public NlsXNode[]  whereUsed(NlsXNode NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException; 
 /**
  * Takes no arguments: the request carries only the operation name, so which data is saved is
  * decided on the server side.
  */
 public NlsXNode[]  saveObject() throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException; 
 public NlsXNode[]  getAttachList(NlsXNode [] NXN1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException; 
 public NlsXNode[]  refreshMemory() throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException; 
  }

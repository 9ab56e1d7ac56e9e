package com.lanvebex.enovia.iirbrowser.catlet.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
* IIRBrowserCATlet  Model
* <b>
* This Class is not 
* always available for creating a .jar file.
* The goal is to access some classes
* of documentDirChecker CATlet only if
* they are availables to add some funtionalities
* to the CATlet
* </b>
*/
public class DocumentRTModel {

   /** Object used for tracing */
   protected Trace modelTraceDoc = Trace.getInstance("MODEL_TRACE");

   /** RunTime Document Model */
   private Object DocumentModelRT = null;
   
   /** RunTime Document Utility  */
   private Object DocumentUtilRT = null;

   /** RunTime Document Extract View  */
   private Object ExtractViewRT = null;
   
   /** Document model class name */
   private String DocumentModelClassName =
 new String("com.lanvebex.enovia.docdir.catlet.model.DocumentModel");

   /** Document Util class name */
    private String DocumentUtilClassName =
  new String("com.lanvebex.enovia.docdir.catlet.util.DocDirUtil");

   /** Document View for extract */
    private String ExtractViewClassName =
     new String("com.lanvebex.enovia.docdir.command.view.ExtractView");

   /** Default constructor for this Class
    * <b>
    * This constructor is used to build a DocumentModel
    * lock/unlock management
    *</b>
    */
   public DocumentRTModel (final String EnoviaRef,
         final String passwordRef,
         final String spaceRef,
         final boolean proxyRef) {
      // The three helpers are independent, and each one leaves its field null if its class cannot
      // be loaded.
      modelTraceDoc.println("DocumentRTModel::DocumentRTModel");

      // create the document model RT
      buildDocumentModel(EnoviaRef, passwordRef, spaceRef, proxyRef);
      // create the document RT util
      buildDocUtilModel();
       // create the extract view RT
      buildExtractView();
   }


   /** Lock a document from the enovigator node.
    * <b>
    * This method is used to lock a document
    * linked to the enovigator node.
    * on the document model.
    *</b>
    * @param theEnovigatorNode enovigator node
    */
   public void lockDocument (final EnovigatorNode theEnovigatorNode) {
      modelTraceDoc.println("IIRBRowserModel::LockDocument");
      // The array always has one slot; if the node is not a document, that slot holds null and is
      // still sent.
      XNode[] the_XNodes = new XNode[1];
      final String the_actionCode = "lock";
      final String the_busType = "ENOVIA_VPMDocumentRevision";
      // isDocument returns null for non-documents and whenever the document model or server call
      // is missing.
      the_XNodes[0] = this.isDocument(theEnovigatorNode);
      this.activateDocumentModel(the_XNodes, the_actionCode, the_busType, false);
   }
   
    /** Unlock a document from the enovigator node.
    * <b>
    * This method is used to unlock a document
    * linked to the enovigator node.
    * on the document model.
    *</b>
    * @param theEnovigatorNode enovigator node
    */
   public void unLockDocument (final EnovigatorNode theEnovigatorNode) {
      modelTraceDoc.println("IIRBRowserModel::unLockDocument");
      XNode[] the_XNodes = new XNode[1];
      final String the_actionCode = "unlock";
      final String the_busType = "ENOVIA_VPMDocumentRevision";
      the_XNodes[0] = this.isDocument(theEnovigatorNode);
      this.activateDocumentModel(the_XNodes, the_actionCode, the_busType, false);
   }
   

   /** isDocument
    * <b>
    * This method is used to verify if the node
    * is a document or not.
    * In order to make the difference between the 
    * Enovia_vpmdocument and document representation
    * the method getPreferred is set to true in order
    * to get always the document as Enovia_vpmDocument
    *</b>
    * @param theEnovigatorNode enovigator node
    * @return the preferred document xnode, or null if the node is not a document
    */
   public XNode isDocument (final EnovigatorNode theEnovigatorNode) {
      // Every lookup here goes through reflection, so a missing docdir module gives null instead
      // of an error.
      modelTraceDoc.println("DocumentRTModel::isDocument");
      // first of all get the xnode
      final XNode theXNode = this.getXNode(theEnovigatorNode);
      // second verify if the type is correct
      // does this node is a document
      if ((theXNode != null) && (
            theXNode.Type.equals("ENOVIA_VPMDocumentRevision") ||
            theXNode.Type.equals("ENOVIA_VPMDocFile") ||
            theXNode.Type.equals("ENOVIA_VPMDocSecuredFile")
      ))
      {
         // The getPreferred call maps a file or secured file to its document revision, so lock and
         // unlock always target the revision.
         final XNode[] theXNodes = this.activateDocumentModel(new XNode[]{theXNode}, "getPreferred", "ENOVIA_VPMDocumentRevision", true);
         // A null or empty result from the server call means no preferred document, and the method
         // falls through to null.
         if (theXNodes!=null && theXNodes.length>0)
         {
            return theXNodes[0];
         }
      }
      return null;
   }


   /** getExtractView
    * <b>
    * This method is used to get the 
    * ExtractView class set.
    * it could be then feed with the DocumentNodes.
    *</b>
    * @return Runtime ExtractView.
    */
   public Object getExtractView(){
      modelTraceDoc.println("DocumentRTModel::getExtractView");
      return this.ExtractViewRT;
   }

   
    /** Build Extract View
    * <b>
    * This method is used to create a extract view
    * This creation is limited to the existence of classes
    * which correspond to the class name
    *</b>
    */
   private void buildExtractView(){
      modelTraceDoc.println("DocumentRTModel::buildExtractView");
      try{
         // Loading by name lets this class compile and run without the docdir module, which is
         // optional.
         final Class tmpClass = Class.forName(this.ExtractViewClassName);
         if (tmpClass!=null){
            this.ExtractViewRT = tmpClass.newInstance();
         }
      }
      catch(Exception ex){
         System.out.println("Unable to build a class of type : "+this.ExtractViewClassName);
         System.out.println("Be sure that this class always exists");
         ex.printStackTrace();
      }
      // The field stays null when the class is missing; setData checks for that before use.
      if (this.ExtractViewRT==null)
         System.out.println("unable to create "+this.ExtractViewClassName);   
   }

   /** Set the Data
    * <b>
    * This method is used to set the data
    * in the Extract View
    *</b>
    * @param newData The new value to set.
    * @return false if there is no extract view, true otherwise
    */
   public boolean setData(final Object newData){
      modelTraceDoc.println("DocumentRTModel::setData");
      boolean result=false;
      final String NodeClassName = new String("com.lanvebex.enovia.docdir.catlet.object.DocumentNode");

      // Returns false only when no extract view exists; every other path returns true.
      if (this.ExtractViewRT==null)
      {
         modelTraceDoc.println("There is no server reference available",10);
         return false;
      }

      try{
         // Now build the reflection methode of setData
         Class[] classarg={Class.forName(NodeClassName)};
         final Method setDataMethod = this.ExtractViewRT.getClass().getMethod("setData", classarg);
         Object[] objectArg = {newData};
         setDataMethod.invoke(this.ExtractViewRT,objectArg);
      }
      catch(Exception ex){
         System.out.println("Unable to get the method setData on the object : "+NodeClassName);
         System.out.println("Unable to run the method setData on the object : "+NodeClassName);
         ex.printStackTrace();
      }
      // This is reached even after the catch above, so a failed reflective call still reports
      // true.
      result = true;
      return result;   
   }

   
      /** Build Document Util Model.
    * <b>
    * This method is used to create a document
    * util model
    * This creation is limited to the existence of classes
    * which correspond to the class name
    *</b>
    */
   private void buildDocUtilModel(){
      modelTraceDoc.println("DocumentRTModel::buildDocUtilModel");
      try{
         final Class tmpClass = Class.forName(this.DocumentUtilClassName);
         if (tmpClass!=null){
            this.DocumentUtilRT = tmpClass.newInstance();
         }
      }
      catch(Exception ex){
         System.out.println("Unable to build a class of type : "+this.DocumentUtilClassName);
         System.out.println("Be sure that this class always exists");
         ex.printStackTrace();
      }
      if (this.DocumentUtilRT==null)
         System.out.println("unable to create "+this.DocumentUtilClassName);   
   }
   
   /** Get DocumentNode.
    * <b>
    * This method is used to get the document node
    * in other words the preferred document (Enovia_VPMFile)
    *</b>
    * @param the_eNode Enovigator starting node
    * @return Object result which could be transform into
    * DocumentNode.
    */
   public Object getDocumentNode(final EnovigatorNode the_eNode)
   {
      modelTraceDoc.println("DocumentRTModel::getDocumentNode");
      
      // first verify if the_eNode is a document
      final XNode theDocumentXNode = isDocument(the_eNode);
      // the node is not a document
      if (theDocumentXNode==null)
      {
         modelTraceDoc.println("The Build document information is null");
         return null;
      }
      
      // now extract the information
      Object theResult=null;
      // The type is fixed to ENOVIA_VPMDocFile, so this returns the file-level node of the
      // preferred revision.
      final String selected_type = new String("ENOVIA_VPMDocFile");
      if (this.DocumentUtilRT==null)
      {
         modelTraceDoc.println("There is no server reference available",10);
         return null;
      }

      try{
         // Now build the reflection methode of getDocumentNode
         Class[] classarg=
         {
            theDocumentXNode.getClass(),
            selected_type.getClass()
         };
         Object[] objectArg = {theDocumentXNode,
               selected_type};
         final Method getDocumentNodeMethod = this.DocumentUtilRT.getClass().getMethod("getDocumentNode", classarg);
         theResult = getDocumentNodeMethod.invoke(this.DocumentUtilRT,objectArg);
      }
      catch(Exception ex){
         System.out.println("Unable to get the method getDocumentNode on the object : "+this.DocumentUtilClassName);
         System.out.println("or");
         System.out.println("Unable to run the method getDocumentNode on the object : "+this.DocumentUtilClassName);
         ex.printStackTrace();
      }
      // Null covers three cases: the util class was missing, the call failed, or the remote method
      // returned null.
      if (theResult==null)
        modelTraceDoc.println("theResult is null");
      else
        modelTraceDoc.println(theResult.toString());
      return theResult;
   }

   /** Build Document Model
    * <b>
    * This method is used to create a document Model
    * This creation is limited to the existence of classes
    * which correspond to the class name
    *</b>
    * @param EnoviaRef first constructor argument of the document model
    * @param passwordRef password argument of the document model
    * @param spaceRef space argument of the document model
    * @param proxyRef proxy flag of the document model
    */
   private void buildDocumentModel(final String EnoviaRef,
         final String passwordRef,
         final String spaceRef,
         final boolean proxyRef){
      modelTraceDoc.println("DocumentRTModel::buildDocumentModel");
      // The first three lookup types come from the arguments' runtime classes, so a null argument
      // throws a NullPointerException, which is caught below.
      try{
         // get the Constructor if it is the correct one
         final Constructor cstr = Class.forName(this.DocumentModelClassName).
         getConstructor(EnoviaRef.getClass(),
         passwordRef.getClass(),
         spaceRef.getClass(),
         Boolean.TYPE);
         final Boolean boolPrim = new Boolean(proxyRef);
         Object[] argList = null;
         argList = new Object[4];
         argList[0] = EnoviaRef;
         argList[1] = passwordRef;
         argList[2] = spaceRef;
         argList[3] = boolPrim;
         DocumentModelRT=cstr.newInstance(argList);
         if (DocumentModelRT!=null)
            modelTraceDoc.println(DocumentModelRT.toString());
      }
      catch(Exception ex){
         System.out.println("Unable to build a class of type : "+this.DocumentModelClassName);
         System.out.println("Be sure that this class always exists");
         ex.printStackTrace();
      }
      if (DocumentModelRT==null)
         System.out.println("unable to create "+this.DocumentModelClassName);   
   }

   
   
   /** Activate a function of the document model
    * <b>
    * This method is used to activate lock/unlock actions
    * or other server calls on the document model.
    *</b>
    * @param curXNodes nodes to act on
    * @param how action code
    * @param selected_type business type
    * @param boo unused flag
    * @return the nodes returned by the server call, or null for lock/unlock
    */
   private XNode[] activateDocumentModel (
                                          final XNode[] curXNodes,
                                          final String how,
                                          final String selected_type,
                                          final boolean boo) {
      modelTraceDoc.println("DocumentRTModel::activateDocumentModel");
      // verify if the NodeRef reference exists
      XNode[] theXNodes = null;
      // With no document model, every action quietly does nothing and returns null.
      if (DocumentModelRT==null)
      {
         // send an error if it doesn't exist
         modelTraceDoc.println("There is no server reference available",310);
         return null;
      }
      try{
         // Now build the reflection methode of makeServerCall
         Class[] classarg;
         Method makeServerCallMethod;
         Object[] objectArg;
         // Lock and unlock use the three-argument makeServerCall, and their result is discarded.
         if (how.equals("lock") || how.equals("unlock"))
         {
            classarg=new Class[]
                             {
                               curXNodes.getClass(),
                               how.getClass(),
                               selected_type.getClass()
                             };
            objectArg = new Object[]
                                   {
                                     curXNodes,
                                     how,
                                     selected_type
                                   };
            makeServerCallMethod = this.DocumentModelRT.getClass().getMethod("makeServerCall", classarg);
            makeServerCallMethod.invoke(this.DocumentModelRT,objectArg);
         }
         else {
            // Other actions use the four-argument overload; the flag is always true, and the boo
            // parameter is ignored.
            classarg=new Class[]
                             {
                               curXNodes.getClass(),
                               how.getClass(),
                               selected_type.getClass(),
                               Boolean.TYPE
                             };
            final Boolean boolPrim = new Boolean(true) ;
            objectArg = new Object[]
                                   {
                                     curXNodes,
                                     how,
                                     selected_type,
                                     boolPrim
                                   };
            makeServerCallMethod = this.DocumentModelRT.getClass().getMethod("makeServerCall", classarg);
            // Any exception leaves theXNodes null, and callers read that as no result.
            theXNodes = (XNode[])makeServerCallMethod.invoke(this.DocumentModelRT,objectArg);
         }
      }
      catch(Exception ex){
         System.out.println("Unable to get the method "+how+" on the object : "+this.DocumentModelClassName);
         System.out.println("Or");
         System.out.println("Unable to run the method "+how+" on the object : "+this.DocumentModelClassName);
         ex.printStackTrace();
      }
      return theXNodes;   
   }

   private XNode getXNode(final EnovigatorNode theEnovigatorNode){
      modelTraceDoc.println("DocumentRTModel::getXNode");
      // verify if the NodeRef reference exists
      XNode theXNode = null;
      // A null model, a missing method or a failed call all give a null XNode, so callers must
      // null-check.
      if (DocumentModelRT==null)
      {
         // send an error if it doesn't exist
         modelTraceDoc.println("There is no server reference available",10);
         return null;
      }

      try{
         // Now build the reflection methode of getXNode
         final byte[] uuidRefsmb = theEnovigatorNode.getUUID();
         final Class[] classarg={uuidRefsmb.getClass()};
         final Method makeServerCallMethod = this.DocumentModelRT.getClass().getMethod("getXNode", classarg);
         final Object[] objectArg={uuidRefsmb};
         theXNode = (XNode)makeServerCallMethod.invoke(this.DocumentModelRT,objectArg);
      }
      catch(Exception ex){
         System.out.println("Unable to get the method getXNode on the object : "+this.DocumentModelClassName);
         System.out.println("Or");
         System.out.println("Unable to run the method getXNode on the object : "+this.DocumentModelClassName);
         ex.printStackTrace();
      }
      return theXNode;   
   }   

   /** Extract a file
    * <b>
    * This method is used to extract the file from the selected node
    * and to write it in his local disk
    *</b>
    * @param NodeRef document Node to extract file
    * @param pathRef path to extract document select
    * @return boolean saying if the job is done or not
    */
   public boolean extractFile(final Object NodeRef, final String pathRef){
      modelTraceDoc.println("DocumentRTModel::extractFile");
      // verify if the NodeRef reference exists
      boolean result = false;
      final String SNodeClassName = new String("com.lanvebex.enovia.docdir.catlet.object.DocumentNode");

      if (DocumentModelRT==null)
      {
         // send an error if it doesn't exist
         modelTraceDoc.println("There is no server reference available",10);
         return false;
      }

      try{
         // Now build the reflection methode of extractFile
         final Class[] classarg={Class.forName(SNodeClassName),pathRef.getClass()};
         final Method getExtractFileNameMethod = this.DocumentModelRT.getClass().getMethod("extractFile", classarg);
         final Object[] objectArg = {NodeRef, pathRef};
         // The remote method must return a Boolean; any other type gives a ClassCastException,
         // which is caught and leaves false.
         result = ((Boolean)getExtractFileNameMethod.invoke(this.DocumentModelRT,objectArg)).booleanValue();
      }
      catch(Exception ex){
         System.out.println("Unable to get the method extractFile on the object : "+this.DocumentModelClassName);
         System.out.println("Unable to run the method extractFile on the object : "+this.DocumentModelClassName);
         ex.printStackTrace();
      }
      return result;   
   }
}

/*
 * Detects and repairs mapping objects that need migration by classifying each one from its source
 * and target version values. check gathers physical IDs from the service's per-rule lists,
 * optionally narrowed to a set of stable IDs, and then runs two passes. References, representation
 * references and non-IRPC entities are fetched and tested against cases 4 and 5, while instances,
 * representation instances, connections, non-IRPC relations and ports are tested against cases 1
 * to 4. Each match is recorded and declared through the shared XPGCheckerServices object, with a
 * parameter map naming the case and the new attribute values. fix later reads that map back and
 * writes the attributes onto the mapping object, and close hands the collected correction texts to
 * the service.
 */
package com.lanvebex.enovia.XPGRules;

import com.lanvebex.enovia.XPGServices.XPGCheckerServices;
import com.lanvebex.enovia.XPGServices.XPGQueryCheckerServices;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.vplm.dataChecker.DCError;
import com.calnera.vplm.dataChecker.DCRuleIRPC;
import com.calnera.vplm.dataChecker.IDCRule2;
import com.calnera.vplm.dataChecker.IDCWriter;
import com.calnera.vplm.dataChecker.VPMDataChecker;
import com.calnera.vplm.dataChecker.VPMDataCheckerException;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XPGMigrate214To417MpgObjects extends DCRuleIRPC implements IDCRule2 {

	/**
	 * Set once in the constructor from XPGCheckerServices.GetSingleton; init, check and close
	 * route their options, error declarations and correction texts through it.
	 */
	XPGCheckerServices _service;
	private final Logger _log = LoggerFactory.getLogger(this.getClass());
	
    public XPGMigrate214To417MpgObjects( )
    {
        super( );
          _service= XPGCheckerServices.GetSingleton();        
    } 
    
 	/**
 	 * Stores the error and type names on the base rule, then passes the data checker's global
 	 * parameters and then this rule's options to the service, in that order. A missing Mastership
 	 * option is defaulted to AllMaster by writing into the caller's hashtable, so the default is
 	 * also present in the options handed to the service.
 	 */
 	public void init(String innErrorName, String innTypeName, Hashtable inHashOptions) throws VPMDataCheckerException 
 	{
 		super.init();
 		super.setErrorName(innErrorName);
 		super.setTypeName(innTypeName);
 		
 		_service.SetRunDataCheckerOptions(VPMDataChecker.getHashtabParameters());

 		if(inHashOptions.get("Mastership") == null)
 		{
 			inHashOptions.put("Mastership", "AllMaster" );
 		}
    		
 		
 		_service.AddRulesOptionsInRunningOptions( inHashOptions);
 				
 		
 	}

	public void check(Context ict, IDCWriter dcwriter) 
	{
        _service.SetContext(ict);
       XPGQueryCheckerServices queryServices =  _service.GetQueryServices();
        String MappingContext = _service.GetMappingContext();
		// -1 means no limit. An XPDM_MAX_ERROR_TO_TREAT value of "10" gives 10, and both loops
		// stop once NbErrorsTreated reaches 10. A value of "0" stops them before the first object,
		// and a non-numeric value makes the Integer constructor throw NumberFormatException.
		int maxErrorsTreat = -1;	
		String MaxErrorsTreat = _service.GetRunningOption("XPDM_MAX_ERROR_TO_TREAT");
		if( MaxErrorsTreat != null && MaxErrorsTreat.length() > 0)
			maxErrorsTreat = new Integer(MaxErrorsTreat).intValue();
		
		
		_log.debug("MappingTableContex ["+ MappingContext +"]");
		_log.debug("Max number of error to treat  ["+ maxErrorsTreat +"]");
	
		
		
		// Overwritten with the value returned by each DeclareErrorToFix call rather than
		// incremented here.
		long NbErrorsTreated = 0;
		
		// We retreive all the candidates

		XPGCheckerServices.PhysicalAndType[] connexTab	 = _service.GetSpecificPhysicalIDModifiedForRule(XPGCheckerServices.PhysicalTypeForRules.Connection,this.getErrorName());
		XPGCheckerServices.PhysicalAndType[] instanceTab	 = _service.GetSpecificPhysicalIDModifiedForRule(XPGCheckerServices.PhysicalTypeForRules.Instance,this.getErrorName());
		XPGCheckerServices.PhysicalAndType[] notIRPCEntityTab	 = _service.GetSpecificPhysicalIDModifiedForRule(XPGCheckerServices.PhysicalTypeForRules.NotIRPCEntity,this.getErrorName());
		XPGCheckerServices.PhysicalAndType[] notIRPCRelationTab	 = _service.GetSpecificPhysicalIDModifiedForRule(XPGCheckerServices.PhysicalTypeForRules.NotIRPCRelation,this.getErrorName());
		XPGCheckerServices.PhysicalAndType[] referenceTab	 = _service.GetSpecificPhysicalIDModifiedForRule(XPGCheckerServices.PhysicalTypeForRules.Reference,this.getErrorName());
		XPGCheckerServices.PhysicalAndType[] portTab	 = _service.GetSpecificPhysicalIDModifiedForRule(XPGCheckerServices.PhysicalTypeForRules.Port,this.getErrorName());
		XPGCheckerServices.PhysicalAndType[] RepInstanceTab	 = _service.GetSpecificPhysicalIDModifiedForRule(XPGCheckerServices.PhysicalTypeForRules.RepInstance,this.getErrorName());
		XPGCheckerServices.PhysicalAndType[] RepReferenceTab	 = _service.GetSpecificPhysicalIDModifiedForRule(XPGCheckerServices.PhysicalTypeForRules.RepReference,this.getErrorName());
		
		StringList lstPhysicalIDToCk = new StringList();
	
		// When this list is non-empty, each candidate is kept only if the StableID of its mapping
		// attributes is in the list; when it is null or empty, every candidate is kept.
		StringList lstStableID = _service.GetStableIDListforWhereClause();
		
		    // Step 1- All Referencesd et repreferences.
			if( referenceTab != null)
			{
				for( int i = 0; i < referenceTab.length; i++)
				{
					if(lstStableID != null && lstStableID.size() > 0)
					{
						String stableID = _service.GetMpgObjAttributesFromV6PhysicalID(referenceTab[i].physicalid).StableID;
						
						if(lstStableID.contains(stableID) == true)
							lstPhysicalIDToCk.add(referenceTab[i].physicalid);
					}
					else
						lstPhysicalIDToCk.add(referenceTab[i].physicalid);
				
				}
			}
			if( RepReferenceTab != null)
			{
				for( int i = 0; i < RepReferenceTab.length; i++)
				{
					if(lstStableID != null && lstStableID.size() > 0)
					{
						String stableID = _service.GetMpgObjAttributesFromV6PhysicalID(RepReferenceTab[i].physicalid).StableID;
						
						if(lstStableID.contains(stableID) == true)
							lstPhysicalIDToCk.add(RepReferenceTab[i].physicalid);
					}
					else
						lstPhysicalIDToCk.add(RepReferenceTab[i].physicalid);
				
				}
				
				
			}
		
			if( notIRPCEntityTab != null)
			{
				for( int i = 0; i < notIRPCEntityTab.length; i++)
				{
					if(lstStableID != null && lstStableID.size() > 0)
					{
						String stableID = _service.GetMpgObjAttributesFromV6PhysicalID(notIRPCEntityTab[i].physicalid).StableID;
						
						if(lstStableID.contains(stableID) == true)
							lstPhysicalIDToCk.add(notIRPCEntityTab[i].physicalid);
					}
					else
						lstPhysicalIDToCk.add(notIRPCEntityTab[i].physicalid);
				
				}
			}
			
			
			// We fetch all the datas
			StringList selects = new StringList();
			// physicalid is read back in the first pass to look up mapping attributes, and
			// logicalid is compared with the source version for case 5.
			selects.add("id");
			selects.add("type");
			selects.add("physicalid");
			selects.add("majorid");
			selects.add("logicalid");
			selects.add("versionid");
		
			// Only the first pass uses fetched business objects; the second pass works from
			// physical IDs alone.
			List boList = queryServices. FetchQueryBOsFromPhysicalIDList(ict,lstPhysicalIDToCk, selects);
			
			String PhysicalObjectID = "";
			String ObjPhysicalID = "";
			String targetPhysicalID = "";
			String sourceVersionID = "";
			String targetVersionID = "";
		
			String physicalV6DocID = "";
			
			int ictosave = 0;
			boolean bIsToBTreated = false;
			
						
			String MessageDetect = "";
			HashMap hmParameters = new HashMap<>();
			
			
			// Starts outside the case range 1 to 5 and is set together with bIsToBTreated, which
			// is reset for every object while this value carries over.
			int caseToMgrate = 999;
			
			   // Walks the fetched objects while the error limit allows; a null boList skips the
			   // pass.
			   for (int iter = 0; (boList != null) && (iter < boList.size()) && (maxErrorsTreat == -1 || (maxErrorsTreat > 0 && NbErrorsTreated < maxErrorsTreat)); iter++) 
				   	{    
	                	bIsToBTreated = false;
	                	PhysicalObjectID = ((BusinessObjectWithSelect) boList.get(iter)).getSelectData("physicalid");
                  		XPGCheckerServices.MappingInfo MappingInformations = _service.GetMpgObjAttributesFromV6PhysicalID(PhysicalObjectID); 
	                	
	    	            // Case 4: no target version but a source version. The source version
	    	            // becomes the new V_TargetVersion, and its hex form (e.g. "AB" becomes
	    	            // "4142") becomes both V_SourceVersion and V_NonM1MajorID.
	    	            if(( MappingInformations.TargetVersionID == null || MappingInformations.TargetVersionID.length() == 0 ) && ( MappingInformations.SourceVersionID != null && MappingInformations.SourceVersionID.length() != 0 ) && bIsToBTreated == false)
                	 	{
	    	            	 bIsToBTreated = true;
	    	            	 caseToMgrate = 4;
	    	            	 MessageDetect = "TargetVersion is null, SourceVersionID not null. Pointed V6 Object ["+PhysicalObjectID+"]";
	    	           		
	    	            	 String ReverseSourceVersion = MappingInformations.SourceVersionID;  
	                         String res = byteArrayToHex( ReverseSourceVersion.getBytes());
	                         hmParameters.put("MigrationCase", "4");
	                         hmParameters.put("attribute[CATMpgReference.V_SourceVersion]", res);
	                         hmParameters.put("attribute[CATMpgReference.V_TargetVersion]", ReverseSourceVersion); 
	                         hmParameters.put("attribute[CATMpgReference.V_NonM1MajorID]", res);  
	                           
	                	}
	    	            
	    	            // Case 5: the mapping's source version equals the object's logicalid. It
	    	            // is only tested when case 4 did not match, and the hex form of the target
	    	            // version becomes the new V_SourceVersion.
	    	            if(MappingInformations.SourceVersionID != null && MappingInformations.SourceVersionID.compareTo((  ( BusinessObjectWithSelect) boList.get(iter)).getSelectData("logicalid")) == 0 && bIsToBTreated == false  ) 
			            {
			            	bIsToBTreated = true;
			            	caseToMgrate = 5;
			                MessageDetect = "V_SourceVersion == logicalid of the V6object. V6 pointed object ["+  PhysicalObjectID+"]";    
		                    String ReverseTargetVersion = byteArrayToHex( MappingInformations.TargetVersionID.getBytes());
			               	hmParameters.put("MigrationCase", "5");
	                        hmParameters.put("attribute[CATMpgReference.V_SourceVersion]", ReverseTargetVersion);
		               		_log.debug("==> res["+ReverseTargetVersion+"]");
	                }	 
			            
			// The PLMID points at the mapping object rather than the V6 object, with its type
			// resolved through GetM1TypeName. CreateErrorFound records the finding, and
			// DeclareErrorToFix reports it through dcwriter; its return value replaces
			// NbErrorsTreated.
			if(bIsToBTreated == true && caseToMgrate <= 5)
			{	    
				    PLMID plmIDMapping = new PLMID( 
				    		queryServices.GetM1TypeName(ict, "CATMpgReference"),
				    		MappingInformations.MappingObjID, 
				    		MappingInformations.MappingObjID, 
				    		MappingInformations.MappingObjID);
            					
	        		_log.debug("Object need to be migrated");
	        			String DC_correctiondesc = null;   
	        			_service.CreateErrorFound(this.getErrorName(),plmIDMapping,MessageDetect,hmParameters);
	        			NbErrorsTreated= _service.DeclareErrorToFix(this,plmIDMapping,dcwriter,MessageDetect,hmParameters);
	        			 
	        	}
        		else
        		{
        			_log.debug("Object doesn't need to be migrated physID["+MappingInformations.MappingObjID+"] ");
        		}
	 	}
		
			
			 // Second-pass input: instances, representation instances and connections go through
			 // the stable-ID filter, while non-IRPC relations and ports are added without it.
			 StringList lstV6PhysicalID = new StringList();
		   
			// Step 3- All Definitive Instances
			if( instanceTab != null)
			{
				for( int i = 0; i < instanceTab.length; i++)
				{
					if(lstStableID != null && lstStableID.size() > 0)
					{
						String stableID = _service.GetMpgObjAttributesFromV6PhysicalID(instanceTab[i].physicalid).StableID;
						
						if(lstStableID.contains(stableID) == true)
							lstV6PhysicalID.add(instanceTab[i].physicalid);
						
					}
					else
						lstV6PhysicalID.add(instanceTab[i].physicalid);
				}
			}
				
			if( RepInstanceTab != null)
			{
				for( int i = 0; i < RepInstanceTab.length; i++)
				{
					if(lstStableID != null && lstStableID.size() > 0)
					{
						String stableID = _service.GetMpgObjAttributesFromV6PhysicalID(RepInstanceTab[i].physicalid).StableID;
						
						if(lstStableID.contains(stableID) == true)
							lstV6PhysicalID.add(RepInstanceTab[i].physicalid);
						
					}
					else
						lstV6PhysicalID.add(RepInstanceTab[i].physicalid);
				}
			}
				
			if( connexTab != null)
			{	
				for( int i = 0; i < connexTab.length; i++)
				{
					if(lstStableID != null && lstStableID.size() > 0)
					{
						String stableID = _service.GetMpgObjAttributesFromV6PhysicalID(connexTab[i].physicalid).StableID;
						
						if(lstStableID.contains(stableID) == true)
							lstV6PhysicalID.add(connexTab[i].physicalid);
						
					}
					else
						lstV6PhysicalID.add(connexTab[i].physicalid);
				}
			}
				
		
			if( notIRPCRelationTab != null)
			{	
				for( int i = 0; i < notIRPCRelationTab.length; i++)
				{
					lstV6PhysicalID.add(notIRPCRelationTab[i].physicalid);
				}
			}
			
			if( portTab != null)
			{	
				for( int i = 0; i < portTab.length; i++)
				{
					lstV6PhysicalID.add(portTab[i].physicalid);
				}
			}
				
		
			   // Mapping attributes are looked up from each V6 physical ID. The four case tests
			   // below run in order, and bIsToBTreated makes the first match win.
			   for (int i =0; i<lstV6PhysicalID.size() && (maxErrorsTreat == -1 || (maxErrorsTreat > 0 && NbErrorsTreated < maxErrorsTreat)) ; i++)
			     {
				   bIsToBTreated = false;
			  	   sourceVersionID = _service.GetMpgObjAttributesFromV6PhysicalID((String)lstV6PhysicalID.get(i)).SourceVersionID;
			  	   targetVersionID = _service.GetMpgObjAttributesFromV6PhysicalID((String)lstV6PhysicalID.get(i)).TargetVersionID;
			  	   
			  	   // Case 1: source and target versions are equal and non-empty. V_SourceVersion
			  	   // becomes the hex of the source, and V_NonM1MajorID becomes a fresh
			  	   // 32-character random hex string.
			  	   if( sourceVersionID != null && sourceVersionID.length() != 0 && targetVersionID != null && targetVersionID.length() != 0  && sourceVersionID.compareTo(targetVersionID) == 0 &&  bIsToBTreated == false )
                	 {
			  		  	bIsToBTreated = true;
                		caseToMgrate = 1;
                		
                    	String ReverseSourceVersion =  sourceVersionID;    
                        String res = byteArrayToHex( ReverseSourceVersion.getBytes());

                        String V_NonM1MajorID = getRandomHexString();
                    	MessageDetect = "V_SourceVersion == VTargetVersion. Pointed V6 Object ["+  (String)lstV6PhysicalID.get(i)+"]";
                       
                    	
                        hmParameters.put("MigrationCase", "1");
                        hmParameters.put("attribute[CATMpgReference.V_SourceVersion]", res);  
                        hmParameters.put("attribute[CATMpgReference.V_NonM1MajorID]", V_NonM1MajorID);  
                     
                        _log.debug("==> res["+res+"]");
                } 
			  	   
			  	  
			     // Case 2: neither version is set, so only MigrationCase is recorded, and fix
			     // writes nothing for it.
			     if( (sourceVersionID == null || sourceVersionID.length() == 0) && (targetVersionID == null || targetVersionID.length() == 0) &&  bIsToBTreated == false )
		           	 	{
			    	 		bIsToBTreated = true;
	                		caseToMgrate = 2;
	                		String multiMappingStableID =_service.GetMpgObjAttributesFromV6PhysicalID((String)lstV6PhysicalID.get(i)).StableID;
	                		MessageDetect = multiMappingStableID + " 's Mpg Object has no SourceVersion and no TargetVersion.";
	                    	
	    	            
	                    	 hmParameters.put("MigrationCase", "2");
	                        
		                }
		             
            // Case 3 requires sourceVersionID to be null or empty. A null value is handled like
            // an empty one here.
            if( (sourceVersionID == null || sourceVersionID.length() == 0 ) && (targetVersionID != null && targetVersionID.length() != 0)  &&  bIsToBTreated == false )
           	 {
            	bIsToBTreated = true;
        		caseToMgrate = 3;
        		
        		String ReverseSourceVersion = sourceVersionID; 
            	MessageDetect = "V_SourceVersion is null, VTargetVersion is not null. Pointed V6 Object [" + (String)lstV6PhysicalID.get(i)+ "]";
            	
                // res is always an empty string here, since the source is null or empty.
                String res = byteArrayToHex( ReverseSourceVersion == null ? new byte[0] : ReverseSourceVersion.getBytes());
           		_log.debug("==> res["+res+"]");
           		String V_NonM1MajorID = getRandomHexString();
                hmParameters.put("MigrationCase", "3" );
                hmParameters.put("attribute[CATMpgReference.V_SourceVersion]", res);  
                hmParameters.put("attribute[CATMpgReference.V_NonM1MajorID]", V_NonM1MajorID);    
                	
			}
            // Case 4 for this pass sets the same values as the first-pass case 4, except
            // V_NonM1MajorID, which is random here instead of the source's hex.
            if( (targetVersionID == null || targetVersionID.length() == 0)  && (sourceVersionID != null && sourceVersionID.length() != 0) &&  bIsToBTreated == false )
        	 {
            	bIsToBTreated = true;
             caseToMgrate = 4;
             
             String ReverseSourceVersion = sourceVersionID;  
             String res = byteArrayToHex( ReverseSourceVersion.getBytes());
             String V_NonM1MajorID = getRandomHexString();
             hmParameters.put("MigrationCase", "4");
             hmParameters.put("attribute[CATMpgReference.V_SourceVersion]", res);
             hmParameters.put("attribute[CATMpgReference.V_TargetVersion]", ReverseSourceVersion); 
             hmParameters.put("attribute[CATMpgReference.V_NonM1MajorID]", V_NonM1MajorID);  
             MessageDetect = "TargetVersion is null, SourceVersionID not null. Pointed V6 Object ["+  (String)lstV6PhysicalID.get(i)+"]";
               
        	}
          
           
           // Every matched case 1 to 4 is declared. The PLMID uses the literal CATMpgReference
           // type and the mapping object's physical ID from GetMpgObjPhysicalIdFromV6PhysicalID.
           if(bIsToBTreated == true && caseToMgrate <= 4)
           {
           	String physicalIDMapping = null;
	        physicalIDMapping = _service.GetMpgObjPhysicalIdFromV6PhysicalID((String)lstV6PhysicalID.get(i));
				PLMID plmIDMapping = new PLMID("CATMpgReference", physicalIDMapping , physicalIDMapping , physicalIDMapping );
				_log.debug("Object need to be migrated");
				String DC_correctiondesc = null;
				
				_service.CreateErrorFound(this.getErrorName(),plmIDMapping,MessageDetect,hmParameters);
				NbErrorsTreated= _service.DeclareErrorToFix(this,plmIDMapping,dcwriter,MessageDetect, hmParameters);
	            
          }
          else
          {
          _log.debug("Object doesn't need to be migrated physID["+(String)lstV6PhysicalID.get(i)+"] ");
          }
	    }
		   
		   
		   // Runs once both passes have ended, including when the error limit cut them short.
		   _service.CheckEnd( this.getErrorName());
		   
	}
	
	// To treat the found anomalies
	private List<DCError> _ErrorToTreat			 = new ArrayList<DCError>();
	private StringList _CorrectionMade			 = new StringList();
	
	/**
	 * Rebuilds the mapping business object from the PLMID's physical ID and writes the attributes
	 * stored in the error's hashtable during check. The switch falls through, so case 4 writes
	 * V_TargetVersion, V_NonM1MajorID and V_SourceVersion, cases 1 and 3 write the last two, case
	 * 5 writes only V_SourceVersion, and case 2 or any other value writes nothing.
	 */
	public void fix(Context cltx, DCError error) 
	{
		
		
		_log.trace(this.getClass().getSimpleName(), "fix: error name["+error.Name+"]");
		_log.trace(this.getClass().getSimpleName(), "fix: error PLMID["+error.PLMID+"]");
		_log.trace(this.getClass().getSimpleName(), "fix: error expected value["+ error.getExpectedValue()+"]");
	
		Hashtable errorHt = error.getHashtableError();
		String X ="";  
		
		// MigrationCase must be present, because switching on a null String throws
		// NullPointerException, which the MatrixException handler below does not catch.
		String MigrationCase =(String) errorHt.get("MigrationCase");
		AttributeList attribVals = new AttributeList();
		
	
		 try 
		 {
			 BusinessObject PhysicalBO = new BusinessObject( PLMID.buildFromString(error.PLMID).getPid());
			 switch (MigrationCase) 
			 {
			 case "4":
					 X 			 = X +"CATMpgReference.V_TargetVersion modified";
					 X 			 = X + "\n";
					 // The attribute type is taken from the object's existing attribute so that
					 // the new Attribute matches it.
					 AttributeType attrV_TargetVersion = PhysicalBO.getAttributeValues(cltx,"CATMpgReference.V_TargetVersion", true).getAttributeType();
				     attribVals.add(new Attribute(attrV_TargetVersion, (String) errorHt.get("attribute[CATMpgReference.V_TargetVersion]")));
			 case "1":
			 case "3":
				 X 			 = X +"CATMpgReference.V_NonM1MajorID modified";
				 X 			 = X + "\n";
				 AttributeType attrV_NonM1MajorID = PhysicalBO.getAttributeValues(cltx,"CATMpgReference.V_NonM1MajorID", true).getAttributeType();
				 attribVals.add(new Attribute(attrV_NonM1MajorID, (String) errorHt.get("attribute[CATMpgReference.V_NonM1MajorID]")));

				 
			 case "5":  
				 X 			 = X +"CATMpgReference.V_SourceVersion modified";
				 AttributeType attrV_SourceVersion = PhysicalBO.getAttributeValues(cltx,"CATMpgReference.V_SourceVersion", true).getAttributeType();
				 attribVals.add(new Attribute(attrV_SourceVersion, (String) errorHt.get("attribute[CATMpgReference.V_SourceVersion]")));
				 // All attributes collected by the fall-through are written in one
				 // setAttributeValues call.
				 PhysicalBO.setAttributeValues(cltx, attribVals);
				 break;
				 
			 case "2":
				 X 			 = X + "Nothing done";	
				 break;
				 
			 default:
					 X 			 = X + "Nothing done";	 
			 }
		 }
		 catch (MatrixException e0) 
		 {
			 // On failure the stack trace is printed, and the error is still recorded below with
			 // whatever text X had reached.
			 e0.printStackTrace();
		 }
		 
		 
		 _ErrorToTreat.add( error);
		 _CorrectionMade.add(X);
		 
	}
	
	/**
	 * Hands the corrections to the service only when fix ran at least once.
	 */
	public void close(Context cltx) throws VPMDataCheckerException 
	{
		if( _ErrorToTreat != null && _ErrorToTreat.size() > 0)
			_service.SetCorrectionDescByList(_ErrorToTreat, _CorrectionMade);
		
		_log.trace("close");
	}
	
	
	/**
	 * Fixed 32-character length used for the random V_NonM1MajorID values.
	 */
	private String getRandomHexString()
	{
		return getRandomHexString(32);
	}

	/**
	 * Appends hex chunks of random ints until the text is long enough, then truncates.
	 * Integer.toHexString drops leading zeros, so a chunk has 1 to 8 characters: four 8-character
	 * chunks give exactly 32, and shorter chunks take more rounds. Negative ints always give 8
	 * characters, e.g. -1 gives ffffffff.
	 */
	private String getRandomHexString(int numchars)
	{
		Random r = new Random();
		StringBuffer sb = new StringBuffer();
		while (sb.length() < numchars)
		{
			sb.append(Integer.toHexString(r.nextInt()));
		}
		return sb.toString().substring(0, numchars);
	}


	/**
	 * Parses a hex string into bytes via BigInteger and returns null for null or empty input.
	 * toByteArray may add a sign byte, so "ff" yields {0x00, 0xff} while "7f" yields {0x7f}.
	 * Non-hex input throws NumberFormatException.
	 */
	private byte[] StringToSeq(String value)
	{
		if(value != null && value.length() != 0)
		{
			BigInteger bi = new BigInteger(value, 16);
			byte[] barray = bi.toByteArray();
			return barray;
		}
		else
			return null;
	}
	  /**
	   * Writes two lowercase hex digits per byte. Masking with 0xff maps negative bytes into 0 to
	   * 255, so byte -1 gives "ff".
	   */
	  public static String byteArrayToHex(byte[] a) {
		   StringBuilder sb = new StringBuilder(a.length * 2);
		   for(byte b: a)
			     sb.append(String.format("%02x", 0xff & b));
		   return sb.toString();
		 }
	  /**
	   * Returns an empty string when offset plus length runs past the array, otherwise the decoded
	   * slice. For a 10-byte array, offset 4 with length 6 is read, while length 7 gives "".
	   */
	  private String readString(int offset, int length, byte[] byteArray ){
			
	    	String msg ="";
	    	if (byteArray.length >= offset + length)
	    		msg = arr2String(byteArray , offset , length);
			return msg;

		}
		/**
		 * Copies bytes offset to offset+length-1 into a new array and decodes them as ISO-8859-1,
		 * one char per byte; returns null if decoding throws.
		 */
		private String arr2String(byte[] byteArray, int offset, int length) {
			int number=0;
			int  position = 0;
			 byte[] resultArray = new byte[length];
			 for (number = offset; number < offset + length; number++) {
			        resultArray[position] = byteArray[number];
			        position++;
			        
			 }
			
			 String result = null;
			 try {
				 result = new String(resultArray, "8859_1");
			} catch (Throwable e) {
				
				e.printStackTrace();
			}
			 return result;
		}
		   
}

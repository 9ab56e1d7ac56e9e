package com.lanvebex.enovia.changeaction.webservice.services;
import com.lanvebex.enovia.changeaction.interfaces.IBusinessObjectOrRelationshipObject;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.i18nNow;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.RelationshipWithSelect;

public class ChangeActionJsonUtilities
{

	private static JsonObject getJsonObjectFromInputString(String jsonString) throws Exception{
		
		JsonObject jsonObject = null;

		StringReader in = new StringReader(jsonString);
		
	    // Allow strings as long as the whole input
        Map<String, Integer> config = new HashMap<>();
        config.put("org.apache.johnzon.max-string-length", jsonString.length());
	    JsonReader reader = Json.createReaderFactory(config).createReader(in);
		jsonObject = reader.readObject() ;
		reader.close();
		return jsonObject;
	}
	
	private static ChangeActionJsonObject buildJsonObjectFromPerson(Context context, IChangeAction.Person person, String role) throws Exception {
		ChangeActionJsonObject personObject = new ChangeActionJsonObject();
		
		personObject.add("name", person.name);
		personObject.add("role", role);		
		return personObject;
	}	

	private static ChangeActionJsonObject buildJsonFromRelationship(Context context, String relId, Map<String, RelationshipWithSelect> mapIdRel, Map<String, BusinessObjectWithSelect> mapIdObject, Map<String, IBusinessObjectOrRelationshipObject> mapIdBusRel) throws Exception {
		
		ChangeActionJsonObject myObj = new ChangeActionJsonObject();
		RelationshipWithSelect rel = mapIdRel.get(relId);
		
		if ( rel != null)
		{
			String selPid = "physicalid";
			String selId = "id";
			String selName = "attribute[PLMInstance.V_Name]";
			String selPlmExtId = "attribute[PLMInstance.PLM_ExternalID]";
			String selType = "type";
			String selVtyp = "attribute[hasSemanticVersion.intentVersionType]";
			
			String selFromPid = "from.physicalid";
			String selFromId = "from.id";
			
			String selToPid = "to.physicalid";
			String selToId = "to.id";

			String pid = rel.getSelectData(selPid);
			rel.getSelectData(selId);
			String name = rel.getSelectData(selName);
			String plmExtId = rel.getSelectData(selPlmExtId);
			String pidType = rel.getSelectData(selType);
			String vtyp = rel.getSelectData(selVtyp);
			
			String fromPid = rel.getSelectData(selFromPid);
			String fromId = rel.getSelectData(selFromId);
			String toPid = rel.getSelectData(selToPid);
			String toId = rel.getSelectData(selToId);
			
			BusinessObjectWithSelect fromObj = null;
			BusinessObjectWithSelect toObj = null;
			
			String pidToDisplay = "";

			if (vtyp!=null && !vtyp.isEmpty() )
			{
				if (pid != null && !pid.equals("#DENIED!") )
					pidToDisplay = pid;
				else
					pidToDisplay = relId;
				
				myObj.add("id", marshallPid(pidToDisplay));
				
				Integer vtypInt = Integer.parseInt(vtyp);
				ENOVersioningSemanticRelationType vtypEnumInt = ENOVersioningSemanticRelationType.convertIntegerToSemanticVersionType(vtypInt);
				vtyp = ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(vtypEnumInt);
				
				myObj.add("intent", vtyp);

			} else {
				
				
				if (pid != null && !pid.equals("#DENIED!") )
				{
					pidToDisplay = pid;
					myObj.add("id", marshallPid(pidToDisplay));
				}
				else {
					myObj.add("id", marshallPid(relId));
				}
				if (name == null || name.isEmpty() || name.equals("#DENIED!") )
				{
					if (plmExtId != null && !plmExtId.equals("#DENIED!"))
					{
						myObj.add("name", plmExtId);
					}
					else 
						myObj.add("name", "Access denied");
				}
				else {
					myObj.add("name", name);
				}

				if (pidType != null  && !pidType.equals("#DENIED!"))
					myObj.add("type", pidType);
				else
					myObj.add("type", "Access denied");
				

				if (pidType != null  && !pidType.equals("#DENIED!"))
				{
					String pidTypeNLS = EnoviaResourceBundle.getTypeI18NString(context, pidType, context.getSession().getLanguage());
					if (pidTypeNLS != null && !pidTypeNLS.isEmpty() && !pidTypeNLS.contains("emxFramework") )
						myObj.add("typeNLS", pidTypeNLS);
					else
						myObj.add("typeNLS", pidType);
				}
				else
					myObj.add("typeNLS", "Access denied");

				// Holder (from side)
				fromObj = null;
				if (mapIdObject.get(fromPid) != null)
					fromObj = mapIdObject.get(fromPid);
				else if (mapIdObject.get(fromId) != null)
					fromObj = mapIdObject.get(fromId);

				
				String selObjName = "name";
				String selRevision = "revision";
				String selTitle = "title";
				String selAttrTitle = "attribute[Title]";
				String selAttrPlmName = "attribute[PLMEntity.V_Name]";
				String selAttrExtId = "attribute[PLMEntity.PLM_ExternalID]";

				
				String fromType = null;
				String fromTitle = null;
				String fromAttrTitle = null;
				String fromAttrPlmName = null;
				String fromAttrExtId = null;
				String fromName = null;
				String fromRevision = null;
				
				
				if (fromObj != null)
				{
					fromType = fromObj.getSelectData(selType);
					fromTitle = fromObj.getSelectData(selTitle);
					fromAttrTitle = fromObj.getSelectData(selAttrTitle);
					fromAttrPlmName = fromObj.getSelectData(selAttrPlmName);
					fromAttrExtId = fromObj.getSelectData(selAttrExtId);
					fromName = fromObj.getSelectData(selObjName);
					fromRevision = fromObj.getSelectData(selRevision);
					
				} 
					
				ChangeActionJsonObject myOwnerObj = new ChangeActionJsonObject();
				if (fromPid != null && !fromPid.equals("#DENIED!") )
					myOwnerObj.add("id", marshallPid(fromPid));
				else
					myOwnerObj.add("id", "Access denied");
				
				ChangeActionJsonObject ownerInfoObj = new ChangeActionJsonObject();
				
				if (fromType != null && !fromType.equals("#DENIED!") )
					ownerInfoObj.add("type", fromType);
				else if ( mapIdBusRel.get(fromPid) != null &&  mapIdBusRel.get(fromPid).getType() != null )
					ownerInfoObj.add("type", mapIdBusRel.get(fromPid).getType());
				else
					ownerInfoObj.add("type", "Access denied");
				
				if (fromType != null && !fromType.equals("#DENIED!") )
				{
					String fromTypeNLS = EnoviaResourceBundle.getTypeI18NString(context, fromType, context.getSession().getLanguage());
					if (fromTypeNLS != null && !fromTypeNLS.isEmpty() && !fromTypeNLS.contains("emxFramework") )
						ownerInfoObj.add("typeNLS", fromTypeNLS);
					else
						ownerInfoObj.add("typeNLS", fromType);
				}
				else if (mapIdBusRel.get(fromPid) != null &&  mapIdBusRel.get(fromPid).getType() != null)
				{
					String objTypeNLS = EnoviaResourceBundle.getTypeI18NString(context, mapIdBusRel.get(fromPid).getType(), context.getSession().getLanguage());
					if (objTypeNLS != null && !objTypeNLS.isEmpty() && !objTypeNLS.contains("emxFramework") )
						ownerInfoObj.add("typeNLS", objTypeNLS);
					else
						ownerInfoObj.add("typeNLS", mapIdBusRel.get(fromPid).getType() );
				}
				else
					ownerInfoObj.add("typeNLS", "Access denied");
				
				
				if (fromTitle != null && !fromTitle.isEmpty() && !fromTitle.equals("#DENIED!"))
				{
					ownerInfoObj.add("display name", fromTitle);
				}
				else if (fromAttrTitle != null && !fromAttrTitle.isEmpty() && !fromAttrTitle.equals("#DENIED!"))
				{
					ownerInfoObj.add("display name", fromAttrTitle);
				}
				else if (fromAttrPlmName != null && !fromAttrPlmName.isEmpty() && !fromAttrPlmName.equals("#DENIED!"))
				{
					ownerInfoObj.add("display name", fromAttrPlmName);
				}
				else if (fromAttrExtId != null && !fromAttrExtId.isEmpty() && !fromAttrExtId.equals("#DENIED!"))
				{
					ownerInfoObj.add("display name", fromAttrExtId);
				}
				else if (fromName != null && !fromName.isEmpty() && !fromName.equals("#DENIED!"))
				{
					ownerInfoObj.add("display name", fromName);
				}
				else
					ownerInfoObj.add("display name", "Access denied");
				
				
				if (fromRevision != null  && !fromRevision.equals("#DENIED!") )
				{
					ownerInfoObj.add("revision", fromRevision);
				}
				else
					ownerInfoObj.add("revision", "Access denied");
				
				
				myOwnerObj.add("info", ownerInfoObj);
				

				myObj.add("owner", myOwnerObj);

				// Held (to side)
				
				toObj = null;
				if (mapIdObject.get(toPid) != null)
					toObj = mapIdObject.get(toPid);
				else if (mapIdObject.get(toId) != null)
					toObj = mapIdObject.get(toId);

				String selPolicy = "policy";
				String selCurrent = "current";
				
				String toType = null;
				String toTitle = null;
				String toAttrTitle = null;
				String toAttrPlmName = null;
				String toAttrExtId = null;
				String toName = null;
				String toRevision = null;
				String toPolicy = null;
				String toCurrent = null;
				
				if (toObj != null)
				{
					toType = toObj.getSelectData(selType);
					toTitle = toObj.getSelectData(selTitle);
					toAttrTitle = toObj.getSelectData(selAttrTitle);
					toAttrPlmName = toObj.getSelectData(selAttrPlmName);
					toAttrExtId = toObj.getSelectData(selAttrExtId);
					
					toName = toObj.getSelectData(selObjName);
					toRevision = toObj.getSelectData(selRevision);
					toPolicy = toObj.getSelectData(selPolicy);
					toCurrent = toObj.getSelectData(selCurrent);
					
				} 
					
				ChangeActionJsonObject myRelObj = new ChangeActionJsonObject();
				if (toPid != null && !toPid.equals("#DENIED!") )
					myRelObj.add("id", marshallPid(toPid));
				else
					myRelObj.add("id", "Access denied");
				
				ChangeActionJsonObject objInfoObj = new ChangeActionJsonObject();

				if (toType != null && !toType.equals("#DENIED!") )
					objInfoObj.add("type", toType);
				else if ( mapIdBusRel.get(toPid) != null &&  mapIdBusRel.get(toPid).getType() != null )
					objInfoObj.add("type", mapIdBusRel.get(toPid).getType());
				else
					objInfoObj.add("type", "Access denied");
				
				if (toType != null && !toType.equals("#DENIED!") )
				{
					String toTypeNLS = EnoviaResourceBundle.getTypeI18NString(context, toType, context.getSession().getLanguage());
					if (toTypeNLS != null && !toTypeNLS.isEmpty() && !toTypeNLS.contains("emxFramework") )
						objInfoObj.add("typeNLS", toTypeNLS);
					else
						objInfoObj.add("typeNLS", toType);
				}
				else if (mapIdBusRel.get(toPid) != null &&  mapIdBusRel.get(toPid).getType() != null)
				{
					String objTypeNLS = EnoviaResourceBundle.getTypeI18NString(context, mapIdBusRel.get(toPid).getType(), context.getSession().getLanguage());
					if (objTypeNLS != null && !objTypeNLS.isEmpty() && !objTypeNLS.contains("emxFramework") )
						objInfoObj.add("typeNLS", objTypeNLS);
					else
						objInfoObj.add("typeNLS", mapIdBusRel.get(toPid).getType() );
				}
				else
					objInfoObj.add("typeNLS", "Access denied");
				
				if (toTitle != null && !toTitle.isEmpty() && !toTitle.equals("#DENIED!"))
				{
					objInfoObj.add("display name", toTitle);
				}
				else if (toAttrTitle != null && !toAttrTitle.isEmpty() && !toAttrTitle.equals("#DENIED!"))
				{
					objInfoObj.add("display name", toAttrTitle);
				}
				else if (toAttrPlmName != null && !toAttrPlmName.isEmpty() && !toAttrPlmName.equals("#DENIED!"))
				{
					objInfoObj.add("display name", toAttrPlmName);
				}
				else if (toAttrExtId != null && !toAttrExtId.isEmpty() && !toAttrExtId.equals("#DENIED!"))
				{
					objInfoObj.add("display name", toAttrExtId);
				}
				else if (toName != null && !toName.isEmpty() && !toName.equals("#DENIED!"))
				{
					objInfoObj.add("display name", toName);
				}
				else
					objInfoObj.add("display name", "Access denied");
				
				if (toRevision != null  && !toRevision.equals("#DENIED!") )
					objInfoObj.add("revision", toRevision);
				else
					objInfoObj.add("revision", "Access denied");
				
				if (toCurrent != null  && !toCurrent.equals("#DENIED!") )
					objInfoObj.add("current", toCurrent);
				else
					objInfoObj.add("current", "Access denied");
				
				if (toCurrent != null  && !toCurrent.equals("#DENIED!") )
				{
					String toCurrentNLS = null;
					
					try
					{
						String toCurrentNLSKey = "emxFramework.State." + toPolicy + "." + toCurrent;
						toCurrentNLSKey=toCurrentNLSKey.replace(" ", "_");
						
						toCurrentNLS = i18nNow.getI18nString(toCurrentNLSKey, "emxFrameworkStringResource",context.getSession().getLanguage());	
						
						if  ( toCurrentNLS.equals(toCurrentNLSKey) ) 
						{
							toCurrentNLS = toCurrent;
						}
					} catch (Exception e)
					{
						toCurrentNLS = toCurrent;
					}
					
					objInfoObj.add("currentNLS", toCurrentNLS);
				}
				else
					objInfoObj.add("currentNLS", "Access denied");
				
				
				myRelObj.add("info", objInfoObj);
				

				myObj.add("instanceof", myRelObj);								

			}
		} else if (mapIdBusRel.get(relId) != null )
		{
			if ( mapIdBusRel.get(relId).getType() != null && mapIdBusRel.get(relId).getType().equals("hasSemanticVersion") )
			{
				myObj.add("id", marshallPid(relId));
				myObj.add("intent", "Cannot be found");
		
			} else {
				
				myObj.add("id", marshallPid(relId));
				myObj.add("name", "Cannot be found");
				
				String pidType = null;
				
				if ( mapIdBusRel.get(relId).getType() != null )
					pidType = mapIdBusRel.get(relId).getType();
				
				
				if (pidType != null )
					myObj.add("type", pidType);
				else
					myObj.add("type", "Cannot be found");

				if (pidType != null )
				{
					String pidTypeNLS = EnoviaResourceBundle.getTypeI18NString(context, pidType, context.getSession().getLanguage());
					
					if (pidTypeNLS != null && pidTypeNLS.isEmpty()==false && pidTypeNLS.contains("emxFramework")==false )
						myObj.add("typeNLS", pidTypeNLS);
					else
						myObj.add("typeNLS", pidType);
				}
				else
					myObj.add("typeNLS", "Cannot be found");

				ChangeActionJsonObject myOwnerObj = new ChangeActionJsonObject();
				myOwnerObj.add("id", "Cannot be found");
				
				ChangeActionJsonObject ownerInfoObj = new ChangeActionJsonObject();
				
				ownerInfoObj.add("type", "Cannot be found");
				ownerInfoObj.add("typeNLS", "Cannot be found");
				ownerInfoObj.add("display name", "Cannot be found");
				ownerInfoObj.add("revision", "Cannot be found");
				
				myOwnerObj.add("info", ownerInfoObj);

				myObj.add("owner", myOwnerObj);
						
				
				ChangeActionJsonObject myInstanceofObj = new ChangeActionJsonObject();
				myInstanceofObj.add("id", "Cannot be found");
				
				ChangeActionJsonObject heldInfoObj = new ChangeActionJsonObject();
				
				heldInfoObj.add("type", "Cannot be found");
				heldInfoObj.add("typeNLS", "Cannot be found");
				heldInfoObj.add("display name", "Cannot be found");
				heldInfoObj.add("revision", "Cannot be found");
				heldInfoObj.add("current", "Cannot be found");
				heldInfoObj.add("currentNLS", "Cannot be found");
				
				myInstanceofObj.add("info", heldInfoObj);

				myObj.add("instanceof", myInstanceofObj);
				

			}
		}
		else
		{
			myObj.add("id", marshallPid(relId));
			myObj.add("name", "Cannot be found");
			
			myObj.add("type", "Cannot be found");
			myObj.add("typeNLS", "Cannot be found");

			ChangeActionJsonObject myOwnerObj = new ChangeActionJsonObject();
			myOwnerObj.add("id", "Cannot be found");
			
			ChangeActionJsonObject ownerInfoObj = new ChangeActionJsonObject();
			
			ownerInfoObj.add("type", "Cannot be found");
			ownerInfoObj.add("typeNLS", "Cannot be found");
			ownerInfoObj.add("display name", "Cannot be found");
			ownerInfoObj.add("revision", "Cannot be found");
			
			myOwnerObj.add("info", ownerInfoObj);

			myObj.add("owner", myOwnerObj);
					
			
			ChangeActionJsonObject myRelObj = new ChangeActionJsonObject();
			myRelObj.add("id", "Cannot be found");
			
			ChangeActionJsonObject objInfoObj = new ChangeActionJsonObject();
			
			objInfoObj.add("type", "Cannot be found");
			objInfoObj.add("typeNLS", "Cannot be found");
			objInfoObj.add("display name", "Cannot be found");
			objInfoObj.add("revision", "Cannot be found");
			objInfoObj.add("current", "Cannot be found");
			objInfoObj.add("currentNLS", "Cannot be found");
			
			myRelObj.add("info", objInfoObj);

			myObj.add("instanceof", myRelObj);



		}
			
		return myObj;

	}
	
}

/*
 * Collects the contents of a folder object for a transfer. getAllChildren first reads the folder
 * options through TransferImplementation. It then chooses which relationship names to follow and
 * runs one outgoing related-object query from the current object. Each result is then sorted:
 * folder-typed children are gathered into a MapList and passed to addMapResult with the child flag
 * set. Every other child is wrapped as a UObjectWithSelect and appended to the caller's transfer
 * list.
 */
package com.lanvebex.basicServicesClasses.modelers;

import com.lanvebex.basicServicesClasses.UObjectWithSelect;
import com.lanvebex.collaborative.CollabNotification;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.json.JSONArray;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class FolderModelerExpand extends DefaultModelerExpand

{

	static private String RELATIONSHIP_DATA_VAULTS  	= "Data Vaults";
	static private String RELATIONSHIP_SUB_VAULTS	  	= "Sub Vaults";
	private static String		SELECT_PHYSICALID	  	= "physicalid";
	
	static private String EMPTY_STRING = "";
	
	
	protected static String RELATIONSHIP_VAULTED_OBJECTS = "Vaulted Objects";
	/**
	 * These two values are lower case because isFolder and isRootFolder lower-case the type before
	 * comparing.
	 */
	protected final static String TYPE_FOLDER = "workspace vault";
	protected final static String TYPE_ROOT_FOLDER = "workspace";
	
	protected static String TYPE_WORKSPACE_VAULT = "Workspace Vault";

	protected static String SELECT_ATTRIBUTE_TITLE = "attribute[" + DomainConstants.ATTRIBUTE_TITLE + "]";
	protected static String SELECT_ATTRIBUTE_VNAME = "attribute[PLMEntity.V_Name]";

	protected static String SELECT_ATTRIBUTE_PLMEXTERNALID = "attribute[PLMEntity.PLM_ExternalID]";
	protected static String SELECT_ATTRIBUTE_VDESCRIPTION ="attribute[PLMEntity.V_description]";

	/**
	 * The test ignores case, so "Workspace Vault" and "WORKSPACE" both return true. A null type
	 * throws NullPointerException.
	 */
	public static boolean isFolder(String type)
	{
		type = type.toLowerCase();
		
		if(type.equals(TYPE_FOLDER) || type.equals(TYPE_ROOT_FOLDER))
			return true;
		return false;
	}
	
	/**
	 * Only the root type matches here, so a "Workspace Vault" type returns false.
	 */
	private boolean isRootFolder(String type)
	{
		type = type.toLowerCase();
		
		if(type.equals(TYPE_ROOT_FOLDER))
			return true;
		
		return false;
	}

	@Override
	public CollabNotification getAllChildren(	Context pContext,
												UObjectWithSelect pCurrentObjToCheck,
												TransferImplementation pImplem,
												List<UObjectWithSelect> pListDone,
												List<UObjectWithSelect> pListAllObjectsToTransfer,
												Map<String,String> pSpecificShallow,
												String pExpandModeForPLMTransfer) throws FrameworkException 
	{
		CollabNotification oNotification = null;

		// When the options exclude folder content, the method returns null at once, and neither
		// the result map nor pListAllObjectsToTransfer is touched.
		if (!pImplem.includeFolderContent())
			return oNotification;
		MapList oMapListResult = new MapList();

		try 
		{

			JSONArray oPfertyRelListArray = new JSONArray();

			//////////////////////////
			// Expansion des childs //
			//////////////////////////

			boolean zExpandSubFolders = false;

			if ( pImplem.includeSubFolderContent() )
				zExpandSubFolders = true;

			// An expand mode of exactly "All" forces sub-folder expansion even when the transfer
			// options leave it off. A null mode is skipped.
			if(pExpandModeForPLMTransfer != null && pExpandModeForPLMTransfer.equals("All"))
				zExpandSubFolders = true;

			String lRel = RELATIONSHIP_VAULTED_OBJECTS;
			String lWhereCls = "(" + DomainObject.SELECT_NAME + " == " + "\"" + RELATIONSHIP_VAULTED_OBJECTS + "\")";

			
			// A root folder follows "Data Vaults" instead of "Vaulted Objects", with the
			// relationship where clause narrowed to that name.
			if(isRootFolder(pCurrentObjToCheck.getType(pContext)))
			{
				lRel = RELATIONSHIP_DATA_VAULTS;
				lWhereCls = "(" + DomainObject.SELECT_NAME + " == " + "\"" + RELATIONSHIP_DATA_VAULTS + "\")";
			}
			
			// Sub-folder expansion overrides both earlier choices. All three relationship names
			// are followed, and the where clause ORs three name tests, for example (name ==
			// "Vaulted Objects"|| name == "Data Vaults"|| name == "Sub Vaults").
			if (zExpandSubFolders) 
			{
				lRel = RELATIONSHIP_VAULTED_OBJECTS + "," + RELATIONSHIP_DATA_VAULTS + "," + RELATIONSHIP_SUB_VAULTS;
				lWhereCls = "(" + DomainObject.SELECT_NAME + " == " + "\"" + RELATIONSHIP_VAULTED_OBJECTS + "\"" + "|| "
						+ DomainObject.SELECT_NAME + " == " + "\"" + RELATIONSHIP_DATA_VAULTS + "\"" + "|| " + DomainObject.SELECT_NAME + " == "
						+ "\"" + RELATIONSHIP_SUB_VAULTS + "\")";
			}

			System.out.println("### ListContent with relationshipWhere=" + lWhereCls);

			// With getTo false and getFrom true, only relationships leading out of the current
			// object are followed. The object where clause is empty and the limit is 0.
			MapList lMapListChildren = pCurrentObjToCheck.getRelatedObjects(
					pContext, // Context
					lRel, // relPattern
					"*", // typePattern
					lSelectObject, // objectSelects
					null, // relationshipSelects
					false, // getTo
					true, // getFrom
					(short) 0, // recurseToLevel
					EMPTY_STRING, // objectWhere
					lWhereCls, // Relationship where clause
					0); // Limite
			System.out.println("### FolderNGServices::ListContent : nb items = " + lMapListChildren.size());
			// //////////////////////
			// Depilement des childs
			// //////////////////////

			for (int lIter = 0, lNbItems = lMapListChildren.size(); lIter < lNbItems; ++lIter) {

				// Each child map must hold the "type" key, and non-folder children must hold
				// "physicalid". A missing key throws NullPointerException, which the catch below
				// turns into a FrameworkException.
				Map lChild = (Map) lMapListChildren.get(lIter);

				String lType = lChild.get("type").toString();

				getInfoExpanded(lChild, "project");
				getInfoExpanded(lChild, "organization");
				getInfoExpanded(lChild,
						"owner");

				boolean zAddObjectToTransfer = true;
				pImplem.getTransferOptions();

				if (zAddObjectToTransfer) 

				{
					// Folder children are kept back from pListAllObjectsToTransfer at this point
					// and go only to the MapList handed to addMapResult below.
					if (isFolder(lType) ) 

					{	// Si l'objet à exporter est un folder workspace vault

						oMapListResult.add(lChild);

					} else 

					{	// Sinon

						// ajout dans la liste des objets a integrer dans le dossier transfer.
						pListAllObjectsToTransfer.add(new UObjectWithSelect(
								DomainObject.newInstance(pContext, lChild.get(
										SELECT_PHYSICALID).toString())));
					}
				}
			}

			// Pour tous les objets extraits dans la mapList, on recursera
			addMapResult(	pContext,
							oMapListResult,
							pImplem,
							null,	// pObjectSelect,
							null, 	// pRelationshipSelect,
							null, 	// pTaskManagementArray,
							false,	// pIsParent,
							true, 	// pIsChild,
							false); // pOnlyRequestedType );

		} catch (Exception ex) 

		{
			// Errors are printed and passed on to the caller, so a partial expansion is never
			// reported like a successful one.
			ex.printStackTrace();
			// A FrameworkException is rethrown unchanged. Any other exception is wrapped as a
			// FrameworkException holding its toString text, so callers see only the declared
			// exception type.
			if (ex instanceof FrameworkException)
				throw (FrameworkException) ex;
			throw new FrameworkException(ex.toString());
		}

		return oNotification;
	}
	
}

package com.lanvebex.enovia.xapps.dsbks.V1.implementations.util;

import com.lanvebex.enovia.workspace.modeler.Workspace;
import com.lanvebex.enovia.workspace.modeler.WorkspaceVault;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Services methods to create a new Folder in User in Context via ENOVIA Context
 * and return the folder PhysicalId matching matrix.db.BusinessObject.getPhysicalId
 * in string format to identify the newly created folder
 */
public class FolderNGServices_newfolderService {

    /**
     * Logger name differs from the class name; log configuration must use this string.
     */
    private final static Logger _log = Logger.getLogger("com.lanvebex.FolderRestServices.util.FolderNGServices_newfolder");

    // Types and Relationships used in services
    private static String TYPE_WORKSPACE_VAULT = "Workspace Vault";
    private static String TYPE_WORKSPACE = "Workspace";
    private static String ROOTFOLDER = "Bookmark";
    private static String FOLDER = "Bookmark";
    private static String BOOKMARK = "Bookmark";
    private static final String INHERITED = "Inherited";
    private static final String SPECIFIC = "Specific";
    private static String RELATIONSHIP_DATA_VAULTS = "Data Vaults";
    private static String RELATIONSHIP_SUB_VAULTS = "Sub Vaults";


     /**
     * Create new folder into contextobject
     * @param context ENOVIA Context
     * @param parentPhysicalId contextobject physicalId if null is a root creation
     * @param type type of folder to create null for default value
     * @param name name of folder to create null to get autoincrement name
     * @param policy policy of folder to create
     * @param specificAccess "no" to set Specific access type on a subfolder, null for default setting
     * @param origin "Native" to skip the default folder classification of a root folder
     * @return new created folder physicalId
     * @throws MatrixException in error case
     */
     public static String NewFolder(Context context, String parentPhysicalId, String type, String name, String policy, String specificAccess, String origin) throws MatrixException {
        // Delegates with no extra attributes.
        return newFolder(context, parentPhysicalId, type, name, policy, specificAccess, origin, null);
     }

    /**
     * get an auto incremented default folder name, not used by existing folder titles
     *
     * @param context context
     * @return  new folder name unique in user context
     */
    private static String GetUniqueName(Context context,String type,String defaultName,String parentPhysicalId) throws MatrixException{
        // Returns null when lookup fails, because the exception is logged and swallowed.
        String uniquename = null;
        
    	try 
    	{
    		// Without an abbreviation the query matches every name of the type.
    		String typeInPml = "*";

            // Get a unique name
            String temp = PropertyUtil.getAdminProperty(context, "type", type, "IPML.Abbreviation");
            if(temp != null)
                typeInPml = temp + "*";

            StringList titlelist = new StringList();
            if (null == parentPhysicalId || parentPhysicalId.isEmpty()) {
                // mql query with dump, then parse the titles
                String strSep = "|" ;
                // With a root folder every object of the type visible to the user is scanned, not
                // just this user's folders.
                String titleName = MqlUtil.mqlCommand(context, "temp query bus $1 $2 $3 select $4 dump $5", true , type, typeInPml, "*", "attribute[Title]",strSep);
                StringList laststrings = StringUtil.splitString(titleName, "\n");
                for (int i = 0; i < laststrings.size(); i++) {
                    StringList dumpEntries = StringUtil.splitString((String) laststrings.get(i), strSep);
                    for (int j = 0; j < dumpEntries.size(); j++) {
                        // position 3 is title
                        if (j == 3) {
                            titlelist.add( (String)dumpEntries.get(j));
                        }
                    }
                }
            } else {
                DomainObject parent = new DomainObject(parentPhysicalId);

                StringList busselects = new StringList();
                busselects.add(DomainObject.SELECT_ATTRIBUTE_TITLE);
                ExpandParams expandParams = ExpandParams.getParams();
                expandParams.setRelPattern(RELATIONSHIP_DATA_VAULTS + "," + RELATIONSHIP_SUB_VAULTS);
                expandParams.setBusSelects(busselects);
                expandParams.setDirection(ExpandParams.ExpandDirection.FROM);
                // Only direct children are checked, so names need be unique among siblings only.
                expandParams.setRecurse((short) 1);

                ExpansionIterator expIt = parent.getExpansionIterator(context, expandParams);
                while (expIt.hasNext()) {
                    String foldertitle = ((RelationshipWithSelect) expIt.next()).getTargetSelectData(DomainObject.SELECT_ATTRIBUTE_TITLE);
                    if (null != foldertitle && !foldertitle.isEmpty()) {
                        titlelist.add(foldertitle);
                    }
                }
                expIt.close();
            }

    		// The search stops at the first gap: with titles Folder1 and Folder3 the result is
    		// Folder2.
    		if(titlelist.size() == 0) {
	    		uniquename = defaultName + "1";
			}
            else
            {
    			boolean foundFreeSlot = false;
    			int i = 0;
    			while (!foundFreeSlot){
    				i++;
    				String newTitle = defaultName + i ;
    				if (!titlelist.contains(newTitle)) {
    					uniquename = newTitle;
    					foundFreeSlot = true;
    				}
    			}
            }

    	} catch (Exception e) {
    		_log.log(Level.SEVERE, "Error during GetUniqueName", e);
    	}

    	return uniquename;
    }

     /**
     * Create new folder into contextobject
     *
     *
     * @param context ENOVIA Context
     * @param parentPhysicalId contextobject physicalId if null is a root creation
     * @param type type of folder to create null for default value
     * @param name name of folder to create null to get autoincrement name
     * @param policy policy of folder to create
     * @param specificAccess "no" to set Specific access type on a subfolder, null for default setting
     * @param origin "Native" to skip the default folder classification of a root folder
     * @param attributes attributes to set on the new folder, may be null
     * @return new created folder physicalId
     * @throws MatrixException in error case
     */
    public static String newFolder(Context context, String parentPhysicalId, String type, String name, String policy, String specificAccess, String origin, Map<Object, Object> attributes)
            throws MatrixException {
        // Start to compute duration
        final long ldurationStart = System.nanoTime();
        long ldurationGetCreateUniqueName = 0L;
        long ldurationGetCreateUniqueNameEnd = 0L;

        // by default root name create, changed in code after if subfolder
        String defaultName = null;
        String defaultFolderClassification = BOOKMARK;
        String defaultAccessType = INHERITED;
        boolean isRootFolder = (parentPhysicalId == null || parentPhysicalId.isEmpty());

        try {
            // Immediately overwritten by the resource bundle lookup below; if that lookup throws,
            // this fallback remains.
            defaultName = (isRootFolder) ? ROOTFOLDER : FOLDER;
            String propert_filename = (isRootFolder) ? "NewFolder.RootFolderName" : "NewFolder.SubFolderName";
            defaultName = EnoviaResourceBundle.getProperty(context, "FolderNGServices", context.getLocale(), propert_filename);

            // use bundle if exist and initialized
            ResourceBundle bundle = ResourceBundle.getBundle("FolderNGServicesSettings") ;
            // getBundle never returns null and throws when missing, so the catch below supplies
            // the defaults.
            if (bundle != null) {
                defaultFolderClassification = bundle.getString("NewRootFolder.FolderClassification");
                defaultAccessType = bundle.getString("NewSubFolder.AccessType");
            }
        } catch (Exception e) {
            _log.log(Level.SEVERE, "Error during NewFolder", e);
            // Both defaults are reset together, even if only the second key was missing.
            defaultFolderClassification = BOOKMARK;
            defaultAccessType = INHERITED;
        }

        String physicalIdToReturn = null;
        try {
            _log.log(Level.FINE, "### FolderNGServices_newfolder::NewFolder : ParentPhysicalId=" + parentPhysicalId);


            String folderType = type;
            if (null == type) {
                folderType = (isRootFolder) ? TYPE_WORKSPACE : TYPE_WORKSPACE_VAULT;
            }
            // Get a unique name if no one provided
    		String uniquename = name;
			if(null == name) {
				ldurationGetCreateUniqueName = System.nanoTime() ;
				uniquename = GetUniqueName(context, folderType, defaultName, parentPhysicalId);
				ldurationGetCreateUniqueNameEnd = System.nanoTime() ;
			}

            if (isRootFolder) {
                _log.log(Level.FINE, "### FolderNGServices::NewFolder : type=" + folderType + "  name=" + uniquename);
                String objectType = TYPE_WORKSPACE;
                Workspace workspace = null; // Attention TopLevel Folder is a Workspace
                // Title is visible
                String titleName = Workspace.ATTRIBUTE_TITLE;

                // A caller-supplied map is modified in place with title and classification.
                if(null == attributes) { attributes = new HashMap<Object, Object>() ;}
                attributes.put(titleName, uniquename);
                // Native origin skips the default classification.
                if(origin == null || !origin.equals("Native")){
                	// set default Classification for TLF
                	try{
                		String valueOfFolderClassification = defaultFolderClassification;
                		_log.log(Level.FINE, "### FolderNGServices_newfolder : NewRootFolder.FolderClassification =" + valueOfFolderClassification);
                		String attributeNameOfFolderClassification = PropertyUtil.getSchemaProperty(context,"attribute_FolderClassification");
                		if (attributeNameOfFolderClassification != null && !attributeNameOfFolderClassification.isEmpty()) {
                			attributes.put(attributeNameOfFolderClassification, valueOfFolderClassification);
                		}
                	} catch(Exception e){
                		_log.log(Level.SEVERE, "Error during NewFolder", e);
                	}
                }
                workspace = new Workspace();

                workspace.create(context, folderType, null, objectType, attributes, policy);

                // check the access
                boolean accessible = false;
                try {
                    // Access check right after creation; failure throws the code that the error
                    // mapping turns into a not-enough-rights message.
                    accessible = workspace.checkAccess(context, (short) 10);
                } catch (Exception e) {
                    _log.log(Level.SEVERE, "Workspace is not accessible", e);
                }
                if (! accessible) {
                    throw new MatrixException("1500028");
                }

                physicalIdToReturn = workspace.getPhysicalId(context);
                _log.log(Level.FINE, "### FolderNGServices_newfolder : PhysicalIdToReturn =" + physicalIdToReturn);
                workspace.close(context);
            } else {
                // SUB
                DomainObject parentDom = new DomainObject(parentPhysicalId);

                if(null == attributes) { attributes = new HashMap<Object, Object>() ;}
                // Specific access is set when specificAccess is "no", or when it is null and the
                // configured default is Specific; any other value keeps inheritance.
                if ("no".equals(specificAccess) || (specificAccess == null && defaultAccessType != null && SPECIFIC.equals(defaultAccessType) )) {
                    attributes.put(DomainConstants.ATTRIBUTE_ACCESS_TYPE, SPECIFIC);
                }
                String valueOfFolderClassification = "";
                String attributeNameOfFolderClassification = PropertyUtil.getSchemaProperty(context,"attribute_FolderClassification");
                String attributeSelect = "attribute[" + attributeNameOfFolderClassification + "]";

                StringList parentInfo = parentDom.select(context, new String[]{attributeSelect, "type.kindof[" + TYPE_WORKSPACE_VAULT + "]"});
                valueOfFolderClassification = (String) parentInfo.get(0);
                Boolean isVaultType = Boolean.valueOf("TRUE".equalsIgnoreCase((String) parentInfo.get(1)));

                _log.log(Level.FINE, "### FolderNGServices_newfolder : parent folderClassification =" + valueOfFolderClassification);
                // The parent classification is copied only when set; the literal string "null"
                // counts as unset.
                if (valueOfFolderClassification != null && !"".equals(valueOfFolderClassification) && !"null".equals(valueOfFolderClassification)) {
                    attributes.put(attributeNameOfFolderClassification, valueOfFolderClassification);
                }
                // Title is visible
                String titleName = DomainConstants.ATTRIBUTE_TITLE;
                attributes.put(titleName, uniquename);
                String rel = RELATIONSHIP_DATA_VAULTS;

                // if parent is a workspace vault, use relationship Sub Vaults
                if (isVaultType.booleanValue()) {
                    rel = RELATIONSHIP_SUB_VAULTS;
                }
                _log.log(Level.FINE, "### FolderNGServices_newfolder subfolder : type=" + folderType + "  name=" + uniquename + "  rel=" + rel);

                // if rel='Data Vaults' then we call the standard workspacevault create
                // otherwise createSubVault creates the folder under the parent vault
                WorkspaceVault ws = null;
                if (rel.equals(RELATIONSHIP_DATA_VAULTS)) {
                    ws = new WorkspaceVault();
                    // The requested type argument is not used here; subfolders are always created
                    // as the workspace vault type.
                    ws.create(context, TYPE_WORKSPACE_VAULT, null, TYPE_WORKSPACE, parentDom, attributes, policy, false);
                }
                else {
                    ws = new WorkspaceVault(parentDom).createSubVault(context, TYPE_WORKSPACE_VAULT, null, TYPE_WORKSPACE, attributes, policy, false);
                }
                physicalIdToReturn = ws.getPhysicalId(context);
                _log.log(Level.FINE, "### FolderNGServices_newfolder : root PhysicalIdToReturn =" + physicalIdToReturn);
            }

    	} catch (Exception e) {
            // Mapped with an empty operation, so only default parsing applies and the original
            // exception is replaced by its message.
            String errorMessage = (String) FolderNGServices_errorMapping.getErrorMessage(context, "",e).get(FolderNGServices_errorMapping.ERROR_MAPPING_Error);
    		_log.log(Level.SEVERE, "Error during NewFolder", e);
    		throw new MatrixException(errorMessage);
        }

        long ldurationEnd = System.nanoTime() ;
        // Log duration time
        String dateStr ="\nDuration times for newfolder service:\n";
        long totalduration = (ldurationEnd-ldurationStart)/1000000;
        // Seconds wrap at 60, so durations over a minute show only the remainder, e.g. 61500 ms
        // prints as 1 s 500 ms.
        dateStr += "Total Duration time / "+ String.format("%1$2d s %2$3d ms", totalduration/1000%60, totalduration%1000) + "\n";

        if(name == null) {
            totalduration = (ldurationGetCreateUniqueNameEnd-ldurationGetCreateUniqueName)/1000000;
            dateStr += "GetUniqueName Duration time / "+ String.format("%1$2d s %2$3d ms", totalduration/1000%60, totalduration%1000) + "\n";
        }
        _log.log(Level.FINE, dateStr);

        return physicalIdToReturn;
    }
}

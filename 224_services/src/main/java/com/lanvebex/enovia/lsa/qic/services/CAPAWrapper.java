package com.lanvebex.enovia.lsa.qic.services;

import com.lanvebex.enovia.lsa.qic.QICException;
import com.calnera.apps.common.ContentReplicateOptions;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.MapList;

import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * A Simple wrapper class on a CAPA information
 *
 */
public class CAPAWrapper {

    /**
     * A simple wrapper around {@link CAPA#createFromTemplate(Context, String, String, String, Map, String, boolean)
     * CAPA.createFromTemplate} method, having a checked exception types.
     * The transaction is aborted if the creation fails.
     * <br/>
     * Create a CAPA object from template
     * @param context			user context
     * @param type				Type
     * @param name				Name of the CAPA
     * @param revision			Revision
     * @param attributeMap		attribute map
     * @param templateName		template name
     * @param autoNameFlag		auto name flag
     * @param oid				OID of the template from which CAPA is created
     *
     * @return DomainObject
     * @throws QICException wrapping any exception raised
     */
    public static DomainObject createFromTemplate(Context context,
            String type,
            String name,
            String revision,
            Map attributeMap,
            String templateName,
            boolean autoNameFlag,
            String oid)
            throws QICException {

        try {
            // The template is addressed through the CAPA built from oid; the type, name and
            // revision passed in describe the new object, not the template.
            CAPA capa = new CAPA(oid);
            return capa.createFromTemplate(context, type, name, revision, attributeMap, templateName, autoNameFlag);
        } catch (Exception e) {
            // Only this method aborts the transaction on failure; the other wrappers rethrow and
            // leave the open transaction for the caller to end, so callers must not abort a second
            // time after createFromTemplate fails.
            ContextUtil.abortTransaction(context);
            // The original exception is kept as the cause so its stack trace survives the wrap;
            // any exception, including unchecked ones, leaves here as the checked QICException.
            throw new QICException(e);
        }
    }

    /**
     * A simple wrapper around {@link CAPA#create(Context i_context, String i_policy, String i_description, String i_objectName, Map i_attributes)
     * CAPA.create} method, having a checked exception types.
     *
     * @param context        	user context
     * @param type      		Type
     * @param name          	Name of the CAPA
     * @param revision			Revision
     * @param attributeMap      	attribute map
     *
     * @return DomainObject
     * @throws QICException wrapping any exception raised
     */
    public static DomainObject create(Context context,
            String type,
            String name,
            String revision,
            Map<String, String> attributeMap)
            throws QICException {

        try {
        	// A CAPA built with no id is filled in by create, so the same instance is returned as
        	// the new object rather than a value from create.
        	CAPA capa = new CAPA();
        	// Whatever create returns is ignored; the created object is read back through capa
        	// itself.
        	capa.create(context, type, name, revision, attributeMap);
            return capa;
        } catch (Exception e) {
            throw new QICException(e);
        }
    }

    /**
     * A simple wrapper around {@link CAPA#getMembers(Context context, StringList i_busSelectables, StringList i_relSelectables, String i_expandRelPattern,
     * String i_expandObjPattern, boolean i_recurse) CAPA.getMembers} method, having a checked exception types.
     *
     * @param context user context
     * @param i_busSelectables business selectables
     * @param i_relSelectables relationship selectables
     * @param i_expandRelPattern Expand Relationships
     * @param i_expandObjPattern Expand Objects
     * @param i_recurse Recurse Flag
     * @param oid OID of the Change Object
     * @return MapList  - list of maps having selectable values for expanded objects
     * @throws QICException wrapping any exception raised
     */
    public static MapList getMembers(Context context, StringList i_busSelectables, StringList i_relSelectables, String i_expandRelPattern, String i_expandObjPattern, boolean i_recurse, String oid) throws QICException {
        try {
            // The expansion starts from the object named by oid; the selectables and patterns are
            // passed through unchanged, so an empty or null pattern means whatever CAPA.getMembers
            // makes of it.
            CAPA capa = new CAPA(oid);
            return capa.getMembers(context, i_busSelectables, i_relSelectables, i_expandRelPattern, i_expandObjPattern, i_recurse);
        } catch (Exception e) {
            throw new QICException(e);
        }
    }
    
    /**
     * A simple wrapper around {@link CAPA#clone(Context, String, String, String, String, Map, String,
            boolean, ContentReplicateOptions, ContentReplicateOptions,
            ContentReplicateOptions) CAPA.clone} method, having a checked exception types.
     *
     * @param context user context
     * @param i_policy     		  policy
     * @param i_description       description
     * @param i_objectName        object name
     * @param i_displayName       display name
     * @param i_attributes        attributes
     * @param i_vaultName         vault name
     * @param i_cloneFiles        clone files or not?
     * @param i_genaralOptions    general options
     * @param i_primaryFileOptions options for primary file
     * @param i_secondaryFileOptions options for secondary file
     * @param oid OID of the Change Object
     * @return DomainObject
     * @throws QICException wrapping any exception raised
     */
    public static DomainObject clone(Context context,
            String i_policy,
            String i_description,
            String i_objectName,
            String i_displayName,
            Map i_attributes,
            String i_vaultName,
            boolean i_cloneFiles,
            ContentReplicateOptions i_genaralOptions,
            ContentReplicateOptions i_primaryFileOptions,
            ContentReplicateOptions i_secondaryFileOptions, String oid) throws QICException {

        try {
            // The source of the clone is the object named by oid; the returned DomainObject is the
            // copy, not capa.
            CAPA capa = new CAPA(oid);
            return capa.clone(context, i_policy, i_description, i_objectName, i_displayName, i_attributes, i_vaultName, i_cloneFiles, i_genaralOptions, i_primaryFileOptions, i_secondaryFileOptions);
        } catch (Exception e) {
            throw new QICException(e);
        }
    }

    /**
     * A simple wrapper around {@link CAPA#getCAPACurrentPhase(Context context, String[] oidList)} method, having a checked exception types.
     *
     * @param context user context
     * @param oidList     Array of OIDs
     * @return String       current phase
     * @throws QICException wrapping any exception raised
     */
    public static String getCAPACurrentPhase(Context context, String[] oidList) throws QICException {

        try {
            // No id is needed here because the objects to inspect come from oidList; a single
            // String is returned whatever the length of oidList.
            CAPA capa = new CAPA();
            return capa.getCAPACurrentPhase(context, oidList);
        } catch (Exception e) {
            throw new QICException(e);
        }
    }
    
    /**
     * A simple wrapper around {@link CAPA#cloneTemplate(Context context, String i_policy, String i_description, String i_objectName, String i_vaultName, Map i_attributes,
            boolean i_cloneFiles, ContentReplicateOptions i_genaralOptions, ContentReplicateOptions i_primaryFileOptions,
            ContentReplicateOptions i_secondaryFileOptions)} method, having a checked exception types.
     *
     * @param i_context        user context
     * @param i_policy     		  policy
     * @param i_description       description
     * @param i_objectName        Template Name
     * @param i_vaultName         vault name
     * @param i_attributes        attributes
     * @param i_cloneFiles        clone files or not?
     * @param i_genaralOptions    general options
     * @param i_primaryFileOptions options for primary file
     * @param i_secondaryFileOptions options for secondary file
     * @param cl_copy OID of the copy Template
     * @return DomainObject
     * @throws QICException wrapping any exception raised
     */
    public static DomainObject cloneTemplate (Context i_context, String i_policy, String i_description, String i_objectName, String i_vaultName, Map<?, ?> i_attributes,
			boolean i_cloneFiles, ContentReplicateOptions i_genaralOptions, ContentReplicateOptions i_primaryFileOptions,
			ContentReplicateOptions i_secondaryFileOptions, DomainObject cl_copy) throws QICException {
        try {
        	// Unlike the other wrappers, the source template is passed as a DomainObject instead
        	// of an OID string.
        	CAPA capa = new CAPA(cl_copy);
            return capa.cloneTemplate(i_context, i_policy, i_description, i_objectName, i_vaultName, i_attributes, i_cloneFiles, i_genaralOptions, i_primaryFileOptions, i_secondaryFileOptions);
        } catch (Exception e) {
            throw new QICException(e);
        }
    }
    
    /**
     * A simple wrapper around {@link CAPA#createCAPATemplate(Context i_context, String i_objectName, Map i_attributes)}
     * method, having a checked exception types.
     * @param i_context     user context
     * @param i_objectName  Template name
     * @param i_attributes  Attribute map
     * @return DomainObject     CAPA template
     * @throws QICException wrapping any exception raised
     */
    public static DomainObject createCAPATemplate(Context i_context, String i_objectName, Map i_attributes) throws QICException {
        // Failures are wrapped without aborting the transaction, so a partly created template
        // stays in the caller's transaction until the caller ends it.
        try {
        	// The template is created from scratch, so no existing object id is needed.
        	CAPA capa = new CAPA();
            return capa.createCAPATemplate(i_context, i_objectName, i_attributes);
        } catch (Exception e) {
            throw new QICException(e);
        }
    }
}

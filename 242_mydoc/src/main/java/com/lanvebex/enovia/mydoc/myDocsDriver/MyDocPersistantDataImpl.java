/*
 * Restores tree nodes from stored UUIDs for the document driver and holds the name of the query
 * settings file. isQueryableByUuid accepts every request. restoreFromUuid rebuilds a node from the
 * uuid ident alone, with fixed display values and no search. The settings file name is static, so
 * all instances share it. MyDocDriverImpl sets it in getName and reads it when opening the query
 * settings dialog.
 */
package com.lanvebex.enovia.mydoc.myDocsDriver;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.databackend.dataType.Context;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.MetadataIF;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.persistantDataIF;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;

public class MyDocPersistantDataImpl implements persistantDataIF {

    private MetadataIF _metadata    = null;
    private KeywordValue[] keywordvalue;
    private String  userName        = null;
    /**
     * Static, so the last setSettingsFileName call applies to every instance.
     */
    private static  String settingsFileName = null;
    /**
     * Leaves _metadata null, so restoreFromUuid can only be used on objects built with the
     * two-argument constructor.
     */
    public MyDocPersistantDataImpl() {
        System.out.println("MyDocPersistantDataImpl..Constructor");
    }

    /**
     * Constructor for the MyDocPersistent data
     * @param iMetadata
     * @param iKeywordValue
     */
    public MyDocPersistantDataImpl( MetadataIF iMetadata, KeywordValue[] iKeywordValue) {
        System.out.println("MyDocPersistantDataImpl..Constructor");
        _metadata = iMetadata;
        keywordvalue = iKeywordValue;
        userName = ServerAuthenticationServices.getUserNameFromClientID(CommonSupport.getClientId());
   }
    /*
    * -----------------------------------------------
    * Name:		isQueryableByUuid
    * Description:	Determines whether a Uuid is query able
    *
    * -----------------------------------------------
    */
    public boolean isQueryableByUuid(Uuid iObjectRequested, String iTypeName, Context icontext) {
        System.out.println("MyDocPersistantDataImpl.isQueryableByUuid");
        if( iObjectRequested != null )
            System.out.println("iObjectRequested is->.."+ iObjectRequested.toFullString() );
        if( iTypeName != null)
            System.out.println("iTypeName        is->.."+ iTypeName );
        if( icontext != null )
            System.out.println("icontext         is->.."+ icontext.toString() );
        // Returns true whatever the arguments, so every requested UUID goes on to restoreFromUuid.
        return true;
    }

    /*
    * -----------------------------------------------
    * Name:			restoreFromUuid
    * Description:	gets a DocMastedDAta  from an Uuid
    * Parameters:  	uuid, Name,context
    * Returns:		PELeaf
    * -----------------------------------------------
    */
    public PELeaf restoreFromUuid(Uuid iObjectRequested, String iTypeName, Context context) {
        System.out.println("MyDocPersistantDataImpl.restoreFromUuid.. XXXXXXXXXXXXX");
        PEType metaDataTypes[] = null;
        PENode nodeInfo = null;
        String uuidString=null;
        PELeaf docMasterInfo = null;

        if( iObjectRequested != null )
            System.out.println("iObjectRequested is->.."+ iObjectRequested.toFullString() );
        if( iTypeName != null)
            System.out.println("iTypeName        is->.."+ iTypeName );
        if( context != null )
            System.out.println("icontext         is->.."+ context.toString() );
        // Needs _metadata set and at least one type in it.
        metaDataTypes = _metadata.getTypes();
        // iObjectRequested must be non-null here, even though the logging above tolerates null.
        uuidString = iObjectRequested.getIdent();
        System.out.println("INSIDE restoreFromUuid ..uuid is "+uuidString);
        // Uses type index 0, like the search leaves. If the stored ident is "MasterNode", opening
        // this node in MyDocDataImpl runs the document query.
        nodeInfo = new PENode(new defaultUuidImpl(uuidString),  metaDataTypes[0], null);
        // The first column shows the external value for "SearchResults" in DocumentDirector, and
        // the rest are fixed strings.
        String theme[] = {VPMNLSUtils.getExternalValue("SearchResults","DocumentDirector"), "", "File Attribute 2", "File Attribute 3"};
        nodeInfo.setAttributeValues(theme);
        docMasterInfo = nodeInfo;
        return docMasterInfo;
    }

    /**
     * set Settings FileName using ExternData
     * @param fileName
     */
    public void setSettingsFileName(String fileName){
        // Writes the shared static field, so it also changes what every other instance returns.
        MyDocPersistantDataImpl.settingsFileName = fileName;
    }

    /**
     * get settings File mame from ExternData
     */
    public String getSettingsFileName(){
        return(settingsFileName);
    }
}

/*
 * Describes the request and response bodies of one corpus's API operations in an OpenAPI-style
 * schema form, and tells the shared OpenAPI code where the corpus's header and type definition
 * files live. The two interface methods pass a version number, the fixed corpus name and the
 * configured file names to ENOCorpusPaths, which turns them into paths. Each static method builds
 * a new tree of ENOXJsonObjectBuilder nodes. In these trees, leaves are type and example pairs,
 * arrays are {"type":"array","items":…} and objects are {"type":"object","properties":…}. All
 * static builders except createDOJobInput and downloadTicket return their tree under a top-level
 * "properties" key. The static builders read no fields and share no state, so they can be called
 * in any order and any number of times.
 */
package com.lanvebex.enovia.xapps.dsdo.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.handlers.V1.ENOXOpenAPIResponse;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Implements IENOXOpenAPI for the corpus named by _corpus. An instance holds only file-name
 * strings, and the schema builders are static, so they need no instance.
 */
public class dsdoOpenAPIImpl implements IENOXOpenAPI {
    
    /**
     * File names of the open API json files of the corpus
     */
    protected String _dsdoOpenAPIType="DSDO_OPENAPI_TYPE.json";
    /**
     * Name of the header file. Like the type file name, it is protected and non-final, so a
     * subclass can point getHeaderFileName at a different file, while the corpus name below cannot
     * change.
     */
    protected String _dsdoOpenAPIHeader="DSDO_OPENAPI_HEADER.json";
    
    /**
     * Fixed corpus key, passed as the second argument to both ENOCorpusPaths lookups, so the
     * header path and the type paths are resolved under the same corpus.
     */
    private final String _corpus="dsdo";
    
    @Override
    public String getHeaderFileName(int version) {
       // ENOCorpusPaths decides how the path is formed, including how version is used; this method
       // adds no check on version of its own.
       return ENOCorpusPaths.getOpenAPIHeaderPaths(version,_corpus,_dsdoOpenAPIHeader);
    }

    @Override
    public Set<String> getTypeFileNames(int version) {
        // The type lookup takes an array, so the single type file is wrapped in a one-element
        // array; another corpus type file would be added by listing it in this array.
        String types[]= {_dsdoOpenAPIType};
        // Returns whatever set ENOCorpusPaths builds from the version, the corpus and the type
        // file names.
        return ENOCorpusPaths.getOpenAPITypePaths(version,_corpus,types);
    }

    /**
     * Builds the request schema whose only property, referencedObject, is an array of objects,
     * each described by source, type, id and relativePath string fields. In addDerivedOutputInput
     * and getCheckInTicketInput, referencedObject is a single object instead of an array. Nothing
     * here catches ENOXException, so any one raised while building passes to the caller.
     */
    public static ENOXJsonObjectBuilder getAllDerivedOutputsInfoInput() throws ENOXException{
        // Each leaf is a two-key descriptor: a type name and a sample value shown to readers of
        // the API description.
        ENOXJsonObjectBuilder source = new ENOXJsonObjectBuilder();
        source.add("type", "string");
        source.add("example", "3DSpace");

        ENOXJsonObjectBuilder referencedObjectType = new ENOXJsonObjectBuilder();
        referencedObjectType.add("type", "string");
        referencedObjectType.add("example", "VPMReference");

        ENOXJsonObjectBuilder referencedObjectId = new ENOXJsonObjectBuilder();
        referencedObjectId.add("type", "string");
        referencedObjectId.add("example", "F6AF82561E5700005EB271EE0003C500");

        ENOXJsonObjectBuilder referencedObjectRelativePath = new ENOXJsonObjectBuilder();
        referencedObjectRelativePath.add("type", "string");
        referencedObjectRelativePath.add("example", "resource/v1/dsxcad/dsxcad:Part/F6AF82561E5700005EB271EE0003C500");

        // Maps the JSON field names of a request body to their descriptors rather than to actual
        // values.
        ENOXJsonObjectBuilder referencedObject = new ENOXJsonObjectBuilder();
        referencedObject.add("source", source);
        referencedObject.add("type", referencedObjectType);
        referencedObject.add("id", referencedObjectId);
        referencedObject.add("relativePath", referencedObjectRelativePath);
      
        // Wraps the field map as an object schema so it can serve as the element type of the array
        // built next.
        ENOXJsonObjectBuilder item = new ENOXJsonObjectBuilder();
        item.add("type", "object");
        item.add("properties", referencedObject);
        
        // Declares referencedObject as an array, so the described body carries a list of
        // referenced objects, not a single one.
        ENOXJsonObjectBuilder referencedObjectProp = new ENOXJsonObjectBuilder();
        referencedObjectProp.add("type", "array");
        referencedObjectProp.add("items", item);
        
        ENOXJsonObjectBuilder allProps  = new ENOXJsonObjectBuilder();
        allProps.add("referencedObject",referencedObjectProp);
        
        // Top-level wrapper: the schema gets a properties map but no top-level type key and no
        // required list.
        ENOXJsonObjectBuilder jsonSchema = new ENOXJsonObjectBuilder();
        jsonSchema.add("properties", allProps);
       
        return jsonSchema;
    }
    
    
    /**
     * Builds the request schema for adding derived output files to one referenced object. Here
     * referencedObject is a single object schema, and derivedoutputfiles is an array whose
     * elements carry receipt, filename, format and checksum strings. The referenced-object
     * descriptors are rebuilt here rather than shared with the other builders, so a change to
     * those fields has to be repeated in every method that declares them.
     */
    public static ENOXJsonObjectBuilder addDerivedOutputInput() throws ENOXException{
        ENOXJsonObjectBuilder source = new ENOXJsonObjectBuilder();
        source.add("type", "string");
        source.add("example", "3DSpace");

        ENOXJsonObjectBuilder referencedObjectType = new ENOXJsonObjectBuilder();
        referencedObjectType.add("type", "string");
        referencedObjectType.add("example", "VPMReference");

        ENOXJsonObjectBuilder referencedObjectId = new ENOXJsonObjectBuilder();
        referencedObjectId.add("type", "string");
        referencedObjectId.add("example", "F6AF82561E5700005EB271EE0003C500");

        ENOXJsonObjectBuilder referencedObjectRelativePath = new ENOXJsonObjectBuilder();
        referencedObjectRelativePath.add("type", "string");
        referencedObjectRelativePath.add("example", "resource/v1/dsxcad/dsxcad:Part/F6AF82561E5700005EB271EE0003C500");

        ENOXJsonObjectBuilder referencedObject = new ENOXJsonObjectBuilder();
        referencedObject.add("source", source);
        referencedObject.add("type", referencedObjectType);
        referencedObject.add("id", referencedObjectId);
        referencedObject.add("relativePath", referencedObjectRelativePath);

        // Unlike getAllDerivedOutputsInfoInput, this object schema becomes the referencedObject
        // property directly, with no array around it.
        ENOXJsonObjectBuilder itemReferencedObject = new ENOXJsonObjectBuilder();
        itemReferencedObject.add("type", "object");
        itemReferencedObject.add("properties", referencedObject);
        
        // The same four file-entry fields, with the same sample values, are declared again in
        // syncDerivedOutputInput.
        ENOXJsonObjectBuilder receipt = new ENOXJsonObjectBuilder();
        receipt.add("type", "string");
        receipt.add("example", "UjU5AAABwMACLcJmZh0Fe7bzCrHPMclJAbI26g6pJMiin8");

        ENOXJsonObjectBuilder filename = new ENOXJsonObjectBuilder();
        filename.add("type", "string");
        filename.add("example", "STEP_b87da43e_5360_5e992f39_c87c_Default.stp");

        ENOXJsonObjectBuilder format = new ENOXJsonObjectBuilder();
        format.add("type", "string");
        format.add("example", "STEP");

        ENOXJsonObjectBuilder checksum = new ENOXJsonObjectBuilder();
        checksum.add("type", "string");
        checksum.add("example", "e7d4437ce8ac6574495f2b9c95b89105");

        // Field map of one file entry, wrapped next as an object and then as array items.
        ENOXJsonObjectBuilder fileItem = new ENOXJsonObjectBuilder();
        fileItem.add("receipt", receipt);
        fileItem.add("filename", filename);
        fileItem.add("format", format);
        fileItem.add("checksum", checksum);
        
        ENOXJsonObjectBuilder items = new ENOXJsonObjectBuilder();
        items.add("type", "object");
        items.add("properties", fileItem);

        // Declares derivedoutputfiles as an array, so one request can describe several files for
        // the same referenced object.
        ENOXJsonObjectBuilder derivedoutputFile = new ENOXJsonObjectBuilder();
        derivedoutputFile.add("type", "array");
        derivedoutputFile.add("items", items);
        
        // Both top-level properties go into one map, and neither is marked as required.
        ENOXJsonObjectBuilder allProp = new ENOXJsonObjectBuilder();
        allProp.add("referencedObject", itemReferencedObject);
        allProp.add("derivedoutputfiles", derivedoutputFile);
          
        ENOXJsonObjectBuilder jsonSchema = new ENOXJsonObjectBuilder();
        jsonSchema.add("properties", allProp);
       
        return jsonSchema;    
        
    }
    
    /**
     * Builds a request schema that declares only the derivedoutputfiles array. Its file entries
     * have the same shape as in addDerivedOutputInput, but there is no referencedObject property.
     */
    public static ENOXJsonObjectBuilder syncDerivedOutputInput() throws ENOXException{
        ENOXJsonObjectBuilder receipt = new ENOXJsonObjectBuilder();
        receipt.add("type", "string");
        receipt.add("example", "UjU5AAABwMACLcJmZh0Fe7bzCrHPMclJAbI26g6pJMiin8");

        ENOXJsonObjectBuilder filename = new ENOXJsonObjectBuilder();
        filename.add("type", "string");
        filename.add("example", "STEP_b87da43e_5360_5e992f39_c87c_Default.stp");

        ENOXJsonObjectBuilder format = new ENOXJsonObjectBuilder();
        format.add("type", "string");
        format.add("example", "STEP");

        ENOXJsonObjectBuilder checksum = new ENOXJsonObjectBuilder();
        checksum.add("type", "string");
        checksum.add("example", "e7d4437ce8ac6574495f2b9c95b89105");

        ENOXJsonObjectBuilder fileItem = new ENOXJsonObjectBuilder();
        fileItem.add("receipt", receipt);
        fileItem.add("filename", filename);
        fileItem.add("format", format);
        fileItem.add("checksum", checksum);
        
        // Object schema for one file entry, used as the items of the array below.
        ENOXJsonObjectBuilder items = new ENOXJsonObjectBuilder();
        items.add("type", "object");
        items.add("properties", fileItem);

        // derivedoutputfiles is an array here, as it is in addDerivedOutputInput.
        ENOXJsonObjectBuilder derivedoutputFile = new ENOXJsonObjectBuilder();
        derivedoutputFile.add("type", "array");
        derivedoutputFile.add("items", items);
        
        // Only one property is declared at the top level.
        ENOXJsonObjectBuilder allProp = new ENOXJsonObjectBuilder();
        allProp.add("derivedoutputfiles", derivedoutputFile);
          
        ENOXJsonObjectBuilder jsonSchema = new ENOXJsonObjectBuilder();
        jsonSchema.add("properties", allProp);
       
        return jsonSchema;
    }

    /**
     * Builds the request schema with a fileCount and a single referencedObject object. fileCount
     * is declared as a string with the sample "1", so readers are shown a quoted number rather
     * than an integer.
     */
    public static ENOXJsonObjectBuilder getCheckInTicketInput() throws ENOXException{
        ENOXJsonObjectBuilder source = new ENOXJsonObjectBuilder();
        source.add("type", "string");
        source.add("example", "3DSpace");

        ENOXJsonObjectBuilder referencedObjectType = new ENOXJsonObjectBuilder();
        referencedObjectType.add("type", "string");
        referencedObjectType.add("example", "VPMReference");

        ENOXJsonObjectBuilder referencedObjectId = new ENOXJsonObjectBuilder();
        referencedObjectId.add("type", "string");
        referencedObjectId.add("example", "F6AF82561E5700005EB271EE0003C500");

        ENOXJsonObjectBuilder referencedObjectRelativePath = new ENOXJsonObjectBuilder();
        referencedObjectRelativePath.add("type", "string");
        referencedObjectRelativePath.add("example", "resource/v1/dsxcad/dsxcad:Part/F6AF82561E5700005EB271EE0003C500");
        
        ENOXJsonObjectBuilder referencedObject = new ENOXJsonObjectBuilder();
        referencedObject.add("source", source);
        referencedObject.add("type", referencedObjectType);
        referencedObject.add("id", referencedObjectId);
        referencedObject.add("relativePath", referencedObjectRelativePath);

        // A single object schema; getCheckInTicketInput does not wrap referencedObject in an
        // array.
        ENOXJsonObjectBuilder item = new ENOXJsonObjectBuilder();
        item.add("type", "object");
        item.add("properties", referencedObject);
        
        ENOXJsonObjectBuilder fileCount = new ENOXJsonObjectBuilder();
        fileCount.add("type", "string");
        fileCount.add("example", "1");
        
        ENOXJsonObjectBuilder allProp = new ENOXJsonObjectBuilder();
        allProp.add("fileCount", fileCount);
        allProp.add("referencedObject", item);
    
        // Wrapped under properties like the other request builders, with no type or required keys
        // added.
        ENOXJsonObjectBuilder jsonSchema = new ENOXJsonObjectBuilder();
        jsonSchema.add("properties", allProp);
               
        return jsonSchema;
    }
    
    
    /**
     * Builds the schema for one derived output: its own id, a single referencedObject object and a
     * derivedoutputfiles entry. Here derivedoutputfiles is one object schema.
     * getAllDerivedOutputInfo wraps the same file schema in an array and also turns
     * referencedObject into an array. getDerivedOutputsInfods returns this same structure.
     */
    public static ENOXJsonObjectBuilder getDerivedOutputInfo() throws ENOXException{
        // Id of the derived output itself, separate from the id nested inside referencedObject.
        ENOXJsonObjectBuilder doid = new ENOXJsonObjectBuilder();
        doid.add("type", "string");
        doid.add("example", "F6AF82561E5700005EB271EE0003C500");
        
        ENOXJsonObjectBuilder source = new ENOXJsonObjectBuilder();
        source.add("type", "string");
        source.add("example", "3DSpace");

        ENOXJsonObjectBuilder referencedObjectType = new ENOXJsonObjectBuilder();
        referencedObjectType.add("type", "string");
        referencedObjectType.add("example", "VPMReference");

        ENOXJsonObjectBuilder referencedObjectId = new ENOXJsonObjectBuilder();
        referencedObjectId.add("type", "string");
        referencedObjectId.add("example", "F6AF82561E5700005EB271EE0003C500");

        ENOXJsonObjectBuilder referencedObjectRelativePath = new ENOXJsonObjectBuilder();
        referencedObjectRelativePath.add("type", "string");
        referencedObjectRelativePath.add("example", "resource/v1/dsxcad/dsxcad:Part/F6AF82561E5700005EB271EE0003C500");
        
        ENOXJsonObjectBuilder referencedObject = new ENOXJsonObjectBuilder();
        referencedObject.add("source", source);
        referencedObject.add("type", referencedObjectType);
        referencedObject.add("id", referencedObjectId);
        referencedObject.add("relativePath", referencedObjectRelativePath);

        ENOXJsonObjectBuilder item = new ENOXJsonObjectBuilder();
        item.add("type", "object");
        item.add("properties", referencedObject);
        
        ENOXJsonObjectBuilder filename = new ENOXJsonObjectBuilder();
        filename.add("type", "string");
        filename.add("example", "STEP_b87da43e_5360_5e992f39_c87c_Default.stp");

        ENOXJsonObjectBuilder format = new ENOXJsonObjectBuilder();
        format.add("type", "string");
        format.add("example", "STEP");

        ENOXJsonObjectBuilder checksum = new ENOXJsonObjectBuilder();
        checksum.add("type", "string");
        checksum.add("example", "e7d4437ce8ac6574495f2b9c95b89105");
        
        // Boolean leaves carry a boolean sample rather than a string, so the example matches the
        // declared type.
        ENOXJsonObjectBuilder isExternal = new ENOXJsonObjectBuilder();
        isExternal.add("type", "boolean");
        isExternal.add("example", true);
        
        ENOXJsonObjectBuilder synchroStamp = new ENOXJsonObjectBuilder();
        synchroStamp.add("type", "string");
        synchroStamp.add("example", "{MD5}ae6dc3f2306b9a386b61bc0874351001");
        
        ENOXJsonObjectBuilder converterName = new ENOXJsonObjectBuilder();
        converterName.add("type", "string");
        converterName.add("example", "catpartTOSTEP");
        
        // The file entry's id uses the same sample text as filename; only the key differs.
        ENOXJsonObjectBuilder fileItemId = new ENOXJsonObjectBuilder();
        fileItemId.add("type", "string");
        fileItemId.add("example", "STEP_b87da43e_5360_5e992f39_c87c_Default.stp");
        
        ENOXJsonObjectBuilder isSync = new ENOXJsonObjectBuilder();
        isSync.add("type", "boolean");
        isSync.add("example", true);
                
        // name, val and kind describe one stream attribute; val is typed boolean with a boolean
        // sample.
        ENOXJsonObjectBuilder name = new ENOXJsonObjectBuilder();
        name.add("type", "string");
        name.add("example", "visible");

        ENOXJsonObjectBuilder val = new ENOXJsonObjectBuilder();
        val.add("type", "boolean");
        val.add("example", true);

        ENOXJsonObjectBuilder kind = new ENOXJsonObjectBuilder();
        kind.add("type", "string");
        kind.add("example", "Optional keep");
        
        // Field map of one stream attribute, wrapped next as an object and then as the items of
        // the streamAttributes array.
        ENOXJsonObjectBuilder streamAttrProp = new ENOXJsonObjectBuilder();
        streamAttrProp.add("name", name);
        streamAttrProp.add("val", val);
        streamAttrProp.add("kind", kind);
        
        ENOXJsonObjectBuilder streamAttrItem = new ENOXJsonObjectBuilder();
        streamAttrItem.add("type", "object");
        streamAttrItem.add("properties", streamAttrProp);
        
        // Declares streamAttributes as an array, so each file entry can list several attribute
        // records.
        ENOXJsonObjectBuilder streamAttributes = new ENOXJsonObjectBuilder();
        streamAttributes.add("type", "array");
        streamAttributes.add("items", streamAttrItem);
        
        // Collects the nine file-level fields, of which streamAttributes is the only nested one.
        ENOXJsonObjectBuilder fileProp = new ENOXJsonObjectBuilder();
        fileProp.add("filename", filename);
        fileProp.add("format", format);
        fileProp.add("checksum", checksum);
        fileProp.add("isExternal", isExternal);
        fileProp.add("synchroStamp", synchroStamp);
        fileProp.add("converterName", converterName);
        fileProp.add("id", fileItemId);
        fileProp.add("isSync", isSync);
        fileProp.add("streamAttributes", streamAttributes);
      
        // A single object, not an array, so this method describes exactly one file entry under
        // derivedoutputfiles.
        ENOXJsonObjectBuilder derivedOutputfiles = new ENOXJsonObjectBuilder();
        derivedOutputfiles.add("type", "object");
        derivedOutputfiles.add("properties", fileProp);
        
        // Top-level fields: the output id, the referenced object and the file entry.
        ENOXJsonObjectBuilder allProp = new ENOXJsonObjectBuilder();
        allProp.add("id", doid);
        allProp.add("referencedObject", item);
        allProp.add("derivedoutputfiles", derivedOutputfiles);
    
        ENOXJsonObjectBuilder jsonSchema = new ENOXJsonObjectBuilder();
        jsonSchema.add("properties", allProp);
               
        return jsonSchema;
    }
    
    /**
     * Builds the same field set as getDerivedOutputInfo, but with two array layers.
     * referencedObject is an array of object schemas, and derivedoutputfiles is an array whose
     * items are the file object schema. Every descriptor is created again here, so an edit to one
     * of the two methods does not reach the other.
     */
    public static ENOXJsonObjectBuilder getAllDerivedOutputInfo() throws ENOXException{
        ENOXJsonObjectBuilder doid = new ENOXJsonObjectBuilder();
        doid.add("type", "string");
        doid.add("example", "F6AF82561E5700005EB271EE0003C500");
            
        ENOXJsonObjectBuilder source = new ENOXJsonObjectBuilder();
        source.add("type", "string");
        source.add("example", "3DSpace");

        ENOXJsonObjectBuilder referencedObjectType = new ENOXJsonObjectBuilder();
        referencedObjectType.add("type", "string");
        referencedObjectType.add("example", "VPMReference");

        ENOXJsonObjectBuilder referencedObjectId = new ENOXJsonObjectBuilder();
        referencedObjectId.add("type", "string");
        referencedObjectId.add("example", "F6AF82561E5700005EB271EE0003C500");

        ENOXJsonObjectBuilder referencedObjectRelativePath = new ENOXJsonObjectBuilder();
        referencedObjectRelativePath.add("type", "string");
        referencedObjectRelativePath.add("example", "resource/v1/dsxcad/dsxcad:Part/F6AF82561E5700005EB271EE0003C500");
        
        ENOXJsonObjectBuilder referencedObject = new ENOXJsonObjectBuilder();
        referencedObject.add("source", source);
        referencedObject.add("type", referencedObjectType);
        referencedObject.add("id", referencedObjectId);
        referencedObject.add("relativePath", referencedObjectRelativePath);

        ENOXJsonObjectBuilder item = new ENOXJsonObjectBuilder();
        item.add("type", "object");
        item.add("properties", referencedObject);
        
        // An array wrapper that getDerivedOutputInfo does not have.
        ENOXJsonObjectBuilder referencedObjectProp = new ENOXJsonObjectBuilder();
        referencedObjectProp.add("type", "array");
        referencedObjectProp.add("items", item);
        
        ENOXJsonObjectBuilder filename = new ENOXJsonObjectBuilder();
        filename.add("type", "string");
        filename.add("example", "STEP_b87da43e_5360_5e992f39_c87c_Default.stp");

        ENOXJsonObjectBuilder format = new ENOXJsonObjectBuilder();
        format.add("type", "string");
        format.add("example", "STEP");

        ENOXJsonObjectBuilder checksum = new ENOXJsonObjectBuilder();
        checksum.add("type", "string");
        checksum.add("example", "e7d4437ce8ac6574495f2b9c95b89105");
        
        ENOXJsonObjectBuilder isExternal = new ENOXJsonObjectBuilder();
        isExternal.add("type", "boolean");
        isExternal.add("example", true);
        
        ENOXJsonObjectBuilder synchroStamp = new ENOXJsonObjectBuilder();
        synchroStamp.add("type", "string");
        synchroStamp.add("example", "{MD5}ae6dc3f2306b9a386b61bc0874351001");
        
        ENOXJsonObjectBuilder converterName = new ENOXJsonObjectBuilder();
        converterName.add("type", "string");
        converterName.add("example", "catpartTOSTEP");
        
        ENOXJsonObjectBuilder fileItemId = new ENOXJsonObjectBuilder();
        fileItemId.add("type", "string");
        fileItemId.add("example", "STEP_b87da43e_5360_5e992f39_c87c_Default.stp");
        
        ENOXJsonObjectBuilder isSync = new ENOXJsonObjectBuilder();
        isSync.add("type", "boolean");
        isSync.add("example", true);
                
        ENOXJsonObjectBuilder name = new ENOXJsonObjectBuilder();
        name.add("type", "string");
        name.add("example", "visible");

        ENOXJsonObjectBuilder val = new ENOXJsonObjectBuilder();
        val.add("type", "boolean");
        val.add("example", true);

        ENOXJsonObjectBuilder kind = new ENOXJsonObjectBuilder();
        kind.add("type", "string");
        kind.add("example", "Optional keep");
        
        ENOXJsonObjectBuilder streamAttrProp = new ENOXJsonObjectBuilder();
        streamAttrProp.add("name", name);
        streamAttrProp.add("val", val);
        streamAttrProp.add("kind", kind);
        
        ENOXJsonObjectBuilder streamAttrItem = new ENOXJsonObjectBuilder();
        streamAttrItem.add("type", "object");
        streamAttrItem.add("properties", streamAttrProp);
        
        ENOXJsonObjectBuilder streamAttributes = new ENOXJsonObjectBuilder();
        streamAttributes.add("type", "array");
        streamAttributes.add("items", streamAttrItem);
        
        ENOXJsonObjectBuilder fileProp = new ENOXJsonObjectBuilder();
        fileProp.add("filename", filename);
        fileProp.add("format", format);
        fileProp.add("checksum", checksum);
        fileProp.add("isExternal", isExternal);
        fileProp.add("synchroStamp", synchroStamp);
        fileProp.add("converterName", converterName);
        fileProp.add("id", fileItemId);
        fileProp.add("isSync", isSync);
        fileProp.add("streamAttributes", streamAttributes);
      
        // Same file object schema as in getDerivedOutputInfo; the next step places it under items.
        ENOXJsonObjectBuilder derivedOutputfiles = new ENOXJsonObjectBuilder();
        derivedOutputfiles.add("type", "object");
        derivedOutputfiles.add("properties", fileProp);
        
        // This second array layer is what sets the all-outputs schema apart from the single-output
        // one.
        ENOXJsonObjectBuilder derivedoutputFile = new ENOXJsonObjectBuilder();
        derivedoutputFile.add("type", "array");
        derivedoutputFile.add("items", derivedOutputfiles);
        
        ENOXJsonObjectBuilder allProp = new ENOXJsonObjectBuilder();
        allProp.add("id", doid);
        allProp.add("referencedObject", referencedObjectProp);
        allProp.add("derivedoutputfiles", derivedoutputFile);
    
        ENOXJsonObjectBuilder jsonSchema = new ENOXJsonObjectBuilder();
        jsonSchema.add("properties", allProp);
       
        return jsonSchema;
    }
    
    /**
     * Returns the tree from getDerivedOutputInfo, built anew on each call, and adds nothing of its
     * own.
     */
    public static ENOXJsonObjectBuilder getDerivedOutputsInfods() throws ENOXException {
        return getDerivedOutputInfo();
    }
    
    /**
     * Returns the tree from getAllDerivedOutputInfo, built anew on each call, and adds nothing of
     * its own.
     */
    public static ENOXJsonObjectBuilder getAllDerivedOutputsInfods() throws ENOXException {
        return getAllDerivedOutputInfo();
    }
    
    /**
     * Builds the request body for creating conversion jobs as {"conversionRequests": [element
     * schema]}. Unlike the other builders, the array is a literal JSON array holding one element
     * schema, not a {"type":"array","items":…} descriptor, and there is no top-level properties
     * key. Inside that element, referencedObject maps straight to the field map of source, type,
     * id and relativePath, without a type and properties wrapper around it.
     */
    public static ENOXJsonObjectBuilder createDOJobInput() throws ENOXException{
        ENOXJsonObjectBuilder source = new ENOXJsonObjectBuilder();
        source.add("type", "string");
        source.add("example", "3DSpace");

        // The sample type and id here differ from those in the other builders; they are display
        // values only and do not change the structure.
        ENOXJsonObjectBuilder referencedObjectType = new ENOXJsonObjectBuilder();
        referencedObjectType.add("type", "string");
        referencedObjectType.add("example", "XCADModelRepReference");

        ENOXJsonObjectBuilder referencedObjectId = new ENOXJsonObjectBuilder();
        referencedObjectId.add("type", "string");
        referencedObjectId.add("example", "E4AF8256FF3D2C0062AC29A1000E86C3");

        ENOXJsonObjectBuilder referencedObjectRelativePath = new ENOXJsonObjectBuilder();
        referencedObjectRelativePath.add("type", "string");
        referencedObjectRelativePath.add("example", "resource/v1/dsxcad/dsxcad:Part/E4AF8256FF3D2C0062AC29A1000E86C3");
        
        ENOXJsonObjectBuilder referencedObject = new ENOXJsonObjectBuilder();
        referencedObject.add("source", source);
        referencedObject.add("type", referencedObjectType);
        referencedObject.add("id", referencedObjectId);
        referencedObject.add("relativePath", referencedObjectRelativePath);

        // Property map of one conversion request; ruleID is added to it further down.
        ENOXJsonObjectBuilder referencedObjectData = new ENOXJsonObjectBuilder();
        referencedObjectData.add("referencedObject", referencedObject);
        
        ENOXJsonObjectBuilder unusedOutputs = new ENOXJsonObjectBuilder();

        // The rule id that the job is created for, read as "ruleID" by createDerivedOutputJobs.
        unusedOutputs.add("type", "string");
        unusedOutputs.add("example", "471889ccbe7afc312c264e20516ea61abc66d379cf675530e38979f965af20cf");

        ENOXJsonObjectBuilder unusedObjectSchema = new ENOXJsonObjectBuilder();
        unusedObjectSchema.add("type", "object");
        // ruleID is added before this map is placed under properties on the next line, so the map
        // already holds both referencedObject and ruleID when it is attached.
        referencedObjectData.add("ruleID", unusedOutputs);
        unusedObjectSchema.add("properties", referencedObjectData);
        
        // A JSON array with exactly one element: the object schema of a single conversion request.
        ENOXJsonArrayBuilder dataElements = new ENOXJsonArrayBuilder();
        dataElements.add(unusedObjectSchema);
     
        // The array is returned under conversionRequests, which is the only top-level key.
        ENOXJsonObjectBuilder jsonSchema = new ENOXJsonObjectBuilder();
        jsonSchema.add("conversionRequests", dataElements);
        
        return jsonSchema;
    }
    
    
	
	 /**
	  * Builds the response section for a ticket download as a map from status-code text to a
	  * response object. "200" gets a schema whose properties are success, statusCode and data. Its
	  * data part holds doid and a dataelements object of ticketURL, ticket and filename. "400"
	  * reuses the standard error schema. The map is a HashMap, so the two codes come back in no
	  * set iteration order.
	  */
	 public static Map<String, ENOXJsonObjectBuilder> downloadTicket()
	            throws ENOXException {
	 
		 // These three leaves carry a description key next to type and example, which none of the
		 // request builders above add.
		 ENOXJsonObjectBuilder ticketURL = new ENOXJsonObjectBuilder();
		 ticketURL.add("type", "string");
		 ticketURL.add("example", "xxx");
		 ticketURL.add("description", "The URL that should be used to download the file");
		 
		 ENOXJsonObjectBuilder ticket = new ENOXJsonObjectBuilder();
		 ticket.add("type", "string");
		 ticket.add("example", "xxx");
		 ticket.add("description", "The ticket to use for download");
		 
		 ENOXJsonObjectBuilder filename = new ENOXJsonObjectBuilder();
		 filename.add("type", "string");
		 filename.add("example", "xxx");
		 filename.add("description", "The file name of the file to download");
		 
		 ENOXJsonObjectBuilder dataelements = new ENOXJsonObjectBuilder();
		 dataelements.add("ticketURL", ticketURL);
		 dataelements.add("ticket", ticket);
		 dataelements.add("filename", filename);
		 
		 // dataelements is typed as an object, whereas data below has properties but no type key.
		 ENOXJsonObjectBuilder dataProp = new ENOXJsonObjectBuilder();
		 dataProp.add("type", "object");
		 dataProp.add("properties", dataelements);
		 
		 
		 // Id returned next to dataelements inside data.
		 ENOXJsonObjectBuilder doid = new ENOXJsonObjectBuilder();
		 doid.add("type", "string");
		 doid.add("example", "6F849256BAA2000062FBB5300002F2C5");
		 
		 ENOXJsonObjectBuilder dataObjProp = new ENOXJsonObjectBuilder();
		 dataObjProp.add("doid", doid);
		 dataObjProp.add("dataelements", dataProp);
		 
		 ENOXJsonObjectBuilder data = new ENOXJsonObjectBuilder();
		 data.add("properties", dataObjProp);
		 
		 // statusCode is an integer descriptor whose sample, 200, matches the key this schema is
		 // stored under.
		 ENOXJsonObjectBuilder statusCode = new ENOXJsonObjectBuilder();
		 statusCode.add("type","integer");
		 statusCode.add("example", 200);
		 
		 
		 ENOXJsonObjectBuilder success = new ENOXJsonObjectBuilder();
		 success.add("type", "boolean");
		 success.add("example", true);
		 
		 // Body fields of the success response: success, statusCode and data.
		 ENOXJsonObjectBuilder property = new ENOXJsonObjectBuilder();
		 property.add("success", success);
		 property.add("statusCode", statusCode);
		 property.add("data", data);
		 
		 ENOXJsonObjectBuilder json = new ENOXJsonObjectBuilder();
	        json.add("properties", property);
	 
	        // Response objects put the body description under schema, whereas the request builders
	        // return the schema tree itself.
	        ENOXJsonObjectBuilder json200 = new ENOXJsonObjectBuilder();
	 	       json200.add("schema", json);

	 	   // Keys are status codes written as strings.
	 	   Map<String, ENOXJsonObjectBuilder> pathResponse = new HashMap<>();
	 	       pathResponse.put("200",json200);
	 
	 	       ENOXJsonObjectBuilder json400 = new ENOXJsonObjectBuilder();
	 		   // The 400 body comes from the shared ENOXOpenAPIResponse helper instead of being
	 		   // described here, so its shape follows that helper.
	 		   json400.add("schema",ENOXOpenAPIResponse.getStandardResponseSchema(400));
	 		   pathResponse.put("400",json400);
		  
		  // Only the 200 and 400 codes are described; any other code has no entry in the returned
		  // map.
		  return pathResponse;
	    }
    
}

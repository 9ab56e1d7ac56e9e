/*
 * Builds a computed property that gathers an object's IFC attributes and returns them grouped by
 * attribute set. One MQL print selects every attribute matching "attribute[Ifc*]". Each output
 * line is parsed into a set name, an attribute name and a value, and a dictionary key is recorded
 * for it. All keys are looked up in the fields dictionary in a single call. Only attributes whose
 * key is found are emitted, under their set's "dsifc:" entry. If objectId is null or empty, no
 * query runs, the lookup gets an empty key set and the builder stays empty.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.computed_properties;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.computedProperty;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;

import jakarta.json.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.MQLCommand;

public class dsifcComputedProperties {

    @computedProperty(name = "dsmvifc:Ifc.AllAttributes")
    public ENOXJsonObjectBuilder getAllIfcAttributes(@context Context context, String objectId)throws Exception{

        ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
        // Maps each set name to its attributes, keyed by full attribute name with the trimmed
        // value; filled while parsing, read when building the output.
        Map<String,Map<String,Object>> catalogProperty = new HashMap<>();
        Map<String,Object> fields;
        String objectOID=objectId;
        String attribute="attribute[Ifc*]";

        // Holds keys shaped "dsmvifc:programe.CP.<set>.<property>". The set drops duplicates, so
        // each key is looked up only once.
        Set<String> dispNames = new HashSet<>();

        //Proceed only if object oid is provided
        if(objectId != null && !objectId.isEmpty()){
            MQLCommand mql = new MQLCommand();
            // $1 and $2 are bound to the object id and the selectable rather than concatenated
            // into the command text.
            mql.executeCommand(context,"print bus $1 select $2",new String[]{objectOID,attribute});

            //split the object all attributes using /n delimiter
            String[] arrayOfAttributes = mql.getResult().split("\n");
            int arrayOfAttributesLength = arrayOfAttributes.length;

            //if array contains only one entry it indicates printed object is empty.
            if(arrayOfAttributesLength > 1){
                // Index 0 is skipped because, as the length check above implies, the first output
                // line is not an attribute line.
                for(int i=1;i<arrayOfAttributesLength;i++) {
                    String item = arrayOfAttributes[i];
                    if (!item.isEmpty()) {
                        //Split the attribute name and value within each element
                        String[] arrayOfEachAttribute = item.split("=");
                        // A value that itself contains '=' splits into more than two parts and the
                        // whole attribute is dropped; so is a line with nothing after '='.
                        if (arrayOfEachAttribute.length == 2) {
                            // Strips the selectable wrapper, e.g. "attribute[IfcBeam.IfcBeam_Tag]
                            // " becomes "IfcBeam.IfcBeam_Tag".
                            String attrName = arrayOfEachAttribute[0].replace("attribute[", "").replace("]", "").trim();
                            String attrValue = arrayOfEachAttribute[1].trim();

                            //Don't process unnecessary
                            if (attrValue != null) {
                                //Extract Set name
                                String attributeName[] = attrName.split("\\.");
                                if (attributeName.length == 2) {
                                    String setName = attributeName[0].trim();
                                    // Example: "IfcBeam.IfcBeam_Tag" gives setName "IfcBeam" and
                                    // attName "IfcBeam_Tag"; removing the IfcPset_ or IfcQto_
                                    // prefix lets such names still split into exactly two parts
                                    // below.
                                    String attName = attributeName[1].replace("IfcPset_", "").replace("IfcQto_", "").trim();
                                    //Don't process unnecessary
                                    if (setName != null && !setName.isEmpty() && attName !=null && !attName.isEmpty()) {
                                        //Extract attribute name -- remove the Set name and underscore between Setname and attname
                                        String[] attNameSplit = attName.split("_");
                                        // Names with any other underscore count are skipped
                                        // entirely, so neither a key nor a value is recorded for
                                        // them.
                                        if (attNameSplit.length == 2) {
                                            String properName = attNameSplit[1].trim();
                                            dispNames.add("dsmvifc:programe.CP." + setName + "." + properName);
                                            // Both branches leave the set's map holding this
                                            // attribute; a repeated attribute name overwrites the
                                            // earlier value.
                                            if(catalogProperty.containsKey(setName)){
                                                fields = catalogProperty.get(setName);
                                                fields.put(attrName,attrValue);
                                                catalogProperty.put(setName, fields);
                                            }else{
                                                fields = new HashMap<>();
                                                fields.put(attrName, attrValue);
                                                catalogProperty.put(setName, fields);
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        //Look up the dictionary entries of the collected field keys
        Map<String, JsonObject> dicjsonobjects = ENOCorpusRegistryManager.getRegistryManager().getFieldsDictionary(ENOXContextManager.getContextManager().getXContext(context), dispNames);
        // A set is added even when none of its attributes match the dictionary, so it can appear
        // as an empty object.
        for(Map.Entry<String,Map<String,Object>> entry : catalogProperty.entrySet()){
            ENOXJsonObjectBuilder catalogBuilder = new ENOXJsonObjectBuilder();
            String setName = entry.getKey();
            fields = entry.getValue();
            for(Map.Entry<String,Object> entry1 : fields.entrySet()){
                String attrName = entry1.getKey();
                Object value = entry1.getValue();
                // This split runs on the prefix-stripped part after the dot, as above. For
                // "IfcBeam.IfcBeam_Tag", index 1 is "Tag", which matches the key built above.
                String attName[] = attrName.substring(attrName.indexOf('.') + 1).replace("IfcPset_", "").replace("IfcQto_", "").trim().split("_");
                // Index 1 exists because every stored name already passed the two-part underscore
                // check while parsing.
                String properName = attName[1].trim();
                String fieldKey = "dsmvifc:programe.CP." + setName + "." + properName;
                if(!dicjsonobjects.containsKey(fieldKey)) {
                    continue;
                }else{
                    JsonObject dataV = dicjsonobjects.get(fieldKey);
                    // The emitted field name comes from the dictionary entry's "key" string, not
                    // from the IFC attribute name.
                    String nameV = dataV.getString("key");
                    catalogBuilder.add(nameV, value);
                }
            }
            // Output keys are the set name prefixed with "dsifc:", e.g. "dsifc:IfcBeam".
            builder.add("dsifc:" + setName, catalogBuilder);
        }
        return builder;
    }

}

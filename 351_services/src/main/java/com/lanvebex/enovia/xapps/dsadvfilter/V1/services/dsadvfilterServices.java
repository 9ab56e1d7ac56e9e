/*
 * Builds the filter part of an expand query for one object from a public filter specification. The
 * object's id is read from the input object, and the spec is converted with an expand modifier
 * into the stored filter form. A query definition is then built from that filter. Only its filter
 * and any aggregation processors are returned. Refinement failures are reported as 400 errors with
 * a translated message.
 */
package com.lanvebex.enovia.xapps.dsadvfilter.V1.services;

import com.lanvebex.enovia.xapps.dsadvfilter.implementations.dsadvfilterResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.strRefinement.services.ENOStrRefinementException;
import com.lanvebex.strRefinement.services.ENOStrRefinementMgt;
import com.lanvebex.strRefinement.services.ENOStrRefinementServices;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonBuilderFactory;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

import matrix.db.Context;

public class dsadvfilterServices {

    /**
     * Created once with no configuration and shared by every call, since the method is static and
     * keeps no other state.
     */
    private static final JsonBuilderFactory _factoryBuilder = Json.createBuilderFactory(null);
    private static final dsadvfilterResourceHandler _resourceHandler = new dsadvfilterResourceHandler();

    public static JsonObject getFilterForExpand (Context context, JsonObject filteredObject, JsonObject filterSpec, JsonObject options)throws Exception {

        JsonObjectBuilder jsonObjectBuilder = _factoryBuilder.createObjectBuilder();
        JsonObject jsonTmpObject = jsonObjectBuilder.build();

        try {
            String filteredObjectId = "";

            // When both keys exist, "identifier" wins over "id"; a value that is not a JSON string
            // makes getString throw instead of reaching the 400 branch.
            if ((filteredObject.containsKey("identifier") == true) ||
                    (filteredObject.containsKey("id") == true)) {

                //début : extraction de l'identifiant de l'objet filtré
                filteredObjectId = filteredObject.getString(filteredObject.containsKey("identifier") == true ? "identifier" : "id");
                //fin : extraction de l'identifiant de l'objet filtré

            } else {
                // The message key takes no arguments, so an empty array is passed.
                final String errorMessage =_resourceHandler.getTranslation(context, "dsadvfilter.FilteredObjectUndefined",new String[]{});
                throw new ENOXException(400, errorMessage);
            }

            //début : caclul du filter sur la base du filterSpec passé en param
            JsonArray jsonArrayFilterInternal;
            // The modifier marks the converted filter as one meant for an expand action.
            JsonObject jsonObjectFilterActionModifierExpand = _factoryBuilder.createObjectBuilder().
                                                            add("action", "expand").
                                                            build();
            // The query is built from the "CVQueryV2" object of buildCVQuery's result; excludeRoot
            // is 0 when options is null or lacks that key.
            jsonArrayFilterInternal = ENOStrRefinementServices.convertPublicFilterSpecToFilterPersistency(context,
                    filteredObjectId,
                    filterSpec,
                    jsonObjectFilterActionModifierExpand);

            //fin : caclul du filter sur la base du filterSpec passé en param
            //début : construction de la définition de la requête
            JsonObject jsonObjectQueryDefinition = new ENOStrRefinementMgt().buildCVQuery(filteredObjectId,
                    jsonArrayFilterInternal,
                    1,
                    null == options ? 0 : options.getInt("excludeRoot", 0)).
                    getJsonObject("CVQueryV2");
            //fin : construction de la définition de la requête

            JsonObjectBuilder job = _factoryBuilder.createObjectBuilder();
            job.add("filter", jsonObjectQueryDefinition.getJsonObject("filter"));

            // The key is copied only when present, so the result may carry just "filter".
            if (jsonObjectQueryDefinition.containsKey("aggregation_processors"))
                job.add("aggregation_processors", jsonObjectQueryDefinition.getJsonArray("aggregation_processors"));

            return job.build();
        }catch (ENOStrRefinementException enoStrRefinementException){
            // The refinement error text becomes the argument of the translated message, and the
            // error is reported with status 400.
            final String errorMessage = _resourceHandler.getTranslation(context, "dsadvfilter.InvalidSpecification", new String[]{enoStrRefinementException.getMessage()});
            throw new ENOXException(400, errorMessage);
        }catch (ENOXException enoxException) {
            // Caught before the generic handler so the 400 raised above passes through with its
            // status.
            throw  enoxException;
        }catch (Exception e) {
            throw e;
        }
    }
}

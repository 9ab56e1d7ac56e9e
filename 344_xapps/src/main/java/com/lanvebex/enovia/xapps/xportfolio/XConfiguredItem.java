/*
 * Attaches models to a reference object and writes a feature effectivity expression onto an
 * instance, each through a PLMCoreModelerSession from ENOXWebCoreTools.establishSession that is
 * committed before the object is read back as JSON by ENOXMaskServices.getOutputUsingMask.
 * SetEffectivityToInstance first has enableCriteriaIfNot turn on FEATURES criteria on the from
 * object of the instance relationship, flushing the shared session, then passes the criteria to
 * generateMultiContextEffXML. That method walks the criteria in input order, looks up each model
 * version's context name and each variant relationship's end names, and hands each run of criteria
 * with the same context name to addCompleteContextNode. Every name placed in an XML attribute goes
 * through escapeXmlAttribute.
 */
package com.lanvebex.enovia.xapps.xportfolio;

import com.lanvebex.enovia.xapps.maskservices.ENOXMaskServices;
import com.lanvebex.enovia.xapps.xtools.ENOXWebCoreTools;
import com.lanvebex.vplm.config.authoring.factory.ConfigurationAuthoringFactory;
import com.lanvebex.vplm.config.authoring.interfaces.modeler.IConfiguredEntityAuthoringModeler;
import com.lanvebex.vplm.config.authoring.interfaces.modeler.IFilterableAuthoringModeler;
import com.lanvebex.vplm.config.nav.constants.ConfigurationConstants;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

import matrix.db.Context;
import matrix.util.StringList;

public class XConfiguredItem {
    public XConfiguredItem() {
    }

    /**
     * @param context
     * @param referenceId
     * @param addedModelIds
     * @param maskName
     * @return
     * @throws Exception
     * @description Add model to reference
     */
    public JsonObjectBuilder AttachModelsToReference(
            Context context,
            String referenceId,
            List<String> addedModelIds,
            String maskName) throws Exception {

        // Set only when this call starts the transaction, so the catch block aborts its own
        // transaction and leaves one opened by the caller alone.
        boolean transactionStarted = false;
        try {
            DomainObject dom = DomainObject.newInstance(context, referenceId);
            // The existence check runs before any transaction is started, so a bad ID fails with
            // nothing to abort, and the caller sees the message prefixed with "Attach Model to
            // Reference failed."
            if (!dom.exists(context)) {
                throw new Exception("ERROR : no Reference object found with ID " + referenceId);
            }

            if (!context.isTransactionActive()) {
                context.start(true);
                transactionStarted = true;
            }

            PLMCoreModelerSession pcms = ENOXWebCoreTools.establishSession(context); //Create Session Here
            ConfigurationAuthoringFactory authoringFactory = new ConfigurationAuthoringFactory();
            IConfiguredEntityAuthoringModeler configuredEntityAuthoringModeler = authoringFactory.getConfiguredEntityAuthoringModeler(pcms);

            List<String> referenceOids = new ArrayList<String>();
            referenceOids.add(referenceId);

            configuredEntityAuthoringModeler.attachModels(context, referenceId, addedModelIds);

            pcms.commitSession(true);

            JsonObjectBuilder builder = ENOXMaskServices.getOutputUsingMask(context, referenceId, maskName);

            return builder;
        } catch (Exception e) {
            e.printStackTrace();
            if (transactionStarted && context.isTransactionActive()) {
                context.abort();
            }
            // The new exception keeps only the original message text, not its cause; the full
            // trace is printed just above.
            throw new Exception("Attach Model to Reference failed. " + e.getMessage());
        }
    }


    /**
     * @param context
     * @param instanceId
     * @param jsoncriteriaList
     * @return
     * @throws Exception
     * @description Set the effectivity on the instance
     */
    public JsonObjectBuilder SetEffectivityToInstance(
            Context context,
            String instanceId,
            JsonArray jsoncriteriaList) throws Exception {

        try {
            PLMCoreModelerSession pcms = ENOXWebCoreTools.establishSession(context); //Create Session Here
            // Must run before the effectivity is written: it reads the instance as a relationship
            // and, when needed, enables FEATURES criteria on its from object in the same session.
            enableCriteriaIfNot(context, pcms, instanceId);

            ConfigurationAuthoringFactory authoringFactory = new ConfigurationAuthoringFactory();
            IFilterableAuthoringModeler filterableAuthoringModeler = authoringFactory.getFilterableAuthoringModeler(pcms);

            // Only the first element is read, so input is expected as [{"OR":[criterion, ...]}];
            // an empty list makes get(0) throw, and a missing OR key gives null, which fails once
            // its size is read; the catch wraps either failure.
            JsonObject jsonobjectORCriteria = (JsonObject) jsoncriteriaList.get(0);
            JsonArray jsoncriteriaArray = jsonobjectORCriteria.getJsonArray("OR");

            String xmlEff = generateMultiContextEffXML(context, jsoncriteriaArray);
			System.out.println("xmlEff "+xmlEff);
            // A null result means only that the OR array was empty; any other problem surfaces as
            // an exception from the generator.
            if (xmlEff == null) {
                throw new Exception("ERROR : The input criteria list is empty");
            } else {
                filterableAuthoringModeler.setEffectivityExpression(context, instanceId, xmlEff);
            }

            // This commit also persists the criteria change that enableCriteriaIfNot only flushed.
            pcms.commitSession(true);

            JsonObjectBuilder builder = ENOXMaskServices.getOutputUsingMask(context, instanceId, "");

            return builder;
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("Set Effectivity to Instance failed. " + e.getMessage());
        }
    }

    /**
     * @param context
     * @param pcms
     * @param instanceId
     * @throws Exception
     * @description This fonction is to enable criteria on the model of the instance
     */
    protected void enableCriteriaIfNot(Context context, PLMCoreModelerSession pcms, String instanceId) throws Exception {
        // instanceId is looked up as a relationship, and from.id gives the object on its from
        // side.
        StringList fields = new StringList();
        fields.add("from.id");

        Iterator it = DomainRelationship.getInfo(context, new String[] { instanceId }, fields).iterator();

        // When the lookup returns no row, nothing is enabled and no error is raised; only the
        // first row is read.
        if (it.hasNext()) {
        	
            Map singleMap = (Map) it.next();
			
			String from_id = (String) singleMap.get("from.id");
            ConfigurationAuthoringFactory authoringFactory = new ConfigurationAuthoringFactory();
            IConfiguredEntityAuthoringModeler configuredEntityAuthoringModeler = authoringFactory.getConfiguredEntityAuthoringModeler(pcms);
            Boolean isCriteriaEnabled = configuredEntityAuthoringModeler.isCriteriaEnabled(context, from_id, ConfigurationConstants.Criteria.FEATURES);
            if(!isCriteriaEnabled) {
	           configuredEntityAuthoringModeler.enableCriteria(context, from_id, ConfigurationConstants.Criteria.FEATURES);
	           // Flushed rather than committed; the caller commits the session after writing the
	           // effectivity.
	           pcms.flushSession();
            }
        }
    }

    /**
     * @param context
     * @param jsoncriteriaArray
     * @return
     * @throws Exception
     * @description Generate the XML Effectivity according to the input parameters
     */
    protected String generateMultiContextEffXML(Context context, JsonArray jsoncriteriaArray) throws Exception {
        StringBuffer Strxml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"); //$NON-NLS-1$
        Strxml.append("<CfgEffectivityExpression xmlns=\"urn:com:lanvebex:config\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"urn:com:lanvebex:config CfgEffectivityExpression.xsd\">"); //$NON-NLS-1$
        Strxml.append("<Expression>"); //$NON-NLS-1$

        // These hold the previous criterion's model version and context name, so consecutive
        // criteria in the same context share one Context node.
        String last_cfg_oid = null;
        String last_context_name = null;
        int arraySize = jsoncriteriaArray.size();

        // An empty array returns null before any lookup, which the caller turns into an error.
        if (arraySize == 0) {
            return null;
        }
        int index = 0;
        JsonObjectBuilder builder = Json.createObjectBuilder();

        List<String> featuresList = new ArrayList<>();
        for (int i = 0; i < arraySize; i++) {
            JsonObject criteria = (JsonObject) jsoncriteriaArray.get(i);

            // Both keys are required: javax.json getBoolean and getString throw when the key is
            // missing or holds another type.
            boolean isNOT = criteria.getBoolean("isNOT");
            String cfg_oid = criteria.getString("modelVersionId");

            // Model data is queried only for the first criterion or when modelVersionId differs
            // from the previous one; for versions A, A, B the lookup runs at i=0 and i=2.
            if ((i == 0) || ((last_cfg_oid != null) && !last_cfg_oid.equals(cfg_oid))) {

                last_cfg_oid = cfg_oid;
                DomainObject config = DomainObject.newInstance(context, cfg_oid);

                StringList objectSelects = new StringList("relationship[Products].from.name");
                objectSelects.add("relationship[Configuration Features].to.id");
                objectSelects.add("relationship[Configuration Features].to.name");

                Map configInfo = config.getInfo(context, objectSelects);

                String context_name = (String) configInfo.get("relationship[Main Product].from.name");
                // Falls back to the from name of the Products relationship when the Main Product
                // entry is null.
                if (context_name == null) {
                    context_name = (String) configInfo.get("relationship[Products].from.name");
                }

                // A new context name closes the previous group: for contexts M1, M1, M2 the two M1
                // fragments are written here at i=2 and M2 after the loop; two model versions with
                // one context name stay in one group.
                if ((last_context_name != null) && !last_context_name.equals(context_name)) {
                    Strxml = addCompleteContextNode(last_context_name, featuresList, Strxml);
                    featuresList = new ArrayList<>();

                }
                last_context_name = context_name;

            }

            StringBuffer xmlTemp = new StringBuffer();

            if (isNOT) {
                xmlTemp.append("<NOT>");
            }

            // variantID is read as a relationship ID: its from name becomes the outer Feature and
            // its to name the inner one.
            String variantId = criteria.getString("variantID");

            String relIds[] = new String[1];
            relIds[0] = variantId;

            StringList objectSelects = new StringList("from.name");
            objectSelects.add("to.name");

            Iterator it1 = DomainRelationship.getInfo(context, relIds, objectSelects).iterator();

            // If the relationship is not found the fragment gets no Feature, leaving it empty or
            // just the NOT wrapper, and it is still added to the group.
            if (it1.hasNext()) {
                Map singleMap = (Map) it1.next();
                String type_name = (String) singleMap.get("from.name");
                xmlTemp.append("<Feature Type=\"ConfigFeature\" Name=\"" + escapeXmlAttribute(type_name) + "\">");
                String name = (String) singleMap.get("to.name");
                xmlTemp.append("<Feature Type=\"ConfigFeature\" Name=\"" + escapeXmlAttribute(name) + "\">");
                xmlTemp.append("</Feature>");
                xmlTemp.append("</Feature>");
            }

            if (isNOT) {
                xmlTemp.append("</NOT>");
            }

            featuresList.add(xmlTemp.toString());

        }

        // Writes the last open group; since every iteration adds a fragment, the list is non-empty
        // here whenever the array was.
        if (featuresList.size() > 0) {
            Strxml = addCompleteContextNode(last_context_name, featuresList, Strxml);
        }
        Strxml.append("</Expression></CfgEffectivityExpression>"); //$NON-NLS-1$

        return Strxml.toString();
    }

    /**
     * @param context_name
     * @param child_feature
     * @param xml
     * @return
     * @description Create Context part of effectivity XML
     */
    private StringBuffer addCompleteContextNode(String context_name, List<String> child_feature, StringBuffer xml) {

        xml.append("<Context HolderType=\"Model\" HolderName=\"" + escapeXmlAttribute(context_name) + "\">");

        int effSize = child_feature.size();

        // The OR wrapper is added only for two or more fragments: three give <OR>f1f2f3</OR>,
        // while one is written bare inside Context.
        if (effSize > 1)
            xml.append("<OR>");
        for (int i = 0; i < effSize; i++) {
            xml.append(child_feature.get(i));
        }

        if (effSize > 1)
            xml.append("</OR>");
        xml.append("</Context>");

        return xml;
    }

    /**
     * @param value
     * @return
     * @description Escape a value for use inside an XML attribute
     */
    private static String escapeXmlAttribute(String value) {
        // A null name comes back null, and string concatenation then writes the text null into the
        // attribute.
        if (value == null) {
            return null;
        }
        // The ampersand is replaced first so the entities added afterwards are not escaped twice,
        // e.g. a<b&c becomes a&lt;b&amp;c.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

}

/*
 * Resolves an input id to a root model and builds its version graph: a model is used as it is, and
 * a product is replaced by its parent through the Products relationship, or else the Main Product
 * relationship. getGraph stores the root's id, code and label in inherited fields, then expands
 * the derivation relationships from the root. Each distinct related object becomes an
 * ENOVersionningVersionItem added to the inherited _versionItemList. Parents through Derived get a
 * semantic looked up by type and derivation level in _typeToLevelToSemantic, and parents through
 * Main Derived always get "Evolution". getGraph fills that map on demand through
 * populateTypeToSemanticMap, which reads an XML template under the server install directory.
 */
package com.lanvebex.enovia.versionning.core.handler.graph;

import com.lanvebex.enovia.versionning.core.exceptions.ENOVersionningException;
import com.lanvebex.enovia.versionning.core.version.ENOVersionningVersionItem;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.io.FileInputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds the version graph of a model, starting from either a model or a product.
 */
public class ENOVersionningItemVersionHandlerGraphModel extends ENOVersionningItemVersionHandlerGraph {

    /**
     * Static, so every instance logs through the single "ENOVersionning" logger.
     */
    private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersionning");

    /**
     * Maps a derived type to a map of derivation level to semantic, for example type T with level
     * "2" to semantic S. It is per instance, starts empty, is filled by populateTypeToSemanticMap
     * and is read by getGraph when it labels Derived parents.
     */
    Map<String, Map<String, String>> _typeToLevelToSemantic = new HashMap<>();

	/**
	 * public constructor
	 */
	public ENOVersionningItemVersionHandlerGraphModel(boolean x) {

		// Only the superclass is initialised here; the semantic map stays empty until the first
		// getGraph call loads it.
		super();

	}

	/**
     * function of populate the model type map
     */
    private void populateTypeToSemanticMap(Context context) throws Exception{

        // get matrix install dir

        String matrixInstallDir = MqlUtil.mqlCommand(context, "print system $1 $2", new String[]{"inivar","MATRIXINSTALL"});

        // reformat matrix install dir
        matrixInstallDir = matrixInstallDir.substring(matrixInstallDir.indexOf("=")+1).trim();

        // get matrix arch

        String matrixArch = MqlUtil.mqlCommand(context, "print system $1 $2", new String[]{"inivar","MX_ARCH"});

        // reformat matrix arch
        matrixArch = matrixArch.substring(matrixArch.indexOf("=")+1).trim();

        // check if the matrix install dir end if /
        if(!matrixInstallDir.endsWith("/") && !matrixInstallDir.endsWith("\\")){
            // The inivar replies have already been cut after their first '=' and trimmed. A
            // separator is added only when the value ends with neither slash style, so "/opt/app"
            // becomes "/opt/app/" and the template path becomes "/opt/app/" + arch +
            // "/resources/CfgTreeSeriesStructure.xml".
            matrixInstallDir = matrixInstallDir + "/";
        }

        // link toward derivation template
        String derivationTemplate = matrixInstallDir + matrixArch + "/resources/CfgTreeSeriesStructure.xml";

        DocumentBuilderFactory dbf =  DocumentBuilderFactory.newInstance();

        // do not resolve external entities
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

        DocumentBuilder db = dbf.newDocumentBuilder();

        // A missing file or malformed XML throws out of this method. getGraph catches that and
        // keeps any entries already added.
        Document doc = db.parse(new FileInputStream(derivationTemplate));

        // Only the first TreeSeriesStructures element is read. If there is none, item(0) gives
        // null and the call that follows throws. Its child list also holds whitespace text nodes,
        // which the name check below skips.
        NodeList derivationDefinition = doc.getElementsByTagName("TreeSeriesStructures").item(0).getChildNodes();

        //loop on all the tree definition

        for(int i=0; i < derivationDefinition.getLength(); i++){

            Node currentNode = derivationDefinition.item(i);

            // Only Tree children are used, and each must carry a DerivedType attribute or
            // getNamedItem returns null and the lookup throws.
            if(currentNode.getNodeName().equals("Tree")){

                String currentType = currentNode.getAttributes().getNamedItem("DerivedType").getNodeValue();

                // if the type doesn't already exist in the map create the hash map to store levels and semantic

                if(_typeToLevelToSemantic.get(currentType) == null){
                    // The level map is created only for the first Tree of a type, so several Tree
                    // elements with the same DerivedType merge into one map.
                    HashMap<String, String> levelToSemanticMap = new HashMap<String, String>();
                    _typeToLevelToSemantic.put(currentType,levelToSemanticMap);
                }

                // go through sub nodes

                NodeList levelDefinition = currentNode.getChildNodes();
                for(int j=levelDefinition.getLength()-1; j >= 0 ; j--){
					// go though the nodes in reverse order to prioritize by the bottom
                    Node currentLevelNode = levelDefinition.item(j);

                    // Every element child except NodeType is treated as a level entry; text
                    // nodes such as whitespace are skipped.
                    if(currentLevelNode.getNodeType() == Node.ELEMENT_NODE && !currentLevelNode.getNodeName().equals("NodeType")){

                        NamedNodeMap attributes = currentLevelNode.getAttributes();

                        String currentLevel = null;
                        String currentLevelSemantic = null;

                        // Level and DerivationSemantic are optional. A missing one stays null and
                        // is dropped by the check below, so that element adds nothing.
                        if(attributes.getNamedItem("Level") != null){
                            currentLevel = attributes.getNamedItem("Level").getNodeValue();
                        }
                        if(attributes.getNamedItem("DerivationSemantic") != null){
                            currentLevelSemantic = attributes.getNamedItem("DerivationSemantic").getNodeValue();
                        }

                        // The loop runs backwards and an existing level is never overwritten, so
                        // the last element in document order wins. If Level "1" appears first with
                        // semantic A and later with B, B is stored. Empty values are ignored as
                        // well.
                        if(currentLevel != null && !currentLevel.isEmpty()
                                && currentLevelSemantic != null && !currentLevelSemantic.isEmpty()
                                && _typeToLevelToSemantic.get(currentType).get(currentLevel) == null){

                            // add if the level doesn't already exists in the map and value is not empty
                            _typeToLevelToSemantic.get(currentType).put(currentLevel,currentLevelSemantic);

                        }

                    }
                }
            }

        }

    }

	/**
	 * Turns a select value into a StringList. Multi-valued selects arrive as a StringList and are
	 * returned as they are. A single String is wrapped, and an Integer is converted to its decimal
	 * text. A null or any other type gives an empty list, so getGraph can loop over parent ids
	 * without a null check.
	 */
	private StringList selectResultToStringList (Object inputObj){

		// check if the input object is a stringlist
		if(inputObj instanceof StringList){
			// cast the object as StringList
			StringList outputList = (StringList) inputObj;
			return outputList;
		}else{
			// check if the object is a string
			StringList outputList = new StringList();
			if(inputObj instanceof String){
				// do the cast and add to the String
				outputList.add((String) inputObj);
			}else if(inputObj instanceof Integer){
				// do the cast and add to the String
				outputList.add(String.valueOf((Integer) inputObj));
			}
			return outputList;
		}
	}

	/**
	 * Runs in order: validate the id, find the root model and its code and label, load the
	 * semantic map if it is empty, expand from the root, then build one version item per distinct
	 * physical id. Results are appended to _versionItemList, which this method does not clear.
	 */
	@Override
	public void getGraph(Context context, String parentId) throws Exception, MatrixException{

        _log.trace("Entering getGraph of ENOVersionningItemVersionHandlerGraphModel with id : " + parentId);

		// check if the parent Id is valid
		if(parentId == null || parentId.isEmpty()){
			// Rejected before any database access, so an empty id never reaches the select call.
			throw new ENOVersionningException("Input paremeter is null, it's not valid");
		}

         /* ------------------------------------------------------------------------------------------------
         -- Parent Is Either Product ou Model ?
         -------------------------------------------------------------------------------------------------
         */
        _log.trace("Starting the select to determine if this is a Product or a Model...");

        //Is the input a product or a model
		StringList busSelectIsProduct = new StringList();

		// The kindof selects return "TRUE" or "FALSE" as text, and the loop below compares them
		// with TRUE while ignoring case.
		String isModelSelect = "type.kindof[" + PropertyUtil.getSchemaProperty(context,"type_Model") + "]";

		busSelectIsProduct.add(isModelSelect);

        String isProductSelect = "type.kindof[" + PropertyUtil.getSchemaProperty(context,"type_Products") + "]";

        busSelectIsProduct.add(isProductSelect);

        busSelectIsProduct.add("physicalid");

        busSelectIsProduct.add("attribute[Marketing Name]");

        busSelectIsProduct.add("name");

        // This and the following five selects fetch the parent's physical id, marketing name and
        // name through Products and through Main Product. Only the product branch below reads
        // them.
        busSelectIsProduct.add("to["+PropertyUtil.getSchemaProperty(context,"relationship_Products")+"].from.physicalid");

		busSelectIsProduct.add("to["+PropertyUtil.getSchemaProperty(context,"relationship_Products")+"].from.attribute[Marketing Name]");

        busSelectIsProduct.add("to["+PropertyUtil.getSchemaProperty(context,"relationship_Products")+"].from.name");

        busSelectIsProduct.add("to["+PropertyUtil.getSchemaProperty(context,"relationship_MainProduct")+"].from.physicalid");

        busSelectIsProduct.add("to["+PropertyUtil.getSchemaProperty(context,"relationship_MainProduct")+"].from.attribute[Marketing Name]");

        busSelectIsProduct.add("to["+PropertyUtil.getSchemaProperty(context,"relationship_MainProduct")+"].from.name");

		// Queried only for the single input id, so the loop below handles that object alone.
		List<BusinessObjectWithSelect> inputBoWS = BusinessObject.getSelectBusinessObjectData(context,new String[]{parentId},busSelectIsProduct);

		// Stays empty unless one of the branches below finds a root, which the check after the
		// loop relies on.
		String objectToExpandId = "";

        for(BusinessObjectWithSelect inputObjectWS : inputBoWS){

			// For a model, the root is the input itself, and its label prefers Marketing Name and
			// falls back to name when that is null or empty.
			if(inputObjectWS.getSelectData(isModelSelect) != null && inputObjectWS.getSelectData(isModelSelect).equalsIgnoreCase("TRUE")){
				_log.trace("Input is a Model");
                objectToExpandId = parentId;
                // These inherited fields describe the root of the graph, not the individual
                // version items.
                this._itemVersionId = objectToExpandId;
                this._itemCode = inputObjectWS.getSelectData("name");
                _log.trace("attribute Marketing Name is : " + inputObjectWS.getSelectData("attribute[Marketing Name]"));
                if(inputObjectWS.getSelectData("attribute[Marketing Name]") != null && !inputObjectWS.getSelectData("attribute[Marketing Name]").isEmpty()){
                    this._itemLabel = inputObjectWS.getSelectData("attribute[Marketing Name]");
                }else{
                    this._itemLabel = inputObjectWS.getSelectData("name");
                }
            }

            // This branch runs after the model branch. An object that is a kind of both types
            // therefore ends up with the product's parent values, which overwrite the model
            // values.
            if(inputObjectWS.getSelectData(isProductSelect) != null && inputObjectWS.getSelectData(isProductSelect).equalsIgnoreCase("TRUE")){
                _log.trace("Input is a Product");
                // The Products parent wins whenever its physical id is non-empty; otherwise the
                // Main Product parent is used.
                if(inputObjectWS.getSelectData("to["+PropertyUtil.getSchemaProperty(context,"relationship_Products")+"].from.physicalid") != null &&
                !inputObjectWS.getSelectData("to["+PropertyUtil.getSchemaProperty(context,"relationship_Products")+"].from.physicalid").isEmpty()){
                    _log.trace("Input is a Product Simple rel");
                    objectToExpandId = inputObjectWS.getSelectData("to["+PropertyUtil.getSchemaProperty(context,"relationship_Products")+"].from.physicalid");
                    this._itemVersionId = objectToExpandId;
                    this._itemCode = inputObjectWS.getSelectData("to["+PropertyUtil.getSchemaProperty(context,"relationship_Products")+"].from.name");
                    _log.trace("attribute Marketing Name is : " + inputObjectWS.getSelectData("to["+PropertyUtil.getSchemaProperty(context,"relationship_Products")+"].from.attribute[Marketing Name]"));
                    if(inputObjectWS.getSelectData("to["+PropertyUtil.getSchemaProperty(context,"relationship_Products")+"].from.attribute[Marketing Name]") != null &&
                    !inputObjectWS.getSelectData("to["+PropertyUtil.getSchemaProperty(context,"relationship_Products")+"].from.attribute[Marketing Name]").isEmpty()){
                        this._itemLabel = inputObjectWS.getSelectData("to["+PropertyUtil.getSchemaProperty(context,"relationship_Products")+"].from.attribute[Marketing Name]");
                    }else{
                        this._itemLabel = inputObjectWS.getSelectData("to["+PropertyUtil.getSchemaProperty(context,"relationship_Products")+"].from.name");
                    }
                }else{
                    _log.trace("Input is a Product Main rel");
                    // If there is no Main Product parent either, this is null, and the check after
                    // the loop then throws.
                    objectToExpandId = inputObjectWS.getSelectData("to["+PropertyUtil.getSchemaProperty(context,"relationship_MainProduct")+"].from.physicalid");
                    this._itemVersionId = objectToExpandId;
                    this._itemCode = inputObjectWS.getSelectData("to["+PropertyUtil.getSchemaProperty(context,"relationship_MainProduct")+"].from.name");
                    _log.trace("attribute Marketing Name is : " + inputObjectWS.getSelectData("to["+PropertyUtil.getSchemaProperty(context,"relationship_MainProduct")+"].from.attribute[Marketing Name]"));
                    if(inputObjectWS.getSelectData("to["+PropertyUtil.getSchemaProperty(context,"relationship_MainProduct")+"].from.attribute[Marketing Name]") != null &&
                    !inputObjectWS.getSelectData("to["+PropertyUtil.getSchemaProperty(context,"relationship_MainProduct")+"].from.attribute[Marketing Name]").isEmpty()){
                        this._itemLabel = inputObjectWS.getSelectData("to["+PropertyUtil.getSchemaProperty(context,"relationship_MainProduct")+"].from.attribute[Marketing Name]");
                    }else{
                        this._itemLabel = inputObjectWS.getSelectData("to["+PropertyUtil.getSchemaProperty(context,"relationship_MainProduct")+"].from.name");
                    }
                }
            }

		}

        // Reached when the object is neither a model nor a product, or when a product has no
        // parent through either relationship.
        if(objectToExpandId == null || objectToExpandId.isEmpty()){
            throw new ENOVersionningException("Unable to determine root model physical id.. something is wrong...");
        }

        _log.trace("Starting the expand on the model to get all the data...");

        // load the derivation semantic mapping once per instance
        if(_typeToLevelToSemantic.isEmpty()){
            // A failed load only logs a warning. If nothing was added, the map stays empty and the
            // next call tries again. If the load failed part way, the partial map is kept and
            // never reloaded.
            try{
                populateTypeToSemanticMap(context);
            }catch(Exception e){
                // With no template entries, every Derived parent gets the default semantic
                // "Branch".
                _log.warn("Unable to load the derivation template, default semantic is used", e);
            }
        }


        /* ------------------------------------------------------------------------------------------------
         -- Get all the related elements
         -------------------------------------------------------------------------------------------------
         */

        // modelExpand select

        StringList relatedObjsSelect = new StringList();

        relatedObjsSelect.add("physicalid");
        relatedObjsSelect.add("attribute[Marketing Name]");
        relatedObjsSelect.add("type");
        relatedObjsSelect.add("attribute[Derivation Level]");
		relatedObjsSelect.add("name");
        relatedObjsSelect.add("revision");
        relatedObjsSelect.add("originated");
        // These two selects give the parent ids through Derived and Main Derived. They may be a
        // single String or a StringList, which is why they are normalised later.
        relatedObjsSelect.add("to["+PropertyUtil.getSchemaProperty(context,"relationship_Derived") + "].from.physicalid");
        relatedObjsSelect.add("to["+PropertyUtil.getSchemaProperty(context,"relationship_MainDerived") + "].from.physicalid");
        relatedObjsSelect.add("current");

        // modelExpand relPattern
        String relPattern = PropertyUtil.getSchemaProperty(context,"relationship_Derived") + ","
                            + PropertyUtil.getSchemaProperty(context,"relationship_MainDerived") + ","
                            + PropertyUtil.getSchemaProperty(context,"relationship_Products");

        // modelExpand function
        DomainObject rootObject = new DomainObject(objectToExpandId);

        // The expansion can reach the same object along more than one path of the three
        // relationships, which is why the loop below filters out duplicate physical ids.
        MapList modelExpand = rootObject.getRelatedObjects(context, relPattern,
                "*", relatedObjsSelect, null, false,
                true, (short) 0, "",
                "", (short) 0, true, true, (short) 1000, null, null, null, null);

        _log.trace("Number of objects found is : " + modelExpand.size());

        // check for all the object is there is any duplicated values

        List<String> alreadyParsedIds = new ArrayList<String>();

        // Each entry is a Map whose keys are the select strings listed above.
        for(Iterator modelExpandIterator = modelExpand.iterator(); modelExpandIterator.hasNext();){

            Map currentModelObject =  (Map) modelExpandIterator.next();

            //get the physical id of the current entry
            String currentModelObjectPhysId_str = (String) currentModelObject.get("physicalid");
            _log.trace("ObjectPid is : " + currentModelObjectPhysId_str);

            // The first row seen for a physical id is kept and later rows for it are skipped. The
            // check is a linear search of the list, so its cost grows with the number of objects.
            if(alreadyParsedIds.contains(currentModelObjectPhysId_str)){
                continue;
            }else{
                alreadyParsedIds.add(currentModelObjectPhysId_str);
            }

            //get marketing name
			String currentModelObjectMarketingName_str = (String) currentModelObject.get("attribute[Marketing Name]");
            _log.trace("objectMarketingName is : " + currentModelObjectMarketingName_str);

            //getDerivation Level
            String currentModelObjectDeriLevel_str = (String) currentModelObject.get("attribute[Derivation Level]");
            _log.trace("objectDerivationLevel is : " + currentModelObjectDeriLevel_str);

            //get type
            String currentModelObjectType_str = (String) currentModelObject.get("type");
            _log.trace("objectType is : " + currentModelObjectType_str);
			
			//get name
            String currentModelObjectName_str = (String) currentModelObject.get("name");
            _log.trace("objectName is : " + currentModelObjectName_str);

            //get revision
            String currentModelObjectRevision_str = (String) currentModelObject.get("revision");
            _log.trace("objectRevision is : " + currentModelObjectRevision_str);

            //getCurrent
            String currentModelObjectCurrent_str = (String) currentModelObject.get("current");
            _log.trace("objectCurrent is : " + currentModelObjectCurrent_str);

            //getOriginated
            String currentModelObjectOriginatedDate_str = (String) currentModelObject.get("originated");
            _log.trace("objectOriginated is : " + currentModelObjectOriginatedDate_str);

            //get the parents
            StringList currentModelObjectListOfIdsParents = selectResultToStringList(currentModelObject.get("to["+PropertyUtil.getSchemaProperty(context,"relationship_Derived")+"].from.physicalid"));
            _log.trace("derivedIds are : " + currentModelObject.get("to["+PropertyUtil.getSchemaProperty(context,"relationship_Derived")+"].from.physicalid"));
            _log.trace("derivedIds are : " + currentModelObjectListOfIdsParents.toString());

            //get the main parents
            StringList currentModelObjectListOfIdsParentMain = selectResultToStringList(currentModelObject.get("to["+PropertyUtil.getSchemaProperty(context,"relationship_MainDerived")+"].from.physicalid"));
            _log.trace("mainDerivedIds are : " + currentModelObject.get("to["+PropertyUtil.getSchemaProperty(context,"relationship_MainDerived")+"].from.physicalid"));
            _log.trace("mainDerivedIds are : " + currentModelObjectListOfIdsParentMain.toString());

            //construct the label
            String label = "";
			// Same rule as for the root: the marketing name if present and not empty, otherwise
			// the object name.
			if(currentModelObjectMarketingName_str != null && !currentModelObjectMarketingName_str.isEmpty()){
				label = currentModelObjectMarketingName_str;
			}else{
				label = currentModelObjectName_str;
			}
			
            //parse the originated date with right format

            SimpleDateFormat originatedFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);

            // parse the currentobj date with the format
            Date originatedDateParsed = originatedFormat.parse(currentModelObjectOriginatedDate_str);

            //reformat the date to UTC / ISO
            TimeZone tz = TimeZone.getTimeZone("UTC");

            DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'"); // Quoted "Z" to indicate UTC, no timezone offset
            df.setTimeZone(tz);

            // Rewritten in UTC. With a default zone of UTC+2, a local 14:00:00 becomes 12:00:00Z
            // on the same day.
            String originatedDate_iso = df.format(originatedDateParsed);
			
            // create the object

            ENOVersionningVersionItem currentVersionObj = new ENOVersionningVersionItem(currentModelObjectPhysId_str, label,currentModelObjectRevision_str,originatedDate_iso,currentModelObjectCurrent_str);

            // fill ancestor

            String currentAncestorSemantic = "Branch";
			
			// The default "Branch" is replaced by the template semantic for this object's type and
			// Derivation Level when one exists and is not empty. All Derived parents of the object
			// share that one semantic: with level "2" mapped to S, each parent is added as S.
			if(currentModelObjectListOfIdsParents != null && !currentModelObjectListOfIdsParents.isEmpty()){
																																
				// if the object type and level already exists in the mapping we want to use it
				if(_typeToLevelToSemantic.get(currentModelObjectType_str) != null && _typeToLevelToSemantic.get(currentModelObjectType_str).get(currentModelObjectDeriLevel_str) != null && !_typeToLevelToSemantic.get(currentModelObjectType_str).get(currentModelObjectDeriLevel_str).isEmpty()){
					currentAncestorSemantic = _typeToLevelToSemantic.get(currentModelObjectType_str).get(currentModelObjectDeriLevel_str);
				}

				for(int i=0; i<currentModelObjectListOfIdsParents.size(); i++){																				
 					currentVersionObj.addAncestorSemantic(currentModelObjectListOfIdsParents.get(i),currentAncestorSemantic);
				}

			}

            // Main Derived parents always get "Evolution" and ignore the template. A parent that
            // appears in both lists is passed to addAncestorSemantic twice.
            if(currentModelObjectListOfIdsParentMain != null && !currentModelObjectListOfIdsParentMain.isEmpty()) {
                for(int i=0; i<currentModelObjectListOfIdsParentMain.size(); i++){
                    currentVersionObj.addAncestorSemantic(currentModelObjectListOfIdsParentMain.get(i),"Evolution");
                }
            }

			// Items are added in the order the objects were first found, and ancestors point to
			// parent physical ids, not to item objects.
			_versionItemList.add(currentVersionObj);

        }

    }


}

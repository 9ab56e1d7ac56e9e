/*
 * Holds one configuration feature read from a configuration-structure query row, together with its
 * sorted options and their connection physical ids, and is marshalled through JAXB. The map
 * constructor copies identifiers, image references and attribute values out of the row. It also
 * builds a localized label-to-value attributes map from resource-bundle lookups. Loaders attach
 * options and ids after construction through setOptions and setOptionPhysicalIds, and image is
 * filled later through setImage. Instances sort by sequence order: compareTo compares numerically,
 * while compare compares strings case-insensitively.
 */
package com.lanvebex.enovia.configurator.vo;

import com.lanvebex.enovia.configurator.utils.ConfiguratorConstants;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import matrix.db.Context;

/**
 * Configuration Feature class
 *
 */
@XmlRootElement(name="")
@XmlAccessorType(XmlAccessType.FIELD)
public class ConfigurationFeature implements Comparator, Comparable {
    
    @XmlElement (name = "name")
    private String name;
    @XmlElement (name = "displayName")
    private String displayName;
    private String id;
    @XmlElement (name = "ruleId")
    private String ruleId;
    @XmlElement (name = "logicalId")
    private String logicalId;
    @XmlElement (name = "selectionType")
    private String selectionType;
    @XmlElement (name = "selectionCriteria")
    private String selectionCriteria;
    @XmlElement (name = "image")
    private String image;
    /**
     * Id of the primary-image connection's target object, read from the row.
     */
    private String imageId;
    private String fileName;
    private String relPhysicalId;
    private String relLogicalId;
    private String keyInType;
    private String keyInValue;
    private String sequenceNo;
    private String minQuantity;
    @XmlElement (name = "listPrice")
    private String listPrice;
    @XmlElement (name = "attributes")
    private HashMap<String,String> attributes = new HashMap<String, String>();
    @XmlElement (name = "options")
    private ArrayList<ConfigurationOption> options = new ArrayList<ConfigurationOption>();
    /**
     * Package-private and unannotated; it holds the option connection physical ids in the order
     * the loader supplied them.
     */
    ArrayList<String> optionPhysicalIds = new ArrayList<String>();

    public ConfigurationFeature(){
    }
    
    /**
     * Constructor accepts map of all the values and transfer relavant keys to private variables.
     * It also stores some of the values to attributes hash map for attributes generation 
     * @param context
     * @param feature
     */
    public ConfigurationFeature(Context context, Map<String,String> feature) throws Exception{
        // Every value below is a plain map lookup, so a key absent from the row leaves its field
        // null; the loaders pass raw Maps from the query, unchecked against the String type
        // arguments.
        super();
        
        id     = feature.get("id");
        // ruleId takes the object's physicalid, while id takes the id select; relPhysicalId is the
        // physicalid of the connection that reached this feature.
        ruleId       = feature.get("physicalid");
        logicalId       = feature.get("logicalid");
        relPhysicalId   = feature.get("physicalid[connection]");
        relLogicalId    = feature.get("logicalid[connection]");
        name   = feature.get("name");
        displayName   = feature.get("attribute[" + ConfiguratorConstants.ATTRIBUTE_DISPLAY_NAME + "]");
        // Starts as an empty string until setImage replaces it.
        image = "";
        imageId   = feature.get("relationship[" + ConfiguratorConstants.RELATIONSHIP_PRIMARY_IMAGE + "].to.id");
        // Reads the file name of the "mxSmall Image" format on the primary-image connection's
        // target.
        fileName   = feature.get("relationship[" + ConfiguratorConstants.RELATIONSHIP_PRIMARY_IMAGE + "].to.format[" + "mxSmall Image" + "].file.name");
        sequenceNo   = feature.get("attribute[" + ConfiguratorConstants.ATTRIBUTE_SEQUENCE_ORDER + "]");
        selectionCriteria   = feature.get("attribute[" + ConfiguratorConstants.ATTRIBUTE_CONFIGURATION_SELECTION_CRITERIA + "]");
        selectionType   = feature.get("attribute[" + ConfiguratorConstants.ATTRIBUTE_CONFIGURATION_SELECTION_TYPE + "]");
        keyInType      = feature.get("attribute[" + ConfiguratorConstants.ATTRIBUTE_KEY_IN_TYPE + "]");
        keyInValue     = feature.get("attribute[" + ConfiguratorConstants.ATTRIBUTE_KEY_IN_VALUE + "]");
        minQuantity     = feature.get("attribute[Minimum Quantity]");
        listPrice      = feature.get("attribute[" + ConfiguratorConstants.ATTRIBUTE_LIST_PRICE + "]");
        
        // add - current state, originator etc as attributes
        attributes.put(EnoviaResourceBundle.getProperty(context, "Configuration", "emxConfiguration.Label.Current", context.getSession().getLanguage()), feature.get("current"));
        // The preceding put stores the raw state under the Current label; this lookup localizes
        // the state name, and the next put replaces that value under the same key. For example,
        // current "Active" ends mapped to the bundle text for
        // emxFramework.State.Configuration_Feature.Active.
        String currentValue = EnoviaResourceBundle.getProperty(context, "Configuration", "emxFramework.State.Configuration_Feature." + feature.get("current"), context.getSession().getLanguage());
        attributes.put(EnoviaResourceBundle.getProperty(context, "Configuration", "emxConfiguration.Label.Current", context.getSession().getLanguage()), currentValue);
        attributes.put(EnoviaResourceBundle.getProperty(context, "Configuration", "emxConfiguration.Label.Originator", context.getSession().getLanguage()), feature.get("attribute[Originator]"));
        attributes.put(EnoviaResourceBundle.getProperty(context, "Configuration", "emxConfiguration.Label.DisplayText", context.getSession().getLanguage()), feature.get("attribute[" + ConfiguratorConstants.ATTRIBUTE_DISPLAY_TEXT + "]"));
        // The display name appears here under its localized label, in addition to the displayName
        // field.
        attributes.put(EnoviaResourceBundle.getProperty(context, "Configuration", "emxConfiguration.Label.DisplayName", context.getSession().getLanguage()), feature.get("attribute[" + ConfiguratorConstants.ATTRIBUTE_DISPLAY_NAME + "]"));
        
    }
    
    

    /**
     * @return object id
     */
    public String getId() {
        return id;
    }

    /**
     * @return physical id
     */
    public String getRuleId() {
        return ruleId;
    }

    /**
     * @return logical id
     */
    public String getLogicalId() {
        return logicalId;
    }

    /**
     * @return object name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the selectionType
     */
    public String getSelectionType() {
        return selectionType;
    }



    /**
     * @return the selectionCriteria
     */
    public String getSelectionCriteria() {
        return selectionCriteria;
    }



    /**
     * @return the options
     */
    public ArrayList<ConfigurationOption> getOptions() {
        // Returns the live list, so a caller's changes alter this feature.
        return options;
    }



    /**
     * @param options the options to set
     */
    public void setOptions(ArrayList<ConfigurationOption> options) {
        // Stores the caller's list reference; later changes to that list show here.
        this.options = options;
    }



    /**
     * @return the optionIds
     */
    public ArrayList<String> getOptionPhysicalIds() {
        return optionPhysicalIds;
    }



    /**
     * @param optionPhysicalIds the optionIds to set
     */
    public void setOptionPhysicalIds(ArrayList<String> optionPhysicalIds) {
        this.optionPhysicalIds = optionPhysicalIds;
    }



    /**
     * @return the attributes
     */
    public Map getAttributes() {
        // Returns the internal HashMap itself, typed as a raw Map.
        return attributes;
    }



    /**
     * @return the image
     */
    public String getImage() {
        return image;
    }



    /**
     * @param image the image to set
     */
    public void setImage(String image) {
        this.image = image;
    }



    /** 
     * @return the imageId
     */
    public String getImageId() {
        return imageId;
    }



    /**
     * @return the fileName
     */
    public String getFileName() {
        return fileName;
    }
    
    class Attribute {
        private String name;
        private String value;
        
        
        
        public Attribute(String name, String value){
            this.name=name;
            this.value=value;
        }



        /**
         * @return the name
         */
        public String getName() {
            return name;
        }

        /**
         * @return the value
         */
        public String getValue() {
            return value;
        }
        
        
    }



    /**
     * @return the relId
     */
    public String getRelPhysicalId() {
        // Physical id of the connection that reached this feature in the query.
        return relPhysicalId;
    }



    /**
     * @return the relLogicalId
     */
    public String getRelLogicalId() {
        return relLogicalId;
    }



    /**
     * @return the displayName
     */
    public String getDisplayName() {
        return displayName;
    }



    /**
     * @return the keyInType
     */
    public String getKeyInType() {
        return keyInType;
    }



    /**
     * @return the keyInValue
     */
    public String getKeyInValue() {
        return keyInValue;
    }



    /**
     * @return the listPrice
     */
    public String getListPrice() {
        return listPrice;
    }



    /**
     * @param listPrice the listPrice to set
     */
    public void setListPrice(String listPrice) {
        this.listPrice = listPrice;
    }



    /**
     * @return the sequenceNo
     */
    public String getSequenceNo() {
        return sequenceNo;
    }



    @Override
    public int compare(Object ob1, Object ob2) {
        
        int compareResult = 0;
        String sequenceOrder1 = null;
        String sequenceOrder2 = null;
        
        ConfigurationFeature obj1 = (ConfigurationFeature)ob1;
        ConfigurationFeature obj2 = (ConfigurationFeature)ob2;

        sequenceOrder1 = obj1.getSequenceNo();
        sequenceOrder2 = obj2.getSequenceNo();
        // Compares sequence orders as strings ignoring case, so "10" sorts before "9"; if either
        // is null, the two count as equal.
        if ( sequenceOrder1 != null && sequenceOrder2 != null ) {
            compareResult = sequenceOrder1.compareToIgnoreCase(sequenceOrder2);
        }
        return compareResult;
    }
    
    @Override
    public int compareTo(Object object) {
        
        int compareResult = 0;
        String sequenceOrder1 = null;
        String sequenceOrder2 = null;
        
        ConfigurationFeature feature2 = (ConfigurationFeature)object;

        sequenceOrder1 = getSequenceNo();
        sequenceOrder2 = feature2.getSequenceNo();
        // Parses both sequence orders as integers, so 9 sorts before 10; a non-numeric or empty
        // value makes new Integer throw NumberFormatException, and a null on either side yields 0.
        // Collections.sort in the loaders uses this method.
        if ( sequenceOrder1 != null && sequenceOrder2 != null ) {
            compareResult = new Integer(sequenceOrder1).compareTo(new Integer(sequenceOrder2));
        }
        return compareResult;
    }

}

/*
 * Holds one configuration option built from a level-2 row of a configuration-structure query. It
 * carries image references, default selection, list price and a localized label-to-value
 * attributes map. The feature loaders create one option per row, sort them by sequence order and
 * hand the list to ConfigurationFeature, which marshals them under its options element. image
 * starts empty and is filled through setImage, and listPrice can be replaced through setListPrice.
 * compareTo orders numerically by sequence order; compare orders by case-insensitive string
 * comparison.
 */
package com.lanvebex.enovia.configurator.vo;

import com.lanvebex.enovia.configurator.utils.ConfiguratorConstants;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;

import matrix.db.Context;

/**
 * This class represents Configuration Option. All the relavant attributes are part of this class 
 *
 */
public class ConfigurationOption implements Comparator, Comparable {
    
    /**
     * With no access-type annotation, JAXB's default binds only public getter/setter pairs and
     * annotated members, so getters alone, such as getId or getDisplayName, produce no elements.
     */
    private String name;
    private String ruleId;
    private String logicalId;
    private String id;
    private String displayName;
    private HashMap<String,String> attributes = new HashMap<String, String>();
    private String relLogicalId;
    private String image;
    private String imageId;
    private String fileName;
    private String defaultSelection;
    private String sequenceNo;
    private String listPrice;
    
    public ConfigurationOption(){
    }

    public ConfigurationOption (Context context, Map<String,String> option) throws Exception{
        super(); 
        // assign all relavant values to fields
        id = option.get("physicalid");
        // id is the option object's physicalid and ruleId is the physicalid of its connection, the
        // same value the loaders append to optionPhysicalIds.
        ruleId = option.get("physicalid[connection]");
        logicalId = option.get("logicalid");
        name = option.get("name");
        relLogicalId = option.get("logicalid[connection]");
        // Primary-image target id; fileName below reads the "mxSmall Image" format of that target.
        imageId = option.get("relationship[" + ConfiguratorConstants.RELATIONSHIP_PRIMARY_IMAGE + "].to.id");
        fileName = option.get("relationship[" + ConfiguratorConstants.RELATIONSHIP_PRIMARY_IMAGE + "].to.format[" + "mxSmall Image" + "].file.name");
        image = "";
        // Display name, default selection and list price are read by literal attribute names; a
        // key missing from the row leaves the field null.
        displayName = option.get("attribute[Display Name]");
        defaultSelection = option.get("attribute[Default Selection]");
        sequenceNo            = option.get("attribute[" + ConfiguratorConstants.ATTRIBUTE_SEQUENCE_ORDER + "]");
        listPrice             = option.get("attribute[List Price]");
        
        // add - originator, display text, sequence and quantities as attributes
        attributes.put(EnoviaResourceBundle.getProperty(context, "Configuration", "emxConfiguration.Label.Originator", context.getSession().getLanguage()), option.get("attribute[Originator]"));
        // Each key is a label looked up in the session language, so two labels resolving to the
        // same text would make the later put overwrite the earlier one.
        attributes.put(EnoviaResourceBundle.getProperty(context, "Configuration", "emxConfiguration.Label.DisplayText", context.getSession().getLanguage()), option.get("attribute[Display Text]"));
        // Sequence order is kept here under its literal attribute name, as well as in sequenceNo
        // through the constant.
        attributes.put(EnoviaResourceBundle.getProperty(context, "Configuration", "emxConfiguration.Label.SequenceOrder", context.getSession().getLanguage()), option.get("attribute[Sequence Order]"));
        attributes.put(EnoviaResourceBundle.getProperty(context, "Configuration", "emxConfiguration.Label.MinimumQuantity", context.getSession().getLanguage()), option.get("attribute[Minimum Quantity]"));
        attributes.put(EnoviaResourceBundle.getProperty(context, "Configuration", "emxConfiguration.Label.MaximumQuantity", context.getSession().getLanguage()), option.get("attribute[Maximum Quantity]"));
    }
    
    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @return the logicalId
     */
    public String getLogicalId() {
        return logicalId;
    }

    /**
     * @return the relId
     */
    @XmlElement (name = "ruleId")
    public String getRuleId() {
        // The annotated getter makes ruleId marshalled even without a setter.
        return ruleId;
    }

    /**
     * @return the name
     */
    @XmlElement (name = "name")
    public String getName() {
        return name;
    }

    /**
     * @return the attributes
     */
    public Map getAttributes() {
        // Returns the internal map itself; a caller's edits change this option.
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
        // Paired with getImage, so under JAXB's default access the image value is bound as well.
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

    /**
     * @return the defaultSelection
     */
    public String getDefaultSelection() {
        return defaultSelection;
    }

    /**
     * @return the relLogicalId
     */
    public String getRelLogicalId() {
        return relLogicalId;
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
     * @return the displayName
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @return the sequenceNo
     */
    public String getSequenceNo() {
        return sequenceNo;
    }

    /**
     * @return the listPrice
     */
    @XmlElement (name = "listPrice")
    public String getListPrice() {
        return listPrice;
    }

    /**
     * @param listPrice the listPrice to set
     */
    public void setListPrice(String listPrice) {
        this.listPrice = listPrice;
    }

    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public int compare(Object ob1, Object ob2) {
        
        int compareResult = 0;
        String sequenceOrder1 = null;
        String sequenceOrder2 = null;
        
        ConfigurationOption obj1 = (ConfigurationOption)ob1;
        ConfigurationOption obj2 = (ConfigurationOption)ob2;

        sequenceOrder1 = obj1.getSequenceNo();
        sequenceOrder2 = obj2.getSequenceNo();
        if ( sequenceOrder1 != null && sequenceOrder2 != null ) {
            // String comparison ignoring case: "10" precedes "2", and a null on either side counts
            // as equal.
            compareResult = sequenceOrder1.compareToIgnoreCase(sequenceOrder2);
        }
        return compareResult;
    }

    /* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(Object object) {
        
        int compareResult = 0;
        String sequenceOrder1 = null;
        String sequenceOrder2 = null;
        
        ConfigurationOption option2 = (ConfigurationOption)object;

        sequenceOrder1 = getSequenceNo();
        sequenceOrder2 = option2.getSequenceNo();
        if ( sequenceOrder1 != null && sequenceOrder2 != null ) {
            // Numeric comparison used by Collections.sort in the loaders: 2 precedes 10. A null on
            // either side gives 0, and a non-numeric value throws NumberFormatException from new
            // Integer.
            compareResult = new Integer(sequenceOrder1).compareTo(new Integer(sequenceOrder2));
        }
        return compareResult;
    }
}

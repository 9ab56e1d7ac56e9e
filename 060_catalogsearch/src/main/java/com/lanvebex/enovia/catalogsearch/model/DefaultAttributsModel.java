/*
 * Builds and serves attribute descriptions for catalog standard parts from plain name, default
 * value, type and updatable lists. One of the initialize overloads turns those lists into a single
 * ObjectFamilyIDL result, filling missing types with "String" and missing updatable flags with
 * true. getFamilies and getAttributeList read that result, and so does getAttributeIDL, which
 * keeps a lookup table keyed by objectindex and attribute name. getFamilies also records the
 * sequence of object indexes that getDerivedCompoundObject returns, so initialize must run first
 * and getFamilies before getDerivedCompoundObject. The check, close, lastProcess and getXNode
 * hooks only trace and return null.
 */
package com.lanvebex.enovia.catalogsearch.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.util.CatalogResourceManager;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.object.objectDescription;
import com.lanvebex.vpm.command.model.object.userExit;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.FamilyIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.ObjectFamilyIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TypeCode;

public class DefaultAttributsModel extends AttributsCustoModel {
	static public final String objectName = "ENOVStdPartVersion";
	private Trace trace;
	/**
	 * Cache for getAttributeIDL, keyed "objectindex.attributename"; initialize does not clear it,
	 * so entries cached from an earlier initialization remain.
	 */
	private Hashtable attridl = new Hashtable();
	/**
	 * Null until an initialize call that gets past its null check; each such call replaces it with
	 * a one-element array holding one family.
	 */
	private ObjectFamilyIDL[] resultServerAttr;
	/**
	 * Written only by getFamilies; entries past the last recorded object index stay null.
	 */
	private String[] documentComponents;
        private String[] authorizedBooleanValues;
/**
 * function designed for initializing only the list of possible Boolean values so
 *  that a drop down list can replace the Boolean textfield.
 * Only English values.
 */
    private void initializeAuthorizedBooleanValues() {
        authorizedBooleanValues = new String[2];
        authorizedBooleanValues[0] = "false";
        authorizedBooleanValues[1] = "true";
    }

	/**
	 * One shared zero-length array, used as the choice list for every attribute that is not
	 * Boolean.
	 */
	private String[] emptyauthorizedvalues = new String[0];
/**
 * function to construct a Vector with all the "String" fields
 */

        private Vector createAllStringsVector (int iSize) {
        Vector allStringsVector = new Vector();

        for (int i = 0 ; i < iSize ; i++)
	    allStringsVector.addElement("String");

	return allStringsVector;
    }

/**
 * function to construct a Vector with all "true" updateability boolean fields
 */

    private Vector createAllUpdateableVector (int iSize) {
        Vector allUpdateableVector = new Vector();

        for (int i = 0 ; i < iSize ; i++)
	    allUpdateableVector.addElement(new Boolean(true));

	return allUpdateableVector;
    }

/**
 * function for initializing a list of attributes, assuming all of them are of type String
 */
    public void initialize(String sFamily, Vector attrName, Vector attrDescription) {
	// Null names or descriptions stop all three overloads before resultServerAttr is touched, so
	// any earlier result stays in place.
	if (attrName== null || attrDescription==null) {
	    trace.println("empty attr list");
	    return ;
	}

	initialize(sFamily, attrName, attrDescription, createAllStringsVector(attrName.size()));
    }

/**
 * function for initializing a list of attributes with their types. In
 * particular this set assumes that all the fields are updateable
 */

    public void initialize(String sFamily, Vector attrName, Vector attrDescription, Vector attrType) {
	if (attrName== null || attrDescription==null) {
	    trace.println("empty attr list");
	    return ;
	}


	// Every attribute is marked updatable; for example, three names give the Vector [true, true,
	// true].
	initialize(sFamily, attrName, attrDescription, attrType, createAllUpdateableVector(attrName.size()));
    }

/**
 * function for initializing a list of attributes with all the parameters specified.
 */
    public void initialize(String sFamily, Vector attrName, Vector attrDescription, Vector attrType, Vector attrUpdatable) {
	if (attrName== null || attrDescription==null) {
	    trace.println("empty attr list");
	    return ;
	}

        // attrDescription, attrType and attrUpdatable are read with the same index i, so each
        // needs at least nbAttrs elements, or elementAt throws.
        int nbAttrs = attrName.size();

        AttributeIDL[] curAttrIDL = new AttributeIDL[nbAttrs];

        // These settings are fixed and are the same for every attribute built in the loop; only
        // the alias, display names, choices, updatable flag and default value vary.
        int max = 90;
        int min = 80;
        int priority = 0;
        int rank = 0;
        String format = "AAA";
        boolean unique = false;
        boolean visible = true;
        String[] authorizedChoices = new String[0];
        String family = sFamily;
        boolean enabled = true;
        boolean sensible = true;
        boolean required = false;
        boolean isNullable = false;
        boolean isReadOnly = false;

	TypeCode type = null;

	boolean isAny = false;
	Any value = null;

	for (int i=0 ; i < nbAttrs ;i++ ) {
	    String attrAlias = (String)attrName.elementAt(i);

	    // The alias is passed both as the key in the chapter resource group and as the third
	    // argument of the lookup.
	    String indexDisplayName =
            CatalogResourceManager.getStringValue (
                "EnovCatCatalogChapter",attrAlias, attrAlias) ;

	    String displayName = attrAlias;

	    String currDefaultValue = (String)attrDescription.elementAt(i);

	    // Boolean attributes get the list of possible values for a drop down list
	    String[] currChoices;
	    if ( ((String)attrType.elementAt(i)).equals("Boolean")) {
		// The two-value array is created on first use and then shared by every Boolean attribute,
		// in this and later calls.
		if (authorizedBooleanValues==null) {
		    initializeAuthorizedBooleanValues();
		}
		currChoices = authorizedBooleanValues;
	    } else {
		currChoices = emptyauthorizedvalues;
	    }

	    // attrUpdatable must hold Boolean objects; any other element type makes this cast throw.
	    boolean updatable = ((Boolean)attrUpdatable.elementAt(i)).booleanValue();

	    // When the default text cannot be converted, the stack trace is printed and the attribute
	    // is still built.
	    try {
		value = VpmUtilities.convertStringToAny(currDefaultValue);
	    } catch (SystemException e) {
		e.printStackTrace();
	    }

	    // The single-element values array holds the same Any object that is passed as the
	    // attribute's value.
	    Any[] tabValues = new Any[1];
	    tabValues[0] = value;

	    AttributeIDL currAttr = new AttributeIDL(
					attrAlias,
					displayName,
					indexDisplayName,
					(short) max,
					(short) min,
					(short) priority,
					format,
					unique,
					visible,
					required,
					currChoices,
					null,
					authorizedChoices,
					null,
					family,
					updatable,
					enabled,
					sensible,
					isNullable,
					isReadOnly,
					type,
					value,
					isAny,
					tabValues,
					(short) rank
					);
	    curAttrIDL[i] = currAttr;
	}
        // All attributes go into one family named sFamily, wrapped in one ObjectFamilyIDL with the
        // same name.
        FamilyIDL[] families = new FamilyIDL[1];
        families[0] = new FamilyIDL(sFamily, curAttrIDL);
        ObjectFamilyIDL currResultElement = new ObjectFamilyIDL(sFamily, families);
        resultServerAttr = new ObjectFamilyIDL[1];
        resultServerAttr[0] = currResultElement;
    }

/**
   * This function returns a AttributeIDL thanks to a given objectindex and a given
   * attribut name.
   * @param attrName represent the attribute name.
   * @param objectindex represent the objectindex of the Objet.
   * @param family represent the Objet name.
   * @return AttributeIDL the matching attribute, or null if none is found.
   */
  public AttributeIDL getAttributeIDL(String attrName, String objectindex, String family) {
      AttributeIDL attributeReturn = null;

      // On a cache miss, every attribute of every family is indexed before the second lookup, so a
      // key that is still absent afterwards yields null.
      if (!attridl.containsKey(objectindex+"."+attrName) ) {
          if (resultServerAttr == null) {
              trace.println("No object info is available");
              return null ;
          }
          int length1 =  resultServerAttr.length;

          for (int i=0; i<length1; i++){
              FamilyIDL[] fam = resultServerAttr[i].families;
              for(FamilyIDL f:fam)
              {
                  AttributeIDL[] attr = f.attributes;
                  int alength = attr.length;
                  for (int j=0; j<alength;j++){
                      // When two attributes share the same objectindex and name, the first one met
                      // is the one kept.
                      if(!attridl.containsKey(attr[j].objectindex+"."+attr[j].attributename))
                          attridl.put(attr[j].objectindex+"."+attr[j].attributename,attr[j]);
                  }
              }
          }
      }
      if (attridl.containsKey(objectindex+"."+attrName) ) {

          attributeReturn =  (AttributeIDL)attridl.get(objectindex+"."+attrName);

      }

      return attributeReturn;
  }

    /**
     * Returns null until getFamilies has run, and the array from its latest run after that.
     */
    public String[] getDerivedCompoundObject() {
	return documentComponents;
    }

  /**
   * Delegates with a null data view.
   */
  public objectDescription getFamilies(String arg0, String arg1,  byte arg2[], String arg3, String arg4)
    {
        XNode dataView = null;
        return getFamilies(dataView, arg0, arg1, arg2, arg3, arg4);
    }

    public objectDescription getAttributeList(XNode dataView, String arg0,
			      String arg1, byte[] arg2,
			      String arg3, String arg4,
			      CompoundQueryObject compound) {

	// Forwards the data view and the five arguments to getFamilies.
	return getFamilies(dataView, arg0, arg1, arg2, arg3, arg4);
    }

  public objectDescription getFamilies(XNode dataView, String arg0, String arg1, byte[] arg2, String arg3, String arg4)
    {

	if (arg2==null) {
	    arg2 = new byte[0];
	}

	String arg = arg1 ;
	trace.println("Request families for object : "+arg) ;

	objectDescription returnDescription=null;
	int index = 0;
	String currObjectIndex = null;
	if (resultServerAttr == null) {
            trace.println("No object info is available");
            return null ;
	}

        // Holds the positions of the results whose last family has attributes; only its first
        // indexDocsList slots are filled.
        int[] nonEmptyResults = new int[resultServerAttr.length];
	int indexDocsList = 0;

	for (int i = 0 ; i < resultServerAttr.length ; i++) {
	    // Only the last family of each result decides whether the result counts. For example, with
	    // two results whose last families hold 3 and 0 attributes, nonEmptyResults starts with [0]
	    // and numberofObjects is 1.
	    FamilyIDL curFamily = resultServerAttr[i].families[resultServerAttr[i].families.length-1];
	    if (curFamily.attributes.length != 0)
		nonEmptyResults[indexDocsList++] = i;
	}

        int numberofObjects = indexDocsList;
        returnDescription = new objectDescription(numberofObjects);

	// Sized to the number of non-empty results. index grows each time objectindex changes between
	// consecutive distinct attributes, so the array is enlarged when there are more changes than results.
	documentComponents = new String[numberofObjects];
	trace.println("documentComponents initialized a "+numberofObjects);

	// Keyed the same way as attridl, so each objectindex and attribute-name pair is collected only
	// once.
	Hashtable distinctAttributes = new Hashtable(20);

        for(int nn=0; nn < numberofObjects; nn++){
	    FamilyIDL[] curFamilies = resultServerAttr[nonEmptyResults[nn]].families;
	    int notemp=curFamilies.length;

          trace.println("number of objects is "+notemp);

	    for (int n=0; n<notemp;n++){
		AttributeIDL[] attr = curFamilies[n].attributes;
		int alength = attr.length;
		trace.println("number of attributes is "+alength);

		for (int j=0; j<alength;j++){

		    // Every attribute is added here, duplicates included; distinct ones are passed again
		    // to replaceComponent further down.
		    returnDescription.putComponent(attr[j].objectindex, attr[j]);

		    // Get here distinct attributes and certainly the FIRST objectindex for the document
		    // summarizing the list of objectindex but it does not matter

		    if (!distinctAttributes.containsKey(attr[j].objectindex+"."+attr[j].attributename)) {
			distinctAttributes.put(attr[j].objectindex+"."+attr[j].attributename,attr[j]);

			// An index is recorded whenever it differs from the previous distinct attribute's. For
			// example, distinct attributes with indexes A, A, B, A give documentComponents [A, B,
			// A], grown from a length of 1 to 3.
			if (currObjectIndex == null || currObjectIndex.compareTo(attr[j].objectindex) != 0) {
			    currObjectIndex = attr[j].objectindex;
			    if (index >= documentComponents.length) {
				String[] grown = new String[index + 1];
				System.arraycopy(documentComponents, 0, grown, 0, documentComponents.length);
				documentComponents = grown;
			    }
			    documentComponents[index] = currObjectIndex;
			    index++;
			    trace.println(currObjectIndex +" pris");
			}
		    }
		}
	    }
	}

	// Copy now into array

	AttributeIDL[] allAttributesRequested = new AttributeIDL[distinctAttributes.size()];
	int countAttribute = 0;
	// Hashtable enumeration order is unspecified, so the order of allAttributesRequested, and of
	// the replaceComponent calls, is not tied to insertion order.
	for(Enumeration e = distinctAttributes.keys(); e.hasMoreElements();) {
	    allAttributesRequested[countAttribute] = (AttributeIDL)distinctAttributes.get(e.nextElement());
	    countAttribute ++;
	}

	trace.println("the number of attributes copied is "+countAttribute);

	int length1=allAttributesRequested.length;
	for (int m=0; m<length1;m++){
	    returnDescription.replaceComponent(allAttributesRequested[m].objectindex, allAttributesRequested[m]);
	}
      return returnDescription;
    }

   /**
    * Prints selected fields of one attribute to standard output, with its Any value converted to
    * text through VpmUtilities.
    */
   private void dumpAttributIDL(AttributeIDL attr) {

          System.out.println("############### dump AttributeIDL ################### ");

          System.out.println("  String alias = " + attr.alias);
          System.out.println("  String attributename = " + attr.attributename);
          System.out.println("  boolean enabled = " + attr.enabled);
          System.out.println("  String family = " + attr.family);
          System.out.println("  String format = " + attr.format);
          System.out.println(" String objectindex = " + attr.objectindex);
          System.out.println("  boolean required = " + attr.required);
          System.out.println("  boolean sensible = " + attr.sensible);
          System.out.println("  boolean unique = " + attr.unique);
          System.out.println("  boolean updatable = " + attr.updatable);
          System.out.println("  Any value = " + VpmUtilities.convertAnyToString(attr.value));
          System.out.println("  boolean visible = " + attr.visible);

          System.out.println();
      }

    public userExit check(String arg0, String arg1, byte adata[],  AttributeIDL aattr[])
    {
        // The check, close and lastProcess hooks write a trace line and return null.
        trace.println("check is called");
        return null;
    }

    public userExit close(String arg0, String arg1, byte adata[],  AttributeIDL aattr[])
    {
        trace.println("close is called");
        return null;
    }

    public userExit lastProcess(String arg0, String arg1, byte adata[],  AttributeIDL aattr[])
    {
        trace.println("lastProcess is called");
        return null;
    }

    public XNode getXNode(byte adata[], String arg)
    {
        // Always yields null after tracing.
        trace.println("getXNode is called");
        return null;
    }

    /**
     * Default constructor, sets up the trace used by this model.
     */

    public DefaultAttributsModel() {

	// Every method that traces uses this instance, so it must be set here before any of them can
	// run.
	trace = Trace.getInstance("StandardParts");

    }
}

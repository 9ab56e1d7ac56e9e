package com.lanvebex.enovia.standardparts.standalone;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.standalone.data.StandardPartsDataFile;
import com.lanvebex.enovia.standalone.datamapping.StandardPartsDataMapping;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

/**
 * This utility class is handling the creation of a standard Part.
 * For every line of the datafile, it will build the entire information to
 * create a standard Part. <BR>
 *
 *
 * Usage of this utility: <BR>
 *    <p> java -DhostName=machinename
 *            -DisEncryptedPassword=true (false)
 *            -Dusername=user
 *            -Dpassword=password
 *            -DRoleToApply=Designer
 *            -DdataFileName=mydatafile.csv
 *            -DmappingFile=mymapping.ini
 *     com.lanvebex.enovia.standardparts.standalone.CreatePartProcess
 *
 *    </p>
 *    <p> <code>-Dusername=user</code> : user's name </p>
 *    <p> <code>-Dpassword=password</code> : password, encrypted or not </p>
 *    <p> <code>-DhostName=machinename</code> : server host name </p>
 *    <p> <code>-DisEncryptedPassword=true</code> : the password is encrypted or not (default: true)</p>
 *    <p> <code>-DRoleToApply=Designer</code> : the role applied to the user after logon</p>
 *    <p> <code>-DdataFileName=mydatafile.csv</code> : a CSV dataFile including all information to create the parts </p>
 *    <p> <code>-DmappingFile=mymapping.ini</code> : a INI file including the mapping definition of each field of the dataFile </p>
 *
 *
 */
public class CreatePartProcess extends StandaloneApplet {

	private Trace trace = Trace.getInstance("StandardPartsController");

	private static String[] currentObjects_ = {"ENOVIA_ENOVStdPartMaster","ENOVIA_ENOVStdPartVersion","ENOVIA_ENOVStdPartVersion"};


	/**
	 * Builds one XNode holding a single Node of type currentObjects_[0]. Attribute names are
	 * matched to record values by position, so the record must follow the order of the data file's
	 * attribute names and be no longer than that list.
	 */
	private XNode getXNodeFromAttributes(Vector listOfAttributes) {
		XNode xNode = null;
		int i = 0;

		int numberOfAttributes = listOfAttributes.size();

		trace.println("Number of attributes is " + numberOfAttributes);

		Node nodes [] = new Node[1];
		nodes[i] = new Node();

		// set the InternalType of the Product
		nodes[i].Type = currentObjects_[0];
		// i is 0 throughout, so UUID and Ref are empty byte arrays.
		nodes[i].UUID = new byte[i];
		nodes[i].Ref = new byte[i];

		//Create Attributes list
		nodes[i].AttributeList = new ProductAttribute[numberOfAttributes];
		// Kept as an empty array rather than null.
		nodes[i].ContextPropertiesList = new ProductAttribute[0];
		nodes[i].Level = 0;

		for (int currentAttribute = 0; currentAttribute < numberOfAttributes; currentAttribute++) {
			// A record with more values than there are attribute names throws
			// ArrayIndexOutOfBoundsException from Vector.elementAt.
			String attributeName = (String)super.dataFile_.getAttributeNames().elementAt(currentAttribute);
			String attributeValue = (String)listOfAttributes.elementAt(currentAttribute);

			try {
				Any attributeValueAsAny = VpmUtilities.convertStringToAny (attributeValue);
				nodes[i].AttributeList[currentAttribute] = new ProductAttribute (attributeName, attributeValueAsAny);
			} catch (SystemException ex) {
				ex.printStackTrace();
			}
			// The V_ID column also supplies the node's Name. A record without it leaves Name
			// unset.
			if (attributeName.equals("V_ID")) {
				nodes[i].Name = attributeValue;
			}

		}

	    xNode = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode ( "Hello",
		                                                                                       "VPMBOPartInstance",
		                                                                                       nodes);

		return (xNode);

	}

	public String getName() {
		return ("Create Standard Part");
	}

	/**
	 * Reads the input files from system properties and makes one newStandardPart call per record.
	 * It then calls stop(), which exits the JVM with status 0 even when some records failed.
	 */
	public void launchProcess(LogonEvent lgevt) {
		//Get Mapping and data input files
		mappingFileName_ =
			System.getProperty(
				"mappingFile");
		dataFileName_ = System.getProperty("dataFileName");

		//Load mapping
		appletTrace.println("Loading a mapping");
		dataMapping_ = new StandardPartsDataMapping(mappingFileName_);
		dataMapping_.loadMapping();

		//Load input data file
		appletTrace.println("Loading data file");
		dataFile_ = new StandardPartsDataFile(dataFileName_);
		// The data file is loaded through the mapping, so the mapping must be loaded first.
		dataFile_.load(dataMapping_, "CreatePart");

		//Loop on the input file records and create standard parts
		int numberRecords = dataFile_.getRecordNum();
		trace.println("Data file contains " + numberRecords + " records");

		XNode xNode = null;
		// Every part is created in the main context.
		boolean availableMainContext = true;

		//Loop on all records to create a standard part for each line of the data file
		for (int i = 0; i < numberRecords; i++) {
			Vector currRecord = dataFile_.getNthRecord(i);
			xNode = getXNodeFromAttributes(currRecord);

			//Connect to the model application and create the part
			try {
				trace.println("Creating new part on the server");
				model_.newStandardPart (xNode, availableMainContext);
			} catch (Error ex) {
				CommonSupport.sendNonAckMessage(1, ex.getMessage());
			}

		}
		this.stop();

	}


	public static void main(String[] args) {
		mainProcess(args, new CreatePartProcess());
	}

}

/*
 * Holds the shared state of one data-checking run: the running options, the results of reading the
 * mapping tables, and the errors that rules declare. The first request for modified objects
 * queries the CATMpgReference mapping objects of the selected mapping context and filters them by
 * date, mastership, target prefix and provider suffix. The V6 physical IDs that are still in the
 * database are then typed and sorted by dictionary kind into lists that rules fetch per kind.
 * Rules report through DeclareErrorToFix or DeclareGroupErrorToFix, which write through the
 * caller's writer and also keep each error for the report service; CheckEnd and
 * SetCorrectionDescByList pass per-rule results to that service. SetContext and
 * SetRunDataCheckerOptions must be called first, because the queries and every option getter read
 * the stored context and option table.
 */
package com.lanvebex.enovia.XPGServices;

import com.ds.enovia.XPG.AdaptorInfra.Util.XPGAdaptorInfraMappingServices;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.vplm.dataChecker.DCError;
import com.calnera.vplm.dataChecker.DCRule;
import com.calnera.vplm.dataChecker.IDCWriter;
import com.calnera.vplm.dataChecker.VPMDataCheckerException;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Callers share one instance through GetSingleton, and the private constructor prevents any other;
 * all run state below lives in that instance.
 */
public class XPGCheckerServices {

	/**
	 * Error found by a rule on an object.
	 * @param dCRConcerned	:	in  String : the rule name that generated the error
	 * @param v6obj			:	in  PLMID : the plmid of the object that had the error
	 * @param errorDesc		:	in  String : the error string
	 * @param attr			: 	in  attributes
	 */
	public class ErrorFound
	{
		/**
		 * Keeps a reference to the given attribute map rather than a copy, so later changes the
		 * caller makes to that map also show in this error.
		 */
		public ErrorFound(String dCRConcerned, PLMID v6obj, String errorDesc, HashMap attr) {
			this.DCRConcerned = dCRConcerned;
			V6obj = v6obj;
			this.ErrorDesc = errorDesc;
			NamesValuesAttributes = attr;
		}

		public String DCRConcerned;
		public PLMID V6obj;
		public String ErrorDesc;
		public HashMap NamesValuesAttributes;
	}


	/**
	 * ErrorFound is an inner class and needs an enclosing instance; this builds one on the current
	 * service, so outside callers do not have to qualify new themselves.
	 */
	public ErrorFound CreateErrorFound(String dCRConcerned, PLMID v6obj, String errorDesc, HashMap attr)
	{
		return new ErrorFound(dCRConcerned,v6obj,errorDesc,attr);
	}


	//logs Instance

	private final Logger _logServices = LoggerFactory.getLogger(this.getClass());
	/**
	 * Set once a mapping-table scan completes without a query error; after that, an empty result
	 * does not cause GetSpecificPhysicalIDModifiedForRule to scan again.
	 */
	private boolean _MappingTablesParsed = false;
	private boolean _RunningOptionsSet = false;
	/**
	 * The option table read by every option getter; each getter dereferences it, so
	 * SetRunDataCheckerOptions must run before any of them.
	 */
	private Hashtable _RunningOptionsHT ;
	/**
	 * Every modified object found through the mapping tables, set only once; DispatchPhysicalIDs
	 * splits it into the eight per-kind lists below.
	 */
	private PhysicalAndType[] _PhysicalIDAndTypesModifiedList ;
	private List<PhysicalAndType> _ReferenceModifiedList;
	private List<PhysicalAndType> _RepReferenceModifiedList;
	private List<PhysicalAndType> _InstanceModifiedList;
	private List<PhysicalAndType> _RepInstanceModifiedList;
	private List<PhysicalAndType> _ConnectionModifiedList;
	private List<PhysicalAndType> _PortModifiedList;
	private List<PhysicalAndType> _EntityNotIRPCModifiedList;
	private List<PhysicalAndType> _RelationNotIRPCModifiedList;
	/**
	 * Keyed by V6 physical ID; holds the first mapping object seen for that ID, and any later ones
	 * go to _DuplicateMpgObj.
	 */
	private HashMap<String,MappingInfo> _Mpg_V6Obj_MpgOj_XPMObj;
	/**
	 * Keyed by V6 physical ID; lists the physical IDs of all mapping objects, the kept first one
	 * included, whenever more than one maps to that ID.
	 */
	private HashMap<String,StringList> _DuplicateMpgObj;
	/**
	 * Keyed by mapping object physical ID; holds the mappings whose V6 object is no longer found
	 * in the database.
	 */
	private HashMap<String,MappingInfo> _ObsoleteMpgObj;
	/**
	 * Every error declared through DeclareErrorToFix in this run, in declaration order, as read by
	 * GetErrorList.
	 */
	private List<ErrorFound> _ErrorList;

	private Context _M1context=null;
	/**
	 * When non-empty, it is added to the attributes of written errors; when non-null, it also
	 * blocks CheckEnd until AuthorizeReportGeneration is called.
	 */
	private String _LOTRPrefix=null;
	private boolean _LOTRReportGenerationAuthorized=false;
	/**
	 * Maps a rule's error name to the object kinds that rule asked for; each
	 * GetSpecificPhysicalIDModifiedForRule call appends to it, and CheckEnd reads it back.
	 */
	private HashMap<String,List> _ErrorName_RequiredType;
	private HashMap<String,Properties> _rules_properties;
	XPGQueryCheckerServices _QueryService;
	XPGLogsAndReportServices _logServicesServicesReportService = new  XPGLogsAndReportServices();

	//Singleton Instance
	private  static XPGCheckerServices _TheUniqueServiceInstance = null;
	/**
	 * Creates the instance lazily; the method is synchronized so two first callers cannot create
	 * two instances, but the instance's own methods are not synchronized.
	 */
	public static synchronized XPGCheckerServices GetSingleton() {
		if (_TheUniqueServiceInstance != null){
			return _TheUniqueServiceInstance;
		}

		_TheUniqueServiceInstance = new XPGCheckerServices();
		return _TheUniqueServiceInstance;
	}

	public XPGQueryCheckerServices GetQueryServices()
	{
		return _QueryService;
	}

	private XPGCheckerServices()
	{
		_QueryService = new XPGQueryCheckerServices();
		_rules_properties = new HashMap<String,Properties>();
		_ErrorName_RequiredType = new HashMap<String,List>();
		_ErrorList = new ArrayList<ErrorFound>();

	}


	/**
	 * The report service is given the same context, so both use it for their work.
	 */
	public void SetContext(Context context)
	{
		_M1context = context;
		if (_logServicesServicesReportService!=null) _logServicesServicesReportService.SetContext(context);
	}

	public Context GetContext()
	{
		return _M1context;
	}

	public void SetLOTRPrefix(String lotr)
	{
		_LOTRPrefix = lotr;
	}



	/**
	 * Only the first non-empty table is kept, and later ones are logged and ignored. A null or
	 * empty table keeps earlier options, or creates an empty table so the getters can still read
	 * it. The table is stored by reference, so AddRulesOptionsInRunningOptions writes into the
	 * caller's own table.
	 */
	public void SetRunDataCheckerOptions(Hashtable runningOptionsHT)
	{
		String OptionName;
		String OptionValue;
		if (null == runningOptionsHT || (runningOptionsHT.size() <=0))
		{
			_logServices.debug("check: command line PARAMETERS:  NONE.");
			if (_RunningOptionsHT == null) _RunningOptionsHT = new Hashtable();
			return ;
		}

		if (!_RunningOptionsSet){
			_RunningOptionsSet=true;
			_RunningOptionsHT = runningOptionsHT;

			for (Map.Entry<String, String> e : ((Set<Map.Entry<String,String>>)runningOptionsHT.entrySet()) ) {

				OptionName = (String)e.getKey();
				OptionValue = (String)e.getValue();

				_logServices.debug("check: command line PARAMETERS: OPTION=\"" + OptionName +  "\" is =>" + OptionValue + "<="  );
			}

			if (_logServicesServicesReportService!=null)
			{
				// The report directory comes from -outputfile, or else -inputfile, cut at the last
				// path separator: "/data/run/out.xml" gives "/data/run". One of these two options
				// must be present and must contain a separator for this step to succeed.
				String rep = (String)_RunningOptionsHT.get("-outputfile");
				if(rep==null)
					rep = (String)_RunningOptionsHT.get("-inputfile");
				String path = rep.substring(0, rep.lastIndexOf(System.getProperty("file.separator")));
				_logServicesServicesReportService.SetBasicTmpPath(path);
			}
		}
		else _logServices.debug("Running Options already set.");

		return ;
	}

	/**
	 * Adds or overwrites options in the stored table, so SetRunDataCheckerOptions must have run
	 * first, even if only with an empty table.
	 */
	public void AddRulesOptionsInRunningOptions(Hashtable runningOptionsHT)
	{
		String OptionName;
		String OptionValue;

		for (Map.Entry<String, String> e : ((Set<Map.Entry<String,String>>)runningOptionsHT.entrySet()) )
		{
			OptionName = (String)e.getKey();
			OptionValue = (String)e.getValue();
			_logServices.debug("check: command line PARAMETERS: OPTION=\"" + OptionName +  "\" is =>" + OptionValue + "<="  );
			_RunningOptionsHT.put(OptionName,OptionValue);
		}
		return ;
	}


	/**
	 * Defaults to "COEXISTENCE"; both mapping queries filter CATMpgReference objects on this
	 * context name.
	 */
	public String GetMappingContext()
	{
		String mapId=null;
		mapId = (String)_RunningOptionsHT.get("MappingContext");
		if (mapId==null) mapId="COEXISTENCE";
		return mapId;
	}

	/**
	 * Returns the raw option text, or null when it is unset; the value is not turned into a
	 * boolean here.
	 */
	public String IsFixTo3DPartOnly()
	{
		String mapId=null;
		mapId = (String)_RunningOptionsHT.get("FixTo3DPartOnly");
		return mapId;
	}

	/**
	 * GetProviderSourceID
	 * @return MX1 or SMT or VPM1 or VP5 or XPDMXML
	 */
	public String GetProviderSourceID()
	{
		String providerId=null;
		String providerIdentifier=null;
		providerIdentifier = (String)_RunningOptionsHT.get("ProviderSource");
		if (providerIdentifier==null) providerIdentifier="XPDMXML";
		// Maps each accepted alias to its code by exact, case-sensitive match: "VPMV5" and "VP5"
		// give "VP5", while "DesignerCentral", "Dec" and "MX1" give "MX1". A missing or unknown
		// value gives "XPDMXML". The result is the suffix that GetMappingTablePhysicalIDsAndTypes
		// expects at the end of each source identifier.
		if ((providerIdentifier.compareTo("XPG")==0)||(providerIdentifier.compareTo("XPDM")==0) || (providerIdentifier.compareTo("XPDMXML")==0))	providerId = "XPDMXML";
		else if ((providerIdentifier.compareTo("VPMV5")==0)||(providerIdentifier.compareTo("VP5")==0)) providerId = "VP5";
		else if ((providerIdentifier.compareTo("VPMV4")==0)||(providerIdentifier.compareTo("VPM1")==0)) providerId = "VPM1";
		else if ((providerIdentifier.compareTo("SmartTeam")==0)||(providerIdentifier.compareTo("SMT")==0)) providerId = "SMT";
		else if ((providerIdentifier.compareTo("DesignerCentral")==0)||(providerIdentifier.compareTo("Dec")==0)||(providerIdentifier.compareTo("MX1")==0)) providerId = "MX1";

		else providerId = "XPDMXML";
		return providerId;
	}

	/**
	 * Unlike GetProviderSourceID, this returns the option text unchanged and only supplies a
	 * default when it is missing; this is the name handed to the report service.
	 */
	public String GetProviderSourceName()
	{
		String providerIdentifier=null;
		providerIdentifier = (String)_RunningOptionsHT.get("ProviderSource");
		if (providerIdentifier==null) providerIdentifier="XPDMXML";		
		return providerIdentifier;
	}


	/**
	 * The raw option text, placed inside single quotes in the mapping query's originated filter.
	 */
	public String GetStartDateforWhereClause()
	{
		String startDate = null;
		startDate = (String)_RunningOptionsHT.get("StartDate");
		return startDate;
	}


	public String GetEndDateforWhereClause()
	{
		String endDate = null;
		endDate = (String)_RunningOptionsHT.get("EndDate");
		return endDate;
	}

	/**
	 * "AllMaster" turns the mastership filter off; "V6Master" and "V5Master" are tested in
	 * GetMappingTablePhysicalIDsAndTypes.
	 */
	public String GetMastershipforWhereClause()
	{
		String mastership = null;
		mastership = (String)_RunningOptionsHT.get("Mastership");
		if (mastership==null) mastership = "AllMaster";
		return mastership;
	}

	/**
	 * Splits the PhysicalIDs option on commas; StringTokenizer drops empty tokens, so "a,,b" gives
	 * [a, b]. A missing option gives an empty list, never null.
	 */
	public StringList GetPhysicalIDListforWhereClause()
	{
		StringList PIDList = new StringList() ;
		StringTokenizer st ;
		String PIDs =null;

		PIDs = (String)_RunningOptionsHT.get("PhysicalIDs");
		if (PIDs != null ){
			st = new StringTokenizer(PIDs,",");

			while (st.hasMoreElements()) PIDList.add(st.nextToken());
		}

		return PIDList;
	}

	/**
	 * Merges the IDs from the UniqueIDs option with the External attribute of every UniqueID
	 * element in the file named by XPDMXMLFilePath.
	 */
	public StringList GetStableIDListforWhereClause()
	{
		StringList SIDList = new StringList() ;
		StringTokenizer st ;
		String SIDs =null;

		SIDs = (String)_RunningOptionsHT.get("UniqueIDs");

		if (SIDs != null ){
			st = new StringTokenizer(SIDs,",");

			while (st.hasMoreElements()) SIDList.add( st.nextToken());
		}

		SIDs = (String)_RunningOptionsHT.get("XPDMXMLFilePath");

		// A missing or unreadable file is skipped without notice, and the IDs from the option are
		// kept.
		if (SIDs != null){
			File f = new File(SIDs);
			if(f.canRead())
			{
				Document doc;
				try {
					// no external entities or external DTDs are resolved
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
					doc = dbf.newDocumentBuilder().parse(f);
					XPath xPath =  XPathFactory.newInstance().newXPath();
					NodeList res = (NodeList) xPath.evaluate("//UniqueID", doc, XPathConstants.NODESET);
					// Every UniqueID element in the file is expected to carry an External
					// attribute.
					for (int i = 0; i < res.getLength(); i++)
						SIDList.add(res.item(i).getAttributes().getNamedItem("External").getTextContent());
				} catch (ParserConfigurationException | SAXException | IOException | XPathExpressionException e) {
					e.printStackTrace();
					return null;
				}

			}
		}

		return SIDList;
	}

	public String GetRunningOption(String OptionName)
	{
		return (String)_RunningOptionsHT.get(OptionName);
	}

	/**
	 * Only matters when a LOTR prefix is set; without one, CheckEnd reports regardless of this
	 * flag.
	 */
	public void AuthorizeReportGeneration()
	{
		_LOTRReportGenerationAuthorized = true;
	}

	/**
	 * Writes a group of errors through the writer.

	 * @param rule
	 * @param writer
	 * @param objects
	 * @param hashtableError
	 * @return number of errors written, -1 on writer failure
	 */
	public long DeclareGroupErrorToFix(DCRule rule, IDCWriter writer, List<ErrorFound> objects,
			HashMap<String, String> hashtableError)
	{
		// Null or empty input writes nothing, not even the group markers, and returns 0.
		if (objects == null || objects.size() == 0) return 0;
		// Tags the group attributes with the prefix, so hashtableError must be non-null whenever a
		// prefix is set.
		if ((_LOTRPrefix != null) && (_LOTRPrefix.length() > 0)) {
			hashtableError.put("DelegationRule", _LOTRPrefix);
		}
		try {
			writer.writeGroupStart(rule.getErrorName(), hashtableError);
			// Each object is written through DeclareErrorToFix between the start and end markers,
			// so it is also recorded in _ErrorList and in the report service.
			for (int i = 0; i < objects.size(); i++) {
				DeclareErrorToFix(rule, objects.get(i).V6obj, writer, objects.get(i).ErrorDesc,
						objects.get(i).NamesValuesAttributes);
			}
			writer.writeGroupEnd();
		} catch (VPMDataCheckerException e) {
			e.printStackTrace();
			return -1;
		}
		// Returns the number of objects passed in, not the global counter that DeclareErrorToFix
		// returns.
		return objects.size();
	}

	/**
	 * Records the error and writes it through the writer.

	 * @param rule
	 * @param objects
	 * @param writer
	 * @param Description
	 * @param hashtableError
	 * @return number of errors found, -1 on writer failure
	 */
	public long DeclareErrorToFix(DCRule rule, PLMID objects, IDCWriter writer, String Description,
			HashMap<String, String> hashtableError) {
		// A null rule records and writes nothing, but the counter is still returned.
		if (rule != null) {
			ErrorFound newObj = new ErrorFound(rule.getErrorName(), objects, Description, hashtableError);
			// The error is recorded in the report service and in _ErrorList before the write, so
			// it stays recorded even when the writer fails.
			_logServicesServicesReportService.addError(newObj);
			_ErrorList.add(newObj);
			// When the caller passes a map, the description and prefix are put into that same map,
			// which the ErrorFound built above also refers to.
			if (hashtableError == null) hashtableError = new HashMap<String, String>();
			hashtableError.put("Description", Description);
			if ((_LOTRPrefix != null) && (_LOTRPrefix.length() > 0)) hashtableError.put("VALUE", _LOTRPrefix);
			try {
				writer.writeError(rule.getErrorName(), objects.toPLMQLFormat(), objects.getTypeName(), hashtableError);
			} catch (VPMDataCheckerException e) {
				e.printStackTrace();
				return -1;
			}
		}
		// The count comes from DCRule's static counter, not from the size of _ErrorList.
		return DCRule.getNumberOfErrorFound();
	}

	/**
	 * Builds one row per recorded error, holding the rule error name, physical ID, type name and
	 * description. When nothing was recorded it returns null, not an empty array.
	 */
	public String[][] GetErrorList() {
		String ErrorList[][];
		if (_ErrorList.size() > 0) {
			ErrorList = new String[_ErrorList.size()][4];
			for (int i = 0; i < _ErrorList.size(); i++) {
				ErrorList[i][0] = _ErrorList.toArray(new ErrorFound[] {})[i].DCRConcerned;// DCR concerned
				ErrorList[i][1] = _ErrorList.toArray(new ErrorFound[] {})[i].V6obj.getPid();// PID
				ErrorList[i][2] = _ErrorList.toArray(new ErrorFound[] {})[i].V6obj.getTypeName();// Type
				ErrorList[i][3] = _ErrorList.toArray(new ErrorFound[] {})[i].ErrorDesc;// Description
			}
			return ErrorList;
		}
		return null;
	}

	/**
	 * The object kinds a rule can ask for; each value selects one of the dispatched lists.
	 */
	public enum PhysicalTypeForRules
	{
		Reference, Instance, RepReference, RepInstance, Connection, NotIRPCEntity, NotIRPCRelation, Port
	}

	/**
	 * Get All Physical IDS of object concerned by a particular rule
	 * @param type 			:  in PhysicalTypeForRules
	 * @param DCRulename 	:  in String
	 * @return PhysicalAndType[]
	 */
	public PhysicalAndType[] GetSpecificPhysicalIDModifiedForRule(PhysicalTypeForRules type, String DCRulename)
	{
		// Records the kind against the rule for CheckEnd; asking twice for the same kind records
		// it twice, and CheckEnd then includes that list twice.
		List<PhysicalTypeForRules> tot = _ErrorName_RequiredType.get(DCRulename);

		if (tot == null) tot = new ArrayList<PhysicalTypeForRules>();
		tot.add(type);
		_ErrorName_RequiredType.put(DCRulename,tot);

		PhysicalAndType[] PhysicalIDList =null;

		// The first call, made before any scan, reads the mapping tables and dispatches the
		// objects; later calls reuse the lists already built.
		if ((_PhysicalIDAndTypesModifiedList==null)&&(!_MappingTablesParsed)) GetPhysialIDsAndTypesModifiedList();

		else {
			if (_PhysicalIDAndTypesModifiedList!=null) _logServices.debug("GetReferenceModifiedList _PhysicalIDAndTypesModifiedList taille=="+ _PhysicalIDAndTypesModifiedList.length);
			else _logServices.debug("GetReferenceModifiedList _PhysicalIDAndTypesModifiedList taille==0");				
		}

		// Returns a new array copied from the list. The result is null when the lists were never
		// built, for example when the scan found no object still in the database, because
		// SetPLMIDModifiedList ignores an empty result.
		switch (type)
		{
		case Instance:
			if (_InstanceModifiedList!=null){
				PhysicalIDList = new PhysicalAndType[_InstanceModifiedList.size()];
				PhysicalIDList = _InstanceModifiedList.toArray(PhysicalIDList);				
			}			

			break;

		case Reference:
			if (_ReferenceModifiedList!=null){
				PhysicalIDList = new PhysicalAndType[_ReferenceModifiedList.size()];
				PhysicalIDList = _ReferenceModifiedList.toArray(PhysicalIDList);				
			}

			break;

		case RepReference:
			if (_RepReferenceModifiedList!=null){
				PhysicalIDList = new PhysicalAndType[_RepReferenceModifiedList.size()];
				PhysicalIDList = _RepReferenceModifiedList.toArray(PhysicalIDList);				
			}

			break;

		case RepInstance:
			if (_RepInstanceModifiedList!=null){
				PhysicalIDList = new PhysicalAndType[_RepInstanceModifiedList.size()];
				PhysicalIDList = _RepInstanceModifiedList.toArray(PhysicalIDList);				
			}

			break;
		case Connection:
			if (_ConnectionModifiedList!=null){
				PhysicalIDList = new PhysicalAndType[_ConnectionModifiedList.size()];
				PhysicalIDList = _ConnectionModifiedList.toArray(PhysicalIDList);				
			}

			break;
		case Port:
			if (_PortModifiedList!=null){
				PhysicalIDList = new PhysicalAndType[_PortModifiedList.size()];
				PhysicalIDList = _PortModifiedList.toArray(PhysicalIDList);				
			}

			break;
		case NotIRPCEntity:
			if (_EntityNotIRPCModifiedList!=null){
				PhysicalIDList = new PhysicalAndType[_EntityNotIRPCModifiedList.size()];
				PhysicalIDList = _EntityNotIRPCModifiedList.toArray(PhysicalIDList);				
			}

			break;

		case NotIRPCRelation:
			if (_RelationNotIRPCModifiedList!=null){
				PhysicalIDList = new PhysicalAndType[_RelationNotIRPCModifiedList.size()];
				PhysicalIDList = _RelationNotIRPCModifiedList.toArray(PhysicalIDList);				
			}

			break;
		default :
		}

		if (PhysicalIDList==null) _logServices.debug("No modified object for this type["+type+"]");
		else  _logServices.debug("Wanted type list["+type+"] size ="+ PhysicalIDList.length);

		// The kind is passed to the report service even when no object was found for it.
		_logServicesServicesReportService.addTypeToCheck(type);
		return PhysicalIDList;
	}

	public void CheckEnd(String DCRulename)
	{
		// With a LOTR prefix set, nothing is reported until AuthorizeReportGeneration has been
		// called.
		if ((_LOTRPrefix != null) && (!_LOTRReportGenerationAuthorized)) return;
		List<PhysicalTypeForRules> enumList = _ErrorName_RequiredType.get(DCRulename);
		List<PhysicalAndType> PIDList = new ArrayList<PhysicalAndType>();

		// Concatenates the list of every kind the rule requested, in the order the requests were
		// made.
		if ((enumList != null) && (enumList.size() > 0))
		{
			for (int i=0; i<enumList.size(); i++)
			{
				PhysicalTypeForRules type = enumList.get(i);
				List<PhysicalAndType> tmpPIDList=null;
				switch (type)
				{
				case Instance:
					if (_InstanceModifiedList!=null){
						tmpPIDList = _InstanceModifiedList;
					}			

					break;

				case Reference:
					if (_ReferenceModifiedList!=null){
						tmpPIDList = _ReferenceModifiedList;
					}

					break;

				case RepReference:
					if (_RepReferenceModifiedList!=null){
						tmpPIDList = _RepReferenceModifiedList;
					}

					break;

				case RepInstance:
					if (_RepInstanceModifiedList!=null){
						tmpPIDList = _RepInstanceModifiedList;
					}

					break;
				case Connection:
					if (_ConnectionModifiedList!=null){
						tmpPIDList = _ConnectionModifiedList;
					}

					break;
				case Port:
					if (_PortModifiedList!=null){
						tmpPIDList = _PortModifiedList;
					}

					break;
				case NotIRPCEntity:
					if (_EntityNotIRPCModifiedList!=null){
						tmpPIDList = _EntityNotIRPCModifiedList;
					}

					break;

				case NotIRPCRelation:
					if (_RelationNotIRPCModifiedList!=null){
						tmpPIDList = _RelationNotIRPCModifiedList;
					}

					break;
				default :
				}
				if (tmpPIDList != null)
				{
					PIDList.addAll(tmpPIDList);
				}
			}

			if (PIDList != null){
				// Each row holds the physical ID, the V6 type and the stable ID taken from the
				// mapping entry, so every listed ID is looked up by physical ID in
				// _Mpg_V6Obj_MpgOj_XPMObj.
				String [][] values = new String [PIDList.size()][3];
				for(int i = 0; i < PIDList.size();i++){
					values[i][0] = PIDList.get(i).physicalid;
					values[i][1] = PIDList.get(i).V6Type;
					values[i][2] = _Mpg_V6Obj_MpgOj_XPMObj.get(PIDList.get(i).physicalid).GetStableId();
				}			

				_logServicesServicesReportService.CheckEnd(GetProviderSourceName(),DCRulename,values);
			}
		}else _logServicesServicesReportService.CheckEnd(GetProviderSourceName(),DCRulename,null);
	}

	/** Reports the end of the fix for the given errors
	 * 
	 * @param list	List<DCError>
	 * @param SLdesc	StringList
	 */	
	public void SetCorrectionDescByList(List<DCError> list, StringList SLdesc) {
		List<PLMID> IDList = new ArrayList<PLMID>();
		List<ErrorFound> desc = new ArrayList<ErrorFound>();
		// The rule name is taken from the first error, so the list must be non-empty and is
		// treated as coming from a single rule; each description is that error's "ATTRIBUTE"
		// entry.
		String DCR = list.get(0).getName();
		for (int i = 0; i < list.size(); i++)
		{
			IDList.add(PLMID.buildFromString(list.get(i).PLMID));
			desc.add(new ErrorFound(DCR,PLMID.buildFromString(list.get(i).PLMID),(String)(list.get(i).getHashtableError().get("ATTRIBUTE")),null));
		}		
		_logServicesServicesReportService.FixEnd(GetProviderSourceName(),DCR, desc,SLdesc);
	}


	//
	//Mapping tables Functions
	//

	
	public String[] GetObsoleteMappingPhysicalID()
	{
		Set<String> keyList  ;
		String[] res;

		// The map only exists after the mapping tables have been scanned, and unlike the duplicate
		// getter this method does not start the scan. Keys are mapping object physical IDs; the
		// result is null when there are none.
		keyList = _ObsoleteMpgObj.keySet();
		
		if (keyList != null && keyList.size()>0)
		{
			res = keyList.toArray(new String[keyList.size()]);
			return res;
		}

		return null;
	}

	/**
	 * Takes a mapping object physical ID, as returned by GetObsoleteMappingPhysicalID, and returns
	 * the stable ID parsed from its source identifier.
	 */
	public String GetObsoletexPDMXMLUniqueIDforMpgPhysicalId(String MpgPid)
	{
		MappingInfo info = _ObsoleteMpgObj.get(MpgPid);
		
		if (info != null) return info.GetStableId();

		return null;
	}

	
	public String[] GetV6PhysicalIDWithDuplicateMappingObj()
	{
		Set<String> keyList  ;
		String[] res;

		// Starts the scan when needed, so this can be called before any rule has fetched objects.
		if(!_MappingTablesParsed) GetPhysialIDsAndTypesModifiedList();

		keyList = _DuplicateMpgObj.keySet();
		if (keyList != null && keyList.size()>0)
		{
			res = keyList.toArray(new String[keyList.size()]);
			return res;
		}

		return null;
	}

	/**
	 * Returns null for a V6 ID that has only one mapping object.
	 */
	public StringList GetMappingObjPhysicalIDDuplicateListForV6PhysicalID(String Pid)
	{
		return _DuplicateMpgObj.get(Pid);
	}



	public String GetMpgObjPhysicalIdFromV6PhysicalID(String Pid)
	{

		// Returns only the first mapping object kept for the ID; since the map key and the stored
		// V6 ID are the same, any entry found passes the comparison.
		MappingInfo tmp = _Mpg_V6Obj_MpgOj_XPMObj.get(Pid);

		if (tmp.GetPhysicalIdV6().compareTo(Pid)==0)
		{
			return tmp.GetPhysicalIdMapping();
		}
		return null;

	}

	public MappingInfo GetMpgObjAttributesFromV6PhysicalID(String Pid)
	{
		return _Mpg_V6Obj_MpgOj_XPMObj.get(Pid);
	}

	/**
	 * @return PhysicalAndType[]
	 */
	private PhysicalAndType[] GetPhysialIDsAndTypesModifiedList()
	{
		PhysicalAndType[] tmpArray;

		// The list is built only once; the mapping scan runs only while no list has been set.
		if (_PhysicalIDAndTypesModifiedList!=null) _logServices.debug("GetPLMIDModifiedList _PhysicalIDAndTypesModifiedList taille=="+ _PhysicalIDAndTypesModifiedList.length);
		else
		{
			_logServices.debug("GetPLMIDModifiedList _PhysicalIDAndTypesModifiedList is null");
			_logServices.debug("We search PLMID into Mapping tables");
			List<PhysicalAndType> res = GetMappingTablePhysicalIDsAndTypes();//maintenant nous avons des physical ID
			tmpArray = new PhysicalAndType[res.size()];
			tmpArray = res.toArray(tmpArray);
			try
			{
				SetPLMIDModifiedList(tmpArray);
			}
			catch (MatrixException e)
			{
				// A dictionary lookup failure during dispatch returns null; the list field stays
				// set, but the per-kind lists may be only partly filled.
				e.printStackTrace();
				return null;
			}
		}

		return _PhysicalIDAndTypesModifiedList;


	}

	private void SetPLMIDModifiedList(PhysicalAndType[] PIDList) throws MatrixException
	{
		// Only the first non-empty list is accepted; a null or empty list leaves all per-kind
		// lists null.
		if ((_PhysicalIDAndTypesModifiedList==null)&&(PIDList!=null)&&(PIDList.length>0) )
		{
			_logServices.debug("SetPLMIDModifiedList Ids taille=="+ PIDList.length);

			_PhysicalIDAndTypesModifiedList = PIDList;

			DispatchPhysicalIDs();
		}
	}

	/**
	 * Store physical ID list according to type
	 * @throws MatrixException 
	 */
	private void DispatchPhysicalIDs() throws MatrixException
	{

		_logServices.debug("Dispatching Input PLMIDs");

		// All eight lists are created anew here, so a second dispatch would replace the earlier
		// results.
		if (_PhysicalIDAndTypesModifiedList!=null){

			_PortModifiedList = new ArrayList<PhysicalAndType>();
			_ConnectionModifiedList = new ArrayList<PhysicalAndType>();
			_ReferenceModifiedList = new ArrayList<PhysicalAndType>();
			_RepReferenceModifiedList = new ArrayList<PhysicalAndType>();
			_RepInstanceModifiedList = new ArrayList<PhysicalAndType>();	
			_EntityNotIRPCModifiedList = new ArrayList<PhysicalAndType>();
			_RelationNotIRPCModifiedList = new ArrayList<PhysicalAndType>();
			_InstanceModifiedList = new ArrayList<PhysicalAndType>();


			for (int i=0;i<_PhysicalIDAndTypesModifiedList.length;i++)
			{
				try
				{
					IPLMDictionaryEntityAdapter DicoType = IPLMDicoServices.PLMType2DicoType(_M1context, _PhysicalIDAndTypesModifiedList[i].V6Type);
					if ( DicoType != null){
						_logServices.debug("DicoTypePLM ="+DicoType.getName()+" supertype="+DicoType.getParentType(_M1context).getName());
						// The checks run in this order and the first match wins, so a type that
						// passes several tests lands in only one list; changing the order moves
						// objects between kinds.
						if (DicoType.isPLMPort(_M1context))
						{
							_PortModifiedList.add(_PhysicalIDAndTypesModifiedList[i]);
							_logServices.debug("i=="+i+" added to _PortModifiedList");
						}else if(DicoType.isPLMConnection(_M1context))
						{
							_ConnectionModifiedList.add(_PhysicalIDAndTypesModifiedList[i]);
							_logServices.debug("i=="+i+" added to _ConnectionModifiedList");
						}else if (DicoType.isPLMCoreRepReference(_M1context))
						{
							_RepReferenceModifiedList.add(_PhysicalIDAndTypesModifiedList[i]);
							_logServices.debug("i=="+i+" added to _RepReferenceModifiedList");
						}else if (DicoType.isPLMCoreRepInstance(_M1context))
						{
							_RepInstanceModifiedList.add(_PhysicalIDAndTypesModifiedList[i]);
							_logServices.debug("i=="+i+" added to _RepInstanceModifiedList");
						}else if (DicoType.isPLMCoreInstance(_M1context))
						{
							_InstanceModifiedList.add(_PhysicalIDAndTypesModifiedList[i]);
							_logServices.debug("i=="+i+" added to _InstanceModifiedList");
						}
						else if (DicoType.isPLMCoreReference(_M1context))
						{
							_ReferenceModifiedList.add(_PhysicalIDAndTypesModifiedList[i]);
							_logServices.debug("i=="+i+" added to _ReferenceModifiedList");
						}

					}
					else{	
						_logServices.debug("Object doesn't belongs to DicoTypePLM ");
						// A type outside the PLM dictionary is tried first for the entity list,
						// then, with the boolean argument set to true, for the relation list. A
						// type that fits neither is left out and only shows up in the final count
						// check.
						IPLMDictionaryEntityAdapter DicoType1 = IPLMDicoServices.M1Type2DicoType(_M1context, _PhysicalIDAndTypesModifiedList[i].V6Type, false,1);
						if ( DicoType1 != null)
						{		
							_logServices.debug("DicoTypeM1 ="+DicoType1.getM1Type());
							_EntityNotIRPCModifiedList.add(_PhysicalIDAndTypesModifiedList[i]);
							_logServices.debug("i=="+i+" added to _EntityNotIRPCModifiedList");
						}else{
							_logServices.debug("Object doesn't belongs to DicoTypeM1");

							IPLMDictionaryEntityAdapter DicoRel = IPLMDicoServices.M1Type2DicoType(_M1context, _PhysicalIDAndTypesModifiedList[i].V6Type, true,1);
							if ( DicoRel != null)
							{
								if (DicoRel.getM1Type()!=null) _logServices.debug("DicoRelM1 ="+DicoRel.getM1Type());
								_RelationNotIRPCModifiedList.add(_PhysicalIDAndTypesModifiedList[i]);
								_logServices.debug("i=="+i+" added to _RelationNotIRPCModifiedList");
							}else{
								_logServices.debug("fromTargetIDToPhysical DicoRelM1 null");
							}
						}
					}
				}
				catch (MatrixException e)
				{	
					e.printStackTrace();
					// Rethrowing stops the dispatch, leaving the remaining objects unsorted.
					throw e;
				}
			}

			// Compares the input count with the sum of all list sizes; any type that matched no
			// branch makes this log an error.
			if (_PhysicalIDAndTypesModifiedList.length==(_ConnectionModifiedList.size()+_PortModifiedList.size()+_ReferenceModifiedList.size()+_RepReferenceModifiedList.size()+_RepInstanceModifiedList.size()+_EntityNotIRPCModifiedList.size()+_RelationNotIRPCModifiedList.size()+_InstanceModifiedList.size())) _logServices.debug("All Modified PLMIDs have been dispatched");
			else _logServices.error("Some Modified PLMIDs have not been dispatched");
		}
	}


	/**
	 * Declares an error against each mapping object of the current context that passes the prefix
	 * test and the character test below; the error is raised on the mapping object itself, not on
	 * the V6 object.
	 */
	public void IdentifyAndDumpOldMappingObjects(DCRule rule, IDCWriter errorWriter)
	{

		_logServices.debug("RetrieveOldMappingObjects");//Get All PLMIDs corresponding to Mapping Objects

		String MpgContext = GetMappingContext();
		_logServices.debug("MappingTableContext ["+ MpgContext +"]");
		QueryIterator rsit = null;
		String whereClause="";

		if (MpgContext!= null)
			whereClause = "attribute[CATMpgReference.V_ContextName]=='" + MpgContext+"'";


		StringList sl = new StringList();
		sl.add("id");
		sl.add("physicalid");
		sl.add("name");
		sl.add("attribute[CATMpgReference.V_TargetIdentifier]");

		if (_M1context == null)	_logServices.error("M1 context is null. Query Impossible");

		// The query may return a null iterator, in which case no row is examined.
		rsit = _QueryService.FetchQueryWithWhereClause(_M1context, _QueryService.GetM1TypeName(_M1context, "CATMpgReference") , whereClause, sl, (short)1000);

		BusinessObjectWithSelect BoS = null;
		String PhysicalIDV6=""; 
		// A single attribute map is reused for every row and cleared after each declared error.
		HashMap errorAttributes = new HashMap();
		String V6Type="no";
		String AttName = "";
		try 
		{
			if(rsit != null)
			{
				while (rsit.hasNext())
				{
					BoS= (BusinessObjectWithSelect) rsit.next();
					AttName = BoS.getSelectData("attribute[CATMpgReference.V_TargetIdentifier]");

					// Decodes the hexadecimal text into bytes for the prefix test; null or empty
					// text yields null, and the row is skipped.
					byte[] idsHMByteSeq = StringToSeq(AttName);

					// a target identifier starting with "V6_" marks an object imported in V6
					boolean isV6 = false;
					
					if((idsHMByteSeq != null) && (idsHMByteSeq.length >= 3))
						isV6 = (idsHMByteSeq[0] == (byte) 86 && idsHMByteSeq[1] == (byte) 54
						&& idsHMByteSeq[2] == (byte) 95) ? true : false;
					
					if (!isV6) {						
						_logServices.debug("Object not imported in V6");
						continue;
					}
					
					// The first six characters are the hex digits of the three prefix bytes. The
					// second slot starts as "no", and the check below only continues when it no
					// longer reads "no" after the call.
					String[] TargetV6ID = { AttName.substring(6), "no" };
					PhysicalIDV6 = XPGAdaptorInfraMappingServices.fromTargetIDToPhysical(TargetV6ID);
					if (TargetV6ID == null)	continue;

					if(PhysicalIDV6 != null && TargetV6ID[1].compareToIgnoreCase("no")!=0) // only targetID with V6ID
					{
						// index is the position of the returned physical ID inside the full target
						// identifier text.
						int index = AttName.indexOf(PhysicalIDV6);
						char[] midID = AttName.toCharArray();
						String PID = BoS.getSelectData("physicalid");
						// The character three places before the embedded physical ID must be '1'
						// for the mapping object to be reported as old.
						if(index>=3 && (midID[index-3] == '1'))
						{
							// The mapping object's own physical ID fills every ID field of the
							// PLMID.
							PLMID v6obj = new PLMID("CATMpgReference",PID,PID,PID);
							errorAttributes.put("Mapping Object PID", PID);
							errorAttributes.put("Mapping Object TargetID", AttName);
							errorAttributes.put("Instance Object PID", PhysicalIDV6);
							
							_TheUniqueServiceInstance.DeclareErrorToFix(rule, v6obj, errorWriter, "Old Mapping Object issue", errorAttributes);
							_logServices.debug("Old Mapping Object found with Physical ID=" +PID);
							errorAttributes.clear();
						}

					}
					

				}

			}
			if(rsit != null)
			{
				rsit.close();
				rsit = null;
			}
		} 			


		catch (MatrixException e) 
		{
			_logServices.error("error while finding V6 PhysicalId and type");
			e.printStackTrace();
		}

		_logServices.debug("GetMappingTablePhysicalIDsAndTypes");

	}
	/**
	 * Reads the mapping tables and returns the V6 physical IDs and types still in the database
	 * @return List<PhysicalAndType>
	 */
	private List<PhysicalAndType> GetMappingTablePhysicalIDsAndTypes()
	{
		_logServices.debug("GetMappingTablePhysicalIDsAndTypes");

		List<String> phyIDsV6 = new ArrayList<String>();
		// All three maps are rebuilt on every scan, discarding earlier results.
		_Mpg_V6Obj_MpgOj_XPMObj = new HashMap<String,MappingInfo>();
		_DuplicateMpgObj = new HashMap<String,StringList>();
		_ObsoleteMpgObj = new HashMap<String,MappingInfo>();
		List<PhysicalAndType> TypePhyList = new ArrayList<PhysicalAndType>();

		String MpgContext = GetMappingContext();
		_logServices.debug("MappingTableContex ["+ MpgContext +"]");
		QueryIterator rsit = null;
		String whereClause="";

		if (MpgContext!= null)
			whereClause = "attribute[CATMpgReference.V_ContextName]=='" + MpgContext+"'";

		String StartDate = GetStartDateforWhereClause();
		String EndDate = GetEndDateforWhereClause();

		// Date filters are added only when StartDate is set, and EndDate is ignored without it.
		// With context "COEXISTENCE" and StartDate S, the clause becomes
		// attribute[CATMpgReference.V_ContextName]=='COEXISTENCE' && originated>'S'.
		if (StartDate != null)
		{
			if(MpgContext!= null){
				whereClause = whereClause+ " && originated>"+"'"+ StartDate+"'";
				if (EndDate != null) whereClause = whereClause+" && originated<"+"'"+ EndDate+"'";
			}
		}



		StringList sl = new StringList();
		String Mastership = "attribute[CATMpgReference.V_Master]";
		String TargetID = "attribute[CATMpgReference.V_TargetIdentifier]";
		String SourceID = "attribute[CATMpgReference.V_SourceIdentifier]";
		String TargetV = "attribute[CATMpgReference.V_TargetVersion]";
		String SourceV = "attribute[CATMpgReference.V_SourceVersion]";

		sl.add("id");
		sl.add("physicalid");
		sl.add("name");
		sl.add(Mastership);
		sl.add(TargetID);
		sl.add(SourceID);
		sl.add(TargetV);
		sl.add(SourceV);

		if (_M1context == null)	_logServices.error("M1 context is null. Query Impossible");

		rsit = _QueryService.FetchQueryWithWhereClause(_M1context, _QueryService.GetM1TypeName(_M1context, "CATMpgReference") , whereClause, sl, (short)1000);

		BusinessObjectWithSelect BoS = null;
		String PhysicalIDV6=""; 
		String AttName = "";


		try 
		{
			if(rsit != null)
			{


				while (rsit.hasNext())
				{
					BoS= (BusinessObjectWithSelect) rsit.next();

					AttName = BoS.getSelectData(Mastership);
					_logServices.debug("Object VMaster="+AttName);

					String mastershipFilter = GetMastershipforWhereClause();
					// Under "V6Master", rows whose V_Master is "1", "3" or "8" are skipped; under
					// "V5Master", all other rows are skipped. Any other value except "AllMaster"
					// reaches neither skip and keeps every row.
					if(mastershipFilter.compareTo("AllMaster")!= 0)
					{	
						if((AttName.compareTo("1")==0)||(AttName.compareTo("3")==0)||(AttName.compareTo("8")==0) )
						{
							_logServices.debug("Object Master xPDM");
							if(mastershipFilter.compareTo("V6Master") == 0) continue; 
						}
						else {
							_logServices.debug("Object not Master xPDM");
							if(mastershipFilter.compareTo("V5Master")== 0) continue;
						}
					}
					String targetIdentifier = BoS.getSelectData(TargetID);
					byte[] destID = StringToSeq(targetIdentifier);

					// a target identifier starting with "V6_" marks an object imported in V6
					boolean isV6 = false;
					
					if((destID != null) && (destID.length >= 3))
						isV6 = (destID[0] == (byte) 86 && destID[1] == (byte) 54
						&& destID[2] == (byte) 95) ? true : false;
					
					if (!isV6) {						
						_logServices.debug("Object not imported in V6");
						continue;
					}

					AttName = BoS.getSelectData(SourceID);				

					byte[] fromObjectv5u = StringToSeq(AttName);

					// the source identifier ends with the provider source ID
					boolean isV5 = false;
					// For example, with provider code "SMT" and a 20-byte source identifier, bytes
					// 17 to 19 are read as ISO-8859-1 text and compared with "SMT" ignoring case.
					String prov = GetProviderSourceID();

					if((fromObjectv5u != null) && (fromObjectv5u.length >= prov.length()))
					{
						String AttVal = readString((fromObjectv5u.length-prov.length()),prov.length(), fromObjectv5u);
						_logServices.debug("providerSource ["+AttVal+"]");
						isV5 = (AttVal.compareToIgnoreCase(prov)==0)?true:false;
					} 

					if (!isV5) {						
						_logServices.debug("Object not imported by "+prov);
						continue;
					}

					String[] TargetV6ID = { targetIdentifier.substring(6) };

					PhysicalIDV6 = XPGAdaptorInfraMappingServices.fromTargetIDToPhysical(TargetV6ID);
					if (TargetV6ID == null)	continue;

					if(PhysicalIDV6 != null) // only targetID with V6ID
					{		

						phyIDsV6.add(PhysicalIDV6);						

						// The stable ID is parsed from the raw source identifier, using the
						// provider code.
						String UniqueID = XPGAdaptorInfraMappingServices.parseSourceIdentifier(prov,BoS.getSelectData(SourceID));

						String MPGPhysID=BoS.getSelectData("physicalid");

						_logServices.debug("PhyV6="+PhysicalIDV6+" StabID="+UniqueID+" PhyMpg="+MPGPhysID);

						String target = BoS.getSelectData(TargetV);

						String source = BoS.getSelectData(SourceV);

						MappingInfo info= new MappingInfo(PhysicalIDV6,UniqueID,MPGPhysID,source,target);

						// V6 object already mapped: record the duplicate mapping objects
						if (_Mpg_V6Obj_MpgOj_XPMObj.containsKey(PhysicalIDV6))
						{
							//info ne sera pas mis dans _Mpg_V6Obj_MpgOj_XPMObj
							String str = info.GetPhysicalIdMapping();							
							// For a V6 ID P mapped by M1, then M2, then M3, the main map keeps P
							// to M1 and the duplicate list becomes [M1, M2, M3]; the first element
							// is added when the list is created.
							StringList tmp = _DuplicateMpgObj.get(PhysicalIDV6);
							if (tmp == null){
								tmp = new StringList();
								tmp.add((_Mpg_V6Obj_MpgOj_XPMObj.get(PhysicalIDV6)).GetPhysicalIdMapping());}
							tmp.add(str);
							_DuplicateMpgObj.put(PhysicalIDV6,tmp);								

						}
						else{
							_Mpg_V6Obj_MpgOj_XPMObj.put(PhysicalIDV6,info);					 					
						}
					}

				}
				//pour V6PhysicalID récupérés des tables de mapping on recherche leurs types si encore dans V6 BD
				TypePhyList = getPhysicalAndType(phyIDsV6);	
				//On declare les obsoletes, on enleve ceux qui ont encore des descendants V6
				List<String> obsolete = new ArrayList<String>(phyIDsV6);
				// An ID listed twice through duplicates is dropped with all its occurrences.
				for(int i = 0; i < TypePhyList.size(); i++)
				{
					// Every ID still found in the database is removed, along with all its repeated
					// occurrences; whatever remains is obsolete.
					obsolete.removeAll(java.util.Collections.singleton(TypePhyList.get(i).physicalid));
				}
				for(int i = 0; i < obsolete.size(); i++)
				{
					// Obsolete entries are keyed by mapping object ID, and only the mapping kept
					// in the main map is stored, not its duplicates.
					MappingInfo info = _Mpg_V6Obj_MpgOj_XPMObj.get(obsolete.get(i));
					_ObsoleteMpgObj.put(info.MappingObjID,info);
				}

				// Set only when the query returned an iterator and no MatrixException occurred;
				// otherwise a later request scans again.
				_MappingTablesParsed=true;
			}

			if(rsit != null)
			{ 
				rsit.close();
				rsit = null;
			}

		} 			


		catch (MatrixException e) 
		{

			_logServices.error("error while finding V6 PhysicalId and type");
			e.printStackTrace();
		}


		_logServices.debug("GetMappingTablePhysicalIDsAndTypes");
		// After a query error, the returned list may be empty and the maps only partly filled.
		return TypePhyList;
	}


	private List<PhysicalAndType> getPhysicalAndType(List<String> id) throws MatrixException
	{
		List<PhysicalAndType> SearchPLMIDsV6AndType = new ArrayList<PhysicalAndType>();
		List<String> remainingIDs = new ArrayList<String>();
		String[] physicalIDs = new String[id.size()];
		id.toArray(physicalIDs);

		StringList selectStmts = new StringList();
		selectStmts.addElement("physicalid");
		selectStmts.addElement("type");

		// Business objects are queried first. A result with an empty physicalid or type is treated
		// as not being a business object, and its requested ID is picked by position i, so results
		// are taken to come back in request order.
		BusinessObjectWithSelectList bowsl = 
				BusinessObject.getSelectBusinessObjectData
				(_M1context, physicalIDs, selectStmts);

		//On Récupére les PLMIDs et Types de tous les objects trouvés en V6

		if(false == bowsl.isEmpty())
		{

			for(int i = 0; i < bowsl.size(); i++)
			{
				BusinessObjectWithSelect bows = (BusinessObjectWithSelect)bowsl.get(i);
				String PLMIDinV6        = bows.getSelectData("physicalid");
				String TypePLMIDinV6    = bows.getSelectData("type");

				_logServices.debug("getPLMIdsFromPhysical BO PLMId["+i+"] type["+TypePLMIDinV6+"] physical["+PLMIDinV6+"]");

				if((TypePLMIDinV6 != null) && (PLMIDinV6 != null) && (TypePLMIDinV6.length()>0) && (PLMIDinV6.length()>0))
				{
					SearchPLMIDsV6AndType.add(new PhysicalAndType (PLMIDinV6, TypePLMIDinV6));
				}
				else {remainingIDs.add(physicalIDs[i]);}

				// Each select result is closed once its values have been read.
				bows.close(_M1context);
			}
		}

		//On Récupére les PLMIDs et Types de toutes les relations trouvées en V6

		physicalIDs = new String[remainingIDs.size()];
		remainingIDs.toArray(physicalIDs);

		// The leftover IDs are queried as relationships; an ID found as neither kind is left out
		// of the result.
		RelationshipWithSelectList relws = 
				Relationship.getSelectRelationshipData(_M1context,physicalIDs, selectStmts); 

		if(false == relws.isEmpty())
		{
			for(int i = 0; i < relws.size(); i++)
			{
				RelationshipWithSelect relplmid = (RelationshipWithSelect)relws.get(i);
				String PLMIDinV6        = relplmid.getSelectData("physicalid");
				String TypePLMIDinV6    = relplmid.getSelectData("type");

				_logServices.debug("getPLMIdsFromPhysical BO PLMId["+i+"] type["+TypePLMIDinV6+"] physical["+PLMIDinV6+"]");

				if((TypePLMIDinV6 != null)  && (PLMIDinV6 != null) && (TypePLMIDinV6.length()>0) && (PLMIDinV6.length()>0) )
				{
					SearchPLMIDsV6AndType.add(new PhysicalAndType (PLMIDinV6,TypePLMIDinV6));
				}else
				{
					_logServices.debug("Physical not in DB anymore");
				}
				relplmid.close(_M1context);
			}
		}

		return SearchPLMIDsV6AndType;
	}

	private byte[] StringToSeq(String String) {

		BigInteger x= null;
		byte[] ret=null;

		if((String==null) || (String.length()==0)) return null;

		// Parses the text as one hexadecimal number. toByteArray drops leading zero bytes and adds
		// a zero sign byte when the top bit is set, so "0A1B" gives {0x0A, 0x1B} and "FF" gives
		// {0x00, 0xFF}. Text that is not hexadecimal throws NumberFormatException.
		x = new BigInteger(String, 16);
		ret = x.toByteArray();
		return ret;   
	}			

	private String readString(int start, int len,byte[] buf)
	{
		String str="";

		// A range that runs past the end of the buffer gives an empty string instead of an
		// exception.
		if (buf.length>=(start+len)) str = arr2String (buf,start,len);
		return str;
	}
	private String arr2String (byte[] b, int start, int len) {
		String tmp = null;
		int index=0;
		int stringindex=0;
		byte[] tmparray = new byte[len];

		for (index=(start); index<(start+len);index++ ) {
			tmparray[stringindex] = (byte)b[index];
			stringindex+=1;
		}

		try {
			// "8859_1" is Java's legacy name for ISO-8859-1, which maps each byte to exactly one
			// character; a decoding failure returns null.
			tmp = new String(tmparray,"8859_1");
		}
		catch (Throwable t) {
			t.printStackTrace();
			return null;
		}
		return tmp;
	}


	/**
	 * One record per mapping object: the V6 physical ID, the stable ID parsed from the source
	 * identifier, the mapping object's own physical ID, and the source and target version
	 * attributes, in that constructor order.
	 */
	public class MappingInfo
	{
		public String physicalV6id;
		public String StableID ;
		public String MappingObjID ;
		public String SourceVersionID;
		public String TargetVersionID;

		public MappingInfo(String v6id, String stabId, String MpgId, String Vid, String destVid)
		{
			this.physicalV6id = v6id;			
			StableID = stabId;
			MappingObjID = MpgId;
			SourceVersionID = Vid;
			TargetVersionID = destVid;
		}

		public String GetPhysicalIdV6()
		{
			return physicalV6id;
		}

		public String GetStableId()
		{
			return StableID;
		}

		public String GetPhysicalIdMapping()
		{
			return MappingObjID;
		}

		public String GetSourceVersionIdMapping()
		{
			return SourceVersionID;
		}

		public String GetTargetVersionIdMapping()
		{
			return TargetVersionID;
		}
	}

	/**
	 * Pairs a physical ID with the type name read from the database; DispatchPhysicalIDs sorts
	 * objects into lists by that type.
	 */
	public class PhysicalAndType
	{
		public PhysicalAndType(String physical, String type)
		{
			this.physicalid = physical;
			this.V6Type = type;
		}
		public String physicalid;
		public String V6Type;
	}
}

package com.lanvebex.enovia.snapshot.services;

import com.lanvebex.enovia.snapshot.services.admin.RootAdmin;
import com.lanvebex.enovia.snapshot.services.admin.SnapshotAdmin;
import com.lanvebex.enovia.snapshot.services.data.SnapshotInfo;
import com.calnera.apps.domain.DomainObject;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import matrix.db.Context;
import matrix.util.StringList;

/**
 *  Snapshot Service Class API for each Operation perform on Snapshot. 
 */
public interface SnapshotService {

    /**
     * This method convert XML to SnapshotInfo.
     * 
     * @param context
     * @param xmlPath Path of source XML file.
     * @return SnapshotInfo:- Folders Files, Attributes and Relationships.
     * @throws SnapshotException Where contain some information about failed operation.
     */
    SnapshotInfo readDataXML(Context context, File xmlPath) throws SnapshotException;

    /**
     * This method convert SnapshotInfo to List of Map.
     * 
     * @param context
     * @param dataSource List of Data which we read from XML like Attribute, Relationship and Folder.
     * @param refreshRequest True:- Refresh Data means re-calculate the data and false:- access existing data. 
     * @return List of Map contains Attribute and its value.
     * @throws SnapshotException Where contain some information about failed operation.
     */
    List<Map<?, ?>> convertToListMap(Context context, SnapshotInfo dataSource, boolean refreshRequest) throws SnapshotException;

    /**
     * This method read Admin XML which contain XML declaration to perform all Feather operation of
     * snapshot Admin.
     * @param context
     * @return SnapshotAdmin Which contain information of XML file.
     * @throws SnapshotException Where contain some information about failed operation.
     */
    SnapshotAdmin readAdminXML(Context context) throws SnapshotException;

    /**
     * This method used to get Admin node based on application Name.
     * 
     * It will contain feather property from Admin XML.
     * @param context
     * @param adminData Admin Data read from SnapshotAdmin Object.
     * @param appName identifier to Prepare data, On which application Snapshot has been implemented.
     * @return Admin Node Information contains operation related information and Program details information.
     * @throws SnapshotException Where contain some information about failed operation.
     */
    RootAdmin getRootAdmin(Context context, SnapshotAdmin adminData, String appName) throws SnapshotException;


    /**
     * This method used to Prepare Snapshot Data on given DomainObject for Snapshot.
     * 
     * @param context
     * @param object DomainObject For which we want to prepare Data for Snapshot. 
     * @param adminData XML data which contain information to get data for Snapshot Object.
     * @param rootAdmin Information about application and program which we want to do operation in artivia style. 
     * @param appName identifier to Prepare data, On which application Snapshot has been implemented.
     * @return List of Map contains Attribute, Relationship, Folder and its value.
     * @throws SnapshotException Where contain some information about failed operation.
     */
    List<Map<?, ?>> prepareData(Context context, DomainObject object, SnapshotAdmin adminData, RootAdmin rootAdmin, String appName) throws SnapshotException;

    /**
     * This method used to Prepare Snapshot Data on given DomainObject for Snapshot.
     * 
     * @param context
     * @param object DomainObject For which we want to prepare Data for Snapshot. 
     * @param adminData XML data which contain information to get data for Snapshot Object.
     * @param rootAdmin Information about application and program which we want to do operation in artivia style. 
     * @param appName identifier to Prepare data, On which application Snapshot has been implemented.
     * @param attrData Contains Required Attribute, Relationship, Folder and its value.
     * @return List of Map contains Attribute, Relationship, Folder and its value. 
     * @throws SnapshotException Where contain some information about failed operation.
     */
    List<Map<?, ?>> prepareData(Context context, DomainObject object, SnapshotAdmin adminData, RootAdmin rootAdmin,
                                String appName, List<Map<?, ?>> attrData) throws SnapshotException;

    /**
     * It use to generate XML with prepared data.
     * 
     * @param context
     * @param object DomainObject For which we want to prepare Data for Snapshot. 
     * @param appName identifier to Prepare data, On which application Snapshot has been implemented.
     * @return Path of generated XML file.
     * @throws SnapshotException Where contain some information about failed operation.
     */
    String generateXML(Context context, DomainObject object, String appName) throws SnapshotException;

    /**
     * It use to generate XML with Provide data.
     * 
     * @param context
     * @param object DomainObject For which we want to prepare Data for Snapshot. 
     * @param appName identifier to Prepare data, On which application Snapshot has been implemented.
     * @param attrData Prepared Data and it can be add more information related to object and perform some operation which we want to implement.
     * 
     * @return Path of generated XML file.
     * @throws SnapshotException Where contain some information about failed operation.
     */
    String generateXML(Context context, DomainObject object, String appName, List<Map<?, ?>> attrData) throws SnapshotException;


    /**
     * To generate Snapshot Object and attached Prepared data file as Primary File with it.
     * @param context
     * @param object DomainObject For which we want to prepare Data for Snapshot. 
     * @param appName identifier to Prepare data, On which application Snapshot has been implemented.
     * @param filePath Path of generated File.
     * @return DomainObject Snapshot Domain object.
     * @throws SnapshotException Where contain some information about failed operation.
     */
    DomainObject generateSnapshot(Context context, DomainObject object, String appName, String filePath) throws SnapshotException;


    /**
     * To generate Snapshot Object and attached Prepared data file as Primary File with it.
     * @param context
     * @param object DomainObject For which we want to prepare Data for Snapshot. 
     * @param appName identifier to Prepare data, On which application Snapshot has been implemented.
     * @param snapshotType Snapshot Type i.e DMR_Snapshot or LES_Snapshot.
     * @param snapshotName Name of Snapshot Object which we want to create with associated data.
     * 
     * @return DomainObject Snapshot Domain object.
     * @throws SnapshotException Where contain some information about failed operation.
     */
    DomainObject generateSnapshot(Context context, DomainObject object, String appName, String snapshotName, String snapshotType) throws SnapshotException;

    /**
     * To search all Snapshot Object which contain Attached file related API.
     * 
     * @param context
     * @param object DomainObject For which we want to prepare Data for Snapshot. 
     * @param appName identifier to Prepare data, On which application Snapshot has been implemented.
     * @param selectStmts Select statements which we want to add by default.
     * @param relWhereExp Relationship where Expression.
     * @return List of All Snapshot Object Related to given DomainObject.
     * @throws SnapshotException Where contain some information about failed operation.
     */
    List<Map<?, ?>> getSnapshots(Context context, DomainObject object, String appName, StringList selectStmts, String relWhereExp)
                                                                                                                                    throws SnapshotException;

    /**
     * To convert List of Map to SnapshotInfo.
     * 
     * @param context
     * @param dataSource prepared Data which contain Snapshot Structure readable information. 
     * @return SnapshotInfo for given data source.
     * @throws SnapshotException Where contain some information about failed operation.
     */
    SnapshotInfo convertToData(Context context, List<Map<?, ?>> dataSource) throws SnapshotException;

    /**
     * To get list of Admin Node for given Program Domain Object.
     * 
     * @param context
     * @param adminSource SnapshotAdmin information come from Admin XML.
     * @param programObj DomainObject of Program.
     * @return Admin Node with respective program name and snapshot provide all feather information.
     * @throws SnapshotException Where contain some information about failed operation.
     */
    RootAdmin getAdminNode(Context context, SnapshotAdmin adminSource, DomainObject programObj) throws SnapshotException;

    /**
     * Get Admin Node on given Snapshot name.
     * 
     * @param context
     * @param adminSource SnapshotAdmin information come from Admin XML.
     * @param fileName file name of Snapshot file.
     * @return RootAdmin
     * @throws SnapshotException Where contain some information about failed operation.
     */
    RootAdmin getAdminNode(Context context, SnapshotAdmin adminSource, String fileName) throws SnapshotException;

    /**
     * To validate XML and XSD mapping.
     * 
     * @param context
     * @param xsdFileName xsd XMl file full path.
     * @param xmlFileName file which we want to validate.
     * @throws SnapshotException Exception.
     */
    void validiateXMLMapping(Context context, String xsdFileName, String xmlFileName) throws SnapshotException;

    /**
     * To Write Data to XML from object and get file path of it.
     * Here we are using format=generate, Which will all Folder, Attribute and its value which given SnapshotInfo Object.
     * @param context
     * @param objSource SnapshotInfo contains all required information of Object.
     * @return String File Path of it.
     * @throws SnapshotException Where contain some information about failed operation.
     */
    String writeDataToXML(Context context, SnapshotInfo objSource) throws SnapshotException;

    /**
     * LQISnapshot Structure Browser Customize Column selection.
     * 
     * @param context
     * @param paramMap To identify default operation.
     * @return Vector Which contain default selection.
     * @throws SnapshotException if operation Fails
     */
    Vector<String> getSnapshotStructureTableColumn(Context context, Map paramMap) throws SnapshotException;

    /**
     * To Create new Snapshot Object and attach generated file to it.
     * 
     * @param context
     * @param domainObject For which we want to prepare Snapshot actual Data. 
     * @param appName identifier to Prepare data, On which application Snapshot has been implemented.
     * @param filePath source workspace download directory of actual Object which we want to prepare Snapshot.
     * @param docVersion Identify Document version
     * @return DomainObject of Snapshot.
     * @throws SnapshotException Where contain some information about failed operation.
     */
    DomainObject createSnapshot(Context context, DomainObject domainObject, String appName, String filePath, String docVersion)
                                                                                                                                    throws SnapshotException;

    /**
     * To Create New Snapshot Object and attach manually generated file(Available in Server)
     *  as Check for Snapshot Object.
     *  
     * @param context
     * @param domainObject For which we want to prepare Snapshot actual Data. 
     * @param appName identifier to Prepare data, On which application Snapshot has been implemented.
     * @param filePath source workspace download directory of actual Object which we want to prepare Snapshot.
     * @param docVersion Identify Document version
     * @param fileManagerDirectory Server directory path.
     * @return DomainObject of Snapshot.
     * @throws SnapshotException Where contain some information about failed operation.
     */
    DomainObject createSnapshot(Context context, DomainObject domainObject, String appName, String filePath, String docVersion,
                                String fileManagerDirectory) throws SnapshotException;

    /**
     * To call Provide view program having a map arguments.
     *
     * @param context
     * @param args List of Map Data to be displayed on the column.
     * @param program Program name which need to execute.
     * @return List of Map
     * @throws SnapshotException Where contain some information about failed operation.
     */
    List<Map<?, ?>> callViewProgram(Context context, List<Map<?, ?>> args, String program) throws SnapshotException;
    
    /**
     * To Delete given Snapshot from database.
     * 
     * @param context
     * @param snapshotId Identifier
     * @throws SnapshotException Where contain some information about failed operation.
     */
    void deleteSnapshots(Context context,String... snapshotId) throws SnapshotException;
    
    /**
     * To get a ViewTableName for application
     * 
	 * @param context
	 * @param fileName
	 * @return String View table's name.
	 * @throws SnapshotException
	 */
    String getViewTableName(Context context,String fileName) throws SnapshotException;
    
    /** 
     * To get a CompareTableName for application
     * 
     * @param context
     * @param fileName
     * @return String Compare table's name.
     * @throws SnapshotException
     */
    String getCompareTableName(Context context,String fileName) throws SnapshotException;
    
    /** 
     * To Check In File to given Object
     * 
     * @param context
     * @param domainObject
     * @param file File
     * @throws SnapshotException
     */
    void checkInFile(Context context,DomainObject domainObject,File file) throws SnapshotException;
    
    /**
     * To Check Out File from given Object
     * 
     * @param context
     * @param domainObject
     * @return File
     * @throws SnapshotException
     */
    File checkOutFile(Context context,DomainObject domainObject) throws SnapshotException;    
}

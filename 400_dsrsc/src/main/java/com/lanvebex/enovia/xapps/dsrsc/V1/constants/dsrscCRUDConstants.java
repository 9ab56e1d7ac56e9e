/*
 * Holds string constants naming the conceptual types that resource CRUD and navigation calls work
 * with. Some carry a namespace prefix such as "dsrsc:" or "dsprcs:", while others are bare type
 * names. Several values repeat ones in dsrscCorpusConstants, so a change here does not carry over
 * to that class.
 */
package com.lanvebex.enovia.xapps.dsrsc.V1.constants;

public class dsrscCRUDConstants {


    public static final String RSC_CRUD_CONCEPTUALTYPE = "dsrsc:Resource";
    public static final String RSCITEM_CRUD_CONCEPTUALTYPE = "dsrsc:ResourceItem";
    public static final String WORKER_CRUD_CONCEPTUALTYPE = "dsrsc:Worker";
    public static final String ROBOT_CRUD_CONCEPTUALTYPE = "Robot";
    public static final String WORKCENTER_CRUD_CONCEPTUALTYPE = "WorkCenter";
    public static final String ORGARSC_CORPUS = "dsrsc:OrganizationalResource";



	public static final String RSCITEMINSTANCE_CRUD_CONCEPTUALTYPE = "dsrsc:ResourceItemInstance";
	public static final String RSCFLOW_CRUD_CONCEPTUALTYPE = "DELRmiFlowCnx";
	public static final String MFGPROCESS_CORPUS_CONCEPTUALTYPE = "DELLmiOperationPPRReference";
	public static final String CAPABLERESOURCE_CORPUS_CONCEPTUALTYPE = "dsprcs:PrimaryCapableResource";
	

}

/* Stand-in for the PLM platform's xCAD exchange services (ENOX): the names of its model, context data and properties. */
package com.lanvebex.enox.common.services.itf.utility;

public class ENOXDeclarations {
    public static final String sENOPSUModelName = "ENOPSU";
    // custom data of a context
    public static final String sIsXCADContext = "IsXCADContext";
    public static final String sIsCRSContext = "IsCRSContext";
    // properties of a component
    public static final String sCADOrigin = "CADOrigin";
    public static final String sCADFileOrigin = "CADFileOrigin";
    public static final String sRealType = "RealType";
    public static final String sPointedDocId = "PointedDocId";
    public static final String sCADObjectType = "CADObjectType";
    public static final String sIndividualStamp = "IndividualStamp";
    public static final String sExtensions = "Extensions";
    public static final String sTitle = "Title";
    public static final String sName = "Name";
    public static final String sStatusUpdatedValue = "Updated";
    public static final String sXCADTemplatePersistencyType = "XCADTemplatePersistencyType";
    public static final String sXCADTemplateCadInfo = "XCADTemplateCadInfo";
    public static final String sXCADSymbolMeasurement = "XCADSymbolMeasurement";
    public static final String sXCADElectricalProjectDesignOfficeName = "XCADElectricalProjectDesignOfficeName";
    public static final String sXCADElectricalProjectCustomerName = "XCADElectricalProjectCustomerName";
    public static final String sXCADElectricalProjectContractNumber = "XCADElectricalProjectContractNumber";
    // operations
    public static final String sXCADOperationsWithChildrenNone = "None";
    public static final String sXCADOperationsComputationParameters = "ComputationParameters";
    public static final String sXCADOperationsComputationMode = "ComputationMode";
    // keys of an error
    public static final String sErrorObjectIdOrPathIdsRelatedKey = "ObjectIdOrPathIdsRelated";
    public static final String sErrorNoCreateAccess = "NoCreateAccess";
    public static final String sErrorMessageKey = "Message";
    public static final String sErrorFunctionalActionKey = "FunctionalAction";
}

/*
 * Declares the operations of the SpecEditor interface, each returning an NlsXNode array and
 * declaring VPMServerException as its only checked exception. Arguments are a single node, a node
 * array or nothing, and category, specification and link data all travel as these nodes.
 */
package com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator;

import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;

public interface _SpecEditorOperations {
    /**
     * Takes a single entry node; the other methods that take one node are getChildren and
     * getVariantInformation.
     */
    NlsXNode[] getCategoryList(NlsXNode nodeEntry) throws VPMServerException;

    NlsXNode[] getCategoryInformationList(NlsXNode[] categoryInformation) throws VPMServerException;

    NlsXNode[] addCategoryList(NlsXNode[] categoryInformationList) throws VPMServerException;

    NlsXNode[] addSpecificationList(NlsXNode[] specInformationList) throws VPMServerException;

    NlsXNode[] modifyCategoryList(NlsXNode[] categoryInformationList) throws VPMServerException;

    NlsXNode[] modifySpecificationList(NlsXNode[] specInformationList) throws VPMServerException;

    NlsXNode[] modifySpecificationProductLinkList(NlsXNode[] specInformationList) throws VPMServerException;

    NlsXNode[] attachCategoryList(NlsXNode[] categoryInformationList) throws VPMServerException;

    NlsXNode[] detachCategoryList(NlsXNode[] categoryInformationList) throws VPMServerException;

    NlsXNode[] modifyCategoryLnkList(NlsXNode[] categoryCategoryLinkList) throws VPMServerException;

    NlsXNode[] deleteCategoryList(NlsXNode[] categorySpecInformationList) throws VPMServerException;

    NlsXNode[] deleteSpecificationList(NlsXNode[] specInformationList) throws VPMServerException;

    NlsXNode[] getAllConfigurableObjects(NlsXNode[] nodeEntry) throws VPMServerException;

    /**
     * Takes no arguments, so whatever it saves is decided by the implementing side.
     */
    NlsXNode[] saveObject() throws VPMServerException;

    NlsXNode[] whereUsed(NlsXNode[] vpmreferenceList) throws VPMServerException;

    NlsXNode[] getChildren(NlsXNode nodeEntry) throws VPMServerException;

    /**
     * Also has no parameters, and it returns the resulting node array like the other operations.
     */
    NlsXNode[] refreshMemory() throws VPMServerException;

    NlsXNode[] getVariantInformation(NlsXNode nodeEntry) throws VPMServerException;
}

/* Stand-in for the PLM platform kernel's object bosBusinessObject, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosBusinessObject {

    public bosBusinessObjectReturnSt Create(MatrixSession session, String a1, String a2, String a3, String a4, bosActiveVisualsSt a5, String a6) {
        return null;
    }

    public bosClientTaskSt[] Remove(MatrixSession session, String a1, boolean a2) {
        return null;
    }

    public String[] access(MatrixSession session, String a1) {
        return null;
    }

    public bosClientTaskSt[] actual(MatrixSession session, String a1, String a2, String a3) {
        return null;
    }

    public bosBusinessObjectReturnSt addAsMajorRevision(MatrixSession session, String a1, String a2, int a3) {
        return null;
    }

    public bosBusinessObjectReturnSt addAsMinorRevision(MatrixSession session, String a1, String a2, int a3) {
        return null;
    }

    public bosClientTaskSt[] addInterface(MatrixSession session, String a1, String a2) {
        return null;
    }

    public bosClientTaskSt[] approve(MatrixSession session, String a1, String a2, String a3) {
        return null;
    }

    public bosBusinessObjectReturnSt change(MatrixSession session, String a1, bosActiveVisualsSt a2, String a3, String a4, String a5, String a6, String a7, byte[] a8) {
        return null;
    }

    public boolean checkAccess(MatrixSession session, String a1, short a2) {
        return false;
    }

    public bosRelationshipReturnSt connect(MatrixSession session, String a1, bosActiveVisualsSt a2, String a3, boolean a4, String a5) {
        return null;
    }

    public bosRelationshipReturnSt connectWithAttributes(MatrixSession session, String a1, bosActiveVisualsSt a2, String a3, boolean a4, String a5, String[] a6, bosAttrLiteSt[] a7, String a8, String a9, String a10) {
        return null;
    }

    public bosRelationshipReturnSt connectWithAttributesAndIds(MatrixSession session, String a1, bosActiveVisualsSt a2, String a3, boolean a4, String a5, String[] a6, bosAttrLiteSt[] a7, String a8, String a9, String a10, bosObjectIdentifiersSt a11) {
        return null;
    }

    public bosBusinessObjectReturnSt createComposee(MatrixSession session, String a1, String a2, String a3, bosActiveVisualsSt a4, String a5, String a6, String a7, String a8, String a9, String a10, bosAttrLiteSt[] a11, String[] a12, bosObjectIdentifiersSt a13) {
        return null;
    }

    public bosBusinessObjectReturnSt createCopy(MatrixSession session, String a1, bosActiveVisualsSt a2, String a3, String a4, String a5, String a6, String a7, String a8, String a9, boolean a10, boolean a11) {
        return null;
    }

    public bosBusinessObjectReturnSt createLogicalCopy(MatrixSession session, String a1, bosActiveVisualsSt a2, bosObjectCloneInfoSt a3, bosAttrLiteSt[] a4) {
        return null;
    }

    public bosBusinessObjectReturnSt createWithAttributes(MatrixSession session, String a1, String a2, String a3, String a4, bosActiveVisualsSt a5, String a6, String[] a7, bosAttrLiteSt[] a8, String a9, String a10) {
        return null;
    }

    public bosBusinessObjectReturnSt createWithAttributesAndIds(MatrixSession session, String a1, String a2, String a3, String a4, bosActiveVisualsSt a5, String a6, String[] a7, bosAttrLiteSt[] a8, String a9, String a10, bosObjectIdentifiersSt a11) {
        return null;
    }

    public bosClientTaskSt[] current(MatrixSession session, String a1, String a2) {
        return null;
    }

    public bosClientTaskSt[] demote(MatrixSession session, String a1) {
        return null;
    }

    public bosClientTaskSt[] disable(MatrixSession session, String a1, String a2) {
        return null;
    }

    public bosClientTaskSt[] disconnect(MatrixSession session, String a1, String a2, boolean a3, String a4) {
        return null;
    }

    public bosClientTaskSt[] disconnectRelID(MatrixSession session, String a1, String a2) {
        return null;
    }

    public bosRelationshipReturnSt dropConnect(MatrixSession session, String a1, bosActiveVisualsSt a2, String a3, boolean a4, String a5, String a6) {
        return null;
    }

    public bosClientTaskSt[] duration(MatrixSession session, String a1, String a2, String a3) {
        return null;
    }

    public bosClientTaskSt[] enable(MatrixSession session, String a1, String a2) {
        return null;
    }

    public bosClientTaskSt[] end(MatrixSession session, String a1, String a2, String a3) {
        return null;
    }

    public boolean exists(MatrixSession session, String a1, String a2, String a3, String a4) {
        return false;
    }

    public bosExpansionSt expand(MatrixSession session, String a1, short a2, String a3, String a4, short a5, boolean a6, bosActiveVisualsSt a7) {
        return null;
    }

    public bosExpansionSt expandIntoStructuredSet(MatrixSession session, String a1, String a2, short a3, String a4, String a5, bosActiveVisualsSt a6) {
        return null;
    }

    public bosExpansionSt expandIntoStructuredSetOneLevelSort(MatrixSession session, String a1, String a2, String a3, String a4, short a5, short a6, short a7, String a8, bosActiveVisualsSt a9) {
        return null;
    }

    public bosSelectExpandSt expandSelect(MatrixSession session, String a1, String a2, String a3, String[] a4, String[] a5, boolean a6, boolean a7, short a8, String a9, String a10, short a11, boolean a12) {
        return null;
    }

    public bosExpansionSt expandTable(MatrixSession session, String a1, short a2, String a3, String a4, String a5, String a6, short a7, boolean a8, bosActiveVisualsSt a9) {
        return null;
    }

    public bosFileSt[] files(MatrixSession session, String a1) {
        return null;
    }

    public bosHistorySt[] filteredHistory(MatrixSession session, String a1, String[] a2, boolean a3, String a4, String a5, String a6, boolean a7, String a8, boolean a9, int a10) {
        return null;
    }

    public bosAccessDelegationSt[] getAccessAll(MatrixSession session, String a1) {
        return null;
    }

    public bosAccessDelegationSt[] getAccessForGrantKey(MatrixSession session, String a1, String a2) {
        return null;
    }

    public bosAccessDelegationSt[] getAccessForGrantee(MatrixSession session, String a1, String a2) {
        return null;
    }

    public bosAccessDelegationSt getAccessForGranteeGrantor(MatrixSession session, String a1, String a2, String a3) {
        return null;
    }

    public bosAccessDelegationSt[] getAccessForGrantor(MatrixSession session, String a1, String a2) {
        return null;
    }

    public bosAccessMaskSt getAccessMask(MatrixSession session, String a1, String a2, String a3) {
        return null;
    }

    public bosAccessDelegationSt[] getAccessesForGranteeGrantor(MatrixSession session, String a1, String a2, String a3) {
        return null;
    }

    public bosVcFileBranchVersionInfoSt[] getAllVcFileBranchVersionInfo(MatrixSession session, String a1, short a2) {
        return null;
    }

    public bosVcFileVersionInfoSt[] getAllVcFileVersionInfo(MatrixSession session, String a1, short a2) {
        return null;
    }

    public bosBusObjOwnerSt getAltOwner1(MatrixSession session, String a1) {
        return null;
    }

    public bosBusObjOwnerSt getAltOwner2(MatrixSession session, String a1) {
        return null;
    }

    public String[] getAsynchronousStatus(MatrixSession session, String a1, int a2) {
        return null;
    }

    public bosAttrLiteSt[] getAttributeValues(MatrixSession session, String a1, String[] a2, boolean a3) {
        return null;
    }

    public bosBusObjAttributeSt getAttributes(MatrixSession session, String a1, boolean a2) {
        return null;
    }

    public bosBusObjAttributeSt getAttributesFromList(MatrixSession session, String a1, String[] a2, boolean a3) {
        return null;
    }

    public bosBusObjAttributeWithUnitsSt getAttributesWithUnits(MatrixSession session, String a1, boolean a2, String a3) {
        return null;
    }

    public bosBusObjAttributeWithUnitsSt getAttributesWithUnitsFromList(MatrixSession session, String a1, String[] a2, boolean a3, String a4) {
        return null;
    }

    public bosBusObjBasicsSt getBasics(MatrixSession session, String a1) {
        return null;
    }

    public bosBusinessTypeSt[] getBusinessInterfaces(MatrixSession session, String a1, boolean a2) {
        return null;
    }

    public String getDefaultFormat(MatrixSession session, String a1) {
        return null;
    }

    public bosFormSt[] getForms(MatrixSession session, String a1, boolean a2, boolean a3, boolean a4) {
        return null;
    }

    public String[] getGrantees(MatrixSession session, String a1) {
        return null;
    }

    public String[] getGrantors(MatrixSession session, String a1) {
        return null;
    }

    public bosIconSt getIcon(MatrixSession session, String a1) {
        return null;
    }

    public bosIconSt getImage(MatrixSession session, String a1) {
        return null;
    }

    public String getLattice(MatrixSession session, String a1) {
        return null;
    }

    public bosProgramSt[] getMethods(MatrixSession session, String a1, boolean a2) {
        return null;
    }

    public bosVcModuleBranchInfoSt[] getModuleBranchInfo(MatrixSession session, int a1, String a2, String a3, boolean a4, String a5) {
        return null;
    }

    public bosVcModuleHrefInfoSt[] getModuleHrefInfo(MatrixSession session, int a1, String a2, String a3, String a4, boolean a5) {
        return null;
    }

    public bosVcModuleInfoSt[] getModuleInfo(MatrixSession session, int a1, String a2, String a3, boolean a4, String a5) {
        return null;
    }

    public bosVcModuleVersionInfoSt[] getModuleVersionInfo(MatrixSession session, int a1, String a2, String a3, boolean a4, String a5) {
        return null;
    }

    public String getObjectId(MatrixSession session, String a1, String a2, String a3, String a4) {
        return null;
    }

    public bosBusObjOwnerSt getOwner(MatrixSession session, String a1) {
        return null;
    }

    public bosVcFileBranchVersionInfoSt getVcFileBranchVersionInfo(MatrixSession session, String a1, short a2, int a3, String a4) {
        return null;
    }

    public bosVcFileSubBranchInfoSt[] getVcFileSubBranchInfo(MatrixSession session, String a1, short a2, int a3, String a4) {
        return null;
    }

    public bosVcFileBranchVersionInfoSt getVcFolderBranchVersionInfo(MatrixSession session, String a1, short a2, int a3, String a4, String a5, String a6) {
        return null;
    }

    public bosVcFileVersionInfoSt[] getVcFolderFileInfo(MatrixSession session, String a1, short a2, int a3, String a4, String a5) {
        return null;
    }

    public bosVcFileSubBranchInfoSt[] getVcFolderSubBranchInfo(MatrixSession session, String a1, short a2, int a3, String a4, String a5, String a6) {
        return null;
    }

    public bosClientTaskSt[] grant(MatrixSession session, String[] a1, bosAccessDelegationSt[] a2) {
        return null;
    }

    public String[] history(MatrixSession session, String a1) {
        return null;
    }

    public bosClientTaskSt[] ignore(MatrixSession session, String a1, String a2, String a3) {
        return null;
    }

    public bosBusinessObjectReturnSt insertRevisionBeforeObject(MatrixSession session, String a1, String a2, boolean a3) {
        return null;
    }

    public bosClientTaskSt[] lock(MatrixSession session, String a1) {
        return null;
    }

    public bosClientTaskSt[] lockForUpdate(MatrixSession session, String a1) {
        return null;
    }

    public String nextMajorSequence(MatrixSession session, String a1) {
        return null;
    }

    public String nextMinorSequence(MatrixSession session, String a1) {
        return null;
    }

    public bosBusinessObjectSt nextRevision(MatrixSession session, String a1, bosActiveVisualsSt a2) {
        return null;
    }

    public bosBusinessObjectSt open(MatrixSession session, String a1, bosActiveVisualsSt a2) {
        return null;
    }

    public bosBusinessObjectSt openTNR(MatrixSession session, String a1, String a2, String a3, bosActiveVisualsSt a4) {
        return null;
    }

    public bosBusinessObjectSt openTNRV(MatrixSession session, String a1, String a2, String a3, String a4, bosActiveVisualsSt a5) {
        return null;
    }

    public bosClientTaskSt[] override(MatrixSession session, String a1) {
        return null;
    }

    public bosBusinessObjectSt previousRevision(MatrixSession session, String a1, bosActiveVisualsSt a2) {
        return null;
    }

    public boolean promotable(MatrixSession session, String a1) {
        return false;
    }

    public bosClientTaskSt[] promote(MatrixSession session, String a1) {
        return null;
    }

    public bosClientTaskSt[] reject(MatrixSession session, String a1, String a2, String a3) {
        return null;
    }

    public bosRelationshipSt[] relationsAll(MatrixSession session, String a1, bosActiveVisualsSt a2, short a3, boolean a4) {
        return null;
    }

    public bosRelationshipSt[] relationsFrom(MatrixSession session, String a1, bosActiveVisualsSt a2, short a3, boolean a4) {
        return null;
    }

    public bosRelationshipSt[] relationsTo(MatrixSession session, String a1, bosActiveVisualsSt a2, short a3, boolean a4) {
        return null;
    }

    public bosClientTaskSt[] removeInterface(MatrixSession session, String a1, String a2) {
        return null;
    }

    public bosBusinessObjectReturnSt removeRevisionFromChain(MatrixSession session, String a1) {
        return null;
    }

    public bosClientTaskSt[] rename(MatrixSession session, String a1, String a2, String a3, String a4) {
        return null;
    }

    public bosClientTaskSt[] reserve(MatrixSession session, String a1, String a2) {
        return null;
    }

    public bosBusinessObjectReturnSt revise(MatrixSession session, String a1, bosActiveVisualsSt a2, bosObjectReviseInfoSt a3, bosAttrLiteSt[] a4) {
        return null;
    }

    public bosBusinessObjectReturnSt reviseToObject(MatrixSession session, String a1, bosActiveVisualsSt a2, String a3, boolean a4, bosComposeeEntrySt[] a5, boolean a6, boolean a7) {
        return null;
    }

    public bosBusinessObjectSt[] revisions(MatrixSession session, String a1, bosActiveVisualsSt a2) {
        return null;
    }

    public bosClientTaskSt[] revoke(MatrixSession session, String[] a1, String[] a2) {
        return null;
    }

    public bosClientTaskSt[] revokeAccesses(MatrixSession session, String[] a1, bosAccessDelegationSt[] a2) {
        return null;
    }

    public bosClientTaskSt[] revokeAll(MatrixSession session, String[] a1) {
        return null;
    }

    public bosClientTaskSt[] schedule(MatrixSession session, String a1, String a2, String a3) {
        return null;
    }

    public bosSelectObjectsSt select(MatrixSession session, String a1, String[] a2, boolean a3) {
        return null;
    }

    public bosClientTaskSt[] setAttributeValues(MatrixSession session, String a1, bosAttrLiteSt[] a2) {
        return null;
    }

    public bosClientTaskSt[] setAttributes(MatrixSession session, String a1, bosAttributeSt[] a2) {
        return null;
    }

    public bosClientTaskSt[] setLattice(MatrixSession session, String a1, String a2) {
        return null;
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }

    public bosSignatureSt[] signatures(MatrixSession session, String a1, String a2, String a3) {
        return null;
    }

    public bosClientTaskSt[] start(MatrixSession session, String a1, String a2, String a3) {
        return null;
    }

    public String[] stateAccess(MatrixSession session, String a1, String a2) {
        return null;
    }

    public bosStateSt[] states(MatrixSession session, String a1) {
        return null;
    }

    public bosClientTaskSt[] unlock(MatrixSession session, String a1) {
        return null;
    }

    public bosClientTaskSt[] unreserve(MatrixSession session, String a1) {
        return null;
    }

    public bosClientTaskSt[] update(MatrixSession session, String a1, bosBusObjBasicsSt a2) {
        return null;
    }
}

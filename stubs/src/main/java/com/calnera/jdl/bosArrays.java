/* Stand-in for the PLM platform kernel's codec of arrays of its structures in its XML calls; no kernel stands here: it reads nothing (null) and writes nothing. */
package com.calnera.jdl;

public class bosArrays {

    public static bosAccessDelegationSt[] bosAccessDelegationStArray(MatrixXMLSerializable serial, String a1, int a2) {
        return null;
    }

    public static void bosAccessDelegationStArray(MatrixXMLSerializable serial, String a1, int a2, bosAccessDelegationSt[] a3) {
    }

    public static void bosAssignmentStArray(MatrixXMLSerializable serial, String a1, int a2, bosAssignmentSt[] a3) {
    }

    public static bosAttrLiteSt[] bosAttrLiteStArray(MatrixXMLSerializable serial, String a1, int a2) {
        return null;
    }

    public static void bosAttrLiteStArray(MatrixXMLSerializable serial, String a1, int a2, bosAttrLiteSt[] a3) {
    }

    public static bosAttributeSt[] bosAttributeStArray(MatrixXMLSerializable serial, String a1, int a2) {
        return null;
    }

    public static void bosBusObjOwnerStArray(MatrixXMLSerializable serial, String a1, int a2, bosBusObjOwnerSt[] a3) {
    }

    public static bosBusinessObjectProxySt[] bosBusinessObjectProxyStArray(MatrixXMLSerializable serial, String a1, int a2) {
        return null;
    }

    public static void bosBusinessObjectProxyStArray(MatrixXMLSerializable serial, String a1, int a2, bosBusinessObjectProxySt[] a3) {
    }

    public static void bosBusinessObjectStArray(MatrixXMLSerializable serial, String a1, int a2, bosBusinessObjectSt[] a3) {
    }

    public static void bosBusinessTypeStArray(MatrixXMLSerializable serial, String a1, int a2, bosBusinessTypeSt[] a3) {
    }

    public static void bosClientTaskStArray(MatrixXMLSerializable serial, String a1, int a2, bosClientTaskSt[] a3) {
    }

    public static bosComposeeEntrySt[] bosComposeeEntryStArray(MatrixXMLSerializable serial, String a1, int a2) {
        return null;
    }

    public static bosComposeePropertySt[] bosComposeePropertyStArray(MatrixXMLSerializable serial, String a1, int a2) {
        return null;
    }

    public static void bosExpressionNameStArray(MatrixXMLSerializable serial, String a1, int a2, bosExpressionNameSt[] a3) {
    }

    public static void bosFileStArray(MatrixXMLSerializable serial, String a1, int a2, bosFileSt[] a3) {
    }

    public static void bosFilterStArray(MatrixXMLSerializable serial, String a1, int a2, bosFilterSt[] a3) {
    }

    public static void bosFormStArray(MatrixXMLSerializable serial, String a1, int a2, bosFormSt[] a3) {
    }

    public static void bosHistoryStArray(MatrixXMLSerializable serial, String a1, int a2, bosHistorySt[] a3) {
    }

    public static void bosIconMailStArray(MatrixXMLSerializable serial, String a1, int a2, bosIconMailSt[] a3) {
    }

    public static void bosIconStArray(MatrixXMLSerializable serial, String a1, int a2, bosIconSt[] a3) {
    }

    public static bosIntegerSt[] bosIntegerStArray(MatrixXMLSerializable serial, String a1, int a2) {
        return null;
    }

    public static void bosIntegerStArray(MatrixXMLSerializable serial, String a1, int a2, bosIntegerSt[] a3) {
    }

    public static void bosLicenseInfoStArray(MatrixXMLSerializable serial, String a1, int a2, bosLicenseInfoSt[] a3) {
    }

    public static void bosLicenseStArray(MatrixXMLSerializable serial, String a1, int a2, bosLicenseSt[] a3) {
    }

    public static void bosLicenseUsageStArray(MatrixXMLSerializable serial, String a1, int a2, bosLicenseUsageSt[] a3) {
    }

    public static void bosNameValueStArray(MatrixXMLSerializable serial, String a1, int a2, bosNameValueSt[] a3) {
    }

    public static bosObjectCloneInfoSt[] bosObjectCloneInfoStArray(MatrixXMLSerializable serial, String a1, int a2) {
        return null;
    }

    public static void bosObjectEventStArray(MatrixXMLSerializable serial, String a1, int a2, bosObjectEventSt[] a3) {
    }

    public static bosObjectReviseInfoSt[] bosObjectReviseInfoStArray(MatrixXMLSerializable serial, String a1, int a2) {
        return null;
    }

    public static bosPathElementSt[] bosPathElementStArray(MatrixXMLSerializable serial, String a1, int a2) {
        return null;
    }

    public static void bosPathTypeStArray(MatrixXMLSerializable serial, String a1, int a2, bosPathTypeSt[] a3) {
    }

    public static bosProgramSt[] bosProgramStArray(MatrixXMLSerializable serial, String a1, int a2) {
        return null;
    }

    public static void bosProgramStArray(MatrixXMLSerializable serial, String a1, int a2, bosProgramSt[] a3) {
    }

    public static bosRPESt[] bosRPEStArray(MatrixXMLSerializable serial, String a1, int a2) {
        return null;
    }

    public static bosRelInstanceSt[] bosRelInstanceStArray(MatrixXMLSerializable serial, String a1, int a2) {
        return null;
    }

    public static void bosRelationshipStArray(MatrixXMLSerializable serial, String a1, int a2, bosRelationshipSt[] a3) {
    }

    public static void bosRelationshipTypeStArray(MatrixXMLSerializable serial, String a1, int a2, bosRelationshipTypeSt[] a3) {
    }

    public static bosSelectableMapSt[] bosSelectableMapStArray(MatrixXMLSerializable serial, String a1, int a2) {
        return null;
    }

    public static void bosSignatureStArray(MatrixXMLSerializable serial, String a1, int a2, bosSignatureSt[] a3) {
    }

    public static void bosStateStArray(MatrixXMLSerializable serial, String a1, int a2, bosStateSt[] a3) {
    }

    public static String[] bosStringArray(MatrixXMLSerializable serial, String a1, int a2) {
        return null;
    }

    public static void bosStringArray(MatrixXMLSerializable serial, String a1, int a2, String[] a3) {
    }

    public static bosStructureSt[] bosStructureStArray(MatrixXMLSerializable serial, String a1, int a2) {
        return null;
    }

    public static void bosTableColumnStArray(MatrixXMLSerializable serial, String a1, int a2, bosTableColumnSt[] a3) {
    }

    public static void bosTableDataStArray(MatrixXMLSerializable serial, String a1, int a2, bosTableDataSt[] a3) {
    }

    public static void bosTableRelationStArray(MatrixXMLSerializable serial, String a1, int a2, bosTableRelationSt[] a3) {
    }

    public static void bosTableStArray(MatrixXMLSerializable serial, String a1, int a2, bosTableSt[] a3) {
    }

    public static void bosToolSetStArray(MatrixXMLSerializable serial, String a1, int a2, bosToolSetSt[] a3) {
    }

    public static void bosTypeInfoStArray(MatrixXMLSerializable serial, String a1, int a2, bosTypeInfoSt[] a3) {
    }

    public static void bosUnitStArray(MatrixXMLSerializable serial, String a1, int a2, bosUnitSt[] a3) {
    }

    public static void bosVaultStArray(MatrixXMLSerializable serial, String a1, int a2, bosVaultSt[] a3) {
    }

    public static void bosVcFileBranchVersionInfoStArray(MatrixXMLSerializable serial, String a1, int a2, bosVcFileBranchVersionInfoSt[] a3) {
    }

    public static void bosVcFileSubBranchInfoStArray(MatrixXMLSerializable serial, String a1, int a2, bosVcFileSubBranchInfoSt[] a3) {
    }

    public static void bosVcFileVersionInfoStArray(MatrixXMLSerializable serial, String a1, int a2, bosVcFileVersionInfoSt[] a3) {
    }

    public static void bosVcModuleBranchInfoStArray(MatrixXMLSerializable serial, String a1, int a2, bosVcModuleBranchInfoSt[] a3) {
    }

    public static void bosVcModuleHrefInfoStArray(MatrixXMLSerializable serial, String a1, int a2, bosVcModuleHrefInfoSt[] a3) {
    }

    public static void bosVcModuleInfoStArray(MatrixXMLSerializable serial, String a1, int a2, bosVcModuleInfoSt[] a3) {
    }

    public static void bosVcModuleVersionInfoStArray(MatrixXMLSerializable serial, String a1, int a2, bosVcModuleVersionInfoSt[] a3) {
    }

    public static void bosVisualStArray(MatrixXMLSerializable serial, String a1, int a2, bosVisualSt[] a3) {
    }

    public static void bosWebReportNameStArray(MatrixXMLSerializable serial, String a1, int a2, bosWebReportNameSt[] a3) {
    }
}

/*
 * Empty marker narrowing ChangeAnalysis pointer keys to ImpactedItem keys; IXImpactedItem extends
 * it.
 */
package com.lanvebex.enovia.changerequestitf.CHAPointer;

public interface IXImpactedItemKey extends IXChangeAnalysisResourcePointerKey {

}

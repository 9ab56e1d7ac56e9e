/*
 * Clone request settings built on ObjectIngress. It holds a flag for whether to copy the EBOM and
 * a list of which EBOM connections to keep. Its setters write release phase, change control and
 * specification title into the inherited basic and attribute values.
 */
package com.lanvebex.enovia.partmanagement.modeler.dvo;

import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtConstants;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.input.ICloneIngress;

import java.util.List;

public class CloneIngress extends ObjectIngress implements ICloneIngress{

    /**
     * EBOM copying stays on unless it is turned off; the selection list stays null until
     * copySelectedEBOMOnly is called.
     */
    private boolean copyEBOM = true;
    private List<String> selectedEBOMConnectionPhyList = null;

	@Override
	public void copyEBOM(boolean copyEBOM) {
		this.copyEBOM = copyEBOM;
	}

	@Override
	public boolean isCopyEBOM() {
		return this.copyEBOM;
	}

	@Override
	public void copySelectedEBOMOnly(List<String> selectedEBOMConnectionPhyList) {
		this.selectedEBOMConnectionPhyList = selectedEBOMConnectionPhyList;
	}

	@Override
	public List<String> getSelectedEBOMList() {
		return selectedEBOMConnectionPhyList;
	}

	@Override
	public void setReleasePhase(String releasePhase) {
		setAttribute(PartMgtConstants.ATTRIBUTE_RELEASE_PHASE,releasePhase);
	}

	@Override
	public void setReleasePhase_Development() {
		setReleasePhase("Development");
	}

	@Override
	public void setReleasePhase_Production() {
		setReleasePhase("Production");
	}

	@Override
	public void setChangeControlled(boolean cc) {
		setBasic("ChangeControlled", Boolean.toString(cc));
	}

	@Override
	public boolean isChangeControlled() {
		// Change control is stored as the text true or false, so any other stored value, or none,
		// reads as false.
		return "true".equalsIgnoreCase(getBasicValue("ChangeControlled"));
	}

	@Override
	public void setSpecificationTitle(String name) {
		setAttribute(PartMgtConstants.ATTRIBUTE_V_NAME, name);

	}
}

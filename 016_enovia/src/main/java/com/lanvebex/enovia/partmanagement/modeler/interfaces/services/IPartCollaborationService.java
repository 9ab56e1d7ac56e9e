/*
 * Declares the collaboration operations applied to parts: create, modify, revise and clone take a
 * list of string data under a database context, delete takes a part ingress, and
 * performCollabOperation takes the data with an operation name. A boolean setter toggles
 * collaboration toward design, and getService returns a new PartCollaborationService.
 */
package com.lanvebex.enovia.partmanagement.modeler.interfaces.services;

import com.lanvebex.enovia.partmanagement.modeler.exception.PartMgtException;
import com.lanvebex.enovia.partmanagement.modeler.impl.PartCollaborationService;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPartCollaborationService {

	void create(Context context, List<String> collabObjectIdDataList) throws PartMgtException, MatrixException;
	void modify(Context context, List<String> collabOjectIdDataList) throws PartMgtException, MatrixException;
	void delete(Context context, IPartIngress partIngress) throws PartMgtException, MatrixException;
	void revise(Context context, List<String> collabObjectIdDataList) throws PartMgtException, MatrixException;
	void clone(Context context, List<String> collabInputData) throws PartMgtException, MatrixException;
	void performCollabOperation(Context context, List<String> data, String collaborationOperation) throws PartMgtException, MatrixException;
	void setCollaboratToDesign(boolean enableCollaboratToDesign);

	static IPartCollaborationService getService() {
		return new PartCollaborationService();
	}
}

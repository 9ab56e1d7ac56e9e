/*
 * Revises each product listed in a JSON request and returns a JSON reply with "status", "results"
 * and "report" keys. Each "data" entry's "physicalid" is revised in turn: new revision ids go to
 * "results", and failed source ids go to an error entry in "report". The status starts as
 * "success", becomes "failure" when a product fails, and becomes "failed" when handling the
 * request itself throws.
 */
package com.lanvebex.lifecycle.implementations;

import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.enovia.productline.modeler.Product;
import com.lanvebex.lifecycle.itf.ENOLifecycleNewMajorRevisionAdapter;
import com.calnera.json.JSONArray;
import com.calnera.json.JSONObject;

import matrix.db.Context;

public class LifecycleServices_NewMajorRevision_Products extends ENOLifecycleNewMajorRevisionAdapter {

	/**
	 * Revises the last revision of each product listed under "data" and reports
	 * the new revisions and any failures.
	 */
	@Override
	public JSONObject NewMajorRevision(Context context, JSONObject input) {

		JSONObject output = new JSONObject();
		try {
			String status = "success";
			JSONArray array = new JSONArray();
			JSONArray array_error = new JSONArray();

			try {
				JSONObject inputJSON = input;
				JSONArray errorArray = new JSONArray();
				// Without a "data" key, the reply is "success" with empty results and an empty
				// report.
				if (inputJSON.contains("data")) {
					JSONArray dataArray = inputJSON.getJSONArray("data");
					if (dataArray != null) {
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject dataObj = dataArray.getJSONObject(i);
							// Entries lacking "physicalid" are skipped and never reported.
							if (dataObj.contains("physicalid")) {
								String physicalId = dataObj.getString("physicalid");
								if (physicalId != null) {

									Product productObj = new Product(physicalId);
									if (productObj != null) {
										try {

											String newRevisionObjectId = productObj.reviseLastRevision(context);
											// A null or empty id counts as a failure, but the loop
											// goes on to the next product.
											if ((newRevisionObjectId == null) || ("".equals(newRevisionObjectId))) {

												errorArray.put(physicalId);
											} else {
												JSONObject obj = new JSONObject();
												obj.put("physicalid", newRevisionObjectId);
												array.put(obj);
											}

										} catch (Exception e) {
											errorArray.put(physicalId);
											String msg = GovernanceModelerCommon.getErrorMessageStringResource(context,
													"ProductLineMdl", "ProductLineMdl.CreateProductRevision.Error.NoReviseAccess");
											JSONObject errorObj = new JSONObject();
											errorObj.put("error",msg);
											errorObj.put("physicalids", errorArray);
											array_error.put(errorObj);
											status = "failure";
											output.put("status", status);
											output.put("results", array);
											output.put("report", array_error);

											return output;
										}
									}
								}
							}
						}
					}
					// This is reached only when no revision threw, so every collected id shares
					// one revise-failure entry.
					if(errorArray.length() > 0) {
						status = "failure";
						JSONObject errorObj = new JSONObject();
						String msg = GovernanceModelerCommon.getErrorMessageStringResource(context, "ProductLineMdl",
								"ProductLineMdl.CreateProductRevision.Error.ReviseFail");
						errorObj.put("error", msg);
						errorObj.put("physicalids", errorArray);
						array_error.put(errorObj);
					}



				}
				output.put("status", status);
				output.put("results", array);
				output.put("report", array_error);
			} catch (Exception e) {
				// "failed" marks an error outside per-product handling, as distinct from
				// "failure".
				status = "failed";

				output.put("status", status);
				output.put("results", array);
				output.put("report", array_error);
				return output;
			}
		} catch (Exception e) {
			return output;
		}

		return output;
	}
}

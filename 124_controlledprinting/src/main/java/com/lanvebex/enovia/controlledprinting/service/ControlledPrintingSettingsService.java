/*
 * Declares how header, footer and watermark settings for a PDF are resolved per exchange, each
 * returned as a string map, and how an approver table HTML file is added for a process.
 */
package com.lanvebex.enovia.controlledprinting.service;

import java.util.Map;

import matrix.db.Context;

public interface ControlledPrintingSettingsService{

	public Map<String, String> getFooterForPDF(Context context, String exchangeId, Map footerDetails) throws Exception;

	public Map<String, String> getWaterMarkForPDF(Context context, String exchangeId, Map waterMarkDetails) throws Exception;

	public Map<String, String> getHeaderForPDF(Context context, String exchangeId, Map HeaderDetails)
			throws Exception;

	public String addApproverTableHTMLFile(Context context, String processId, Map approverTableInfoMap) throws Exception;

}

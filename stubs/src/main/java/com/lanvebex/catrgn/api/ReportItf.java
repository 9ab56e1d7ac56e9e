/* Stand-in for the PLM platform's report generator report: a report of a template on inputs, to generate into a document. */
package com.lanvebex.catrgn.api;

import java.util.List;

public interface ReportItf {

    ReportManagementItf.ReportStatus getStatus();

    String getErrorMessage();

    ReportItf setInput(int index, List<String> ids);

    ReportItf setTemplateFromObject(String templateId);

    ReportItf setGeneratedFileName(String fileName);

    ReportItf setOutputFormatFromName(String format);

    ReportItf setTargetDocument(String documentId);

    void check() throws Exception;

    void generate(String language) throws Exception;

    String getReportDataId();
}

/*
 * Stand-in for the PLM platform's report generator: the generator cannot be had here. It knows no report (getReport
 * throws); a new report keeps what it is given and passes its check, but generating it fails.
 */
package com.lanvebex.catrgn.api;

import java.util.List;

import matrix.db.Context;

public interface ReportManagementItf {

    /** The state of a report; None: not generated. */
    enum ReportStatus {
        None
    }

    ReportItf getReport(String reportId) throws Exception;

    ReportItf newReport();

    static ReportManagementItf getInstance(Context context) {
        return new ReportManagementItf() {

            @Override
            public ReportItf getReport(String reportId) throws Exception {
                throw new Exception("No report '" + reportId + "': the stand-in has no report generator");
            }

            @Override
            public ReportItf newReport() {
                return new ReportItf() {

                    @Override
                    public ReportStatus getStatus() {
                        return ReportStatus.None;
                    }

                    @Override
                    public String getErrorMessage() {
                        return null;
                    }

                    @Override
                    public ReportItf setInput(int index, List<String> ids) {
                        return this;
                    }

                    @Override
                    public ReportItf setTemplateFromObject(String templateId) {
                        return this;
                    }

                    @Override
                    public ReportItf setGeneratedFileName(String fileName) {
                        return this;
                    }

                    @Override
                    public ReportItf setOutputFormatFromName(String format) {
                        return this;
                    }

                    @Override
                    public ReportItf setTargetDocument(String documentId) {
                        return this;
                    }

                    @Override
                    public void check() {
                    }

                    @Override
                    public void generate(String language) throws Exception {
                        throw new Exception("The stand-in has no report generator");
                    }

                    @Override
                    public String getReportDataId() {
                        return "";
                    }
                };
            }
        };
    }
}

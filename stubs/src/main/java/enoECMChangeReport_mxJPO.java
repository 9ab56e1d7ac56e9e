/*
 * Stand-in for the PLM platform's program enoECMChangeReport: generateCOHtmlSummaryReport and generateCAHtmlSummaryReport answer
 * the HTML summary of the change object (first argument) from the store (see standin.programs.ChangeSummary);
 * generatePDFSummaryReport needs the platform's PDF renderer, which is not here: it refuses.
 */
import matrix.db.Context;
import matrix.util.MatrixException;
import standin.programs.ChangeSummary;

public class enoECMChangeReport_mxJPO {

    public enoECMChangeReport_mxJPO(Context context, String[] args) {
    }

    public String generateCOHtmlSummaryReport(Context context, String[] args) throws Exception {
        return ChangeSummary.html(args);
    }

    public String generateCAHtmlSummaryReport(Context context, String[] args) throws Exception {
        return ChangeSummary.html(args);
    }

    public int generatePDFSummaryReport(Context context, String[] args) throws Exception {
        throw new MatrixException("The PDF renderer is not here: no PDF summary report");
    }
}

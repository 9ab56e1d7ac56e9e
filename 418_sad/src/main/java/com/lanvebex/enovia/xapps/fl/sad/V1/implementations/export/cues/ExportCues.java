/*
 * Produces the convergence-cues Excel export as an HTTP download. The constructor only stores the
 * inputs and reads the combined-convergence flag. generateReport() then computes one
 * CueStatistics, creates a workbook and has each sheet class write into that same workbook, before
 * wrapping it in a streamed response. The combined-convergence sheet is produced only when the
 * flag is set.
 */
package com.lanvebex.enovia.xapps.fl.sad.V1.implementations.export.cues;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.fl.sad.V1.openness.IdsflVisualCue;
import com.lanvebex.enovia.xapps.flp.util.JsonUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.StreamingOutput;

import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExportCues {
	// BEGIN: Local variables	
	private Context _context = null;
	
	private JsonArray _instanceIds = null;
	private ENOXJsonObjectBuilder _validationJson = new ENOXJsonObjectBuilder();
	
	private List<IdsflVisualCue> _implClasses = new ArrayList<IdsflVisualCue>();
	private Map<String, String> _cueIDnPrefSeverity = new HashMap<String, String>();
	
	private XSSFWorkbook _wb = null;
	private JsonObject _combinedConvergenceInfo = null;
	
	private boolean _isCombinedConvergActivated = false;
	
	public ExportCues(Context iContext, Map<String, String> iCueIDnPrefServerity, List<IdsflVisualCue> iImplClasses,
			JsonArray iInstanceIds, ENOXJsonObjectBuilder iValidationJson, JsonObject iCombinedConvergenceInfo) throws ENOXException {
		
		_context = iContext;
		_cueIDnPrefSeverity = iCueIDnPrefServerity;
		_implClasses = iImplClasses;
		_instanceIds = iInstanceIds;
		_validationJson = iValidationJson;
		// The flag is read once here and decides, when generateReport runs, whether the combined
		// convergence sheet is added.
		_isCombinedConvergActivated = JsonUtil.getJsonBooleanValue(iCombinedConvergenceInfo, "isCombinedConvergenceActivated");
		_combinedConvergenceInfo = iCombinedConvergenceInfo;
	}
	// END: Constructor
	
	// BEGIN: Methods
	public Response generateReport() throws ENOXException {
		XSSFWorkbook wb = null;
		
		try {
			// Create Cue statistics
			CueStatistics cs = new CueStatistics(_context, _cueIDnPrefSeverity, _implClasses, _instanceIds, _validationJson, _combinedConvergenceInfo);
			
			// Create workbook instance
			_wb = new XSSFWorkbook();
			
			// 1. export global summary 
			AbstractCueSheet css = new CueSheetGlobalSummary(_context, _wb, cs);
			// All sheet writers share the same CueStatistics and workbook, so the statistics are
			// computed once for the whole export.
			css.writeData();
						
			// 2. export Row Summary
			css = new CueSheetRowSummary(_context, _wb, cs);
			css.writeData();
			
			if(_isCombinedConvergActivated) {
				// 3. Export Combined Convergence
				css = new CueSheetCombinedConvergenceSummary(_context, _wb, cs);
				css.writeData();
			}
			
			// 4. export detailed summary 
			css = new CueSheetDetailedSummary(_context, _wb, cs);
			css.writeData();
						
			return writeToStreamingOutput(_wb);
		}
		catch (Exception e) {
			// Any failure, including an ENOXException from a sheet writer, is rethrown as a new
			// ENOXException with status 500 and the original exception as cause.
			throw new ENOXException(500, e.getMessage(), e);
		}
	}
	
	/**
	 * This method used to streams the generated xlsx output to client
	 * 
	 * @param wb
	 * @return
	 * @throws ENOXException
	 */
	private Response writeToStreamingOutput(XSSFWorkbook wb) throws ENOXException {
		StreamingOutput streamOutput = null;
		Response.ResponseBuilder rB = null;

		try {
			streamOutput = new StreamingOutput() {

				@Override
				public void write(OutputStream output) throws IOException, WebApplicationException {
					// Runs when the JAX-RS runtime writes the response entity, after this method
					// has returned, so the workbook is serialized straight to the client stream.
					wb.write(output);
				}
			};

			// hh is the 12-hour clock field and the pattern has no AM/PM marker, so an hour of 14
			// is written as 02.
			String fileName = "ExportConvergenceCues_"+ DateTimeFormatter.ofPattern("MM_dd_yyyy_hh_mm_ss").format(LocalDateTime.now());
			fileName = fileName + ".xlsx";
			System.out.println(fileName);
			rB = Response.ok(streamOutput, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
			// The attachment value tells the client to save the body as a file under this name
			// instead of displaying it.
			rB.header("content-disposition", "attachment; filename=" + fileName);
		} catch (Exception e) {
			throw new ENOXException(500, e.getMessage(), e);
		}

		return rB.build();
	}
	// END: Methods
}

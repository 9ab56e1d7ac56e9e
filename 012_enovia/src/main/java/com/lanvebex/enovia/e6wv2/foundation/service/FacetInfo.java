package com.lanvebex.enovia.e6wv2.foundation.service;

import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.IndexQueryData;

import java.util.concurrent.RecursiveTask;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * The class <code>FacetInfo</code> is a ForkJoinTask to get Facet Info
 */
class FacetInfo extends RecursiveTask<Datacollection> {
	private static final long serialVersionUID = 1L;
	private IndexQueryData indexQueryData = null;
	private Context context = null;
	private long startTime = 0;
	private boolean frameContext = false;

	public FacetInfo(Context context, IndexQueryData indexQueryData) {
		try {
			// Works on a separate frame context so the forked task can shut it down without
			// closing the caller's context; if framing fails, the caller's own context is used and
			// left open.
			this.context = context.getFrameContext("FacetInfo Context");
			this.frameContext = true;
		} catch (Exception ex) {
			ex.printStackTrace();
			this.context = context;
		}
		this.indexQueryData = indexQueryData;
		// A start time is copied only when the caller set DEBUG_START_TIME; otherwise it stays 0
		// and timing is off.
		this.startTime = ContextUtil.getAttribute(context, "DEBUG_START_TIME") != null
				? (long) ContextUtil.getAttribute(context, "DEBUG_START_TIME")
				: startTime;
	}

	@Override
	protected Datacollection compute() {
		Datacollection dataCollection = null;
		try {
			long startTime = 0;
			// Timing is measured from the fork only when debugging is on; 0 is passed through
			// otherwise.
			if (this.startTime != 0) {
				startTime = System.currentTimeMillis();
			}
			dataCollection = ObjectUtil.getFacets(context, indexQueryData);
			FoundationUtil.debug("...Forked Thread ... FacetInfo getFacets Done.(" + indexQueryData.getLimitStr() + ")",
					startTime);
		} catch (Exception ex) {
			// Any failure returns an empty Datacollection, never null, so the joining caller can
			// merge results unconditionally.
			dataCollection = new Datacollection();
			ex.printStackTrace();
		} finally {
			try {
				// Always runs so the frame context is released even after errors; a shutdown
				// failure is ignored.
				if (frameContext) {
					context.shutdown();
				}
			} catch (MatrixException e) {
			}
		}
		return dataCollection;
	}

}

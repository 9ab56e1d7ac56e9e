package com.lanvebex.enovia.xapps.fl.sad.V1.implementations.export.csv;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.resource.NLS;

import jakarta.json.JsonObject;

import matrix.db.Context;

/**
 * Référentiel de lecture des paramètres d'export direct depuis une requete JSON,
 * avec des colonnes fixes d'effectivité et de status.
 */
public class MonoInstStatusExportCSVConfig extends LogRefExpandExportCSVConfig {

	// fixed cols
	public static final String ARC_NUM_COL = "A";
	public static final String REF_TITLE_COL = "B";
	public static final String REF_REV_COL = "C";
	public static final String INS_TITLE_COL = "D";
	public static final String EFFECTIVITY_COL = "E"; //statiques
	public static final String VAR_OPT_COL = "F"; //statiques
	public static final String CURRENT_EVOLUTION_COL = "G"; //statiques
	public static final String PROJECTED_EVOLUTION_COL = "H"; //statiques

	/**
	 * Constructeur de l'export.
	 * @param ctx bus ctx
	 * @param jsonInput paramètres d'export
	 * @throws ENOXException Mal formation json etc ...
	 */
	public MonoInstStatusExportCSVConfig(final Context ctx, final JsonObject jsonInput) throws ENOXException {
		super(ctx, jsonInput);
		// Set after super returns, so any expand_iter sent in the request is validated by the
		// parent and then overridden with -1, meaning all levels.
		this.expand_iter = -1; // "all levels" forced
	}

	/** Overridden to use the fixed columns instead of the selected ones.
	 * @see LogRefExpandExportCSVConfig#initSelectedColumns(Context, JsonObject)
	 */
	@Override
	protected void initSelectedColumns(final Context ctx, JsonObject jsonInput) throws ENOXException {
		// Header order here is fixed A to H; the ds6w keys go to busKey6w for the reference
		// columns and relKey6w for the instance title.
		this.addSelect(ARC_NUM_COL, NLS.ENOXFLPCommonERServices(ctx, "Export.MonoInsStatus.ARC_NUM_COL"), "ds6wg:architectureextension.v_architecturenumber", this.busKey6w);
		this.addSelect(REF_TITLE_COL, NLS.ENOXFLPCommonERServices(ctx, "Export.MonoInsStatus.REF_TITLE_COL"), "ds6w:label", this.busKey6w);
		this.addSelect(REF_REV_COL, NLS.ENOXFLPCommonERServices(ctx, "Export.MonoInsStatus.REF_REV_COL"), "ds6wg:revision", this.busKey6w);
		// Reusing ds6w:label on the relation map gives the instance title, separately from the
		// reference title in column B.
		this.addSelect(INS_TITLE_COL, NLS.ENOXFLPCommonERServices(ctx, "Export.MonoInsStatus.INS_TITLE_COL"), "ds6w:label", this.relKey6w);
		// E to H have no ds6w mapping, so nothing is put in either key map and the null map
		// argument is never used.
		this.addSelect(EFFECTIVITY_COL, NLS.ENOXFLPCommonERServices(ctx, "Export.MonoInsStatus.EFFECTIVITY_COL"), null, null);
		this.addSelect(VAR_OPT_COL, NLS.ENOXFLPCommonERServices(ctx, "Export.MonoInsStatus.VAR_OPT_COL"), null, null);
		this.addSelect( CURRENT_EVOLUTION_COL , NLS.ENOXFLPCommonERServices(ctx, "Export.MonoInsStatus.CURRENT_EVOLUTION_COL"), null, null);
		this.addSelect(PROJECTED_EVOLUTION_COL, NLS.ENOXFLPCommonERServices(ctx, "Export.MonoInsStatus.PROJECTED_EVOLUTION_COL"), null, null);
	}
}

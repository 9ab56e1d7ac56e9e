package com.lanvebex.enovia.criteria.interfaces;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Enovia service provider class for Criteria.
 *
 */
public class ENOCriteriaServices {

	/**
	 * Creates a Criteria instance with Unique Id, type, name, revision, title,
	 * organization, collab space, attributes, list of key and list of expressions.<br>
	 * 
	 * @param context       - ENOVIA context.
	 * @param type          - Criteria type.
	 * @param name          - Criteria name.
	 * @param revision      - Criteria revision.
	 * @param title         - Criteria title.
	 * @param organizations - Criteria Applicable organizations.
	 * @param collabSpaces  - Criteria Applicable collab spaces.
	 * @param attributes    - Criteria attributes.
	 * @param selects       - Criteria Selects(Parameter key).
	 * @param expressions   - Criteria expressions(Parameter value).
	 * @return String
	 * @throws Exception
	 */
	public static String createCriteria(Context context, String type, String name, String revision, String title, StringList organizations,
			StringList collabSpaces, Map<String, StringList> attributes, StringList selects, StringList expressions) throws Exception {

		// Fails with NullPointerException if the factory returns null.
		return ENOCriteriaFactory.createCriteria(context, type, name, revision, title, organizations, collabSpaces, attributes, selects, expressions)
				.getObjectId();

	}
	
	/**
	 * Creates a Criteria instance with Unique Id, type, name, revision, title,
	 * organization, collab space and attributes.<br>
	 * 
	 * @param context       - ENOVIA context.
	 * @param type          - Criteria type.
	 * @param name          - Criteria name.
	 * @param revision      - Criteria revision.
	 * @param title         - Criteria title.
	 * @param organizations - Criteria Applicable organizations.
	 * @param collabSpaces  - Criteria Applicable collab spaces.
	 * @param attributes    - Criteria attributes.
	 * @return String
	 * @throws Exception
	 */
	public static String createCriteria(Context context, String type, String name, String revision, String title, StringList organizations,
			StringList collabSpaces, Map<String, StringList> attributes) throws Exception {

		// Null selects and expressions are passed on unchanged; how null is treated is up to the
		// implementation.
		return createCriteria(context, type, name, revision, title, organizations, collabSpaces, attributes, null, null);

	}

	/**
	 * Promotes a criteria.<br>
	 * 
	 * @param context - ENOVIA context.
	 * @param id      - Criteria object id.
	 * @return boolean
	 * @throws Exception
	 */
	public static boolean promoteCriteria(Context context, String id) throws Exception {

		try {
			// The criteria is loaded afresh on each call, so no state is kept between service
			// calls.
			ENOICriteria iEnoCriteria = ENOCriteriaFactory.getCriteriaById(context, id);
			return iEnoCriteria.promote(context);
		}

		catch (Exception e) {
			e.printStackTrace();
			// Wraps the exception again, so callers see the factory's exception nested one more
			// level.
			throw new Exception(e);
		}

	}

	/**
	 * Demotes a criteria.<br>
	 * 
	 * @param context - ENOVIA context.
	 * @param id      - Criteria object id.
	 * @return boolean
	 * @throws Exception
	 */
	public static boolean demoteCriteria(Context context, String id) throws Exception {

		try {

			ENOICriteria iEnoCriteria = ENOCriteriaFactory.getCriteriaById(context, id);
			return iEnoCriteria.demote(context);

		}

		catch (Exception e) {

			e.printStackTrace();
			throw new Exception(e);
		}

	}

	/**
	 * Get criteria details(type,name,revision,title,organizations,collabspace,
	 * attributes).<br>
	 * 
	 * @param context - ENOVIA context.
	 * @param id      - Criteria Object id.
	 * @param selects - Criteria details (not used).
	 * @return Map
	 * @throws Exception
	 */
	public static Map<String, ?> getCriteriaDetails(Context context, String id, StringList selects) throws Exception {

		try {

			ENOICriteria iEnoCriteria = ENOCriteriaFactory.getCriteriaById(context, id);
			// The selects argument is ignored; the full details map is always returned.
			return iEnoCriteria.getCriteriaDetails(context);

		}

		catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e);
		}

	}

	/**
	 * Update Criteria with attributes(title,description,Applicable organizations,Applicable
	 * collabspace and Criteria Attributes).<br>
	 * 
	 * @param context       - ENOVIA context.
	 * @param id            - Criteria Object id.
	 * @param title         -Criteria Title.
	 * @param description   - Criteria description.
	 * @param organizations - Criteria organizations.
	 * @param collabSpaces  - Criteria collabSpaces.
	 * @param attributes    - Criteria attributes.
	 * @return boolean
	 * @throws Exception
	 */
	public static boolean updateCriteria(Context context, String id, String title, String description, StringList organizations, StringList collabSpaces,
			Map<String, StringList> attributes) throws Exception {

		try {
			ENOICriteria iEnoCriteria = ENOCriteriaFactory.getCriteriaById(context, id);
			// The setters only change the loaded instance; nothing is stored until commit, so an
			// exception before commit leaves the database unchanged.
			iEnoCriteria.setTitle(title);
			iEnoCriteria.setDescription(description);
			iEnoCriteria.setApplicableOrganization(organizations);
			iEnoCriteria.setApplicableCollabSpace(collabSpaces);
			// Attributes are set last among the setters, and this is the only setter that needs
			// the context.
			iEnoCriteria.setCriteriaAttributes(context,attributes);
			return iEnoCriteria.commit(context);
		}

		catch (Exception e) {

			e.printStackTrace();
			throw new Exception(e);
		}

	}

	/**
	 * Revise Criteria.<br>
	 * 
	 * @param context - ENOVIA context.
	 * @param id      -Criteria Object Id.
	 * @return String
	 * @throws Exception
	 */
	public static String reviseCriteria(Context context, String id) throws Exception {

		try {

			ENOICriteria iEnoCriteria = ENOCriteriaFactory.getCriteriaById(context, id);
			// Returns the id of the new revision, not the id passed in.
			return iEnoCriteria.reviseCriteria(context).getObjectId();

		}

		catch (Exception e) {

			e.printStackTrace();
			throw new Exception(e);
		}

	}

	/**
	 * Clone a new instance of Criteria.<br>
	 * 
	 * @param context         - ENOVIA context.
	 * @param id              - Criteria object id.
	 * @param name            - Criteria name.
	 * @param revision        - Criteria revision.
	 * @param title           - Criteria title
	 * @param description     - Criteria description.
	 * @param organizations   - Criteria organizations.
	 * @param collabSpaces StringList
	 * @param attributes      - Criteria attributes.
	 * @param copyRelationShip boolean
	 * @return String
	 * @throws Exception
	 */
	public static String cloneCriteria(Context context, String id, String name, String revision, String title, String description,
			StringList organizations, StringList collabSpaces, Map<String, StringList> attributes, boolean copyRelationShip) throws Exception {

		try {

			ENOICriteria iEnoCriteria = ENOCriteriaFactory.getCriteriaById(context, id);
			// The source id is passed to cloneCriteria both as the loaded instance and as
			// cloneFromId.
			return iEnoCriteria.cloneCriteria(context, id, name, revision, title, description, organizations, collabSpaces, attributes, copyRelationShip)
					.getObjectId();

		}

		catch (Exception e) {

			e.printStackTrace();
			// Rethrows the same exception without wrapping, unlike the other service methods.
			throw e;
		}

	}

	/**
	 * Deletes the Criteria from database.<br>
	 * 
	 * @param context - ENOVIA context.
	 * @param ids     -Criteria object Ids.
	 * @return boolean
	 * @throws Exception
	 */
	public static boolean deleteCriteria(Context context, String[] ids) throws Exception {

		// Stays false only if the exception path is not taken, and that path always throws, so the
		// returned value is the util's result.
		boolean criteriaDelete = false;

		try {

			ENOICriteriaUtil iEnoCriteriaUtil = ENOCriteriaFactory.getCriteriaUtil(context);
			criteriaDelete = iEnoCriteriaUtil.deleteCriterias(context, ids);
		} catch (Exception e) {
			e.printStackTrace();
			// Only the message is kept; the original exception and its stack are dropped.
			throw new Exception(e.getMessage());
		}
		return criteriaDelete;
	}

	/**
	 * Get applicable criteria output for given Object Id.<br>
	 * 
	 * @param context - ENOVIA context.
	 * @param id      - Object id.
	 * @return List<Map<String, String>>
	 * @throws Exception
	 */
	public static List<Map<String, String>> getApplicableCriteriaOutput(Context context, String id) throws Exception {
		// This empty default is overwritten by the util result, which may itself be null.
		List<Map<String, String>> criteriaOutput = new ArrayList<>();

		try {

			ENOICriteriaUtil iEnoCriteriaUtil = ENOCriteriaFactory.getCriteriaUtil(context);
			criteriaOutput = iEnoCriteriaUtil.getApplicableCriteriaOutput(context, id);

		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e);
		}

		return criteriaOutput;
	}
}

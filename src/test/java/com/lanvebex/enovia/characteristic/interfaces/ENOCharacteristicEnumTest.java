/*
 * Resolves the symbolic relationship, attribute and type names through an empty-named Context and
 * checks the select strings built around them. The expected strings are assembled from the
 * resolved names, so the test holds whatever actual schema names they map to.
 */
package com.lanvebex.enovia.characteristic.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lanvebex.enovia.characteristic.interfaces.ENOCharacteristicEnum.CharacteristicAttributes;
import com.lanvebex.enovia.characteristic.interfaces.ENOCharacteristicEnum.CharacteristicRelationships;
import com.lanvebex.enovia.characteristic.interfaces.ENOCharacteristicEnum.CharacteristicType;

import matrix.db.Context;

import org.junit.Test;

/**
 * The select expressions that the characteristic services (090, behind the characteristics modeller 094) build from
 * the symbolic schema names: the far end of a relationship, its attributes, and the kind of a type.
 */
public class ENOCharacteristicEnumTest {

	@Test
	public void selectsReachTheOtherEndOfARelationshipAndTheKindOfAType() {
		Context context = new Context("");
		String rel = CharacteristicRelationships.PARAMETER_AGGREGATION.getRelationship(context);
		assertNotNull(rel);
		// With false, the select walks to[rel].from, the parent side. The last argument is
		// appended as the field selected there.
		assertEquals("to[" + rel + "].from.id", CharacteristicRelationships.PARAMETER_AGGREGATION.getRelSelect(context, false, "id"));
		// With true, it walks from[rel].to, the child side.
		assertEquals("from[" + rel + "].to.physicalid",
				CharacteristicRelationships.PARAMETER_AGGREGATION.getRelSelect(context, true, "physicalid"));

		String title = CharacteristicAttributes.TITLE.getAttribute(context);
		assertEquals("attribute[" + title + "]", CharacteristicAttributes.TITLE.getAttributeSelect(context));
		// The relationship attribute select puts attribute[...] directly after from[rel], so it
		// reads the relationship itself, not its far end.
		assertEquals("from[" + rel + "].attribute[" + title + "]",
				CharacteristicRelationships.PARAMETER_AGGREGATION.getRelAttrSelect(context, true, CharacteristicAttributes.TITLE));

		// A kind-of select rather than a plain comparison with the type name.
		assertEquals("type.kindof[" + CharacteristicType.CHARACTERISTIC.getType(context) + "]",
				CharacteristicType.CHARACTERISTIC.getSelectableForType(context));
	}
}

package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.enovia.variant.base.object.EnovOctetSeq;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

import javax.swing.Icon;

/**
 * The link between a product and a category or a specification, by its type: the
 * attribute name under which the server lists the linked object on the product.
 * <ul>
 * <li>category links: MANDATORYCAT, NOTMANDATORYCAT, DETACHCAT, and the type-definition
 * flags TYPEDEFINEDCAT and NOTTYPEDEFINEDCAT;</li>
 * <li>specification links: ATTACHSPEC, ATTACHSPECLOCK (not replaceable) and DETACHSPEC
 * (the specification is not available on the product).</li>
 * </ul>
 * A type is shown by its description, the text the category resources give for it (the
 * type itself where they have none).
 */
public class CatAttachment
{
    /**
     * The order of these arrays is the order of getAllCatCatAttachments and
     * getAllSpecCatAttachments.
     */
    private static final String[] CAT_TYPES = {
        "MANDATORYCAT", "NOTMANDATORYCAT", "TYPEDEFINEDCAT", "NOTTYPEDEFINEDCAT", "DETACHCAT" };
    private static final String[] SPEC_TYPES = { "ATTACHSPEC", "ATTACHSPECLOCK", "DETACHSPEC" };
    private static final String DETACH_CAT = "DETACHCAT";
    private static final String DETACH_SPEC = "DETACHSPEC";

    /**
     * Both are null for the template links made by the static factories.
     */
    private final Prod prod;
    private final EnovOctetSeq object;
    private String type;
    private String toolTipText;

    /**
     * @param prod the product.
     * @param object the UUID of the linked category or specification.
     * @param type the type of the link.
     */
    public CatAttachment(Prod prod, EnovOctetSeq object, String type)
    {
        this.prod = prod;
        this.object = object;
        this.type = type;
    }

    // ----------------------------------------------------------------------
    // TYPES
    // ----------------------------------------------------------------------

    public static boolean isCatType(String type)
    {
        return indexOf(CAT_TYPES, type) >= 0;
    }

    public static boolean isSpecType(String type)
    {
        return indexOf(SPEC_TYPES, type) >= 0;
    }

    private static int indexOf(String[] types, String type)
    {
        // A null type matches no entry, so it is neither a category nor a specification type.
        for (int i = 0; i < types.length; i++)
            if (types[i].equals(type))
                return i;
        return -1;
    }

    public static String getDetachCatType()
    {
        return DETACH_CAT;
    }

    /**
     * A specification link of no product and no specification, telling that a
     * specification is not available.
     */
    public static CatAttachment createSpecNotAvail()
    {
        // A link with no product and no object, so objectEquals is true only for a null UUID.
        return new CatAttachment(null, null, DETACH_SPEC);
    }

    /**
     * One link of each category type, in the order of the types.
     */
    public static CatAttachment[] getAllCatCatAttachments()
    {
        // A new array of new links on every call, so callers may change them freely.
        return create(CAT_TYPES);
    }

    /**
     * One link of each specification type, in the order of the types.
     */
    public static CatAttachment[] getAllSpecCatAttachments()
    {
        return create(SPEC_TYPES);
    }

    private static CatAttachment[] create(String[] types)
    {
        CatAttachment[] list = new CatAttachment[types.length];
        for (int i = 0; i < types.length; i++)
            list[i] = new CatAttachment(null, null, types[i]);
        return list;
    }

    /**
     * The descriptions of the ways a category is attached to a product: mandatory, not
     * mandatory, detached.
     */
    public static String[] getCatTypeNames()
    {
        // Only three of the five category types: the type-definition flags are not offered as
        // choices.
        return new String[] {
            getDescription("MANDATORYCAT"), getDescription("NOTMANDATORYCAT"), getDescription(DETACH_CAT) };
    }

    private static String getDescription(String type)
    {
        // Example: with no resource text, the description of "DETACHCAT" is "DETACHCAT".
        String text = CategoryCATlet.getString(type);
        return text != null ? text : type;
    }

    // ----------------------------------------------------------------------
    // LINK
    // ----------------------------------------------------------------------

    public Prod getProd()
    {
        return prod;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    /**
     * Sets the type whose description (or the type itself) is the given name.
     * @throws PropertyVetoException when no type of the same kind (category or
     *         specification link) has that name.
     */
    public void setTypeByName(String name) throws PropertyVetoException
    {
        // The kind comes from the current type: anything that is not a specification type, null
        // included, searches the category types.
        String[] types = isSpecType(type) ? SPEC_TYPES : CAT_TYPES;
        for (int i = 0; i < types.length; i++)
        {
            // Matches either the type code or its description; the first type in array order wins.
            if (types[i].equals(name) || getDescription(types[i]).equals(name))
            {
                type = types[i];
                return;
            }
        }
        // The event carries the unchanged type as old value and the refused name as new value.
        throw new PropertyVetoException("Unknown attachment type: " + name,
                                         new PropertyChangeEvent(this, "type", type, name));
    }

    /**
     * Takes the type and tool tip of the other link.
     */
    public void set(CatAttachment other)
    {
        // Product and linked object are kept; only type and tool tip are taken over.
        this.type = other.type;
        this.toolTipText = other.toolTipText;
    }

    public String getDescription()
    {
        return getDescription(type);
    }

    public boolean isDetach()
    {
        // True for the detach type of either kind.
        return DETACH_CAT.equals(type) || DETACH_SPEC.equals(type);
    }

    public boolean isMandatory()
    {
        return "MANDATORYCAT".equals(type);
    }

    /**
     * Whether the link is to the object of that UUID.
     */
    public boolean objectEquals(EnovOctetSeq uuid)
    {
        // A null object matches only a null UUID.
        return object == null ? uuid == null : object.equals(uuid);
    }

    /**
     * The icon of the type (the custom icon of the key "&lt;type&gt;Icon").
     */
    public Icon getIcon(boolean large)
    {
        // The size flag is not consulted; both sizes get the same icon, for example from the key
        // "MANDATORYCATIcon".
        return CategoryCATlet.createIconByKey(type + "Icon");
    }

    /**
     * The tool tip set, else the description.
     */
    public String getToolTipText()
    {
        return toolTipText != null ? toolTipText : getDescription();
    }

    public void setToolTipText(String toolTipText)
    {
        this.toolTipText = toolTipText;
    }

    public String toString()
    {
        return getDescription();
    }
}

/*
 * Builds a snapshot of an ItemReference: the private constructor copies its id, the ids of its
 * instances to consolidate, its architecture number and its discipline reference pairs into fresh
 * lists, and the getters expose these values.
 */
package com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.openness;

import com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.info.ItemReference;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import matrix.db.Context;
import matrix.util.Pair;

public class ItemReferenceInfoPre
{
    private String referenceId;
    private List<String> instanceIds;
    private String architectureNumber;
    private List<Pair<String, String>> discReferencesToConsolidate;

    /**
     * Only way to create an instance, since the constructor is private.
     */
    public static ItemReferenceInfoPre getItemReferenceInfo(Context context, ItemReference itemReference)
        throws ENOXException
    {
        return new ItemReferenceInfoPre(context, itemReference);
    }

    public String getReferenceId()
    {
        return referenceId;
    }

    public List<String> getInstanceIds()
    {
        return instanceIds;
    }

    public String getArchitectureNumber()
    {
        return architectureNumber;
    }

    public List<Pair<String, String>> getDisciplineReferencesToConsolidate()
    {
        // The list is wrapped read-only so callers cannot add or remove pairs, while the list from
        // getInstanceIds is returned as is and stays mutable.
        return Collections.unmodifiableList(discReferencesToConsolidate);
    }

    private ItemReferenceInfoPre(Context context, ItemReference itemReference)
        throws ENOXException
    {
        instanceIds = new ArrayList<>();
        discReferencesToConsolidate = new ArrayList<>();

        this.referenceId = itemReference.id;
        // Only the id of each instance is kept, not the instance itself.
        itemReference.getInstancesToConsolidate().forEach(item -> instanceIds.add(item.id));
        this.architectureNumber = itemReference.getArchitectureNumber();
        discReferencesToConsolidate.addAll(itemReference.getDisciplineReferencesToConsolidate());
    }
}

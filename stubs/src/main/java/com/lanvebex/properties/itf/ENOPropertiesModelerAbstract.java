/* Stand-in for the PLM platform's properties-editor modeler base: the editor asks a type's modeler to check the attributes it reads and commits. */
package com.lanvebex.properties.itf;

import java.util.Map;

import com.lanvebex.properties.models.NotificationBase;

import matrix.db.Context;

public abstract class ENOPropertiesModelerAbstract {

    /** Whether the modeler commits the attributes itself. */
    public abstract boolean commitIsManaged();

    /** Checks the attributes before they are committed; a notification to show, or null. */
    public abstract NotificationBase checkAttributesForCommit(Context context, ENOUObjectItf object,
            Map<String, AttributeElementAbstract> attributes);

    /** Checks the attributes as they are read (e.g. makes them read-only); a notification to show, or null. */
    public abstract NotificationBase checkAttributesForRead(Context context, ENOUObjectItf object,
            Map<String, AttributeElementAbstract> attributes);


    /** The parameters the modeler gives the editor: by default none are set. */
    public ENOPropertiesParameters getParameters(Context context, ENOUObjectItf object, Map<String, AttributeElementAbstract> attributes) {
        return new ENOPropertiesParameters();
    }
}

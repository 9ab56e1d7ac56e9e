package com.lanvebex.enovia.docdir.catlet.editor;

import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.PropertyEditorSupport;

/**
 * Property editor holding a plain String value; setting or getting it never touches the server.
 */
public class eXploreConnectionEditor extends PropertyEditorSupport
{
    private String text;

    public eXploreConnectionEditor()
    {
    }

    public String[] getTags()
    {
        // OSDS is read first and OS only when OSDS is null or empty.
        String osType = CATGetV5ServerEnv.getInstance().getEnv("OSDS");
        if ( osType == null || osType.length() == 0 )
        {
            osType = CATGetV5ServerEnv.getInstance().getEnv("OS");
        }
        System.out.println("server os name = " + osType );
        // Tags are offered only when no OS name is found or the name is AIX or aix_a; any other OS
        // gets null, so the value is edited as free text.
        if ( osType == null || osType.length() == 0 || "AIX".equalsIgnoreCase(osType) || "aix_a".equalsIgnoreCase(osType))
        {
            String tags[] =
            {
                    EnoviaLanguage.DocumentDirectorRB.getString("disableAspect"), EnoviaLanguage.DocumentDirectorRB.getString("enableAspect")
            };
            return tags;
        }
               return null;
    }

    /**
     * Set the property value. Values that are not Strings are ignored.
     *
     * @param newValue The new property value.
     */
    public void setValue(Object newValue)
    {

        if(!(newValue instanceof String))
            return;
        text = (String)newValue;
        firePropertyChange();
    }

    /**
     * @return The property value.
     */
    public Object getValue()
    {
        return text;
    }

    /**
     * Set the property value from the given String.
     * @param newValue  The new property value.
     */
    public void setAsText(String newValue) {
        setValue(newValue);
        // A second change event is fired here after the one fired by setValue, so listeners see
        // two events for one edit, even when the text was not changed.
        firePropertyChange();
        return;
    }

    /**
     * @return  The property value as a String.
     */
    public String getAsText() {
        return text;
    }
}

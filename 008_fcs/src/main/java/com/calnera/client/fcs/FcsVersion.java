package com.calnera.client.fcs;

import java.io.InputStream;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * This class represent an FCS version, it 
 * does not represent a Model/{framework} version.
 * 
 * Version class to reflect a version of the FCS protocol.  Each
 * version of the FCS protocol is identified by an integer, these latter
 * being ordered according to a linear relation.
 *
 */

public class FcsVersion {
	/**
	 * Returned for any version string that cannot be parsed.
	 */
	private static final FcsVersion UNKOWNVERSION = new FcsVersion(0, 0, "UNKOWN");
	private static final FcsVersion CURVERSION;
	static{
		// define current version
		int buildNumber = 208;
		// Default build number used when the manifest cannot be read, e.g. when running outside a
		// JAR.
		InputStream manifestStream = null;
		try{
			// we need to find the manifest file.
			Class cls = FcsVersion.class;
			URL url = cls.getResource(cls.getSimpleName() + ".class");
			String jarName = url.toString();
			// Class resources loaded from a JAR have URLs like "jar:file:...!/path", so the text
			// up to "!" locates the JAR.
			int classExclamationPoint = jarName.indexOf("!");
			if (classExclamationPoint > 0){ // we are in a JAR
				jarName = jarName.toString().substring(0, classExclamationPoint + 1);
				URL manifestJarUrl = new URL(jarName + "/META-INF/MANIFEST.MF");
				manifestStream = manifestJarUrl.openStream();
				Manifest mf = new Manifest(manifestStream);
				Attributes attr = mf.getMainAttributes();
				String version = attr.getValue("Implementation-Version");
				// Only a four-part Implementation-Version changes the build number, and its second
				// part is used; e.g. "x.215.y.z" gives 215.
				StringTokenizer toks = new StringTokenizer(version, ".");
				if( toks.countTokens() == 4 ) {
					toks.nextToken();
					version = toks.nextToken();
					buildNumber = Integer.parseInt(version);
				}
			}
		}
		catch(Exception e){
			// expected not to be able to recover it
		}
		finally {
			if (manifestStream != null){
				try{
					manifestStream.close();
				}
				catch(Exception e){}
			}
		}
		int majorVersion = 1;
		// Example: the default 208 gives 208 - 200 - 208 = -200.
		int fcsversion = buildNumber - 200 - 208;
		// The suffix is "R" plus the build number, e.g. "R208".
		String versionDescription = "R" + Integer.toString(buildNumber);
		CURVERSION = new FcsVersion(majorVersion, fcsversion, versionDescription);
	}
	
    /**
     * Class constructor
     * 
     * @param major Major version number
     * @param minor Minor version number
     * @param suffix Version number suffix (Example, "R214", "R212", "R211", etc..)
     */
        private FcsVersion(int major, int minor, String suffix)
            {
                _majorNumber = major;
                _minorNumber = minor;
                // Example: major 1, minor 6, suffix "R214" gives "FCS_1.fcs_6.R214".
                _versionString = "FCS_" + 
                				_majorNumber + "." +
                				"fcs_" + 
        						_minorNumber + "." +
        						suffix;
            }

	/**
	 * Return the current fcs version string, so one does not have to call
	 * "FcsVersion.getCurrentVersion().getVersionString()".
	 * 
	 * @return String in the format of FCS_<major>.fcs_<minor>.<suffix>
	 */
	public static String getCurrentVersionString() {
		return CURVERSION._versionString;
	}
	
	/**
	 * Return the current fcs version FcsVersion object
	 * 
	 * @return FcsVersion
	 */	
	public static FcsVersion getCurrentVersion(){
		return FcsVersion.CURVERSION;
	}

    /**
     * Class constructor.  The parameter is of the form 
     * "FCS_<major>.fcs_<minor>.<classifier>".
     *
     * @param versionstring The version string from which to build this version.
     *                      This should be of the form "FCS_<major>.fcs_<minor>.<classifier>"
     */
    private FcsVersion(String versionstring) throws Exception {

        if (versionstring == null)
            {
                Exception e = new Exception();
                throw e;
            }

        _versionString = versionstring;

        StringTokenizer st = new StringTokenizer(versionstring, ".");
        // Exactly three dot-separated tokens are required; the third is kept only in
        // _versionString.
        if(st.countTokens() != 3)
            {
                Exception e = new Exception();
                throw e;
            }

        String major = st.nextToken();
        // The prefix must be followed by at least one character, so a bare "FCS_" is rejected.
        if(major.length() < 5 || (major.substring(0, 4).compareTo("FCS_") != 0))
            {
                Exception e = new Exception();
                throw e;
            }
        major = major.substring(4);

        // minor token should be in the form : fcs_<minor>
        String minor = st.nextToken();        
        if(minor.length() < 5 || (minor.substring(0, 4).compareTo("fcs_") != 0))
            {
                Exception e = new Exception();
                throw e;
            }
        minor = minor.substring(4);

        try
            {
                // Any parse failure, including an out-of-range number, is turned into a plain
                // Exception so the caller reports UNKOWNVERSION.
                _majorNumber = Integer.parseInt(major);
                _minorNumber = Integer.parseInt(minor);
            }
        catch(Throwable exc)
            {
                Exception e = new Exception();
                throw e;
            }
    }


    /**
     * Given the version string of an FCS version, return the FCS
     * version.  If the parameter is of an incorrect form, return
     * the UNKNOWNVERSION constant.  The parameter should be of the
     * form "FCS_<major>.fcs_<minor>.<classifier>".  Note that the classifier
     * value is required but is ignored by the system.
     *
     * @param versionstring The version string from which to build this version.
     *                      This should be of the form "FCS_<major>.fcs_<minor>.<classifier>"
     */
    public static FcsVersion getFcsVersionFromString(String versionstring)
    {
    	// internal representation and of versionString must be the same, hence any exception
    	// is an unknown version
    	try{
    		return new FcsVersion(versionstring);
    	}
    	catch (Exception e){
    		return UNKOWNVERSION;
    	}
    }


    
    // Constants used to identify FCS versions
    public static final FcsVersion
        R212 = new FcsVersion(1,4,"R212"),
        R213 = new FcsVersion(1,5,"R213"),
        R214 = new FcsVersion(1,6,"R214"),
        R215 = new FcsVersion(1,7,"R215"),
    	R216 = new FcsVersion(1,8,"R216"),
    	R417 = new FcsVersion(1,9,"R417"),
    	R418 = new FcsVersion(1,10,"R418");




    /**
     * These two constants are not referenced in the class itself.
     */
    private static final int BASEVERSIONNUM = 208;
    private static final int MAJORVERSIONNUM = 1;

    /**
     FCS version consists of three parts,
     <major> <minor> <suffix>.
     */
    private int                 _majorNumber;
    private int                 _minorNumber;
    private String              _versionString;


    /**
     * Return the major number of this FCS version.
     * Each feature in the client and server is related
     * to a version number composed of a major number and a minor number.
     *
     * @return the major minumber
     */
    public int getMajorNumber()
    {
        return _majorNumber;
    }


    /**
     * Return the minor number of this FCS version.
     * Each feature in the client and server is related
     * to a version number composed of a major number and a minor number.
     *
     * @return the minor minumber
     */
    public int getMinorNumber()
    {
        return _minorNumber;
    }



    /**
     * Return a string representation of this FCS version.
     * 
     * @return string version of this version.
     */
    public String getVersionString()
    {
        return _versionString;
    }



    /**
     * Whether the current version of this VC version is
     * compatible with the indicated VC version.  Two VC versions
     * are compatible if they differ by no more than one minor version.
     *
     * @param version The VC version to test the current object against.
     * @return Boolean value
     */
    public boolean IsMLCCompatibleWith(FcsVersion version)
    {
        if ( version == null )
        {
            return false;
        }

        if (_majorNumber != version._majorNumber)
            return false;

        // Example: minors 5 and 6 are compatible; 5 and 7 are not.
        if (Math.abs(_minorNumber - version._minorNumber) > 1)
            return false;

        return true;
    }



    /**
     * Whether the current version of this VC version is
     * strictly lower than the indicated VC version.
     *
     * @param version The VC version to test the current object against.
     * @return Boolean value
     */
    public boolean IsStrictlyOlderVersionThan(FcsVersion version)
    {
        if ( version == null )
        {
            return false;
        }

        // Ordered by major number first, then minor; the suffix plays no part.
        if (_majorNumber < version._majorNumber)
            return true;

        if (_majorNumber > version._majorNumber)
            return false;

        if (_minorNumber < version._minorNumber)
            return true;

        return false;
    }

	/**
	 * Indicates whether this object represents the UNKNOWNVERSION version
	 * @return {@code true} if this object represents an unknown version
	 */
	public boolean isUnknown() {
		// equals is not overridden, so this is true only for the UNKOWNVERSION instance itself,
		// never for a parsed string with the same text.
		return this.equals(UNKOWNVERSION);
	}
}

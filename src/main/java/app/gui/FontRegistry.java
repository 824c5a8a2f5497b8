/*
 * Lazily created singleton that reads the platform's font families once, at construction, and
 * serves font choices. The constructor keeps every non-empty family name for exact availability
 * checks. It builds the common-family list from two prefix groups: names matching Monospaced,
 * SansSerif or Serif come first, followed by names matching the second prefix list, and each group
 * is sorted. Fixed size and style lists are set at the same time, and the Vector getters convert
 * the same arrays through VectorUtil.
 */
package app.gui;

import java.awt.GraphicsEnvironment;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import app.util.ArrayUtil;
import app.util.StringUtil;
import app.util.VectorUtil;

public final class FontRegistry {

    // ////////////////////////////////////////////////////////
    // / Member Variables
    // ////////////////////////////////////////////////////////

    private String[] commonFamilies;
    private String[] sizes;
    private String[] styles;
    /**
     * Number of entries in the first prefix group, which fill commonFamilies[0..familyCount-1];
     * the second group follows them.
     */
    private int familyCount;

    private Set allFamilies = new HashSet(); 
    private static FontRegistry instance;

    // ////////////////////////////////////////////////////////
    // / Singleton Methods
    // ////////////////////////////////////////////////////////

    /**
     * Get the single {@link FontRegistry} instance.
     */
    public static FontRegistry getInstance() {
        // The first call queries all installed fonts and later calls reuse that result, so fonts
        // installed afterwards are not seen.
        if ( instance == null ) {
            instance = new FontRegistry();
        }
        return instance;
    } // getInstance()

    // ////////////////////////////////////////////////////////
    // / Constructor
    // ////////////////////////////////////////////////////////

    /**
     * Constructor
     */
    @SuppressWarnings("unchecked")
    private FontRegistry() { // Singleton: private: Use the static method
        // 'FontRegistry.getInstance()' method.
        Set setFamilies = new TreeSet();
        final Set setCommonFamilies2 = new TreeSet();

        final String[] common1 = { "Monospaced", "SansSerif", "Serif" };
        final String[] common2 = { "Arial", "Courier", "Haettenschweiler", "Lucida", "Tahoma", "Times New Roman" };

        final GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        // A null environment or name list leaves q at 0, which gives empty lists and a familyCount
        // of 0.
        final String[] boxTooBig = ( ge != null ) ? ge.getAvailableFontFamilyNames() : null;

        final int q = ( boxTooBig != null ) ? boxTooBig.length : 0;

        for ( int i = 0; i < q; i++ ) {
            String family = boxTooBig[i];

            if ( family != null && family.length() > 0 ) {
                allFamilies.add( family );
            }

            // Are we a "Common" Font
            for ( int j = 0; j < common1.length; j++ ) {
                // The break stops at the first matching prefix, so a family enters each set at
                // most once. The second prefix list is tested independently below.
                if ( StringUtil.startsWithOptionalCase( family, common1[j], true ) ) {
                    setFamilies.add( family );
                    break;
                }
            } // for j
            for ( int k = 0; k < common2.length; k++ ) {
                if ( StringUtil.startsWithOptionalCase( family, common2[k], true ) ) {
                    setCommonFamilies2.add( family );
                    break;
                }
            } // for k
        } // for i

        final String[] arrayCommonFamilies1 = (String[]) setFamilies.toArray( new String[setFamilies.size()] );
        // Group one precedes group two. For example, finding Arial, Monospaced, Serif and Tahoma
        // yields [Monospaced, Serif, Arial, Tahoma] with familyCount 2.
        commonFamilies = ArrayUtil.toStringArray( ArrayUtil.concat( arrayCommonFamilies1, (String[]) setCommonFamilies2
                .toArray( new String[setCommonFamilies2.size()] ) ) );
        familyCount = arrayCommonFamilies1.length;

        sizes = new String[] { "8", "9", "10", "11", "12", "13", "14", "15", "16", "18", "20", "22", "24", "32", "36", "48",
                "72" };
        styles = new String[] { "Bold", "Italic" };
    } // FontRegistry()

    public int getFamilyCount() {
        return familyCount;
    }

    public String[] getCommonFamilies() {
        // Returns the stored array itself, so every caller shares it.
        return commonFamilies;
    } // getCommonFamilies()

    public Vector getCommonFamilyVector() {
        return VectorUtil.arrayToVector( commonFamilies );
    } // getCommonFamilyVector()

    public String[] getFontSizes() {
        return sizes;
    } // getFontSizes()

    public Vector getFontSizeVector() {
        return VectorUtil.arrayToVector( sizes );
    } // getFontSizeVector()

    public String[] getFontStyles() {
        return styles;
    } // getFontStyles()

    public Vector getFontStyleVector() {
        return VectorUtil.arrayToVector( styles );
    } // getFontStyleVector()
    
    public boolean isFontAvailable( String family ) {
        if ( family == null || family.length() < 1 ) {
            return false;
        }
        // Exact, case-sensitive match against every non-empty name found at construction, not only
        // the common ones.
        return allFamilies.contains( family );
    }

} // FontRegistry

package ts.gui.attribcomp2;

import java.util.Map;

import ts.tables.attribtable.BasicTableAttributes;
import app.util.StringUtil;
import ts.util.ptypes.IntHashtable;

/**
 * Maps flag indexes to the per-cell value tables in the attributes, and parses and applies the
 * semicolon-separated "Flags" setting.
 */
class AttribFlags {
    
    //------------------------------------------------------------
    //
    // class variables
    //
    //------------------------------------------------------------

    /**
     * Index of the SubstName flag.
     */
    public static int SUBST_NAME_INDEX = 0;

    /**
     * Index of the NameIsDefVal flag.
     */
    public static int NAME_IS_DEF_VAL_INDEX = 1;

    /** count of flags handled by this class */
    private static int FLAG_COUNT = 2;

    //------------------------------------------------------------
    //
    // instance variables
    //
    //------------------------------------------------------------

    /**
     * Value tables of the flags keyed by the flag index.
     */
    private IntHashtable substNameValues = new IntHashtable(FLAG_COUNT);

    /**
     * Values of the SubstName flag.
     */
    private IntHashtable nameIsDefValValues = new IntHashtable(11);

    /**
     * Values of the NameIsDefVal flag.
     */
    private IntHashtable flagValues = new IntHashtable(11);
    
    private BasicTableAttributes attributes;

    //------------------------------------------------------------
    //
    // constructor
    //
    //------------------------------------------------------------

    public AttribFlags(
            BasicTableAttributes attributes) {
        
        this.attributes = attributes;

        applyDefaults();

    } // AttribFlags(BasicTableAttributes)



    //------------------------------------------------------------
    //
    // instance methods
    //
    //------------------------------------------------------------

    /*
     * Connects the flag key with a hashtable for the values of each flag.
     */
    private void applyDefaults() {

        // The field names are crossed: substNameValues is the index-to-table map,
        // nameIsDefValValues holds the SubstName values and flagValues the NameIsDefVal values.
        for (int indexFlag = 0; indexFlag < FLAG_COUNT; indexFlag++) {

            IntHashtable values = null;
            if (indexFlag == SUBST_NAME_INDEX) {

                values = nameIsDefValValues;

            } else if (indexFlag == NAME_IS_DEF_VAL_INDEX) {

                values = flagValues;
            }

            if (values != null) {

                substNameValues.putValue(indexFlag, values);
            }
        }

    } // applyDefaults()

    /**
     * Returns the boolean flag value for the flag.
     * @param flagKey e.g. SUBST_NAME_INDEX
     * @return <code>true</code> flag value is set, <br>
     * <code>false</code> otherwise.
     */
    public boolean getBoolean(
            int flagKey, 
            int row, 
            int icol, 
            boolean defVal) {

        if (attributes != null) {

            IntHashtable values = null;

            // An unknown flag key finds no table, so defVal is returned.
            values = (IntHashtable) substNameValues.getValue(flagKey);
            
            if (values != null) {
                
                Boolean flag = 
                    (Boolean) attributes.getRaw(row, icol, values, null);
    
                // Cells with no stored value fall back to defVal.
                return (flag != null ? flag.booleanValue() : defVal);
            }
        }

        return defVal;
    }

    /**
     * Sets the boolean value for the flag at row,icol.
     * @param flagKey Key of the flag, e.g. SUBST_NAME_INDEX.
     * @param value <code>true</code> (flag is set), 
     * <code>false</code>
     * @param row
     * @param icol
     */
    public void setBoolean(
            int flagKey, 
            boolean value, 
            int row, 
            int icol) {

        if (attributes != null) {

            IntHashtable values = null;

            // Unknown flag keys are ignored silently.
            values = (IntHashtable) substNameValues.getValue(flagKey);
            
            if (values != null) {
                
                attributes.setRaw(
                        row, 
                        icol, 
                        values, 
                        (value ? Boolean.TRUE : Boolean.FALSE));
            }
        }
    }

    /**
     * Parses the given <code>String</code> and outputs an array of 
     * <code>boolean</code> values for each flag.
     * <br>
     * Allowed values are: "SubstName" and "NameIsDefVal". All are separated by a semicolon.
     * @param text
     * @return boolean[FLAG_COUNT]
     */
    public boolean[] parseFlags(
            String text) {


        // All flags start false; unknown parts leave them unchanged.
        boolean[] bitSet = new boolean[FLAG_COUNT];


        if (text != null) {


            String[] parts = StringUtil.split(text, ";");

            if (parts != null && parts.length > 0) {


                for (int i = 0; i < parts.length; i++) {

                    String consumer = parts[i];

                    if (consumer == null || consumer.length() < 1) {

                        continue;
                    }


                    // Prefix match without case, so "substname" or "SubstNameX" also sets the
                    // flag; SubstName is tested first.
                    if (StringUtil.startsWithOptionalCase(
                            consumer, 
                            "SubstName", 
                            true)) {

                        bitSet[SUBST_NAME_INDEX] = true;

                    } else if (
                            StringUtil.startsWithOptionalCase(
                                    consumer, "NameIsDefVal", true)) {

                        bitSet[NAME_IS_DEF_VAL_INDEX] = true;
                    }
                }
            }
        }


        return bitSet;
    }

    /**
     * Reads the non null flags of the map with the key "Flags"
     * @param map
     * @param row
     * @param icol
     */
    public void readFlags(
            Map map, 
            int row, 
            int icol) {


        // A negative column means no cell, so nothing is read.
        if (map != null && icol > -1) {


            String flags = (String) map.get("Flags");

            if (flags != null) {

                flags = flags.trim();

                if (flags.length() > 0) {

                    applyFlags(parseFlags(flags), row, icol);
                }
            }
        }
    }

    /**
     * Applies the given flags to the attributes at row and col.
     * @param bitSet Array with dimension<code>FLAG_COUNT</code>.
     * @param row
     * @param icol
     */
    public void applyFlags(
            boolean[] bitSet, 
            int row, 
            int icol) {


        // Only true entries are written, so a flag missing from the text never clears an earlier
        // true value.
        if ((bitSet != null) && (bitSet.length == FLAG_COUNT)) {


            if (bitSet[SUBST_NAME_INDEX]) {

                setBoolean(SUBST_NAME_INDEX, true, row, icol);
            }


            if (bitSet[NAME_IS_DEF_VAL_INDEX]) {

                setBoolean(NAME_IS_DEF_VAL_INDEX, true, row, icol);
            }
        }
    }

} // class AttribFlags

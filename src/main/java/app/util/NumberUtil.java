package app.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;
import java.util.Scanner;

import ts.util.ptypes.PRef;

/**
 * - Purpose: Number parsing, rounding, formatting, and range helpers.
 * - Functions: parse* and convertTo* families, round(), roundToInteger(),
 *              hasHexPrefix()/stripHexPrefix(), randomInt(),
 *              toPlainString(), and min/max utilities.
 */
public final class NumberUtil {
    public static final Integer INTEGER_ZERO = 0;
    public static final Integer ONE = 1;
    public static final Integer THREE = 3;

    public static final Integer MINUS_ONE = -1;
    public static final Integer MINUS_TWO = -2;

    public static final Integer INTEGER_ONE = ONE;
    public static final Integer INTEGER_MINUS_ONE = MINUS_ONE;
    /** -1: "not looked up yet". */
    public static final Integer UNDEFINED_INT = MINUS_ONE;

    public static final Long LONG_ZERO = 0L;
    public static final Long LONG_MINUS_ONE = -1L;

    public static final Double DOUBLE_ZERO = 0.0;

    private static Random random = null;

    private NumberUtil() {
    }

    /**
     * compute difference in hours
     * @param pDiff number of milliseconds
     * @return number of hours
     */
    public static int millisToHours(final long pDiff) {
        // Integer division truncates toward zero, so 7199999 ms gives 1 hour and -3600001 ms gives
        // -1. The divisor 3600000 fits in an int. The cast to int wraps for very large inputs.
        return (int)(pDiff / (1000 * 60 * 60));
    }

    /**
     * min
     * @param pArray double array
     * @return smallest element
     */
    public static double min(final double[] pArray) {
        // The array must have at least one element, or this throws ArrayIndexOutOfBoundsException.
        // Index 0 is the starting value, so the loop stops above it. A NaN fails every comparison,
        // so it is picked only if it is at index 0.
        double min = pArray[0];
        for (int i = pArray.length - 1; i > 0; i--) {
            if (pArray[i] < min) {
                min = pArray[i];
            }
        }
        return min;
    }

    /**
     * max
     * @param pArray double array
     * @return largest element
     */
    public static double max(final double[] pArray) {
        // The array must have at least one element, or this throws ArrayIndexOutOfBoundsException.
        // A NaN is picked only if it is at index 0, since every comparison with NaN is false.
        double max = pArray[0];
        for (int i = pArray.length - 1; i > 0; i--) {
            if (pArray[i] > max) {
                max = pArray[i];
            }
        }
        return max;
    }

    /**
     * parse Integer
     * @param pValue Object
     * @param pNullValue null-value
     * @return Integer
     */
    public static Integer parseIntegerObject(final Object pValue, final Integer pNullValue) {
        // The cast picks the boolean[] overload. A bare null would be ambiguous against the
        // PRef.Boolean overload.
        return parseIntegerObject(pValue, pNullValue, (boolean[])null, false);
    }

    /**
     * parse Integer
     * @param pValue Object
     * @param pNullValue null-value
     * @param pVerbose true, if exceptions should be printed out.
     * @return Integer
     */
    public static Integer parseIntegerObject(final Object pValue, final Integer pNullValue, final boolean pVerbose) {
        return parseIntegerObject(pValue, pNullValue, (boolean[])null, pVerbose);
    }

    /**
     * parse Integer
     * @param pValue Object
     * @param pNullValue null-value
     * @param pSuccess SuccessFlag
     * @return Integer
     */
    public static Integer parseIntegerObject(final Object pValue, final Integer pNullValue,
                                             final boolean[] pSuccess) {
        return parseIntegerObject(pValue, pNullValue, pSuccess, false);
    }

    /**
     * parse Integer
     * @param pValue Object
     * @param pSuccess SuccessFlag
     * @return Integer (null)
     */
    public static Integer parseIntegerObject(final Object pValue,
                                             final boolean[] pSuccess) {
        return parseIntegerObject(pValue, (Integer)null, pSuccess, false);
    }

    /**
     * parse Integer
     * @param pValue Object
     * @param pNullValue null-value
     * @param pSuccess SuccessFlag
     * @param pVerbose true, if exceptions should be printed out.
     * @return Integer
     */
    public static Integer parseIntegerObject(final Object pValue, final Integer pNullValue,
                                             final boolean[] pSuccess, final boolean pVerbose) {
        Integer result = pNullValue;
        if (pSuccess != null && pSuccess.length > 0) {
            // The flag is cleared first, so a stale true from an earlier call never survives a
            // failed parse.
            pSuccess[0] = false;
        }
        // The value is parsed through toString, so a Double 1.0 becomes "1.0" and fails the
        // integer parse, returning pNullValue.
        final String sValue = pValue != null ? pValue.toString() : null;
        if (sValue != null) {
            final String sTrimmedValue = sValue.trim();
            // Blank or whitespace-only input is not an error. It returns pNullValue silently and
            // leaves the flag false.
            if (sTrimmedValue.length() > 0) {
                try {
                    // Integer.valueOf accepts a leading '+' or '-'. Overflow throws
                    // NumberFormatException and so returns pNullValue.
                    result = Integer.valueOf(sTrimmedValue);
                    if (pSuccess != null && pSuccess.length > 0) {
                        pSuccess[0] = true;
                    }
                } catch (final NumberFormatException e) {
                    if (pVerbose) {
                        System.out.println("ERR_79380684931_I_catched: " + e);
                    }
                }
            }
        }
        return result;
    }

    /**
     * parse int
     * @param pValue Object
     * @param pNullValue null-value
     * @return int
     */
    public static int parseInt(final Object pValue, final int pNullValue) {
        return parseInt(pValue, pNullValue, (boolean[])null, false);
    }
    
    
    /**
     * parse int
     * @param pValue Object
     * @param pNullValue null-value
     * @param pVerbose true, if exceptions should be printed out.
     * @return int
     */
    public static int parseInt(final Object pValue, final int pNullValue, final boolean pVerbose) {
        return parseInt(pValue, pNullValue, (boolean[])null, pVerbose);
    }
    
    
    /**
     * parse int
     * @param pValue Object
     * @param pNullValue null-value
     * @param pSuccess SuccessFlag
     * @return int
     */
    public static int parseInt(final Object pValue, final int pNullValue,
                               final boolean[] pSuccess) {
        return parseInt(pValue, pNullValue, pSuccess, false);
    }

    
    /**
     * parse int
     * @param pValue Object
     * @param pNullValue null-value
     * @param pSuccess SuccessFlag
     * @param pVerbose true, if exceptions should be printed out.
     * @return int
     */
    public static int parseInt(final Object pValue,
                               final int pNullValue,
                               final boolean[] pSuccess, final boolean pVerbose) {
        // On every failure path the caller gets pNullValue unchanged.
        int result = pNullValue;
        if (pSuccess != null && pSuccess.length > 0) {
            pSuccess[0] = false;
        }
        final String sValue = pValue != null ? pValue.toString() : null;
        if (sValue != null) {
            final String sTrimmedValue = sValue.trim();
            if (sTrimmedValue.length() > 0) {
                try {
                    result = Integer.parseInt(sTrimmedValue);
                    if (pSuccess != null && pSuccess.length > 0) {
                        pSuccess[0] = true;
                    }
                } catch (final NumberFormatException e) {
                    if (pVerbose) {
                        System.out.println("ERR_79380684931_i_catched: " + e);
                    }
                }
            }
        }
        return result;
    }


    /**
     * parse the elements of an object-array <br>
     * failed conversions become 0, unless pStrict is set
     * @param pDer default return parameter
     * @param pStrict if true, pDer is returned as soon as one conversion fails
     * @return int-array with parsed ints or pDer
     */
    public static int[] parseIntArray(final Object[] pValueArr, final int[] pDer, final boolean pStrict) {
        // A null or empty input array returns pDer itself, not a copy.
        int[] result = pDer;
        if (pValueArr != null && pValueArr.length > 0) {
            boolean isDone = true;
            // One flag array is reused for every element. parseInt clears it on each call, so an
            // earlier success cannot leak into a later element.
            boolean[] conSucc = new boolean[1];
            int tempVal;
            int tempResult[] = new int[pValueArr.length];
            for (int i = 0; i < pValueArr.length; i++) {
                // With pStrict off, a failed element keeps the array default of 0, so { "1", "x",
                // "3" } gives { 1, 0, 3 }.
                tempVal = parseInt(pValueArr[i], 0, conSucc);
                if (conSucc[0]) {
                    tempResult[i] = tempVal;
                }
                else if (pStrict) {
                    isDone = false;
                    break;
                }
            }
            // In strict mode one failure throws away all parsed values and returns pDer.
            if (isDone) {
                result = tempResult;
            }
        }
        return result;
    }


    /**
     * parse the elements of an object-array <br>
     * failed conversions become 0, unless pStrict is set
     * @param pDer default return parameter
     * @param pStrict if true, pDer is returned as soon as one conversion fails
     * @return float-array with parsed floats or pDer
     */
    public static float[] parseFloatArray(final Object[] pValueArr, final float[] pDer, final boolean pStrict) {
        float[] result = pDer;
        if (pValueArr != null && pValueArr.length > 0) {
            boolean isDone = true;
            PRef.Boolean conSucc = new PRef.Boolean();
            float tempVal;
            float tempResult[] = new float[pValueArr.length];
            for (int i = 0; i < pValueArr.length; i++) {
                // convertTo_float passes 0f as the fallback, so failed elements stay 0 when
                // pStrict is off.
                tempVal = convertTo_float(pValueArr[i], conSucc);
                if (conSucc.val) {
                    tempResult[i] = tempVal;
                }
                else if (pStrict) {
                    isDone = false;
                    break;
                }
            }
            if (isDone) {
                result = tempResult;
            }
        }
        return result;
    }



    /**
     * parse the elements of an object-array <br>
     * failed conversions become 0, unless pStrict is set
     * @param pDer default return parameter
     * @param pStrict if true, pDer is returned as soon as one conversion fails
     * @return double-array with parsed doubles or pDer
     */
    public static double[] parseDoubleArray(final Object[] pValueArr, final double[] pDer, final boolean pStrict) {
        double[] result = pDer;
        if (pValueArr != null && pValueArr.length > 0) {
            boolean isDone = true;
            PRef.Boolean conSucc = new PRef.Boolean();
            double tempVal;
            double tempResult[] = new double[pValueArr.length];
            for (int i = 0; i < pValueArr.length; i++) {
                // convertTo_double passes 0d as the fallback, so failed elements stay 0 when
                // pStrict is off.
                tempVal = convertTo_double(pValueArr[i], conSucc);
                if (conSucc.val) {
                    tempResult[i] = tempVal;
                }
                else if (pStrict) {
                    isDone = false;
                    break;
                }
            }
            if (isDone) {
                result = tempResult;
            }
        }
        return result;
    }
    
    /**
     * parse Long
     * @param pValue Object
     * @param pNullValue null-value
     * @return Long
     */
    public static Long parseLongObject(final Object pValue, final Long pNullValue) {
        return parseLongObject(pValue, pNullValue, (boolean[])null, false);
    }
    
    /**
     * parse Long
     * @param pValue Object
     * @param pNullValue null-value
     * @param pVerbose true, if exceptions should be printed out.
     * @return Long
     */
    public static Long parseLongObject(final Object pValue, final Long pNullValue, final boolean pVerbose) {
        return parseLongObject(pValue, pNullValue, (boolean[])null, pVerbose);
    }
    
    /**
     * parse Long
     * @param pValue Object
     * @param pNullValue null-value
     * @param pSuccess SuccessFlag
     * @return Long
     */
    public static Long parseLongObject(final Object pValue, final Long pNullValue, final boolean[] pSuccess) {
        return parseLongObject(pValue, pNullValue, pSuccess, false);
    }
    
    
    /**
     * parse Long
     * @param pValue Object
     * @param pSuccess SuccessFlag
     * @return Long (null)
     */
    public static Long parseLongObject(final Object pValue, final boolean[] pSuccess) {
        return parseLongObject(pValue, (Long)null, pSuccess, false);
    }
    
    /**
     * parse Long
     * @param pValue Object
     * @param pNullValue null-value
     * @param pSuccess SuccessFlag
     * @param pVerbose true, if exceptions should be printed out.
     * @return Long
     */
    public static Long parseLongObject(final Object pValue, 
                                       final Long pNullValue, final boolean[] pSuccess, 
                                       final boolean pVerbose) {
        Long result = pNullValue;
        if (pSuccess != null && pSuccess.length > 0) {
            pSuccess[0] = false;
        }
        final String sValue = pValue != null ? pValue.toString() : null;
        if (sValue != null) {
            final String sTrimmedValue = sValue.trim();
            if (sTrimmedValue.length() > 0) {
                try {
                    result = Long.valueOf(sTrimmedValue);
                    if (pSuccess != null && pSuccess.length > 0) {
                        pSuccess[0] = true;
                    }
                } catch (final NumberFormatException e) {
                    if (pVerbose) {
                        System.out.println("ERR_79380684931_L_catched: " + e);
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * parse long
     * @param pValue Object
     * @param pNullValue null-value
     * @return long
     */
    public static long parseLong(final Object pValue, final long pNullValue) {
        return parseLong(pValue, pNullValue, (boolean[])null, false);
    }
    
    /**
     * parse long
     * @param pValue Object
     * @param pNullValue null-value
     * @param pVerbose true, if exceptions should be printed out.
     * @return long
     */
    public static long parseLong(final Object pValue, final long pNullValue, final boolean pVerbose) {
        return parseLong(pValue, pNullValue, (boolean[])null, pVerbose);
    }
    
    /**
     * parse long
     * @param pValue Object
     * @param pNullValue null-value
     * @param pSuccess SuccessFlag
     * @return long
     */
    public static long parseLong(final Object pValue, final long pNullValue, final boolean[] pSuccess) {
        return parseLong(pValue, pNullValue, pSuccess, false);
    }
    

    /**
     * parse long
     * @param pValue Object
     * @param pNullValue null-value
     * @param pSuccess SuccessFlag
     * @param pVerbose true, if exceptions should be printed out.
     * @return long
     */
    public static long parseLong(final Object pValue,
                                 final long pNullValue,
                                 final boolean[] pSuccess, final boolean pVerbose) {
        long result = pNullValue;
        if (pSuccess != null && pSuccess.length > 0) {
            pSuccess[0] = false;
        }
        final String sValue = pValue != null ? pValue.toString() : null;
        if (sValue != null) {
            final String sTrimmedValue = sValue.trim();
            if (sTrimmedValue.length() > 0) {
                try {
                    result = Long.parseLong(sTrimmedValue);
                    if (pSuccess != null && pSuccess.length > 0) {
                        pSuccess[0] = true;
                    }
                } catch (final NumberFormatException e) {
                    if (pVerbose) {
                        System.out.println("ERR_79380684931_l_catched: " + e);
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * parse Float
     * @param pValue Object
     * @param pNullValue null-value
     * @return Float
     */
    public static Float parseFloatObject(final Object pValue, final Float pNullValue) {
        return parseFloatObject(pValue, pNullValue, (boolean[])null, false);
    }
    
    /**
     * parse Float
     * @param pValue Object
     * @param pNullValue null-value
     * @param pVerbose true, if exceptions should be printed out.
     * @return Float
     */
    public static Float parseFloatObject(final Object pValue, final Float pNullValue, final boolean pVerbose) {
        return parseFloatObject(pValue, pNullValue, (boolean[])null, pVerbose);
    }
    
    /**
     * parse Float
     * @param pValue Object
     * @param pNullValue null-value
     * @param pSuccess SuccessFlag
     * @return Float
     */
    public static Float parseFloatObject(final Object pValue, final Float pNullValue, final boolean[] pSuccess) {
        return parseFloatObject(pValue, pNullValue, pSuccess, false);
    }
    
    /**
     * parse Float
     * @param pValue Object
     * @param pSuccess SuccessFlag
     * @return Float (null)
     */
    public static Float parseFloatObject(final Object pValue, final boolean[] pSuccess) {
        return parseFloatObject(pValue, (Float)null, pSuccess, false);
    }
    
    /**
     * parse Float
     * @param pValue Object
     * @param pNullValue null-value
     * @param pSuccess SuccessFlag
     * @param pVerbose true, if exceptions should be printed out.
     * @return Float
     */
    public static Float parseFloatObject(final Object pValue, 
                                         final Float pNullValue, final boolean[] pSuccess, 
                                         final boolean pVerbose) {
        Float result = pNullValue;
        if (pSuccess != null && pSuccess.length > 0) {
            pSuccess[0] = false;
        }
        final String sValue = pValue != null ? pValue.toString() : null;
        if (sValue != null) {
            final String sTrimmedValue = sValue.trim();
            if (sTrimmedValue.length() > 0) {
                try {
                    // Float.valueOf also accepts "NaN", "Infinity", hexadecimal floats and a
                    // trailing 'f' or 'd' suffix. All of these count as success.
                    result = Float.valueOf(sTrimmedValue);
                    if (pSuccess != null && pSuccess.length > 0) {
                        pSuccess[0] = true;
                    }
                } catch (final NumberFormatException e) {
                    if (pVerbose) {
                        System.out.println("ERR_79380684931_F_catched: " + e);
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * parse float 
     * @param pValue Object
     * @param pNullValue null-value
     * @return float
     */
    public static float parseFloat(final Object pValue, final float pNullValue) {
        return parseFloat(pValue, pNullValue, (boolean[])null, false);
    }
    
    /**
     * parse float
     * @param pValue Object
     * @param pNullValue null-value
     * @param pVerbose true, if exceptions should be printed out.
     * @return float
     */
    public static float parseFloat(final Object pValue, final float pNullValue, final boolean pVerbose) {
        return parseFloat(pValue, pNullValue, (boolean[])null, pVerbose);
    }
    
    /**
     * parse float
     * @param pValue Object
     * @param pNullValue null-value
     * @param pSuccess SuccessFlag
     * @return float
     */
    public static float parseFloat(final Object pValue, final float pNullValue, final boolean[] pSuccess) {
        return parseFloat(pValue, pNullValue, pSuccess, false);
    }
    
    /**
     * parse float
     * @param pValue Object
     * @param pNullValue null-value
     * @param pSuccess SuccessFlag
     * @param pVerbose true, if exceptions should be printed out.
     * @return float
     */
    public static float parseFloat(final Object pValue,
                                   final float pNullValue,
                                   final boolean[] pSuccess, final boolean pVerbose) {
        float result = pNullValue;
        if (pSuccess != null && pSuccess.length > 0) {
            pSuccess[0] = false;
        }
        final String sValue = pValue != null ? pValue.toString() : null;
        if (sValue != null) {
            final String sTrimmedValue = sValue.trim();
            if (sTrimmedValue.length() > 0) {
                try {
                    // Values beyond the float range become Infinity instead of failing.
                    result = Float.parseFloat(sTrimmedValue);
                    if (pSuccess != null && pSuccess.length > 0) {
                        pSuccess[0] = true;
                    }
                } catch (final NumberFormatException e) {
                    if (pVerbose) {
                        System.out.println("ERR_79380684931_f_catched: " + e);
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * parse Double
     * @param pValue Object
     * @param pNullValue null-value
     * @return Double
     */
    public static Double parseDoubleObject(final Object pValue, final Double pNullValue) {
        return parseDoubleObject(pValue, pNullValue, (boolean[])null, false);
    }
    
    /**
     * parse Double
     * @param pValue Object
     * @param pNullValue null-value
     * @param pVerbose true, if exceptions should be printed out.
     * @return Double
     */
    public static Double parseDoubleObject(final Object pValue, final Double pNullValue, final boolean pVerbose) {
        return parseDoubleObject(pValue, pNullValue, (boolean[])null, pVerbose);
    }
    
    /**
     * parse Double
     * @param pValue Object
     * @param pNullValue null-value
     * @param pSuccess SuccessFlag
     * @return Double
     */
    public static Double parseDoubleObject(final Object pValue, final Double pNullValue, final boolean[] pSuccess) {
        return parseDoubleObject(pValue, pNullValue, pSuccess, false);
    }
    
    /**
     * parse Double
     * @param pValue Object
     * @param pSuccess SuccessFlag
     * @return Double (null)
     */
    public static Double parseDoubleObject(final Object pValue, final boolean[] pSuccess) {
        return parseDoubleObject(pValue, (Double)null, pSuccess, false);
    }
    
    /**
     * parse Double
     * @param pValue Object
     * @param pNullValue null-value
     * @param pSuccess SuccessFlag
     * @param pVerbose true, if exceptions should be printed out.
     * @return Double
     */
    public static Double parseDoubleObject(final Object pValue, 
                                           final Double pNullValue, final boolean[] pSuccess, 
                                           final boolean pVerbose) {
        Double result = pNullValue;
        if (pSuccess != null && pSuccess.length > 0) {
            pSuccess[0] = false;
        }
        final String sValue = pValue != null ? pValue.toString() : null;
        if (sValue != null) {
            final String sTrimmedValue = sValue.trim();
            if (sTrimmedValue.length() > 0) {
                try {
                    result = Double.valueOf(sTrimmedValue);
                    if (pSuccess != null && pSuccess.length > 0) {
                        pSuccess[0] = true;
                    }
                } catch (final NumberFormatException e) {
                    if (pVerbose) {
                        System.out.println("ERR_79380684931_D_catched: " + e);
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * parse double 
     * @param pValue Object
     * @param pNullValue null-value
     * @return double
     */
    public static double parseDouble(final Object pValue, final double pNullValue) {
        return parseDouble(pValue, pNullValue, (boolean[])null, false);
    }
    
    /**
     * parse double 
     * @param pValue Object
     * @param pNullValue null-value
     * @param pVerbose true, if exceptions should be printed out.
     * @return double
     */
    public static double parseDouble(final Object pValue, final double pNullValue, final boolean pVerbose) {
        return parseDouble(pValue, pNullValue, (boolean[])null, pVerbose);
    }
    
    
    /**
     * parse double 
     * @param pValue Object
     * @param pNullValue null-value
     * @param pSuccess SuccessFlag
     * @return double
     */
    public static double parseDouble(final Object pValue, final double pNullValue, final boolean[] pSuccess) {
        return parseDouble(pValue, pNullValue, pSuccess, false);
    }
    
    /**
     * parse double 
     * @param pValue Object
     * @param pNullValue null-value
     * @param pSuccess SuccessFlag
     * @param pVerbose true, if exceptions should be printed out.
     * @return double
     */
    public static double parseDouble(final Object pValue,
                                     final double pNullValue, 
                                     final boolean[] pSuccess, final boolean pVerbose) {
        double result = pNullValue;
        if (pSuccess != null && pSuccess.length > 0) {
            pSuccess[0] = false;
        }
        final String sValue = pValue != null ? pValue.toString() : null;
        if (sValue != null) {
            final String sTrimmedValue = sValue.trim();
            if (sTrimmedValue.length() > 0) {
                try {
                    // Double.parseDouble accepts "NaN", "Infinity" and a trailing 'd' suffix, all
                    // of which set the success flag.
                    result = Double.parseDouble(sTrimmedValue);
                    if (pSuccess != null && pSuccess.length > 0) {
                        pSuccess[0] = true;
                    }
                } catch (final NumberFormatException e) {
                    if (pVerbose) {
                        System.out.println("ERR_79380684931_d_catched: " + e);
                    }
                }
            }
        }
        return result;
    }

    /**
     * convert a localized number (minus sign, grouping and decimal separator of the locale)
     * into plain notation, e.g. "-1.234,5" (German) ==> "-1234.5"
     * @return new String containing the normalized value or null if the value is not a valid number
     */
    public static String normalizeLocalizedNumber(String val, Locale aktLocale) {
        if (val == null || val.length() < 1) return null;
        StringBuilder ret = new StringBuilder();
        Locale locale;
        if (aktLocale == null) locale = Locale.getDefault();
        else locale = aktLocale;
        DecimalFormatSymbols df = new DecimalFormatSymbols(locale);

        val = val.trim();
        if (val == null || val.length() < 1) return null;

        // Only one leading minus sign of the locale is recognised. A "+" sign, or a minus sign in
        // any other position, fails the digit checks below.
        boolean isMinus = StringUtil.startsWith(val, Character.valueOf(df.getMinusSign()).toString());
        if (isMinus) val = StringUtil.substringFrom(val, 1);

        String [] idArr = StringUtil.split(val, Character.valueOf(df.getDecimalSeparator()).toString());
        if (idArr == null || idArr.length < 1 || idArr.length > 2) return null;

        StringBuilder afterKommaVal = new StringBuilder(); 
        if (idArr.length > 1) { //nachkommastellen
            char [] charAfterKommaVal = idArr[1].toCharArray();
            for (int i = 0; i < charAfterKommaVal.length; i++) {
                // Only digits are allowed after the decimal separator. A grouping separator there
                // makes the whole value invalid.
                if (!Character.isDigit(charAfterKommaVal[i])) return null;
                afterKommaVal.append(charAfterKommaVal[i]);
            }
        }

        StringBuilder beforeKommaVal = new StringBuilder();
        int zahlergruppe = 3; 

        char sepGroupthouSand = df.getGroupingSeparator();
        int countForZahlergruppe = 0;
        char [] zahlArr = idArr[0].toCharArray();
        // Walks from the right so every group between separators can be counted. Each separator
        // must close exactly three digits, and the leftmost group may have any length. "1.234"
        // passes, but "12.34" returns null in a German locale. Separators are optional, so "1234"
        // also passes.
        for (int i = zahlArr.length - 1; i >= 0; i--) {
            if (zahlArr[i] == sepGroupthouSand) {
                // A separator with no digits to its right, or two separators in a row, also fails
                // here because the count is then 0.
                if (countForZahlergruppe != zahlergruppe) return null;
                countForZahlergruppe = 0;
                continue;
            }

            if (!Character.isDigit(zahlArr[i])) {
                return null;
            }
            countForZahlergruppe++;

            beforeKommaVal.append(zahlArr[i]);
        }

        if (isMinus) {
            ret.append("-");
        }
        // Digits were collected right to left, so they are reversed back into reading order.
        ret.append(beforeKommaVal.reverse().toString());
        if (afterKommaVal != null && afterKommaVal.length() > 0) {
            ret.append(".");
            ret.append(afterKommaVal.toString());
        }

        val = ret.toString();
        // This is a final check on the assembled text. A lone minus sign, for example, leaves "-",
        // which does not parse and so gives null.
        try {
            Double.parseDouble(val);
        } catch (NumberFormatException e) {
            System.out.println("ERR_104938058432_NumberFormatException: " + val); return null;
        }
        
        return val;
    }

    /**
     * convert a localized integer (minus sign and grouping separator of the locale)
     * into plain notation, e.g. "-1.234" (German) ==> "-1234"
     * @return new String containing the normalized value or null if the value is not a valid integer
     */
    public static String normalizeLocalizedInteger(String val, Locale aktLocale) {
        if (val == null || val.length() < 1) return null;
        StringBuilder ret = new StringBuilder();
        Locale locale;
        if (aktLocale == null) locale = Locale.getDefault();
        else locale = aktLocale;
        DecimalFormatSymbols df = new DecimalFormatSymbols(locale);

        val = val.trim();
        if (val == null || val.length() < 1) return null;

        boolean isMinus = StringUtil.startsWith(val, Character.valueOf(df.getMinusSign()).toString());
        if (isMinus) val = StringUtil.substringFrom(val, 1);

        StringBuilder beforeKommaVal = new StringBuilder();
        int zahlergruppe = 3; 

        char sepGroupthouSand = df.getGroupingSeparator();
        int countForZahlergruppe = 0;
        char [] zahlArr = val.toCharArray();
        for (int i = zahlArr.length - 1; i >= 0; i--) {
            if (zahlArr[i] == sepGroupthouSand) {
                if (countForZahlergruppe != zahlergruppe) return null;
                countForZahlergruppe = 0;
                continue;
            }

            if (!Character.isDigit(zahlArr[i])) {
                return null;
            }
            countForZahlergruppe++;

            beforeKommaVal.append(zahlArr[i]);
        }

        if (isMinus) {
            ret.append("-");
        }
        ret.append(beforeKommaVal.reverse().toString());

        val = ret.toString();
        try {
            // Reformatting through long drops leading zeros, so "007" becomes "7". Values outside
            // the long range fail here and give null.
            val = String.valueOf(Long.parseLong(val));
        } catch (NumberFormatException e) {
            System.out.println("ERR_104938241625_NumberFormatException: " + val); return null;
        }
        
        return val;
    }

    /**
     * Convert a double to its plain notation (without exponent), cut to the given
     * number of decimals and without trailing zeros.
     * @param pValue double value to be converted
     * @param pMaxPrecision maximum number of decimals, treated as 0 if negative
     * @return string in plain notation
     */
    public static String toPlainString(final double pValue, final int pMaxPrecision) {
        // Double.toString switches to exponent form outside roughly 1e-3 to 1e7, so the exponent
        // is expanded here before cutting decimals. Decimals are cut, not rounded: 1.999 with
        // precision 2 gives "1.99". NaN and Infinity hold no 'E' and no '.', so they are returned
        // unchanged.
        int maxPrecision;
        if (pMaxPrecision < 0) {
            maxPrecision = 0;
        } else {
            maxPrecision = pMaxPrecision;
        }
        String str = Double.toString(pValue);

        int eIndex = str.indexOf('E');
        int dotIndex = str.indexOf('.');
        if (eIndex != -1) {
            // resolve the exponential notation by shifting the dot
            int exponent = Integer.parseInt(str.substring(eIndex + 1));
            StringBuilder sb = new StringBuilder(str.substring(0, dotIndex));
            if (exponent < 0) {
                // negative exponent: leading zeros go before the mantissa digits
                int digitsStart = str.charAt(0) == '-' ? 1 : 0;
                StringBuilder leadingZeros = new StringBuilder("0.");
                // An exponent of -e needs e-1 zeros after "0.". For 1.5E-4 that is three zeros,
                // giving "0.00015".
                for (int index = 1; index < -exponent; index++) {
                    leadingZeros.append('0');
                }
                sb.insert(digitsStart, leadingZeros);
                sb.append(str.substring(dotIndex + 1, eIndex));
            } else if (eIndex - dotIndex - 1 > exponent) {
                sb.append(str.substring(dotIndex + 1, dotIndex + 1 + exponent));
                sb.append('.');
                sb.append(str.substring(dotIndex + 1 + exponent, eIndex));
            } else {
                // The mantissa digits run out before the exponent does, so zeros pad the integer.
                // For 1.5E10: "1" + "5" + nine zeros = "15000000000".
                sb.append(str.substring(dotIndex + 1, eIndex));
                for (int index = 0; index < exponent - (eIndex - dotIndex - 1); index++) {
                    sb.append('0');
                }
            }
            str = sb.toString();
        }

        int plainDotIndex = str.indexOf('.');
        if (plainDotIndex != -1) {
            // cut the decimals
            if (str.length() - plainDotIndex - 1 > maxPrecision) {
                str = str.substring(0, plainDotIndex + maxPrecision + 1);
            }
            // remove trailing zeros and a trailing dot
            int zeroCount;
            // The count is capped at maxPrecision, so zeros in the integer part are never
            // stripped. "100.0" with precision 0 is cut to "100." and ends as "100".
            for (zeroCount = 0; zeroCount < maxPrecision && str.charAt(str.length() - zeroCount - 1) == '0'; zeroCount++) {
            }
            str = str.substring(0, str.length() - zeroCount);
            if (str.charAt(str.length() - 1) == '.') {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }




    public static double getNachkommastellen(double d) {
        double absolute = Math.abs(d);
        // Returns the absolute fractional part, so -2.75 gives 0.75. The (long) cast saturates for
        // values beyond the long range.
        return absolute - Math.abs((long)d);
    }

    /**
     * round mit x stellen hinterm komma
     * @param pRun double d
     * @param anzahNachkommaStellen if < 0 then it will be treated as 0 
     * @return rnd(double d)
     */
    public static double round(final double pRun, int anzahNachkommaStellen) {
        // A negative digit count is clamped to 0, so the value rounds to a whole number.
        if (anzahNachkommaStellen < 0)
            anzahNachkommaStellen = 0;
        // new BigDecimal(double) holds the exact binary value, so a half that is not exactly
        // representable may round down. For example, 2.675 to 2 places gives 2.67. HALF_UP rounds
        // true halves away from zero.
        return new BigDecimal(pRun)
                    .setScale(anzahNachkommaStellen, RoundingMode.HALF_UP)
                    .doubleValue();
    }

    /**
     * round to fixed point number 0
     * @param value gegebene double
     * @return rnd(double d)
     */
    public static int roundToInteger(final double value) {
        return round_double_to_int(value);
    }

    /**
     * round
     * @param pValue double
     * @return int
     */
    public static int round_double_to_int(final double pValue) {
        double absolute = Math.abs(pValue);
        int xVal;
        xVal = (int)absolute;
        if (absolute - xVal < 0.5) {
            return pValue < 0 ? -xVal : xVal;
        }
        return pValue < 0 ? -(xVal + 1) : xVal + 1;
    }

    /**
     * convenience method - parse Object to TypedValue
     * @param pValue Object
     * @param pReturnVal returnValue
     * @return Integer (null)
     */	
    public static Integer convertTo_Integer(final Object pValue, final	PRef.Boolean pReturnVal) {
        return parseIntegerObject(pValue, (Integer)null, pReturnVal, false);
    }
    
    /**
     * convenience method - parse Object to TypedValue
     * @param pValue Object
     * @param pNullValue Default
     * @return Integer
     */	
    public static Integer convertTo_Integer(final Object pValue, final Integer pNullValue) {
        // The cast picks the PRef.Boolean overload. A bare null would be ambiguous against the
        // boolean[] overload.
        return parseIntegerObject(pValue, pNullValue, (PRef.Boolean)null, false);
    }
    
    /**
     * parse Integer
     * @param pValue Object
     * @param pNullValue null-value
     * @param pSuccess SuccessFlag
     * @return Integer
     */
    public static Integer parseIntegerObject(final Object pValue, 
                                             final Integer pNullValue, 
                                             final PRef.Boolean pSuccess) {
        return parseIntegerObject(pValue, pNullValue, pSuccess, false);
    }

    
    /**
     * parse Integer
     * @param pValue Object
     * @param pNullValue null-value
     * @param pSuccess SuccessFlag
     * @param pVerbose true, if exceptions should be printed out.
     * @return Integer
     */
    public static Integer parseIntegerObject(final Object pValue, 
                                             final Integer pNullValue, final PRef.Boolean pSuccess, 
                                             final boolean pVerbose) {
        Integer result = pNullValue;
        if (pSuccess != null) {
            pSuccess.val = false;
        }
        final String sValue = pValue != null ? pValue.toString() : null;
        if (sValue != null) {
            final String sTrimmedValue = sValue.trim();
            if (sTrimmedValue.length() > 0) {
                try {
                    result = Integer.valueOf(sTrimmedValue);
                    if (pSuccess != null) {
                        pSuccess.val = true;
                    }
                } catch (final NumberFormatException e) {
                    if (pVerbose) {
                        System.out.println("ERR_79380684931_I_catched: " + e);
                    }
                }
            }
        }
        return result;
    
    }

    
    /**
     * convenience method - parse Object to TypedValue
     * @param pValue Object
     * @param pNullValue Default
     * @return int
     */	
    public static int convertTo_int(final Object pValue, final int pNullValue) {
        return parseInt(pValue, pNullValue, (PRef.Boolean)null, false);
    }
    
    
    /**
     * convenience method - parse Object to TypedValue
     * @param pValue Object
     * @param pReturnVal returnValue
     * @return int (0 if not parsable)
     */	
    public static int convertTo_int(final Object pValue, final PRef.Boolean pReturnVal) {
        // 0 is also the result for an input of "0", so only the flag can tell success from
        // failure.
        return parseInt(pValue, 0, pReturnVal, false);
    }


    /**
     * parse int
     * @param pValue Object
     * @param pNullValue null-value
     * @param pSuccess SuccessFlag
     * @return int
     */
    public static int parseInt(final Object pValue,
                               final int pNullValue,
                               final PRef.Boolean pSuccess) {
        return parseInt(pValue, pNullValue, pSuccess, false);
    }

    
    /**
     * parse int
     * @param pValue Object
     * @param pNullValue null-value
     * @param pSuccess SuccessFlag
     * @param pVerbose true, if exceptions should be printed out.
     * @return int
     */
    public static int parseInt(final Object pValue,
                               final int pNullValue,
                               final PRef.Boolean pSuccess, final boolean pVerbose) {
        int result = pNullValue;
        if (pSuccess != null) {
            pSuccess.val = false;
        }
        final String sValue = pValue != null ? pValue.toString() : null;
        if (sValue != null) {
            final String sTrimmedValue = sValue.trim();
            if (sTrimmedValue.length() > 0) {
                try {
                    result = Integer.parseInt(sTrimmedValue);
                    if (pSuccess != null) {
                        pSuccess.val = true;
                    }
                } catch (final NumberFormatException e) {
                    if (pVerbose) {
                        System.out.println("ERR_79380684931_I_catched: " + e);
                    }
                }
            }
        }
        return result;
}


    /**
     * convenience method - parse Object to TypedValue
     * @param pValue Object
     * @param pNullValue Default
     * @return Long
     */	
    public static Long convertTo_Long(final Object pValue, final Long pNullValue) {
        return parseLongObject(pValue, pNullValue, (PRef.Boolean)null, false);
    }
    

    /**
     * convenience method - parse Object to TypedValue
     * @param pValue Object
     * @param pReturnVal returnValue
     * @return Long (null)
     */	
    public static Long convertTo_Long(final Object pValue, final PRef.Boolean pReturnVal) {
        return parseLongObject(pValue, (Long)null, pReturnVal, false);
    }

    /**
     * parse Long
     * @param pValue Object
     * @param pNullValue null-value
     * @param pSuccess SuccessFlag
     * @return Long
     */
    public static Long parseLongObject(final Object pValue, 
                                       final Long pNullValue, 
                                       final PRef.Boolean pSuccess) {
        return parseLongObject(pValue, pNullValue, pSuccess, false);
    }
    
    /**
     * parse Long
     * @param pValue Object
     * @param pNullValue null-value
     * @param pSuccess SuccessFlag
     * @param pVerbose true, if exceptions should be printed out.
     * @return Long
     */
    public static Long parseLongObject(final Object pValue, 
                                       final Long pNullValue, final PRef.Boolean pSuccess, 
                                       final boolean pVerbose) {
        Long result = pNullValue;
        if (pSuccess != null) {
            pSuccess.val = false;
        }
        final String sValue = pValue != null ? pValue.toString() : null;
        if (sValue != null) {
            final String sTrimmedValue = sValue.trim();
            if (sTrimmedValue.length() > 0) {
                try {
                    result = Long.valueOf(sTrimmedValue);
                    if (pSuccess != null) {
                        pSuccess.val = true;
                    }
                } catch (final NumberFormatException e) {
                    if (pVerbose) {
                        System.out.println("ERR_79380684931_L_catched: " + e);
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * convenience method - parse Object to TypedValue
     * @param pValue Object
     * @param pNullValue Default
     * @return long
     */	
    public static long convertTo_long(final Object pValue, final long pNullValue) {
        return parseLong(pValue, pNullValue, (PRef.Boolean)null, false);
    }
    

    /**
     * convenience method - parse Object to TypedValue
     * @param pValue Object
     * @param pReturnVal returnValue
     * @return long (0 if not parsable)
     */	
    public static long convertTo_long(final Object pValue, final PRef.Boolean pReturnVal) {
        return parseLong(pValue, 0L, pReturnVal, false);
    }

    /**
     * parse long
     * @param pValue Object
     * @param pNullValue null-value
     * @param pSuccess SuccesFlag
     * @return long
     */
    public static long parseLong(final Object pValue, 
                                 final long pNullValue, 
                                 final PRef.Boolean pSuccess) {
        return parseLong(pValue, pNullValue, pSuccess, false);
    }
    
    /**
     * parse long
     * @param pValue Object
     * @param pNullValue null-value
     * @param pSuccess SuccessFlag
     * @param pVerbose true, if exceptions should be printed out.
     * @return long
     */
    public static long parseLong(final Object pValue,
                                 final long pNullValue, final PRef.Boolean pSuccess, 
                                 final boolean pVerbose) {
        long result = pNullValue;
        if (pSuccess != null) {
            pSuccess.val = false;
        }
        final String sValue = pValue != null ? pValue.toString() : null;
        if (sValue != null) {
            final String sTrimmedValue = sValue.trim();
            if (sTrimmedValue.length() > 0) {
                try {
                    result = Long.parseLong(sTrimmedValue);
                    if (pSuccess != null) {
                        pSuccess.val = true;
                    }
                } catch (final NumberFormatException e) {
                    if (pVerbose) {
                        System.out.println("ERR_79380684931_L_catched: " + e);
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * convenience method - parse Object to TypedValue
     * @param pValue Object
     * @param pSuccess SuccessFlag
     * @return Float (null)
     */	
    public static Float convertTo_Float(final Object pValue, final PRef.Boolean pSuccess) {
        return parseFloatObject(pValue, (Float)null, pSuccess, false);
    }
    
    /**
     * convenience method - parse Object to TypedValue
     * @param pValue Object
     * @param pNullValue Default
     * @return Float
     */	
    public static Float convertTo_Float(final Object pValue, final Float pNullValue) {
        return parseFloatObject(pValue, pNullValue, (PRef.Boolean)null, false);
    }

    /**
     * parse Float
     * @param pValue Object
     * @param pNullValue null-value
     * @param pSuccess SuccessFlag
     * @return Float
     */
    public static Float parseFloatObject(final Object pValue, 
                                         final Float pNullValue, 
                                         final PRef.Boolean pSuccess) {
        return parseFloatObject(pValue, pNullValue, pSuccess, false);
    }
    
    /**
     * parse Float
     * @param pValue Object
     * @param pNullValue null-value
     * @param pSuccess SuccessFlag
     * @param pVerbose true, if exceptions should be printed out.
     * @return Float
     */
    public static Float parseFloatObject(final Object pValue, 
                                         final Float pNullValue, final PRef.Boolean pSuccess, 
                                         final boolean pVerbose) {
        Float result = pNullValue;
        if (pSuccess != null) {
            pSuccess.val = false;
        }
        final String sValue = pValue != null ? pValue.toString() : null;
        if (sValue != null) {
            final String sTrimmedValue = sValue.trim();
            if (sTrimmedValue.length() > 0) {
                try {
                    result = Float.valueOf(sTrimmedValue);
                    if (pSuccess != null) {
                        pSuccess.val = true;
                    }
                } catch (final NumberFormatException e) {
                    if (pVerbose) {
                        System.out.println("ERR_79380684931_F_catched: " + e);
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * convenience method - parse Object to TypedValue
     * @param pValue Object
     * @param pNullValue Default
     * @return float
     */	
    public static float convertTo_float(final Object pValue, final float pNullValue) {
        return parseFloat(pValue, pNullValue, (PRef.Boolean)null, false);
    }
    
    
    /**
     * convenience method - parse Object to TypedValue
     * @param pValue Object
     * @param pReturnVal returnValue
     * @return float (0 if not parsable)
     */	
    public static float convertTo_float(final Object pValue, final PRef.Boolean pReturnVal) {
        return parseFloat(pValue, 0f, pReturnVal, false);
    }

    /**
     * parse float
     * @param pValue Object
     * @param pNullValue null-value
     * @param pSuccess SuccesFlag
     * @return float
     */
    public static float parseFloat(final Object pValue, 
                                   final float pNullValue, 
                                   final PRef.Boolean pSuccess) {
        return parseFloat(pValue, pNullValue, pSuccess, false);
    }
    
    /**
     * parse float
     * @param pValue Object
     * @param pNullValue null-value
     * @param pSuccess SuccessFlag
     * @param pVerbose true, if exceptions should be printed out.
     * @return float
     */
    public static float parseFloat(final Object pValue,
                                   final float pNullValue, 
                                   final PRef.Boolean pSuccess, final boolean pVerbose) {
        float result = pNullValue;
        if (pSuccess != null) {
            pSuccess.val = false;
        }
        final String sValue = pValue != null ? pValue.toString() : null;
        if (sValue != null) {
            final String sTrimmedValue = sValue.trim();
            if (sTrimmedValue.length() > 0) {
                try {
                    result = Float.parseFloat(sTrimmedValue);
                    if (pSuccess != null) {
                        pSuccess.val = true;
                    }
                } catch (final NumberFormatException e) {
                    if (pVerbose) {
                        System.out.println("ERR_79380684931_F_catched: " + e);
                    }
                }
            }
        }
        return result;
    }
    
    
    /**
     * convenience method - parse Object to TypedValue
     * @param pValue Object
     * @param pNullValue Default
     * @return Double
     */	
    public static Double convertTo_Double(final Object pValue, final Double pNullValue) {
        return parseDoubleObject(pValue, pNullValue, (PRef.Boolean)null, false);
    }
    

    /**
     * convenience method - parse Object to TypedValue
     * @param pValue Object
     * @param pSuccess SuccessFlag
     * @return Double (null)
     */	
    public static Double convertTo_Double(final Object pValue, final PRef.Boolean pSuccess) {
        return parseDoubleObject(pValue, (Double)null, pSuccess, false);
    }
        
    /**
     * parse Double
     * @param pValue Object
     * @param pNullValue null-value
     * @param pSuccess SuccessFlag
     * @return Double
     */
    public static Double parseDoubleObject(final Object pValue, 
                                           final Double pNullValue, 
                                           final PRef.Boolean pSuccess) {
        return parseDoubleObject(pValue, pNullValue, pSuccess, false);
    }
    
    /**
     * parse Double
     * @param pValue Object
     * @param pNullValue null-value
     * @param pSuccess SuccessFlag
     * @param pVerbose true, if exceptions should be printed out.
     * @return Double
     */
    public static Double parseDoubleObject(final Object pValue, 
                                           final Double pNullValue, final PRef.Boolean pSuccess, 
                                           final boolean pVerbose) {
        Double result = pNullValue;
        if (pSuccess != null) {
            pSuccess.val = false;
        }
        final String sValue = pValue != null ? pValue.toString() : null;
        if (sValue != null) {
            final String sTrimmedValue = sValue.trim();
            if (sTrimmedValue.length() > 0) {
                try {
                    result = Double.valueOf(sTrimmedValue);
                    if (pSuccess != null) {
                        pSuccess.val = true;
                    }
                } catch (final NumberFormatException e) {
                    if (pVerbose) {
                        System.out.println("ERR_79380684931_D_catched: " + e);
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * convenience method - parse Object to TypedValue
     * @param pValue Object
     * @param pNullValue Default
     * @return double
     */	
    public static double convertTo_double(final Object pValue, final double pNullValue) {
        return parseDouble(pValue, pNullValue, (PRef.Boolean)null, false);
    }
    

    /**
     * convenience method - parse Object to TypedValue
     * @param pValue Object
     * @param pReturnVal returnValue
     * @return double (0 if not parsable)
     */	
    public static double convertTo_double(final Object pValue, final PRef.Boolean pReturnVal) {
        return parseDouble(pValue, 0d, pReturnVal, false);
    }

    /**
     * parse double
     * @param pValue Object
     * @param pNullValue null-value
     * @param pSuccess SuccessFlag
     * @return double
     */
    public static double parseDouble(final Object pValue, 
                                     final double pNullValue, 
                                     final PRef.Boolean pSuccess) {
        return parseDouble(pValue, pNullValue, pSuccess, false);
    }
    
    /**
     * parse double
     * @param pValue Object
     * @param pNullValue null-value
     * @param pSuccess SuccessFlag
     * @param pVerbose true, if exceptions should be printed out.
     * @return double
     */
    public static double parseDouble(final Object pValue, 
                                     final double pNullValue, 
                                     final PRef.Boolean pSuccess, final boolean pVerbose) {
        double result = pNullValue;
        if (pSuccess != null) {
            pSuccess.val = false;
        }
        final String sValue = pValue != null ? pValue.toString() : null;
        if (sValue != null) {
            final String sTrimmedValue = sValue.trim();
            if (sTrimmedValue.length() > 0) {
                try {
                    result = Double.parseDouble(sTrimmedValue);
                    if (pSuccess != null) {
                        pSuccess.val = true;
                    }
                } catch (final NumberFormatException e) {
                    if (pVerbose) {
                        System.out.println("ERR_79380684931_D_catched: " + e);
                    }
                }
            }
        }
        return result;
    }
        
    /**
     * convenience method - parse Object to TypedValue
     * @param pValue Object
     * @param pSuccess SuccessFlag
     * @return Number (null)
     */	
    public static Number convertTo_Number(final Object pValue, final PRef.Boolean pSuccess) {
        return parseNumber(pValue, (Number)null, pSuccess, false);
    }
    
    
    /**
     * parse Number
     * @param pValue Object
     * @param pNullValue null-value
     * @return Number
     */
    public static Number parseNumber(final Object pValue, 
                                     final Number pNullValue) {
        return parseNumber(pValue, pNullValue, null, false);
    }
    
    /**
     * parse Number
     * @param pValue Object
     * @param pNullValue null-value
     * @param pSuccess SuccessFlag
     * @return Number
     */
    public static Number parseNumber(final Object pValue, 
                                     final Number pNullValue, 
                                     final PRef.Boolean pSuccess) {
        return parseNumber(pValue, pNullValue, pSuccess, false);
    }
    
    /**
     * parse Number
     * @param pValue Object
     * @param pNullValue null-value
     * @param pSuccess SuccessFlag
     * @param pVerbose true, if exceptions should be printed out.
     * @return Number
     */
    public static Number parseNumber(final Object pValue, 
                                     final Number pNullValue, final PRef.Boolean pSuccess, 
                                     final boolean pVerbose) {
        Number result = pNullValue;
        if (pSuccess != null) {
            pSuccess.val = false;
        }
        final String sValue = pValue != null ? pValue.toString() : null;
        if (sValue != null) {
            final String sTrimmedValue = sValue.trim();
            if (sTrimmedValue.length() > 0) {
                try {
                    // A successful parse always yields a Double, even for integer text such as
                    // "5".
                    result = Double.valueOf(sTrimmedValue);
                    if (pSuccess != null) {
                        pSuccess.val = true;
                    }
                } catch (final NumberFormatException e) {
                    if (pVerbose) {
                        System.out.println("ERR_79380684931_N_catched: " + e);
                    }
                }
            }
        }
        return result;
    }

    
    
    
    /**
     * return the Value if within the range, the other elsewhere
     * @param pValue value
     * @param pXfrom minimum
     * @param pXto maximum
     * @param pOther other return value
     * @return pValue or pOther
     */
    public static int inRangeOr(final int pValue,
                                final int pXfrom,
                                final int pXto, final int pOther) {
        // Both bounds are inclusive. If pXfrom is greater than pXto, every value gets pOther.
        return pValue >= pXfrom && pValue <= pXto ? pValue : pOther;
    }


    /**
     * return the Value if within the range, the other elsewhere
     * @param pValue value
     * @param pXfrom minimum
     * @param pXto maximum
     * @param pOther other return value
     * @return pValue or pOther
     */
    public static double inRangeOr(final double pValue,
                                   final double pXfrom,
                                   final double pXto, final double pOther) {
        // Both bounds are inclusive. A NaN value fails both comparisons and is therefore returned,
        // not pOther.
        return pValue < pXfrom || pValue > pXto ? pOther : pValue;
    }


    /**
     * return the Value if within the range, the other elsewhere
     * @param pValue value
     * @param pXfrom minimum
     * @param pXto maximum
     * @param pOther other return value
     * @return pValue or pOther
     */
    public static float inRangeOr(final float pValue,
                                  final float pXfrom,
                                  final float pXto, final float pOther) {
        return pValue < pXfrom || pValue > pXto ? pOther : pValue;
    }
    
  


    /**
     * checks whether or not a string has prefix <br>
     * 0x or 0X or # 
     * @param myString
     * @return true or false
     */
    public static boolean hasHexPrefix(final String myString) {
        if (myString != null && myString.length() > 0) {
            // Only the prefix is checked, not the digits after it, so "#" alone and "0xZZ" both
            // return true.
            if (myString.startsWith("#")) {
                return true;
            }
            else if (myString.startsWith("0x")) {
                return true;
            }
            else if (myString.startsWith("0X")) {
                return true;
            }
        }
        return false;
    }


    /**
     * strips a 0x, 0X or # prefix
     * @param myString
     * @return myString substring
     */
    public static String stripHexPrefix(final String myString) {
        if (myString != null && myString.length() > 0) {
            // "#" alone comes back as an empty string. A null or empty input is returned as given.
            if (myString.startsWith("#")) {
                return myString.substring(1);
            }
            else if (myString.startsWith("0x")) {
                return myString.substring(2);
            }
            else if (myString.startsWith("0X")) {
                return myString.substring(2);
            }
        }
        return myString;
    }


    /**
     * random number between min (inclusive) and max (exclusive)
     * @param mi
     * @param ma
     * @return number between mi and ma
     */
    public static int randomInt(final int mi, final int ma) {
        // The generator is created on the first call and reused afterwards.
        if (random == null) {
            random = new SecureRandom();
        }
        // nextInt needs a positive bound, so ma must be greater than mi. The result lies in [mi,
        // ma), so randomInt(1, 7) gives 1 to 6.
        return random.nextInt(ma-mi)+mi;
    }

    /**
     * parse the first (pFromStart) or last group of digits in a string
     * @param pVal string
     * @param pFromStart true to search from the start, false from the end
     * @param pDefault default value
     * @return parsed digits or pDefault
     */
    public static long parseDigits(final String pVal, final boolean pFromStart, long pDefault) {
        // Returns the first run of digits (pFromStart true) or the last run. For "ab12cd34" that
        // is 12 from the start and 34 from the end. Digits are not limited to ASCII, since
        // Character.isDigit decides.
        if (pVal == null || pVal.length() < 1) return pDefault;
        int realSize = pVal.length();
        StringBuilder sb = new StringBuilder();
        boolean needMore = false;
        if (!pFromStart) {
            for (int i = realSize -1; i > -1; i--) {
                char tmpChar = pVal.charAt(i);
                if (Character.isDigit(tmpChar)) {
                    sb.append(tmpChar);
                    needMore = true;
                }
                else {
                    if (needMore) break; 
                }
            }
            // Digits were collected right to left, so they are reversed back into reading order.
            sb.reverse();
        }
        else {
            for (int i = 0; i < realSize; i++) {
                char tmpChar = pVal.charAt(i);
                if (Character.isDigit(tmpChar)) {
                    sb.append(tmpChar);
                    needMore = true;
                }
                else {
                    if (needMore) break; 
                }
            }
        }

        String nDef = sb.toString();
        if (nDef != null && nDef.length() > 0) {
            // A run too long for a long does not convert, so pDefault is returned unchanged.
            Number number = convertTo_Long(nDef, (Long)null);
            if (number != null) {
                pDefault = number.longValue();
            }
        }
        System.out.println(pDefault);
        return pDefault;
    }
    
    

    public static long nanosToMillis(final long pStartNanos, final long pEndNanos) {
        // The division is done in double and then truncated toward zero, so 1999999 ns gives 1 ms.
        return (long)((pEndNanos - pStartNanos) / 1000000.0);
    }
    
    
    /**
     * Number arguments are converted directly. Otherwise the order is: a plain Double parse, a
     * Scanner in the default locale, a Scanner in Locale.US, and finally the leading digits alone.
     * The first of these that succeeds wins.
     */
    public static Double scanDouble(Object pNumber, Double pDefault) {
        Double retValue = pDefault;
        if (pNumber == null) return retValue;
        if (pNumber instanceof Number) return ((Number)pNumber).doubleValue();
        
        String val = StringUtil.toString(pNumber, true, null);
        if (val == null || val.length() < 1) return retValue;

        
        // first try a plain conversion, then the scanners
        {
            boolean wasSuccess = false;        	
            Double converted = convertTo_Double(val, (Double)null);
            if (converted != null) return converted;
            
            if (!wasSuccess) {
                Scanner sc = null;
                try {
                    // Scanner reads only the first token, so "12,5 kg" can yield 12.5 in a locale
                    // that uses a comma as its decimal separator, with the rest ignored.
                    sc = new Scanner(val);
                    sc.useLocale(Locale.getDefault());
                    retValue = sc.nextDouble();            
                    wasSuccess = true;
                } catch (Exception e) {
                } finally {
                    if (sc != null) sc.close();
                }
            }

            if (!wasSuccess) {
                Scanner sc = null;
                try {
                    sc = new Scanner(val);
                    sc.useLocale(Locale.US);
                    retValue = sc.nextDouble();            
                    wasSuccess = true;
                } catch (Exception e) {
                } finally {
                    if (sc != null) sc.close();
                }
            }

            // Only a run of digits at the very start is kept, so "42abc" gives 42.0. A string that
            // starts with "-" or "." keeps nothing here.
            if (!wasSuccess) { // fall back to the leading digits
                StringBuilder okChars = new StringBuilder();
                char cArr[] = val.toCharArray();
                for (int i = 0; i < cArr.length; i++) {
                    if (!Character.isDigit(cArr[i])) break;
                    okChars.append(cArr[i]);
                }
                // This recursion ends after one level: a digits-only string is parsed by the plain
                // conversion, and an empty one returns pDefault at the length check.
                retValue = scanDouble(okChars.toString(), pDefault);

                // A non-null pDefault also counts as success here. In both branches the value
                // returned is retValue.
                wasSuccess = (retValue != null);
            }
            
            if (wasSuccess) {
                return retValue;
            }
        }
                
        return retValue;
    }    
    
    public static double scanDoubleOrDefault(Object pNumber, double pDefault) {
        // Passing null as the default makes every failure show up as null, so the primitive
        // default is applied only once, here.
        Double tmpD = scanDouble(pNumber, null);
        if (tmpD != null) return tmpD.doubleValue();
        return pDefault;
    }
   
    /**
     * Unlike scanDouble, this tries only the two Scanner locales. It has no plain-parse step, no
     * shortcut for Number arguments and no leading-digit fallback.
     */
    public static Double scanDoubleLocales(Object pNumber, Double pDefault) {
        Double retValue = pDefault; 
        
        String val = StringUtil.toString(pNumber, true, null);
        if (val == null || val.length() < 1) return retValue;

        boolean wasSuccess = false;        
        Scanner sc = null;
        try {
            sc = new Scanner(val);
            sc.useLocale(Locale.getDefault());
            retValue = sc.nextDouble();            
            wasSuccess = true;
        } catch (Exception e) {
        } finally {
            if (sc != null) sc.close();
        }
        
        if (!wasSuccess) {
            try {
                sc = new Scanner(val);
                sc.useLocale(Locale.US);
                retValue = sc.nextDouble();            
                wasSuccess = true;
            } catch (Exception e) {
            } finally {
                if (sc != null) sc.close();
            }
        }
        return retValue;
    }    
   
    
    
    /**
     * Gives the same result as Long.compare, and never overflows the way a subtraction would.
     */
    public static int compareLongs(final long pVal1, final long pVal2) {
        return pVal1 < pVal2 ? -1 : pVal1 == pVal2 ? 0 : 1;
    }
    
    // null values sort after non-null values
    public static int compareNumbers(Number pA, Number pB) {
        if (pA == null && pB == null) return 0;
        if (pA != null && pB == null) return -1;
        if (pA == null && pB != null) return 1;
        // Both values are compared as doubles, so longs above 2^53 that differ only in their low
        // bits can compare as equal.
        return Double.compare(pA.doubleValue(), pB.doubleValue());
    }
    
    
    /**
     * converts a given bytes value into gigabytes
     * @param bytesValue - bytes value to convert
     * @param numberOfDecimalDigits - number of digits behind the comma to round to
     * @return the given bytesValue converted to gigabytes rounded to the given digits
     */
    public static double convertBytesToGigabytes(long bytesValue, int numberOfDecimalDigits) {
        // One gigabyte here is 1024^3 = 1073741824 bytes, so 1610612736 bytes with 1 decimal digit
        // gives 1.5.
        double dO1GB = (1024d * 1024 * 1024);
        double dBytesValue = bytesValue;
        double dRet = dBytesValue / dO1GB;
        // A negative digit count is treated as 0 by round.
        dRet = round(dRet, numberOfDecimalDigits);

        return dRet;
    }
   
    
    
    

    // The members below are further names under which callers reach the parse methods above;
    // each hands on to the one that does the work.



    public static int toInt(final Object pValue, final int pNullValue) {
        return parseInt(pValue, pNullValue);
    }

    public static int toInt(final Object pValue, final int pNullValue, final boolean[] pSuccess) {
        return parseInt(pValue, pNullValue, pSuccess);
    }

    public static int toInt(final Object pValue, final int pNullValue, final boolean[] pSuccess,
                            final boolean pVerbose) {
        return parseInt(pValue, pNullValue, pSuccess, pVerbose);
    }

    public static int toIntOrDefault(final Object pValue, final int pNullValue) {
        return parseInt(pValue, pNullValue);
    }


    public static int parseIntOrDefault(final Object pValue, final int pNullValue) {
        return parseInt(pValue, pNullValue);
    }

    public static int parseIntOrDefault(final Object pValue, final int pNullValue, final boolean pVerbose) {
        return parseInt(pValue, pNullValue, pVerbose);
    }

    public static int parseIntOrDefault(final Object pValue, final int pNullValue, final boolean[] pSuccess) {
        return parseInt(pValue, pNullValue, pSuccess);
    }


    public static int[] toIntArray(final Object[] pValueArr, final int[] pDer, final boolean pStrict) {
        return parseIntArray(pValueArr, pDer, pStrict);
    }

    public static long toLong(final Object pValue, final long pNullValue) {
        return parseLong(pValue, pNullValue);
    }

    public static Double toDouble(final Object pValue, final Double pNullValue) {
        return parseDoubleObject(pValue, pNullValue);
    }

    public static double toDouble(final Object pValue, final double pNullValue, final boolean[] pSuccess) {
        return parseDouble(pValue, pNullValue, pSuccess);
    }

    public static double toDouble(final Object pValue, final double pNullValue, final boolean[] pSuccess,
                                  final boolean pVerbose) {
        return parseDouble(pValue, pNullValue, pSuccess, pVerbose);
    }

    public static Double parseDoubleOrDefault(final Object pValue, final Double pNullValue) {
        return parseDoubleObject(pValue, pNullValue);
    }

    public static Double parseDoubleOrDefault(final Object pValue, final Double pNullValue, final boolean pVerbose) {
        return parseDoubleObject(pValue, pNullValue, pVerbose);
    }


    public static double parseDoubleOr(final Object pValue, final double pNullValue, final boolean[] pSuccess) {
        return parseDouble(pValue, pNullValue, pSuccess);
    }


    public static Number toNumber(final Object pValue, final Number pNullValue) {
        return parseNumber(pValue, pNullValue);
    }


    public static String parseText(String val, Locale aktLocale) {
        return normalizeLocalizedNumber(val, aktLocale);
    }


    public static int randomBetween(final int mi, final int ma) {
        return randomInt(mi, ma);
    }

    public static long elapsedMillis(final long pStartNanos, final long pEndNanos) {
        return nanosToMillis(pStartNanos, pEndNanos);
    }

}

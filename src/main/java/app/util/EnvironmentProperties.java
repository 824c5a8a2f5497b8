/*
 * Reads the process environment once into two key-value tables, one keeping keys as given and one
 * with lowercased keys, and serves lookups, copies and single %name% expansion from them. The
 * shared instance is built on the first getInstance call, which picks a loader by a Java version
 * check: System.getenv for 1.6 and newer, otherwise parsing the output of an OS-specific shell
 * command. Both loaders return a two-element array, and the getters choose index 0 or 1 by their
 * lowerKey flag. Later environment changes are not seen, because the tables are never reloaded.
 */
package app.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public final class EnvironmentProperties
{
    /**
     * Index 0 holds the original keys and index 1 the same entries with lowercased keys; the field
     * is set once in getInstance and never replaced.
     */
    private Properties[] properties;

    private static EnvironmentProperties instance;

    //getInstance

    public static EnvironmentProperties getInstance()
    {
        if (instance == null)
        {
            instance = new EnvironmentProperties();
            if (JavaVersion.isAtLeast("1.6"))
            //JAVA6 and newer
            { instance.properties = instance.loadEnvironment(); }
            else
            { instance.properties = instance.loadCommandEnvironment(); }
        }
        return (instance);
    } //getInstance()

    //constructors

    private EnvironmentProperties()
    {

    } //EnvironmentProperties()

    //load/update

    //JAVA6 and newer
    private Properties[] loadEnvironment()
    {
        Properties properties0 = new Properties();
        Properties properties1 = new Properties();

        Map env = System.getenv();
        Iterator keys = null;
        if (env != null)
        { keys = env.keySet().iterator(); }
        Object key;
        Object value;
        while (keys != null && keys.hasNext())
        {
            key = keys.next(); value = env.get(key);
            String keyStr = null;
            if (key != null)
            { keyStr = key.toString(); }
            String valueStr = null;
            if (value != null)
            { valueStr = value.toString(); }
            // Empty keys and empty values are skipped, so a variable set to an empty string is
            // absent from both tables.
            if (keyStr == null || keyStr.length() <= 0) continue;
            if (valueStr == null || valueStr.length() <= 0) continue;
            properties0.setProperty(keyStr, valueStr);
            // Keys that differ only in case collide here, and whichever the iteration visits last
            // wins, while the original-key table keeps both.
            properties1.setProperty(keyStr.toLowerCase(), valueStr);
        } //while keys

        Properties[] outProperties = new Properties[2];
        outProperties[0] = properties0;
        outProperties[1] = properties1;
        return (outProperties);
    } //loadEnvironment()

    //older than JAVA6: read the output of a shell command
    private Properties[] loadCommandEnvironment()
    {
        Process process = null;
        Properties properties0 = new Properties();
        Properties properties1 = new Properties();
        String OSName;
        Runtime runtime = Runtime.getRuntime();
        OSName = System.getProperty("os.name");
        // Without an OS name no command can be chosen, so two empty tables are returned.
        if (OSName == null)
        {
            Properties[] outProperties = new Properties[2];
            outProperties[0] = properties0;
            outProperties[1] = properties1;
            return (outProperties);
        }

        String OSVersion = System.getProperty("os.version");
        OSName = OSName.toLowerCase();

        BufferedReader reader = null;
        try
        {
            // Matching is by substring of the lowercased OS name, and the tests run in order, so a
            // name containing windows 9 uses command.com before any later test is tried.
            if (OSName.indexOf("windows 9") > -1)
            {
                process = runtime.exec("command.com /c set");
            }
            else
            if (OSName.indexOf("nt") > -1
               || OSName.indexOf("windows 20") > -1
               || OSName.indexOf("windows xp") > -1
               || OSName.indexOf("windows vista") > -1)
            {
                //win NT and newer
                process = runtime.exec("cmd.exe /c set");
            }
            else
            if (OSName.indexOf("windows") > -1)
            {
                // Other Windows names use cmd.exe only when os.version parses as a number of at
                // least 5.0; for example 6.1 qualifies, while an unparsable version is printed,
                // leaves no process and falls through to env.
                Double OSVersionD = null;
                try
                {
                   OSVersionD = Double.valueOf(OSVersion);
                } catch (Exception e)
                {
                    System.out.println("ERR_179157101691a_catched: " + e);
                }
                if (OSVersionD != null
                   && OSVersionD.doubleValue() >= 5.0)
                {
                   process = runtime.exec("cmd.exe /c set");
                }
            }

            // Every OS not matched above, including Windows below version 5.0, falls back to the
            // env command.
            if (process == null)
            //alternative for all unknown
            { process = runtime.exec("env"); }

            InputStream inputStream = process.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            reader = new BufferedReader(inputStreamReader);
            String line;
            int pos;
            while ((line = reader.readLine()) != null)
            {
                // Each line is split at its first '=', so in A=b=c the key is A and the value is
                // b=c; lines with no '=' or an empty key are skipped, but an empty value is kept,
                // unlike in loadEnvironment.
                pos = line.indexOf('=');
                if (pos < 0)
                { continue; }
                String key = line.substring(0, pos);
                if (key == null || key.length() <= 0)
                { continue; }
                String value = line.substring(pos + 1);
                if (value != null)
                {
                    properties0.setProperty(key, value);
                    properties1.setProperty(key.toLowerCase(), value);
                }
            }
        } catch (Throwable t)
        {
            // Any failure, including a command that cannot start, is printed, and the tables keep
            // whatever was read before it.
            System.out.println("ERR_179157101691_catched: " + t);
        } finally
        {
            try
            {
                // Closing the reader also closes the process output stream beneath it; a failure
                // on close is ignored.
                if (reader != null) { reader.close(); }
            } catch (IOException e)
            {
            }
        }

        Properties[] outProperties = new Properties[2];
        outProperties[0] = properties0;
        outProperties[1] = properties1;
        return (outProperties);
    } //loadCommandEnviroment()

    //get

    public Properties getProperties(boolean lowerKey)
    {
        //NOTE returns a CLONE of internal properties
        int index = 0;
        if (lowerKey) { index = 1; }
        // The copy keeps changes made by callers out of the shared tables.
        return ((Properties) properties[index].clone());
    } //getProperties()

    public String getProperty2(String key, String defaultString, boolean lowerKey)
    {
        String outStr = defaultString;
        // A null or empty key returns the default without any lookup.
        if (key == null || key.length() <= 0) return (outStr);
        String key2 = key;
        // With lowerKey both the key and the table are lowercased, so SystemRoot, SYSTEMROOT and
        // systemroot all match; without it the lookup is case-sensitive against the original keys.
        if (lowerKey)
        { key2 = key.toLowerCase(); }
        int index = 0;
        if (lowerKey) { index = 1; }
        outStr = properties[index].getProperty(key2, defaultString);
        return (outStr);
    } //getProperty2()

    //expand environment variables with notation %variable%

    public String expandVariables(String inputStr)
    {
        //NOTE processes only a single variable, no nested or multiple variables
        String outStr = inputStr; if (inputStr == null) return (outStr);
        // Only a string with exactly two percent signs is expanded; with fewer, or with three or
        // more, the input is returned unchanged.
        int occurrences = StringUtil.occurrencesOf(inputStr, "%");
        if (occurrences < 2) return (outStr);
        if (occurrences == 2)
        {
            //1 variable in string
            String tmpStr = inputStr.substring(inputStr.indexOf("%") + 1);
            // The name is the text between the two signs, so with X set to 1, a%X%b becomes a1b;
            // the lookup is case-sensitive, and an unset or empty variable leaves the input as it
            // is.
            String variable = tmpStr.substring(0, tmpStr.indexOf("%"));
            String value = getProperty2(variable, null, false);
            if (value != null && value.length() > 0)
            { outStr = StringUtil.replace(inputStr, "%" + variable + "%", value); }
            int el = 0;
        } //1 variable in string
        return (outStr);
    } //expand variables

    /**
     * Prints every variable under its original key, then SystemRoot looked up case-insensitively
     * with an empty default.
     */
    public static void main(String[] args)
    {
        System.out.println("----- OS Environment Variables -----");
        EnvironmentProperties envProperties = EnvironmentProperties.getInstance();
        Properties outProperties = envProperties.getProperties(false);
        //TsProperties
        TsProperties tsProps = new TsProperties(outProperties);
        String outStr = tsProps.toPropertiesString();
        System.out.println(outStr);

        //getProperty2 SystemRoot
        String value = getInstance().getProperty2("SystemRoot", "", true);
        System.out.println("SystemRoot=<" + value + ">");
    }
}

package ts.tables.attribtable;

import java.io.File;

import ts.util.inifile.IniTextConverter;
import ts.util.inifile.TSIniFile;

/**
 * Class for loading the ini-type definition of a table into
 * the struct of the BasicTableAttributes.
 * 
 *
 */
public class AttributeIniLoader
{
    /**
     * Read the ini-file and load the config.
     * 
     * @param attributes
     * @param textFile
     * 
     * @return sucs.
     */
    public static boolean loadFromFile( BasicTableAttributes attributes, File textFile )
    {
        boolean sucs = false;
        
        // 1. Load the text from a File.
        //
        if ( attributes == null )
        {
            // Returns false early when there are no attributes or no file. Nothing is read then.
            return sucs;
        }
        
        if ( textFile == null)
        {
            return sucs;
        }

        IniTextConverter iniTextConv = new IniTextConverter();
        
        // Run through the iniReader and load any existing iniConfig from the File...
        //
        String sourceText = iniTextConv.readFile( textFile );

        TSIniFile iniFile = new TSIniFile();
        // What the false and 0 arguments control is not visible from this class.
        iniFile.loadFromString( sourceText, false, 0 );
        
        // Ensure that we have a version entry!
        //
        iniFile.setEntryValue( "META_INI", "Version", "1" );
        
        String iniText = iniFile.toString();
        
        // The file goes through the INI parser and is written out again before the text converter
        // runs. loadFromText repeats the conversion on that result.
        return loadFromText(attributes, iniText );
    }
    
    
    
    /**
     * Read an ini-stucture from a string and load into the supplied TabAttributes.
     * @param attributes where we want to load the ini-File-entries into.
     * @param iniText the inifile
     * 
     * @return success
     */
    public static boolean loadFromText( BasicTableAttributes attributes, String iniText )
    {
        boolean sucs = false;
        
        if ( attributes == null )
        {
            return sucs;
        }
        
        if ( (iniText == null) || (iniText.length() < 1) )
        {
            return sucs;
        }
        
        // 2. Modify the text, so that we got the 'ini-compatible' values. 
        //
        IniTextConverter iniTextConv = new IniTextConverter();
        
        String resInifileText = iniTextConv.convertText(iniText);
        
        // load the TableStruct by reading the iniFile.
        attributes.setFlags( true, false );
        sucs = attributes.loadFromIni( resInifileText );
        
        // trimAll runs even when loading fails, so partly loaded attributes are trimmed too.
        attributes.trimAll();
        
        return sucs;
    }
    
}

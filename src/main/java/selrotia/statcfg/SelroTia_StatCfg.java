/*
 * Reads a properties resource once per process and caches it in one lazily created instance. Each
 * non-empty entry is copied into the JVM system properties, and a second map is keyed by display
 * text for the keys that have a predefined default text. The static block fills those defaults
 * from SelroTiaMsg before any instance exists. Instance() then constructs the object and runs
 * loadProperties, after which isFlagTrue and getProperty read the loaded values. main prints one
 * of the two maps for the -query or -queryDisplayText argument and then exits.
 */
package selrotia.statcfg;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;

import app.util.MainArgs;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.SelroTiaMsg;
import selrotia.SelroTia_Version;

//
//--- Singleton, damit diese Daten nicht mehrfach gelesen werden müssen, stattdessen Cachen:
//
public class SelroTia_StatCfg
{
  /**
   * Holds the raw loaded entries. It stays null until loadProperties has run, which Instance()
   * ensures before handing out the object.
   */
  private TsProperties properties;
  /**
   * Maps a default display text to the loaded value. For example, key K with default text T and
   * loaded value v gives the entry T=v.
   */
  private TsProperties displayTexts;
  
  //
  //--- Konfigurations-Schlüssel:
  //
  public final static String PREVER = StringUtil.createString(new int[] { 80,82,69,83,69,78,84,65,84,73,79,78,86,69,82,83,73,79,78 });

  
  //
  //--- Vorbelegung der (möglichen) Schlüssel mit ihren Display-Texten aus den SelroTiaMsg:
  //
  private static TsProperties defaults = new TsProperties();
    
  /**
   * Runs once at class load, so SelroTiaMsg must be usable before this class is first touched.
   */
  static
  {
    String key;
    String text;

    // Each of the four entries pairs a key, built from a character-code table, with a message
    // text. Only these keys can ever get a display-text entry.
    key = StringUtil.createString(new int[] { 87,69,66,95,69,88,80,79,82,84 });
    text = SelroTiaMsg.Instance().Get("&Web_Export.Projekt_fuer_Web_Server_exportieren");
    defaults.setProperty(key, text);
    
    key = StringUtil.createString(new int[] { 80,77,95,69,84,95,80,82,74,95,67,72,71 });
    text = SelroTiaMsg.Instance().Get("&PM_Verweise_auf_ET_Projekt_moeglich");
    defaults.setProperty(key, text);
    
    key = StringUtil.createString(new int[] { 67,70,71,95,83,69,65,82,67,72,95,82,69,80,76,65,67,69 });
    text = SelroTiaMsg.Instance().Get("&Text_Suchen_Ersetzen_Lang");
    defaults.setProperty(key, text);
          
    key = StringUtil.createString(new int[] { 67,79,76,79,82,95,73,78,95,80,75,95,80,82,79,90,69,83,83,95,83,84,65,84,85,83 });
    // This text is a message with a fixed German suffix appended.
    text = SelroTiaMsg.Instance().Get("&Kennzeichnung_in_ProzessketteS")+" als Prozess-Status verwenden";
    defaults.setProperty(key, text);
  }
  
  //
  //--- einzige Instanz dieser Klasse:
  //
  private static SelroTia_StatCfg instance;
  
  //
  //--- Ermittlung der Singleton-Instanz, erstmaligem Laden der Konfigurationsdatei:
  //
  public static SelroTia_StatCfg Instance()
  {
    // The instance is assigned before loadProperties runs, so the resource is read on the first
    // call only.
    if(instance == null)
    {
      instance = new SelroTia_StatCfg();
      instance.loadProperties();
    }
    
    return instance;
  }
  
  //
  //--- Konstruktor:
  //
  private SelroTia_StatCfg()
  {
    super();
  }
  
  
  //
  //--- Laden der Properties:
  //
  private synchronized void loadProperties()
  {
    Properties props = new Properties();
    
    try
    {
       InputStream is;
       String stat;
       
       // Two resource paths, each built from a character-code table, are tried in order. The
       // second path is used only when the first resource is absent.
       stat = StringUtil.createString(new int[] { 47,122,101,100,105,116,47,115,116,97,116,99,102,103,47,108,97,46,99,108,97,115,115 });
       is = ((Object)this).getClass().getResourceAsStream(stat);

       if(is == null)
       {
         stat = StringUtil.createString(new int[] { 47,122,101,100,105,116,47,115,116,97,116,99,102,103,47,115,116,97,116,99,102,103,46,112,114,111,112,101,114,116,105,101,115 });
         is = ((Object)this).getClass().getResourceAsStream(stat);
       }
       
       // When neither resource exists, props stays empty and both maps end up empty rather than
       // failing. The catch below swallows any load exception in the same way.
       if(is != null)
       {
         props.load(is);
       }
    }
    catch (Exception e)
    {
      // vermutlich File nicht da
    }
    
    //
    //--- Properties uebernehmen, System.setProperty():
    //
    properties = new TsProperties(props);
    displayTexts = new TsProperties();
    
    String key;
    String value;
    
    int cnt = 0;
    
    // Every key with a non-empty value becomes a JVM system property and overwrites any earlier
    // value of that name. Empty values are skipped for both the system properties and the display
    // texts.
    for(Iterator it = properties.keyIterator(); it.hasNext(); /* noop */)
    {
      key = (String) it.next();
      value = properties.getProperty(key, null);
      
      if(!(value == null || value.length() < 1))
      {
        System.setProperty(key, value);
        
        // Display-Text nur fuer die vorbelegten Schluessel
        String displayText = defaults.getProperty(key, null);
        // Keys with no predefined default text get no display-text entry.
        if(displayText != null && displayText.length() > 0)
        {
          displayTexts.setProperty(displayText, value);
        }
      }
    }
  }
  
  /**
   * def is passed through as the fallback, and the text-to-boolean reading happens inside
   * TsProperties.getProperty(String, boolean).
   */
  public boolean isFlagTrue(String flag, boolean def)
  {
    return properties.getProperty(flag, def);  
  }
  
  public String getProperty(String keyName, String valueDefault)
  {
    return properties.getProperty(keyName, valueDefault);  
  }

  
  /**
   * Gibt die Eintraege der Konfigurationsdatei aus
   */
  public static void main(String[] args)
  {
    // The arguments are stored in MainArgs so that hasArg can test them. -query is checked first,
    // and each branch exits the JVM, so at most one listing is printed. With neither argument,
    // main does nothing.
    app.util.MainArgs.Instance().setMainArgs(args);
    
    if(MainArgs.Instance().hasArg("-query"))
    {
      // --- Version:
      String version = SelroTia_Version.Instance().getVersion();
      System.out.println("EasyTurtle: "+version);

      // --- Props:
      String props = SelroTia_StatCfg.Instance().properties.toPropertiesString().trim();
      
      System.out.println("--- statcfg:");
      System.out.println(props);
      System.out.println("---");
      System.exit(0);
    }
    
    if(MainArgs.Instance().hasArg("-queryDisplayText"))
    {
      // --- Version:
      String version = SelroTia_Version.Instance().getVersion();
      System.out.println("EasyTurtle: "+version);

      // --- Props:
      String props = SelroTia_StatCfg.Instance().displayTexts.toPropertiesString().trim();
      
      System.out.println("--- statcfg: displaytext:");
      System.out.println(props);
      System.out.println("---");
      System.exit(0);
    }
  }
}

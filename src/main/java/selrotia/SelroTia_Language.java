/*
 * Keeps the user's GUI language in a user_lang.properties file in the directory from
 * ET_Dir.getLogIniDir2, or in the working directory when that is empty. The file is loaded once
 * when the singleton is created; changes stay in memory until saveProperties writes them back.
 */
package selrotia;

import java.io.File;
import java.util.Locale;

import app.util.TsProperties;

/**
 * For initial SelroTia GUI language choice save and handle user_lang.properties file.
 */

public final class SelroTia_Language {
  
  private TsProperties properties;

  // singleton stuff

  private static SelroTia_Language instance;

  public static SelroTia_Language Instance() {
    if (instance == null) {
      instance = new SelroTia_Language();
      instance.loadProperties();
    }
    return instance;
  }

  private SelroTia_Language() {
  }
  
  private String getUserLangFilePath() {
    String logDir = ET_Dir.Instance().getLogIniDir2();
    String name = "user_lang.properties";
    String path = name;
    if (logDir != null  && logDir.length() > 0)
      path = logDir + "/" + name;
    return new File(path).getPath();
  } 
  
  private void loadProperties() {
    this.properties = new TsProperties();
    String path = this.getUserLangFilePath();
    this.properties.loadFile(path, 0);
    int ok = 0;
  }
  
  public void saveProperties() {
    if (this.properties == null)
      return;
    String path = this.getUserLangFilePath();
    this.properties.saveToFile(path);
    int ok = 0;
  }
  
  // "Language" property for user_lang.properties file  
  
  public void setLanguage(String langCode) {
    if (this.properties == null)
      return;
    this.properties.putValue("Language", langCode);
  }
  
  /**
   * A stored value counts only if it is exactly two characters long, e.g. "de". Otherwise the
   * default Locale's language is used: it is stored in memory when it too has two characters, and
   * returned as-is when it does not.
   */
  public String getLanguage() {
    String lang = null;
    if (this.properties != null)
      lang = this.properties.getProperty("Language", null);
    // if no user override entry exists: take system language setting
    boolean ok = lang != null  && lang.length() == 2;
    if (!ok) {
      Locale locale = Locale.getDefault();
      if (locale != null) {
        lang = locale.getLanguage();
        ok = lang != null  && lang.length() == 2;
        if (ok) {
          this.properties.putValue("Language", lang);
        }
      }
    }
    return lang;
  }
 
  
}

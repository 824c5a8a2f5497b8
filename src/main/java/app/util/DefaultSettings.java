/*
 * Concrete settings with no further behaviour; its application name is always "?".
 */
package app.util;

public class DefaultSettings extends AbstractSettings {

  public DefaultSettings() {
  }

  @Override
  public String getAppName() {
    return "?";
  }

}

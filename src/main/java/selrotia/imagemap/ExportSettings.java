/*
 * Holds the name, directory and properties of one export target. Outside code can construct it
 * only through the BuilderTag constructor.
 */
package selrotia.imagemap;

import app.util.TsProperties;

class ExportSettings {
  String name;
  String directory;
  TsProperties properties;

  private ExportSettings() {
  }

  ExportSettings(final BuilderTag buildertag) {
    this();
  }
}

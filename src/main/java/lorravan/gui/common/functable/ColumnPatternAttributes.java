/*
 * Extends the function table attributes so that loading a table configuration also builds a
 * PatternProvider. Its header and column format mappers get class-wide and per-key formats from
 * four configuration sections, built with the table's locale, and the provider is stored on the
 * owning window.
 */
package lorravan.gui.common.functable;

import java.util.Locale;

import app.util.FormatMapper;
import ts.util.inifile.TSIniFile;

class ColumnPatternAttributes extends ColumnFuncAttributes
  {
  /**
   * Receives a new pattern provider each time a non-null configuration is loaded.
   */
  final DocumentCreateWindow owner;

  ColumnPatternAttributes(DocumentCreateWindow document)
    {
    super();
    owner = document;
    }
  @Override
public void loadTableConfig(TSIniFile tableConfig)
    {
    super.loadTableConfig(tableConfig);
    if(tableConfig != null)
      {
      Locale locale = getLocale();
      // Kopf ------------------------------------
      PatternProvider kostProv = new PatternProvider();
      FormatMapper hProv = kostProv.getHeaderMapper();
      hProv.setClassFormats(hProv.createClassFormats(
        tableConfig.getSectionProperties("KOPF.DEFAULT.PATTERN"), locale));
      hProv.setKeyFormats(hProv.createKeyFormats(
        tableConfig.getSectionProperties("KOPF.KEY.PATTERN"), locale));
      // Kolumnen --------------------------
      FormatMapper cProv = kostProv.getColumnMapper();
      cProv.setClassFormats(cProv.createClassFormats(
        tableConfig.getSectionProperties("COLUMN.DEFAULT.PATTERN"), locale));
      cProv.setKeyFormats(cProv.createKeyFormats(
        tableConfig.getSectionProperties("COLUMN.KEY.PATTERN"), locale));
      // -----------------------------------
      owner.provider = kostProv;
      }
    }
  }

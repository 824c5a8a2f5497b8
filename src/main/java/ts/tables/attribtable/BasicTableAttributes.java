/*
 * Stores presentation and semantic attributes for the columns and cells of a Swing table, and
 * loads them from INI-style text. Each per-cell attribute lives in its own IntHashtable keyed by
 * column. In structured mode the value sits directly under the column. Otherwise it sits in a
 * nested row table, where row -1 is the column default that row lookups fall back to. loadFromIni
 * reads the META_INI, TABLECONFIG, CONDITIONS and EXTRAPROPS sections, then loads the COLUMNS
 * section (ids first, then other attributes), then any per-column RowMeta sections. With inline
 * columns, a rows-by-columns span grid supports merging and splitting blocks of cells.
 */
package ts.tables.attribtable;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import app.gui.ColorMgr;
import app.gui.FontMgr;
import app.gui.border.SideLineBorder;
import ts.tables.AttributedCellRenderer;
import app.util.BooleanUtil;
import app.util.IOUtil;
import app.util.NumberUtil;
import app.util.StringUtil;
import app.util.TsProperties;
import ts.util.inifile.IniKeyValue;
import ts.util.inifile.TSIniFile;
import ts.util.ptypes.IntHashtable;
import ts.util.ptypes.IntList;
import ts.util.ptypes.PRef;

public class BasicTableAttributes {

  /**
   * Alignment codes; with the bare values 2, 3 and 4 used by loadAlign they form the keys of
   * alignNames, and setAlign ignores any other code.
   */
  public final static int ALIGN_CENTER = 0;
  public final static int ALIGN_TOP = 1;

  /**
   * The counts change in setSize, and in inline-columns mode also in addRow, insertRow and
   * addColumn; they bound span access and the column and row loops below.
   */
  private int rowCount;
  private int colCount;

  /**
   * Span grid indexed [row][col] = {rowSpan, colSpan}, allocated only in inline-columns mode. A
   * plain cell holds {1,1}, a merge master holds its block size, and covered cells hold
   * non-positive offsets back to their master.
   */
  private int [][][] cellSpans;

  // note: set in setSize
  // structured: key=colIndex
  // unstructured: key1=colIndex int, key2:Integer(rowIndex)

  public final static int DEFAULT_CAPACITY = 11;

  /**
   * Column ids, always stored at row -1. loadName and copyKeyColumns fill them from column names;
   * getColumnId, getRowValues and getColumnIds read them.
   */
  private IntHashtable colIds = new IntHashtable(DEFAULT_CAPACITY);

  /**
   * Cell ids as stored by setId; the source for findCellByValue's reverse lookup and for the
   * id-based getters such as getAllValues and joinValues.
   */
  private IntHashtable cellIds = new IntHashtable(DEFAULT_CAPACITY);
  /**
   * When true, setId stores ids exactly as given instead of passing them through
   * StringUtil.normalize.
   */
  private boolean rawIds = false;


  /**
   * Each table below follows the layout chosen by structured: column -> value, or column -> (row
   * -> value) with row -1 as the column default.
   */
  private IntHashtable names = new IntHashtable(DEFAULT_CAPACITY); // colNames
  private IntHashtable renderers = new IntHashtable(DEFAULT_CAPACITY); // TableCellRenderer
  private IntHashtable editors = new IntHashtable(DEFAULT_CAPACITY);   // TableCellEditor
  private IntHashtable patterns = new IntHashtable(DEFAULT_CAPACITY); // output pattern
  private IntHashtable offsets = new IntHashtable(DEFAULT_CAPACITY); // Long
  private IntHashtable args = new IntHashtable(DEFAULT_CAPACITY); // extra column params
  private IntHashtable calcs = new IntHashtable(DEFAULT_CAPACITY); // calc expressions
  private IntHashtable rendererClasses = new IntHashtable(DEFAULT_CAPACITY); // Class
  private IntHashtable rendererParamClasses = new IntHashtable(DEFAULT_CAPACITY); // Class
  /**
   * These flag tables only ever receive Boolean.TRUE; setting false removes the entry, so an
   * absent entry reads as false.
   */
  private IntHashtable keyFlags = new IntHashtable(DEFAULT_CAPACITY); // Boolean
  private IntHashtable numericFlags = new IntHashtable(DEFAULT_CAPACITY); // Boolean
  private IntHashtable sortableFlags = new IntHashtable(DEFAULT_CAPACITY); // Boolean
  private IntHashtable requiredFlags = new IntHashtable(DEFAULT_CAPACITY); // Boolean
  private IntHashtable hiddenFlags = new IntHashtable(DEFAULT_CAPACITY); // Boolean
  private IntHashtable types = new IntHashtable(DEFAULT_CAPACITY); // String

  /**
   * Fallback for isEditable when no flag is stored. editableSet records an explicit
   * setEditableDefault call so that loadFromIni doesn't overwrite it with the META_INI Edit entry.
   */
  private boolean editableDefault = true;
  private boolean editableSet = false;

  /**
   * Unlike the other flag tables this one stores FALSE as well, because an explicit false must be
   * able to override a true editableDefault.
   */
  private IntHashtable editableFlags = new IntHashtable(DEFAULT_CAPACITY); // Boolean
  private IntHashtable constFlags = new IntHashtable(DEFAULT_CAPACITY); // Boolean

  /**
   * Shared by all instances and filled the first time initDefaults runs; serves as the list of
   * codes setAlign accepts.
   */
  private static IntHashtable alignNames = null; // int->Integer
  private IntHashtable alignments = new IntHashtable(DEFAULT_CAPACITY); // Int
  private IntHashtable rendererClassNames = new IntHashtable(DEFAULT_CAPACITY); // String
  private IntHashtable rendererParams = new IntHashtable(DEFAULT_CAPACITY); // String

  private IntHashtable foregrounds = new IntHashtable(DEFAULT_CAPACITY); // Color
  private IntHashtable backgrounds = new IntHashtable(DEFAULT_CAPACITY); // Color
  private IntHashtable fonts = new IntHashtable(DEFAULT_CAPACITY); // Font
  private IntHashtable borders = new IntHashtable(DEFAULT_CAPACITY); // Border
  private IntHashtable encodings = new IntHashtable(DEFAULT_CAPACITY); // String

  public final static int ROW = 0;
  public final static int COLUMN = 1;

  // id -> { row, col }, built on first lookup
  private HashMap idLookup;

  /**
   * metaType comes from META_INI MetaType on each load; language is taken from META_INI LANG only
   * while it is still null.
   */
  private String metaType;
  private String language;

  /**
   * Stays the same object for the life of the instance: loadTableConfig clears and refills it, so
   * references returned by getTableConfig see later loads.
   */
  private TsProperties tableConfig = new TsProperties();
  /**
   * These three stay null until loadFromIni runs, then hold whatever the ini returns for
   * CONDITIONS, EXTRAPROPS and META_INI.
   */
  private TsProperties conditions;
  private TsProperties extraProps;
  private TsProperties metaSection;

  // ------------------
  // metatable
  // ------------------

  private boolean structured;

  // rows as columns
  private boolean inlineColumns;

  /**
   * From META_INI ConstRows; in unstructured mode it makes loadFromIni read the RowMeta section of
   * each column for row-level attributes.
   */
  private boolean constRows;

  // ------------------
  // defaults stored in metatable:
  // ColHeaderFont: Font
  // ColHeaderFg: Color
  // ColHeaderBg: Color
  // RowHeaderFont: Font
  // RowHeaderFg: Color
  // RowHeaderBg: Color
  //
  // ------------------
  private HashMap defaultStyles;


  // --------------
  // constructor
  // ---------------
  public BasicTableAttributes() {

    // Starts in structured mode, which also forces inline columns off; setFlags changes both and
    // has to be called before values are stored.
    defaultStyles = new HashMap();

    this.structured = true;
    this.inlineColumns = false;

    initDefaults();

  }

  // --------------
  // initialize
  // --------------
  private final void initDefaults() {

    // Structured mode rules out inline columns, so setFlags(true, true) ends with inlineColumns
    // false, and setSize then allocates no span grid.
    if ( this.structured ) {

      this.inlineColumns = false;

    }

    // Filled only once for the whole class; codes 0 to 4 map to themselves, so the table is used
    // purely as a membership test.
    if ( alignNames == null ) {

      alignNames = new IntHashtable(DEFAULT_CAPACITY);
      alignNames.put(ALIGN_TOP, ALIGN_TOP);
      alignNames.put(2, 2);
      alignNames.put(3, 3);
      alignNames.put(4, 4);
      alignNames.put(ALIGN_CENTER, ALIGN_CENTER);

    }

  }

  // --------------------
  // SetFlags
  // --------------------
  public void setFlags(boolean structured, boolean inlineColumns) {

    // Call before setSize and before any set or load call. getRaw and setRaw read structured to
    // decide whether a column key holds the value itself or a nested row table, and entries stored
    // under one layout don't fit the other.
    this.structured = structured;
    this.inlineColumns = inlineColumns;

    initDefaults();

  }

  // ---------------------
  // isInlineColumns
  // ---------------------
  public boolean isInlineColumns() {
    return this.inlineColumns;
  }

  // ---------------------
  // isStructured
  // ---------------------
  public boolean isStructured() {
    return this.structured;
  }

  // ------------------
  // SetEditableDefault
  // ------------------
  public void setEditableDefault(boolean value) {
    // Marks the default as explicit as well, so a later loadFromIni keeps this value instead of
    // reading META_INI Edit.
    editableDefault = value;
    editableSet = true;
  }

  // -----------------
  // isEditableDefault
  // -----------------
  public boolean isEditableDefault() {
    return editableDefault;
  }

  // ---------------
  // setEditableAll
  // ---------------
  public void setEditableAll(boolean value) {

    // Only structured mode is handled. Every column gets an explicit flag, so per-column flags
    // loaded earlier are overwritten, not just the default.
    if ( this.isStructured() ) {
      setEditableDefault(value);
      int pm = getColumnCount();
      for ( int Col = 0; Col < pm; Col++ ) {
        setEditable(value, -1, Col);
      }
    }

  }

  // ----------------
  // setRawIds
  // ----------------
  public void setRawIds(boolean value) {
    rawIds = value;
  }

  // ---------------
  // widget attributes
  // ---------------

  // --------------
  // getId
  // --------------
  public String getId(int RowIndex, int ColIndex, String defaultValue) {
    // Like every getter built on getRaw, in unstructured mode a row without its own id returns the
    // column-level id stored at row -1.
    return (String) getRaw(RowIndex, ColIndex, cellIds, defaultValue);
  }

  // --------------
  // SetId
  // --------------
  public void setId(String value, int RowIndex, int ColIndex) {
    // Ids are passed through StringUtil.normalize unless rawIds is set; findCellByValue normalizes
    // its search value with the same function, so both sides are compared in the same form.
    setRaw(RowIndex, ColIndex, cellIds, rawIds ? value : StringUtil.normalize(value));
  }

  // ------------------
  // loadId
  // ------------------
  public void loadId(Map Attributes, int RowIndex, int ColIndex) {
    // Like every load method, does nothing without attributes or with a negative column. The ID
    // attribute may carry ';' and a word starting with KEY, e.g. 'ORDER_NO;KEY' stores id ORDER_NO
    // and sets the key flag. A KEY attribute that parses to true also sets the flag; false or
    // unparsable values never clear it.
    if ( (Attributes != null) && (ColIndex > -1) ) {
      String Value = (String) Attributes.get("ID");
      if ( Value != null ) {
        // parse ID;KEY
        String Toks [] = StringUtil.split(Value.trim(), ";");
        if ( Toks != null ) {
          int TLen = Toks.length;
          if ( TLen > 0 ) {
            setId(Toks[0], RowIndex, ColIndex);
          }
          if ( (TLen > 1) && StringUtil.startsWithOptionalCase(Toks[1], "KEY", true) ) {
            setKey(true, RowIndex, ColIndex);
          }
        }
      }
      Value = StringUtil.trim((String) Attributes.get("KEY"));
      if ( (Value != null) && (Value.length() > 0) ) {
        Boolean isKey = BooleanUtil.parseBoolean(Value, (Boolean) null);
        if ( isKey != null && isKey.booleanValue() ) {
          setKey(true, RowIndex, ColIndex);
        }
      }

    }
  }

  // ----------------
  // GetName
  // ----------------
  public String getName(int RowIndex, int ColIndex, String defaultValue) {
    return (String) getRaw(RowIndex, ColIndex, names, defaultValue);
  }

  /**
   * With strict set, unstructured mode skips the fallback to the column-level entry, so only a
   * name stored for that exact row is returned, otherwise defaultValue.
   */
  public String getNameStrict(int RowIndex, int ColIndex, String defaultValue, boolean strict) {
    return (String) getRaw(RowIndex, ColIndex, names, defaultValue, strict);
  }

  // ----------------
  // SetName
  // ----------------
  public void setName(String value, int RowIndex, int ColIndex) {
    setRaw(RowIndex, ColIndex, names, value);
  }

  // ------------------
  // loadName
  // ------------------
  public void loadName(Map Attributes, int RowIndex, int ColIndex) {
    // A name given at column level (negative row) also becomes the column id, which getColumnId,
    // getColumnIds and describeCell read.
    if ( (Attributes != null) && (ColIndex > -1) ) {
      String Value = (String) Attributes.get("Name");
      if ( (Value != null) && (Value.length() > 0) ) {
        setName(Value, RowIndex, ColIndex);
        if ( RowIndex < 0 ) {
          setColumnId(Value, ColIndex);
        }
      }
    }
  }

  // ----------------
  // GetRenderer
  // ----------------
  public TableCellRenderer getRenderer(int RowIndex, int ColIndex, TableCellRenderer defaultValue) {
    return (TableCellRenderer) getRaw(RowIndex, ColIndex, renderers, defaultValue);
  }

  // ----------------
  // SetRenderer
  // ----------------
  public void setRenderer(TableCellRenderer Renderer, int RowIndex, int ColIndex) {
    // An AttributedCellRenderer receives this object through setAttributes, linking the renderer
    // to these attribute tables.
    setRaw(RowIndex, ColIndex, renderers, Renderer);
    if ( Renderer instanceof AttributedCellRenderer) {
      ((AttributedCellRenderer) Renderer).setAttributes(this);
    }
  }

  // -----------------
  // clearRenderers
  // -----------------
  public void clearRenderers() {
    if ( renderers != null ) {
      renderers.clear();
    }
  }

  // --------------------
  // getRendererClass
  // --------------------
  public String getRendererClass(int RowIndex, int ColIndex, String defaultValue) {
    return (String) getRaw(RowIndex, ColIndex, rendererClassNames, defaultValue);
  }

  // -----------------
  // SetRendererClass
  // -----------------
  public void setRendererClass(String value, int RowIndex, int ColIndex) {
    setRaw(RowIndex, ColIndex, rendererClassNames, value);
  }

  // -------------------
  // loadRendererClass
  // -------------------
  public void loadRendererClass(Map Attributes, int RowIndex, int ColIndex) {
    if ( (Attributes != null) && (ColIndex > -1) ) {
      String Value = (String) Attributes.get("RendererClass");
      if ( (Value != null) && (Value.length() > 0) ) {
        setRendererClass(Value, RowIndex, ColIndex);
      }
    }
  }

  // ---------------
  // getRendererParams
  // ---------------
  public String getRendererParams(int RowIndex, int ColIndex, String defaultValue) {
    return (String) getRaw(RowIndex, ColIndex, rendererParams, defaultValue);
  }

  // -----------------
  // SetRendererParams
  // -----------------
  public void setRendererParams(String value, int RowIndex, int ColIndex) {
    setRaw(RowIndex, ColIndex, rendererParams, value);
  }

  // ---------------------
  // loadRendererParams
  // ---------------------
  public void loadRendererParams(Map Attributes, int RowIndex, int ColIndex) {
    if ( (Attributes != null) && (ColIndex > -1) ) {
      // Parameters are read from the RendererClassParams key and stored in the rendererParams
      // table.
      String Value = (String) Attributes.get("RendererClassParams");
      if ( (Value != null) && (Value.length() > 0) ) {
        setRendererParams(Value, RowIndex, ColIndex);
      }
    }
  }

  // ---------------
  // GetEditor
  // ---------------
  public javax.swing.table.TableCellEditor getEditor(int RowIndex, int ColIndex, javax.swing.table.TableCellEditor defaultValue) {
    return (javax.swing.table.TableCellEditor) getRaw(RowIndex, ColIndex, editors, defaultValue);
  }

  // --------------
  // SetEditor
  // --------------
  public void setEditor(javax.swing.table.TableCellEditor value, int RowIndex, int ColIndex) {
    setRaw(RowIndex, ColIndex, editors, value);
  }

  // ---------------------
  // GetPattern
  // ---------------------
  public String getPattern(int RowIndex, int ColIndex, String defaultValue) {
    return (String) getRaw(RowIndex, ColIndex, patterns, defaultValue);
  }

  // ---------------------
  // SetPattern
  // ---------------------
  public void setPattern(String value, int RowIndex, int ColIndex) {
    setRaw(RowIndex, ColIndex, patterns, value);
  }

  // ---------------------
  // loadPattern
  // ---------------------
  public void loadPattern(Map Attributes, int RowIndex, int ColIndex) {
    if ( (Attributes != null) && (ColIndex > -1) ) {
      String Value = (String) Attributes.get("Pattern");
      // An empty Pattern is still stored, because only null is tested; in unstructured mode an
      // empty row pattern thus hides the column-level one.
      if ( Value != null ) {
        setPattern(Value, RowIndex, ColIndex);
      }
    }
  }

  // ---------------------
  // getOffset
  // ---------------------
  public long getOffset(int RowIndex, int ColIndex, long defaultValue) {
    // getOffsetObj returns the stored Long itself, so a caller can pass null as the default to
    // learn whether any offset exists.
    Long Res = (Long) getRaw(RowIndex, ColIndex, offsets, null);
    return ( Res != null ) ? Res.longValue() : defaultValue;
  }

  public Long getOffsetObj(int RowIndex, int ColIndex, Long defaultValue) {
    Long Res = (Long) getRaw(RowIndex, ColIndex, offsets, null);
    return ( Res != null ) ? Res : defaultValue;
  }

  // ---------------------
  // SetOffset
  // ---------------------
  public void setOffset(long value, int RowIndex, int ColIndex) {
    setRaw(RowIndex, ColIndex, offsets, Long.valueOf(value));
  }

  // ---------------------
  // loadOffset
  // ---------------------
  public void loadOffset(Map Attributes, int RowIndex, int ColIndex) {
    if ( (Attributes != null) && (ColIndex > -1) ) {
      String Value = (String) Attributes.get("Offset");
      if ( Value != null ) {
        // The parsed value is stored only when parseLong sets the PRef flag; if it stays false,
        // the 0L fallback is not written and any earlier offset remains.
        PRef.Boolean BoolVal = new PRef.Boolean();
        long X = NumberUtil.parseLong(Value, 0L, BoolVal);
        if ( BoolVal.val ) {
          setOffset(X, RowIndex, ColIndex);
        }
      }
    }
  }

  // --------------------
  // getArgs
  // --------------------
  public String getArgs(int RowIndex, int ColIndex, String defaultValue) {
    return (String) getRaw(RowIndex, ColIndex, args, defaultValue);
  }

  // -----------------
  // SetArgs
  // -----------------
  public void setArgs(String value, int RowIndex, int ColIndex) {
    setRaw(RowIndex, ColIndex, args, value);
  }

  // --------------
  // loadArgs
  // --------------
  public void loadArgs(Map Attributes, int RowIndex, int ColIndex) {
    if ( (Attributes != null) && (ColIndex > -1) ) {
      String Value = (String) Attributes.get("Args");
      if ( Value != null ) {
        // Args and Calc are trimmed before storing; a value of only blanks is stored as an empty
        // string rather than skipped.
        Value = Value.trim();
        setArgs(Value, RowIndex, ColIndex);
      }
    }
  }

  // -----------------
  // getCalc
  // -----------------
  public String getCalc(int RowIndex, int ColIndex, String defaultValue) {
    return (String) getRaw(RowIndex, ColIndex, calcs, defaultValue);
  }

  // -----------------
  // SetCalc
  // -----------------
  public void setCalc(String value, int RowIndex, int ColIndex) {
    setRaw(RowIndex, ColIndex, calcs, value);
  }

  // ---------------
  // hasValue
  // ---------------
  public boolean hasValue(int RowIndex, int ColIndex) {

    // A cell counts as having a value when its calc expression is non-empty after trimming; in
    // unstructured mode a row without its own expression uses the column's.
    boolean Res = false;
    String Expr = StringUtil.trim(getCalc(RowIndex, ColIndex, null));
    if ( (Expr != null) && (Expr.length() > 0) ) {
      Res = true;
    }
    return Res;

  } // hasValue

  // ---------------
  // loadCalc
  // ---------------
  public void loadCalc(Map Attributes, int RowIndex, int ColIndex) {
    if ( (Attributes != null) && (ColIndex > -1) ) {
      String Value = (String) Attributes.get("Calc");
      if ( Value != null ) {
        Value = Value.trim();
        setCalc(Value, RowIndex, ColIndex);
      }
    }
  }

  // --------------------
  // GetRendererClassType
  // --------------------
  public Class getRendererClassType(int RowIndex, int ColIndex, Class defaultValue) {
    return (Class) getRaw(RowIndex, ColIndex, rendererClasses, defaultValue);
  }

  // ------------------------
  // SetRendererClassType
  // ------------------------
  public void setRendererClassType(Class value, int RowIndex, int ColIndex) {
    // The renderer class is also stored as the parameter class; call setRendererParamClass
    // afterwards to give a different one.
    setRaw(RowIndex, ColIndex, rendererClasses, value);
    setRendererParamClass(value, RowIndex, ColIndex);
  }

  // ----------------
  // getRendererParamClass
  // ----------------
  public Class getRendererParamClass(int RowIndex, int ColIndex, Class defaultValue) {
    return (Class) getRaw(RowIndex, ColIndex, rendererParamClasses, defaultValue);
  }

  // ------------------
  // setRendererParamClass
  // ------------------
  public void setRendererParamClass(Class value, int RowIndex, int ColIndex) {
    setRaw(RowIndex, ColIndex, rendererParamClasses, value);
  }

  // --------------
  // isKey
  // --------------
  public boolean isKey(int RowIndex, int ColIndex) {
    Boolean Res = (Boolean) getRaw(RowIndex, ColIndex, keyFlags, null);
    return ( Res != null ) ? Res.booleanValue() : false;
  }

  // --------------
  // SetKey
  // --------------
  public void setKey(boolean value, int RowIndex, int ColIndex) {
    // false removes the entry instead of storing FALSE. In unstructured mode a row then falls back
    // to the column flag, so a single row can't read false under a column set to true; the same
    // holds for numeric, sortable, required, const and hidden.
    setRaw(RowIndex, ColIndex, keyFlags, value ? Boolean.TRUE : null);
  }

  // ---------------
  // isNumeric
  // ---------------
  public boolean isNumeric(int RowIndex, int ColIndex) {
    Boolean Res = (Boolean) getRaw(RowIndex, ColIndex, numericFlags, null);
    return ( Res != null ) ? Res.booleanValue() : false;
  }

  // ----------------
  // setNumeric
  // ----------------
  public void setNumeric(boolean value, int RowIndex, int ColIndex) {
    setRaw(RowIndex, ColIndex, numericFlags, value ? Boolean.TRUE : null);
  }

  // ---------------
  // isSortable
  // ---------------
  public boolean isSortable(int RowIndex, int ColIndex) {
    Boolean Res = (Boolean) getRaw(RowIndex, ColIndex, sortableFlags, null);
    return ( Res != null ) ? Res.booleanValue() : false;
  }

  // ---------------
  // setSortable
  // ---------------
  public void setSortable(boolean value, int RowIndex, int ColIndex) {
    setRaw(RowIndex, ColIndex, sortableFlags, value ? Boolean.TRUE : null);
  }

  // ----------------
  // isRequired
  // ----------------
  public boolean isRequired(int RowIndex, int ColIndex) {
    Boolean Res = (Boolean) getRaw(RowIndex, ColIndex, requiredFlags, null);
    return ( Res != null ) ? Res.booleanValue() : false;
  }

  // ----------------
  // SetRequired
  // ----------------
  public void setRequired(boolean value, int RowIndex, int ColIndex) {
    setRaw(RowIndex, ColIndex, requiredFlags, value ? Boolean.TRUE : null);
  }

  // --------------
  // isEditable
  // --------------
  public boolean isEditable(int RowIndex, int ColIndex) {

    Boolean Res = (Boolean) getRaw(RowIndex, ColIndex, editableFlags, null);
    // A stored flag wins; otherwise the result is editableDefault, supplied by META_INI Edit or
    // setEditableDefault.
    return ( Res != null ) ? Res.booleanValue() : editableDefault;

  }

  // --------------
  // SetEditable
  // --------------
  public void setEditable(boolean value, int RowIndex, int ColIndex) {

    // FALSE is stored rather than removed, so a row or column can be read-only even when
    // editableDefault is true.
    setRaw(RowIndex, ColIndex, editableFlags, value ? Boolean.TRUE : Boolean.FALSE);

  }

  // -------------------
  // loadEditable
  // -------------------
  public void loadEditable(Map Attributes, int RowIndex, int ColIndex) {
    if ( (Attributes != null) && (ColIndex > -1) ) {
      String Value = (String) Attributes.get("Edit");
      if ( Value != null ) {
        // Edit values that BooleanUtil cannot parse to a Boolean leave the editable flag unset.
        Boolean BoolVal = BooleanUtil.parseBoolean(Value, (Boolean) null);
        if ( BoolVal != null ) {
          setEditable(BoolVal.booleanValue(), RowIndex, ColIndex);
        }
      }
    }
  }

  // -------------------
  // isConst
  // -------------------
  public boolean isConst(int RowIndex, int ColIndex) {
    Boolean Res = (Boolean) getRaw(RowIndex, ColIndex, constFlags, null);
    return Res != null ? Res.booleanValue() : false;
  }

  // -------------------
  // SetConst
  // -------------------
  public void setConst(boolean value, int RowIndex, int ColIndex) {
    setRaw(RowIndex, ColIndex, constFlags, value ? Boolean.TRUE : null);
  }

  // ---------------
  // loadConst
  // ---------------
  public void loadConst(Map Attributes, int RowIndex, int ColIndex) {
    if ( (Attributes != null) && (ColIndex > -1) ) {
      String Value = (String) Attributes.get("Type");
      // A Type starting with Const marks the cell constant and removes any editor stored for it.
      // loadRow calls loadType before this, so the type string itself is stored as well.
      if ( (Value != null) && (StringUtil.startsWithOptionalCase(Value, "Const", true))  ) {
        setConst(true, RowIndex, ColIndex);
        setEditor(null, RowIndex, ColIndex);
      }
    }
  }

  // --------------
  // getColumnId
  // --------------
  public String getColumnId(int ColIndex, String defaultValue) {
    // Column ids are always read and written at row -1, so in unstructured mode they occupy each
    // column's default slot.
    return (String) getRaw(-1, ColIndex, colIds, defaultValue);
  }

  // --------------
  // SetColumnId
  // --------------
  public void setColumnId(String value, int ColIndex) {
    setRaw(-1, ColIndex, colIds, value);
  }

  // --------------
  // GetAlign
  // --------------
  public int getAlign(int RowIndex, int ColIndex, int defaultValue) {

    int Res = defaultValue;

    Integer Val = (Integer) getRaw(RowIndex, ColIndex, alignments, null);
    if ( Val != null )
      Res = Val.intValue();

    return Res;

  } // getAlign

  // ---------------
  // getAlignObj
  // ---------------
  public Integer getAlignObj(int RowIndex, int ColIndex, Integer defaultValue) {

    Integer Res = defaultValue;
    Integer Val = (Integer) getRaw(RowIndex, ColIndex, alignments, null);
    if ( Val != null )
      Res = Val;

    return Res;

  }

  // -------------
  // SetAlign
  // -------------
  public void setAlign(int Alignment, int RowIndex, int ColIndex) {

    // Only codes present in alignNames (0 to 4) are stored; any other value leaves the current
    // alignment as it was.
    Integer Val = (Integer) alignNames.get(Alignment);
    if ( Val != null )
      setRaw(RowIndex, ColIndex, alignments, Val);

  }

  // -------------
  // loadAlign
  // -------------
  public void loadAlign(Map Attributes, int RowIndex, int ColIndex) {
    if ( (Attributes != null) && (ColIndex > -1) ) {
      String Value = (String) Attributes.get("Align");
      if ( Value != null ) {
        // The first letter picks the code, tested in this order: T gives ALIGN_TOP, L gives 2, B
        // gives 3, R gives 4, C gives ALIGN_CENTER. So 'Right' stores 4, and a value starting with
        // any other letter stores nothing.
        if ( StringUtil.startsWithOptionalCase(Value, "T", true) ) {
          setAlign(ALIGN_TOP, RowIndex, ColIndex);
        }
        else if ( StringUtil.startsWithOptionalCase(Value, "L", true) ) {
          setAlign(2, RowIndex, ColIndex);
        }
        else if ( StringUtil.startsWithOptionalCase(Value, "B", true) ) {
          setAlign(3, RowIndex, ColIndex);
        }
        else if ( StringUtil.startsWithOptionalCase(Value, "R", true) ) {
          setAlign(4, RowIndex, ColIndex);
        }
        else if ( StringUtil.startsWithOptionalCase(Value, "C", true) ) {
          setAlign(ALIGN_CENTER, RowIndex, ColIndex);
        }
      }
    }
  }

  // --------------------
  // getValueOrDefault
  // --------------------
  public String getValueOrDefault(int RowIndex, int ColIndex, String defaultValue) {

    String Res = null;

    Res = defaultValue;
    return Res;

  }

  // ----------------
  // GetForeground
  // ----------------
  public Color getForeground(int RowIndex, int ColIndex, Color defaultValue) {
    return (Color) getRaw(RowIndex, ColIndex, foregrounds, defaultValue);
  }

  // ----------------
  // SetForeground
  // ----------------
  public void setForeground(Color Foreground, int RowIndex, int ColIndex) {
    setRaw(RowIndex, ColIndex, foregrounds, Foreground);
  }

  // -----------------------
  // setForegroundRange
  // -----------------------
  public void setForegroundRange(Color Foreground, int RowIndices [], int ColIndices []) {
    setRawRange(RowIndices, ColIndices, foregrounds, Foreground);
  }

  // -----------------
  // clearForegrounds
  // -----------------
  public void clearForegrounds() {
    foregrounds.clear();
  }

  // ------------------
  // loadForeground
  // ------------------
  public void loadForeground(Map Attributes, int RowIndex, int ColIndex) {
    if ( (Attributes != null) && (ColIndex > -1) ) {
      String Value = (String) Attributes.get("Fg");
      if ( Value != null ) {
        // If ColorMgr returns null for the text, setRaw treats null as removal, clearing any
        // earlier foreground for the cell.
        setForeground(ColorMgr.Instance().parse(Value, null), RowIndex, ColIndex);
      }
    }
  }

  // ---------------
  // GetBackground
  // ---------------
  public Color getBackground(int RowIndex, int ColIndex, Color defaultValue) {
    return (Color) getRaw(RowIndex, ColIndex, backgrounds, defaultValue);
  }

  // ---------------
  // SetBackground
  // ---------------
  public void setBackground(Color Background, int RowIndex, int ColIndex) {
    setRaw(RowIndex, ColIndex, backgrounds, Background);
  }

  // -----------------------
  // setBackgroundRange
  // -----------------------
  public void setBackgroundRange(Color Background, int RowIndices [], int ColIndices []) {
    setRawRange(RowIndices, ColIndices, backgrounds, Background);
  }

  // -----------------
  // clearBackgrounds
  // -----------------
  public void clearBackgrounds() {
    backgrounds.clear();
  }

  // ------------------
  // loadBackground
  // ------------------
  public void loadBackground(Map Attributes, int RowIndex, int ColIndex) {
    if ( (Attributes != null) && (ColIndex > -1) ) {
      String Value = (String) Attributes.get("Bg");
      if ( Value != null ) {
        // As with foregrounds, a null result from ColorMgr removes any stored background instead
        // of storing one.
        setBackground(ColorMgr.Instance().parse(Value, null), RowIndex, ColIndex);
      }
    }
  }

  // ----------------
  // GetFont
  // ----------------
  public Font getFont(int RowIndex, int ColIndex, Font defaultValue) {
    return (Font) getRaw(RowIndex, ColIndex, fonts, defaultValue);
  }

  // ---------------
  // SetFont
  // ---------------
  public void setFont(Font Font, int RowIndex, int ColIndex) {
    setRaw(RowIndex, ColIndex, fonts, Font);
  }

  // -----------------
  // setFontRange
  // -----------------
  public void setFontRange(Font Font, int RowIndices [], int ColIndices []) {
    setRawRange(RowIndices, ColIndices, fonts, Font);
  }

  // -------------------
  // loadFont
  // -------------------
  public void loadFont(Map Attributes, int RowIndex, int ColIndex) {
    if ( (Attributes != null) && (ColIndex > -1) ) {
      String Value = (String) Attributes.get("Font");
      if ( Value != null ) {
        // A null result from FontMgr removes any stored font for the cell.
        setFont(FontMgr.Instance().parse(Value, null), RowIndex, ColIndex);
      }
    }
  }

  // ------------------
  // getBorder
  // -----------------
  public javax.swing.border.Border getBorder(int RowIndex, int ColIndex, javax.swing.border.Border defaultValue) {
    return (javax.swing.border.Border) getRaw(RowIndex, ColIndex, borders, defaultValue);
  }

  // -----------------
  // setBorder
  // -----------------
  public void setBorder(javax.swing.border.Border Border, int RowIndex, int ColIndex) {
    setRaw(RowIndex, ColIndex, borders, Border);
  }

  // ------------
  // setBorderRange
  // ------------
  public void setBorderRange(javax.swing.border.Border Border, int RowIndices [], int ColIndices []) {
    setRawRange(RowIndices, ColIndices, borders, Border);
  }

  // ----------------
  // clearBorders.
  // ----------------
  public void clearBorders() {
    borders.clear();
  }

  // ----------------
  // loadBorder
  // ----------------
  public void loadBorder(Map Attributes, int RowIndex, int ColIndex) {
    if ( (Attributes != null) && (ColIndex > -1) ) {
      String Value = (String) Attributes.get("Border");
      if ( Value != null ) {
        // A null result from SideLineBorder.parse2 removes any stored border for the cell.
        setBorder(SideLineBorder.parse2(Value, null), RowIndex, ColIndex);
      }
    }
  }

  // ------------
  // isHidden
  // ------------
  public boolean isHidden(int RowIndex, int ColIndex) {
    Boolean Res = (Boolean) getRaw(RowIndex, ColIndex, hiddenFlags, null);
    return ( Res != null ) ? Res.booleanValue() : false;
  }

  // -------------
  // setHidden
  // -------------
  public void setHidden(boolean value, int RowIndex, int ColIndex) {
    setRaw(RowIndex, ColIndex, hiddenFlags, value ? Boolean.TRUE : null);
  }

  // --------------
  // getType
  // --------------
  public String getType(int RowIndex, int ColIndex, String defaultValue) {
    return (String) getRaw(RowIndex, ColIndex, types, defaultValue);
  }

  // -------------
  // setType
  // -------------
  public void setType(String type, int RowIndex, int ColIndex) {
    setRaw(RowIndex, ColIndex, types, type);
  }

  // ------------
  // loadType
  // ------------
  public void loadType(Map Attributes, int RowIndex, int ColIndex) {
    if ( (Attributes != null) && (ColIndex > -1) ) {
        // The type is trimmed and stored, then its prefix adds a flag. INT or FLT set numeric
        // (e.g. 'INTEGER' becomes numeric), DATE sets required, and LDATE sets sortable. LDATE
        // doesn't start with DATE, so at most one of the date branches applies.
        String Type = (String) Attributes.get("Type");
        if ( Type != null ) {
          Type = Type.trim();
          if ( Type.length() > 0 ) {
             setType(Type, RowIndex, ColIndex);
             if ( StringUtil.startsWithOptionalCase(Type, "INT", true) ) {
               setNumeric(true, RowIndex, ColIndex);
             }
             else if ( StringUtil.startsWithOptionalCase(Type, "FLT", true) ) {
               setNumeric(true, RowIndex, ColIndex);
             }
             else if ( StringUtil.startsWithOptionalCase(Type, "DATE", true) ) {
               setRequired(true, RowIndex, ColIndex);
             }
             // Local Date
             else if ( StringUtil.startsWithOptionalCase(Type, "LDATE", true) ) {
               setSortable(true, RowIndex, ColIndex);
             }
         }
       }
     }
  }

  // -----------------
  // getEncoding
  // ------------------
  public String getEncoding(int RowIndex, int ColIndex, String defaultValue) {
    return (String) getRaw(RowIndex, ColIndex, encodings, defaultValue);
  }

  // ------------
  // setEncoding
  // ------------
  public void setEncoding(String encoding, int RowIndex, int ColIndex) {
    setRaw(RowIndex, ColIndex, encodings, encoding);
  }

  // ------------
  // setEncodingRange
  // ------------
  public void setEncodingRange(String encoding, int RowIndices [], int ColIndices []) {
    setRawRange(RowIndices, ColIndices, encodings, encoding);
  }

  // --------------
  // clearEncodings
  // --------------
  public void clearEncodings() {
    encodings.clear();
  }

  // ---------------
  // loadEncoding
  // ---------------
  public void loadEncoding(Map Attributes, int RowIndex, int ColIndex) {
    if ( (Attributes != null) && (ColIndex > -1) ) {
      String Value = (String) Attributes.get("Encoding");
      if ( Value != null ) {
        setEncoding(Value, RowIndex, ColIndex);
      }
    }
  }

  // -----------------
  // getNamedColumns
  // -----------------
  public List<Object []> getNamedColumns() {

    // columns that have an encoding

    ArrayList Res = null;
    // Runs two passes: the first counts columns whose column-level encoding is non-empty, the
    // second builds {Integer column, encoding} pairs. So null, not an empty list, comes back when
    // no column has an encoding; encodings at columns 1 and 4 give [{1, e1}, {4, e4}].
    int Count = 0;
    int ColCount = getColumnCount();

    for ( int ColIndex = 0; ColIndex < ColCount; ColIndex++ ) {
      String Encoding = getEncoding(-1, ColIndex, null);
      if ( Encoding != null && Encoding.length() >= 1 ) {
        Count++;
      }
    } //iterate over Columns

    if ( Count > 0 ) {

      Res = new ArrayList();

      for ( int ColIndex = 0; ColIndex < ColCount; ColIndex++ ) {
        String Encoding = getEncoding(-1, ColIndex, null);
        if ( Encoding != null && Encoding.length() >= 1 ) {
          Res.add(new Object [] { Integer.valueOf(ColIndex), Encoding});
        }
      } //iterate over Columns

    }

    return Res;

  } // getNamedColums

  // -----------------
  // GetSpan
  // -----------------
  public int [] getSpan(int RowIndex, int ColIndex) {

    int [] Res = null;

    // Outside inline mode, or for indices out of range, every cell reports {1,1}. In range, the
    // grid's own array is returned, so writing into the result changes the grid.
    if ( isInlineColumns() ) {
      if ( isOutOfRange(RowIndex, ColIndex) ) {
        Res = new int [] { 1, 1 };
      }
      else {
        Res = cellSpans[RowIndex][ColIndex];
      }
    }
    else {
      Res = new int [] { 1, 1 };
    }

    return Res;

  } // getSpan

  // ---------------
  // SetSpan
  // ---------------
  public void setSpan(int [] Span, int RowIndex, int ColIndex) {
    if ( isInlineColumns() ) {
      if ( isOutOfRange(RowIndex, ColIndex) )
        return;
      // Stores the caller's array itself, not a copy; out-of-range indices and non-inline mode are
      // ignored.
      cellSpans[RowIndex][ColIndex] = Span;
    }
  }

  // ---------------
  // isSpanValid.
  // ---------------
  public boolean isSpanValid(int RowIndex, int ColIndex) {

    boolean ok = true;

    if ( isInlineColumns() ) {
      if ( isOutOfRange(RowIndex, ColIndex) )
        return false;

      // Covered cells of a merge hold a value below 1 in at least one slot, so they report
      // invalid; plain cells and masters are valid. Outside inline mode every cell counts as
      // valid.
      if ( cellSpans[RowIndex][ColIndex][1] < 1 || cellSpans[RowIndex][ColIndex][0] < 1 )
        ok = false;
    }
    return ok;

  } // isSpanValid

  // ----------------
  // MergeSpan
  // ----------------
  public void mergeSpan(int RowIndices [], int ColIndices []) {

    if ( isInlineColumns() ) {

      if ( isBadRange(RowIndices, ColIndices) ) {
        return;
      }

      // The block starts at the first row and column index and spans as many rows and columns as
      // the arrays hold. E.g. rows {2,3} and columns {1,2,3} cover rows 2 to 3 and columns 1 to 3.
      int RowSpan = RowIndices.length;
      int ColSpan = ColIndices.length;

      // check
      int StartRowIndex = RowIndices[0];
      int StartColIndex = ColIndices[0];

      // The merge is refused if any cell in the block is not plain {1,1}, i.e. it is already a
      // master or covered, so merged blocks never overlap.
      for ( int i = 0; i < RowSpan; i++ ) {
        for ( int j = 0; j < ColSpan; j++ ) {
          if ( cellSpans[StartRowIndex+i][StartColIndex+j][1] != 1 || cellSpans[StartRowIndex+i][StartColIndex+j][0] != 1 ) {
             System.out.println("can't combine");
            return;
          }
        }
      }

      // hide cells, show master
      for ( int i = 0 ; i < RowSpan; i++ ) {
        for ( int j= 0; j < ColSpan; j++ ) {
          // Each cell stores minus its offset from the master. In the example, cell [3][3] gets
          // {-1,-2} and cell [2][2] gets {0,-1}.
          cellSpans[StartRowIndex+i][StartColIndex+j][1] = -j;
          cellSpans[StartRowIndex+i][StartColIndex+j][0] = -i;
        }
      }
      // The master, [2][1] in the example, then gets {2,3}, replacing the {0,0} the loop wrote
      // there.
      cellSpans[StartRowIndex][StartColIndex][1] = ColSpan;
      cellSpans[StartRowIndex][StartColIndex][0] = RowSpan;

    } // isInlineColumns

  } // MergeSpan

  // ---------------------
  // SplitSpan
  // ---------------------
  public void splitSpan(int RowIndex, int ColIndex) {

    if ( isInlineColumns() ) {

      if ( isOutOfRange(RowIndex, ColIndex) )
        return;

      // Reads the block size from the given cell and resets that block to {1,1}. On a covered cell
      // the sizes are zero or negative, so the loops do nothing; on a plain cell only that cell is
      // reset.
      int ColSpan = cellSpans[RowIndex][ColIndex][1];
      int RowSpan = cellSpans[RowIndex][ColIndex][0];

      // unhide cells
      for ( int i=0; i < RowSpan; i++ ) {
        for ( int j = 0; j< ColSpan; j++ ) {
          cellSpans[RowIndex+i][ColIndex+j][1] = 1;
          cellSpans[RowIndex+i][ColIndex+j][0] = 1;
        }
      }
    } // isInlineColumns

  } // splitSpan

  // ------------
  // AddColumn
  // -----------
  public void addColumn() {

    if ( isInlineColumns() ) {

      // Rebuilds the grid one column wider, copying the existing rows' entries and making the new
      // last column plain {1,1}. The column count changes only in inline mode.
      int [][][] Src = cellSpans;
      int Rows = Src.length;
      int Cols = Src[0].length;
      cellSpans = new int [Rows][Cols+1][2];
      colCount = Cols + 1;
      for ( int i = 0; i < Rows; i++ ) {
        System.arraycopy(Src[i], 0, cellSpans[i], 0, Cols);
      }
      for ( int i = 0; i < Rows; i++ ) {
        cellSpans[i][Cols][1] = 1;
        cellSpans[i][Cols][0] = 1;
      }
    }

  }

  // -------------
  // AddRow
  // -------------
  public void addRow() {

    if ( isInlineColumns() ) {

      int [][][] Src = cellSpans;
      int Rows = Src.length;
      int Cols = Src[0].length;
      cellSpans = new int [Rows+1][Cols][2];
      rowCount = Rows + 1;
      // Existing rows are carried over as they are, and the new last row is filled with {1,1}.
      System.arraycopy(Src, 0, cellSpans, 0, Rows);
      for ( int i = 0; i < Cols; i++ ) {
        cellSpans[Rows][i][1] = 1;
        cellSpans[Rows][i][0] = 1;
      }
    }

  } // addRow

  // -----------------
  // InsertRow
  // -----------------
  public void insertRow(int Row) {

    if ( isInlineColumns() ) {

      int [][][] Src = cellSpans;
      int Rows = Src.length;
      int Cols = Src[0].length;
      cellSpans = new int [Rows+1][Cols][2];
      rowCount = Rows + 1;
      // Rows before Row keep their place, rows from Row on move down by one, and the fresh row at
      // Row is made plain. E.g. insertRow(1) on three rows gives old 0, new, old 1, old 2.
      if ( 0 < Row ) {
        System.arraycopy(Src, 0, cellSpans, 0, Row);
      }
      System.arraycopy(Src, Row, cellSpans, Row+1, Rows-Row);
      for ( int i = 0; i < Cols; i++ ) {
        cellSpans[Row][i][1] = 1;
        cellSpans[Row][i][0] = 1;
      }

    }

  } // insertRow

  // -----------------------------------
  // hierarchic storage
  // TableModel useable
  // - row, column
  // - column
  // - row
  // -----------------------------------

  // -----------------
  // getRowCount
  // -----------------
  public int getRowCount() {
    return rowCount;
  }

  // --------------------
  // getColumnCount
  // --------------------
  public int getColumnCount() {
    return colCount;
  }

  // --------------
  // setSize
  // --------------
  public void setSize(int rowCount, int colCount) {

    // Replaces both counts. In inline mode the span grid is replaced by an all-plain one,
    // discarding earlier merges; the attribute tables are left untouched.
    this.rowCount = rowCount;

    this.colCount = colCount;

    if ( isInlineColumns() ) {
      cellSpans = new int [this.rowCount][this.colCount][2];
      for ( int i = 0; i < cellSpans.length; i++ ) {
        for ( int j = 0; j < cellSpans[i].length; j++ ) {
          cellSpans[i][j][0] = 1;
          cellSpans[i][j][1] = 1;
        }
      }
    }

  }

  // -----------------------------
  // isOutOfRange
  // index, not size
  // -----------------------------
  private boolean isOutOfRange(int RowIndex, int ColIndex) {

    // Checks indices, not sizes: valid rows are 0 to rowCount-1 and valid columns 0 to colCount-1.
    boolean Fail = false;
    if ( (RowIndex < 0 || getRowCount() <= RowIndex)
        || (ColIndex < 0 || getColumnCount() <= ColIndex)
       )
     Fail = true;

    return Fail;

  } // isOutOfRange

  // ---------------
  // isBadRange
  // ---------------
  private boolean isBadRange(int RowIndices [], int ColIndices []) {

     boolean Fail = false;

     // A null array, or any index outside the current counts, makes the range bad. The first
     // offending index is reported on standard output and ends the scan.
     if ( RowIndices == null || ColIndices == null )
       Fail = true;
     else {

       // check boundaries
       for ( int i = 0; i < RowIndices.length; i++ ) {
         if ( RowIndices[i] < 0 || getRowCount() <= RowIndices[i] ) {
           Fail = true;
           System.out.println("out of bounds 0");
           break;
         }
       }

       if ( !Fail ) {
         for ( int i = 0; i < ColIndices.length; i++ ) {
           if ( ColIndices[i] < 0 || getColumnCount() <= ColIndices[i] ) {
             Fail = true;
             System.out.println("out of bounds 1");
             break;
           }
         }
       }
     }

    return Fail;

  } // isBadRange

  // ------------------------------
  // getRaw
  // ------------------------------
  public Object getRaw(int RowIndex, int ColIndex, IntHashtable MetaTable, Object defaultValue) {
    return getRaw(RowIndex, ColIndex, MetaTable, defaultValue, false);
  }

  public Object getRaw(int RowIndex, int ColIndex, IntHashtable MetaTable, Object defaultValue, boolean strict) {

    Object Res = defaultValue;
    // A negative column or a null table returns defaultValue. Structured mode ignores the row and
    // reads the value under the column. Unstructured mode reads the column's row table, where any
    // negative row becomes -1, and a missing row entry falls back to the -1 entry unless strict.
    // E.g. with 'A' at (-1,2) and 'B' at (5,2), row 5 gives B, row 3 gives A, and row 3 with
    // strict gives defaultValue.
    if ( (ColIndex > -1) && (MetaTable != null) ) {
      if ( isStructured() ) {
        Object Val = MetaTable.get(ColIndex);
        Res = (Val != null) ? Val : Res;
      }
      else {
        // 2-level map
        IntHashtable Tab0 = (IntHashtable) MetaTable.get(ColIndex);
        if ( Tab0 != null ) {
          Object Val = Tab0.get((RowIndex > -1) ? RowIndex : -1);
          if ( Val != null )
            Res = Val;
          else {
            if ( !strict ) {
              Val = Tab0.get(-1);
              if ( Val != null )
                Res = Val;
            }
          }
        }
      }
    }
    return Res;

  } // getRaw

  // -----------------
  // SetRaw
  // -----------------
  public void setRaw(int RowIndex, int ColIndex, IntHashtable MetaTable, Object Value) {
    // A null value means removal. In unstructured mode only that row's entry is removed and the
    // column's row table stays; a non-null value creates the row table on first use. Every
    // negative row maps to the column default slot -1.
    if ( (ColIndex > -1) && (MetaTable != null) ) {
      if ( isStructured() ) {
        if ( Value == null )
          MetaTable.remove(ColIndex);
        else
          MetaTable.put(ColIndex, Value);
      }
      else {
        // 2-level map
        int Row = (RowIndex > -1) ? RowIndex : -1;
        if ( Value == null ) {
          IntHashtable Tab0 = (IntHashtable) MetaTable.get(ColIndex);
          if ( Tab0 != null ) {
            Tab0.remove(Row);
          }
        }
        else {
          IntHashtable Tab0 = (IntHashtable) MetaTable.get(ColIndex);
          if ( Tab0 == null ) {
            Tab0 = new IntHashtable(DEFAULT_CAPACITY);
            MetaTable.put(ColIndex, Tab0);
          }
          Tab0.put(Row, Value);
        }
      }
    }
  }

  // ---------------
  // setRawRange
  // ---------------
  private void setRawRange(int RowIndices [], int ColIndices [], IntHashtable MetaTable, Object Value) {

    // Applies setRaw to every (row, column) pair of the two index arrays; a null row array means
    // nothing is set.
    if ( (ColIndices != null) && (MetaTable != null) ) {
      for ( int i = 0; i < ColIndices.length; i++ ) {
        if ( RowIndices != null ) {
          for ( int j = 0; j < RowIndices.length; j++ ) {
            setRaw(RowIndices[j], ColIndices[i], MetaTable, Value);
          }
        }
      }
    }

  }

  /**
   * Parses the given text with TSIniFile.loadFromString and returns the parsed file, or null when
   * loadFromString reports failure.
   */
  public TSIniFile loadIni(String filename) {

    TSIniFile ini = null;
    TSIniFile f = new TSIniFile();

    if ( f.loadFromString(filename, true, 0)  ) {
      ini = f;
    }

    return ini;

  }

  // -------------
  // loadFile.
  // -------------
  public boolean loadFile(String filename) {
    int [] LineCount = null;
    // Reads the file's text and feeds it to loadFromIni, so file and string loading share one
    // path.
    String Content = IOUtil.Instance().readTextFileWithLineCount(filename, (String) null, LineCount, 1);
    return loadFromIni(Content);
  }

  // --------------
  // loadFromIni
  // --------------
  public boolean loadFromIni(String inifileContent) {

    boolean Res = false;
    TSIniFile ini = loadIni(inifileContent);

    if ( ini != null ) {

      // META_INI supplies the meta type, language, editable default, row count and ConstRows flag.
      // The config sections are loaded before any column data.
      metaSection = ini.getSectionProperties("META_INI");
      metaType = ini.getEntryValue("META_INI", "MetaType", null);

      // preset Language
      if ( language == null ) {
        // first assignment
        language = ini.getEntryValue("META_INI", "LANG", null);
        // Stored lower-cased. This block runs only while language is null, so a setLanguage call
        // before loading takes precedence over LANG.
        language = StringUtil.toLowerCase(language);
      }

      loadTableConfig(ini);
      loadConditions(ini);
      loadExtraProps(ini);

      // An explicit setEditableDefault before loading beats the META_INI Edit entry, which
      // otherwise defaults to true.
      if ( !editableSet )
        editableDefault = ini.getBooleanEntryValue("META_INI", "Edit", true);

      ini.getIntEntryValue("META_INI", "NoCols", 0);
      // NoRows becomes the row count passed to setSize; the column count instead comes from the
      // highest N among COLUMNS keys of the form N.Attribute.
      int RowCount = ini.getIntEntryValue("META_INI", "NoRows", 0);
      constRows = ini.getBooleanEntryValue("META_INI", "ConstRows", false);

      int ptRes;

      // metarow
      String Reference;
      Map PropTab0, PropTab1;

      TSIniFile.Section sect = ini.getSection("COLUMNS");

      if ( sect != null ) {

        // find highest column index

        int MaxCol = -1;
        // Finds the highest column index: keys '0.Name' and '3.Fg' give MaxCol 3, hence four
        // columns. Keys without a leading index yield -1 and don't raise it.
        Iterator iter = sect.entryIterator();
        while ( iter.hasNext() ) {
          IniKeyValue kv = (IniKeyValue) iter.next();
          ptRes = parseColumnIndex(kv.getKey());
          if ( ptRes > MaxCol )
            MaxCol = ptRes;
        }

        // With no indexed key, the size and attributes stay as they were, yet the result is still
        // true because the COLUMNS section exists.
        if ( MaxCol + 1 > 0 ) {

          setSize(RowCount, MaxCol+1);

          // metadata
          PropTab0 = parseSection(sect);
          // Ids for every column are loaded in a full pass before any other attribute.
          loadRows(PropTab0, -1, true); // ids first
          loadRows(PropTab0, -1, false);

          // In unstructured mode with ConstRows, each column's RowMeta value names another section
          // whose N.Attribute keys describe row N of that column. E.g. column 4 with RowMeta=ROWS4
          // and '2.Name=Total' in ROWS4 gives name Total at row 2, column 4. These sections are
          // again loaded ids first, then attributes.
          if ( !structured && constRows ) {

            Iterator set = PropTab0.entrySet().iterator();
            while ( set.hasNext() ) {
              Map.Entry me = (Map.Entry) set.next();
              // iterate
              ptRes = NumberUtil.toInt(me.getKey(), -1);
              if ( ptRes > -1 ) {
                // column index
                PropTab1 = (Map) me.getValue();
                if ( PropTab1 != null ) {
                  Reference = (String) PropTab1.get("RowMeta");
                  loadRows(parseSection(ini.getSection(Reference)), ptRes, true);
                }
              }
            }

            set = PropTab0.entrySet().iterator();
            while ( set.hasNext() ) {
              Map.Entry me = (Map.Entry) set.next();
              ptRes = NumberUtil.toInt(me.getKey(), -1);
              if ( ptRes > -1 ) {
                // column index
                PropTab1 = (Map) me.getValue();
                if ( PropTab1 != null ) {
                  Reference = (String) PropTab1.get("RowMeta");
                  loadRows(parseSection(ini.getSection(Reference)), ptRes, false);
                }
              }
            } // hasnext
          }
        } // colCount

        Res = true;
      }

      // Runs whenever the text parses, even without a COLUMNS section; it does nothing here, and
      // subclasses can override it to read further sections from the same ini.
      afterLoad(ini);

    } // ini != null

    return Res;

  } // loadFromIni

  // ---------------
  // loadRows
  // ---------------
  public void loadRows(Map PropTab0, int RowReference, boolean doStructuredRows) {

    // PropTab0 describes Headers left and Top

    if ( (PropTab0 != null) ) {

      Map PropTab1;

      // With a negative RowReference, each key of PropTab0 is a column and values go to (row -1,
      // column). Otherwise each key is a row of column RowReference. doStructuredRows selects the
      // id pass (loadId) or the attribute pass (loadRow).
      boolean UseColumnAsReference = (RowReference < 0);

      // set col properties
      Iterator set = PropTab0.entrySet().iterator();
      PropTab1 = null;
      while ( set.hasNext() ) {
        Map.Entry me = (Map.Entry) set.next();
        // iterate
        int ptRes = NumberUtil.toInt(me.getKey(), -1);
        if ( ptRes > -1 ) {
          // column index
          PropTab1 = (Map) me.getValue();
          if ( PropTab1 != null ) {
            int TempRowReference = UseColumnAsReference ? -1 : ptRes;
            int TempColumnReference = UseColumnAsReference ? ptRes : RowReference;
            if ( doStructuredRows ) {
              // load semantic information for left headers
              loadId(PropTab1, TempRowReference, TempColumnReference);
            }
            else {
              //  load Modifiers, Types, renderers for left headers
              loadRow(PropTab1, TempRowReference, TempColumnReference);
            }
          }
        }
      }
    }
  }

  // ---------------
  // parseSection
  // ---------------
  private Map parseSection(TSIniFile.Section section) {

    // Groups 'N.Attribute=value' entries by column, so '3.Fg=red' and '3.Name=Qty' become {3: {Fg:
    // red, Name: Qty}}. Empty values, keys without a non-negative index and empty attribute names
    // are skipped. The TreeMap keeps columns in ascending order, and a null section yields an
    // empty map.
    Map Res = new TreeMap();

    if ( section != null ) {

      String Name, Value;

      Iterator iter = section.entryIterator();
      while ( iter.hasNext() ) {

        IniKeyValue kv = (IniKeyValue) iter.next();
        Name = kv.getKey();
        Value = kv.getValue();
        if ( (Value != null) && (Value.length() > 0) ) {
          int ptRes = parseColumnIndex(Name);
          if ( ptRes > -1 ) {
            Name = parseColumnKey(Name);
            if ( (Name != null) && (Name.length() > 0) ) {
              Integer ColIndex = ptRes;
              Map Tab1 = (Map) Res.get(ColIndex);
              if ( Tab1 == null ) {
                Tab1 = new HashMap();
                Res.put(ColIndex, Tab1);
              }

              Tab1.put(Name, Value);

            }
          }
        }
      }
    }

    return Res;

  } // parseSection

  // ------------------------
  // loadRow
  // ------------------------
  public void loadRow(Map propTab, int RowIndex, int ColIndex) {

    // type first
    loadType(propTab, RowIndex, ColIndex);
    // Ids are not read here, since loadRows loads them in a separate pass. Type is loaded just
    // above, before Const, and both read the Type key.
    loadConst(propTab, RowIndex, ColIndex);
    loadName(propTab, RowIndex, ColIndex);
    loadEditable(propTab, RowIndex, ColIndex);
    loadPattern(propTab, RowIndex, ColIndex);
    loadCalc(propTab, RowIndex, ColIndex);
    loadArgs(propTab, RowIndex, ColIndex);
    loadAlign(propTab, RowIndex, ColIndex);
    loadForeground(propTab, RowIndex, ColIndex);
    loadBackground(propTab, RowIndex, ColIndex);
    loadBorder(propTab, RowIndex, ColIndex);
    loadFont(propTab, RowIndex, ColIndex);

    loadRendererClass(propTab, RowIndex, ColIndex);
    loadEncoding(propTab, RowIndex, ColIndex);

  } // loadRow

  // --------------
  // loadConditions
  // --------------
  public void loadConditions(TSIniFile ini) {

    if ( ini != null ) {
      // Replaced on each load with what TSIniFile returns for the CONDITIONS section.
      conditions = ini.getSectionProperties("CONDITIONS");
    }

  } // loadConditions

  // --------------
  // loadExtraProps
  // --------------
  public void loadExtraProps(TSIniFile ini) {
    if ( ini != null ) {
      extraProps = ini.getSectionProperties("EXTRAPROPS");
    }
  }

  // ---------------
  // afterLoad()
  // ---------------
  public void afterLoad(TSIniFile ini) {
    // override
  }

  // ----------------
  // loadTableConfig
  // ----------------
  public void loadTableConfig(TSIniFile ini) {

    if ( ini != null ) {

      // A missing TABLECONFIG section is treated as empty. Of the six style keys, only fonts and
      // colors that parse to non-null values enter defaultStyles. Entries from an earlier load are
      // not removed, so a key absent now keeps its earlier style.
      TsProperties t = ini.getSectionProperties("TABLECONFIG");
      TsProperties tableConfig = ( t != null ) ? t : new TsProperties();

      String propName = null, propValue = null;
      Font Font = null;
      Color Color = null;

      propName = "ColHeaderFont";
      propValue = tableConfig.getProperty(propName, null);

      Font = FontMgr.Instance().parse(propValue, null);
      if ( Font != null ) {
        defaultStyles.put(propName, Font);
      }

      propName = "ColHeaderFg";
      propValue = tableConfig.getProperty(propName, null);

      Color = ColorMgr.Instance().parse(propValue, null);
      if ( Color != null ) {
        defaultStyles.put(propName, Color);
      }

      propName = "ColHeaderBg";
      propValue = tableConfig.getProperty(propName, null);

      Color = ColorMgr.Instance().parse(propValue, null);
      if ( Color != null ) {
        defaultStyles.put(propName, Color);
      }

      propName = "RowHeaderFont";
      propValue = tableConfig.getProperty(propName, null);

      Font = FontMgr.Instance().parse(propValue, null);
      if ( Font != null ) {
        defaultStyles.put(propName, Font);
      }

      propName = "RowHeaderFg";
      propValue = tableConfig.getProperty(propName, null);

      Color = ColorMgr.Instance().parse(propValue, null);
      if ( Color != null ) {
        defaultStyles.put(propName, Color);
      }

      propName = "RowHeaderBg";
      propValue = tableConfig.getProperty(propName, null);

      Color = ColorMgr.Instance().parse(propValue, null);
      if ( Color != null ) {
        defaultStyles.put(propName, Color);
      }

      // The local tableConfig shadows the field here; the field is refilled in place rather than
      // replaced, so references returned by getTableConfig stay current.
      this.tableConfig.clear();
      this.tableConfig.putAll(tableConfig);

    }

  } // loadTableConfig

  // ------------------
  // parseColumnIndex
  // ------------------
  public static int parseColumnIndex(String ColumnKey) {
     int ColIndex = -1;
     if ( (ColumnKey != null) && (ColumnKey.length() > 0) ) {
       // '12.Name' gives 12. A key without a dot, or whose prefix NumberUtil.toInt doesn't turn
       // into a non-negative number, gives -1.
       int pt = ColumnKey.indexOf('.');
       if ( pt > -1 ) {
          int ptRes = NumberUtil.toInt(ColumnKey.substring(0, pt), ColIndex);
          if ( ptRes > -1 ) {
            ColIndex = ptRes;
          }
       }
     }
     return ColIndex;
  }

  // ----------------
  // parseColumnKey
  // ----------------
  public static String parseColumnKey(String ColumnKey) {

    String Res = null;
    int pt;
    // Returns the text after the first dot only when the key has a valid column index: '12.Name'
    // gives 'Name', while 'Name' gives null.
    if ( (BasicTableAttributes.parseColumnIndex(ColumnKey) > -1) ) {
      pt = ColumnKey.indexOf('.');
      if ( pt > -1 ) {
        Res = ColumnKey.substring(pt+1);
      }
    }
    return Res;

  }

  // -----------------------
  // findCellByValue.
  // -----------------------
  @SuppressWarnings({"rawtypes", "unchecked"})
  public int [] findCellByValue(Object value) {

    // Returns {row, col} of the cell whose id equals the normalized value, {-1, col} for a
    // column-level id, or {-1, -1} when nothing matches or the value is null or normalizes to
    // empty.
    int [] Res = new int [] { -1, -1 };
    int Col = -1;

    if ( (cellIds != null) && (value != null) ) {

      String Value = StringUtil.normalize(value.toString());

      if ( (Value != null) && (Value.length() > 0) ) {

        // The reverse map is built on the first call and reused afterwards. Ids set later are not
        // added, so ids should be set before the first lookup. The array returned is the cached
        // one, and changing it changes later results.
        if ( idLookup == null ) {

          idLookup = new HashMap();

          if ( isStructured() ) {

            // Structured mode: every column id maps to {-1, col}. When ids repeat, the column the
            // enumeration reaches last wins.
            Enumeration ColEnum = cellIds.keys();
            while ( ColEnum.hasMoreElements() ) {
              Integer Key = (Integer) ColEnum.nextElement();
              Col = ((Key != null) ? Key.intValue() : -1);
              if ( Col > -1 ) {

                int [] Ints = new int [] { -1, Col };
                idLookup.put(cellIds.get(Col), Ints);

              }
            } // enum cols
          }

          else {

            // Unstructured mode: each row id maps to {row, col}, and the column default at row -1
            // maps to {-1, col}.
            Enumeration ColEnum = cellIds.keys();
            while ( ColEnum.hasMoreElements() ) {

              Integer Key = (Integer) ColEnum.nextElement();
              Col = ((Key != null) ? Key.intValue() : -1);
              if ( Col > -1 ) {

                int Row = -1;

                IntHashtable Tab0 = (IntHashtable) cellIds.get(Col);
                if ( Tab0 != null ) {

                  Enumeration RowEnum = Tab0.keys();
                  while ( RowEnum.hasMoreElements() ) {
                    Key = (Integer) RowEnum.nextElement();
                    Row = ((Key != null) ? Key.intValue() : -1);
                    if ( Row > -1 ) {
                      int [] Ints = new int [] { Row, Col };
                      idLookup.put(Tab0.get(Row), Ints);
                    }
                    else {
                      int [] Ints = new int [] { -1, Col };
                      idLookup.put(Tab0.get(Row), Ints);
                    }
                  }
                } // enum rows

              }
            } // enum cols
          } // unstructured
        }

        // lookup...

        int [] Lookup = (int []) idLookup.get(Value);
        if ( Lookup != null ) {
          Res = Lookup;
        }

      }
    }

    return Res;

  } // findCell

  // --------------------
  // parseCellRef
  // "C0R2"
  // --------------------
  public static int [] parseCellRef(String cellRef) {

    // Accepts 'C<col>R<row>' or 'R<row>C<col>' and returns {row, col}: 'C0R2' gives {2, 0}, and
    // 'R5C1' gives {5, 1}. A string starting with neither letter gives {-1, -1}.
    int [] Res = new int [] { -1 ,-1 };
    String Operand1 = null, Operand2 = null;

    if ( (cellRef != null) && (cellRef.length() > 0) ) {
      cellRef = cellRef.trim();
      char Ch = cellRef.charAt(0);
      int ptRes;

      if ( StringUtil.equalsChar(Ch, 'C', true) ) {

        cellRef = cellRef.substring(1, cellRef.length());
        ptRes = StringUtil.indexOfCharWithCase(cellRef, 'R', true);

        if ( ptRes > -1 ) {
          Operand1 = cellRef.substring(0, ptRes);
          Operand1 = (Operand1 != null) ? Operand1.trim() : null;
          Operand2 = cellRef.substring(ptRes+1, cellRef.length());
          Operand2 = (Operand2 != null) ? Operand2.trim() : null;
        }
        else {
          Operand1 = cellRef;
          Operand2 = null;
        }

        // col
        // use negative value for number parsing because zero == column 0
        int ColIndex = NumberUtil.toInt(Operand1, -1);
        int RowIndex = NumberUtil.toInt(Operand2, -1);
        Res[1] = ColIndex;
        Res[0] = RowIndex;
      }
      else if ( StringUtil.equalsChar(Ch, 'R', true) ) {
        cellRef = cellRef.substring(1, cellRef.length());
        ptRes = StringUtil.indexOfCharWithCase(cellRef, 'C', true);
        if ( ptRes > -1 ) {
          // row definition
          Operand1 = cellRef.substring(0, ptRes);
          Operand1 = (Operand1 != null) ? Operand1.trim() : null;
          Operand2 = cellRef.substring(ptRes+1, cellRef.length());
          Operand2 = (Operand2 != null) ? Operand2.trim() : null;
        }
        else {
          Operand1 = cellRef;
          Operand2 = null;
        }

        // row
        int RowIndex = NumberUtil.toInt(Operand1, -1);
        int ColIndex = NumberUtil.toInt(Operand2, -1);

        Res[0] = RowIndex;
        Res[1] = ColIndex;

      } // R prefix
    }

    return Res;

  } // parseCellref

  // -------------
  // formatCellRef
  // -------------
  public static String formatCellRef(int row, int col) {
    // Always writes the column first: formatCellRef(2, 0) gives 'C0R2', which parseCellRef reads
    // back as {2, 0}.
    StringBuffer sbuf = new StringBuffer();
    sbuf.append("C");
    sbuf.append(col);
    sbuf.append("R");
    sbuf.append(row);
    return sbuf.toString();
  }

  // -------------
  // parseSpecialRef.
  // -------------
  public int [] parseSpecialRef(String Input) {

    int [] Res = null;
    // '$id' looks up the rest as a cell id, and '%C0R2' parses the rest as a cell reference. Any
    // other first character, or input of one character or less, gives null.
    if ( (Input != null) && (Input.length() > 1) ) {

      char FirstChar = Input.charAt(0);
      switch ( FirstChar ) {
        case '$':
          Res = findCellByValue(Input.substring(1, Input.length()));
          break;
        case '%':
          Res = parseCellRef(Input.substring(1, Input.length()));
          break;
      }

    }
    return Res;

  } // parseSpecialRef.

  // -----------------
  // resolveValue
  // -----------------
  public static String resolveValue(String Value, String defaultValue) {

    // A value starting with '$' yields the text after it, e.g. '$total' gives 'total'; anything
    // else gives defaultValue.
    String Res = defaultValue;
    // if next value from another cell
    if ( StringUtil.startsWith(Value, "$") ) {
      Res = StringUtil.substringFrom(Value, 1);
    }
    return Res;

  }

  // ------------
  // findColumn
  // ------------
  public int findColumn(JTable table, String ColumnId) {

    int Res = -1;

    // Structured mode only. The id is resolved through findCellByValue and accepted only if it is
    // below the table's column count, so a null table always gives -1.
    if ( isStructured() && (ColumnId != null) && (ColumnId.length() > 0) ) {

      int [] Pos = findCellByValue(ColumnId);

      if ( Pos != null ) {
        int Col = Pos[1];
        if ( (Col > -1) && (Col < ((table != null) ? table.getColumnCount() : 0)) ) {
          Res = Col;
        }
      }

    }
    return Res;

  } // findColumn

  // -------------------
  // getColumnIndex
  // -------------------
  public int getColumnIndex(String ColumnId) {

    int Res = -1;

    // Same lookup without a table bound; an unknown id gives -1, taken from findCellByValue's {-1,
    // -1}.
    if ( isStructured() && (ColumnId != null) && (ColumnId.length() > 0) ) {

      int [] Pos = findCellByValue(ColumnId);

      if ( Pos != null ) {
        Res = Pos[1];
      }

    }

    return Res;

  } // getColumnIndex

  // ---------------------
  // matchColumns
  // ---------------------
  public int [] matchColumns(JTable table, String ColumnIdRegEx) {

    int [] Res = null;

    // Returns null outside structured mode or for an empty pattern. String.matches needs the whole
    // column id to match, so 'qty' doesn't match 'qty_total' but 'qty.*' does; an invalid pattern
    // throws PatternSyntaxException.
    if ( !isStructured() ) {
      return Res;
    }

    if ( (ColumnIdRegEx != null) && (ColumnIdRegEx.length() >= 1) ) {
      IntList vec = new IntList();
      int ColCount = getColumnCount();
      for ( int Col = 0; Col < ColCount; Col++ ) {
        String ColId = getId(-1, Col, (String) null);
        if ( (ColId != null) && (ColId.matches(ColumnIdRegEx)) ) {
          // add column index
          vec.add(Col);
        }
      }
      Res = vec.toArray(new int [vec.size()]);
    }

    return Res;

  } // matchColumns

  // -------------
  // findRow
  // -------------
  public int findRow(String Value, int ColIndex) {

    // Unstructured mode only: scans the rows of ColIndex and returns the first whose id equals
    // Value. Because getId falls back to the column-level id, a column id equal to Value already
    // matches at row 0 when row 0 has no id of its own. Value is compared as given, without the
    // normalization setId applies.
    if ( isStructured() ) {
      return -1;
    }

    if ( (Value != null) && (Value.length() > 0) ) {
      int RowCount = getRowCount();
      for ( int CurRow = 0; CurRow < RowCount; CurRow++ ) {
        String Id = getId(CurRow, ColIndex, (String) null);
        if ( StringUtil.equals(Id, Value, false) ) {
          return CurRow;
        }
      }
    }

    return -1;

  } // findRow

  // ---------------
  // findColumnsByName
  // ---------------
  public int [] findColumnsByName(String ColumnName, boolean lookForPrefix) {

    int [] Res = null;

    // Structured mode only, and null for an empty name. lookForPrefix switches from equality to a
    // prefix test; no match gives an empty array.
    if ( isStructured() ) {

      if ( (ColumnName != null) && (ColumnName.length() > 0) ) {

        IntList IntVec = new IntList();
        int ColCount = getColumnCount();
        for ( int Col = 0; Col < ColCount; Col++ ) {
          String Text = getName(-1, Col, null);
          if ( lookForPrefix ) {
            if ( StringUtil.startsWithOptionalCase(Text, ColumnName, true) ) {
              IntVec.add(Col);
             }
          }
          else if ( StringUtil.equals(Text, ColumnName, true) ) {
            IntVec.add(Col);
          }
        }

        Res = IntVec.toArray(new int [IntVec.size()]);

      }

    }

    return Res;

  } // findColumnsByName

  // -----------------------
  // getNumericColumns
  // -----------------------
  public int [] getNumericColumns() {

    int [] Res = null;

     // Numeric columns are those marked by an INT or FLT type in loadType or by setNumeric; the
     // result is null outside structured mode.
     if ( isStructured() ) {
       IntList vec = new IntList();
       int ColCount = getColumnCount();
       for ( int Col = 0; Col < ColCount; Col++ ) {
         if ( isNumeric(-1, Col) ) {
           vec.add(Col);
         }
       }
       Res = vec.toArray(new int [vec.size()]);
     }

    return Res;

  } // getNumericColumns

  // -----------------
  // getMetaType
  // -----------------
  public String getMetaType() {
    return metaType;
  }

  // -----------------
  // setLanguage
  // -----------------
  public void setLanguage(String value) {

    // Only the prefixes de, en and us are recognized and reduced to two letters, e.g. 'en_GB'
    // becomes 'en'. Other values, and null, leave the language unchanged.
    if ( value != null ) {
      value = value.trim();
      if ( StringUtil.startsWithOptionalCase(value, "de", true) ) {
        language = "de";
      }
      else if ( StringUtil.startsWithOptionalCase(value, "en", true) ) {
        language = "en";
      }
      else if ( StringUtil.startsWithOptionalCase(value, "us", true) ) {
        language = "us";
      }
    }
  }

  public Properties getLanguageProperties() {
    return toLanguageProperties(language);
  }

  public String getLanguage() {
    return language;
  }

  public static Properties toLanguageProperties(String LangString) {

    // A LANG entry is produced only for a non-empty string, so a null language yields empty
    // properties.
    Properties Res = new Properties();
    if ( LangString != null && LangString.length() > 0 ) {
      Res.setProperty("LANG", LangString);
    }
    return Res;

  }

  // --------------
  // getLocale
  // --------------
  public Locale getLocale() {

    Locale Res = null;

    // de maps to Locale.GERMAN, en to Locale.ENGLISH and us to Locale.US. No language, or any
    // other value, falls back to the JVM default locale.
    String loc = language;
    if ( loc != null ) {
      loc = loc.trim();
      if ( StringUtil.startsWithOptionalCase(loc, "de", true) ) {
        Res = Locale.GERMAN;
      }
      else if ( StringUtil.startsWithOptionalCase(loc, "en", true) ) {
        Res = Locale.ENGLISH;
      }
      else if ( StringUtil.startsWithOptionalCase(loc, "us", true) ) {
        Res = Locale.US;
      }
    }

    if ( Res == null ) {
      Res = Locale.getDefault();
    }

    return Res;

  } // getLocale

  // --------------------------
  // getRowValues
  // getValues
  // --------------------------
  public Object[] getRowValues() {

    Object [] Res = null;
    int ColCount = getColumnCount();

    // One slot per column holding its column id, or null where none is set; the whole result is
    // null when there are no columns.
    if ( (ColCount > 0) && (names != null) ) {

      Res = new Object [ColCount];
      for ( int i = 0; i < ColCount; i++ ) {
        Res[i] = getColumnId(i, null);
      }

    }

    return Res;

  } // getRowValues

  // -------------------
  // getColumnIds
  // -------------------
  public List<String> getColumnIds() {

    List<String> Res = new ArrayList<String>();
    int ColCount = getColumnCount();

    // Like getRowValues, but missing ids become empty strings, and zero columns give an empty
    // list.
    if ( (ColCount > 0) && (names != null) ) {
      for ( int i = 0; i < ColCount; i++ ) {
        Res.add(getColumnId(i, ""));
      }
    }

    return Res;

  } // getColumnIds

  // ---------------
  // isDateCell
  // ---------------
  public boolean isDateCell(int RowIndex, int ColIndex) {
    String Type = getType(RowIndex, ColIndex, null);
    // A cell counts as a date when its type starts with DATE or with LDATE.
    return ( Type != null ) && ( StringUtil.startsWithOptionalCase(Type, "DATE", true)
        || StringUtil.startsWithOptionalCase(Type, "LDATE", true) );
  }

  // ---------------
  // getConfigName, getConfigParams: from the TABLECONFIG section
  // ---------------
  public String getConfigName() {
    // Both values come from the TABLECONFIG section copied by loadTableConfig; each is null when
    // its key is absent.
    return this.tableConfig.getProperty("ConfigName", null);
  }

  public String getConfigParams() {
    return this.tableConfig.getProperty("ConfigParams", null);
  }

  // ---------------
  // trimAll: trims the blanks off every loaded text value
  // ---------------
  public void trimAll() {
    // Trims String values stored directly under column keys of the text tables. Entries that are
    // not Strings, such as the per-column row tables of unstructured mode, are left as they are.
    IntHashtable[] Tables = { names, patterns, args, calcs, types, rendererClassNames, rendererParams, encodings };
    for ( int i = 0; i < Tables.length; i++ ) {
      Enumeration Keys = Tables[i].keys();
      while ( Keys.hasMoreElements() ) {
        int Key = ((Integer) Keys.nextElement()).intValue();
        Object Value = Tables[i].getValue(Key);
        if ( Value instanceof String ) {
          Tables[i].putValue(Key, ((String) Value).trim());
        }
      }
    }
  }

  // ---------------
  // getTableConfig
  // ---------------
  public TsProperties getTableConfig() {
    return this.tableConfig;
  }

  // ---------------
  // getConditions
  // ---------------
  public TsProperties getConditions() {
    return this.conditions;
  }

  // ---------------
  // getExtraProps
  // ---------------
  public TsProperties getExtraProps() {
    return this.extraProps;
  }

  // ---------------
  // getMetaSection
  // ---------------
  public TsProperties getMetaSection() {
    return this.metaSection;
  }

  public boolean isConstRows() {
    return constRows;
  }

  // ---------------
  // describeCell
  // ---------------
  public String describeCell(int RowIndex, int ColIndex) {

    String Res = null;
    StringBuffer sbuf = new StringBuffer();

    // Builds one line listing every attribute of the cell, starting with its C<col>R<row>
    // reference; absent values print as null.
    sbuf.append(formatCellRef(RowIndex, ColIndex) + ", ");

    String S = getId(RowIndex, ColIndex, (String) null);
    sbuf.append("ID="+S+", ");

    String Name = getName(RowIndex, ColIndex, (String) null);

    // In structured mode the printed Name is the column id rather than the value from the name
    // table.
    if ( this.isStructured() ) {
      Name = getColumnId(ColIndex, null);
    }

    sbuf.append("Name="+Name+", ");

    S = getType(RowIndex, ColIndex, null);
    sbuf.append("Type="+S+", ");
    S = getArgs(RowIndex, ColIndex, null);
    sbuf.append("Args="+S+", ");
    S = getCalc(RowIndex, ColIndex, null);
    sbuf.append("Calc="+S+", ");
    S = BooleanUtil.toString(isConst(RowIndex, ColIndex));
    sbuf.append("Const="+S+", ");
    S = BooleanUtil.toString(isKey(RowIndex, ColIndex));
    sbuf.append("Key="+S+", ");
    S = BooleanUtil.toString(isNumeric(RowIndex, ColIndex));
    sbuf.append("Numeric="+S+", ");
    S = BooleanUtil.toString(isEditable(RowIndex, ColIndex));
    sbuf.append("Mod="+S+", ");
    S = getPattern(RowIndex, ColIndex, (String) null);
    sbuf.append("Pat="+S+", ");
    S = Long.toString(getOffset(RowIndex, ColIndex, 0));
    sbuf.append("Off="+S+", ");
    S = StringUtil.getClassName(getRendererClassType(RowIndex, ColIndex, (Class) null), true);
    sbuf.append("Class="+S+", ");
    S = ColorMgr.Instance().format(getForeground(RowIndex, ColIndex, (Color) null));
    sbuf.append("Fg="+S+", ");
    S = ColorMgr.Instance().format(getBackground(RowIndex, ColIndex, (Color) null));
    sbuf.append("Bg="+S+", ");
    S = FontMgr.Instance().toSpecString(getFont(RowIndex, ColIndex, (Font) null));
    sbuf.append("Font="+S+", ");
    S = SideLineBorder.serialize(getBorder(RowIndex, ColIndex, (javax.swing.border.Border) null));
    sbuf.append("Border="+S+", ");

    // renderers
    TableCellRenderer Renderer = getRenderer(RowIndex, ColIndex, (TableCellRenderer) null);
    S = null;
    if ( Renderer != null ) {
      S = StringUtil.getClassName(Renderer.getClass(), true);
    }
    sbuf.append("CRend="+S+", ");

    TableCellEditor Editor = getEditor(RowIndex, ColIndex, (TableCellEditor) null);
    sbuf.append("CEdit="+Editor+", ");

    sbuf.append("RN="+isHidden(RowIndex, ColIndex) + ", ");

    Res = sbuf.toString();

    return Res;

  } // describeCell

  // ----------------
  // describeRow
  // ----------------
  public String describeRow(int RowIndex) {

    String Res = null;
    StringBuffer sbuf = new StringBuffer();

    // Structured mode only, where the argument is passed to describeCell as the column index at
    // row -1; otherwise an empty string.
    if ( this.isStructured() ) {
      sbuf.append(describeCell(-1, RowIndex));
    }

    Res = sbuf.toString();

    return Res;

  } // describeRow

  // --------------
  // toString
  // --------------
  @Override
  public String toString() {

    String Res = null;
    StringBuffer sbuf = new StringBuffer();

    // One describeCell line per column at row -1; in unstructured mode the result is empty.
    if ( this.isStructured() ) {
      int pm = getColumnCount();
      for ( int i = 0; i < pm; i++ ) {
        sbuf.append(describeCell(-1, i));
        sbuf.append("\n");
      }
    }

    Res = sbuf.toString();

    return Res;

  } // toString

  // --------------
  // getHeaderFgOr
  // --------------
  public Color getHeaderFgOr(Color defaultValue) {

    Color Res = null;

    // col head
    Res = defaultValue;
    // A style loaded from TABLECONFIG by loadTableConfig overrides the caller's default. The
    // column and row header foreground, background and font getters below follow the same pattern.
    Object Val = defaultStyles.get("ColHeaderFg");
    if ( Val != null ) {
      Res = (Color) Val;
    }

    return Res;

  } // getHeaderFg

  public Color getHeaderBgOr(Color defaultValue) {

    Color Res = null;

    // col head
    Res = defaultValue;
    Object Val = defaultStyles.get("ColHeaderBg");
    if ( Val != null ) {
      Res = (Color) Val;
    }

    return Res;

  } // getHeaderBg

  public Font getHeaderFontOr(Font defaultValue) {

    Font Res = null;

    // col head
    Res = defaultValue;
    Object Val = defaultStyles.get("ColHeaderFont");
    if ( Val != null ) {
      Res = (Font) Val;
    }

    return Res;

  } // getHeaderFont

  public javax.swing.border.Border getHeaderBorder(javax.swing.border.Border defaultValue) {

    javax.swing.border.Border Res = null;

    return Res;

  } // getHeaderBorder

  // -------------------
  // getRowHeaderFgOr
  // -------------------
  public Color getRowHeaderFgOr(Color defaultValue) {

    Color Res = null;

    // row head
    Res = defaultValue;
    Object Val = defaultStyles.get("RowHeaderFg");
    if ( Val != null ) {
      Res = (Color) Val;
    }

    return Res;

  }

  public Color getRowHeaderBgOr(Color defaultValue) {

    Color Res = null;

    // row head
    Res = defaultValue;
    Object Val = defaultStyles.get("RowHeaderBg");
    if ( Val != null ) {
      Res = (Color) Val;
    }

    return Res;

  } // getRowHeaderBg

  public Font getRowHeaderFontOr(Font defaultValue) {

    Font Res = null;

    // row head
    Res = defaultValue;
    Object Val = defaultStyles.get("RowHeaderFont");
    if ( Val != null ) {
      Res = (Font) Val;
    }

    return Res;

  } // getRowHeaderFont

  public javax.swing.border.Border getRowHeaderBorder(javax.swing.border.Border defaultValue) {

    javax.swing.border.Border Res = null;

    return Res;

  } // getRowHeaderBorder

  // ---------------------
  // getFirstKeyColumn
  // ---------------------
  public int getFirstKeyColumn() {

    int Res = -1;

    // Lowest column index with a key flag, or -1; unstructured mode always returns -1.
    if ( this.isStructured() ) {
      int pm = getColumnCount();
      for ( int i = 0; i < pm; i++ ) {
        if ( isKey(-1, i) ) {
          Res = i;
          break;
        }
      }
    }

    return Res;

  } // getFirstKeyColumn


  // ---------------
  // getKeyColumns
  // ---------------
  public int [] getKeyColumns() {

    IntList Vec = new IntList();

    // All key columns in ascending order. The array is empty, not null, when none exist or the
    // mode is unstructured.
    if ( this.isStructured() ) {
      int pm = getColumnCount();
      for ( int i = 0; i < pm; i++ ) {
        if ( isKey(-1, i) ) {
          Vec.add(i);
        }
      }
    }

    return Vec.toArray(new int [Vec.size()]);

  } // getKeyColumns

  // ----------------------
  // getColumnValues
  // ----------------------
  public String [] getColumnValues(int ColIndex) {

    String [] Res = null;

    // Structured: ColIndex is ignored and the ids of all columns are returned. Unstructured: the
    // ids of every row of ColIndex, where rows without their own id get the column-level id; null
    // for an out-of-range column.
    if ( this.isStructured() ) {

      int pm = getColumnCount();
      Res = new String[pm];

      for ( int i = 0; i < pm; i++ ) {
        Res[i] = getId(-1, i, (String) null);
      }

    }

    // unstructured rows
    else {

      int pm = getColumnCount();
      if ( (ColIndex > -1) && (ColIndex < pm) ) {
        pm = getRowCount();
        Res = new String[pm];
        for ( int i = 0; i < pm; i++ ) {
          Res[i] = getId(i, ColIndex, (String) null);
        }
      }

    }

    return Res;

  } // getColumnValues

  // ---------------
  // getAllValues
  // ---------------
  public List getAllValues() {

    ArrayList Res = new ArrayList();

    // Collects non-empty ids. Unstructured order is column by column, then row by row. Since getId
    // falls back to the column id, a column with id X, no row ids and three rows contributes X
    // three times.
    if ( this.isStructured() ) {

      int pm = getColumnCount();
      for ( int i = 0; i < pm; i++ ) {
        String Value = getId(-1, i, (String) null);
        if ( (Value != null) && (Value.length() > 0) ) {
          Res.add(Value);
        }
      }
    }

    // unstructured rows
    else {

      int ColCount = getColumnCount();
      int RowCount = getRowCount();

      for ( int i = 0; i < ColCount; i++ ) {
        for ( int j = 0; j < RowCount; j++ ) {
          String Value = getId(j, i, (String) null);
          if ( (Value != null) && (Value.length() > 0) ) {
            Res.add(Value);
          }
        }
      }

    }

    return Res;

  } // getAllValues

  // -----------------
  // joinValues
  // -----------------
  public String joinValues(String SepChar, int ColIndex) {

    String Res = "";

    // Structured: column ids joined with SepChar (tab when null), with missing ids as empty
    // strings; ids a, none, c with ',' give 'a,,c'. Unstructured: the row ids of ColIndex joined
    // the same way, or an empty string for an out-of-range column.
    if ( this.isStructured() ) {

      if ( SepChar == null ) {
        SepChar = "\t";
      }

      int pm = getColumnCount();
      StringBuffer sbuf = new StringBuffer();
      for ( int i = 0; i < pm; i++ ) {
        sbuf.append(getId(-1, i, ""));
        if ( i < pm-1 ) {
          sbuf.append(SepChar);
        }
      }
      Res = sbuf.toString();

    }

    // unstructured rows
    else {

      int pm = getColumnCount();
      if ( (ColIndex > -1) && (ColIndex < pm) ) {
        StringBuffer sbuf = new StringBuffer();
        pm = getRowCount();
        String [] Vals = new String[pm];
        for ( int i = 0; i < pm; i++ ) {
          sbuf.append(getId(i, ColIndex, ""));
          if ( i < pm-1 ) {
            sbuf.append(SepChar);
          }
        }
        Res = sbuf.toString();
      }

    }

    return Res;

  } // joinValues

  // --------------
  // mapColumnsTo
  // --------------
  public int [] mapColumnsTo(BasicTableAttributes Other) {

    // Result[i] is the column of Other whose id equals this object's column i id, or -1. This ids
    // [a, b, c] and Other ids [c, a] give [1, -1, 0]. Only this object's mode is checked, and
    // unstructured mode returns all -1.
    int [] Res = new int [this.getColumnCount()];
    for ( int i = 0; i < Res.length; i++ ) {
      Res[i] = -1;
    }

    if ( Other == null ) {
      return Res;
    }

    // support for structured props only
    if ( this.isStructured() ) {

      HashMap ThisColMap = new HashMap();

      // columns keyed by id
      int pm = this.getColumnCount();
      for ( int i = 0; i < pm; i++ ) {
        String Name = this.getId(-1, i, (String) null);
        if ( Name != null ) {
          // If this object has repeated ids, the last column carrying the id is the one that gets
          // mapped.
          ThisColMap.put(Name, i);
        }
      }

      // lookup other columns
      ArrayList List = new ArrayList();
      pm = Other.getColumnCount();
      for ( int i = 0; i < pm; i++ ) {

        String Key = Other.getId(-1, i, (String) null);
        Object Val = ThisColMap.get(Key);

        if ( Val != null ) {
          Integer ThisColIndex = (Integer) Val;
          Integer OtherColIndex = Integer.valueOf(i);

          List.add(new Integer [] { ThisColIndex, OtherColIndex });
        }
      }

      pm = List.size();
      if ( pm > 0 ) {
        for ( int i = 0; i < pm; i++ ) {
          Integer [] Vals = (Integer []) List.get(i);
          Integer ThisColIndex = Vals[0];
          Integer OtherColIndex = Vals[1];
          Res[ThisColIndex.intValue()] = OtherColIndex.intValue();
        }
      }

    } // structuredSrc

    return Res;

  } // mapColumnsTo

  // -------------------
  // copyKeyColumns
  // -------------------
  public static void copyKeyColumns(BasicTableAttributes fromAttr, BasicTableAttributes toAttr) {

    // Both sides must be structured. For each target column, its id is looked up among the
    // source's ids; on a match, the source column's name becomes the target's name and column id.
    if ( (fromAttr == null) || (toAttr == null) ) {
      return;
    }
    else if ( !fromAttr.isStructured() || (fromAttr.isStructured() != toAttr.isStructured()) ) {
      return;
    }

    else {
      int pm = toAttr.getColumnCount();
      for ( int i = 0; i < pm; i++ ) {
        String Name = toAttr.getId(-1, i, (String) null);
        // getColumnIndex goes through the source's findCellByValue cache, which is built on its
        // first lookup; an id the source lacks gives -1 and is skipped.
        int j = fromAttr.getColumnIndex(Name);
        if ( j >= 0 ) {
          // KeyCol in Source
          Name = fromAttr.getName(-1, j, (String) null);
          if ( Name != null ) {
            toAttr.setName(Name, -1, i);
            toAttr.setColumnId(Name, i);
          }
        }
      }
    }

  } // copyKeyColumns

} // end of class BasicTableAttributes

/*
 * Turns per-cell attribute maps from a table configuration into editors, renderers and column
 * functions for a function table. loadRow is the entry point. It runs the inherited loaders, then
 * builds the level, delete-row, indent, VCode and RestKap functions from the Func attribute and
 * links them to their reference columns. Next it picks an editor and renderer from the Type
 * attribute and falls back to the shared defaults for any cell still without one. The single level
 * function lives in a field that later columns read, while indent, VCode and RestKap functions are
 * kept per column in hash tables so applyFuncLevels and refreshRestKapFuncs can reach them.
 */
package lorravan.gui.common.functable;

import java.awt.Font;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import lorravan.gui.common.AuswahlDialog;
import lorravan.gui.common.functable.cellrenderer.AttribCellRenderer;
import lorravan.gui.common.functable.cellrenderer.ColumnFunctionCellRenderer;
import lorravan.gui.common.functable.cellrenderer.DifferenceCellRenderer;
import lorravan.gui.common.functable.cellrenderer.FormattedCellRenderer;
import lorravan.gui.common.functable.cellrenderer.RowNumberCellRenderer;
import lorravan.gui.common.functable.cellrenderer.TextAreaCellRenderer;
import lorravan.gui.common.functable.cellrenderer.ValueFunctionCellRenderer;
import lorravan.gui.common.functable.celleditor.BooleanCellEditor;
import lorravan.gui.common.functable.celleditor.ChooserCellEditor;
import lorravan.gui.common.functable.celleditor.DateCellEditor;
import lorravan.gui.common.functable.celleditor.DialogCellEditor;
import lorravan.gui.common.functable.celleditor.DoubleCellEditor;
import lorravan.gui.common.functable.celleditor.EnumCellEditor;
import lorravan.gui.common.functable.celleditor.FileChooserCellEditor;
import lorravan.gui.common.functable.celleditor.LongCellEditor;
import lorravan.gui.common.functable.celleditor.TextCellEditor;
import lorravan.gui.common.functable.celleditor.ToggleCellEditor;
import lorravan.gui.common.functable.colfunc.IndentColumnFunction;
import lorravan.gui.common.functable.colfunc.RowRemoveColumnFunction;
import lorravan.gui.common.functable.colfunc.SumColumnFunction;
import lorravan.gui.common.functable.colfunc.ValueColumnFunction;
import lorravan.gui.common.functable.colfunc.VcodeRenumberFunction;
import ts.tables.attribtable.BasicTableAttributes;
import ts.tables.tablecelleditor.ComboBoxCellEditor;
import app.util.TsProperties;
import app.util.NumberUtil;
import app.util.StringUtil;
import ts.util.ptypes.IntHashtable;

public class ColumnFuncAttributes extends BasicTableAttributes
  {
  /**
   * The one level function for the whole table: only the first column whose Func begins with
   * LevelFunc creates it, and indent, VCode and RestKap columns loaded afterwards read its column
   * and maximum length.
   */
  private ValueColumnFunction levelFunc;
  /**
   * Created once, from the first column whose Func begins with ExportDeleteRowFunc; later matching
   * columns are ignored.
   */
  private RowRemoveColumnFunction deleteRowFunc;

  /**
   * Function objects keyed by column index; loading another cell in the same column replaces that
   * column's entry. applyFuncLevels reads these maps only after the setup methods in loadRow have
   * filled them.
   */
  private IntHashtable indentFuncs = new IntHashtable(11);
  private IntHashtable vcodeFuncs = new IntHashtable(11);
  private IntHashtable restKapFuncs = new IntHashtable(11);

  /**
   * Shared by every cell that ends up without its own renderer, and also given the level function
   * once it exists.
   */
  private AttribCellRenderer defaultRenderer;
  private TextCellEditor defaultEditor;

  /**
   * The memo, toggle, chooser and file chooser editors are created lazily on first use and then
   * reused for every cell of that type.
   */
  private DialogCellEditor memoEditor;
  private TextAreaCellRenderer memoRenderer;
  private ToggleCellEditor dynEnumEditor;
  
  private ChooserCellEditor chooserEditor;
  private FileChooserCellEditor fchooserEditor;

	/**
	 * Most public hooks forward here; the null checks matter because this field is assigned only
	 * after super() has returned.
	 */
	private AttributesHelper helper;

  public ColumnFuncAttributes()
		{
    super();
    defaultRenderer = new AttribCellRenderer();
	  defaultEditor = new TextCellEditor();
    helper = new AttributesHelper(this);
    // Starts with the structured flag on and inline columns off; setNotificationAndSort can change
    // both later.
    setFlags(true, false);
    }
  public boolean allowEdit(int row, int column, int xOff, boolean allow)
    {
		// Without a helper the caller's allow value is returned unchanged.
		return (helper != null ? helper.allowEdit(row, column, xOff, allow) : allow);
    }
  public void setupCell(int row, boolean inRowHeader,
     int column, int xOff)
  	{
		if(helper != null)
			helper.setupCell(row, inRowHeader, column, xOff);
		}
  /**
   * Public hook that loadRow also calls, after the colour, border and font loaders have run for
   * the cell.
   */
  public void applyMapAttributes(Map attributes, int row, int column)
    {
		if(helper != null)
			helper.applyMapAttributes(attributes, row, column);
    }
  public AttribCellRenderer getDefaultRenderer()	{ return defaultRenderer; }
  /**
   * Order matters here. The level function must exist before the indent, VCode and RestKap setups
   * read it, and applyFuncLevels must follow every setup so the per-column maps are filled.
   * setupRenderer and setupDefaultEditor run after setupEditor so the defaults only reach cells
   * the Type left empty.
   */
  @Override
public void loadRow(Map attributes, int row, int column)
    {
		loadEditable(attributes, row, column);
		loadPattern(attributes, row, column);

		loadType(attributes, row, column);
		loadConst(attributes, row, column);
		loadName(attributes, row, column);

		// A column loaded before the LevelFunc column sees levelFunc as null here and in
		// applyFuncLevels, so its indent limit and level column stay unset.
		setupLevelFunc(attributes, row, column);
    setupDeleteRowFunc(attributes, row, column);
		setupIndentFunc(attributes, row, column);
		setupVCodeFunc(attributes, row, column);
		setupRestKapFunc(attributes, row, column);

    applyFuncLevels(attributes, row, column);

		loadAlign(attributes, row, column);
		// Runs after setupLevelFunc, so a Type that matches one of its branches replaces the
		// LongCellEditor set for the level column.
		setupEditor(attributes, row, column);
    setupRenderer(attributes, row, column);
    setupDefaultEditor(attributes, row, column);

		loadCalc(attributes, row, column);
		loadArgs(attributes, row, column);

  	loadForeground(attributes, row, column);
	  loadBackground(attributes, row, column);
    loadBorder(attributes, row, column);
	  loadFont(attributes, row, column);

		applyMapAttributes(attributes, row, column);

    loadOffset(attributes, row, column);
    // Runs CellRendererUtil with the defaults flag set, after the explicit renderers and editors
    // are in place; its result is not used here.
    applyDefaults(attributes, row, column);

		loadEncoding(attributes, row, column);
    }
	private void setupLevelFunc(Map attributes,
    int row, int column)
    {
		// Once levelFunc is set no later column can replace it; a null map or a negative column is
		// skipped.
		if(levelFunc == null && attributes != null && column > -1)
			{
			String func = (String)attributes.get("Func");
			if(func != null && StringUtil.startsWithOptionalCase(func,"LevelFunc", true))
				{
				levelFunc = new ValueColumnFunction(column);
        // Type holds tokens separated by ";", and the third one is the maximum length. For
        // example, "INT;0;6" sets maxLength to 6, while a missing or unparsable third token keeps
        // the function's own value.
        String[] tokens = StringUtil.tokenize((String)attributes.get("Type"),";",false);
        if(tokens != null && tokens.length > 0)
					{
					int offset = levelFunc.getOffset();
          int maxLength = levelFunc.getMaxLength();
          if(tokens.length > 2)
            maxLength = NumberUtil.parseInt(tokens[2], maxLength);
					levelFunc.setMaxLength(maxLength);

          String pattern = getPattern(row, column, null);
          // The function's offset is the editor's lower bound and maxLength its upper bound, and
          // the cell is marked numeric.
          LongCellEditor longEditor =
            new LongCellEditor(getLocale(), offset, maxLength, pattern);
  				setEditor(longEditor, row, column);
          setNumeric(true, row, column);
          }
        // Runs even when Type yields no tokens, so the shared default renderer always receives a
        // newly created level function.
        if(defaultRenderer != null)
          defaultRenderer.setColumnFunction(getLevelFunc());
        }
			}
    }
	private void setupDeleteRowFunc(Map attributes,
    int row, int column)
    {
		if(deleteRowFunc == null && attributes != null && column > -1)
			{
			String func = (String)attributes.get("Func");
			if(func != null && StringUtil.startsWithOptionalCase(func,"ExportDeleteRowFunc", true))
				deleteRowFunc = new RowRemoveColumnFunction(column);
			}
    }
	private void setupIndentFunc(Map attributes,
    int row, int column)
    {
		if(attributes != null && column > -1)
			{
			String func = (String)attributes.get("Func");
			if(func != null &&
         StringUtil.startsWithOptionalCase(func,"IndentFunc", true))
				{
        // Each matching cell gets a new function; its maximum indent copies the level function's
        // maximum length only when that function already exists.
        IndentColumnFunction indentFunc =
          new IndentColumnFunction(column);
        if(levelFunc != null)
          indentFunc.setMaxIndent(levelFunc.getMaxLength());
				indentFuncs.putValue(column, indentFunc);

        // Each indent cell gets its own renderer wrapping this function, which is also given the
        // level function (null if none exists yet).
        FormattedCellRenderer renderer =
          new FormattedCellRenderer(indentFunc);

        renderer.setColumnFunction(getLevelFunc());
        setRenderer(renderer, row, column);
        }
			}
		}
	private void setupVCodeFunc(Map attributes,
    int row, int column)
    {
		if(attributes != null && column > -1)
			{
			String func = (String)attributes.get("Func");
			if(func != null &&
         StringUtil.startsWithOptionalCase(func,"VCodeFunc", true))
				{
				// One renumber function per VCodeFunc column, kept in vcodeFuncs for
				// applyFuncLevels and getVCodeFuncs.
				VcodeRenumberFunction vcodeFunc =
					new VcodeRenumberFunction(column);
				vcodeFuncs.putValue(column, vcodeFunc);
        ValueFunctionCellRenderer renderer =
          new ValueFunctionCellRenderer(vcodeFunc);
        renderer.setColumnFunction(getLevelFunc());
        setRenderer(renderer, row, column);
        // The token after the first ";" becomes the separator, trimmed: Func "VCodeFunc; ." sets
        // "." as separator. Without a second token the function keeps its own separator.
        String[] tokens = StringUtil.tokenize(func, ";", true);
        if(tokens != null && tokens.length > 1)
          {
          String token = tokens[1];
          vcodeFunc.setSeparator(token != null
            ? token.trim() : null);
          }
        }
			}
		}
	private void setupRestKapFunc(Map attributes, int row, int column)
    {
		if(attributes != null && column > -1)
			{
			String func = (String)attributes.get("Func");
			if(func != null &&
         StringUtil.startsWithOptionalCase(func,"RestKapFunc", true))
				{
        // The same locale feeds the sum function and its renderer; the renderer's number pattern
        // is the cell pattern stored earlier in loadRow.
        Locale locale = getLocale();
			  SumColumnFunction restKapFunc =
          new SumColumnFunction(column, locale);
				restKapFuncs.putValue(column, restKapFunc);
        
        ColumnFunctionCellRenderer renderer =
          new ColumnFunctionCellRenderer(restKapFunc);
        renderer.setColumnFunction(getLevelFunc());
        renderer.applyLocale(locale);
        renderer.applyPattern(getPattern(row, column, null),
          locale);

        setRenderer(renderer, row, column);
        }
			}
    }
	private void applyFuncLevels(Map attributes,
    int row, int column)
    {
		// Links the functions built by the setup methods to their reference columns. Referenced
		// columns are found by cell value through findCellByValue; element 1 of its result is the
		// column, and a value below zero means no cell matched.
		if(attributes != null && column > -1)
			{
			String func = (String)attributes.get("Func");
			if(func != null)
				{
        if(StringUtil.startsWithOptionalCase(func, "IndentFunc", true))
          {
          // Func "IndentFunc;Name" takes the column of the cell holding Name. If Name matches no
          // cell, no reference is set; only a Func with no second token falls back to the level
          // column.
          String[] tokens = StringUtil.tokenize(func, ";", false);
				  if(tokens != null && tokens.length > 1)
					  {
  					String token = tokens[1];
            String refCellName = token != null ? token.trim() : token;
            int refColumn = findCellByValue(refCellName)[1];
            if(refColumn > -1)
              {
              IndentColumnFunction indentFunc = (IndentColumnFunction)indentFuncs.getValue(column);
              if(indentFunc != null)
                indentFunc.setRefColumn(refColumn);
              }
					  }
          else if(levelFunc != null)
  				  {
  					int levelCol = levelFunc.getColumn();
            IndentColumnFunction indentFunc = (IndentColumnFunction)indentFuncs.getValue(column);
            if(indentFunc != null)
              indentFunc.setRefColumn(levelCol);
					  }
          }
        else if(StringUtil.startsWithOptionalCase(func, "VCodeFunc", true))
          {
          // VCode functions always count against the level column and take no further tokens here.
          if(levelFunc != null)
            {
  				  int levelCol = levelFunc.getColumn();
            VcodeRenumberFunction vcodeFunc = (VcodeRenumberFunction)vcodeFuncs.getValue(column);
            if(vcodeFunc != null)
              vcodeFunc.setLevelColumn(levelCol);
            }
          }
        else if(StringUtil.startsWithOptionalCase(func, "RestKapFunc", true))
          {
          if(levelFunc != null)
            {
  				  int levelCol = levelFunc.getColumn();
            SumColumnFunction restKapFunc = (SumColumnFunction)restKapFuncs.getValue(column);
            if(restKapFunc != null)
              restKapFunc.setLevelColumn(levelCol);
            }

          // Summen Definitionen anwenden
          String[] tokens = StringUtil.tokenize(func, ";", false);
				  // Func "RestKapFunc;A;B" sets the reference column from cell A and the second
				  // reference column from cell B. Tokens after the third are ignored, and a name
				  // that matches no cell leaves that reference unset.
				  if(tokens != null && tokens.length > 1)
					  {
            for(int ii=1; ii<tokens.length; ++ii)
              {
              if(ii == 1)
                {
      					String token = tokens[ii];
								String restCell = token != null ? token.trim() : token;
        			  int refColumn = findCellByValue(restCell)[1];
                if(refColumn > -1)
                  {
            			SumColumnFunction restKapFunc = (SumColumnFunction)restKapFuncs.getValue(column);
                  if(restKapFunc != null)
                    restKapFunc.setRefColumn(refColumn);
                  }
                }
              else if(ii == 2)
                {
      					String token = tokens[ii];
								String kapCell = token != null ? token.trim() : token;
        			  int refColumn2 = findCellByValue(kapCell)[1];
                if(refColumn2 > -1)
                  {
            			SumColumnFunction restKapFunc = (SumColumnFunction)restKapFuncs.getValue(column);
                  if(restKapFunc != null)
                    restKapFunc.setRef2Column(refColumn2);
                  }
                }
              }
					  }
          }
        }
			}
    }
	private void setupEditor(Map attributes,
    int row, int column)
    {
		if(attributes != null && column > -1)
			{
			// Branches are tested in order and only the first match applies, so any Type beginning
			// with ENUM always takes the first branch.
			String type = (String)attributes.get("Type");
			if(type != null)
				{
        if(StringUtil.startsWithOptionalCase(type, "ENUM", true))
					{
          ComboBoxCellEditor editor = null;
          // A Type that splits on ";" into two or more parts, such as "ENUM;x;y", gets an
          // AuswahlDialog that is handed these attributes. Plain "ENUM" or a longer Type without
          // ";" gets an EnumCellEditor.
          if(type.length() > "ENUM".length())
            {
            String[] split = StringUtil.split(type, ";");
            int splits = (split != null ? split.length : 0);
            if(splits > 1)
              {
              String prefix = split[0];
              String enumName = split[1]; 
              AuswahlDialog enumEditor = new AuswahlDialog();
              enumEditor.initEditor();
              enumEditor.setAttributes(this);
              editor = enumEditor;
              }
            }
          if(editor == null)
            {
            EnumCellEditor enumEditor = new EnumCellEditor();
            enumEditor.initEditor();
            editor = enumEditor;
            }
					setEditor(editor, row, column);
          }
        else if(StringUtil.startsWithOptionalCase(type, "BOOLENUM", true))
          {
          BooleanCellEditor boolEditor = null;
          if(boolEditor == null)
            {
            boolEditor = new BooleanCellEditor();
            boolEditor.initEditor();
            }
					setEditor(boolEditor, row, column);
          }
				else if(StringUtil.startsWithOptionalCase(type, "INT", true))
					{
        	// Bounds default to the full long range. "INT;1;99" parses 1 and 99 as the bounds, and
        	// an unparsable token keeps its default bound.
        	long minVal = Long.MIN_VALUE, maxVal = Long.MAX_VALUE;
          String[] tokens = StringUtil.tokenize(type, ";", false);
				  if(tokens != null && tokens.length > 0)
					  {
					  if(tokens.length > 1)
						  minVal = NumberUtil.parseLong(tokens[1], minVal);
					  if(tokens.length > 2)
						  maxVal = NumberUtil.parseLong(tokens[2], maxVal);
					  }
          String pattern = getPattern(row, column, null);
          LongCellEditor longEditor =
            new LongCellEditor(getLocale(), minVal, maxVal, pattern);
	        // An alignment loaded earlier by loadAlign is passed on to the editor when one is set.
	        Integer align = getAlignObj(row, column, (Integer)null);
					if(align != null)
						longEditor.setAlignment(align.intValue());
					setEditor(longEditor, row, column);
	        setNumeric(true, row, column);
  	      }
				else if(StringUtil.startsWithOptionalCase(type, "FLT", true))
					{
        	// Same token scheme as INT, with -Double.MAX_VALUE as the lowest finite lower bound.
        	double minVal = -Double.MAX_VALUE, maxVal = Double.MAX_VALUE;
          String[] tokens = StringUtil.tokenize(type, ";", false);
          if(tokens != null && tokens.length > 0)
						{
					  if(tokens.length > 1)
						  minVal = NumberUtil.parseDouble(tokens[1], minVal);
					  if(tokens.length > 2)
						  maxVal = NumberUtil.parseDouble(tokens[2], maxVal);
            }
          String pattern = getPattern(row, column, null);
          DoubleCellEditor doubleEditor =
            new DoubleCellEditor(getLocale(), minVal, maxVal, pattern);
	        Integer align = getAlignObj(row, column, (Integer)null);
	        if(align != null)
						doubleEditor.setAlignment(align.intValue());
					setEditor(doubleEditor, row, column);
	        setNumeric(true, row, column);
  	      }
  	    else if(StringUtil.startsWithOptionalCase(type, "CONST", true))
          {
          // Constants are flagged const and made read-only.
          setConst(true, row, column);
					setEditable(false, row, column);
          // Keine Zell-Bearbeitung bei Konstanten
					setEditor(null, row, column);
          }
        else if(StringUtil.startsWithOptionalCase(type, "DYNENUM", true))
          {
          // Created for the first DYNENUM cell and shared by all later ones.
          if(dynEnumEditor == null)
            {
            dynEnumEditor = new ToggleCellEditor();
            dynEnumEditor.initEditor();
	          }
					setEditor(dynEnumEditor, row, column);
          }
        else if(StringUtil.startsWithOptionalCase(type, "CHOOSERENUM", true))
          {
          if(chooserEditor == null)
            {
            chooserEditor = new ChooserCellEditor();
            chooserEditor.initEditor();
            }
		      setEditor(chooserEditor, row, column);
          }
        else if(StringUtil.startsWithOptionalCase(type, "FCHOOSERENUM", true))
          {
          if(fchooserEditor == null)
            {
            fchooserEditor = new FileChooserCellEditor();
            fchooserEditor.initEditor();
            }
		      setEditor(fchooserEditor, row, column);
          }
        else if(StringUtil.startsWithOptionalCase(type, "MEMO", true))
          {
          // Style 1 applies only to a Type equal to MEMO2, ignoring case. The shared editor keeps
          // the style of the first memo cell loaded, because later cells reuse it.
          int style = 0;
          if(type.equalsIgnoreCase("MEMO2"))
            style = 1;
          if(memoEditor == null)
            memoEditor = new DialogCellEditor(style);
		      setEditor(memoEditor, row, column);
		      if(memoRenderer == null)
            memoRenderer = new TextAreaCellRenderer();
  				setRenderer(memoRenderer, row, column);
          }
        else if(StringUtil.startsWithOptionalCase(type, "ROWNUMBER", true))
          {
          // Row number cells render with the Pattern attribute, which is also stored on the cell,
          // and they are hidden.
          RowNumberCellRenderer renderer =
            new RowNumberCellRenderer();
          renderer.applyLocale(getLocale());
          String pattern = (String)attributes.get("Pattern");
          renderer.applyPattern(pattern, getLocale());
          setRenderer(renderer, row, column);
          setPattern(pattern, row, column);
          setHidden(true, row, column);
          }
        else if(StringUtil.startsWithOptionalCase(type, "DATE", true))
          {
          // DATE and LDATE cells are set up the same way, with the Pattern attribute passed to
          // both the editor and the cell.
          DateCellEditor dateEditor = new DateCellEditor(getLocale());
          String pattern = (String)attributes.get("Pattern");
          dateEditor.setPattern(pattern);
	        Integer align = getAlignObj(row, column, (Integer)null);
	         if(align != null)
						dateEditor.setAlignment(align.intValue());
					setEditor(dateEditor, row, column);
          setPattern(pattern, row, column);
          }
        else if(StringUtil.startsWithOptionalCase(type, "LDATE", true))
          {
          DateCellEditor dateEditor = new DateCellEditor(getLocale());
          String pattern = (String)attributes.get("Pattern");
          dateEditor.setPattern(pattern);
	        Integer align = getAlignObj(row, column, (Integer)null);
	        if(align != null)
						dateEditor.setAlignment(align.intValue());
					setEditor(dateEditor, row, column);
          setPattern(pattern, row, column);
          }
        else if(StringUtil.startsWithOptionalCase(type, "EVAL", true))
          {
          // The config is what follows EVAL and one separator character: "EVAL;abc" gives "abc".
          // The renderer gets these attributes so it can resolve that config.
          String config = StringUtil.substringFrom(type, ("EVAL".length()+1));
          DifferenceCellRenderer renderer = new DifferenceCellRenderer();
          renderer.applyLocale(getLocale());
          renderer.configure(this, config);
          String pattern = (String)attributes.get("Pattern");
          renderer.applyPattern(pattern, getLocale());
          setRenderer(renderer, row, column);
          setPattern(pattern, row, column);
					}
        }
			}
    }
	private void setupRenderer(Map attributes, int row, int column)
    {
    if(attributes != null && column > -1)
      {
      // Only cells still without a renderer after setupEditor get the shared default.
      TableCellRenderer current = getRenderer(row, column, null);
      if(current == null)
        setRenderer(defaultRenderer, row, column);
      }
    }
	private void setupDefaultEditor(Map attributes, int row, int column)
		{
    if(attributes != null && column > -1)
      {
			// Editable cells without an editor get the shared TextCellEditor; read-only cells lose
			// any editor, including one that setupEditor set.
			if(isEditable(row, column))
        {
				TableCellEditor current = getEditor(row, column, null);
        if(current == null)
          setEditor(defaultEditor, row, column);
				}
      else
          setEditor(null, row, column);
      }
		}
  public boolean applyDefaults(Map attributes, int row, int column)
    {
    return CellRendererUtil.applyCellRenderer(this, attributes, row, column, true);
    }
  public ValueColumnFunction getLevelFunc()	{ return levelFunc; }
  public RowRemoveColumnFunction getDeleteRowFunc() { return deleteRowFunc; }
	/**
	 * Recomputes every RestKap sum against the table's model. Does nothing for a null table or
	 * when no RestKapFunc column has been loaded.
	 */
	public void refreshRestKapFuncs(DependentCellsTable cellsTable)
		{
		if(cellsTable != null &&
			(restKapFuncs != null ? restKapFuncs.size() : 0) > 0)
			{
			for(Enumeration restKapFs = restKapFuncs.elements();
				 restKapFs.hasMoreElements(); )
				{
				SumColumnFunction restKapFunc = (SumColumnFunction)restKapFs.nextElement();
		    restKapFunc.applySums(cellsTable.getSshModel());
				}
			}
		}
	/**
	 * Holds one renumber function for each VCodeFunc column loaded so far.
	 */
	public Enumeration getVCodeFuncs()
		{ return vcodeFuncs.elements(); }
  
  public void setNotificationAndSort(boolean structured, boolean inlineColumns)
    {
    setFlags(structured, inlineColumns);
    }
  public void setEditEnabled(boolean value)
    {
    setEditableDefault(value);
    }
  /**
   * The table font is the row header font setting.
   */
  public Font getTableFont(Font defaultValue)
    {
    return getRowHeaderFontOr(defaultValue);
    }
  public Font getHeaderFont(Font defaultValue)
    {
    return getHeaderFontOr(defaultValue);
    }
  /**
   * The style properties are the table configuration; the server properties are the extra
   * properties.
   */
  public TsProperties getStyleProperties()
    {
    return getTableConfig();
    }
  public Object[] getTextColumnModels()
    {
    return getRowValues();
    }
  public String getConfigType()
    {
    return getMetaType();
    }
  public TsProperties getServerProperties()
    {
    return getExtraProps();
    }
}

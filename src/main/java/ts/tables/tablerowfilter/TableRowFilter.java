/*
 * Holds one row condition (a text pattern, a number or a date tested against one column or all
 * columns) and chains such conditions through next, each link carrying the AND or OR that joins it
 * to its follower. setPattern parses the pattern by value type into a text matcher or a numeric
 * value. evaluateRow and evaluateRowVector turn each link's result into a boolean expression and
 * evaluate it on one shared JavaScript engine under a static lock. render and test write the chain
 * to a prefixed properties string and read it back.
 */
package ts.tables.tablerowfilter;

import java.util.Date;
import java.util.Map;
import java.util.Vector;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import ts.tables.attribtable.BasicTableAttributes;
import ts.tables.table.TableUtils;
import app.util.DateFormatUtil;
import app.util.MapRenderer;
import app.util.NumberUtil;
import app.util.StringComparator;
import app.util.StringUtil;
import app.util.TsProperties;
import ts.util.inifile.TSIniFile;
import ts.util.ptypes.IntList;

public class TableRowFilter implements MapRenderer {

	public static final String WILDCARD = "*";
	
	/**
	 * Parsed text pattern used when valueType is TXT; created by the first setPattern call and
	 * reparsed on later calls, null before that.
	 */
	private StringComparator textMatcher;

	private String label;

	/*
	 * Dies ist Objekt mit dem die Quell-Zelle gefiltert wird
	 */
	private Object pattern;
	/**
	 * Format for parsing DATETIME patterns; setPattern passes an empty format on as null.
	 */
	private String dateFormat="";
	/**
	 * Set to true once a pattern has parsed; isValid reads it on every link of the chain.
	 */
	private boolean patternSet;

	/*
	 * Wenn patternType != TXT, dann hier Double Wert zuweisen
	 */
	private Double numberValue;

	/**
	 * Column of the row to test; a negative value tests every column and matches when any one
	 * does.
	 */
	private int columnIndex;
	private boolean caseSensitive;

	/**
	 * Negates this link's own result before it is combined with the next link.
	 */
	private boolean inverted;
	private Operator compareMode = Operator.EQU;
	private ValueType valueType = ValueType.TXT;
	/**
	 * Joins this link to the next one; on the last link it is never read during evaluation or
	 * description.
	 */
	private LogicalOperator relation = LogicalOperator.AND;
	
	/*
	 * next filter in the chain. Example "a=1 || a=2"
	 */
	private TableRowFilter next;
	
    //preventing a JavaScript engine per filter:
	private static byte[] lock = new byte[0];
	/**
	 * Shared by all instances and only used inside synchronized(lock), so evaluations from
	 * different filters run one at a time.
	 */
	private static ScriptEngine scriptEngine = new ScriptEngineManager().getEngineByName("JavaScript");
	static final boolean DEBUG = false;


	/*
	 * used for evaluating filters, instead of lots of separate String-Buffers 
	 */
	private StringBuilder expression = new StringBuilder();

	/**
	 * A null type, compare mode, relation or date format keeps the field default (TXT, EQU, AND,
	 * empty). valueType and dateFormat are set before setPattern because it parses by them; a TXT
	 * pattern must be non-null since setPattern calls toString on it.
	 */
	public TableRowFilter(ValueType patternType, String pattern, int columnIndex, boolean caseSensitive, 
			boolean inverted, Operator compareMode, LogicalOperator relation, String dateFormat) {
		
		if ( patternType != null )
			this.valueType = patternType;
		
		if ( dateFormat != null )
			this.dateFormat = dateFormat;
		
		this.patternSet = setPattern(pattern);

		this.columnIndex = columnIndex;
		this.caseSensitive = caseSensitive;
		this.inverted = inverted;
		
		if ( compareMode != null )
			this.compareMode = compareMode;
		
		if ( relation != null )
			this.relation = relation;
	}

	
	/**
	 * A single filter is valid when its pattern parsed; a chain when the patterns of all its links
	 * parsed.
	 */
	public boolean isValid() {
		if ( getNext() == null ) {
			return patternSet;
		} else {
			boolean ret = patternSet;
			TableRowFilter crap = this;
			while ( (crap = crap.getNext()) != null ) {
				if ( !crap.patternSet ) {
					ret = false;
					break;
				}
			}
			return ret;
		}
	}


	/**
	 * Recurses to the tail and links o there, so any followers of o come along; o must not already
	 * be in this chain, or every walk over next would never end.
	 */
	public void appendFilter(TableRowFilter o) {
		if ( this.next == null )
			this.next = o;
		else
			this.next.appendFilter(o);
	}


	public TableRowFilter getNext() {
		return this.next;
	}


	/**
	 * Returns the model indices of matching rows in ascending order, and an empty array when tm is
	 * null.
	 */
	public int[] filterRows(TableModel tm, JTable tbl, Object prefs) {
		IntList retList = new IntList();
		if (tm != null ) {
			int rowCount = tm.getRowCount();
			for (int i=0; i<rowCount; i++) {
				if ( evaluateRow(tm, i, tbl, prefs) ) {
					retList.add(i);
				}
				// Hook run after every row, matched or not; its body is empty in this class.
				nextRow();
			}
		}
		return retList.toArray();
	}


	//used for filtering tableModel rows
	public boolean evaluateRow(TableModel tm, int rowIdx, JTable tbl, Object prefs) {
		// Only the head's buffer is used, and it is cleared first because it is reused for every
		// row.
		this.expression.delete(0, this.expression.length());
		
		// builds an expression like "true&&!false" and lets the script engine evaluate it
		TableRowFilter crap = this, oldCrap=crap;
		if ( crap.isInverted() )
			this.expression.append("!");
		boolean haveResult = crap.matchModelRow(tm,rowIdx, tbl, prefs);
		this.expression.append(haveResult);
		// Each later link is joined by the relation of the link before it, so links A(OR), B(AND),
		// C give A||B&&C, which the engine reads as A||(B&&C); for results true, false, false that
		// is true.
		while ( (crap = crap.getNext()) != null ) {
			LogicalOperator op=oldCrap.getLogicalOperator();
			this.expression.append(op.getSymbol());
			if ( crap.isInverted() )
				this.expression.append("!");
			haveResult = crap.matchModelRow(tm,rowIdx, tbl, prefs);
			this.expression.append(haveResult);
			oldCrap=crap;
		}
		
		String expr = this.expression.toString();
		// Starts as true, so a row passes when the engine throws or returns something that is not
		// a Boolean.
		boolean result = true;
		synchronized(lock) {
		    try {
		        Object obj = scriptEngine.eval(expr);
		        if ( obj instanceof Boolean )
		            result = (Boolean)obj;
		    } catch (ScriptException e1) {
		        e1.printStackTrace();
		    }
		}
		return result;
	}

	
	//used for filtering tableModel vectors
    public boolean evaluateRowVector(JTable tbl, Vector<Object> vec, Object prefs) {
        // Builds the same expression as evaluateRow, but each link tests the given vector directly
        // instead of fetching a row from a model.
        this.expression.delete(0, this.expression.length());
        
        TableRowFilter crap = this, oldCrap=crap;
        if ( crap.isInverted() )
            this.expression.append("!");
        boolean haveResult = crap.matchVectorRow(tbl,vec, prefs);
        this.expression.append(haveResult);
        while ( (crap = crap.getNext()) != null ) {
            LogicalOperator op=oldCrap.getLogicalOperator();
            this.expression.append(op.getSymbol());
            if ( crap.isInverted() )
                this.expression.append("!");
            haveResult = crap.matchVectorRow(tbl, vec, prefs);
            this.expression.append(haveResult);
            oldCrap=crap;
        }
        
        String expr = this.expression.toString();
        boolean result = true;
        synchronized(lock) {
            try {
                Object obj = scriptEngine.eval(expr);
                if ( obj instanceof Boolean )
                    result = (Boolean)obj;
            } catch (ScriptException e1) {
                e1.printStackTrace();
            }
        }
        return result;
    }

	/*
	 * matches this filter and combines the result with the rest of the chain
	 */
	public boolean matchesRow(TableModel tm, int row, JTable tbl, Object prefs) {
		boolean superResult = this.matchModelRow(tm, row, tbl, prefs);
		TableRowFilter next = this.getNext();
		if ( next == null ) {
			return (this.inverted == true) ? !superResult : superResult;
		} else {
			if ( this.inverted )
				superResult = !superResult;
			// The rest of the chain is evaluated as one expression and joined to this link by this
			// link's relation, so links A(AND), B(OR), C give A&&(B||C).
			boolean nextResult = next.evaluateRow(tm,row,tbl,prefs);
			if ( this.getLogicalOperator() == LogicalOperator.AND ) {
				superResult = (superResult && nextResult);
			} else {
				superResult = (superResult || nextResult);
			}
			return superResult;
		}
	}

	//used for filtering tableModel vectors, different to matchesRow() in terms of argument types only
	public boolean matchesVectorRow(JTable tbl, Vector<Object> vec, Object prefs) {
		boolean superResult = this.matchVectorRow(tbl, vec, prefs);
		TableRowFilter next = this.getNext();
		if ( next == null ) {
			return (this.inverted == true) ? !superResult : superResult;
		} else {
			if ( this.inverted == true )
				superResult = !superResult;
			// Groups like matchesRow: this link's possibly negated result, then this link's
			// relation, then the rest of the chain evaluated against the same vector.
			boolean nextResult = next.evaluateRowVector(tbl, vec, prefs);
			if ( this.getLogicalOperator() == LogicalOperator.AND ) {
				superResult = (superResult && nextResult);
			} else {
				superResult = (superResult || nextResult);
			}
			return superResult;
		}
	}


	/*
	 * true wenn der Wert eines Elements mit pattern matched
	 */
	public boolean matchesAnyColumn(JTable tbl, Vector<Object> vec, Object prefs){
		// Null vector or table gives false. Attributes come from prefs when it is a
		// BasicTableAttributes, else from the table's TABLEATTRIBUTES client property; columns are
		// tried in order and the first match returns true.
		boolean ret = false;
		if ( vec == null )
			return ret;
		if ( tbl==null )
			return ret;

        BasicTableAttributes attrs=null;
		if ( prefs instanceof BasicTableAttributes )
			attrs = (BasicTableAttributes)prefs;
		if ( attrs==null )
			attrs = (BasicTableAttributes)tbl.getClientProperty("TABLEATTRIBUTES");

		int nvec=vec.size();
		for ( int i=0; i<nvec; i++ ) {
			Object colval = vec.get(i);

			boolean isNumber=false,isDate=false,isCallingName=false;
			Long longAttr = null;

			if (attrs != null) {
			    isNumber = attrs.isNumeric(-1, i);
			    isDate = attrs.isRequired(-1, i);
				isCallingName = attrs.isSortable(-1, i);
				longAttr = attrs.getOffsetObj(-1, i, (Long) null);
			}
			// Column kind for matchValue: 0 when isNumeric is true, else 1 when isRequired is,
			// else 2 when isSortable is, else -1; a column flagged both numeric and isRequired
			// gets 0.
			int ft=-1;
			if ( isNumber == true )
				ft = 0;
			else if ( isDate == true )
				ft = 1;
			else if ( isCallingName == true )
				ft = 2;

			if ( matchValue(tbl, colval, i, ft, longAttr))  {
				return true;
			}
		}
		return ret;
	}



	/*
	 * true wenn der Wert der spezifizierten Spalte matched
	 */
	public boolean matchesColumn(JTable tb, Vector<Object> vec, Object prefs, int col){
		boolean ret = false;

		if ( vec == null )
			return ret;

		// A negative column falls back to testing every column, which returns false when tb is
		// null; a column at or past the vector's end matches nothing.
		if ( col < 0 )
			return matchesAnyColumn(tb,vec,prefs);

		if ( col < vec.size() ) {
			BasicTableAttributes attrs = null;
			if ( prefs instanceof BasicTableAttributes )
				attrs = (BasicTableAttributes)prefs;
			// Unlike matchesAnyColumn, a null table is allowed here and only skips the
			// client-property lookup.
			if ( attrs == null && tb != null )
				attrs = (BasicTableAttributes)tb.getClientProperty("TABLEATTRIBUTES");

			Long longAttr = null;

			boolean isDate = false;
			boolean isNumber = false;
			boolean isCallingName = false;
			if ( attrs != null ) {
				isNumber = attrs.isNumeric(-1, col);
				isDate = attrs.isRequired(-1, col);
				isCallingName = attrs.isSortable(-1, col);
				longAttr = attrs.getOffsetObj(-1, col, (Long) null);
			}
			int ft = -1;
			if ( isNumber == true )
				ft = 0;
			else if ( isDate == true )
				ft = 1;
			else if ( isCallingName == true )
				ft = 2;

			Object colval = vec.get(col);
			ret = matchValue(tb, colval, col, ft, longAttr);
		}
		return ret;
	}




	private boolean matchValue(JTable tb, Object colval, int col, int ft, Long m) {
		boolean ret = false;

		// NUM and DATETIME compare numberValue with the cell; any other type needs a parsed
		// textMatcher, and without one the cell never matches.
		if ( this.valueType == ValueType.NUM ) {
			
			if ( this.numberValue == null )
				return false;
			// Number cells are converted directly, other cells are scanned as text; a cell that
			// does not scan never matches.
			Double colvalNum = null;
			if ( colval instanceof Number )
				colvalNum = ( (Number)colval ).doubleValue();
			else
				colvalNum = NumberUtil.scanDouble(colval, null);

			if ( colvalNum == null )
				return false;
			// the filter value is compared against the cell value, so the sense is reversed
			int cmp = this.numberValue.compareTo( colvalNum );
			// Example: filter 10 and cell 12 give cmp -1, so GEQ and GTR match while LEQ, LSS and
			// EQU do not.
			switch ( this.compareMode ) {
			case GEQ:
				ret = (cmp <= 0) ? true : false;
				break;
			case LEQ:
				ret = (cmp >= 0) ? true : false;
				break;
			case GTR:
				ret = (cmp < 0) ? true : false;
				break;
			case LSS:
				ret = (cmp > 0) ? true : false;
				break;
			case EQU:
				ret = (cmp == 0) ? true : false;
				break;
			default:
				break;
			} // end switch cmpmode

		} else if ( this.valueType == ValueType.DATETIME ) {
			if ( this.numberValue == null )
				return ret;

			// numberValue holds the pattern's epoch milliseconds, as stored by setPattern.
			long t1 = this.numberValue.longValue();
			long t2 = 0;
			boolean isSet = false;
			// A cell time is only taken for ft 1 (Date) or ft 2 (Number or Date); a null cell
			// counts as time 0, and any other kind or value type leaves isSet false so the cell
			// never matches.
			if ( ft == 1 ) {
				if ( colval == null ) {
					t2 = 0;
					isSet = true;
				} else if ( colval instanceof Date ) {
					t2 = ((Date)colval).getTime();
					isSet = true;
				} 
			} else if ( ft == 2 ) {
				if ( colval == null ) {
					t2 = 0;
					isSet = true;
				} else if ( colval instanceof Number ) {
					t2 = ((Number)colval).longValue();
					isSet = true;
				} else if ( colval instanceof Date ) {
					t2 = ((Date)colval).getTime();
					isSet = true;
				} 
			} 

			if ( ! isSet )
				return ret;

			int cmp = NumberUtil.compareLongs(t1, t2);
			// Maps cmp to the result exactly as the numeric branch does, with the filter time on
			// the left.
			switch ( this.compareMode ) {
			case GEQ:
				ret = (cmp <= 0) ? true : false;
				break;
			case LEQ:
				ret = (cmp >= 0) ? true : false;
				break;
			case GTR:
				ret = (cmp < 0) ? true : false;
				break;
			case LSS:
				ret = (cmp > 0) ? true : false;
				break;
			case EQU:
				ret = (cmp == 0) ? true : false;
				break;
			default:
				break;
			}
		} else if ( this.textMatcher != null ) {
			boolean b = false;

			// With a table, the cell's displayed text from TableUtils (asked with row 0) is
			// matched; with no table, or when that throws, the cell's toString is used, and a null
			// cell then never matches.
			if ( tb != null ) {
				try {
					String str = TableUtils.getCellText(tb, colval, 0, col);
					ret = this.textMatcher.isMatch(str);
					b = true;
				} catch (Exception ex) {
					System.out.println("TableRowFilter.isMatch() obj=" + colval + ", class: " + colval.getClass() + ", column: " + col);
					ex.printStackTrace();
				}
			} 

			if ( b == false ) {
				if ( colval != null ) {
					String str = colval.toString();
					ret = this.textMatcher.isMatch(str);
				}
			}
		}
		return ret;
	}


	/*
	 * true wenn das Objekt matched, das im data model der tabelle in der spezifizierten Zeile steht.
	 */
	private boolean matchModelRow(TableModel tm, int rowIdx, JTable tbl, Object prefs) {
		return matchModelRowValues(tm,rowIdx, tbl, prefs);
	}



	private boolean matchModelRowValues(TableModel tm, int rowIdx, JTable tbl, Object prefs) {
		boolean ret = false;

		// A null pattern never matches, and neither does a missing or empty row.
		if ( this.pattern == null )
			return ret;

		// The model row is fetched as a vector so it goes through the same column matching as
		// evaluateRowVector.
		final Vector<Object> vec = TableUtils.getRowVector(tm, rowIdx);

		if ( vec == null )
			return ret;

		if ( vec.size() < 1 )
			return ret;

		if ( this.columnIndex < 0 ) {
			ret = matchesAnyColumn(tbl, vec, prefs);
		} else {
			ret = matchesColumn(tbl, vec, prefs, this.columnIndex);
		}

		return ret;
	}


	private boolean matchVectorRow(JTable tbl, Vector<Object> vec, Object prefs) {
		return matchVectorValues(tbl, vec, prefs);
	}


	/*
	 * for render operations, that have a vector as the model
	 */
	private boolean matchVectorValues(JTable tbl, Vector<Object> vec, Object prefs) {
		boolean ret = false;

		if ( this.pattern == null )
			return ret;

		if ( vec == null )
			return ret;

		if ( vec.size() < 1 )
			return ret;

		if ( this.columnIndex < 0 ) {
			ret = matchesAnyColumn(tbl, vec, prefs);
		} else {
			ret = matchesColumn(tbl, vec, prefs, this.columnIndex);
		}

		return ret;
	}

	//null Objekt
	public void nextRow() {
	}


	public int countFilters() {
		TableRowFilter crap = this;
		// Counts this link and every link after it, so a single filter gives 1; links before this
		// one are not counted.
		int cn = 1;
		while( (crap = crap.getNext()) != null )
			++cn;
		return cn;
	}


	//-----------------------------------------------------------------------
	//  getter/setter
	//-----------------------------------------------------------------------
	
	public String getLabel() {
		return this.label;
	}

	public void setLabel(String v) {
		this.label = v;
	}


	public Object getPattern() {
		return this.pattern;
	}

	public boolean setPattern(Object v) {
		boolean ret = false;
		// pattern is cleared and then reassigned per type. patternSet is only ever set to true
		// here, so a failed parse returns false without clearing an earlier true; the constructor
		// stores the return value itself.
		this.pattern= null;
		if ( this.valueType == ValueType.TXT ) {
			this.pattern = v;
			// Throws NullPointerException when v is null.
			String txt = v.toString();
			if ( this.textMatcher == null )
				this.textMatcher = new StringComparator(txt);
			else 
				this.textMatcher.parse(txt);
			ret = true;
			this.patternSet = true;


		} else if ( this.valueType == ValueType.NUM ) {
			this.pattern = v;
			this.numberValue = null;
			String sv = StringUtil.toString(v, true, null);
			Double d = NumberUtil.scanDouble(sv, null);
			// On failure pattern keeps the raw value and numberValue stays null, so matchValue
			// rejects every cell; on success pattern becomes the string form of v.
			if ( d != null ) {
				this.pattern = StringUtil.toString(v, true, "");
				this.numberValue = d;
				ret = true;
				this.patternSet = true;
				System.out.println("TableRowFilter.setPattern(): NUM: number: " + this.numberValue + ", m_pattern: " + this.pattern);
			} else {
				System.out.println("TableRowFilter.setPattern(): NUM: invalid_number: " + v);
			}
		} else if ( this.valueType == ValueType.DATETIME ) {
			this.pattern = v;
			this.numberValue = null;
			
			String val = StringUtil.toString(v, true, "");
			String pat = StringUtil.toString(this.dateFormat, true, "");
			if ( pat.length() < 1 )
				pat = null;
			Date d = DateFormatUtil.parseDateWithPattern(pat, val, null, null);
			if ( d != null ) {
				String sd = DateFormatUtil.formatDate(pat, d, null, null);
				if ( sd != null ) {
					// The date is accepted only when formatting it again reproduces the input text
					// exactly, so input that parses but formats differently is rejected;
					// numberValue then holds the epoch milliseconds.
					if ( sd.equals(val) ) {
						this.pattern = StringUtil.toString(v, true, "");
						this.numberValue = (Double)(double)d.getTime();
						ret = true;
						this.patternSet = true;
						System.out.println("TableRowFilter.setPattern(): DATETIME: number: " + this.numberValue.longValue() + ", m_pattern: " + this.pattern);
					}
				}
			}
		}
		return ret;
	}

	public int getColumnIndex() {
		return this.columnIndex;
	}

	public void setColumnIndex(int v) {
		this.columnIndex = v;
	}


	public boolean isCaseSensitive() {
		return this.caseSensitive;
	}

	public void setCaseSensitive(boolean v) {
		this.caseSensitive = v;
	}


	public boolean isInverted() {
		return this.inverted;
	}

	public void setInverted(boolean v) {
		this.inverted = v;
	}

	public LogicalOperator getLogicalOperator() {
		return this.relation;
	}

	public void setLogicalOperator(LogicalOperator v, boolean applyToAllNext) {
		this.relation = v;
		// With applyToAllNext every following link gets the same relation, making the chain all
		// AND or all OR.
		if ( applyToAllNext == true ) {
			TableRowFilter crap = this;
			while ( (crap = crap.getNext()) != null )
				crap.relation = v;
		}
	}


	public Operator getCompareMode() {
		return this.compareMode;
	}

	public void setCompareMode(Operator v) {
		if ( v != null )
			this.compareMode = v;
		else 
			this.compareMode = Operator.EQU;
	}


	public ValueType getValueType() {
		return this.valueType;
	}

	public void setValueType(ValueType v) {
		// Changing the type does not reparse the pattern; call setPattern afterwards so
		// numberValue or textMatcher fit the new type, and do the same after setDateFormat.
		if ( v != null )
			this.valueType = v;
		else
			this.valueType = ValueType.TXT;
	}


	public String getDateFormat() {
		return this.dateFormat;
	}

	public void setDateFormat(String v) {
		this.dateFormat = v;
	}

	//-----------------------------------------------------------------------

	// end getter/setter

	//-----------------------------------------------------------------------




	/*
	 * used to show filter in gui
	 */
	public String describe(Vector<JComboBox> selectors) {
		// Link k is described with element k of selectors, so the combo boxes must be in chain
		// order; parts are joined with single spaces.
		StringBuilder b = new StringBuilder();
		TableRowFilter crap = this;
		int n = crap.countFilters();
		int selectorIndex = -1;



		b.append(describeFilter(++selectorIndex, crap, selectors));
		if ( n > 1 ) {
			while ( (crap = crap.getNext()) != null ) {
				b.append(" ");
				b.append(describeFilter(++selectorIndex, crap, selectors));
			}
		}
		return b.toString();
	}

	
	
	/*
	 * Creates the filter string for the user, using the column name from the combobox or "*".
	 */
	private String describeFilter(int selectorIndex, TableRowFilter crap, Vector<JComboBox> selectors) {
		//value for filter

		StringBuilder b = new StringBuilder();

		String value = StringUtil.toString(crap.getPattern(), true, "");
		// TXT links show only their pattern and return here, so neither a column label nor the
		// relation symbol is added for them.
		if ( crap.getValueType() == ValueType.TXT ) {
			b.append(value);
			return b.toString();
			
		} else {
			
			//Name der Spalte
			String label = "*";
			// Combo box items are offset by one, so columnIndex -1 picks item 0 and columnIndex 2
			// picks item 3; a missing box or an index out of range keeps the label *.
			int colIndex = crap.getColumnIndex() + 1;
			if ( selectors != null ) {
				if ( selectorIndex > -1 && selectorIndex < selectors.size() ) {
					if ( colIndex > -1 ) {
						JComboBox crap2 = selectors.get(selectorIndex);
						if ( crap2 != null ) {
							if ( colIndex < crap2.getItemCount() ) {
								Object crap3 = crap2.getItemAt(colIndex);
								label = StringUtil.toString(crap3, true, "");
							}
						}
					}
				}
			}
			
			b.append(label);
			b.append(" ");
			b.append(crap.getCompareMode().getSymbol());
			b.append(" ");
			if ( crap.getValueType() == ValueType.NUM ) {
				b.append(value);
			} else if ( crap.getValueType() == ValueType.DATETIME ) {
				b.append(value);
			}
		}

		// Non-last links end with their relation symbol, giving label, mode symbol, value and then
		// && or ||.
		if ( crap.getNext() != null ) {
			String sOp = crap.getLogicalOperator().getSymbol();
			b.append(" ");
			b.append(sOp);
		}
		return b.toString();
	}


	
	
	/**
	 * One link's settings under fixed keys; render prefixes them per link and test reads the same
	 * keys back.
	 */
	TsProperties toProperties() {
		TsProperties p = new TsProperties();
		p.setValue("BEZ", TSIniFile.unescape(this.label, true));
		p.setInt("COLIDX", columnIndex);
		p.setValue("VALUE", TSIniFile.unescape(this.pattern, true));
		p.setBoolean("INV", this.inverted);
		p.setBoolean("CASE", this.caseSensitive);
		p.setValue("MODE", this.compareMode);
		p.setValue("LOGICREL", relation);
		p.setValue("TYPE", this.valueType);
		p.setValue("PAT", this.dateFormat);
		return p;
	}
	
	@Override
	public String render(Map<String, Object> pm) {
		TsProperties props = new TsProperties();
		TableRowFilter crap = this;
		int size = crap.countFilters();
		props.setInt("SIZE", size);
		int i = -1;
		// Keys are prefixed with the link's position, so SIZE is followed by 0.VALUE, 1.VALUE and
		// so on, one group per link.
		TsProperties p = TsProperties.withAffix(crap.toProperties(), ++i + ".", false);
		props.putAll(p);
		while ( (crap = crap.getNext()) != null ) {
			p = TsProperties.withAffix(crap.toProperties(), ++i + ".", false);
			props.putAll(p);
		}
		return props.mapString();
	}

	
	@Override
	public boolean test(String s, Map<String, Object> pm) {
		// Rebuilds a chain from a render string into this object; SIZE defaults to 1, and a value
		// below 1 returns false with nothing changed.
		TsProperties p = new TsProperties(s);
		int size = p.getProperty("SIZE", 1);
		if ( size < 1 )
			return false;
		
		TableRowFilter crap = this;
		for ( int i=0; i<size; i++ ) {
			// Each later link is a new filter appended at the tail, so followers this head already
			// had stay before the new links; call this on a single filter to get exactly SIZE
			// links.
			if ( i > 0 ) {
				TableRowFilter neu = new TableRowFilter(ValueType.TXT, "", -1, false, false, Operator.EQU, LogicalOperator.OR, "");
				crap.appendFilter(neu);
				crap = neu;
			}
			String affix = "" + i + ".";
			TsProperties p2 = p.subsetStartingWith(affix, false, false);
			
			crap.label = p2.getProperty("BEZ", "");
			crap.columnIndex = p2.getProperty("COLIDX", -1);
			crap.pattern = p2.getProperty("VALUE", "");
			crap.inverted = p2.getProperty("INV", false);
			crap.caseSensitive = p2.getProperty("CASE", false);
			String sMode = p2.getProperty("MODE", "");
			// An unknown enum name makes valueOf throw IllegalArgumentException.
			if ( sMode != null && sMode.length() > 0 )
				crap.compareMode = Operator.valueOf(sMode);
			sMode = p2.getProperty("LOGICREL", "");
			if ( sMode != null && sMode.length() > 0 )
				crap.relation = LogicalOperator.valueOf(sMode);
			sMode = p2.getProperty("TYPE", "");
			if ( sMode != null && sMode.length() > 0 )
				crap.valueType = ValueType.valueOf(sMode);
			crap.dateFormat = p2.getProperty("PAT", "");
			// Runs after TYPE and PAT are read, because setPattern parses the value by them.
			crap.setPattern(crap.pattern);
		}
		return true;
	}

	
	@Override
	public String toString() {
		String s = this.label;
		if ( s == null || s.equals("") )
			s = "?";
		return s;
	}

	

	
	
	public String describeChain() {
		// Debug text such as (2) 0:[...] 1:[...], numbering links from 0 with each link's
		// describeSelf in brackets.
		StringBuilder b = new StringBuilder();
		TableRowFilter crap = this;
		int n = crap.countFilters();
		b.append("(" +  n + ") 0:");
		String v2 = crap.describeSelf();
		b.append("[" + v2 + "]");
		int i=0;
		while ( (crap = crap.getNext()) != null ) {
			v2 = crap.describeSelf();
			b.append(" " + ++i + ":");
			b.append("[" + v2 + "]");
		}
		return b.toString();
	}

	private String describeSelf() {
		StringBuilder b = new StringBuilder();

		b.append("Bez=");
		if ( this.label != null && this.label.length() > 0 )
			b.append(this.label);
		b.append(", ColIdx=" + this.columnIndex);
		b.append(", Val=" + this.pattern);
		b.append(", Inv=" + this.inverted);
		b.append(", Case=" + this.caseSensitive);
		b.append(", Mode=" + this.compareMode);
		b.append(", Rel=" + this.relation);
		b.append(", Typ=" + this.valueType);
		b.append(", Pat=" + this.dateFormat);
		return b.toString();
	}
	
}

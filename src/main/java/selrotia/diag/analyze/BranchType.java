/*
 * Answer state of a branch edge as ZigZagAnalyzer.getAnswerState reports it; DiagAnalyze2 traces
 * only JA and NEIN.
 */
package selrotia.diag.analyze;

enum BranchType {

	JA,
	NEIN,
	UNDEF;
}

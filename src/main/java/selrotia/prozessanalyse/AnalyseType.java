package selrotia.prozessanalyse;

/**
 * Enum der Analysetypen PA_PROJECT und PA_FILE.
 */
public enum AnalyseType {

/**
 * PA_PROJECT analyses a whole project, PA_FILE a single file.
 */
PA_PROJECT, PA_FILE;
 
}//AnalyseType

/*
 * Two static getters that return the constants false and 4.
 */
package selrotia.jco;

public class EtConfig
{

	public static boolean getEtDbVers() { return false;}

	public static int getEtCurVers() { return 4; }
}

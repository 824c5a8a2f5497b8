package app.gui;

import java.util.Map;

/** Interface fuer Pruefen von Bedingungen */
public interface ConditionChecker
{
	/** Pruefen, ob die mit obj. benannten Daten den Bedingungen genuegen oder nicht */
	boolean check(String obj, Map map);
}

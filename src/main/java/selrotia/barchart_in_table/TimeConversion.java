package selrotia.barchart_in_table;

class TimeConversion {
	
	/** Abbruch-Flag für die Berechnungen (Button-Klick) */
	static boolean cancelled;
	
	
	public static Double toSeconds (Double vwz, TimeUnit2 unit) {
		Double result = vwz;
		if (unit == null)
			return result;
		
		long factor =1;
		switch (unit) {
		case MINS:
			factor = 60; //*Sekunden = 1 Minute
			break;
		case HRS:
			factor = 60 * 60; //*Sekunden = 1 Stunde
			break;
		case DAYS:
			factor = 60 * 60 * 24; //*Sekunden = 1 Tag
			break;
		case SECS:
			break;
		}
		
		if (vwz != null) {
			// Divides by the factor. Example: 7200 with HRS gives 2.0.
			result = vwz / factor;
		}
		
		return result;
	}
	
	public static Double fromSeconds (Double vwz, TimeUnit2 unit) {
		Double result = vwz;
		if (unit == null)
			return result;
		
		long factor =1;
		switch (unit) {
		case MINS:
			factor = 60; //*Sekunden = 1 Minute
			break;
		case HRS:
			factor = 60 * 60; //*Sekunden = 1 Stunde
			break;
		case DAYS:
			factor = 60 * 60 * 24; //*Sekunden = 1 Tag
			break;
		case SECS:
			break;
		}
		
		if (vwz != null) {
			result = vwz * factor;
		}
		
		return result;
	}

	/** Rechnet einen auf Stunden bezogenen Wert in die Ausgabe-Einheit um und teilt durch die Anzahl Objekte */
	public static Double convertRate(
			Double valToConvert /*bezogen auf Stunden*/, 
			TimeUnit2 outputunit, 
			double einheiten /*Anzahl Objekte*/) {
		Double result = valToConvert;
		if (outputunit == null)
			return result;
		
		double factor =1.0;
		switch (outputunit) {
		case MINS:
			factor = 60.0; //Minuten je Stunde
			break;
		case HRS:
			break;
		case DAYS:
			// Example: 48 per hour with DAYS gives 48 / (1/24) = 1152. That value is then divided
			// by einheiten, which gives Infinity or NaN if einheiten is 0.
			factor = 1.0/24; //Tage je Stunde
			break;
		case SECS:
			factor = 3600.0; //Sekunden je Stunde
			break;
		}
		
		if (valToConvert != null) {
			result = valToConvert / factor  / einheiten;
		}
		
		return result;
	}
}

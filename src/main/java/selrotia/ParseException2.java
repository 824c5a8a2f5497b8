package selrotia;

/**
 * An exception indicating one of several possible parse errors.
 */
public class ParseException2 extends Exception {

	/**
	 * Creates a new instance with the specified message.
	 */
	public ParseException2(String message) {
		super(message);
	}
	
	/**
	 * Creates a new instance with the specified message and an error position (0-based).
	 */
	public ParseException2(String message, int errorPosition) {
		// The position is 0-based but shown 1-based: a position of 0 is reported as "character 1".
		super(message +  ErrorTextUtil.SEPARATOR + "Error location: character " + (errorPosition+1));
	}	
	
	/**
	 * Creates a new instance with the specified detail message and an error position (0-based).
	 */
	public ParseException2(String message, String expr, int position, String errorToken) {
        // The error text is formatted with a fixed width of 56.
        super(ErrorTextUtil.formatError(message, expr, position, errorToken, 56));
	}	
	
	/**
     * The cause is saved for later retrieval by the Throwable.getCause() 
     * method.   
	 */
	public ParseException2(String message, Throwable cause) {
		super(message,cause);
	}

	/**
	 * Creates a new instance with the specified message and an error position (0-based).
     * The cause is saved for later retrieval by the Throwable.getCause() 
     * method.   
	 */
	public ParseException2(String message, int errorPosition, Throwable cause) {
		// Same 1-based position text as the constructor without a cause.
		super(message +  ErrorTextUtil.SEPARATOR + "Error location: character " + (errorPosition+1), cause);
	}	
	
	/**
	 * Creates a new instance with the specified detail message and an error position (0-based).
     * The cause is saved for later retrieval by the Throwable.getCause() 
     * method.   
	 */
	public ParseException2(String message, String expr, int position, String errorToken, Throwable cause) {
        super(ErrorTextUtil.formatError(message, expr, position, errorToken, 56), cause);
	}	

}

package org.json;

/**
 * <p>Unchecked exception for JSON errors.</p>
 */
public class JSONException extends RuntimeException{
	/**
	 * Changing this value breaks reading of previously serialized instances.
	 */
	private static final long serialVersionUID=0;

	private Throwable cause;

	/**
	 * <p>Creates a JSONException with the given message.</p>
	 */
	public JSONException(String message){
		super(message);
	}

	/**
	 * <p>Creates a JSONException wrapping cause.</p>
	 */
	public JSONException(Throwable cause){
		// cause must not be null, since getMessage is called on it.
		super(cause.getMessage());
		this.cause=cause;
	}

	@Override
	public Throwable getCause(){
		// The cause is held in a field here, so getCause returns it. It is null for the
		// message-only constructor.
		return this.cause;
	}
}

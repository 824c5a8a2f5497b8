/*
 * Action outcome; isSuccess accepts both success constants and treats null as failure.
 */
package selrotia;

public enum ResultCode {
	
	FAIL,          // 0
	SUCC,          // Aktion wurde ausgefuehrt
	SUCC_ALREADYVISIBLE ;

    public static boolean isSuccess(ResultCode c) {
        return (c != null) && (c == SUCC || c == SUCC_ALREADYVISIBLE); 
    }

}

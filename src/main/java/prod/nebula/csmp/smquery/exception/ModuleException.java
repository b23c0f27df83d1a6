/*
 * A checked exception that carries an ErrorCode instead of a text message. Because no message
 * reaches the superclass, getMessage() returns null, and handlers must read getErrorCodeObj().
 */
package prod.nebula.csmp.smquery.exception;

import java.io.Serializable;

public class ModuleException extends Exception implements Serializable {
    
	private static final long serialVersionUID = -9163537520240449771L;
	private ErrorCode errorCodeObj = null;
    
    public ErrorCode getErrorCodeObj() {
		return errorCodeObj;
	}

	public void setErrorCodeObj(ErrorCode errorCodeObj) {
		this.errorCodeObj = errorCodeObj;
	}

	public ModuleException(ErrorCode errorCodeObj){
        this.errorCodeObj = errorCodeObj;
    }
}

/*
 * Carries a two-level return code and its message. Level 1 groups errors by service or operation
 * using the codes in ErrorCodeConstants, and level 2 names the exact error. The setters allow
 * changes after construction, so altering a shared instance affects every holder.
 */
package prod.nebula.csmp.smquery.exception;

public class ErrorCode {
	/**
	 * 返回码一级码
	 */
	private String errorCodeLevel1;
	/**
	 * 返回码二级码
	 */
	private String errorCodeLevel2;
	/**
	 * 返回码描述
	 */
	private String errorMsg;
	
	public String getErrorCodeLevel1() {
		return errorCodeLevel1;
	}

	public void setErrorCodeLevel1(String errorCodeLevel1) {
		this.errorCodeLevel1 = errorCodeLevel1;
	}

	public String getErrorCodeLevel2() {
		return errorCodeLevel2;
	}

	public void setErrorCodeLevel2(String errorCodeLevel2) {
		this.errorCodeLevel2 = errorCodeLevel2;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	
	public ErrorCode(String errorCodeLevel1,String errorCodeLevel2,String errorMsg){
		this.errorCodeLevel1 = errorCodeLevel1;
		this.errorCodeLevel2 = errorCodeLevel2;
		this.errorMsg = errorMsg;
	}

}

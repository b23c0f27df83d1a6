/*
 * Builds ErrorCode values for session-management interfaces, either new from two code levels with
 * a described message or looked up from a shared map.
 */
package prod.nebula.csmp.smquery.sessionmgmt.dao;

import prod.nebula.csmp.smquery.constants.SessionmgmtConstants;
import prod.nebula.csmp.smquery.exception.ErrorCode;
import prod.nebula.csmp.smquery.exception.SessionErrorCodeConstants;

public class SessionmgmtErrorCodeDao {

	public SessionmgmtErrorCodeDao(){}
	
	private static SessionmgmtErrorCodeDao errorCodeDao = new SessionmgmtErrorCodeDao();
	
	public static SessionmgmtErrorCodeDao getInstance(){
		return ( null == errorCodeDao ? (errorCodeDao = new SessionmgmtErrorCodeDao()) : errorCodeDao);
	}
	
	public static ErrorCode  RetErrorCode(String errorCodeLevel1,String errorCodeLevel2,String interfaceName){	
		// The message is the interface description plus the first-level code; an interface with no
		// description yields "null" in front, by Java string concatenation.
		return new ErrorCode(errorCodeLevel1,errorCodeLevel2,SessionmgmtConstants.interfaceNameDes.get(interfaceName)+"失败,返回的异常码为 "+errorCodeLevel1);
	}
	
	public static ErrorCode RetErrorCode(String interfaceName,String errorType){
		// The lookup key joins parts directly: interfaceName "Query" and errorType "X" give
		// "sessionmgmtQueryX".
		return SessionErrorCodeConstants.publicErrorCodeMap.get("sessionmgmt"+interfaceName+errorType);	
	}
	
}

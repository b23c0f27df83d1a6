package prod.nebula.csmp.smquery.sessionmgmt.service;

import java.util.List;

import net.sf.json.JSONObject;

import prod.nebula.csmp.smjar.session.Session;
import prod.nebula.csmp.smquery.exception.ModuleException;

/**
 * Unlike QuerySessionInterface, every query here declares ModuleException. sessionFree takes the
 * smtcp ip and port and the free request.
 */
public interface SessionManageComponentInterface {

	/**
	 * 入参校验
	 */
	public boolean checkReqJson(JSONObject servicebody) throws ModuleException;
	
	/*
	 * 查询单个会话信息
	 */
	public List<Session> querySessionBean(JSONObject servicebody) throws ModuleException;
	public List<Session> queryBatchSessionInfoBean(JSONObject reqJson) throws ModuleException;
	public JSONObject querySessionCountInfo(JSONObject reqjson) throws ModuleException;
	
	public JSONObject sessionFree(String ip, Integer port, JSONObject reqJson);
}

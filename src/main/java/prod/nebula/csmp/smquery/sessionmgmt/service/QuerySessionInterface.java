/*
 * Declares single-session, batch-session and session-count queries, each taking a request JSON
 * object; only the count query declares ModuleException.
 */
package prod.nebula.csmp.smquery.sessionmgmt.service;

import java.util.List;

import net.sf.json.JSONObject;

import prod.nebula.csmp.smjar.session.Session;
import prod.nebula.csmp.smquery.exception.ModuleException;

public interface QuerySessionInterface {
	/**
     * 查询单个会话信息
     * @param reqJson 请求参数
     */
	public List<Session> querySessionInfoBean(JSONObject reqJson);
	
	public List<Session> queryBatchSessionInfoBean(JSONObject reqJson);
	/**
     * 查询会话数量
     * @param reqJson 请求参数
     */
	public JSONObject querySessionCount(JSONObject reqJson) throws ModuleException;
}

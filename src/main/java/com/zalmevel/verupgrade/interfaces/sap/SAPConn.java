/*
 * Wraps SAP JCo access for one configured RFC resource. getConnection registers a client pool
 * named after the resource id in sources when needed, then borrows a client from it. excuteBapi
 * builds a function object from the repository of that client, and releaseC gives the client back
 * to JCo. init pulls client, user, host, system number and language from the ESB connector for the
 * current tenant. The intended order is setSources, getConnection, excuteBapi, and finally
 * releaseC with the same client.
 */
package com.zalmevel.verupgrade.interfaces.sap;

import com.sap.mw.jco.IFunctionTemplate;
import com.sap.mw.jco.JCO;
import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.esb.api.dto.EsbRFCResourceInfoDTO;
import com.zalmevel.esb.api.rest.EsbConnectorRest;
import com.zalmevel.framework.rpc.annotation.RpcReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * sap连接处理
 */
@Component
@Scope("prototype")
public class SAPConn {
	
	/**
	 * Connection settings come from the ESB resource whose id is in sources. Prototype scope: each
	 * SAPBus or caller has its own instance, with its own sources and pool name.
	 */
	private static final Logger log = LoggerFactory.getLogger(SAPConn.class);

	/**
	 * Injected by the RPC framework; init reads connector settings through it.
	 */
	@RpcReference
	EsbConnectorRest esbConnectorRest;

	/**
	 * Held per instance, so init and setPoolName change it for this instance only. Its start value
	 * never equals the default sources, so the first getConnection always runs init.
	 */
	private String poolName = "Pool";
	
	/**
	 * Filled by init from the resource data; the setters change these fields without touching any
	 * pool already registered.
	 */
	private String sapclient = "";
	private String userid = "";
	private String password = "";
	private String hostname = "";
	private String systemnumber = "";
	private String language = "";
	/**
	 * Set only when getPool finds an existing pool. After init creates a new pool this stays null,
	 * so the next getConnection runs init again, which then finds the pool and stores it.
	 */
	private JCO.Pool pool = null;
	private int maxconn = 100;

	/**
	 * Resource id as text; it is turned into a long for the ESB lookup and also becomes the pool
	 * name.
	 */
	private String sources = "";
	
	private void  init(){
		
			
		try {
			WeaResult<EsbRFCResourceInfoDTO> rfcResourceInfo = this.esbConnectorRest.getRfcResourceInfo(HrmContextUtil.getCurrentTenantKey(),
					com.zalmevel.verupgrade.general.Util.getLongValue(sources));
			// On a non-200 code nothing changes, and poolName keeps its previous value for the
			// getClient call that follows.
			if (200 == rfcResourceInfo.getCode()) {
				EsbRFCResourceInfoDTO data = rfcResourceInfo.getData();
				sapclient = data.getClientId();
				userid = data.getUsername();
				password = data.getUserPassword();
				hostname = data.getHostName();
				systemnumber = data.getSystemNum();
				language = data.getSysLanguage();
				// From here poolName equals sources, which is what lets getConnection skip init
				// next time.
				poolName = com.zalmevel.verupgrade.general.Util.null2String(sources);
				maxconn = 100;

				pool = JCO.getClientPoolManager().getPool(poolName);
				// The pool is added only if absent, so another SAPConn with the same sources
				// shares this pool and the settings it was created with.
				if (pool == null) {
					JCO.addClientPool(poolName, maxconn, sapclient, userid,
							password, language, hostname, systemnumber);
				}
			}
			// Logged after any completed lookup, including a non-200 response.
			log.info("get connection success");
		} catch (Exception e) {
			// Failures are only logged; fields stay as they were and getConnection carries on to
			// getClient.
			log.info("get connection error:" + e);
			
		}
	}
	
	/**
	 * Returns the client to its JCo pool; a null client is ignored.
	 */
	public void releaseC(JCO.Client client) {
		if (client != null) {
			JCO.releaseClient(client);
			if (pool != null) {
			}
		}
	}

	/**
	 * 获取SAP连接池的对象
	 */
	public JCO.Client getConnection() {
		// Set sources before calling. init is skipped only when a pool is held and sources matches
		// the pool name.
		if(pool==null || !sources.equals(poolName)){
			init();
		}
		
		// excuteBapi returns null for a null client, so a failed borrow surfaces there as well.
		JCO.Client client = null;
		try {
			// client stays null if getClient throws.
			client = JCO.getClient(poolName);
			
			
		} catch (Exception e) {

			log.info(e.getMessage());

		}
		// pool is still null on the call that first created the pool, so usage is logged only
		// after a later lookup stored it.
		if (pool != null) {
			log.info("pool.getNumUsed():" + pool.getNumUsed());
		}
		return client;
	}
	
	/**
	 * Loads the function template by name through a repository bound to this client and wraps it
	 * in a new Function; it does not execute it.
	 */
	public JCO.Function excuteBapi(String functionName, JCO.Client client) {
		log.info("GET INTO Function Bapi!");
		JCO.Function jcoFunction = null;
		if (client == null)
			return jcoFunction;
		
		try {
			
			// A new repository is built on each call, so no template cache carries over between
			// calls.
			JCO.Repository mRepository = new JCO.Repository("sap", client);
			IFunctionTemplate ft = mRepository.getFunctionTemplate(functionName);
			jcoFunction = new JCO.Function(ft);
			return jcoFunction;
			
		} catch (Exception e) {
			
			// Failures are logged and give null, the same result as a null client.
			log.info(e.getMessage());
			return null;
		
		} finally {
			
		}


	}

	public String getPoolName() {
		return poolName;
	}


	/**
	 * A name that differs from sources makes the next getConnection run init, which sets it back
	 * to sources on a 200 response.
	 */
	public void setPoolName(String poolName) {
		this.poolName = poolName;
	}

	public String getSapclient() {
		return sapclient;
	}

	public void setSapclient(String sapclient) {
		this.sapclient = sapclient;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public String getSystemnumber() {
		return systemnumber;
	}

	public void setSystemnumber(String systemnumber) {
		this.systemnumber = systemnumber;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public JCO.Pool getPool() {
		return pool;
	}

	public void setPool(JCO.Pool pool) {
		this.pool = pool;
	}

	public int getMaxconn() {
		return maxconn;
	}

	public void setMaxconn(int maxconn) {
		this.maxconn = maxconn;
	}

	public String getSources() {
		return sources;
	}

	/**
	 * Must be set before getConnection; a value that differs from poolName triggers init on the
	 * next call.
	 */
	public void setSources(String sources) {
		this.sources = sources;
	}
}

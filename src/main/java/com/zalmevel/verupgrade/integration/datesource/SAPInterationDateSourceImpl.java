/*
 * Builds or reuses a named SAP JCo client pool and hands out one client from it. getConnection
 * looks up the pool by poolid. On a miss, createPool fetches the RFC resource settings for the
 * current tenant from the ESB connector, using poolid as the resource id. It maps them onto JCo
 * client properties and registers a pool of 100 connections under that same id. The registry
 * belongs to JCo, so a later call with the same poolid finds the existing pool.
 */
package com.zalmevel.verupgrade.integration.datesource;

import com.sap.mw.jco.JCO;
import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.esb.api.dto.EsbRFCResourceInfoDTO;
import com.zalmevel.esb.api.rest.EsbConnectorRest;
import com.zalmevel.framework.rpc.annotation.RpcReference;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * sap外部数据源实现类
 */
@Component
public class SAPInterationDateSourceImpl {

    private static Logger logger = LoggerFactory.getLogger(SAPInterationDateSourceImpl.class);

    @RpcReference
    EsbConnectorRest esbConnectorRest;

    /**
     * @description：获取连接
     */
    public Object getConnection(String poolid) {
        JCO.Client jcoClient = null;
        boolean poolFlag = false;

        //从该连接池中获取连接,如果连接池不存在则创建新的连接池
        JCO.Pool jcoPool = JCO.getClientPoolManager().getPool(poolid);
        // Only a missing pool leads to createPool; an existing pool with this id is used as it is,
        // and its settings are not checked.
        if (jcoPool == null) {
            poolFlag = createPool(poolid);
        } else {
            poolFlag = true;
        }

        // A failed creation is only logged, and the method still goes on to request a client under
        // poolid.
        if (!poolFlag) {
            logger.info(poolid + "sap创建连接池失败---{}");
        }

        //获取一个连接
        jcoClient = JCO.getClient(poolid);
        // The result is a JCO.Client typed as Object, so callers must cast it.
        return jcoClient;
    }

    /**
     * 生成连接池
     */
    private boolean createPool(String poolid) {

        String client = "";
        String username = "";
        String password = "";
        String hostname = "";
        String systemNum = "";
        String language = "";
        String sapRouter = "";
        int maxConn;
        try {
            // poolid doubles as the ESB resource id, turned into a long, and the lookup is scoped
            // to the tenant of the current context.
            WeaResult<EsbRFCResourceInfoDTO> rfcResourceInfo =
                    this.esbConnectorRest.getRfcResourceInfo(HrmContextUtil.getCurrentTenantKey(), com.zalmevel.verupgrade.general.Util.getLongValue(poolid));
            // Any code other than 200 leaves no pool registered, and getConnection then logs the
            // failure.
            if (200 != rfcResourceInfo.getCode()) {
                return false;
            }
            EsbRFCResourceInfoDTO data = rfcResourceInfo.getData();
            client = data.getClientId();
            username = data.getUsername();
            password = data.getUserPassword();
            hostname = data.getHostName();
            systemNum = data.getSystemNum();
            language = data.getSysLanguage();
            sapRouter = data.getSapRouter();
            // The pool size is fixed at 100 whatever the resource data holds.
            maxConn = 100;

            Properties pro = new Properties();
            pro.setProperty("jco.client.lang", language);
            pro.setProperty("jco.client.client", client);
            pro.setProperty("jco.client.passwd", password);
            pro.setProperty("jco.client.sysnr", systemNum);
            // A non-empty router string is prefixed straight onto the host with no separator, so
            // router R and host H give the ashost value RH.
            if (sapRouter != null && !"".equals(sapRouter)) {
                hostname = sapRouter + hostname;
            }
            pro.setProperty("jco.client.ashost", hostname);
            pro.setProperty("jco.client.user", username);
            JCO.addClientPool(poolid, maxConn, pro);
            return true;
        } catch (Exception e) {
            // Exceptions are logged and reported as false, including one from reading a missing
            // data object.
            logger.error(poolid + "sap创建连接池失败---{}",e);
            return false;
        }
    }
}

/*
 * Looks up the global default document template through an RPC template client and returns its id,
 * with -1 covering every failure path. The single method first resolves a caller identity from the
 * request context, then checks the remote result before reading its data.
 */
package com.zalmevel.verupgrade.docs.mould;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.client.doc.domain.DocumentTmp;
import com.zalmevel.teams.client.doc.remote.DocTemplateClientService;
import com.zalmevel.teams.core.entity.IdEntity;
import com.zalmevel.teams.domain.user.SimpleEmployee;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 模板相关
 *
 */
@Component
@Scope(value = ConfigurableListableBeanFactory.SCOPE_PROTOTYPE)
public class MouldManager {

    private final static Logger log = LoggerFactory.getLogger(MouldManager.class);

    @RpcReference
    private DocTemplateClientService docTemplateClientService;

    /**
     * 获取默认模板ID，获取失败时返回 -1
     */
    public synchronized long getDefaultMouldId() throws Exception {
        // Every exception in the body is logged and swallowed, so callers see -1 rather than a
        // thrown error despite the throws clause.
        try {
            SimpleEmployee currentUser = HrmContextUtil.getCurrentUser();
            // With no current user in context, an employee carrying only the current tenant key is
            // sent, so the lookup stays tenant-scoped.
            if (currentUser == null) {
                currentUser = new SimpleEmployee();
                currentUser.setTenantKey(HrmContextUtil.getCurrentTenantKey());
            }

            WeaResult<DocumentTmp> globalDefaultTemplate = docTemplateClientService.getGlobalDefaultTemplate(currentUser, 0);
            // A result counts only if its code is 200 and it is not marked failed; either check
            // alone returning false yields -1.
            if (globalDefaultTemplate.getCode() != 200 || globalDefaultTemplate.isFail()) {
                return -1L;
            }

            DocumentTmp data = globalDefaultTemplate.getData();
            // A successful call with null data also maps to -1.
            return Optional.ofNullable(data).map(IdEntity::getId).orElse(-1L);
        } catch (Exception e) {
            log.error("getDefaultMouldId fail", e);
        }

        return -1L;
    }

}

/*
 * Resolves a receive-unit id string to its unit name by parsing it as a Long and calling a remote
 * odoc service for the current tenant, returning the first match's name or an empty string.
 */
package com.zalmevel.verupgrade.docs.senddoc;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.odoc.api.entity.standard.OdocReceiveUnit;
import com.zalmevel.odoc.api.rest.receiveUnit.OdocReceiveUnitRemoteService;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope(value = ConfigurableListableBeanFactory.SCOPE_PROTOTYPE)
public class DocReceiveUnitComInfo {
	
	private static final Logger log = LoggerFactory.getLogger(DocReceiveUnitComInfo.class);

	@RpcReference
	private OdocReceiveUnitRemoteService odocReceiveUnitRemoteService;

	/**
	 * 根据发文收文单位id获取单位名称
	 *
	 * @param receiveUnitId 发文收文单位id
	 * @return 发文收文单位名称
	 */
	public String getReceiveUnitName(String receiveUnitId) {
		// The id must be non-null, since isEmpty on null throws NullPointerException; an empty id
		// returns "" without a remote call.
		if (receiveUnitId.isEmpty()) {
			return "";
		}

		// Long.parseLong throws NumberFormatException for non-numeric or padded input such as "
		// 12"; a null list from the remote call becomes an empty list through Optional.map.
		List<OdocReceiveUnit> odocReceiveUnits = Optional.of(receiveUnitId)
				.map(s -> Collections.singletonList(Long.parseLong(s)))
				.map(ids -> odocReceiveUnitRemoteService.getReceiveUnitById(ids, HrmContextUtil.getCurrentTenantKey()))
				.orElse(Collections.emptyList());

		// Only the first returned unit is used; no match gives "".
		return odocReceiveUnits.stream().findFirst().map(OdocReceiveUnit::getReceiveUnitName).orElse("");
	}
}

/*
 * Prototype-scoped component whose constructor accepts a user and a parameter map but stores
 * neither.
 */
package com.zalmevel.verupgrade.api.doc.detail.cmd;

import com.zalmevel.verupgrade.hrm.User;

import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class DocWaterCmd{

	public DocWaterCmd(User user,Map<String, Object> paramMap) {
	}

}

/*
 * Hands out new ids for image file records by drawing each one from the shared distributed id
 * generator.
 */
package com.zalmevel.verupgrade.docs.docs;

import com.zalmevel.common.distribution.genid.IdGenerator;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * ImageFileId 主键ID 生成
 */
@Component
@Scope("prototype")
public class ImageFileIdUpdate
{
	/**
	 * 获取ImageFileId
	 */
	public synchronized long getImageFileNewId() {
		return IdGenerator.generate();
	}
}

/*
 * Returns a new version id on each call from IdGenerator.generate(), without using any earlier id.
 */
package com.zalmevel.verupgrade.docs;

import com.zalmevel.common.distribution.genid.IdGenerator;

/**
 * 文档版本id转换
 */
public class VersionIdUpdate {

    public long getVersionNewId(){
        /**
         * 参照文档系统
         */
        return IdGenerator.generate();
    }
}

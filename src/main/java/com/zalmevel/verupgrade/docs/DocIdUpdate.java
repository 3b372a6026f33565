/*
 * Returns a new document id on each call from IdGenerator.generate(), without using any earlier
 * id.
 */
package com.zalmevel.verupgrade.docs;

import com.zalmevel.common.distribution.genid.IdGenerator;

/**
 * 文档id转换
 */
public class DocIdUpdate {

    public long getDocNewId(){
        /**
         * 参照文档系统
         */
        return IdGenerator.generate();
    }
}

/*
 * Prototype-scoped holder for a scope string and a scope id, both set only by the constructor.
 * getData returns an empty string for every key, and getCustomData has an empty body, so neither
 * reads the stored values.
 */
package com.zalmevel.verupgrade.docs;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 适配层新增 用于自定义字段查询
 */
@Component
@Scope("prototype")
public class CustomFieldManager {

    private String scope = null;

    private int scopeId = -1;

    /**
     * 构造方法
     * @param scope
     * @param scopeid
     */
    public CustomFieldManager(String scope,int scopeid){
        this.scope=scope;
        this.scopeId=scopeid;
    }

    public String getData(String key){

        return "";
    }

    /**
     * 获取自定义字段数据
     * @param id
     */
    public void getCustomData(int id){


    }
}

/*
 * Prototype-scoped Spring component with only an empty constructor, no state and no lookups.
 */
package com.zalmevel.verupgrade.docs.category;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 获取文档子目录的基本信息
 * 
 * 
 */
@Component
@Scope("prototype")
public class SubCategoryComInfo {



    public SubCategoryComInfo() {}


}

/*
 * Prototype-scoped Spring component with only an empty constructor, no state and no lookups.
 */
package com.zalmevel.verupgrade.docs.category;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 目录主服务
 * 
 * 
 */
@Component
@Scope("prototype")
public class MainCategoryComInfo {

    public MainCategoryComInfo() {

    }

}

/*
 * Prototype-scoped Spring bean that declares no fields or methods.
 */
package com.zalmevel.verupgrade.wps.officed;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class OfficedWatermark {

}

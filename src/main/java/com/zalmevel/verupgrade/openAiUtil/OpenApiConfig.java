/*
 * Binds the openApi host, account, corp id and app key and secret properties into a Spring
 * configuration bean; Lombok @Data generates the getters that WeaverHttpUtil reads each time it
 * builds a URL.
 */
package com.zalmevel.verupgrade.openAiUtil;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
@Data
public class OpenApiConfig {
    @Value("${openApi.host}")
    private String openApiHost;

    @Value("${openApi.username}")
    private String openApiUserName;

    @Value("${openApi.password}")
    private String openApiPassword;

    @Value("${openApi.corpId}")
    private String openApiCorpId;

    @Value("${openApi.appKey}")
    private String openApiAppKey;

    @Value("${openApi.appSecret}")
    private String openApiAppSecret;

}

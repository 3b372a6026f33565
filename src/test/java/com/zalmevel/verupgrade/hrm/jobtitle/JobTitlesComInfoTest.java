/*
 * Saves one position through HrmCommonPositionService and checks that JobTitlesComInfo serves it
 * from the cursor and from the per-id lookups. The cursor row joins the full name and the short
 * name in that order. An unknown id gives an empty string rather than null.
 */
package com.zalmevel.verupgrade.hrm.jobtitle;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalmevel.common.hrm.cache.HrmPositionComInfo;
import com.zalmevel.common.hrm.service.HrmCommonPositionService;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.framework.boot.PlatformApplication;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

class JobTitlesComInfoTest {
    @Test
    void jobTitles() {
        PlatformApplication.start();
        HrmPositionComInfo position = new HrmPositionComInfo();
        position.setId(31300L);
        position.setName("Dev");
        position.setFullName("Developer");
        position.setCode("P31300");
        position.setJobsetid(7L);
        position.setTenant_key("t1");
        I18nContextUtil.getBean(HrmCommonPositionService.class).save(position);

        JobTitlesComInfo jt = I18nContextUtil.getBean(JobTitlesComInfo.class);
        Map<String, String> rows = new HashMap<>();
        while (jt.next()) {
            // Jobtitlesname from the cursor yields the full name and jobtitlesmark yields the
            // short name, while the per-id getJobTitlesname yields the short name.
            rows.put(jt.getJobTitlesid(), jt.getJobTitlesname() + "/" + jt.getJobTitlesmark());
        }
        assertEquals("Developer/Dev", rows.get("31300"));
        assertEquals("Dev", jt.getJobTitlesname("31300"));
        assertEquals("P31300", jt.getJobTitlescode("31300"));
        // The job-set id 7 comes back as the activity id in string form.
        assertEquals("7", jt.getJobactivityid("31300"));
        assertEquals("", jt.getJobTitlesname("31399"));
    }
}

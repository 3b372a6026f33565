/*
 * Extends Spring's StopWatch so that named timing steps can be chained without tracking whether a
 * task is running, and returns the results as a name-to-milliseconds map with an overall total.
 * Each method catches and logs its own exceptions instead of throwing them.
 */
package com.zalmevel.verupgrade.openAiUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 方法执行时间监听器
 */
public class StopWatch extends org.springframework.util.StopWatch {
    private static Logger logger = LoggerFactory.getLogger(StopWatch.class);

    /**
     * 开启的时间
     */
    private long startTime;

    /**
     * 开启监听
     */
    public void startWatch(String taskName) {
        try{
            // Spring's StopWatch throws if start is called while a task runs, so the running task
            // is closed first.
            if (currentTaskName() != null){
                stop();
            }
            start(taskName);
        }catch (Exception e){
            logger.error("stopWatch start watch error",e);
        }
    }

    /**
     * 停止监控
     */
    public void stopWatch(){
        try{
            if (currentTaskName() != null){
                stop();
            }
        }catch (Exception e){
            logger.error("stopWatch stop watch error",e);
        }
    }

    /**
     * 获取task明细信息
     */
    public Map<String,Object> getTaskDetailInfo(){
        Map<String,Object> taskDetailInfo = new HashMap<>();
        try{
            stopWatch();
            TaskInfo[] taskInfos = getTaskInfo();
            // Times are stored as strings; a task name used twice keeps only the time of its last
            // run.
            Arrays.stream(taskInfos).forEach(item -> taskDetailInfo.put(item.getTaskName(),String.valueOf(item.getTimeMillis())));
            // The total is measured from startTime rather than summed from the tasks, so it also
            // covers the gaps between steps.
            taskDetailInfo.put("all",String.valueOf(System.currentTimeMillis() - startTime));
        }catch (Exception e){
            logger.error("get task detail info error",e);
        }
        return taskDetailInfo;
    }

    /**
     * 初始化并开启监听
     */
    public static StopWatch initAndStart(String taskName){
        StopWatch stopWatch = new StopWatch();
        stopWatch.startWatch(taskName);
        stopWatch.setStartTime(System.currentTimeMillis());
        return stopWatch;
    }


    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }
}

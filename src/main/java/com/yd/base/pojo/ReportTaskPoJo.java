package com.yd.base.pojo;

import java.io.Serializable;

/**
 * The answer to a completion report ({code, msg, data}) and the task it was for.
 */
public class ReportTaskPoJo extends BasePoJo<ReportTaskPoJo> implements Serializable {

    private TaskPoJo taskPoJo;

    @Override
    public ReportTaskPoJo parseData(String result) {
        parseDataJsonObject(result);
        return this;
    }

    public TaskPoJo getTaskPoJo() {
        return taskPoJo;
    }

    public void setTaskPoJo(TaskPoJo taskPoJo) {
        this.taskPoJo = taskPoJo;
    }
}

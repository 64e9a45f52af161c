package com.yd.base.pojo;

/**
 * A task row of the newer lists, with the list's sdk type.
 */
public class TaskPoJo extends com.yd.activity.pojo.TaskPoJo {

    public int sdkType;
}

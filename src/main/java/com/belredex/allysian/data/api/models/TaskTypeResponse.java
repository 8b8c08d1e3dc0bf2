package com.belredex.allysian.data.api.models;

/**
 * A task type of a group or page; a step of another task names it as its parent.
 */
public class TaskTypeResponse {
    public Long taskTypeId;
    public Long parentTaskTypeId;
    public String name;
    public String type;

    public boolean isSelfie() {
        return "SELFIE".equals(type);
    }
}

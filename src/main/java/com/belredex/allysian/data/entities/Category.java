package com.belredex.allysian.data.entities;

import com.belredex.allysian.data.api.models.TaskTypeResponse;

import java.util.List;

/**
 * A category of a group's or page's task types.
 */
public class Category {
    public Long categoryId;
    public String name;
    public List<TaskTypeResponse> taskTypes;
}

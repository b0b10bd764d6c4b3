/*
 * Holds one insurance option as a display label and the value it stands for, both as strings;
 * being Serializable, it can travel in an Intent.
 */
package com.zy.cpvb.entity;

import java.io.Serializable;

/**
 * 险种选项: a label to show and the value it stands for.
 */
public class InsureTypeEntity implements Serializable {
    private String label;
    private String value;

    /**
     * Leaves both fields null, for code that fills them later through the setters.
     */
    public InsureTypeEntity() {
    }

    public InsureTypeEntity(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

package com.zenrarel.common.entity;

/**
 * Comment label of TbLabel/findAll.do.
 */
public class LabelBean {
    private String labelName;

    public String getLabelName() {
        return labelName;
    }
}

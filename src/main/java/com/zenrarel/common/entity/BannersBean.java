package com.zenrarel.common.entity;

/**
 * Banner or news item of TbImgs/findImgs.do: image path and the page it links to.
 */
public class BannersBean {
    public String imgPath;
    public String linkUrl;

    public String getLinkUrl() {
        return linkUrl;
    }
}

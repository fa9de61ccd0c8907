package com.norvinor.library.bean;

/**
 * Clickable button whose argumented constructor sets a square 55 dp base size and a non-base flag;
 * the 30 and 60 dp constants are not read in this class.
 */
public class ClickOperateButtonBean extends BaseOperateButtonBean {

    public final static int DEFAULT_HEIGHT_DP = 30; // 默认resize压缩高度
    public final static int DEFAULT_WIDTH_DP = 60; // 默认resize压缩宽度
    public final static int DEFAULT_SIZE_DP = 55; // 自定义键默认高度/宽度

    public ClickOperateButtonBean() {

    }

    public ClickOperateButtonBean(String id, int x, int y) {
        super(id, x, y, DEFAULT_SIZE_DP, DEFAULT_SIZE_DP, false);
    }
}

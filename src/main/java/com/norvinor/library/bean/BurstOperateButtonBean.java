/*
 * Click button with a burst (repeat-fire) flag; the argumented constructor marks it as a base
 * button on top of the 55 dp default size from ClickOperateButtonBean.
 */
package com.norvinor.library.bean;

public class BurstOperateButtonBean extends ClickOperateButtonBean {

    private boolean burst;

    public BurstOperateButtonBean() {

    }

    public BurstOperateButtonBean(String id, int x, int y, boolean burst) {
        super(id, x, y);
        // Overrides the false passed by the ClickOperateButtonBean constructor.
        setBaseButton(true);
        this.burst = burst;
    }

    public boolean isBurst() {
        return burst;
    }

    public void setBurst(boolean burst) {
        this.burst = burst;
    }
}

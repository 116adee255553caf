/*
 * One benefit name with a flag; only the flag can change, through setIspress.
 */
package com.eldelio.model.recruit;

/**
 * 福利待遇，ispress 为是否选中
 */
public class WelfareModel {
    private String name;
    private boolean ispress;

    public String getName() {
        return name;
    }

    public boolean isIspress() {
        return ispress;
    }

    public void setIspress(boolean ispress) {
        this.ispress = ispress;
    }
}

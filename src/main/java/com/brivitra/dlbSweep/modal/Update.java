package com.brivitra.dlbSweep.modal;

/**
 * Getters only; the fields keep false, null and 0 until set from outside.
 */
public class Update {

    private boolean hasUpdate;
    private String updateLink;
    private int updateType;

    public Update(){
    }

    public String getUpdateLink() {
        return updateLink;
    }

    public boolean getHasUpdate() {
        return hasUpdate;
    }

    public int getUpdateType() {
        return updateType;
    }

}

package com.ixdaria.afc.microsoft;

/**
 * Instance name is mutable. The local flag is fixed at construction.
 */
public class SQLServerMgr$SQLInstance {
    private String sInstanceName;

    private boolean islocal;

    public SQLServerMgr$SQLInstance(String s, boolean flag) {
        sInstanceName = s;
        islocal = flag;
    }

    public final String getInstanceName() {
        return sInstanceName;
    }

    public final void setInstanceName(String s) {
        sInstanceName = s;
    }

    public final boolean isLocal() {
        return islocal;
    }
}

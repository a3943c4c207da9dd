/*
 * Value holder for one SQL Server instance entry: its name, which can be changed later, and a
 * fixed flag telling whether the instance is on this machine.
 */
package com.ixdaria.afc.microsoft;

public class SQLServerMgr$SQLInstance {
    private String sInstanceName;

    private boolean islocal;

    public SQLServerMgr$SQLInstance(String instanceName, boolean local) {
        sInstanceName = instanceName;
        islocal = local;
    }

    public final String getInstanceName() {
        return sInstanceName;
    }

    public final void setInstanceName(String instanceName) {
        sInstanceName = instanceName;
    }

    public final boolean isLocal() {
        return islocal;
    }
}

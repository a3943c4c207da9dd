package com.ixdaria.afc.microsoft;

/**
 * What SQLServerManager's native backupDatabase and backupLog read: the server (instance), the
 * database, the login and password (blank for a trusted login) and the destination .bak file.
 */
public class SQLServerManager$BackupOption {
    public String server;

    public String database;

    public String login;

    public String password;

    public String destination;
}

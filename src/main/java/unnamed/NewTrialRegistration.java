/*
 * A file request that submits a new trial account with time zone, alias, email and language
 * parameters. It also builds a trial URL from the server address, the username, the client
 * version, the OS name and the IP address.
 */
package unnamed;

public class NewTrialRegistration extends FileRequest
{
    private static final String trialUrlBase = AppInfo.serverUrl +
                                                          "NewTrial." +
                                                          "obc";

    private String username;

    public NewTrialRegistration(AppContext appContext,
                                String username,
                                String password,
                                String timeZone,
                                String alias,
                                String email,
                                String language)
    {
        super(username, password, appContext);

        super.setParameter("TIMEZONE", timeZone);

        super.setParameter("ALIAS", alias);

        super.setParameter("EMAIL", email);

        super.setParameter("LANGUAGE", language);
        // Kept here because getTrialUrl needs it for the query string.
        this.username = username;
    }

    public final String getTrialUrl()
    {
        // Only the OS name goes through encodeUrl; the username, version and IP address are
        // appended as they are.
        String trialUrl = trialUrlBase +
                          "?u=" + username +
                          "&ver=" + AppInfo.version +
                          "&os=" + AppUtil.encodeUrl(AppInfo.osName) +
                          "&ip=" + getIpAddress();

        return(trialUrl);
    }
}

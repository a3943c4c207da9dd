package unnamed;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the backup server: a page with the user, the password and named parameters, sent
 * through the connector the settings call for.
 */
public class FileRequest
{
    private String user;
    private String password;
    private AppContext context;
    private Map parameters = new LinkedHashMap();

    public FileRequest(String user, String password, AppContext context)
    {
        this.user = user;
        this.password = password;
        this.context = context;
    }

    public final void setParameter(String name, String value)
    {
        parameters.put(name, value);
    }

    /**
     * The address of this machine, as the server is told it.
     */
    public final String getIpAddress()
    {
        try
        {
            return InetAddress.getLocalHost().getHostAddress();
        }
        catch(UnknownHostException e)
        {
            return InetAddress.getLoopbackAddress().getHostAddress();
        }
    }

    /**
     * Sends the page (a name such as "Tree.obc", or a whole URL under the server address that
     * already holds its own query) with the parameters; GET when body is null, else POST.
     * @return the answer's body
     * @throws ConnectionException with the server's reason when it does not answer 200
     */
    public InputStream send(String page, byte[] body) throws IOException
    {
        String file = page.startsWith(AppInfo.serverUrl) ? page.substring(AppInfo.serverUrl.length()) : page;
        StringBuffer path = new StringBuffer("/").append(file);
        char separator = file.indexOf('?') < 0 ? '?' : '&';
        if(user != null)
        {
            // a page with its own query (the trial sign-up) already names the user
            if(separator == '?')
                path.append("?u=").append(AppUtil.encodeUrl(user));
            path.append("&p=").append(AppUtil.encodeUrl(password));
            separator = '&';
        }
        for(Iterator i = parameters.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry parameter = (Map.Entry) i.next();
            path.append(separator).append(AppUtil.encodeUrl((String) parameter.getKey()))
                .append('=').append(AppUtil.encodeUrl((String) parameter.getValue()));
            separator = '&';
        }

        AppConfig config = context.getConfig();
        String proxyHost = config.getProxyHost();
        ConnectorBase connector;
        if("https".equals(config.getServerProtocol()) && proxyHost != null && proxyHost.length() > 0)
            connector = new HttpsConnector(config.getServerHost(), config.getServerPort(), proxyHost, config.getProxyPort());
        else
            connector = new ConnectorBase(config.getServerHost(), config.getServerPort(), proxyHost, config.getProxyPort());
        connector.proxyUser = config.getProxyUser();
        connector.proxyPassword = config.getProxyPassword();

        byte[] content = connector.request(body == null ? "GET" : "POST", path.toString(), body);
        if(connector.getResponseCode() != 200)
        {
            String reason = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(content), "UTF-8")).readLine();
            throw new ConnectionException(reason != null && reason.length() > 0 ? reason
                : connector.getResponseCode() + " " + connector.getResponseMessage());
        }
        return new ByteArrayInputStream(content);
    }
}

/*
 * Concrete CallConfig; the no-argument constructor leaves every field null, while the other sets
 * serverUrl, token and host.
 */
package call.config;

public class DefaultCallConfig extends CallConfig {

    public DefaultCallConfig() {
        super();
    }

    public DefaultCallConfig(String serverUrl, String notLoggedInUser, String token, String host) {
        this.serverUrl = serverUrl;
        this.token = token;
        this.host = host;
    }

}

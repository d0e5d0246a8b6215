/*
 * Holds three public, mutable connection strings, all null until assigned.
 */
package call.config;

public abstract class CallConfig {
    public String serverUrl;
    public String token;
    public String host;
}

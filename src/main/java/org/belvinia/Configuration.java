/*
 * Holds the alligator server's base address and derives the administration, information and
 * services endpoints from it by relative resolution. The shared instance has no address until
 * refreshConfiguration reads the belvinia.url property.
 */
package org.belvinia;

import java.net.MalformedURLException;
import java.net.URL;

public final class Configuration
{
    private static final Configuration instance = new Configuration(null);

    // The alligator server's base address.
    private URL url;

    public Configuration(URL url)
    {
        this.url = url;
    }

    public static Configuration instance()
    {
        return instance;
    }

    public void refreshConfiguration()
    {
        url = resolve(null, System.getProperty("belvinia.url", "http://localhost:8080/alligator/"));
    }

    public boolean debug()
    {
        // True only when the property reads "true", ignoring case, and it is read anew on each
        // call.
        return Boolean.getBoolean("belvinia.debug");
    }

    public URL administrationURL()
    {
        return resolve(url, "administration");
    }

    public URL informationURL()
    {
        return resolve(url, "information");
    }

    public URL servicesURL()
    {
        return resolve(url, "services");
    }

    private static URL resolve(URL context, String spec)
    {
        try
        {
            return new URL(context, spec);
        }
        catch (MalformedURLException e)
        {
            throw new IllegalArgumentException(e);
        }
    }
}

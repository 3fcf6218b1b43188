/*
 * Builds Apache CXF JAX-WS proxies for three service interfaces, using addresses from a
 * Configuration that is either built from a given URL or taken from a shared instance and
 * refreshed. Each service accessor creates its proxy through make and probes it with one call. If
 * the probe succeeds it returns the proxy; if not, it logs a warning and returns null. make turns
 * on message logging when the configuration reports debug, keeps HTTP sessions, and sets transport
 * options.
 */
package org.belvinia;

import java.net.URL;
import java.util.logging.Logger;

import javax.xml.ws.BindingProvider;

import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.interceptor.LoggingInInterceptor;
import org.apache.cxf.interceptor.LoggingOutInterceptor;
import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.apache.cxf.transport.http.HTTPConduit;
import org.belvinia.alligator.AdministrationWS;
import org.belvinia.alligator.ExecutionWS;
import org.belvinia.alligator.InformationWS;

public final class Client
{
    private static final Logger logger = Logger.getLogger(Client.class.getName());

    /**
     * BelviNia configuration.
     */
    private final Configuration configuration;

    // Lets CXF accept a StAX parser it does not consider secure.
    static
    {
        // Because this is a static initializer, the property is set before any instance exists, so
        // it is in place before any proxy is built.
        System.setProperty("org.apache.cxf.stax.allowInsecureParser", "true");
    }

    private Client(URL url)
    {
        configuration = new Configuration(url);
    }

    private Client()
    {
        configuration = Configuration.instance();
        // The refresh happens only here, when a local client is created, and not on later calls.
        configuration.refreshConfiguration();
    }

    public static Client local()
    {
        return new Client();
    }

    public static Client remote(URL url)
    {
        return new Client(url);
    }

    public <T> T make(Class<T> c, URL url)
    {
        JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean();
        factory.setAddress(url.toString());

        // The interceptors go on the factory before create, so the proxy it builds carries them.
        if (configuration().debug())
        {
            factory.getInInterceptors().add(new LoggingInInterceptor());
            factory.getOutInterceptors().add(new LoggingOutInterceptor());
        }

        // The session flag makes the proxy keep HTTP cookies between calls, so any server-side
        // session lasts across requests on this proxy.
        T result = factory.create(c);
        ((BindingProvider) result)
                .getRequestContext()
                .put(BindingProvider.SESSION_MAINTAIN_PROPERTY, true);

        HTTPConduit conduit =
            (HTTPConduit) ClientProxy.getClient(result).getConduit();
        conduit.getClient().setAllowChunking(false);
        // For CXF, a zero timeout means wait without limit, for both connecting and receiving.
        conduit.getClient().setConnectionTimeout(0);
        conduit.getClient().setReceiveTimeout(0);

        return result;
    }

    public AdministrationWS administration()
    {
        AdministrationWS service = make(AdministrationWS.class,
                                        configuration.administrationURL());

        try
        {
            // The result is discarded: this call only checks that the server answers. Any
            // exception, including a SOAP fault, yields null, so callers must check for null.
            service.hostname();
            return service;
        }
        catch (Exception e)
        {
            logger.warning("Cannot connect to alligator server on '" +
                           configuration.administrationURL() + "'.");
            return null;
        }
    }

    public InformationWS information()
    {
        InformationWS service = make(InformationWS.class,
                                     configuration.informationURL());

        try
        {
            service.hostname();
            return service;
        }
        catch (Exception e)
        {
            logger.warning("Cannot connect to alligator server on '" +
                           configuration.informationURL() + "'.");
            return null;
        }
    }

    public ExecutionWS execution()
    {
        ExecutionWS service = make(ExecutionWS.class,
                                   configuration.servicesURL());

        try
        {
            // The execution service is probed with getName instead of hostname.
            service.getName();
            return service;
        }
        catch (Exception e)
        {
            logger.warning("Cannot connect to alligator server on '" +
                           configuration.servicesURL() + "'.");
            return null;
        }
    }

    public Configuration configuration()
    {
        return configuration;
    }
}

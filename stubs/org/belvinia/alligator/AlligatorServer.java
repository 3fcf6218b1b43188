// A plain stand-in for the alligator server, which this library's callers run elsewhere: it
// publishes the three services on this machine so that the library can be run and tested here.
package org.belvinia.alligator;

import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;

import org.apache.cxf.jaxws.JaxWsServerFactoryBean;
import org.belvinia.Configuration;

public class AlligatorServer implements AdministrationWS, InformationWS, ExecutionWS
{
    private final String name;

    public AlligatorServer(String name, Configuration configuration)
    {
        this.name = name;
        publish(AdministrationWS.class, configuration.administrationURL());
        publish(InformationWS.class, configuration.informationURL());
        publish(ExecutionWS.class, configuration.servicesURL());
    }

    public static void main(String[] args)
    {
        Configuration configuration = Configuration.instance();
        configuration.refreshConfiguration();
        new AlligatorServer(args[0], configuration);
    }

    private void publish(Class<?> service, URL url)
    {
        JaxWsServerFactoryBean factory = new JaxWsServerFactoryBean();
        factory.setServiceClass(service);
        factory.setServiceBean(this);
        factory.setAddress(url.toString());
        factory.create();
    }

    public String hostname()
    {
        try
        {
            return InetAddress.getLocalHost().getHostName();
        }
        catch (UnknownHostException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public String getName()
    {
        return name;
    }
}

/*
 * Tests the Client against an alligator server published on port 18181 under the name first. It
 * checks that each of the three service proxies reaches that server, that unreachable addresses
 * give null proxies, and that proxies log only in debug mode and keep sessions. Some tests set
 * system properties that Client reads.
 */
package org.belvinia;

import static org.junit.Assert.*;

import java.net.InetAddress;
import java.net.URL;

import javax.xml.ws.BindingProvider;

import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.interceptor.LoggingInInterceptor;
import org.apache.cxf.interceptor.LoggingOutInterceptor;
import org.belvinia.alligator.AlligatorServer;
import org.belvinia.alligator.InformationWS;
import org.junit.BeforeClass;
import org.junit.Test;

public class ClientTest
{
    private static final String BASE = "http://localhost:18181/";

    @BeforeClass
    public static void start() throws Exception
    {
        new AlligatorServer("first", new Configuration(new URL(BASE + "first/")));
    }

    @Test
    public void remote() throws Exception
    {
        Client client = Client.remote(new URL(BASE + "first/"));
        String host = InetAddress.getLocalHost().getHostName();
        assertEquals(host, client.administration().hostname());
        assertEquals(host, client.information().hostname());
        assertEquals("first", client.execution().getName());
    }

    @Test
    public void localReloads()
    {
        System.setProperty("belvinia.url", BASE + "first/");
        assertEquals("first", Client.local().execution().getName());
        // Client.local() is expected to reread belvinia.url on each call, so switching to a port
        // with no server must yield a null proxy.
        System.setProperty("belvinia.url", "http://localhost:1/");
        assertNull(Client.local().execution());
    }

    @Test
    public void nullWhenNoServer() throws Exception
    {
        // Nothing is expected to listen on port 1.
        Client client = Client.remote(new URL("http://localhost:1/"));
        assertNull(client.administration());
        assertNull(client.information());
        assertNull(client.execution());
    }

    @Test
    public void debugLogs() throws Exception
    {
        assertFalse(logs(make()));
        System.setProperty("belvinia.debug", "true");
        assertTrue(logs(make()));
        // Cleared so the debug setting does not carry into later proxies.
        System.clearProperty("belvinia.debug");
    }

    @Test
    public void keepsSession() throws Exception
    {
        assertEquals(true, ((BindingProvider) make()).getRequestContext()
                                                     .get(BindingProvider.SESSION_MAINTAIN_PROPERTY));
    }

    private static InformationWS make() throws Exception
    {
        // Points at the bare base, where nothing is published; the proxy is only inspected, never
        // called.
        return Client.remote(new URL(BASE)).make(InformationWS.class, new URL(BASE));
    }

    private static boolean logs(InformationWS proxy)
    {
        return ClientProxy.getClient(proxy).getInInterceptors().stream().anyMatch(LoggingInInterceptor.class::isInstance)
            && ClientProxy.getClient(proxy).getOutInterceptors().stream().anyMatch(LoggingOutInterceptor.class::isInstance);
    }
}

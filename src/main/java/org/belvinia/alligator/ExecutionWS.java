/*
 * Web service contract through which the services endpoint reports the server's name.
 */
package org.belvinia.alligator;

import javax.jws.WebService;

@WebService
public interface ExecutionWS
{
    String getName();
}

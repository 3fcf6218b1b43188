/*
 * Web service contract through which the information endpoint reports its host's name.
 */
package org.belvinia.alligator;

import javax.jws.WebService;

@WebService
public interface InformationWS
{
    String hostname();
}

/*
 * Forwards all five constructor arguments unchanged to HciBaseClient and adds a cache property.
 */
package talnolor

import de.talnolor.utils.HciInterfaceAuthentication
import de.talnolor.utils.HciInterfaceClient
import de.talnolor.utils.HciInterfaceConfiguration

class TalnolorHciClient(
        version: String,
        language: String,
        authentication: HciInterfaceAuthentication,
        configuration: HciInterfaceConfiguration,
        client: HciInterfaceClient
) : HciBaseClient(version, language, authentication, configuration, client) {

    /**
     * Refers to BaimContextParser itself rather than a new instance, so every client shares the
     * same object.
     */
    val cache = BaimContextParser

}

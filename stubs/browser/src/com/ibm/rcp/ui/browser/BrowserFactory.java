/*
 * Stand-in for the client platform's browser factory, which no registry serves: it keeps the
 * browser configurations that the browser view reads.
 */
package com.ibm.rcp.ui.browser;

import java.util.HashMap;
import java.util.Map;

public class BrowserFactory
{
    private static final Map<String, Map> configurations = new HashMap<String, Map>();

    /**
     * Stores the configuration of the browser view whose secondary id is the given id.
     */
    public static synchronized void setBrowserConfigMap(String id, Map configuration)
    {
        configurations.put(id, configuration);
    }

    /**
     * @return the configuration stored under the id, or null
     */
    static synchronized Map getBrowserConfigMap(String id)
    {
        return configurations.get(id);
    }
}

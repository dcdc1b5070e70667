/*
 * Stand-in for the client platform's bundle manager, which no registry serves.
 */
package com.ibm.rcp.internal.util;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

public class BundleManager
{
    /**
     * Starts the installed bundle with the given symbolic name.
     *
     * @throws BundleException when no such bundle is installed or it cannot be started
     */
    public static void start(String symbolicName) throws BundleException
    {
        Bundle bundle = Platform.getBundle(symbolicName);
        if (bundle == null)
        {
            throw new BundleException("Bundle " + symbolicName + " is not installed");
        }
        bundle.start();
    }
}

/*
 * Stand-in for the client platform's web container manager, which no registry serves: the local
 * web container's ports come from the settings that an OSGi HTTP service reads.
 */
package com.ibm.rcp.internal.util;

public class WebContainerManager
{
    /**
     * @param wait whether to wait for the web container to start; the stand-in has nothing to wait
     *            for, as its ports are settings
     * @return the port of org.osgi.service.http.port, or -1 when it is not set
     */
    public static int getHttpPort(boolean wait)
    {
        return Integer.getInteger("org.osgi.service.http.port", -1).intValue();
    }

    /**
     * @param wait as for getHttpPort
     * @return the port of org.osgi.service.http.port.secure, or -1 when it is not set
     */
    public static int getHttpsPort(boolean wait)
    {
        return Integer.getInteger("org.osgi.service.http.port.secure", -1).intValue();
    }
}

/*
 * An example URL provider for the start's launcher items, written for this project: it builds a
 * local web application's address from the page descriptor it gets.
 */
package com.ibm.rcp.ui.launcher.start;

import com.ibm.eswe.workbench.provider.IPageDescriptor;
import com.ibm.eswe.workbench.provider.IUrlProvider;

public class ExampleUrlProvider implements IUrlProvider
{
    /**
     * @return the item's location on the local web container, with the item's id as the query
     */
    public String constructUrl(IPageDescriptor descriptor)
    {
        return (descriptor.isSecured() ? "https" : "http") + "://localhost:" + descriptor.getLocalPort()
            + descriptor.getLocation() + "?id=" + descriptor.getId();
    }
}

/*
 * Stand-in for the client platform's URL provider interface, which no registry serves.
 */
package com.ibm.eswe.workbench.provider;

/**
 * Builds the URL that a web application's launcher item opens.
 */
public interface IUrlProvider
{
    String constructUrl(IPageDescriptor descriptor);
}

/*
 * Stand-in for the client platform's page descriptor, which no registry serves.
 */
package com.ibm.eswe.workbench.provider;

/**
 * What a launcher item defines for a web application, as an IUrlProvider gets it.
 */
public interface IPageDescriptor
{
    String getDisplayName();

    String getId();

    String getIcon();

    String getLocation();

    boolean isLocal();

    boolean isSecured();

    String getUrl();

    /** @return the class name of the item's URL provider */
    String getUrlProvider();

    /** @return the local web container's port for the item */
    int getLocalPort();

    String getBrowserType();

    String getBrowserUser();

    String getBrowserPassword();

    boolean isAddressbar();

    boolean isToolbar();

    boolean isHistoryButton();

    boolean isHomeButton();

    boolean isPageCtrlButton();

    boolean isPrintButton();

    boolean isBookmarkButton();
}

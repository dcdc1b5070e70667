/*
 * Holds localized strings for this package. When the class loads, NLS fills each public static
 * String field from the bundle named by BUNDLE_NAME, matching keys to field names. Handlers read
 * the fields directly, for example for clone, bundle-start and workbench errors.
 */
package com.ibm.rcp.ui.launcher.handlers.internal;

import org.eclipse.osgi.util.NLS;

/**
 * Externalized strings for com.ibm.rcp.ui.launcher.handlers.internal.handlers
 */
public class Messages extends NLS {
    
    /**
     * Base name of the properties files, so renaming a field means renaming its key there too.
     */
    private static final String BUNDLE_NAME = "com.ibm.rcp.ui.launcher.handlers.internal.handlers"; //$NON-NLS-1$
    public static String MissingBrowserView_Text;
    public static String MissingBrowserView_Title;
    public static String WctWebAppLauncherItemHandler_Unable_Construct_Url;
    public static String WctWebAppLauncherItemHandler_Create_Exception;
    public static String WctWebAppLauncherItemHandler_Exception;
    public static String WctWebAppLauncherItemHandler_BundleStart_Exception;
    public static String WctWebAppLauncherItemHandler_browserConfigURLFailure;
    public static String ERCPLauncherItemhandler_cloneException;
    public static String ERCPLauncherItemHandler_bundleStartException;
    
    public static String ERCPLauncherItemHandler_workbenchException;
   
    // Static initializer
    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private, so the class only holds static fields.
     */
    private Messages() {}

}

package com.ibm.rcp.ui.launcher.handlers.internal;

import com.ibm.eswe.workbench.provider.IPageDescriptor;
import com.ibm.eswe.workbench.provider.IUrlProvider;
import com.ibm.rcp.internal.util.BundleManager;
import com.ibm.rcp.ui.browser.BrowserFactory;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IPerspectiveRegistry;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PerspectiveAdapter;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.internal.Workbench;
import org.osgi.framework.Bundle;

public class WctWebAppLauncherItemHandler extends AbstractHandler {

    // Class name and package
    private static final String CLASS_NAME = WctWebAppLauncherItemHandler.class.getName();
    private static final String PKG_NAME = WctWebAppLauncherItemHandler.class.getPackage().getName();
    
    // Logger
    private static final Logger _logger = Logger.getLogger(PKG_NAME);
    
    public final static String ID_MANAGED_BROWSER_VIEW = "com.ibm.rcp.ui.browser.BrowserView";
    public final static String WEB_CONTAINER_BUNDLE_ID = "com.ibm.pvc.webcontainer";
    public final static String WEB_HTTP_SERVICE_BUNDLE_ID = "org.eclipse.equinox.http";
    
    // Local constants
    private static final String CONFIG_ITEM_TITLE = "title";
    private static final String CONFIG_ITEM_URL = "initialURL";
    private static final String CONFIG_ITEM_BROWSER = "embeddedBrowser";
    
    private static final String CONFIG_ITEM_ADDRESSBAR = "showURLEntry";
    private static final String CONFIG_ITEM_TOOLBAR = "showToolbar";
    private static final String CONFIG_ITEM_HISTORY_BUTTON = "showHistory";
    private static final String CONFIG_ITEM_PAGECTRL_BUTTON = "showPageCtrl";
    private static final String CONFIG_ITEM_HOME_BUTTON = "showHome";
    private static final String CONFIG_ITEM_PRINT_BUTTON = "showPrint";
    private static final String CONFIG_ITEM_BOOKMARK_BUTTON = "showBookmark";    
    
    private static final String CONFIG_ITEM_BROWSER_USERID = "%USERID%";
    private static final String CONFIG_ITEM_BROWSER_PASSWORD = "%PASSWORD%";
    
    /**
     * Default constructor.
     */
    public WctWebAppLauncherItemHandler() {
    }

    
    /**
     * Opens the web application of the triggering launcher item in a browser view
     * inside its own perspective.
     * 
     * @param event the execution event whose trigger is the launcher item
     * @return always null
     */
    public Object execute( ExecutionEvent event ) throws ExecutionException {
        // Initialize local variables
        WctWebAppLauncherContributionItem itemFinal = null;
        String url = null;
        
        try {
            // Add the browser configuration information
            String view_id = null;
            itemFinal = (WctWebAppLauncherContributionItem) event.getTrigger();
            
            Activator.getHttpPort();  
            url  = constructURL(itemFinal);
            
            // Initialize the browser configuration map.
            try {
                // Loading the browser factory class by name makes a missing browser plug-in show
                // up as a Throwable here. Execution then falls back to the placeholder view
                // instead of failing.
                Class.forName( "com.ibm.rcp.ui.browser.BrowserFactory" );
                
                // Construct browser configuration data.
                HashMap<String, String> configData = getBrowserConfiguration(itemFinal, url);
                
                // Set the configuration data on the browser factory.
                BrowserFactory.setBrowserConfigMap(itemFinal.getId(), configData);
                
                view_id = ID_MANAGED_BROWSER_VIEW;             
            }
            catch( Throwable t ) {
                // A failure here implies that the correct browser plugin is
                // not available.  Use a temporary browser view that informs the user of
                // missing plug-in.
                view_id = "com.ibm.rcp.ui.launcher.handlers.missingBrowserView";
            }
            // A final copy is needed so the anonymous listener below can capture the chosen view
            // id.
            final String targetViewId = view_id;
            
            // Obtain the perspective descriptor for the given url.
            final IPerspectiveDescriptor perspectiveDescriptor = getPerspectiveDescriptor(itemFinal, url);
            if (perspectiveDescriptor == null) {
                throw new ExecutionException(NLS.bind(Messages.WctWebAppLauncherItemHandler_Create_Exception, url));
            }
            final String perspectiveId = perspectiveDescriptor.getId();

            // Get the workbench for showing the perspective and view
            final IWorkbench workbenchFinal = PlatformUI.getWorkbench();
            
            // When the web application could not be started, nothing is shown and execute still
            // returns null.
            if (startWebApplication(itemFinal)) {
                // Get the workbench window
                IWorkbenchWindow retWindow = null;
                if (itemFinal != null) {
                    retWindow = itemFinal.getWindow();
                }
                // The launcher item's own window is preferred, and the default window is used only
                // when the item has none.
                final IWorkbenchWindow workbenchWindow = (retWindow != null) ? retWindow : getDefaultWindow();

                // Search for an existing perspective with the same name and input
                boolean perspectiveExists = false;
                IWorkbenchPage activePage = null;
                IPerspectiveDescriptor existingDescriptor = null;
                IWorkbenchWindow window = null;
                
                IAdaptable input = null;
                // The default page input is read only from the internal Workbench class. Otherwise
                // input stays null, and only pages with a null input can match.
                if(workbenchFinal instanceof Workbench)
                    input = ((Workbench) workbenchFinal).getDefaultPageInput();

                final IWorkbenchWindow[] windows = workbenchFinal.getWorkbenchWindows();
                for (int i = 0; i < windows.length; i++) {
                    window = windows[i];
                    // The target window itself is skipped. Only other windows are searched for an
                    // active page that has the same input and the same perspective id.
                    if (workbenchWindow != window) 
                    {
                        activePage = window.getActivePage();
                        if (activePage != null) {
                            IAdaptable pageInput = activePage.getInput();
                            // Inputs match when they are the same reference (which covers both
                            // being null) or when they are equal.
                            if (pageInput == input || (pageInput != null && pageInput.equals(input))) {
                                existingDescriptor = activePage.getPerspective();
                                if (existingDescriptor != null && perspectiveId.equals(existingDescriptor.getId())) {
                                    perspectiveExists = true;
                                    break;
                                }
                            }
                        }
                    }
                }

                if (perspectiveExists) {
                    // Need to recreate the perspective
                    
                    // Define a listener that will be notified when we close the perspective.
                    final WctWebAppLauncherContributionItem itemLnrFinal = itemFinal;
                    // The perspective is already open in another window, so it cannot simply be
                    // shown again. It is closed first, and this listener rebuilds it once the
                    // close is reported.
                    IPerspectiveListener listener = new PerspectiveAdapter() {
                        public void perspectiveClosed(IWorkbenchPage page,IPerspectiveDescriptor perspective) 
                        {
                            // Remove the perspective listener.
                            page.getWorkbenchWindow().removePerspectiveListener(this);
                            try {
                                // Call showView() to re-add the browser view, and then call savePerspectiveAs()
                                // to re-save the perspective after it was modified when the browser was shown.
                                IWorkbenchPage newPage = workbenchFinal.showPerspective(perspectiveId, workbenchWindow);
                                newPage.showView( targetViewId, itemLnrFinal.getId(),
                                                  IWorkbenchPage.VIEW_ACTIVATE);
                                // As in the normal path, the layout with the re-added browser view
                                // is saved into the closed perspective's descriptor.
                                newPage.savePerspectiveAs(perspective);
                            } catch (Throwable t) {
                                // This message is bound to the provider name, not the URL.
                                String excSummary = NLS.bind(Messages.WctWebAppLauncherItemHandler_Exception, itemLnrFinal.getProvider());
                                _logger.logp(Level.SEVERE, CLASS_NAME, "execute", excSummary , t);
                            }
                        }
                    };
                    
                    // Add the listener
                    // The listener is registered before closePerspective so that the closed
                    // notification for this perspective reaches it.
                    activePage.getWorkbenchWindow().addPerspectiveListener(listener);
                    
                    // Close the perspective.  When closed the listener will be notified.
                    activePage.closePerspective(existingDescriptor, false, true);
                }
                else {
                    // Show the perspective and the browser view
                    final IWorkbenchPage page = workbenchFinal.showPerspective(perspectiveId, workbenchWindow);
                    // The secondary id is the item id, the same key the browser configuration was
                    // stored under. Each launcher item therefore gets its own view instance that
                    // can find its own settings.
                    page.showView( targetViewId, itemFinal.getId(), IWorkbenchPage.VIEW_ACTIVATE);
                    // Saving writes the layout that now contains the browser view back into the
                    // cloned descriptor.
                    page.savePerspectiveAs(perspectiveDescriptor);
                }
            }
        } catch (WorkbenchException e) {
            String excSummary = NLS.bind(Messages.WctWebAppLauncherItemHandler_Exception, url);
            _logger.logp(Level.SEVERE, CLASS_NAME, "execute", excSummary, e);
            // Only WorkbenchException is turned into an ExecutionException, and its message uses
            // url, which may still be null.
            throw new ExecutionException(excSummary);
        }
        return null;
    }

    // Obtain the default workbench window
    private IWorkbenchWindow getDefaultWindow()
    {
        // Fallback order is the switcher service's default window, then the active window, then
        // the first open window. The result is null when no window exists.
        IWorkbenchWindow result = Activator.getDefault().getSwitcherService().getDefaultWindow();
        if (result == null) {
            IWorkbench workbench = PlatformUI.getWorkbench();
            result = workbench.getActiveWorkbenchWindow();
            if (result == null) {
                IWorkbenchWindow[] windows = workbench.getWorkbenchWindows();
                if (windows.length > 0) {
                    result = windows[0];
                }
            }
        }
        return result;
    }    

    // Construct the perspective descriptor
    private IPerspectiveDescriptor getPerspectiveDescriptor( WctWebAppLauncherContributionItem item, String url )
    {
        IPerspectiveDescriptor result = null;
        
        // Get the current perspective registry
        IPerspectiveRegistry perspRegistry = PlatformUI.getWorkbench().getPerspectiveRegistry();
        
        // Remove the existing perspective, if one exists with the same id as the current item.
        IPerspectiveDescriptor existingPerspective = perspRegistry.findPerspectiveWithId("WEBAPP#"+item.getId());
        // The per-item id "WEBAPP#" + item id is removed first so that the clone below can
        // register that id again on every launch.
        if (existingPerspective != null) 
        {
            perspRegistry.deletePerspective(existingPerspective);
        }
        
        // Obtain the template perspective for web applications.
        existingPerspective = perspRegistry.findPerspectiveWithId("com.ibm.rcp.ui.launcher.handlers.internal.perspectives.WebTemplatePerspective");

        // Add the perspective to the perspective registry.
        try {
            // If cloning throws IllegalArgumentException, the error is only logged and result
            // stays null.
            result = perspRegistry.clonePerspective("WEBAPP#"+item.getId(), item.getLabel(), existingPerspective);
        } 
        catch (IllegalArgumentException e) {
            String excSummary = NLS.bind(Messages.WctWebAppLauncherItemHandler_Create_Exception, url);
            _logger.logp(Level.SEVERE, CLASS_NAME, "getPerspectiveDescriptor", excSummary , e);
        }

        // Returns null when the clone failed, and execute then throws an ExecutionException.
        return result;
    }

    
    // Obtain the browser configuration data for this item.
    private HashMap getBrowserConfiguration( WctWebAppLauncherContributionItem item, String url )
    {
        // Initialize local variables
        final HashMap<String, String> map = new HashMap<String, String>();
        
        // Obtain the configuration item map for customizing the browser view.
        // Add label and the initial url to the map.
        if(item.getLabel()!=null)
            map.put(CONFIG_ITEM_TITLE, item.getLabel());
            
        String browser = item.getBrowser();
        if(browser!=null)
        {
            // The browser name is matched case-insensitively against platform, MSIE and Mozilla.
            // Any other non-null value is replaced with "platform", and a null value leaves the
            // key out.
            if(browser.equalsIgnoreCase("platform") || browser.equalsIgnoreCase("MSIE") 
                || browser.equalsIgnoreCase("Mozilla"))
            {
                map.put(CONFIG_ITEM_BROWSER, browser);
            }
            else
                map.put(CONFIG_ITEM_BROWSER, "platform");
        }
        
        if(url !=null)
        {
            if(url.startsWith("http:") || url.startsWith("https:") || item.getProvider() != null)
                map.put(CONFIG_ITEM_URL, url);
            else if(item.getProvider() == null 
                && item.getLocal()  && !item.getSecured())
            {
                map.put(CONFIG_ITEM_URL, "http://localhost:"
                    +Activator.getHttpPort()+url);
            }
            else if(item.getProvider() == null && 
                item.getLocal()  && item.getSecured())
            {
                if(Activator.getHttpsPort()!= -1)
                {
                    map.put(CONFIG_ITEM_URL, "https://localhost:"
                        +Activator.getHttpsPort()+url);
                }
                else
                {
                    map.put(CONFIG_ITEM_URL, "http://localhost:"
                        +Activator.getHttpPort()+url);
                }
            }
        }
        else
        {
            // With no URL the map has no initialURL entry, and the failure is only logged.
            _logger.logp(Level.SEVERE, CLASS_NAME, "getBrowserConfiguration", Messages.WctWebAppLauncherItemHandler_browserConfigURLFailure);
        }
        
        // These keys are the literal placeholder names, and each is stored only when its value is
        // non-null.
        if(item.getUserid()!=null)
        {
            map.put(CONFIG_ITEM_BROWSER_USERID, item.getUserid());
        }
        
        if(item.getPassword()!=null)
        {
            map.put(CONFIG_ITEM_BROWSER_PASSWORD, item.getPassword());
        }
        
        // The following config data has default setting when browser is launched but 
        // user need to be able to turn them on/off.
        map.put(CONFIG_ITEM_ADDRESSBAR, 
            item.getShowAddressbar()?"true":"false");
        
        // Each display flag is always stored as the string "true" or "false", never left out.
        map.put(CONFIG_ITEM_TOOLBAR, 
            item.getShowToolbar()?"true":"false");
                
        map.put(CONFIG_ITEM_HISTORY_BUTTON, 
            item.getShowHistory()?"true":"false");
        
        map.put(CONFIG_ITEM_PAGECTRL_BUTTON, 
            item.getShowPageCtrl()?"true":"false");
        
        map.put(CONFIG_ITEM_HOME_BUTTON, 
            item.getShowHome()?"true":"false");
        
        map.put(CONFIG_ITEM_PRINT_BUTTON, 
            item.getShowPrint()?"true":"false");
        
        map.put(CONFIG_ITEM_BOOKMARK_BUTTON, 
            item.getShowBookmark()?"true":"false");
                    
        return map;
    }

    
    // Construct the URL for this web application
    private String constructURL( WctWebAppLauncherContributionItem item )
    {
        String initialUrl = null;
        
        // A URL provider takes precedence over the item's own URL. If the provider throws, the
        // error is logged and null is returned, with no fallback to item.getUrl().
        IUrlProvider urlProvider = item.getUrlProvider();
        if (urlProvider != null) {
            try {
                initialUrl = urlProvider.constructUrl(new WebAppDescriptor(item));
            }
            catch (Throwable t) {
                // Exception was thrown attempting to construct URL using URL provider. 
                String excSummary = NLS.bind(Messages.WctWebAppLauncherItemHandler_Unable_Construct_Url, item.getProvider());
                _logger.logp(Level.SEVERE,
                    CLASS_NAME,
                    "constructURL",
                    excSummary,
                    t);
            }
        }
        else if (item.getUrl() != null) {
            initialUrl = item.getUrl();
        }
    
        return initialUrl;
    }    
    
    
    
    // Start the web application if required
    private boolean startWebApplication( WctWebAppLauncherContributionItem item )
    {
        boolean result = true;
        // Only local items that name a plug-in have a bundle to start, so every other item returns
        // true. The bundle is started only when it is not already ACTIVE.
        if (item.getLocal() && item.getPluginId() != null) {
            Bundle bundle = Platform.getBundle(item.getPluginId());
            try {
                // A plug-in that is not installed has no bundle, and fails here like one that
                // cannot start.
                String pluginId = bundle.getSymbolicName();
                if (bundle.getState() != Bundle.ACTIVE) {
                	BundleManager.start(pluginId);
                }
            }
            catch (Throwable t) {
                String excSummary = NLS.bind(Messages.WctWebAppLauncherItemHandler_BundleStart_Exception, item.getPluginId());
                _logger.logp(Level.SEVERE,
                    CLASS_NAME,
                    "startWebApplication",
                    excSummary,
                    t);
                // A start failure makes execute skip showing the perspective and view. No
                // exception is raised.
                result = false;
            }
        }
        return result;
    }
    
    
    
    /**
     * Contains the information defined for a web app icon
     *
     */
    private class WebAppDescriptor implements IPageDescriptor
    {
        WctWebAppLauncherContributionItem item;
        WebAppDescriptor(WctWebAppLauncherContributionItem item)
        {
            this.item=item;
        }
        
        public String getDisplayName()
        {   
            return item.getLabel();
        }


        public String getId()
        {
            return item.getId();
        }


        public String getIcon()
        {
            // No icon is passed to the URL provider.
            return null;
        }


        public String getLocation()
        {
            return item.getUrl();
        }


        public boolean isLocal()
        {
            return item.getLocal();
        }


        public boolean isSecured()
        {
            return item.getSecured();
        }


        public String getUrl()
        {
            return item.getUrl();
        }

        public String getUrlProvider()
        {
            return item.getProvider();
        }        

        /**
         * The secured flag selects the HTTPS port even when it is -1. Unlike
         * getBrowserConfiguration, there is no fallback to HTTP here.
         */
        public int getLocalPort()
        {
            return item.getSecured()?Activator.getHttpsPort():Activator.getHttpPort();
        }

        
        public String getBrowserType()
        {
            return item.getBrowser();
        }


        public String getBrowserUser()
        {
            return item.getUserid();
        }


        public String getBrowserPassword()
        {
            return item.getPassword();
        }


        public boolean isAddressbar()
        {
            return item.getShowAddressbar();
        }


        public boolean isToolbar()
        {
            return item.getShowToolbar();
        }


        public boolean isHistoryButton()
        {
            return item.getShowHistory();
        }


        public boolean isHomeButton()
        {
            return item.getShowHome();
        }


        public boolean isPageCtrlButton()
        {
            return item.getShowPageCtrl();
        }


        public boolean isPrintButton()
        {
            return item.getShowPrint();
        }


        public boolean isBookmarkButton()
        {
            return item.getShowBookmark();
        }

    }
}

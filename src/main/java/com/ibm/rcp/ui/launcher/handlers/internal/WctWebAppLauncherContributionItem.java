package com.ibm.rcp.ui.launcher.handlers.internal;

import com.ibm.eswe.workbench.provider.IUrlProvider;
import com.ibm.rcp.ui.launcher.LauncherContributionItem;
import com.ibm.rcp.ui.launcher.LauncherItemParameter;

import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.commands.Parameterization;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Contribution The WctWebAppLauncherContributionItem class provides a launcher
 * item that triggers WCT web apps.
 */
public class WctWebAppLauncherContributionItem extends LauncherContributionItem
{
    /** URL Item attribute URL. */
    protected static final String URL_ITEM_ATTRIBUTE_URL = "url";
    
    /** URL Item attribute Secured. */
    protected static final String URL_ITEM_ATTRIBUTE_SECURED = "secured";
    
    /** URL Item attribute Local. */
    protected static final String URL_ITEM_ATTRIBUTE_LOCAL = "local";
    
    /** URL Item attribute Provider. */
    protected static final String URL_ITEM_ATTRIBUTE_PROVIDER = "provider";
    
    /** URL Item attribute Browser. */
    protected static final String URL_ITEM_ATTRIBUTE_BROWSER = "browser";

    /** URL Item attribute ShowAdressBar. */
    protected static final String URL_ITEM_ATTRIBUTE_SHOW_ADDRESS_BAR = "showAddressbar";
    
    /** URL Item attribute ShowToolBar. */
    protected static final String URL_ITEM_ATTRIBUTE_SHOW_TOOLBAR = "showToolbar";
    
    /** URL Item attribute ShowHistory. */
    protected static final String URL_ITEM_ATTRIBUTE_SHOW_HISTORY = "showHistory";
    
    /** URL Item attribute ShowPageCtrl. */
    protected static final String URL_ITEM_ATTRIBUTE_SHOW_PAGE_CTRL = "showPageCtrl";
    
    /** URL Item attribute ShowHome. */
    protected static final String URL_ITEM_ATTRIBUTE_SHOW_HOME = "showHome";
    
    /** URL Item attribute ShowPrint. */
    protected static final String URL_ITEM_ATTRIBUTE_SHOW_PRINT = "showPrint";
    
    /** URL Item attribute ShowBookmark. */
    protected static final String URL_ITEM_ATTRIBUTE_SHOW_BOOKMARK = "showBookmark";
    
    /** URL Item attribute Userid. */
    protected static final String URL_ITEM_ATTRIBUTE_USERID = "userid";
    
    /** URL Item attribute password. */
    protected static final String URL_ITEM_ATTRIBUTE_PASSWORD = "password";
    
    /** Parameter list */
    private String[] params = { URL_ITEM_ATTRIBUTE_URL, URL_ITEM_ATTRIBUTE_SECURED,
            URL_ITEM_ATTRIBUTE_LOCAL, URL_ITEM_ATTRIBUTE_PROVIDER, URL_ITEM_ATTRIBUTE_BROWSER, 
            URL_ITEM_ATTRIBUTE_SHOW_ADDRESS_BAR, URL_ITEM_ATTRIBUTE_SHOW_TOOLBAR, URL_ITEM_ATTRIBUTE_SHOW_HISTORY,
            URL_ITEM_ATTRIBUTE_SHOW_PAGE_CTRL, URL_ITEM_ATTRIBUTE_SHOW_HOME, URL_ITEM_ATTRIBUTE_SHOW_PRINT,
            URL_ITEM_ATTRIBUTE_SHOW_BOOKMARK, URL_ITEM_ATTRIBUTE_USERID, URL_ITEM_ATTRIBUTE_PASSWORD};

    /** Parameter names */
    private static HashMap paramNames = new HashMap();

    /**
     * Descriptions for getParameters. Keys must match the entries in params.
     */
    static 
    {
        paramNames.put(URL_ITEM_ATTRIBUTE_URL, "Launcher URL item URL attribute.");
        paramNames.put(URL_ITEM_ATTRIBUTE_SECURED, "Launcher URL item secured attribute.");
        paramNames.put(URL_ITEM_ATTRIBUTE_LOCAL, "Launcher URL item local attribute.");
        paramNames.put(URL_ITEM_ATTRIBUTE_PROVIDER, "Launcher URL item provider attribute.");
        paramNames.put(URL_ITEM_ATTRIBUTE_BROWSER, "Launcher URL item provider attribute.");
        paramNames.put(URL_ITEM_ATTRIBUTE_SHOW_ADDRESS_BAR, "Launcher URL item provider attribute.");
        paramNames.put(URL_ITEM_ATTRIBUTE_SHOW_TOOLBAR, "Launcher URL item provider attribute.");
        paramNames.put(URL_ITEM_ATTRIBUTE_SHOW_HISTORY, "Launcher URL item showHistory attribute.");
        paramNames.put(URL_ITEM_ATTRIBUTE_SHOW_PAGE_CTRL, "Launcher URL item showPageCtrl attribute.");
        paramNames.put(URL_ITEM_ATTRIBUTE_SHOW_HOME, "Launcher URL item showHome attribute.");
        paramNames.put(URL_ITEM_ATTRIBUTE_SHOW_PRINT, "Launcher URL item showPrint attribute.");
        paramNames.put(URL_ITEM_ATTRIBUTE_SHOW_BOOKMARK, "Launcher URL item showBookmark attribute.");
        paramNames.put(URL_ITEM_ATTRIBUTE_USERID, "Launcher URL item userid attribute");
        paramNames.put(URL_ITEM_ATTRIBUTE_PASSWORD, "Launcher URL item password attribute");
    }
    
    /**
     * The URL string to be launched
     */
    private String urlString;
    
    /**
     * An indicator if the specified URL is secured
     */
    private boolean secured;
    
    /**
     * An indicator if the URL references a local resource
     */
    private boolean local = true;
    
    /**
     * The provider responsible for creating the URL object
     */
    private String urlProviderClassName;
    
    /**
     * The browser name of the browser to use to open the URL
     */
    private String browserName;
    
    /**
     * The show flags default to false and are set only through their String setters.
     */
    private boolean showAddressbar;
    
    private boolean showToolbar;
    
    private boolean showHistory;
    
    private boolean showPageCtrl;
    
    private boolean showHome;
    
    private boolean showPrint;
    
    private boolean showBookmark;
    
    /**
     * When left null, userid and password are left out of getParameters. When set, they are passed
     * as plain parameter values.
     */
    private String userid = null;
    
    private String password = null;

    /**
     * @see com.ibm.rcp.ui.launcher.LauncherContributionItem#getParameters()
     */
    @Override
    public Parameterization[] getParameters()
    {
        Parameterization[] parameterizations = null;
        Vector parms = new Vector();
        
        // The nine boolean attributes always yield "true" or "false", so they always produce
        // parameters. The result is never null and has 9 to 14 entries, in params order.
        for (int i = 0; i < params.length; i++)
        {
            String value = getValue(params[i]);
            if (value != null)
            {
                LauncherItemParameter parm = new LauncherItemParameter(params[i],
                        (String) paramNames.get(params[i]));
                Parameterization p = new Parameterization(parm, value);
                parms.add(p);
            }
        }
        if (parms.size() > 0)
        {
            // With at least nine entries, toArray always allocates a new array of the exact size.
            parameterizations = (Parameterization[])parms.toArray(new
                    Parameterization[1]);
        }
        return parameterizations;
    }

    /**
     * Gets a value
     * 
     * @param key
     *            the value key
     * @return String The String corresponding to the <code>key</code>
     */
    private String getValue(final String key)
    {
        // Keys match ignoring case, and only the first matching branch runs. An unknown key
        // returns null.
        String value = null;
        
        if (key.compareToIgnoreCase(URL_ITEM_ATTRIBUTE_URL) == 0)
        {
            value = getUrl();
        }
        else if (key.compareToIgnoreCase(URL_ITEM_ATTRIBUTE_SECURED) == 0)
        {
            value = Boolean.toString(getSecured());
        }
        else if (key.compareToIgnoreCase(URL_ITEM_ATTRIBUTE_LOCAL) == 0)
        {
            value = Boolean.toString(getLocal());                
        }
        else if (key.compareToIgnoreCase(URL_ITEM_ATTRIBUTE_PROVIDER) == 0)
        {
            value = getProvider();                
        }
        else if (key.compareToIgnoreCase(URL_ITEM_ATTRIBUTE_BROWSER) == 0)
        {
            value = getBrowser();                
        }
        else if (key.compareToIgnoreCase(URL_ITEM_ATTRIBUTE_SHOW_ADDRESS_BAR) == 0)
        {
            value = Boolean.toString(getShowAddressbar());                
        }
        else if (key.compareToIgnoreCase(URL_ITEM_ATTRIBUTE_SHOW_TOOLBAR) == 0)
        {
            value = Boolean.toString(getShowToolbar());                
        }
        else if (key.compareToIgnoreCase(URL_ITEM_ATTRIBUTE_SHOW_HISTORY) == 0)
        {
            value = Boolean.toString(getShowHistory());                
        }
        else if (key.compareToIgnoreCase(URL_ITEM_ATTRIBUTE_SHOW_PAGE_CTRL) == 0)
        {
            value = Boolean.toString(getShowPageCtrl());                
        }
        else if (key.compareToIgnoreCase(URL_ITEM_ATTRIBUTE_SHOW_HOME) == 0)
        {
            value = Boolean.toString(getShowHome());                
        }
        else if (key.compareToIgnoreCase(URL_ITEM_ATTRIBUTE_SHOW_PRINT) == 0)
        {
            value = Boolean.toString(getShowPrint());                
        }
        else if (key.compareToIgnoreCase(URL_ITEM_ATTRIBUTE_SHOW_BOOKMARK) == 0)
        {
            value = Boolean.toString(getShowBookmark());                
        }
        else if (key.compareToIgnoreCase(URL_ITEM_ATTRIBUTE_USERID) == 0)
        {
            value = getUserid();                
        }
        else if (key.compareToIgnoreCase(URL_ITEM_ATTRIBUTE_PASSWORD) == 0)
        {
            value = getPassword();                
        }

        return value;
    }
    
    public void setUserid(String userid)
    {
        this.userid = userid;
    }
    
    public String getUserid()
    {
        return userid;
    }
    
    public void setPassword(String password)
    {
        this.password = password;
    }
    
    public String getPassword()
    {
        return password;
    }

    /**
     * Sets the URL.
     * 
     * @param value The URL string.
     */
    public void setUrl(String value)
    {
        this.urlString = value;
    }

    /**
     * Gets the URL.
     * 
     * @return String The URL string.
     */
    public String getUrl()
    {
        return urlString;
    }

    /**
     * Sets the secured attributes.
     * 
     * @param value
     *            The secured flag.
     */
    public void setSecured(String value)
    {
        // Boolean.valueOf is true only for "true" in any case. Null, "yes" or "1" give false.
        this.secured = Boolean.valueOf(value).booleanValue();
    }

    /**
     * Gets the secured attribute.
     * 
     * @return Boolean The secured flag.
     */
    public boolean getSecured()
    {
        return secured;
    }
    
    /**
     * Set the local attribute
     * 
     * @param value
     *        The local flag     
     */
    public void setLocal(String value)
    {
        // Any value other than "true", null included, turns the default true into false.
        this.local = Boolean.valueOf(value).booleanValue();
    }
    
    /**
     * Gets the local attribute
     * 
     * @return Boolean The local flag
     */
    public boolean getLocal()
    {
        return this.local;
    }

    /**
     * Sets the provider attribute
     * 
     * @param className
     *        The provider class name
     */
    public void setProvider(String className)
    {
        this.urlProviderClassName = className;
    }
    
    /**
     * Gets the provider attribute
     * 
     * @return String
     *          The provider class name
     */
    public String getProvider()
    {
        return urlProviderClassName;
    }
    
    /**
     * Instantiates and returns the URL provider
     * 
     * @return IUrlProvider
     *              The url provider instance, null if creation failed
     */
    public IUrlProvider getUrlProvider()
    {
      // Loads the class through the bundle of the contributing plugin, so that bundle must see it.
      // The class needs an accessible no-argument constructor, and each call makes a new instance.
      IUrlProvider provider = null;
      
      // Any Exception, including a missing bundle, a missing class or a class that is not an
      // IUrlProvider, is logged and yields null.
      try
      {
        if (urlProviderClassName!=null)
        {
            provider = (IUrlProvider)Platform.getBundle(getPluginId()).loadClass(urlProviderClassName).newInstance();
        }
      }
      catch (Exception e) 
      {
          Logger.getLogger(getClass().getPackage().getName()).logp(Level.SEVERE, getClass().getName(), "getUrlProvider", //$NON-NLS-1$
              NLS.bind(Messages.WctWebAppLauncherItemHandler_Unable_Construct_Url, urlProviderClassName), e);
      }
      
      return provider;
    }

    /**
     * Sets the browser name
     * 
     * @param value
     *        The browser name
     */
    public void setBrowser(String value)
    {
        this.browserName = value;
    }

    /**
     * Gets the browser name
     * 
     * @return String
     *          The browser name
     */
    public String getBrowser()
    {       
        return this.browserName;
    }
    
    public void setShowAddressbar(String value)
    {
        this.showAddressbar = Boolean.valueOf(value).booleanValue();
    }

    public boolean getShowAddressbar()
    {
        return showAddressbar;
    }
    
    public void setShowToolbar(String value)
    {
        this.showToolbar = Boolean.valueOf(value).booleanValue();
    }

    public boolean getShowToolbar()
    {
        return showToolbar;
    }
    
    public void setShowHistory(String value)
    {
        this.showHistory = Boolean.valueOf(value).booleanValue();
    }

    public boolean getShowHistory()
    {
        return showHistory;
    }
    
    public void setShowPageCtrl(String value)
    {
        this.showPageCtrl = Boolean.valueOf(value).booleanValue();
    }

    public boolean getShowPageCtrl()
    {
        return showPageCtrl;
    }
    
    public void setShowHome(String value)
    {
        this.showHome = Boolean.valueOf(value).booleanValue();
    }

    public boolean getShowHome()
    {
        return showHome;
    }
    
    public void setShowPrint(String value)
    {
        this.showPrint = Boolean.valueOf(value).booleanValue();
    }

    public boolean getShowPrint()
    {
        return showPrint;
    }
    
    public void setShowBookmark(String value)
    {
        this.showBookmark = Boolean.valueOf(value).booleanValue();
    }

    public boolean getShowBookmark()
    {
        return showBookmark;
    }

    /**
     * Public so the handler can read the item's window.
     */
    public IWorkbenchWindow getWindow()
    {
        return super.getWindow();
    }
}

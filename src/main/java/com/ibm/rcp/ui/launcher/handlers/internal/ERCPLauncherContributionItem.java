package com.ibm.rcp.ui.launcher.handlers.internal;

import com.ibm.rcp.ui.launcher.LauncherContributionItem;
import com.ibm.rcp.ui.launcher.LauncherItemParameter;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.core.commands.Parameterization;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Contribution The ERCPLauncherContributionItem class provides a launcher item
 * that triggers eRCP application.
 */
public class ERCPLauncherContributionItem extends LauncherContributionItem
{
    /** eRCP Application attribute */
    protected static final String PARAM_ERCP_APPLICATION = "application";

    /** eRCP Application name attribute */
    protected static final String PARAM_ERCP_APP_NAME = "label";

    /** eRCP view */
    protected static final String PARAM_ERCP_VIEW = "view";

    /** eRCP id attribute */
    protected static final String PARAM_ERCP_ID = "id";

    /** Parameter list */
    private String[]              params             = { PARAM_ERCP_APPLICATION,
            PARAM_ERCP_APP_NAME, PARAM_ERCP_VIEW, PARAM_ERCP_ID            };

    /** Parameter names */
    private static HashMap        paramNames         = new HashMap();

    /**
     * Descriptions for the parameters built in getParameters. Every key in params needs an entry
     * here, or its description is null.
     */
    static
    {
        paramNames.put(PARAM_ERCP_APPLICATION, "eRCP Application attribute");
        paramNames.put(PARAM_ERCP_APP_NAME, "eRCP application name attribute");
        paramNames.put(PARAM_ERCP_VIEW, "eRCP view");
        paramNames.put(PARAM_ERCP_ID, "eRCP id attribute");
    }

    /**
     * eRCP Application attribute
     */
    private String                application        = null;

    /**
     * eRCP Application Name attribute
     */
    private String                name               = null;

    /**
     * eRCP View attribute
     */
    private String                view               = null;

    /**
     * eRCP id attribute
     */
    private String                id               = null;

    /**
     * Only stored and returned here, and not part of getParameters.
     */
    private String nameSpace;
    
    /**
     * Builds one parameter for each attribute whose value is non-null, in the order of params.
     * Returns null, not an empty array, when no attribute is set.
     */
    public Parameterization[] getParameters()
    {
        Parameterization[] parameterizations = null;
        Vector parms = new Vector();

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
            // The one-element array is reused when exactly one parameter exists. Otherwise toArray
            // allocates one of the right size, e.g. three parameters give a length-3 array.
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
    private String getValue(String key)
    {

        // Keys match ignoring case. An unknown key leaves value null, so getParameters skips it.
        String value = null;

        if (key.compareToIgnoreCase(PARAM_ERCP_APPLICATION) == 0)
        {
            value = getApplication();
        }

        if (key.compareToIgnoreCase(PARAM_ERCP_APP_NAME) == 0)
        {
            value = getAppName();
        }

        if (key.compareToIgnoreCase(PARAM_ERCP_VIEW) == 0)
        {
            value = getView();
        }

        if (key.compareToIgnoreCase(PARAM_ERCP_ID) == 0)
        {
            value = getId();
        }
        
        return value;
    }

    /**
     * Gets the eRCP Application id.
     * 
     * @return String The eRCP Application.
     */
    public String getApplication()
    {
        return application;
    }

    /**
     * Gets the eRCP Application name.
     * 
     * @return String The eRCP Application Name.
     */
    public String getAppName()
    {
        return name;
    }

    /**
     * Gets the eRCP View id.
     * 
     * @return String The eRCP View.
     */
    public String getView()
    {
        return view;
    }

    /**
     * Gets the eRCP id.
     * 
     * @return String The eRCP ID.
     */
    public String getId()
    {
        return id;
    }
    
    /**
     * Sets the eRCP Application.
     * 
     * @param app
     *            The eRCP Application.
     */
    public void setApplication(String app)
    {
        this.application = app;
    }

    /**
     * Sets the eRCP Application name.
     * 
     * @param name
     *            The eRCP Application name.
     */
    public void setAppName(String name)
    {
        this.name = name;
    }

    /**
     * Sets the eRCP View
     * 
     * @param view
     *            The eRCP View.
     */
    public void setView(String view)
    {
        this.view = view;
    }

    /**
     * Sets the eRCP id.
     * 
     * @param id
     *            The eRCP id.
     */
    public void setId(String id)
    {
        this.id  = id;
    }
    public void setNameSpace(String nameSpace)
    {
        this.nameSpace  = nameSpace;
    }
    
    public String getNameSpace()
    {
        return this.nameSpace;
    }

    /**
     * Public so ERCPLauncherItemHandler can use the item's window as the target window.
     */
    public IWorkbenchWindow getWindow()
    {
        return super.getWindow();
    }
}

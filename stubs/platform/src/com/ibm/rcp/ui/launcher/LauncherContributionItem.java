/*
 * Stand-in for the client platform's launcher item, which no registry serves: it holds what the
 * launcher sets on an item and leaves its command parameters to the subclass.
 */
package com.ibm.rcp.ui.launcher;

import org.eclipse.core.commands.Parameterization;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * A launcher item: the launcher sets its attributes and runs its command with the item as the
 * trigger and getParameters() as the command's parameters.
 */
public abstract class LauncherContributionItem extends ContributionItem
{
    private String id;

    private String label;

    private String pluginId;

    private IWorkbenchWindow window;

    /**
     * @return the parameters that the launcher passes with the item's command
     */
    public abstract Parameterization[] getParameters();

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    /**
     * @return the symbolic name of the bundle that contributes the item
     */
    public String getPluginId()
    {
        return pluginId;
    }

    public void setPluginId(String pluginId)
    {
        this.pluginId = pluginId;
    }

    /**
     * @return the window the item sits in, or null when it sits in none
     */
    protected IWorkbenchWindow getWindow()
    {
        return window;
    }

    public void setWindow(IWorkbenchWindow window)
    {
        this.window = window;
    }
}

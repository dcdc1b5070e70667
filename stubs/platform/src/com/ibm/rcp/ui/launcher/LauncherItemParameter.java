/*
 * Stand-in for the client platform's launcher item parameter, which no registry serves.
 */
package com.ibm.rcp.ui.launcher;

import org.eclipse.core.commands.IParameter;
import org.eclipse.core.commands.IParameterValues;

/**
 * A free-form command parameter of a launcher item: any string is a value, and it may be left out.
 */
public class LauncherItemParameter implements IParameter
{
    private final String id;

    private final String name;

    public LauncherItemParameter(String id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    /**
     * @return null, as the parameter has no fixed set of values
     */
    public IParameterValues getValues()
    {
        return null;
    }

    public boolean isOptional()
    {
        return true;
    }
}

/*
 * Stand-in for the client platform's window switcher service, which no registry serves. The
 * platform stand-in registers an implementation when it starts.
 */
package com.ibm.rcp.ui.launcher;

import org.eclipse.ui.IWorkbenchWindow;

public interface SwitcherService
{
    /**
     * @return the window that launched applications go to when their item sits in none, or null
     */
    IWorkbenchWindow getDefaultWindow();
}

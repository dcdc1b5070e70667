/*
 * Stand-in for the client platform's start, which no registry serves: registers the window
 * switcher service when the platform starts.
 */
package com.ibm.rcp.ui.launcher.start;

import com.ibm.rcp.ui.launcher.SwitcherService;

import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class PlatformActivator implements BundleActivator
{
    public void start(BundleContext context)
    {
        context.registerService(SwitcherService.class.getName(), new SwitcherService()
        {
            /**
             * The default window is the platform's main window: the first one opened.
             */
            public IWorkbenchWindow getDefaultWindow()
            {
                IWorkbenchWindow[] windows = PlatformUI.getWorkbench().getWorkbenchWindows();
                return windows.length > 0 ? windows[0] : null;
            }
        }, null);
    }

    public void stop(BundleContext context)
    {
    }
}

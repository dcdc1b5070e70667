/*
 * Stand-in for the client platform's application, which no registry serves: opens the workbench
 * and runs the launcher items of the file named by -items.
 */
package com.ibm.rcp.ui.launcher.start;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;

public class Application implements IApplication
{
    public Object start(IApplicationContext context) throws Exception
    {
        List args = Arrays.asList((String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS));
        int items = args.indexOf("-items");
        final Launcher launcher = new Launcher(items < 0 ? null : new File((String) args.get(items + 1)));
        Display display = PlatformUI.createDisplay();
        try
        {
            PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor()
            {
                public void initialize(IWorkbenchConfigurer configurer)
                {
                    // Reads the perspective registry on the UI thread, before a window restores a
                    // perspective that an earlier run saved.
                    configurer.getWorkbench().getPerspectiveRegistry();
                }

                public String getInitialWindowPerspectiveId()
                {
                    return HomePerspective.ID;
                }

                public void postStartup()
                {
                    getWorkbenchConfigurer().getWorkbench().getDisplay().asyncExec(launcher);
                }
            });
            return IApplication.EXIT_OK;
        }
        finally
        {
            display.dispose();
        }
    }

    /**
     * Closes the workbench, on its UI thread, when the platform stops the application.
     */
    public void stop()
    {
        final Display display = PlatformUI.getWorkbench().getDisplay();
        display.syncExec(new Runnable()
        {
            public void run()
            {
                if (!display.isDisposed())
                {
                    PlatformUI.getWorkbench().close();
                }
            }
        });
    }
}

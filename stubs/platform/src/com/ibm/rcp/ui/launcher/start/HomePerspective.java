/*
 * Stand-in for the client platform's home page, which no registry serves: the perspective that
 * every window of the start opens with, and that stays when a launched application closes.
 */
package com.ibm.rcp.ui.launcher.start;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class HomePerspective implements IPerspectiveFactory
{
    public static final String ID = "com.ibm.rcp.platform.home";

    public void createInitialLayout(IPageLayout layout)
    {
        layout.setEditorAreaVisible(false);
    }
}

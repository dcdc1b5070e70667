/*
 * View that shows only a centered localized label and takes its tab title from Messages.
 */
package com.ibm.rcp.ui.launcher.handlers.internal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.part.ViewPart;

public class MissingBrowserView extends ViewPart
{

    @Override
    public void createPartControl(Composite parent)
    {
        Label label = new Label(parent, SWT.CENTER);
        label.setText(Messages.MissingBrowserView_Text);
        setPartName(Messages.MissingBrowserView_Title);
    }

    /**
     * The view has nothing that takes focus, so this is empty.
     */
    @Override
    public void setFocus()
    {
    }

}

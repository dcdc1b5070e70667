/*
 * Stand-in for the client platform's browser view, which no registry serves. It renders no page:
 * it shows the configuration stored under its secondary id.
 */
package com.ibm.rcp.ui.browser;

import java.util.Map;
import java.util.TreeMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

/**
 * Shows the configured title as its part name, and the initial URL and the display settings as
 * text, a line each.
 */
public class BrowserView extends ViewPart
{
    private Text text;

    public void createPartControl(Composite parent)
    {
        text = new Text(parent, SWT.MULTI | SWT.READ_ONLY);
        Map configuration = BrowserFactory.getBrowserConfigMap(getViewSite().getSecondaryId());
        if (configuration == null)
        {
            return;
        }
        if (configuration.get("title") != null)
        {
            setPartName((String) configuration.get("title"));
        }
        String url = (String) configuration.get("initialURL");
        StringBuffer shown = new StringBuffer(url == null ? "" : url);
        Map<Object, Object> settings = new TreeMap<Object, Object>(configuration);
        settings.remove("initialURL");
        settings.remove("title");
        for (Map.Entry<Object, Object> setting : settings.entrySet())
        {
            // The %USERID% and %PASSWORD% entries are credentials, not display settings.
            if (setting.getKey().toString().startsWith("%"))
            {
                continue;
            }
            shown.append('\n').append(setting.getKey()).append('=').append(setting.getValue());
        }
        text.setText(shown.toString());
    }

    public void setFocus()
    {
        text.setFocus();
    }
}

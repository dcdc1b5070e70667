/*
 * Runs the program on the web-application items file and checks where each item's browser view
 * ends up and what configuration it shows. All three tests use the same items file and differ only
 * in how the program is started. The first uses the default configuration, the second an empty
 * HTTPS port setting, and the third a configuration folder without the browser bundle. FLAGS and
 * BROWSER_VIEW hold the expected text that repeats, so each check spells out only what varies.
 */
package com.ibm.rcp.ui.launcher.handlers.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class WebAppLaunchIT
{
    /**
     * All display flags are off, listed in the sorted key order in which the browser view prints
     * its settings.
     */
    private static final String FLAGS = "showBookmark=false; showHistory=false; showHome=false; showPageCtrl=false; "
        + "showPrint=false; showToolbar=false; showURLEntry=false";

    /**
     * The colon is followed by the view's secondary id, e.g. remote for the item whose perspective
     * is WEBAPP#remote.
     */
    private static final String BROWSER_VIEW = " | part com.ibm.rcp.ui.browser.BrowserView:";

    @Test
    public void opensEachWebApplicationInTheBrowserViewAndMovesItToTheLaunchingWindow() throws Exception
    {
        String printed = Start.run("webapp-items.txt", "configuration");
        List<String> lines = Start.launched(printed);
        assertEquals(printed, 9, lines.size());
        // The remote item sits in the second window, with its toolbar on and the platform browser.
        assertTrue(lines.get(0), lines.get(0).contains("| window second | perspective WEBAPP#remote \"Remote\"" + BROWSER_VIEW
            + "remote \"Remote\" | shows \"http://example.org/news; embeddedBrowser=platform; showBookmark=false; "
            + "showHistory=false; showHome=false; showPageCtrl=false; showPrint=false; showToolbar=true; showURLEntry=false\""));
        // The local item's URL is built on localhost:8080 with its path, and it uses the mozilla
        // browser.
        assertTrue(lines.get(1), lines.get(1).contains("| window first | perspective WEBAPP#local \"Local\"" + BROWSER_VIEW
            + "local \"Local\" | shows \"http://localhost:8080/intranet/index.html; embeddedBrowser=mozilla; " + FLAGS));
        assertTrue(lines.get(2), lines.get(2).contains(BROWSER_VIEW + "secured \"Secured\" | shows \"https://localhost:8443/bank;"));
        assertTrue(lines.get(3), lines.get(3).contains("| window second | perspective WEBAPP#provided \"Provided\"" + BROWSER_VIEW
            + "provided \"Provided\" | shows \"http://localhost:8080/app?id=provided;"));
        // This bundle failing to start is only logged; later items still launch.
        assertTrue(printed, printed.contains("SEVERE: Unable to start the bundle org.eclipse.swt.gtk.linux."));
        // Launching provided again adds nothing: its perspective simply stays active.
        assertTrue("nothing new shown: " + lines.get(4), lines.get(4).contains("| perspective WEBAPP#provided"));
        assertTrue(lines.get(5), lines.get(5).contains("| window second | perspective WEBAPP#remote"));
        // This time remote opens in the first window with all flags off, while the second window
        // keeps WEBAPP#provided.
        assertTrue(lines.get(6), lines.get(6).contains("| window first | perspective WEBAPP#remote \"Remote\"" + BROWSER_VIEW
            + "remote \"Remote\" | shows \"http://example.org/news; " + FLAGS + "\" | second window shows WEBAPP#provided"));
        // A bundle that is not installed and an item whose perspective cannot be created are only
        // logged. The run still produces all nine launch lines.
        assertTrue(printed, printed.contains("SEVERE: Unable to start the bundle not.installed of the web application."));
        assertTrue(printed, printed.contains("ExecutionException: Unable to create the perspective of the web application at "
            + "http://example.org/unnamed."));
    }

    @Test
    public void securedLocalApplicationFallsBackToHttpWithoutAnHttpsPort() throws Exception
    {
        // An empty org.osgi.service.http.port.secure leaves no HTTPS port. The secured item, third
        // in the file, then goes to http on 8080 instead of https on 8443.
        List<String> lines = Start.launched(Start.run("webapp-items.txt", "configuration", "-Dorg.osgi.service.http.port.secure="));
        assertTrue(lines.get(2), lines.get(2).contains(BROWSER_VIEW + "secured \"Secured\" | shows \"http://localhost:8080/bank;"));
    }

    @Test
    public void showsTheMissingBrowserViewWithoutTheBrowser() throws Exception
    {
        // Without the browser bundle, the first item gets the missing-browser part. The part still
        // carries remote as its secondary id and shows the fixed notice text.
        List<String> lines = Start.launched(Start.run("webapp-items.txt", "configuration-nobrowser"));
        assertTrue(lines.get(0), lines.get(0).contains("| window second | perspective WEBAPP#remote \"Remote\""
            + " | part com.ibm.rcp.ui.launcher.handlers.missingBrowserView:remote \"Browser Missing\" | shows \""
            + Start.MISSING_BROWSER_TEXT + "\""));
    }
}

/*
 * Runs the assembled program on the eRCP items file through Start and checks the log and the five
 * printed launch lines. The launch lines show, for each item, the window, perspective and part it
 * leaves active and the text that part shows.
 */
package com.ibm.rcp.ui.launcher.handlers.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class ERCPLaunchIT
{
    @Test
    public void launchesEachItemInItsOwnPerspectiveAndLogsABundleThatFailsToStart() throws Exception
    {
        String printed = Start.run("ercp-items.txt", "configuration");
        List<String> lines = Start.launched(printed);
        assertEquals(printed, 5, lines.size());
        String notices = " | window first | perspective notices \"Notices\""
            + " | part com.ibm.rcp.ui.launcher.handlers.missingBrowserView \"Browser Missing\"";
        assertTrue(lines.get(0), lines.get(0).endsWith(notices + " | shows \"" + Start.MISSING_BROWSER_TEXT + "\""));
        // split gives one piece more than the matches inside the text, so 3 pieces means the
        // SEVERE line was logged twice. A third failure would give 4 pieces.
        assertEquals("the fragment and a plug-in that is not installed are logged: " + printed, 3,
            printed.split("SEVERE: Unable to start the bundle of the eRCP application.").length);
        assertTrue("nothing new shown: " + lines.get(1), lines.get(1).contains(notices));
        assertTrue(lines.get(2), lines.get(2).contains(" | window first | perspective ercp.application.id \"eRCP Application\""
            + " | part com.ibm.rcp.ui.launcher.handlers.missingBrowserView"));
        // The fifth launch also reports the window that is not active, which must still show the
        // home perspective.
        assertTrue(lines.get(4), lines.get(4).endsWith(notices + " | shows \"" + Start.MISSING_BROWSER_TEXT
            + "\" | second window shows com.ibm.rcp.platform.home"));
        assertFalse("the Activator stops cleanly", printed.contains("Activator.stop"));
    }
}

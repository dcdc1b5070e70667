/*
 * Starts the program in a separate JVM from target/eclipse through the Equinox launcher jar and
 * waits up to 120 s for it to end. It returns the combined output for the integration tests, which
 * pick out the launch lines with launched. Each run gets a fresh temporary workspace through
 * -data, and the items file is taken from the compiled test resources.
 */
package com.ibm.rcp.ui.launcher.handlers.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the start of the README from the runnable folder that the build assembles, on an items
 * file of the test resources, and returns what it printed.
 */
class Start
{
    /** The text that MissingBrowserView shows, from handlers.properties. */
    static final String MISSING_BROWSER_TEXT = "The browser plug-in is not installed, so this web application cannot be shown.";

    static String run(String items, String configuration, String... settings) throws Exception
    {
        File folder = new File("target/eclipse");
        File output = File.createTempFile("start", ".log");
        List<String> command = new ArrayList<String>();
        command.add(System.getProperty("java.home") + "/bin/java");
        // launcher.exit=true makes the program close its workbench after the last item, so the
        // process ends by itself.
        command.add("-Dlauncher.exit=true");
        // Extra settings go before -jar, so the JVM receives them as its own options; the launcher
        // does not see them.
        command.addAll(Arrays.asList(settings));
        command.addAll(Arrays.asList("-jar", "plugins/org.eclipse.equinox.launcher.jar", "-configuration", configuration,
            "-data", Files.createTempDirectory("start").toString(), "-consoleLog",
            "-items", new File("target/test-classes", items).getAbsolutePath()));
        // stdout and stderr go to one file, so log lines and launch lines keep their relative
        // order. Writing to a file also means a full pipe cannot block the child.
        Process process = new ProcessBuilder(command).directory(folder).redirectErrorStream(true)
            .redirectOutput(output).start();
        boolean ended = process.waitFor(120, TimeUnit.SECONDS);
        // On timeout the child is killed and waited for before the assertion fails, so no JVM
        // outlives the test.
        if (!ended)
        {
            process.destroyForcibly().waitFor();
        }
        assertTrue("the start ended within 120 s", ended);
        String printed = new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8);
        System.out.println(printed);
        // A non-zero exit code fails the test, with the whole output as the message.
        assertEquals(printed, 0, process.exitValue());
        return printed;
    }

    /**
     * @return the lines that the launcher printed, one an item
     */
    static List<String> launched(String printed)
    {
        List<String> lines = new ArrayList<String>();
        // Any line not starting with "launched ", such as log output, is dropped, so the list
        // index is the item's order in the items file.
        for (String line : printed.split("\n"))
        {
            if (line.startsWith("launched "))
            {
                lines.add(line);
            }
        }
        return lines;
    }
}

/*
 * Stand-in for the client platform's launcher, which no registry serves: it creates the launcher
 * items of a file, sets their attributes and runs their commands as the launcher does when an
 * item is clicked, then prints what the workbench shows.
 */
package com.ibm.rcp.ui.launcher.start;

import com.ibm.rcp.ui.launcher.LauncherContributionItem;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.internal.PartSite;

/**
 * The items file holds one item a paragraph, in lines of key=value: "class" names the item's
 * class in the handlers bundle, "command" its command, "window" the window it sits in (first or
 * second; none means no window), and every other key an attribute, set through the item's setter
 * of that name. A paragraph with no class opens its "perspective" in its window, as a user does.
 * With the setting launcher.exit=true the workbench closes after the last item.
 */
public class Launcher implements Runnable
{
    private static final String HANDLERS_BUNDLE = "com.ibm.rcp.ui.launcher.handlers";

    /** The windows' names in the items file and in the printed lines, by their index in windows. */
    private static final List<String> WINDOW_NAMES = Arrays.asList("first", "second");

    private final File items;

    private final List<IWorkbenchWindow> windows = new ArrayList<IWorkbenchWindow>();

    public Launcher(File items)
    {
        this.items = items;
    }

    public void run()
    {
        IWorkbench workbench = PlatformUI.getWorkbench();
        windows.add(workbench.getWorkbenchWindows()[0]);
        try
        {
            String text = items == null ? "" : new String(Files.readAllBytes(items.toPath()), StandardCharsets.UTF_8);
            for (String paragraph : text.split("\\n\\s*\\n"))
            {
                Properties attributes = new Properties();
                attributes.load(new StringReader(paragraph));
                if (!attributes.isEmpty())
                {
                    launch(workbench, attributes);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (Boolean.getBoolean("launcher.exit"))
        {
            workbench.close();
        }
    }

    private void launch(IWorkbench workbench, Properties attributes) throws Exception
    {
        if (attributes.getProperty("class") == null)
        {
            workbench.showPerspective(attributes.getProperty("perspective"), window(workbench, attributes.getProperty("window")));
            return;
        }
        Class itemClass = Platform.getBundle(HANDLERS_BUNDLE).loadClass(attributes.getProperty("class"));
        LauncherContributionItem item = (LauncherContributionItem) itemClass.newInstance();
        for (String key : attributes.stringPropertyNames())
        {
            if (key.equals("window"))
            {
                item.setWindow(window(workbench, attributes.getProperty(key)));
            }
            else if (!key.equals("class") && !key.equals("command"))
            {
                String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
                itemClass.getMethod(setter, String.class).invoke(item, attributes.getProperty(key));
            }
        }
        ICommandService commands = (ICommandService) workbench.getService(ICommandService.class);
        IHandlerService handlers = (IHandlerService) workbench.getService(IHandlerService.class);
        try
        {
            new ParameterizedCommand(commands.getCommand(attributes.getProperty("command")), item.getParameters())
                .executeWithChecks(item, handlers.getCurrentState());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        System.out.println(describe(workbench, item));
    }

    /**
     * Returns the window of that name, opening the second one when it is first named.
     */
    private IWorkbenchWindow window(IWorkbench workbench, String name) throws Exception
    {
        int index = name.equals(WINDOW_NAMES.get(1)) ? 1 : 0;
        if (index == 1 && windows.size() < 2)
        {
            windows.add(workbench.openWorkbenchWindow(null));
        }
        return windows.get(index);
    }

    /**
     * One line: the item, the active window, its active perspective and its active part, with the
     * text that the part shows (a browser view's first line is its URL), then the perspective
     * that the other window shows.
     */
    private String describe(IWorkbench workbench, LauncherContributionItem item)
    {
        StringBuffer line = new StringBuffer("launched ").append(item.getClass().getSimpleName())
            .append(' ').append(item.getId()).append(" \"").append(item.getLabel()).append('"');
        IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
        int index = windows.indexOf(window);
        line.append(" | window ").append(index < 0 ? String.valueOf(window) : WINDOW_NAMES.get(index));
        IWorkbenchPage page = window == null ? null : window.getActivePage();
        IPerspectiveDescriptor perspective = page == null ? null : page.getPerspective();
        if (perspective != null)
        {
            line.append(" | perspective ").append(perspective.getId()).append(" \"").append(perspective.getLabel()).append('"');
        }
        IWorkbenchPartReference part = page == null ? null : page.getActivePartReference();
        if (part != null)
        {
            line.append(" | part ").append(part.getId());
            if (part instanceof IViewReference && ((IViewReference) part).getSecondaryId() != null)
            {
                line.append(':').append(((IViewReference) part).getSecondaryId());
            }
            line.append(" \"").append(part.getPartName()).append('"');
            IWorkbenchPart shownPart = part.getPart(false);
            if (shownPart != null)
            {
                line.append(" | shows \"").append(shown(((PartSite) shownPart.getSite()).getPane().getControl())).append('"');
            }
        }
        for (int i = 0; i < windows.size(); i++)
        {
            IWorkbenchPage other = windows.get(i).getActivePage();
            if (i != index && other != null && other.getPerspective() != null)
            {
                line.append(" | ").append(WINDOW_NAMES.get(i)).append(" window shows ").append(other.getPerspective().getId());
            }
        }
        return line.toString();
    }

    private static String shown(Control control)
    {
        String text = control instanceof Label ? ((Label) control).getText()
            : control instanceof Text ? ((Text) control).getText().replace("\n", "; ") : "";
        Control[] children = control instanceof Composite ? ((Composite) control).getChildren() : new Control[0];
        for (int i = 0; i < children.length; i++)
        {
            String child = shown(children[i]);
            text += text.length() > 0 && child.length() > 0 ? "; " + child : child;
        }
        return text;
    }
}

package com.ibm.rcp.ui.launcher.handlers.internal;

import com.ibm.rcp.internal.util.BundleManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveRegistry;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PerspectiveAdapter;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.views.IViewDescriptor;
import org.osgi.framework.Bundle;

/**
 * Command handler for eRCP launcher items.
 */
public class ERCPLauncherItemHandler
extends AbstractHandler
{
    /**
     * view, perspective and bundleId are set by execute and read later by startApplication and the
     * perspective listener, so they hold the values of the latest execute.
     */
    private IViewDescriptor view;
    
    private IPerspectiveDescriptor perspective;
    
    private String bundleId;
    
    private static final String CLASS_NAME = ERCPLauncherItemHandler.class.getName();
    private static final String PKG_NAME = ERCPLauncherItemHandler.class.getPackage().getName();
    
    private static final Logger _logger = Logger.getLogger(PKG_NAME);

    /**
     * Languages in which voidMnemonic also removes the "(&x)" form. They are matched against the
     * default locale's language code.
     */
    private static final String[] dbcsLangs = {"ja", "ko", "zh"};
    private static final List dbcsLangsList = Arrays.asList(dbcsLangs);
    
    public Object execute(ExecutionEvent event) throws ExecutionException 
    {
        IWorkbenchWindow targetWindow = null;
        // The trigger must be an ERCPLauncherContributionItem, or this cast throws
        // ClassCastException.
        ERCPLauncherContributionItem item = (ERCPLauncherContributionItem)event.getTrigger();
        final IWorkbench workbenchFinal = PlatformUI.getWorkbench();
        
        // Find view
        String viewId = item.getView();
        // The view id has to be registered, because view is dereferenced when the perspective is
        // shown.
        this.view = PlatformUI.getWorkbench().getViewRegistry().find(viewId);
        
        bundleId = item.getPluginId();
        
        String value = item.getLabel();
        String applicationName;
        
        if (value != null)
        {
            applicationName = value;
        }
        else
        {
            applicationName = "eRCP Application";
        }
        
        value = item.getId();
        String id;
        
        if (value != null)
        {
            id = value;
        }
        else
        {
            // Items without an id share this perspective id, so launching one deletes the
            // perspective left by another.
            id = "ercp.application.id";
        }
        
        IPerspectiveRegistry reg = PlatformUI.getWorkbench().getPerspectiveRegistry();

        // First check to see if we've created a perspective with this ID before
        IPerspectiveDescriptor old = reg.findPerspectiveWithId(id);
                
        // Removing the earlier copy lets clonePerspective reuse the id, since it rejects an id
        // that already exists.
        if(old != null)
        {        
            // Delete the perspective
            reg.deletePerspective(old);
        }
        
        // Perspective template ID
        String templateId = "com.ibm.rcp.ui.launcher." +
            "handlers.internal.perspectives.ERCPTemplatePerspective";
                
        
        // Perspective template
        IPerspectiveDescriptor template = reg.findPerspectiveWithId(templateId);
        
        // Template id
        final String perspectiveId = template.getId();
        
        // If cloning fails, the error is logged and nothing is started or shown.
        try
        {
            // Clone the template
            perspective = reg.clonePerspective(id, applicationName, template);
        }
        catch (IllegalArgumentException e)
        {
            // Report error.
            _logger.logp(Level.SEVERE, CLASS_NAME, "execute", Messages.ERCPLauncherItemhandler_cloneException, e); //$NON-NLS-1$
            return null;
        }
        
        try 
        {
            // Nothing is shown unless the application bundle started.
            if (true == startApplication())
            {
                if (item != null)
                {
                    targetWindow = item.getWindow();
                }
                
                if (targetWindow == null)
                {
                    targetWindow = getDefaultWindow();
                }
                
                boolean useExistingPerspective = false;
                IWorkbenchPage existingPage = null;
                IPerspectiveDescriptor existingPerspective = null;
                // Stays null when the workbench is not the internal Workbench class. In that case
                // only pages with null input match below.
                IAdaptable defaultInput = null;
                
                // Default page input of the workbench, compared against the input of each page below
                if (workbenchFinal instanceof Workbench)
                {
                	defaultInput = ((Workbench)workbenchFinal).getDefaultPageInput();
                }

                // Scan the windows and find out if the perspective we're planning to use is in one of them. Target window doesn't count!
                IWorkbenchWindow []wins = workbenchFinal.getWorkbenchWindows();
                // Stops at the first other window whose active page has the default input and
                // shows the template perspective. existingPage and existingPerspective then refer
                // to that match.
                for (int i=0; i<wins.length; i++)
                {
                    if (targetWindow != wins[i])
                    {
                        existingPage = wins[i].getActivePage(); 
                        if (existingPage != null)            
                        {
                        	// If both input pages are default
                        	IAdaptable existingInput = existingPage.getInput();

                        	if ((existingInput == defaultInput) || ((existingInput != null) && existingInput.equals(defaultInput)))
                        	{
                        		existingPerspective = existingPage.getPerspective();
                        		if (existingPerspective != null)
                        		{
                            		// Compares with the template id, not the cloned id.
                            		if (perspectiveId.equals(existingPerspective.getId()))
                            		{
                            			useExistingPerspective = true;
                            			break;
                            		}
                        		}
                        	}
                        	
                        }
                    }
                }

                // If the perspective we want is present on another window, close it. 
                if (useExistingPerspective == true)
                {
                    // When the perspective has been closed this listener will create it in the target window again
                    final IWorkbenchWindow finalTargetWindow = targetWindow;
                    // Registered before closePerspective so it sees that close. It removes itself
                    // on the first perspectiveClosed call, so it runs once.
                    existingPage.getWorkbenchWindow().addPerspectiveListener(new PerspectiveAdapter() 
                    {
                        public void perspectiveClosed(IWorkbenchPage page,
                                                      IPerspectiveDescriptor perspective)
                        {
                            page.getWorkbenchWindow().removePerspectiveListener(this);
                            try
                            {
                                // Opens the cloned perspective in the target window, not in the
                                // window that held the template.
                                IWorkbenchPage activePage = workbenchFinal.showPerspective(ERCPLauncherItemHandler.this.perspective.getId(), finalTargetWindow);
                                activePage.showView(view.getId());
                                // Saves into the clone, not into the closed template that the
                                // listener parameter names.
                                activePage.savePerspectiveAs(ERCPLauncherItemHandler.this.perspective);
                            }
                            catch (WorkbenchException e)
                            {
                                _logger.logp(Level.SEVERE, CLASS_NAME, "execute", Messages.ERCPLauncherItemHandler_workbenchException, e); //$NON-NLS-1$
                            }
                        }
                    });

                    // Close the existing perspective
                    existingPage.closePerspective(existingPerspective, false, true);
                }
                else
                {            
                    // Show the perspective 
                    IWorkbenchPage newPage = workbenchFinal.showPerspective(perspective.getId(),
                            targetWindow);
                    
                    newPage.showView(view.getId());

                    // Stores the layout, now including the view, into the cloned descriptor.
                    newPage.savePerspectiveAs(perspective);
                }             
            }
        }
       catch (WorkbenchException e) 
       {
            // Report error
            _logger.logp(Level.SEVERE, CLASS_NAME, "execute", Messages.ERCPLauncherItemHandler_workbenchException, e);            
        }
        return null;
    }
    
    /**
     * Tries the switcher's default window, then the active window, then the first open window, and
     * returns null if there is none. Requires a registered SwitcherService.
     */
    private IWorkbenchWindow getDefaultWindow()
    {
        IWorkbenchWindow target = Activator.getDefault().getSwitcherService().getDefaultWindow();

        if (target == null)
        {
        	IWorkbench workbench = PlatformUI.getWorkbench();
            target = workbench .getActiveWorkbenchWindow();
            
            if (target == null)
            {
                IWorkbenchWindow[] windows = workbench.getWorkbenchWindows();
                if (windows.length > 0)
                {
                    target = windows[0];
                }
            }
        }
        
        return target;
    }
    

    
    
    /**
     * Starts the eRCP application bundle.
     */
    public boolean startApplication()
    {
        // bundleId is set by execute before this runs. A bundle that is not installed is logged
        // and reported as false, like one that fails to start.
        Bundle bundle = Platform.getBundle(bundleId);
        
        try
        {            
            String pluginId = bundle.getSymbolicName();
            // BundleManager.start runs before Bundle.start. Any Throwable from either is logged
            // and reported as false.
            BundleManager.start(pluginId);
            bundle.start();
            return true;
        }
        catch ( Throwable e )
        {
            _logger.logp(Level.SEVERE, CLASS_NAME, "startApplication", Messages.ERCPLauncherItemHandler_bundleStartException, e); //$NON-NLS-1$
            return false;
        }
    }

    /**
     * Removes (void) eclipse menu mnemonics from the specified string.
     * 
     * @param s - the string to void
     * @return the voided string
     */
    public static String voidMnemonic(String s)
    {
        // Compacts the bytes in place, and to never passes from. E.g. "&&x" gives "&x" and "&File"
        // gives "File". "& x" and a trailing "&" are kept. With a ja, ko or zh locale, "Open(&O)"
        // gives "Open".
        String locale = Locale.getDefault().getLanguage();
        byte[] b = s.getBytes();
        boolean dbcs = dbcsLangsList.contains(locale);
        
        int from = 0;
        int to = 0;
        
        for(; from < b.length; from++)
        {
            final byte ampersand = 38; // &
            
            if((b[from] == ampersand) && ((from + 1) < b.length))
            {
                if(b[from + 1] == ampersand)
                {
                    // Copies one & and skips the second, so "&&" is not taken as a mnemonic.
                    b[to++] = b[from++]; // one & at the next iteration
                    continue;
                }
                    
                // An & followed by a space is copied as text.
                if(b[from + 1] != 32) // & before a character is a mnemonic, void it
                {
                    // check for the (&x) case in dbcs lands 
                    if(dbcs && (from != 0))
                    {
                        final byte open_bracket = 40; // (
                        final byte close_bracket = 41; // )
                                            
                        if((b[from - 1] == open_bracket) && 
                           ((from + 2) < b.length) && (b[from + 2] == close_bracket))
                        {
                            // check passed
                            from += 2; // char + close_bracket;
                            // Drops the "(" copied in an earlier step. The loop's increment then
                            // passes the ")".
                            to--; // open bracket already copied
                        }
                    }
                    continue;
                }
            }
            
            b[to++] = b[from];
        }
        
        // Decodes with the default charset, as getBytes encoded.
        return new String(b, 0, to);
    }
}

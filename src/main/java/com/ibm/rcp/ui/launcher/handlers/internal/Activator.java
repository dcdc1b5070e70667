/*
 * Bundle activator that keeps the bundle context in a static field and the last constructed
 * instance as the shared default. It lazily opens a tracker for the switcher service on first
 * request and closes it again on stop. The port getters pass straight through to the web container
 * manager.
 */
package com.ibm.rcp.ui.launcher.handlers.internal;

import com.ibm.rcp.internal.util.WebContainerManager;
import com.ibm.rcp.ui.launcher.SwitcherService;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

public class Activator
	implements BundleActivator
{
    
    private static Activator _plugin;
    
	private static BundleContext context = null;
	private ServiceTracker     switcherServiceTracker = null;
	
	public Activator()
	{
        _plugin = this;
	}
	
    public static Activator getDefault()
    {
        return _plugin;
    }
    
    public void start(BundleContext bc)
		throws Exception 
	{
		context = bc;
	}

	public void stop(BundleContext context)
		throws Exception 
	{
	    if( switcherServiceTracker != null )
	    {
	        switcherServiceTracker.close();
	        switcherServiceTracker = null;
	    }
		// The stop parameter shadows the static field, so the class name is needed to clear the
		// field rather than the parameter.
		Activator.context = null;
	}
	
	public static int getHttpPort()
	{
		return WebContainerManager.getHttpPort(true);
	}
	
	public static int getHttpsPort()
	{
		return WebContainerManager.getHttpsPort(true);
	}
	
	public SwitcherService getSwitcherService()
	{
	    if (switcherServiceTracker==null)
	    {
	        // Opened once, with the context saved by start; getService then returns the tracked
	        // service, or null while none is registered.
	        switcherServiceTracker = new ServiceTracker(context, SwitcherService.class.getName(), null);
	        switcherServiceTracker.open();
	    }
	    if (switcherServiceTracker!=null)
	    {
	        return ((SwitcherService)switcherServiceTracker.getService());
	    }
	    else
	    {
	        return null;
	    }
	        
	}
}

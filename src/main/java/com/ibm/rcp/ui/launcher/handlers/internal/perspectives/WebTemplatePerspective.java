package com.ibm.rcp.ui.launcher.handlers.internal.perspectives;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Perspective used as a template for web applications
 * 
 */
public class WebTemplatePerspective implements IPerspectiveFactory {

	/**
	 * Equals this class's fully qualified name.
	 */
	public static final String ID_TEMPLATE_PERSPECTIVE = "com.ibm.rcp.ui.launcher.handlers.internal.perspectives.WebTemplatePerspective";
	
	public static final String WEB_APP_PREFIX = "WEBAPP#";
	

	/**
	 * Only hides the editor area; with no views added, the page starts empty.
	 */
	@Override
	public void createInitialLayout(IPageLayout layout) {
		//no editor area by default
		layout.setEditorAreaVisible(false);
	}
}

package com.ibm.rcp.ui.launcher.handlers.internal.perspectives;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Perspective used as a template for ERCP applications
 * 
 */
public class ERCPTemplatePerspective implements IPerspectiveFactory {

	/**
	 * Matches this class's fully qualified name.
	 */
	public static final String ID_TEMPLATE_PERSPECTIVE = "com.ibm.rcp.ui.launcher.handlers.internal.perspectives.ERCPTemplatePerspective";
	
	public static final String ERCP_APP_PREFIX = "eRCP#";
	

	/**
	 * Adds no views, so the initial page shows nothing but an empty area.
	 */
	@Override
	public void createInitialLayout(IPageLayout layout) {
		//no editor area by default
		layout.setEditorAreaVisible(false);
	}
}

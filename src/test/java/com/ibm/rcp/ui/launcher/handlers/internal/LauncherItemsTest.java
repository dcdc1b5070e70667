/*
 * Builds items and calls the handler's static helper directly, with no running workbench. Each
 * parameter test sets attributes through the item's setters and compares getParameters() rendered
 * by describe. Because describe keeps the array order, the expected strings also fix the order of
 * the parameters. The mnemonic test switches the default locale and restores it in finally, so
 * later tests in the same JVM keep their own locale.
 */
package com.ibm.rcp.ui.launcher.handlers.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Locale;

import org.eclipse.core.commands.Parameterization;
import org.junit.Test;

/**
 * The command parameters that the launcher passes for each item, and the mnemonic stripping of
 * ERCPLauncherItemHandler.
 */
public class LauncherItemsTest
{
    /**
     * Joins the parameters as comma-separated id=value pairs in array order, e.g.
     * "application=mail.app,view=mail.view". It needs a non-null array, so it cannot render an
     * item that returns null.
     */
    private static String describe(Parameterization[] parameters)
    {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < parameters.length; i++)
        {
            text.append(i == 0 ? "" : ",").append(parameters[i].getParameter().getId()).append('=').append(parameters[i].getValue());
        }
        return text.toString();
    }

    @Test
    public void ercpItemGivesItsSetAttributesInOrderAndNullWhenNoneIsSet()
    {
        ERCPLauncherContributionItem item = new ERCPLauncherContributionItem();
        // With no attribute set, the item is expected to give null rather than an empty array.
        assertNull(item.getParameters());
        item.setId("mail");
        item.setView("mail.view");
        item.setApplication("mail.app");
        // The order is application, view, id whatever order the setters ran in. Attributes never
        // set, such as label, are left out.
        assertEquals("application=mail.app,view=mail.view,id=mail", describe(item.getParameters()));
        // Index 1 is the view parameter, whose display name must be "eRCP view".
        assertEquals("eRCP view", item.getParameters()[1].getParameter().getName());
        item.setAppName("Mail");
        assertEquals("application=mail.app,label=Mail,view=mail.view,id=mail", describe(item.getParameters()));
    }

    @Test
    public void webAppItemAlwaysCarriesItsNineFlags()
    {
        WctWebAppLauncherContributionItem item = new WctWebAppLauncherContributionItem();
        // Even with nothing set, all nine flags are present: local defaults to true and every
        // other flag to false.
        assertEquals("secured=false,local=true,showAddressbar=false,showToolbar=false,showHistory=false,"
            + "showPageCtrl=false,showHome=false,showPrint=false,showBookmark=false", describe(item.getParameters()));
        // The expected output below shows "TRUE" turning secured on, while "yes" turns local off.
        // Only the word true, in any case, counts as true.
        item.setUrl("/intranet");
        item.setSecured("TRUE");
        item.setLocal("yes");
        item.setBrowser("MSIE");
        item.setShowHome("true");
        item.setPassword("secret");
        assertEquals("url=/intranet,secured=true,local=false,browser=MSIE,showAddressbar=false,showToolbar=false,"
            + "showHistory=false,showPageCtrl=false,showHome=true,showPrint=false,showBookmark=false,password=secret",
            describe(item.getParameters()));
    }

    @Test
    public void voidMnemonicStripsMnemonicsAndTheBracketFormOnlyInDbcsLanguages()
    {
        Locale saved = Locale.getDefault();
        try
        {
            Locale.setDefault(Locale.ENGLISH);
            assertEquals("File", ERCPLauncherItemHandler.voidMnemonic("&File"));
            // A doubled && becomes one literal &. An & before a space or at the end of the text
            // stays as it is.
            assertEquals("&x", ERCPLauncherItemHandler.voidMnemonic("&&x"));
            assertEquals("& x", ERCPLauncherItemHandler.voidMnemonic("& x"));
            assertEquals("Save&", ERCPLauncherItemHandler.voidMnemonic("Save&"));
            // In English, the bracketed form only loses its &.
            assertEquals("Open(O)", ERCPLauncherItemHandler.voidMnemonic("Open(&O)"));
            Locale.setDefault(Locale.JAPANESE);
            // In Japanese, the whole "(&O)" suffix is dropped.
            assertEquals("Open", ERCPLauncherItemHandler.voidMnemonic("Open(&O)"));
            assertEquals("File", ERCPLauncherItemHandler.voidMnemonic("&File"));
        }
        finally
        {
            Locale.setDefault(saved);
        }
    }
}

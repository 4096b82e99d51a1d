/*
 * Install4j component-selection callback that warns when neither ac2_server nor ac2_client is
 * selected. It only shows a message and returns null, without changing the selection. The changed
 * component and its new state are not used.
 */
package com.install4j.script;

import com.install4j.api.Util;
import com.install4j.api.context.InstallationComponentSetup;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;

public class I4jScript_Internal_341
	extends Script
{

	private static final long serialVersionUID = 1L;

	private void eval(InstallerContext context, InstallerScreen screen, InstallationComponentSetup component, boolean selected) throws Exception
    {
        if (!I4jScript_Internal_0.isComponentSelected(context, "ac2_server") && !I4jScript_Internal_0.isComponentSelected(context, "ac2_client")) {
            Util.showMessage("At least one component must be selected for installation.");
        }
    }

    protected Object evaluate(Object args[])
        throws Exception
    {
        // args[3] must be a non-null Boolean because it is unboxed.
        eval((InstallerContext)args[0], (InstallerScreen)args[1], (InstallationComponentSetup)args[2], ((Boolean)args[3]).booleanValue());
        return null;
    }

}

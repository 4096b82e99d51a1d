/*
 * Install4j screen action that adjusts the component list before it is shown. Components already
 * recorded as installed are locked so they cannot be changed. In console mode, ac2_client is
 * deselected unless it is already installed.
 */
package com.install4j.script;

import com.install4j.api.context.InstallationComponentSetup;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;

import java.util.Collection;

public class I4jScript_Internal_343
	extends Script
{

	private static final long serialVersionUID = 1L;

	private void eval(InstallerContext context,	InstallerScreen screen) throws Exception
    {
        Collection<InstallationComponentSetup> components	= context.getInstallationComponents();
        for (InstallationComponentSetup component : components) {
            // Installed status comes from a substring search in the installedComponents variable,
            // so it depends on what saveSelectedComponents wrote on an earlier run.
            if( I4jScript_Internal_0.isComponentInstalled(context, component.getId()) ) {
                component.setChangeable(false);
            } 
            // As a result, a console run keeps the client selected only when it was installed
            // before.
            if ( context.isConsole() && "ac2_client".equals(component.getId()) &&
                    !I4jScript_Internal_0.isComponentInstalled(context, component.getId()) ) {
                component.setSelected(false);
            }
        }
    }

    protected Object evaluate(Object args[])
        throws Exception
    {
        eval((InstallerContext)args[0], (InstallerScreen)args[1]);
        
        return null;
    }

}

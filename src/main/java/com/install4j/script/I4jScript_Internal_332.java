/*
 * Install4j condition script that returns true when no legacy database version can be read from
 * the lib folder of the installation directory.
 */
package com.install4j.script;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;
import com.ubnt.ac.storage.migration.ServerMigration;

import java.io.File;

public class I4jScript_Internal_332 extends Script
{
	private static final long serialVersionUID = 1L;

	private boolean eval(InstallerContext context, InstallAction action) throws Exception
    {
        String libPath = (String)context.getVariable("sys.installationDir") + File.separatorChar + "lib";
        
        String version = null;
        // Any exception from the lookup leaves version null, so a failed read counts the same as
        // having no legacy database and yields true.
        try {
            version = ServerMigration.getLegacyDbVersion(libPath);
        } catch (Exception sqle) {
            // do nothing
        }
        
        if ( version == null ) {
            return true;
        } else {
            return false;
        }
    }

    protected Object evaluate(Object args[])
        throws Exception
    {
        // The arguments are positional, with the installer context first and then the action, and
        // the boolean result is wrapped as an object for the caller.
        return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1]));
    }

}

/*
 * Install4j condition script that is true for an existing database that can be used as it is: the
 * legacy-jar case does not apply and the recorded version is v2.0-GA or later.
 */
package com.install4j.script;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_333 extends Script
{
	private static final long serialVersionUID = 1L;

	private boolean eval(InstallerContext context, InstallAction action) throws Exception
    {
        // isUpdateFromLegacyDb returns the cached legacyUpdate if it is already set. A missing
        // recorded version makes the version test pass.
        boolean validExistingDB = !I4jScript_Internal_0.isUpdateFromLegacyDb(context) && I4jScript_Internal_0.isInstalledVersionAbove(context, "v2.0-GA");
        if ( validExistingDB )
        {
            return true;
        } else
        {
            return false;
        }
    }

    protected Object evaluate(Object args[]) 
        throws Exception
    {
        return PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1]));
    }

}

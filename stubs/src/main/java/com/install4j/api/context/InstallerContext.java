// Stand-in of install4j's InstallerContext, not install4j itself: the context plus the update flag.
package com.install4j.api.context;

public class InstallerContext extends Context
{
    public boolean update;

    public boolean isUpdateInstallation()
    {
        return update;
    }
}

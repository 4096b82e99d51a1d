// Stand-in of install4j's InstallerScreen, not install4j itself: the type only.
package com.install4j.api.screens;

public interface InstallerScreen
{
}

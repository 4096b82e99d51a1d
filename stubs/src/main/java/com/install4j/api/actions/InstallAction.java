// Stand-in of install4j's InstallAction, not install4j itself: the type only.
package com.install4j.api.actions;

public interface InstallAction
{
}

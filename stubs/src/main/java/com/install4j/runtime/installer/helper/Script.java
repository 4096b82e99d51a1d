// Stand-in of install4j's Script, not install4j itself: the base the host calls each script through.
package com.install4j.runtime.installer.helper;

public abstract class Script
{
    protected abstract Object evaluate(Object[] args) throws Exception;
}

/*
 * Checks the sign of BuildVersion.compareTo on pairs of versions: parts compare as numbers,
 * missing parts count as zero, GA or no qualifier beats any other qualifier, and other qualifiers
 * compare alphabetically, ignoring case.
 */
package com.ubnt.ac.backend;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class BuildVersionTest
{
    @Test
    void comparesNumbersAsNumbersThenTheQualifier()
    {
        assertTrue(new BuildVersion("v2.10-GA").compareTo("v2.9-GA") > 0);
        assertTrue(new BuildVersion("v1.9.9").compareTo("v2.0") < 0);
        assertEquals(0, new BuildVersion("v2.0").compareTo("2.0.0"));
        assertEquals(0, new BuildVersion("v2.0-ga").compareTo("v2.0"));
        assertTrue(new BuildVersion("v2.0-beta").compareTo("v2.0-GA") < 0);
        assertTrue(new BuildVersion("v2.0").compareTo("v2.0-RC1") > 0);
        assertTrue(new BuildVersion("v2.0-Beta").compareTo("v2.0-alpha") > 0);
        // Numbers decide before qualifiers: the third part, 1 > 0, outweighs beta being older than
        // GA.
        assertTrue(new BuildVersion("v2.0.1-beta").compareTo("v2.0-GA") > 0);
    }
}

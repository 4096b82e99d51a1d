package com.ubnt.ac.backend;

/**
 * A product version such as v2.0.1-GA: v<major>.<minor>[.<more numbers>][-<qualifier>], the v
 * optional.
 */
public class BuildVersion
{
    private final int[] numbers;
    private final String qualifier;

    public BuildVersion(String version)
    {
        String text = version.startsWith("v") ? version.substring(1) : version;
        int dash = text.indexOf('-');
        qualifier = dash < 0 ? "" : text.substring(dash + 1);
        String[] parts = (dash < 0 ? text : text.substring(0, dash)).split("\\.");
        numbers = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            numbers[i] = Integer.parseInt(parts[i]);
        }
    }

    /**
     * Negative, zero or positive as this version is older than, equal to or newer than version.
     * Numbers compare part by part, a missing part counting as 0; on equal numbers GA or no
     * qualifier is newer than any other, and two others compare alphabetically, ignoring case.
     */
    public int compareTo(String version)
    {
        BuildVersion other = new BuildVersion(version);
        for (int i = 0; i < Math.max(numbers.length, other.numbers.length); i++) {
            int order = Integer.compare(part(i), other.part(i));
            if (order != 0) {
                return order;
            }
        }
        if (isRelease() || other.isRelease()) {
            return Boolean.compare(isRelease(), other.isRelease());
        }
        return qualifier.compareToIgnoreCase(other.qualifier);
    }

    private int part(int index)
    {
        return index < numbers.length ? numbers[index] : 0;
    }

    private boolean isRelease()
    {
        return qualifier.isEmpty() || qualifier.equalsIgnoreCase("GA");
    }
}

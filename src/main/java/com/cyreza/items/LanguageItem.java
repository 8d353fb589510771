/*
 * Immutable pair of a display name and an integer flag value for a language entry.
 */
package com.cyreza.items;

public class LanguageItem
{
    public final String name;
    public final int flag;

    public LanguageItem(String name, int flag)
    {
        super();

        this.name = name;
        this.flag = flag;
    }
}

/*
 * Immutable account entry for a list, where the type marks either a real account or an add or
 * settings action row; the two-argument constructor defaults the type to ACCOUNT.
 */
package com.cyreza.items;

public class AccountItem
{
    public enum TYPE
    {
        ACCOUNT,
        ACCOUNT_ADD,
        ACCOUNT_SETTINGS
    }

    public final String name;
    public final String auth;
    public final TYPE type;

    public AccountItem(String name, String auth)
    {
        super();

        this.name = name;
        this.auth = auth;
        this.type = TYPE.ACCOUNT;
    }

    public AccountItem(String name, String auth, TYPE type)
    {
        super();

        this.name = name;
        this.auth = auth;
        this.type = type;
    }
}

/*
 * Reports whether automatic sync is on for an account and authority, and turns the last sync time
 * kept in preferences into display text. AUTHORITY wraps the authority strings passed to
 * ContentResolver and used in preference keys; its nested TITLES enum holds display titles.
 */
package com.cyreza.general;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;

import androidx.annotation.Nullable;

import com.cyreza.dashboard.R;
import com.cyreza.lib.core.PREFERENCES;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SYNC {

    public static final String sLifestyle = "com.cyreza.dashboard.lifestyle";
    public static final String sScenes = "com.cyreza.dashboard.scenes";

    public static boolean ISACTIVE(Account mUser, AUTHORITY auth) {
        // A null account counts as not syncing, so TIME reads mUser.name only after this has
        // proved it non-null.
        return mUser != null && ContentResolver.getSyncAutomatically(mUser, auth.toString());
    }

    public static String TIME(Context context, Account mUser, @Nullable AUTHORITY auth) {
        String mResult = "0";

        // SYNC TIME FOR ALL AUTHORITIES
        if (auth == null) {
            // With no authority given, the first authority with automatic sync on triggers a read
            // of one account-wide key and the loop stops; if none is active the result stays "0".
            for (AUTHORITY s : AUTHORITY.values()) {
                if (SYNC.ISACTIVE(mUser, s)) {
                    try {
                        mResult = PREFERENCES.INSTANCE.getString(context, mUser.name + "_LASTSYNCTIME", "0");
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                    }
                    break;
                }
            }

        }
        else if (SYNC.ISACTIVE(mUser, auth)) {
            // The per-authority key joins account name, authority string and _TIME.
            mResult = PREFERENCES.INSTANCE.getString(context, mUser.name + "_" + auth.toString() + "_TIME", "0");
        }


        // TRANSFORM LONG TO DATE
        if (mResult.equals("0")) {
            // The stored value is epoch milliseconds as a string; "0" is both the missing-key
            // default and the not-active result.
            mResult = context.getString(R.string.sync_is_off);
        }
        else {
            Calendar mCal = Calendar.getInstance();
            Locale locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) locale = context.getResources().getConfiguration().getLocales().get(0); // API 24
            else locale = context.getResources().getConfiguration().locale;
            SimpleDateFormat dateFormat = new SimpleDateFormat(context.getString(R.string.sync_timestamp), locale);
            // A non-numeric stored value makes Long.parseLong throw NumberFormatException.
            mCal.setTimeInMillis(Long.parseLong(mResult));
            mResult = dateFormat.format(mCal.getTime());
        }

        return mResult;
    }

    public enum AUTHORITY
    {
        LIFESTYLE(SYNC.sLifestyle),
        SCENES(SYNC.sScenes);

        AUTHORITY(String s)
        {
            text = s;
        }

        private final String text;

        /**
         * Matches on the authority string, not the constant name; returns null when nothing
         * matches.
         */
        public static AUTHORITY get(String s)
        {
            for (AUTHORITY M : AUTHORITY.values())
            {
                if (M.toString().equals(s))
                {
                    return M;
                }
            }

            return null;
        }

        @Override
        public String toString()
        {
            return text;
        }

        public enum TITLES {
            LIFESTYLE("Lifestyle"),
            SCENES("Scenes");

            TITLES(String s)
            {
                text = s;
            }

            private final String text;

            public static TITLES get(int i)
            {
                // Index 0 gives LIFESTYLE and 1 SCENES; any other index throws
                // ArrayIndexOutOfBoundsException.
                return TITLES.values()[i];
            }

            @Override
            public String toString()
            {
                return text;
            }
        }
    }
}

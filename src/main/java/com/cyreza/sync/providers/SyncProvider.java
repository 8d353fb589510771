/*
 * Abstract base that adds nothing to ActiveAndroid's ContentProvider; the sync providers extend
 * it.
 */
package com.cyreza.sync.providers;

import com.activeandroid.content.ContentProvider;

public abstract class SyncProvider extends ContentProvider {
}

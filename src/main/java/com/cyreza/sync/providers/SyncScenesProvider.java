/*
 * Empty content provider subclass; all its behaviour comes from SyncProvider.
 */
package com.cyreza.sync.providers;

public class SyncScenesProvider extends SyncProvider {

}

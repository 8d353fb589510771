/*
 * ViewPager adapter that keeps one fragment per page in a position-indexed list and saves each
 * removed page's state so the page can be rebuilt later. instantiateItem and destroyItem queue add
 * and remove operations into one shared FragmentTransaction, which finishUpdate commits and
 * flushes, so every pager update must end with finishUpdate. setPrimaryItem toggles menu
 * visibility and the user-visible hint so that only the current page is marked visible. saveState
 * and restoreState carry both the saved states and the live fragments across a configuration
 * change in a Bundle.
 */
package com.cyreza.general.objects;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.Fragment.SavedState;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class BasePagerAdapter<FRAG extends Fragment> extends PagerAdapter
{
    private static final boolean DEBUG = true;
    private static final String TAG = "BasePagerAdapter";

    protected final FragmentManager mFragmentManager;

    /**
     * Opened lazily by instantiateItem or destroyItem and cleared by finishUpdate; null means no
     * operations are pending.
     */
    protected FragmentTransaction mCurTransaction = null;

    /**
     * Both lists are indexed by page position and padded with null; a null slot means there is no
     * saved state, or no live fragment, for that page.
     */
    protected ArrayList<SavedState> mSavedState = new ArrayList<SavedState>();
    protected ArrayList<FRAG> mFragments = new ArrayList<FRAG>();
    protected FRAG mCurrentPrimaryItem = null;

    public BasePagerAdapter( FragmentManager fm )
    {
        mFragmentManager = fm;
    }

    /**
     * Called only when no live fragment sits at the position; it must return a new fragment, which
     * this adapter then adds to the container.
     */
    public abstract FRAG getItem( int position );

    @Override
    public void startUpdate( ViewGroup container )
    {
    }

    public FRAG getPrimaryItem()
    {
        return mCurrentPrimaryItem;
    }

    @Override
    public Object instantiateItem( ViewGroup container, int position )
    {
        // Reuses a live fragment without touching the transaction, so asking again for an existing
        // page queues nothing.
        if( mFragments.size() > position )
        {
            FRAG f = mFragments.get( position );
            if( f != null )
            {
                return f;
            }
        }

        if( mCurTransaction == null )
        {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        FRAG fragment = getItem( position );
        if( DEBUG ) Log.d( TAG, "Adding item #" + position + ": f=" + fragment );

        // Restores the state captured when this page was last destroyed; for example, a page
        // removed at position 3 gets mSavedState[3] back here.
        if( mSavedState.size() > position )
        {
            SavedState fss = mSavedState.get( position );
            if( fss != null )
            {
                fragment.setInitialSavedState( fss );
            }
        }

        // Pads the list with nulls so that set() at position does not throw; with 2 entries and
        // position 4, three nulls are added.
        while( mFragments.size() <= position )
        {
            mFragments.add( null );
        }

        // New pages start hidden; setPrimaryItem later marks the current one visible.
        fragment.setMenuVisibility( false );
        fragment.setUserVisibleHint( false );

        mFragments.set( position, fragment );

        // Only queued here; the fragment is attached when finishUpdate commits the transaction.
        mCurTransaction.add( container.getId(), fragment );

        return fragment;
    }

    @Override
    public void destroyItem( ViewGroup container, int position, Object object )
    {
        Fragment fragment = (Fragment) object;

        if( mCurTransaction == null )
        {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        if( DEBUG )
            Log.v( TAG, "Removing item #" + position + ": f=" + object + " v=" + fragment.getView() );

        // Grows the state list so the slot for this position exists before set().
        while( mSavedState.size() <= position )
        {
            mSavedState.add( null );
        }

        // Keeps the state for a later instantiateItem at the same position, and empties the
        // fragment slot so that call builds a new fragment instead of reusing this one.
        mSavedState.set( position, mFragmentManager.saveFragmentInstanceState( fragment ) );
        mFragments.set( position, null );

        mCurTransaction.remove( fragment );
    }

    @Override
    public void setPrimaryItem( ViewGroup container, int position, Object object )
    {
        FRAG fragment = (FRAG) object;
        // Acts only when the primary page changes: the old primary is hidden before the new one is
        // shown, and a null object just hides the old one.
        if( fragment != mCurrentPrimaryItem )
        {
            if( mCurrentPrimaryItem != null )
            {
                mCurrentPrimaryItem.setMenuVisibility( false );
                mCurrentPrimaryItem.setUserVisibleHint( false );
            }
            if( fragment != null )
            {
                fragment.setMenuVisibility( true );
                fragment.setUserVisibleHint( true );
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate( ViewGroup container )
    {
        if( mCurTransaction != null )
        {
            // Commits with state loss allowed, then runs pending transactions at once so the
            // queued adds and removes take effect before this call returns.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject( View view, Object object )
    {
        return( ( (Fragment) object ).getView() == view );
    }

    @Override
    public Parcelable saveState()
    {
        // Returns null when there is neither saved state nor a live fragment. Live fragments are
        // stored under "f" plus their position, e.g. "f2" for page 2, which restoreState parses
        // back.
        Bundle state = null;
        if( mSavedState.size() > 0 )
        {
            state = new Bundle();
            SavedState[] fss = new SavedState[mSavedState.size()];
            mSavedState.toArray( fss );
            state.putParcelableArray( "states", fss );
        }
        for( int i = 0; i < mFragments.size(); i++ )
        {
            Fragment f = mFragments.get( i );
            if( f != null )
            {
                if( state == null )
                {
                    state = new Bundle();
                }
                String key = "f" + i;
                mFragmentManager.putFragment( state, key, f );
            }
        }
        return state;
    }

    @Override
    public void restoreState( Parcelable state, ClassLoader loader )
    {
        if( state != null )
        {
            // Expects the Bundle written by saveState; the class loader is set so the SavedState
            // entries can be unparcelled.
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader( loader );
            Parcelable[] fss = bundle.getParcelableArray( "states" );
            // Replaces both lists entirely, so any pages held before the restore are dropped.
            mSavedState.clear();
            mFragments.clear();
            if( fss != null )
            {
                for( Parcelable fs : fss )
                {
                    mSavedState.add( (SavedState) fs );
                }
            }
            Iterator<String> keys = bundle.keySet().iterator();
            while( keys.hasNext() )
            {
                String key = keys.next();
                // Every key starting with "f" is taken as a fragment key and the rest of the key
                // is parsed as the position, so "f2" goes to slot 2; the "states" key does not
                // match this prefix.
                if( key.startsWith( "f" ) )
                {
                    int index = Integer.parseInt( key.substring( 1 ) );
                    FRAG f = (FRAG) mFragmentManager.getFragment( bundle, key );
                    if( f != null )
                    {
                        while( mFragments.size() <= index )
                        {
                            mFragments.add( null );
                        }
                        // Restored fragments start with their menu hidden, like new ones; the
                        // user-visible hint is not reset here.
                        f.setMenuVisibility( false );
                        mFragments.set( index, f );
                    }
                    else
                    {
                        Log.w( TAG, "Bad fragment at key " + key );
                    }
                }
            }
        }
    }
}

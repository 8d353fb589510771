/*
 * Base recycler item holding a weak context, an optional parent NativeCard, an object id, a click
 * listener and the bound holder. Binding goes through onBindViewHolder to initData, which
 * subclasses extend, and destroy releases every held reference, after which getContext returns
 * null.
 */
package com.cyreza.general.objects;

import android.content.Context;
import android.view.View;

import com.cyreza.cards.cards.base.NativeCard;
import com.cyreza.general.listeners.OnItemClickListener;
import com.cyreza.general.objects.viewholders.BaseViewHolder;
import com.cyreza.general.objects.viewholders.DataViewHolder;

import java.lang.ref.WeakReference;

public abstract class DefaultBaseObject<HOLDER extends BaseViewHolder> extends BaseObject<HOLDER>
{
    private HOLDER baseViewHolder;

    private String mObjectId;

    /**
     * Weak, so items do not keep the context alive; getContext may return null once it is
     * collected.
     */
    private WeakReference<Context> mContext;
    protected NativeCard mParentCard;

    private OnItemClickListener mOnItemClickListener;

    public DefaultBaseObject(NativeCard nativeCard)
    {
        setup(nativeCard);
    }

    private void setup(NativeCard nativeCard)
    {
        mContext = new WeakReference<Context>(nativeCard.getContext());
        mParentCard = nativeCard;
    }

    public DefaultBaseObject(Context context)
    {
        mContext = new WeakReference<Context>(context);
    }

    /**
     * Accepts either a NativeCard, whose context is then used, or a Context; any other type fails
     * the cast.
     */
    public DefaultBaseObject(Object object)
    {
        if(object instanceof NativeCard)
        {
            setup((NativeCard) object);
        }
        else
        {
            mContext = new WeakReference<Context>((Context) object);
        }
    }

    /**
     * Binding delegates to initData, so subclasses override just that one method.
     */
    @Override
    public void onBindViewHolder(HOLDER holder)
    {
        initData( holder );
    }

    public abstract String getName();

    @Override
    public String getObjectId()
    {
        return mObjectId;
    }

    @Override
    public int getViewType()
    {
        // One view type and no layout by default.
        return 0;
    }

    /* GETTER SETTER */

    public NativeCard getParentCard()
    {
        return mParentCard;
    }

    /**
     * Returns null both after destroy, which clears the reference, and after the context has been
     * collected.
     */
    protected Context getContext()
    {
        WeakReference<Context> weakReference = mContext;

        if(weakReference != null)
        {
            return weakReference.get();
        }

        return null;
    }

    public void setObjectId(String objectId)
    {
        mObjectId = objectId;
    }

    /* GETTER SETTER */

    @Override
    public void setOnItemClickListener( OnItemClickListener onItemClickListener )
    {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public OnItemClickListener getOnItemClickListener()
    {
        try
        {
            return mOnItemClickListener;
        }
        catch( NullPointerException e )
        {
            return null;
        }
    }

    public void initData( HOLDER baseViewHolder )
    {
        setBaseViewHolder( baseViewHolder );
    }

    /**
     * Returns null here; subclasses such as ControllableObject supply a holder.
     */
    @Override
    public DataViewHolder getNewDataViewHolder( View view )
    {
        return null;
    }

    public void setBaseViewHolder( HOLDER baseViewHolder )
    {
        this.baseViewHolder = baseViewHolder;
    }

    public HOLDER getBaseViewHolder()
    {
        return this.baseViewHolder;
    }

    public BaseViewHolder getNewBaseViewHolder( View view )
    {
        return new BaseViewHolder( view );
    }

    /**
     * Needs a parent card; items built from a plain Context have none.
     */
    public void sortItems()
    {
        mParentCard.sortItems();
    }

    public void destroy()
    {
        baseViewHolder = null;
        mContext = null;
        mParentCard = null;
        mOnItemClickListener = null;
    }

    @Override
    public int getLayoutId()
    {
        return 0;
    }
}

/*
 * Wires three energy navigation buttons in a view to one click handler that forwards back, forward
 * and end clicks to an EnergyTabListener held weakly. If a button is missing, the wiring stops at
 * that point: the exception is printed and the later buttons stay unwired.
 */
package com.cyreza.general.objects;

import android.view.View;

import androidx.annotation.Nullable;

import com.cyreza.dashboard.R;

import java.lang.ref.WeakReference;

public class EnergyTabHandler implements View.OnClickListener
{
    /**
     * Weak, so the handler does not keep the listener alive; clicks after it is collected do
     * nothing.
     */
    WeakReference<EnergyTabListener> listenerRef;

    public EnergyTabHandler(View view, EnergyTabListener listenerRef)
    {
        this.listenerRef = new WeakReference<>( listenerRef );

        init(view);
    }

    private void init(View view)
    {
        try
        {
            // --> SETUP ENERGY BAR
            @Nullable
            View left = view.findViewById( R.id.energy_button_left );

            left.setOnClickListener( this );

            @Nullable
            View right = view.findViewById( R.id.energy_button_right );

            right.setOnClickListener( this );

            @Nullable
            View end = view.findViewById( R.id.energy_button_end );

            end.setOnClickListener( this );
        }
        catch(NullPointerException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            if( listenerRef != null && listenerRef.get() != null )
            {
                // Dispatches by view id; ids other than the three buttons are ignored.
                switch(view.getId())
                {
                    case R.id.energy_button_right: listenerRef.get().goForward(); break;
                    case R.id.energy_button_left: listenerRef.get().goBack(); break;
                    case R.id.energy_button_end: listenerRef.get().goEnd(); break;
                }
            }
        }
        catch(NullPointerException e)
        {
            e.printStackTrace();
        }
    }
}

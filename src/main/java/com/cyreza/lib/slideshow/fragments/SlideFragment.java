/*
 * newInstance copies the item's four int fields into the arguments bundle, and onCreateView reads
 * them back from there, so the values travel with the fragment's arguments rather than with a live
 * item reference.
 */
package com.cyreza.lib.slideshow.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyreza.dashboard.R;
import com.cyreza.lib.slideshow.items.SlideshowItem;

/**
 * One slide: inflates the item's layout and fills its title, description and image views. A
 * view the layout lacks, or a resource id of 0 or below, is skipped.
 */
public class SlideFragment extends Fragment {

    /**
     * Bundle keys that newInstance and onCreateView both use.
     */
    private static final String LAYOUT = "layout";
    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";
    private static final String IMAGE = "image";

    public static SlideFragment newInstance(SlideshowItem item) {
        Bundle args = new Bundle();
        args.putInt(LAYOUT, item.layout);
        args.putInt(TITLE, item.title);
        args.putInt(DESCRIPTION, item.description);
        args.putInt(IMAGE, item.image);
        SlideFragment fragment = new SlideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // Inflated without attaching to container; the pager adds the view itself.
        View view = inflater.inflate(args.getInt(LAYOUT), container, false);

        TextView title = view.findViewById(R.id.title);
        // setText with an int looks up a string resource. getInt gives 0 for a missing key, and 0
        // fails the check, so the layout's own text stays.
        if (title != null && args.getInt(TITLE) > 0) title.setText(args.getInt(TITLE));

        TextView description = view.findViewById(R.id.description);
        if (description != null && args.getInt(DESCRIPTION) > 0) description.setText(args.getInt(DESCRIPTION));

        ImageView image = view.findViewById(R.id.image);
        // The same rule applies to the image: a drawable is set only when the id is positive,
        // otherwise the layout's image stays.
        if (image != null && args.getInt(IMAGE) > 0) image.setImageResource(args.getInt(IMAGE));
        return view;
    }
}

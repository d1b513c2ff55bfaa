/*
 * Binds the auction menu layout. inflate builds the tree and passes its root to bind, which looks
 * up the single ListView by id and wraps it together with the root, which must be a
 * RelativeLayout. A missing list ends in NullPointerException naming its id, never in a null
 * field.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class FragmentAuctionMenuBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ListView auctionHomeMenuList;

    private FragmentAuctionMenuBinding(@NonNull RelativeLayout rootView,
            @NonNull ListView auctionHomeMenuList) {
        this.rootView = rootView;
        this.auctionHomeMenuList = auctionHomeMenuList;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAuctionMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAuctionMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned view is the layout root, not parent;
        // attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.fragment_auction_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAuctionMenuBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // If the lookup returns null, the break skips the return and reaches the throw below with
        // id still set.
        missingId: {
            id = R.id.auction_home_menu_list;
            ListView auctionHomeMenuList = ViewBindings.findChildViewById(rootView, id);
            if (auctionHomeMenuList == null) {
                break missingId;
            }

            // Reached only after the list was found; a layout root that is not a RelativeLayout
            // throws ClassCastException here.
            return new FragmentAuctionMenuBinding((RelativeLayout) rootView, auctionHomeMenuList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

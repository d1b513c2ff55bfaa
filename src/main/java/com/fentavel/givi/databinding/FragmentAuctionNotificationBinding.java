/*
 * Binds the notification layout to an object holding its RelativeLayout root and one RecyclerView.
 * The inflate overloads build the tree and defer to bind. bind's single lookup either succeeds and
 * constructs the object, or throws NullPointerException carrying the resource name of
 * notification_list.
 */
package com.fentavel.givi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavel.givi.R;

public final class FragmentAuctionNotificationBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RecyclerView notificationList;

    /**
     * Private, so instances come only from bind after the list was found.
     */
    private FragmentAuctionNotificationBinding(@NonNull RelativeLayout rootView,
            @NonNull RecyclerView notificationList) {
        this.rootView = rootView;
        this.notificationList = notificationList;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAuctionNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAuctionNotificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; the view is added to it below, and only when
        // asked, so a null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.fragment_auction_notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAuctionNotificationBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // A null result breaks to the throw below instead of constructing an object with a null
        // field.
        missingId: {
            id = R.id.notification_list;
            RecyclerView notificationList = ViewBindings.findChildViewById(rootView, id);
            if (notificationList == null) {
                break missingId;
            }

            // Checked only after the lookup succeeded; a root of another class throws
            // ClassCastException.
            return new FragmentAuctionNotificationBinding((RelativeLayout) rootView, notificationList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

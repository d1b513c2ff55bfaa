/*
 * Lists the donation restrictions supplied by the host and lets the user pick one or, in
 * multi-restriction giving, assign amounts to several. In single mode a tap makes that row the
 * whole selection and reports it at once. In multi mode a tap opens a NumberPadDialog, whose
 * result updates a working selection keyed by restriction id. The Done button reports that
 * selection only after a change. initializeState seeds the working selection from the host with
 * cloned entries before editing starts.
 */
package com.fentavel.givi.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.collection.LongSparseArray;

import com.jakewharton.rxbinding2.view.RxView;
import com.fentavel.givi.R;
import com.fentavel.givi.base.BaseDonationActivity;
import com.fentavel.givi.dialog.NumberPadDialog;
import com.fentavel.givi.func.Utilities;
import com.fentavel.givi.model.Restriction;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * A simple fragment to display the list of possible restriction.
 * Activities that contain this fragment must implement the
 * {@link BaseDonationActivity.BaseDonationInterface} interface
 * to handle interaction events between activity and fragment.
 */
public class RestrictionFragment extends BaseFragment implements NumberPadDialog.NumberPadListener {

    // instance fields
    ListView restrictionsList;

    /**
     * Host activity: it supplies the restrictions, the current selection and the mode, and it
     * receives the result. It is set in onAttach and cleared in onDetach.
     */
    private BaseDonationActivity.BaseDonationInterface mListener;
    RestrictionAdapter restrictionAdapter;
    /**
     * Restrictions from the host. Row positions, dialog references and tags all index into this
     * list.
     */
    private ArrayList<Restriction> restrictions = new ArrayList<>();
    /**
     * Working selection from restriction id to the restriction with its chosen amount. New entries
     * are made with clone(), and amounts are set on those entries, not on the objects in
     * restrictions.
     */
    private LongSparseArray<Restriction> selectedRestrictions = new LongSparseArray<>();
    /**
     * Set once a dialog changes the selection. Done clicks are ignored until then, and
     * initializeState resets it.
     */
    private boolean actionOccurred = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Built once; both collections are reset before the host data is loaded.
        if (rootView == null) {
            this.restrictions = new ArrayList<>();
            this.selectedRestrictions = new LongSparseArray<>();

            rootView = inflater.inflate(R.layout.fragment_restriction, container, false);

            // get restrictions
            restrictions = mListener.getRestrictions();

            //setup the listview
            restrictionsList = rootView.findViewById(R.id.restriction_list);
            restrictionAdapter = new RestrictionAdapter();
            restrictionsList.setAdapter(restrictionAdapter);

            // back button
            getDisposeBag().add(RxView.clicks(rootView.findViewById(R.id.back_button))
                    .throttleFirst(2L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> mListener.goToPage(0)));

            // has restrictions?
            if (restrictions != null && restrictions.size() > 0) {
                // In multi mode the footer with Done is shown. In single mode the footer and the
                // total are hidden, because a tap commits straight away.
                if (mListener.isMultiRestrictionGiving()) {
                    rootView.findViewById(R.id.footer_wrapper).setVisibility(View.VISIBLE);
                    getDisposeBag().add(RxView.clicks(rootView.findViewById(R.id.submit_restrictions))
                            .throttleFirst(2L, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(o -> {
                                // Done clicks before any amount change do nothing.
                                if (actionOccurred) {
                                    updateRestrictions();
                                }
                            }));
                } else {
                    rootView.findViewById(R.id.footer_wrapper).setVisibility(View.GONE);
                    rootView.findViewById(R.id.amount_wrapper).setVisibility(View.GONE);
                }
            }
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The adapter is detached from the ListView before the adapter and the data are dropped.
        if (restrictionsList != null) {
            restrictionsList.setAdapter(null);
        }
        restrictionAdapter = null;
        restrictions = null;
        selectedRestrictions = null;
        super.onDestroyView();
    }

    /**
     * Clears the selection, puts in just this row at its list amount, then reports the selection
     * and goes back.
     */
    private void selectRestriction(int position) {
        Restriction selected = restrictions.get((int) position);
        selectedRestrictions.clear();
        selectedRestrictions.put(selected.getId(), selected);
        updateRestrictions();
    }

    private void updateRestrictions() {
        // The whole selection map is handed over before the page is popped.
        mListener.updateRestriction(selectedRestrictions);
        mListener.onBackPressed();
    }

    ////////////////////////////////////////////////////////
    ///                     LISTENERS                    ///
    ////////////////////////////////////////////////////////

    public void restrictionAmountClicked(int position) {
        // The dialog starts at the chosen amount if the row is already selected, otherwise at the
        // list amount. For example, an unselected row listed at 25 shows 25, and one selected at
        // 40 shows 40. setReference(position) lets onDialogNumberSet find the row again.
        if (mListener.isMultiRestrictionGiving()) {
            Restriction original = restrictions.get((int) position);
            Restriction selected = selectedRestrictions.get(original.getId());
            new NumberPadDialog(getContext())
                    .setAllowDecimal(true)
                    .setCurrency(true)
                    .setHint("Enter Value")
                    .setListener(this)
                    .setFaceValue(selected != null ? selected.getAmount() : original.getAmount())
                    .setReference(position)
                    .show();
        } else {
            selectRestriction(position);
        }
    }

    ////////////////////////////////////////////////////////
    ///                  HELPER METHOD                   ///
    ////////////////////////////////////////////////////////

    public void initializeState() {

        // Needs the built view, because it refreshes restrictionAdapter and writes to rootView.
        LongSparseArray<Restriction> restrictions = mListener.getSelectedRestrictions();
        selectedRestrictions.clear();

        for (int i = 0; i < restrictions.size(); i++) {
            Restriction selection = restrictions.valueAt(i);
            selectedRestrictions.put(selection.getId(), selection.clone());
        }

        // Done starts greyed out and actionOccurred is false, so a reopened page cannot resubmit
        // until the user changes something. The total shows the seeded amounts.
        restrictionAdapter.notifyDataSetChanged();
        disableDoneButton();
        actionOccurred = false;
        updateTotal();
    }

    private void enableDoneButton() {
        // Changes only the look of Done; whether a click acts is decided by actionOccurred.
        Button button = ((Button) rootView.findViewById(R.id.submit_restrictions));
        button.setTextColor(getResources().getColor(R.color.white));
        button.setBackgroundResource(R.drawable.border_5dp_4dc7aa_sb);
    }

    private void disableDoneButton() {
        Button button = ((Button) rootView.findViewById(R.id.submit_restrictions));
        button.setTextColor(getResources().getColor(R.color.colorGiviGrayText));
        button.setBackgroundResource(R.drawable.border_5dp_givigray_sb);
    }

    /**
     * Reads the fragment's restrictions and selection directly, so notifyDataSetChanged is enough
     * after either one changes.
     */
    private class RestrictionAdapter extends BaseAdapter {

        public RestrictionAdapter() {
        }

        @Override
        public int getCount() {
            return restrictions != null ? restrictions.size() : 0;
        }

        @Override
        public Restriction getItem(int i) {
            return restrictions.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0; positions are carried in view tags instead.
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            Restriction restriction = restrictions.get(i);

            if (view == null) {
                view = LayoutInflater.from(getContext())
                        .inflate(R.layout.list_item_restriction_detail, viewGroup, false);

                // recycled rows read their current position from the tag
                final View itemView = view;
                getDisposeBag().add(RxView.clicks(view)
                        .throttleFirst(2L, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(o -> restrictionAmountClicked((Integer) itemView.getTag())));
            }
            // Set on every bind, not only on inflate. A view first shown at position 0 and rebound
            // to position 5 then reports 5 when clicked.
            view.setTag(i);

            ((TextView) view.findViewById(R.id.restriction_name)).setText(
                    (restriction.getName().isEmpty()) ? getString(R.string.label_recurring_no_restriction) :
                            restriction.getName());

            // hide the empty description fields
            if (restriction.getDescription().length() > 0) {
                ((TextView)view.findViewById(R.id.restriction_description))
                        .setText(restriction.getDescription());
                view.findViewById(R.id.restriction_description).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.restriction_description).setVisibility(View.GONE);
            }

            // In multi mode only selected rows show an amount. An unselected row shows a blank
            // amount even though its restriction has one.
            if (mListener.isMultiRestrictionGiving()) {
                view.findViewById(R.id.restriction_amount).setVisibility(View.VISIBLE);
                Restriction selected = RestrictionFragment.this.selectedRestrictions.get(restriction.getId());
                if (selected != null) {
                    ((TextView) view.findViewById(R.id.restriction_amount)).setText(
                            Utilities.displayCurrency(selected.getAmount()));
                } else {
                    ((TextView) view.findViewById(R.id.restriction_amount)).setText("");
                }
            } else {
                view.findViewById(R.id.restriction_amount).setVisibility(View.GONE);
            }

            return view;
        }
    }

    @Override
    public void onDialogNumberSet(NumberPadDialog dialog) {
        // The dialog reference is the row position set in restrictionAmountClicked.
        Restriction original = restrictions.get((int) dialog.getReference());
        Restriction selected = selectedRestrictions.get(original.getId());
        double updatedAmount = dialog.getDoubleVal();

        // An unselected row starts from a clone of its list entry. The second clause lets a first
        // entry that equals the list amount still select the row. For example, if 25 is entered
        // for an unselected row listed at 25, the row is added at 25 and Done is enabled.
        if (selected == null) {
            selected = original.clone();
        }
        // This is an exact double comparison, so re-entering the same amount for a selected row
        // changes nothing and leaves Done as it was. An amount of 0 or less removes the row from
        // the selection.
        if (selected.getAmount() != updatedAmount || (selectedRestrictions.get(original.getId()) == null && updatedAmount > 0)) {
            if (updatedAmount > 0) {
                selected.setAmount(updatedAmount);
                selectedRestrictions.put(selected.getId(), selected);
            } else {
                selectedRestrictions.remove(original.getId());
            }
            restrictionAdapter.notifyDataSetChanged();
            enableDoneButton();
            actionOccurred = true;
        }
        // Runs even when nothing changed, so the total always matches the selection.
        updateTotal();
    }

    private void updateTotal() {
        // Sums every selected amount; for example, 10 and 15.50 display as 25.50 through
        // Utilities.displayCurrency. An empty selection shows 0.
        double total = 0.0;
        for (int i = 0; i < selectedRestrictions.size(); i++) {
            total += selectedRestrictions.valueAt(i).getAmount();
        }
        ((TextView) rootView.findViewById(R.id.donation_amount))
                .setText(Utilities.displayCurrency(total));
    }

    ////////////////////////////////////////////////////////
    ///                LIFECYCLE METHOD                  ///
    ////////////////////////////////////////////////////////

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interface; any other host fails at attach time.
        if (context instanceof BaseDonationActivity.BaseDonationInterface) {
            mListener = (BaseDonationActivity.BaseDonationInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}

/*
 * Builds a form from the event-wide custom fields the host supplies, restores cached answers, and
 * keeps the host's continue button locked until every required field has an answer. On first
 * inflation the fields are sorted by weight and one FormField view is added per field; each
 * FormField reports answers back through fieldAnswered, which reruns validation. cacheFieldAnswers
 * stores answers with the host under each field's post name, the same key buildEventFields reads
 * them back with. Scrolling the form hides the soft keyboard.
 */
package com.fentavel.givi.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.fentavel.givi.R;
import com.fentavel.givi.model.CustomField;
import com.fentavel.givi.view_widget.FormField;

import java.util.ArrayList;
import java.util.Collections;

public class AuctionRegistrationEventFields extends BaseAuctionFragment implements FormField.FormFieldListener {
    private OnFragmentInteractionListener mListener;

    private LinearLayout fieldContainer;
    /**
     * Replaced with a new empty list on every onCreateView, but filled only when rootView is null,
     * so after a reused rootView the list stays empty and isComplete returns true.
     */
    private ArrayList<FormField> fields;
    private ArrayList<CustomField> eventFields;
	/**
	 * Mirrors the last validateRequiredFields result.
	 */
	public boolean canContinue = false;

    public ArrayList<FormField> getFields() {
        return fields;
    }

	/**
	 * Kept in a field so onDestroyView can remove the same listener instance it added.
	 */
	ViewTreeObserver.OnScrollChangedListener scroller;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fields = new ArrayList<>();
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_auction_registration_fields, container, false);
            fieldContainer = rootView.findViewById(R.id.event_fields_container);
            eventFields = mListener.getEventWideFields();
            // With no event-wide fields nothing is built and the container stays empty.
            if (eventFields.size() > 0) {
                if (fieldContainer.getChildCount() > 0) {
                    fieldContainer.removeAllViews();
                }
                fields.clear();
                buildEventFields();
            }
	
	        scroller = () -> {
		        hideSoftKeyboard();
	        };
	
	        rootView.findViewById(R.id.event_fields_scrollview).getViewTreeObserver().addOnScrollChangedListener(scroller);
        }
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        if (fieldContainer != null) fieldContainer.removeAllViews();
	    if(rootView != null) {
		    // The listener is removed from the scroll view's observer before the base class tears
		    // down the view.
		    rootView.findViewById(R.id.event_fields_scrollview).getViewTreeObserver().removeOnScrollChangedListener(scroller);
	    }
	    scroller = null;
	    fieldContainer = null;
	    eventFields = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fields = null;
    }

    private void buildEventFields() {
        // Sorts the host's list in place by ascending weight, e.g. weights 3, 1, 2 become 1, 2, 3.
        Collections.sort(eventFields, (field1, field2) -> Integer.compare(field1.getWeight(), field2.getWeight()));
        for(int i = 0; i < eventFields.size(); i++) {
            final CustomField cf = eventFields.get(i);
            FormField formField = new FormField(this.getContext());
            // The post name, e.g. "fields[42]" for id 42, is the key for both reading and writing
            // cached answers.
            formField.setPostName("fields[" + cf.getId() + "]");
            formField.setField(cf);
            formField.renderField();
            formField.setListener(this);
			// A null answer means nothing was cached for this field.
			String cachedAnswer = mListener.getEventFieldAnswer(formField.getPostName());
			if(cachedAnswer != null) {
				formField.populateAnswer(cachedAnswer);
			}
            // The 15dp bottom gap is converted for the screen density, e.g. 30 pixels at density
            // 2.0.
            int pixels = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, pixels);
            formField.setLayoutParams(layoutParams);

            fields.add(formField);
            fieldContainer.addView(formField);
        }
    }

	/**
	 * Writes every field's current answer to the host, replacing any earlier value under the same
	 * key.
	 */
	public void cacheFieldAnswers() {
		for(FormField ff : fields) {
            mListener.setEventFieldAnswer(ff.getPostName(), ff.getAnswer());
		}
    }

	@Override
	public void fieldAnswered() {
		validateRequiredFields();
    }

	/**
	 * True when there are no fields or every required field has a non-empty answer; the loop stops
	 * at the first required blank.
	 */
	public boolean isComplete() {
		boolean result = true;
		if(fields.size() > 0) {
			for (FormField ff : fields) {
				if ((ff.getField().isRequired() && ff.getAnswer().length() < 1)) {
					result = false;
					break;
				}
			}
		}
		return result;
    }

	/**
	 * Runs after each answer, so the host's button and canContinue follow the form as it changes.
	 */
	public void validateRequiredFields() {
		if(isComplete()) {
			canContinue = true;
			mListener.unlockContinueButton();
		} else {
			canContinue = false;
			mListener.lockContinueButton();
		}
	}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void goForward();
	    ArrayList<CustomField> getEventWideFields();

        String getEventFieldAnswer(String key);
        void setEventFieldAnswer(String key, String value);
	    void lockContinueButton();
	    void unlockContinueButton();
    }
}

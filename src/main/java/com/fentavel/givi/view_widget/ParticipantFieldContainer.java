/*
 * Shows one participant as an expandable panel: a header with number, name and invite status, plus
 * a hidden section holding name, email and a list of FormField questions. expand and collapse
 * toggle that section and rotate the chevron, and expandCollapse goes through them only while
 * canAnimate is true, which lockContainer clears for claimed tickets. renderParticipantFields
 * builds a FormField per question and registers this panel as listener, so each answer calls back
 * into validateFields, which recomputes isAnswered and restyles the save button.
 */
package com.fentavel.givi.view_widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.fentavel.givi.R;
import com.fentavel.givi.model.CustomField;
import com.fentavel.givi.model.TicketHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class ParticipantFieldContainer extends LinearLayout implements FormField.FormFieldListener {
    private LinearLayout root;
    private LinearLayout participant_field_container;
    private LinearLayout participant_fields;
    private TextView invite_status;
    private ImageView chev;
    private Context mContext;
    private ArrayList<FormField> fields = new ArrayList<>();
    /**
     * Cleared by lockContainer to freeze the panel; reset sets it back.
     */
    private boolean canAnimate = true;
    private boolean expanded = false;
    boolean isAnswered = false;
    private TextInputEditText firstName, lastName;
    private TextInputEditText email;
    /**
     * Status codes for setTicketStatus; any other value shows no status badge.
     */
    public final static int TICKET_STATUS_SENT = 1;
    public final static int TICKET_STATUS_CLAIMED = 2;

    public boolean isAnswered() {
        return isAnswered;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public ParticipantFieldContainer(final Context context) {
        super(context);
        mContext = context;
        init( null, 0, 0 );
    }

    public ParticipantFieldContainer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init( attrs, 0, 0 );
    }

    public ParticipantFieldContainer(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init( attrs, defStyleAttr, 0 );
    }

    public ParticipantFieldContainer(Context context, AttributeSet attrs, int defStyle1, int defStyle2) {
        super(context, attrs, defStyle1, defStyle2);
        mContext = context;
        init( attrs, defStyle1, defStyle2 );
    }

    /**
     * Inflates the View's layout and looks up its child views
     */
    private void init(final AttributeSet attrs, final int defStyle1, final int defStyle2) {
        inflate( mContext, R.layout.widget_expandable_participant, this);
        root = findViewById(R.id.root);
        participant_field_container = findViewById(R.id.participant_field_container);
        participant_fields = findViewById(R.id.participant_fields);
        invite_status = findViewById(R.id.invite_status);
        firstName = findViewById(R.id.first_name);
        lastName = findViewById(R.id.last_name);
        email = findViewById(R.id.email);
        chev = findViewById(R.id.plus_icon);

    }

    /**
     * Resets only the flags; visibility and chevron rotation stay as they were, so call collapse
     * if the view must match.
     */
    public void reset(){
        canAnimate = true;
        expanded = false;
    }

    public void expand(){
        participant_field_container.setVisibility( VISIBLE );
        // A 45 degree turn marks the open state; collapse turns it back to 0.
        ObjectAnimator.ofFloat(chev, "rotation", 45f).start();
        expanded = true;
    }

    public void collapse(){
        participant_field_container.setVisibility( GONE );
        ObjectAnimator.ofFloat(chev, "rotation", 0f).start();
        expanded = false;

    }

    public void expandCollapse(){
        if(canAnimate){
            if(!expanded){
                expand();
            } else {
                collapse();

            }
        }
    }

    /**
     * Clears old views and the field list before rebuilding, so calling it again replaces the
     * questions instead of appending. Answers are matched by question id and filled only when a
     * non-null answer exists.
     */
    public void renderParticipantFields(ArrayList<CustomField> questions, HashMap<Long, String> answers){
        participant_fields.removeAllViews();
        fields.clear();

        if(questions != null && questions.size() > 0){
            FormField field;
            for(CustomField question : questions){
                field = new FormField(mContext);
                field.setListener(this);
                field.setField(question);
                field.renderField();
                if(answers != null && answers.get(question.getId()) != null){
                    field.setAnswer( answers.get(question.getId()) );
                    field.populateAnswer();
                }

                fields.add(field);
                participant_fields.addView(field);
            }
        }
    }

    public void setParticipantNumber(int num){
        TextView part_num = findViewById(R.id.participant_num);
        String format = getContext().getString( R.string.label_participant_number_format );
        // The num value is placed into the label_participant_number_format string resource.
        String str_num = String.format(format, num);
        part_num.setText(str_num);
    }
    public void setParticipantDetails(TicketHolder holder){


        String name = holder.getName();

        // A blank name hides the name line instead of showing empty text.
        if(name.length() > 0){
            TextView part = findViewById(R.id.participant_name);
            part.setText( name );
            findViewById(R.id.participant_name).setVisibility(VISIBLE);

        } else {

            findViewById(R.id.participant_name).setVisibility(GONE);
        }

        firstName.setText( holder.getFirstName() );
        lastName.setText( holder.getLastName() );
        email.setText(holder.getEmail());


    }

    /**
     * The claimed status hands everything to lockContainer, which also hides the chevron and stops
     * toggling.
     */
    public void setTicketStatus(int status){
        if(status == TICKET_STATUS_SENT){
            invite_status.setText(getContext().getString(R.string.label_sent));
            invite_status.setBackgroundResource(R.drawable.border_rounded_full_4dc7aa_s_fff_b);
            invite_status.setTextColor(getResources().getColor(R.color.auction_standard_action));
            invite_status.setVisibility(VISIBLE);
            chev.setVisibility(VISIBLE);

        } else if(status == TICKET_STATUS_CLAIMED){
            lockContainer();

        } else {
            invite_status.setVisibility(GONE);
            chev.setVisibility(VISIBLE);
        }
    }

    public void lockContainer(){
        canAnimate = false;
        invite_status.setText( getContext().getString(R.string.label_accepted) );
        invite_status.setBackgroundResource(R.drawable.border_rounded_full_4dc7aa);
        invite_status.setTextColor(getResources().getColor(R.color.white));
        invite_status.setVisibility(VISIBLE);
        chev.setVisibility(GONE);
    }

    public String getFirstName(){
        return firstName.getText().toString();

    }

    public String getLastName(){
        return lastName.getText().toString();

    }

    public String getEmail(){
        return email.getText().toString();

    }

    /**
     * Returns the live list that renderParticipantFields refills, not a copy.
     */
    public ArrayList<FormField> getFields(){
        return fields;
    }

    /**
     * Called by each FormField when its answer changes, so the save button follows every edit.
     */
    @Override
    public void fieldAnswered() {
        validateFields();

    }

    /**
     * isAnswered ends true when there are no fields or every required field has a non-empty
     * answer; three fields with one required and empty gives false and the gray save button.
     */
    public void validateFields(){
        isAnswered = true;

        if(fields.size() > 0){
            for(FormField field : fields){
                if(field.getField().isRequired() && field.getAnswer().length() < 1){
                    isAnswered = false;
                }

            }
        }

        Button btn = findViewById(R.id.save_button);
        if(isAnswered){
            btn.setBackgroundResource(R.drawable.border_5dp_4dc7aa_s_ffffff_b);
            btn.setTextColor( getResources().getColor(R.color.auction_standard_action) );
        } else {

            btn.setBackgroundResource(R.drawable.border_5dp_givigray_sb);
            btn.setTextColor( getResources().getColor(R.color.white) );
        }

    }



}
